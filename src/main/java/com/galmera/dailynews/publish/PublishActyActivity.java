/*
 * Collects an activity to publish: content, title, address, start and end dates, and a type, then
 * posts them through httpProxy.publishActy. The type list comes from JSON cached in preferences,
 * which initColoum parses and showActyTypsDlg turns into a single-choice dialog. Each of the two
 * dates comes from its own calendar dialog, built on first use and reused afterwards. The publish
 * button is enabled only while the content field has text. publisSth checks the remaining fields
 * and the login state before sending, and on a 200 status it finishes the screen and shows the
 * points dialog.
 */
package com.galmera.dailynews.publish;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.squareup.timessquare.CalendarPickerView;
import com.galmera.dailynews.R;
import com.galmera.dailynews.follow.Common;
import com.galmera.dailynews.ui.ydmain.BizEntity.Colum;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
*****用戶中心--发布活动
* */
public class PublishActyActivity extends BasicActivity {

    private static final String TAG="PublishActyActivity";

    private TextView publish, acty_start_date, acty_end_date, acty_type;

    private EditText shared_info, acty_title,acty_address;

    private AlertDialog dateStartDlg;
    private AlertDialog dateEndDlg;
    /**
     * The pattern ends in a space, so every formatted date carries a trailing space, both in the
     * field and in the startTime/endTime values that are sent.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd ");

    
    /**
     * Built on the first call to showActyTypsDlg and reused after that.
     */
    private MaterialDialog actyTypeDlg;
    
    /**
     * Id of the chosen type, sent as "type". It stays null until the user picks a type.
     */
    private String selectColumId;
    
    private String[] columNames;

    /**
     * Parsed from preferences by initColoum. It stays null if the cached JSON is missing the
     * "data" array.
     */
    private ArrayList<Colum> colums;
    private int itemWidth;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_acty);
        setBackClick();
        initColoum();
        initView();
        
    }

    /*
    ********加载配置类型
    * */
    private void initColoum() {
        // The cached value is expected to be a JSON object whose "data" field is an array of type
        // entries.
        String jsonData = PreferenceHelper.get("COLOUM_ACTIVITY");
        try {
            // optJSONArray returns null when "data" is absent or not an array, and then colums is
            // left null.
            JSONArray jsonArray = new JSONObject(jsonData).optJSONArray("data");
            if (jsonArray != null) {
                Gson gson = new Gson();
                // The TypeToken keeps the generic element type, so Gson builds Colum objects
                // rather than plain maps.
                colums = gson.fromJson(jsonArray.toString(),
                        new TypeToken<ArrayList<Colum>>() {
                        }.getType());
            }
        } catch (JSONException e1) {
        }
    }

    private void showActyTypsDlg() {
        // The names are rebuilt on every call, but the builder below runs only while actyTypeDlg
        // is null. The items therefore stay as they were on the first open.
        if (colums != null) {
            int len = colums.size();
            columNames = new String[len];
            for (int i = 0; i < len; i++) {

                columNames[i] = colums.get(i).getName();
            }
        }
        if (actyTypeDlg == null) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.title("选择股票");
            builder.titleGravity(GravityEnum.CENTER);

            builder.titleColor(Color.parseColor("#000000"));
            // With no types loaded, the dialog gets a one-element array whose entry is null.
            if (columNames == null) {
                columNames = new String[1];
            }
            builder.items(columNames);
            // Buttons do not close the dialog and the positive callback is empty, so the dialog
            // closes when an item is chosen.
            builder.autoDismiss(false);
            builder.widgetColor(Color.RED);
            builder.positiveText("确定");
            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog,
                                    @NonNull DialogAction which) {

                }
            });
            // -1 means no item is preselected.
            builder.itemsCallbackSingleChoice(-1,
                    new MaterialDialog.ListCallbackSingleChoice() {

                        @Override
                        public boolean onSelection(MaterialDialog dialog,
                                                   View itemView, int which, CharSequence text) {
                            // The empty check skips the null placeholder item, so colums.get is
                            // only reached for real names. which indexes colums because columNames
                            // was built from it in the same order.
                            if (!TextUtils.isEmpty(text)) {
                                Colum cc = colums.get(which);
                                selectColumId = cc.getId();
                                acty_type.setText(text);
                                dialog.dismiss();
                            }
                            return false;
                        }
                    });

            actyTypeDlg = builder.build();
        }
        actyTypeDlg.show();
    }
    
    /*
    ****日期选择器--开始时间
    * */
    private void showDateStartDlg() {
        // Built once and reused, so the calendar keeps its state between opens.
        if (dateStartDlg == null) {
            dateStartDlg = new AlertDialog.Builder(this).create();
            View view = View.inflate(this, R.layout.dialog_date_selector, null);
            view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // OK only closes the dialog; the field changes only when a date is tapped.
                    if (dateStartDlg != null && dateStartDlg.isShowing()) {
                        dateStartDlg.dismiss();
                    }
                }
            });
            // Despite its name, nextYear holds now plus three months. The calendar range runs from
            // today to that point, so opening it in January allows dates into April.
            java.util.Calendar nextYear = java.util.Calendar.getInstance();
            nextYear.add(java.util.Calendar.MONTH, 3);
            CalendarPickerView calendar = (CalendarPickerView) view.findViewById(R.id.calendar_view);
            final Date today = new Date();
            // Today is preselected, but acty_start_date stays empty until the user taps a date.
            calendar.init(today, nextYear.getTime())
                    .withSelectedDate(today);
            calendar.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {

                @Override
                public void onDateSelected(Date date) {
                    // The dialog closes first, and the text is written only for a non-null date.
                    dateStartDlg.dismiss();
                    if (date != null) {
                        acty_start_date.setText(simpleDateFormat.format(date));
                    }
                }

                @Override
                public void onDateUnselected(Date date) {
                }
            });
            calendar.setOnInvalidDateSelectedListener(new CalendarPickerView.OnInvalidDateSelectedListener() {
                @Override
                public void onInvalidDateSelected(Date date) {

                }
            });
            dateStartDlg.setView(view);
        }
        // The guard keeps a second tap from showing a dialog that is already open.
        if (!dateStartDlg.isShowing()) {
            dateStartDlg.show();
        }
    }

    /*
    ****日期选择器--结束时间
    * */
    
    private void showDateEndDlg() {
        // Mirrors showDateStartDlg but uses its own dialog instance, so the start and end
        // calendars keep separate selections.
        if (dateEndDlg == null) {
            dateEndDlg = new AlertDialog.Builder(this).create();
            View view = View.inflate(this, R.layout.dialog_date_selector, null);
            view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dateEndDlg != null && dateEndDlg.isShowing()) {
                        dateEndDlg.dismiss();
                    }
                }
            });
            java.util.Calendar nextYear = java.util.Calendar.getInstance();
            nextYear.add(java.util.Calendar.MONTH, 3);
            CalendarPickerView calendar = (CalendarPickerView) view.findViewById(R.id.calendar_view);
            // Returning false does not consume the touch, so the calendar still handles it as
            // usual.
            calendar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
            final Date today = new Date();
            calendar.init(today, nextYear.getTime())
                    .withSelectedDate(today);
            calendar.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {

                @Override
                public void onDateSelected(Date date) {
                    dateEndDlg.dismiss();
                    if (date != null) {
                        // Written with the same trailing-space format as the start date.
                        acty_end_date.setText(simpleDateFormat.format(date));
                    }
                }

                @Override
                public void onDateUnselected(Date date) {
                }
            });
            calendar.setOnInvalidDateSelectedListener(new CalendarPickerView.OnInvalidDateSelectedListener() {
                @Override
                public void onInvalidDateSelected(Date date) {

                }
            });
            dateEndDlg.setView(view);
        }
        if (!dateEndDlg.isShowing()) {
            dateEndDlg.show();
        }
    }

    private void initView() {
        publish = (TextView) findViewById(R.id.publish);
        shared_info = (EditText) findViewById(R.id.shared_info);
        acty_title= (EditText) findViewById(R.id.acty_title);
        acty_start_date = (TextView) findViewById(R.id.acty_start_date);
        acty_end_date = (TextView) findViewById(R.id.acty_end_date);
        acty_type= (TextView) findViewById(R.id.acty_type);
        acty_address= (EditText) findViewById(R.id.acty_address);
        acty_start_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateStartDlg();
            }
        });
        acty_end_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateEndDlg();
            }
        });
        acty_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showActyTypsDlg();
            }
        });
        // Only afterTextChanged acts; the other two callbacks are required by the interface.
        shared_info.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String info = s.toString();
                // Publishing is enabled only while the content is non-empty, shown in grey when
                // disabled and in blue when enabled. The other fields are checked only when
                // publish is clicked.
                if (TextUtils.isEmpty(info)) {
                    publish.setEnabled(false);
                    publish.setTextColor(Color.argb(255, 215, 215, 215));
                } else {
                    publish.setEnabled(true);
                    publish.setTextColor(Color.argb(255, 44, 118, 225));
                }

            }
        });
        publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    publisSth();
            }
        });
    }
    /*
    * 上传数据
    *
    * */

    private void publisSth() {
        String info = shared_info.getText().toString();
        String title = acty_title.getText().toString();
        String address = acty_address.getText().toString();
        // All five text fields must be non-empty, or the request is not sent and a toast asks for
        // completion.
        if (TextUtils.isEmpty(info)||TextUtils.isEmpty(title)||TextUtils.isEmpty(address)||TextUtils.isEmpty(acty_start_date.getText().toString())||TextUtils.isEmpty(acty_end_date.getText().toString())){
            ToastUtil.show("内容需要填写完整!");
            return;
        }
        // When not logged in, the user is sent to the user center, and the form stays as it was
        // without any request.
        if(!LoginKeyUtil.isLogin()){//没有登录
            ToastUtil.show("亲，请先登录哟~");
            UiNavigateUtil.startUserCenterActivity(this);
        }else{
            HashMap<String,String> params = new HashMap<>();
            params.put("content",info);
            params.put("title",title);
            params.put("type",selectColumId);
            params.put("address",address);
            params.put("startTime", acty_start_date.getText().toString());
            params.put("endTime", acty_end_date.getText().toString());
            // An empty file map is sent, so no attachments go with the activity.
            HashMap<String,File> filesParams= new HashMap<>();
            ResponsStringData callback = new ResponsStringData() {
                @Override
                public void success(String o) {
                    // The progress is dismissed before parsing, so it closes whatever the response
                    // body holds.
                    dismissProgress();

                    try {
                        JSONObject json = new JSONObject(o);
                        int status = json.optInt("status");
                        // On status 200 the screen finishes. Common.getPoints then turns the
                        // "points" string from data into Common.task_number_vote before the
                        // integral dialog opens with "TASK_VOTE".
                        if (status == 200) {// 成功
                            ToastUtil.show("发布成功,等待审核");
                            PublishActyActivity.this.finish();
                            JSONObject dataObj = json.optJSONObject("data");
                            String points = dataObj.optString("points");
                            Common.task_number_vote = Common.getPoints(points);
                            Common.integralDialog(PublishActyActivity.this,"TASK_VOTE");
                        } else {
                            ToastUtil.show("发布失败");
                        }
                    } catch (JSONException e) {
                    }
                }

                @Override
                public void failure(String message) {
                    ToastUtil.show("网络不给力");
                    dismissProgress();
                }
            };
            // The progress opens just before the request, and both callbacks dismiss it.
            showProgress();
            httpProxy.publishActy(params, filesParams,callback);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

}
