/*
 * Lets a user submit real-name verification: name, ID number and photos of both sides of the ID
 * card. On open it asks the server whether the user is already verified. If so, it shows the
 * verified name and hides the submit button. Tapping either card image opens a single-image
 * picker, whose request code tells onActivityResult which side to store and preview. submit checks
 * that all four values are present and uploads them while a progress indicator shows.
 */
package com.galmera.dailynews.usercenter;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellalin.BaseUtils.Glide4Engine;
import com.ellalin.BaseUtils.GlideUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证：姓名、身份证号、身份证正反面照片
 */
public class RealNameActivity extends BasicActivity {
    /**
     * These two request codes are the only way a picker result is matched to the front or the back
     * image.
     */
    private static final int REQUEST_CODE_FRONT = 126;
    private static final int REQUEST_CODE_BACK = 127;

    private EditText edit_real_name, edit_id_no;
    private ImageView image_front, image_back;
    private TextView tv_status, btn_submit;
    /**
     * Local paths of the chosen photos. Both stay null until picked, and submit refuses to send
     * while either one is empty.
     */
    private String frontPath, backPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name);
        initView();
        loadVerify();
    }

    private void initView() {
        findViewById(R.id.back_can).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        edit_real_name = (EditText) findViewById(R.id.edit_real_name);
        edit_id_no = (EditText) findViewById(R.id.edit_id_no);
        image_front = (ImageView) findViewById(R.id.image_front);
        image_back = (ImageView) findViewById(R.id.image_back);
        tv_status = (TextView) findViewById(R.id.tv_status);
        btn_submit = (TextView) findViewById(R.id.btn_submit);

        image_front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePicture(REQUEST_CODE_FRONT);
            }
        });
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePicture(REQUEST_CODE_BACK);
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void choosePicture(int requestCode) {
        // Only images are offered, one at a time, so onActivityResult reads just the first
        // returned path.
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(false)
                .showSingleMediaType(true)
                .maxSelectable(1)
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new Glide4Engine())
                .forResult(requestCode);
    }

    /**
     * 查询认证情况，已认证则显示姓名，不再提交
     */
    private void loadVerify() {
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    JSONObject json = new JSONObject(jsonData);
                    JSONObject data = json.optJSONObject("data");
                    // optString turns a numeric or text status into the same string, so 200 and
                    // "200" both match. Only an auditStatus of "1" counts as verified. Any other
                    // answer, a parse error or a network failure leaves the form usable.
                    if ("200".equals(json.optString("status")) && data != null && "1".equals(data.optString("auditStatus"))) {
                        tv_status.setText("已认证：" + data.optString("realName"));
                        btn_submit.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void failure(String s) {
            }
        };
        httpProxy.getVerifyRealName(callback);
    }

    private void submit() {
        String realName = edit_real_name.getText().toString().trim();
        String idNo = edit_id_no.getText().toString().trim();
        if (TextUtils.isEmpty(realName)) {
            ToastUtil.show("请输入真实姓名");
            return;
        }
        if (TextUtils.isEmpty(idNo)) {
            ToastUtil.show("请输入身份证号");
            return;
        }
        if (TextUtils.isEmpty(frontPath) || TextUtils.isEmpty(backPath)) {
            ToastUtil.show("请上传身份证正反面照片");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("realName", realName);
        params.put("idNo", idNo);
        HashMap<String, File> files = new HashMap<>();
        // The file keys, not the map order, tell front from back: file0 is the front photo and
        // file1 the back.
        files.put("file0", new File(frontPath));
        files.put("file1", new File(backPath));

        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                dismissProgress();
                try {
                    JSONObject json = new JSONObject(jsonData);
                    // Only status "200" closes the screen. Any other status shows the server's
                    // message, so the user can correct the form and send again.
                    if ("200".equals(json.optString("status"))) {
                        ToastUtil.show("提交成功，请等待审核");
                        finish();
                    } else {
                        ToastUtil.show(json.optString("message"));
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void failure(String s) {
                dismissProgress();
                // A transport failure shows a fixed message instead of the text passed in.
                ToastUtil.show("网络不给力");
            }
        };
        // The progress indicator is shown before the request is sent and is dismissed in both
        // callbacks.
        showProgress();
        httpProxy.setRealName(params, files, callback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns here, so any earlier photo and its preview stay as they were.
        if (resultCode != RESULT_OK) {
            return;
        }
        List<String> paths = Matisse.obtainPathResult(data);
        if (paths == null || paths.isEmpty()) {
            return;
        }
        // A later pick for the same side replaces the earlier path and its preview.
        if (requestCode == REQUEST_CODE_FRONT) {
            frontPath = paths.get(0);
            GlideUtil.with(frontPath, image_front);
        } else if (requestCode == REQUEST_CODE_BACK) {
            backPath = paths.get(0);
            GlideUtil.with(backPath, image_back);
        }
    }
}
