/*
 * Serves both creating and editing a group album. A non-empty "id" extra switches it to edit mode,
 * which shows the edit title and the delete button. Name and remark are prefilled from extras.
 * save checks the name and calls create or edit depending on the id, and delete runs only after a
 * confirmation dialog. All three requests share the callback built by done, which closes the
 * dialog, reports the outcome and finishes with RESULT_OK on success.
 */
package com.galmera.dailynews.group;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 新建群相册；带相册 id 时为编辑（改名称、描述，或删除相册）
 */
public class CreatesAlbumActivity extends BasicActivity {
    /**
     * Used only when creating; editing and deleting identify the album by albumId alone.
     */
    private String groupId;
    private String albumId;
    private EditText et_album_name;
    private EditText et_album_remark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creates_album);
        groupId = getIntent().getStringExtra("groupId");
        albumId = getIntent().getStringExtra("id");
        et_album_name = (EditText) findViewById(R.id.et_album_name);
        et_album_remark = (EditText) findViewById(R.id.et_album_remark);
        TextView text_title = (TextView) findViewById(R.id.text_title);
        TextView image_right = (TextView) findViewById(R.id.image_right);
        TextView tv_delete_album = (TextView) findViewById(R.id.tv_delete_album);

        // The mode is decided once, from the extra, and does not change while the screen is open.
        boolean isEdit = !StringUtils.isEmpty(albumId);
        text_title.setText(isEdit ? "编辑相册" : "新建相册");
        // setText treats a missing (null) extra as empty text, so create mode starts with blank
        // fields.
        et_album_name.setText(getIntent().getStringExtra("name"));
        et_album_remark.setText(getIntent().getStringExtra("remark"));
        tv_delete_album.setVisibility(isEdit ? View.VISIBLE : View.GONE);

        findViewById(R.id.image_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        image_right.setText("完成");
        image_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        tv_delete_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion runs only from the positive button; the negative button just closes the
                // dialog.
                new AlertDialog.Builder(CreatesAlbumActivity.this)
                        .setMessage("删除相册后，相册里的照片也会删除，确定删除吗？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                delete();
                            }
                        })
                        .show();
            }
        });
    }

    private void save() {
        String name = et_album_name.getText().toString().trim();
        if (StringUtils.isEmpty(name)) {
            ToastUtil.show("请输入相册名称");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("remarks", et_album_remark.getText().toString().trim());
        initPopDialog("请稍等...");
        // Same test as isEdit: create sends groupId, while edit sends the album id instead.
        if (StringUtils.isEmpty(albumId)) {
            params.put("groupId", groupId);
            httpProxy.createAlbum(params, done("创建成功", false));
        } else {
            params.put("id", albumId);
            httpProxy.editAlbum(params, done("修改成功", false));
        }
    }

    /**
     * Reachable only in edit mode, because the delete button is hidden otherwise, so albumId is
     * non-empty here.
     */
    private void delete() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", albumId);
        initPopDialog("删除中");
        httpProxy.deleteAlbum(params, done("删除成功", true));
    }

    /**
     * 成功后带结果返回；删除时记下 "deleteAlbum"，相册详情页据此关闭
     */
    private ResponsStringData done(final String successText, final boolean deleted) {
        return new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                // The dialog closes before parsing, so it is dismissed even when the body is not
                // valid JSON.
                cancleDialog();
                try {
                    JSONObject json = new JSONObject(jsonData);
                    if (json.optInt("status") == 200) {
                        ToastUtil.show(successText);
                        // Only deletion sets the flag; create and edit leave it as it was.
                        if (deleted) {
                            CacheManager.getInstance().saveNewByPageFlag("deleteAlbum", "1");
                        }
                        // All three actions return the same RESULT_OK with an empty Intent, so the
                        // caller cannot tell from the result which one happened.
                        setResult(RESULT_OK, new Intent());
                        finish();
                    } else {
                        // A non-200 status keeps the screen open, so the user can retry after
                        // reading the server's message.
                        ToastUtil.show(json.optString("message", "操作失败"));
                    }
                } catch (JSONException e) {
                    ToastUtil.show("操作失败");
                }
            }

            @Override
            public void failure(String s) {
                cancleDialog();
                ToastUtil.show("操作失败");
            }
        };
    }
}
