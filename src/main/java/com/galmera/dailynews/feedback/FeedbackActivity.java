/*
 * Runs a feedback chat screen: the user's messages are posted to the server, staff replies are
 * polled, and every message is stored as a JSON string in a preference list keyed by "feedback"
 * plus the user id. onCreate sets up the views, then calls loadPrivateData when the intent has the
 * "privite" extra and loadData otherwise. Both rebuild mDataArrays from the stored list sorted by
 * date, attach a new adapter, scroll to the bottom and start the polling thread in replyback.
 * feedback posts the text, and on status 200 saveData appends it to storage and to the screen;
 * saveReply does the same for each polled reply. The polling loop repeats every ten seconds while
 * isLive is true, and onDestroy sets it to false.
 */
package com.galmera.dailynews.feedback;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.App;
import com.galmera.dailynews.R;
import com.galmera.dailynews.message.ChatMsgEntity;
import com.galmera.dailynews.message.ChatMsgViewAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BasicActivity {

    private EditText info;
    private ListView mListView;
    /**
     * Backing list for ChatMsgViewAdapter; saveData and saveReply append to it and then notify the
     * adapter.
     */
    private List<ChatMsgEntity> mDataArrays = new ArrayList<ChatMsgEntity>();
    private ChatMsgViewAdapter mAdapter;
    private TextView text_title;
    protected MaterialDialog pdialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_list);
        info = (EditText) findViewById(R.id.info);
        mListView = (ListView) findViewById(R.id.listview);
        text_title = (TextView) findViewById(R.id.text_title);
        // Indeterminate progress dialog that the user can cancel; it is shown and hidden only
        // through showProgress1 and dismissProgress1, which check isShowing first.
        pdialog = new MaterialDialog.Builder(this).content("请稍后").progress(true, 100).cancelable(true).build();


        findViewById(R.id.image_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FeedbackActivity.this.finish();
            }
        });
        findViewById(R.id.btn_release).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedback();
            }

        });
        //判断是否为私聊
        if (getIntent().hasExtra("privite")) {
            // The title comes from the "name" extra only in private mode; otherwise it keeps the
            // layout's text.
            text_title.setText(getIntent().getStringExtra("name"));
            loadPrivateData();
        } else {
            loadData();
        }
    }

    protected void showProgress1() {
        if (pdialog != null && !pdialog.isShowing()) {
            pdialog.show();
        }

    }

    protected void dismissProgress1() {
        if (pdialog != null && pdialog.isShowing()) {
            pdialog.dismiss();
        }
    }

    private void feedback() {
        //意见反馈
        final String feedInfo = info.getText().toString().trim();
        // The text is trimmed first, so input made only of spaces counts as empty and nothing is
        // sent.
        if (TextUtils.isEmpty(feedInfo)) {
            ToastUtil.show("写点吧！");
        } else {
            showProgress1();
            HashMap<String, String> param = new HashMap<>();
            param.put("remarks", feedInfo);
            final String text = feedInfo;
            ResponsStringData callback = new ResponsStringData() {
                @Override
                public void success(String jsonData) {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonData);
                        // optInt returns 0 when "status" is missing, which goes to the failure
                        // toast. Only status 200 clears the input and stores the message locally;
                        // the rest of the response body is not used.
                        if (jsonObject.optInt("status") == 200) {
                            info.setText("");
                            saveData(text);
                        } else {
                            ToastUtil.show("发送失败");
                        }
                    } catch (JSONException e) {
                        ToastUtil.show("发送失败");
                    }
                    // Runs after success, a non-200 status and a parse error alike, so the dialog
                    // closes in every case that reaches success.
                    dismissProgress1();

                }

                @Override
                public void failure(String s) {
                    dismissProgress1();
                    ToastUtil.show(s);
                }
            };
            httpProxy.feedback(param, callback);
        }

    }

    private void replyback() {
        // Each pass sends one replyback request and then sleeps 10 seconds (1000 * 10 ms) without
        // waiting for the response. isLive is checked only at the top of the loop, so the thread
        // ends at the first check after onDestroy.
        Thread t = new Thread() {

            @Override
            public void run() {
                while (isLive) {
                    ResponsStringData callback = new ResponsStringData() {
                        @Override
                        public void success(String jsonData) {
                            try {
                                JSONObject jsonObject = new JSONObject(jsonData);
                                JSONArray jsonArray = jsonObject.optJSONArray("data");
                                // A response without a "data" array, or one that fails to parse,
                                // is ignored with no message; otherwise every element is passed to
                                // saveReply.
                                if (jsonArray != null) {
                                    Gson gson = new Gson();
                                    ArrayList<FeedBackEntity> tmp = gson.fromJson(jsonArray.toString(), new TypeToken<List<FeedBackEntity>>() {
                                    }.getType());
                                    saveReply(tmp);
                                }

                            } catch (JSONException e) {

                            }

                        }

                        @Override
                        public void failure(String s) {

                        }
                    };
                    httpProxy.replyback(callback);
                    try {
                        Thread.sleep(1000 * 10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        t.start();

    }

    /**
     * Private mode shows only the user's own messages (isComMsg false) from storage. Polling still
     * starts, and saveReply still appends incoming replies to the visible list.
     */
    private void loadPrivateData() {
        List<String> list = PreferenceHelper.getList("feedback" + LoginKeyUtil.getBizUserId());
        ArrayList<ChatMsgEntity> tmp = new ArrayList<ChatMsgEntity>();
        for (String str : list) {
            try {
                JSONObject json = new JSONObject(str);
                // optBoolean gives false when the flag is missing, so such entries are shown as
                // the user's own.
                if (!json.optBoolean("isComMsg")) {
                    ChatMsgEntity entity = new ChatMsgEntity(json.optString("name"), json.optString("date"),
                            json.optString("text"), null, json.optBoolean("isComMsg"), false);
                    tmp.add(entity);
                }

            } catch (JSONException e) {

            }

        }
        // Sorts the parsed copy before it replaces mDataArrays, so the adapter gets ordered data.
        ListSort(tmp);
        mDataArrays.clear();
        mDataArrays.addAll(tmp);
        mAdapter = new ChatMsgViewAdapter(this, mDataArrays);
        mListView.setAdapter(mAdapter);
        scrollMyListViewToBottom();
        replyback();
    }

    private void loadData() {
        List<String> list = PreferenceHelper.getList("feedback" + LoginKeyUtil.getBizUserId());
        ArrayList<ChatMsgEntity> tmp = new ArrayList<ChatMsgEntity>();
        for (String str : list) {
            try {
                JSONObject json = new JSONObject(str);

                ChatMsgEntity entity = new ChatMsgEntity(json.optString("name"), json.optString("date"),
                        json.optString("text"), null, json.optBoolean("isComMsg"), false);
                tmp.add(entity);
            } catch (JSONException e) {

            }

        }
        ListSort(tmp);
        mDataArrays.clear();
        mDataArrays.addAll(tmp);
        // When nothing is stored, the welcome message is shown and is also persisted through
        // addFirst. Later opens find it in storage and do not add it again.
        if (tmp.size() < 1) {
            ChatMsgEntity last = new ChatMsgEntity("客服", DateUtil.format2.format(new Date()),
                    "欢迎您反馈APP的改进建议。", null, true, false);
            // addFirst writes its own timestamp from DateUtil.getCurrent2, separate from the
            // DateUtil.format2 one on the displayed entry.
            addFirst();
            mDataArrays.add(last);
        }

        mAdapter = new ChatMsgViewAdapter(this, mDataArrays);
        mListView.setAdapter(mAdapter);
        scrollMyListViewToBottom();
        replyback();
    }

    private void scrollMyListViewToBottom() {
        // post runs the selection after the ListView has processed the new data, so selecting the
        // last index scrolls to the bottom.
        mListView.post(new Runnable() {
            @Override
            public void run() {
                // Select the last row so it will scroll into view...
                mListView.setSelection(mDataArrays.size() - 1);
            }
        });
    }

    /**
     * Orders entries by ascending date parsed as "yyyy-MM-dd HH:mm:ss", so an entry stamped
     * 10:05:00 sorts after one stamped 10:04:59 on the same day.
     */
    private void ListSort(ArrayList<ChatMsgEntity> list) {
        Collections.sort(list, new Comparator<ChatMsgEntity>() {
            @Override
            public int compare(ChatMsgEntity o1,
                               ChatMsgEntity o2) {
                // flag stays 0 for equal times or when either date fails to parse.
                // Collections.sort is stable, so those entries keep their stored order.
                int flag = 0;
                // 指定时间格式(可根据该格式从字符串中提取出Date对象)
                SimpleDateFormat format = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                try {
                    Date dt1 = format.parse(o1.getDate());
                    Date dt2 = format.parse(o2.getDate());
                    if (dt1.getTime() > dt2.getTime()) {
                        flag = 1;
                    } else if (dt1.getTime() < dt2.getTime()) {
                        flag = -1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return flag;
            }
        });
    }

    //json形式保存
    public void addFirst() {
        // Initializes PreferenceHelper with the application, then reads the whole list, appends to
        // it and writes it back.
        PreferenceHelper.init(App.getInstance());
        List<String> list = PreferenceHelper.getList("feedback" + LoginKeyUtil.getBizUserId());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", "客服");
            jsonObject.put("date", DateUtil.getCurrent2());
            jsonObject.put("text", "欢迎您反馈APP的改进建议。");
            jsonObject.put("isComMsg", true);
            list.add(jsonObject.toString());
            PreferenceHelper.setList("feedback" + LoginKeyUtil.getBizUserId(), list);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //json形式保存
    public void saveData(String text) {
        PreferenceHelper.init(App.getInstance());
        // Read-append-write of the whole stored list; the new entry lands at the end, and the next
        // load re-sorts by date.
        List<String> list = PreferenceHelper.getList("feedback" + LoginKeyUtil.getBizUserId());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", "我");
            jsonObject.put("date", DateUtil.getCurrent2());
            jsonObject.put("text", text);
            jsonObject.put("isComMsg", false);
            list.add(jsonObject.toString());
            PreferenceHelper.setList("feedback" + LoginKeyUtil.getBizUserId(), list);
            // The displayed entry gets a fresh getCurrent2 value, taken separately from the stored
            // one.
            mDataArrays.add(new ChatMsgEntity("我", DateUtil.getCurrent2(), text, null, false, false));
            mAdapter.notifyDataSetChanged();
            scrollMyListViewToBottom();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //json形式保存
    public void saveReply(ArrayList<FeedBackEntity> feedlist) {
        // Appends every reply received to both storage and mDataArrays. Each call adds whatever
        // the server returned, with no check against entries already stored.
        PreferenceHelper.init(App.getInstance());
        List<String> list = PreferenceHelper.getList("feedback" + LoginKeyUtil.getBizUserId());
        JSONObject jsonObject;
        try {
            for (int i = 0; i < feedlist.size(); i++) {
                jsonObject = new JSONObject();
                jsonObject.put("name", "客服");
                jsonObject.put("date", feedlist.get(i).getUpdateDate());
                jsonObject.put("text", feedlist.get(i).getRemarks());
                jsonObject.put("isComMsg", true);
                list.add(jsonObject.toString());
                mDataArrays.add(new ChatMsgEntity("客服", feedlist.get(i).getUpdateDate(), feedlist.get(i).getRemarks(), null, true, false));

            }
            // The list is written once after the loop. A JSONException partway through skips the
            // write, but the replies already added to mDataArrays stay on screen.
            PreferenceHelper.setList("feedback" + LoginKeyUtil.getBizUserId(), list);
            mAdapter.notifyDataSetChanged();
            scrollMyListViewToBottom();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Read by the replyback thread at the top of each loop pass.
     */
    private boolean isLive = true;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the polling loop at its next check, after the current sleep finishes.
        isLive = false;
    }
}
