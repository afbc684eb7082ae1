/*
 * Shows and edits the signed-in user's profile: avatar, user name, gender and bio are read from
 * LoginKeyUtil in refreshLoginUI and changed through HttpProxy requests. Name and bio edits go
 * through a bottom input dialog built in show, and gender through a single-choice list; all of
 * them end in editUserInfo, which posts the change, saves it locally when a JSON reply arrives,
 * updates the JMessage nickname for name edits and redraws the screen. Avatar changes start from a
 * camera/album chooser; the camera target path lives in the static FILE_PATH across the capture
 * and crop screens, and onActivityResult passes the final image file to editPortrait for upload.
 * Leaving the screen through the back control or the back key is refused while the stored user
 * name is empty or the text "null".
 */
package com.galmera.dailynews.usercenter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ellalin.BaseUtils.FileUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PermissionUtils;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.ellalin.ui.SimpleCropPhotoActivity;
import com.ellalin.widget.SimpleDialog;
import com.galmera.dailynews.App;
import com.galmera.dailynews.R;
import com.galmera.dailynews.util.UploadUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivity extends BasicActivity {

    private TextView name_info;
    private TextView sex_info;

    private TextView phone_info;
    private TextView reg_info;
    private TextView email_info;
    private ImageView icon_head;
    private TextView setting_jianjie;
    private View more_font;
    private HttpProxy httpProxy;
    private String cover;//头像

    /**
     * Gender labels in stored-code order: index 0, 1 and 2 match the codes refreshLoginUI maps,
     * and showSexDlg sends the chosen index as the gender value.
     */
    private String[] sexs = new String[]{"男", "女", "保密"};

    /**
     * Creates httpProxy before wiring the handlers because every edit handler reaches the server
     * through it. The fields are then filled from stored values, so the screen reflects what
     * LoginKeyUtil currently holds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        httpProxy = new HttpProxy();
        name_info = (TextView) findViewById(R.id.name_info);
        sex_info = (TextView) findViewById(R.id.sex_info);
        phone_info = (TextView) findViewById(R.id.phone_info);
        email_info = (TextView) findViewById(R.id.email_info);
        reg_info = (TextView) findViewById(R.id.reg_info);
        icon_head = (ImageView) findViewById(R.id.icon_head);
        setting_jianjie = (TextView) findViewById(R.id.setting_jianjie);
        findViewById(R.id.back_can).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored user name counts as missing when it is empty or the literal text
                // "null". In that case the screen stays open and shows a prompt; onKeyUp applies
                // the same check to the back key.
                if(TextUtils.isEmpty(LoginKeyUtil.getUserName())||"null".equals(LoginKeyUtil.getUserName())){
                    ToastUtil.show("亲，请先填写您的用户名哦~");
                }else{
                    finish();
                }

            }
        });
        initClick();
        // Runs after initClick so the views bound above already show the stored name, gender, bio
        // and avatar on first display.
        refreshLoginUI();
    }

    /**
     * Adds nothing beyond super. The fields are refreshed only in onCreate and after each edit,
     * not on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initClick() {
        more_font = findViewById(R.id.more_font);
        more_font.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkSelfPermission exists only from API 23. Below that the value stays 0, which
                // equals PackageManager.PERMISSION_GRANTED, so older devices go straight to the
                // chooser.
                int hasWriteContactsPermission = 0;
                if (Build.VERSION.SDK_INT >= 23)
                    hasWriteContactsPermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // Storage is checked before the camera. If storage is missing, only storage is
                // requested and this tap does not open the chooser; the result is delivered to
                // onRequestPermissionsResult.
                if (hasWriteContactsPermission != 0) {
                    ActivityCompat.requestPermissions(ProfileActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1012);
                } else {
                    int hasCamaraContactsPermission = 0;
                    if (Build.VERSION.SDK_INT >= 23)
                        hasCamaraContactsPermission = checkSelfPermission(Manifest.permission.CAMERA);
                    // Reached when storage and camera are both granted, or when the device runs
                    // below API 23.
                    if (hasCamaraContactsPermission == 0) {
                        modifyPhoto();
                    } else {
                        ActivityCompat.requestPermissions(ProfileActivity.this, new String[]{Manifest.permission.CAMERA}, 1013);
                    }

                }

            }
        });

        findViewById(R.id.md_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyPwd();
            }
        });

        findViewById(R.id.md_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyEmail();
            }
        });
        findViewById(R.id.md_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 opens the bottom dialog for the user name; md_jianjie below uses type 2
                // for the bio.
                show(1);
            }
        });

        findViewById(R.id.md_sex).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifySex();
            }
        });
        findViewById(R.id.md_jianjie).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(2);
            }
        });
    }

    /**
     * Opens a bottom-anchored input dialog prefilled with the current name (type 1) or bio (any
     * other type). Type 1 limits input to 6 characters and other types to 30, and a counter shows
     * how many remain. On OK, type 1 is sent as edit type 1 and the other types as edit type 6,
     * with the text as typed and not trimmed.
     */
    public void show(final int type) {
        String desc="";
        if(type ==2 ){
            desc = setting_jianjie.getText().toString();
        }else{
            desc = name_info.getText().toString();
        }

        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        //填充对话框的布局
        LayoutInflater inflater = LayoutInflater.from(this);
        View inflate = inflater.inflate(R.layout.dialog_jianjie_layout, null);
        final EditText et = (EditText) inflate.findViewById(R.id.id_editor_detail);
        TextView text_title = (TextView) inflate.findViewById(R.id.text_title);
        final TextView tv = (TextView) inflate.findViewById(R.id.id_editor_detail_font_count);
        et.setText(desc);
        // The counter starts from the prefilled text. A 4-character name, for example, shows 剩余2个字
        // because 6 - 4 = 2.
        final int length = desc.length();
        if (type == 1) {
            text_title.setText("请输入用户名");
            tv.setText("剩余" + (6 - length) + "个字");
            // The LengthFilter blocks typing past the limit, so while the user is editing the text
            // never exceeds 6 (or 30) characters.
            et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        } else {
            text_title.setText("请输入简介");
            tv.setText("剩余" + (30 - length) + "个字");
            et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        }

        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e("beforeTextChanged", s + "");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("onTextChanged", s + "");
                // Only sets the zero message once the limit is reached. afterTextChanged below
                // recomputes the count after every change.
                if (type == 1) {
                    if (s.length() >= 6) {
                        tv.setText("剩余0个字");
                    }
                } else {
                    if (s.length() >= 30) {
                        tv.setText("剩余0个字");
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Recomputes the remaining count after each edit. With the 30 limit and 12
                // characters typed, it shows 剩余18个字; at or over the limit it shows 0.
                if (type == 1) {
                    if (s.length() >= 6) {
                        tv.setText("剩余0个字");
                    } else {
                        int count1 = 6 - s.length();
                        tv.setText("剩余" + count1 + "个字");
                    }
                } else {
                    if (s.length() >= 30) {
                        tv.setText("剩余0个字");
                    } else {
                        int count1 = 30 - s.length();
                        tv.setText("剩余" + count1 + "个字");
                    }
                }
            }

        });

        inflate.findViewById(R.id.btn_quxiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        inflate.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name maps to edit type 1 and the bio to edit type 6, which are the codes
                // editUserInfo and updateAppUser expect.
                if (type == 1) {
                    editUserInfo(1, et.getText().toString());
                } else {
                    editUserInfo(6, et.getText().toString());
                }
                dialog.dismiss();
            }
        });

        //将布局设置给Dialog
        dialog.setContentView(inflate);

        //获取当前Activity所在的窗体
        Window dialogWindow = dialog.getWindow();
        // The dialog is shown only when it has a window. With BOTTOM gravity, lp.y offsets the
        // dialog upward from the bottom edge, so 20 lifts it 20 pixels.
        if (dialogWindow != null) {

            //设置Dialog从窗体底部弹出
            dialogWindow.setGravity(Gravity.BOTTOM);

            //获得窗体的属性
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            //将属性设置给窗体
            lp.y = 20;//设置Dialog距离底部的距离
            dialogWindow.setAttributes(lp);
            dialog.show();//显示对话框
        }
    }


    private void modifyPwd() {

    }

    private MaterialDialog logDialog;

    /**
     * Builds the logout confirmation once and then reuses it. Confirming runs logout; cancelling
     * only closes the dialog.
     */
    private void showLogoutDlg() {
        if (logDialog == null) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                    .title("退出确认")
                    .content("退出当前账号，将不能同步更新，发布评论等")
                    .positiveText("确认退出")
                    .negativeText("取消")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@android.support.annotation.NonNull MaterialDialog dialog, @android.support.annotation.NonNull DialogAction which) {
                            logout();
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@android.support.annotation.NonNull MaterialDialog dialog, @android.support.annotation.NonNull DialogAction which) {

                        }
                    });
            logDialog = builder.build();
        }
        // The isShowing check avoids calling show again on a dialog that is already visible.
        if (!logDialog.isShowing()) {
            logDialog.show();
        }

    }

    private void modifyEmail() {
        showEmailDlg();
    }

    /**
     * Clears the stored user data first so refreshLoginUI redraws from the emptied values. It then
     * sends the logout request and closes the screen without waiting, because the server reply is
     * ignored.
     */
    private void logout() {
        //如果退出本地账号清空记录在本地的用户信息
        LoginKeyUtil.clearUserSpInfo();
        //刷新用户登录界面
        refreshLoginUI();
        logoutFromServer();
        finish();
    }

    /**
     * 告诉服务器登出
     */
    private void logoutFromServer() {
        ResponsStringData callback = new ResponsStringData() {

            @Override
            public void success(String jsonData) {
            }

            @Override
            public void failure(String s) {

            }
        };

        httpProxy.logout(callback);
    }

    /**
     * Redraws every profile field from LoginKeyUtil. Glide shows the placeholder while loading and
     * the same image on error. Gender code 0 shows 男, 1 shows 女 and any other value 保密, matching
     * the order of sexs. A bio equal to "null" leaves the bio text as it was, and a missing or
     * "null" user name clears the name field.
     */
    private void refreshLoginUI() {
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.ahg)
                .error(R.mipmap.ahg);
        Glide.with(this)
                .load(LoginKeyUtil.getUserPhoto())
                .apply(options)
                .into(icon_head);
        int gender = LoginKeyUtil.getGender();
        String jianjie = LoginKeyUtil.getJianjie();
        if (!"null".equals(jianjie)) {
            setting_jianjie.setText(jianjie);
        }
        if (gender == 0) {
            sex_info.setText("男");
        } else if (gender == 1) {
            sex_info.setText("女");
        } else {
            sex_info.setText("保密");
        }
        if(TextUtils.isEmpty(LoginKeyUtil.getUserName())||"null".equals(LoginKeyUtil.getUserName())){
            name_info.setText("");
        }else{
            name_info.setText(LoginKeyUtil.getUserName());
        }

    }

    private MaterialDialog emialDlg;

    /**
     * Builds the email dialog once and reuses it. Unlike showPhoneDlg, it does not clear the input
     * field before showing it again.
     */
    private void showEmailDlg() {
        if (emialDlg == null) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                    .title("修改邮箱")
                    .positiveText("确认")
                    .negativeText("取消")
                    .input("请填写您的新邮箱", "", new MaterialDialog.InputCallback() {
                        @Override
                        public void onInput(@android.support.annotation.NonNull MaterialDialog dialog, CharSequence input) {
                        }
                    })
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@android.support.annotation.NonNull MaterialDialog dialog, @android.support.annotation.NonNull DialogAction which) {
                            // Reads the text from the dialog's own input field, not from the
                            // InputCallback above, whose body is empty.
                            String info = dialog.getInputEditText().getText().toString();
                            ToastUtil.show(info);
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@android.support.annotation.NonNull MaterialDialog dialog, @android.support.annotation.NonNull DialogAction which) {

                        }
                    });
            emialDlg = builder.build();
        }
        if (!emialDlg.isShowing()) {
            emialDlg.show();
        }

    }

    private void modifyPhone() {
        showPhoneDlg();
    }

    private MaterialDialog phoneDlg;

    /**
     * Edits the user name. The trimmed input is sent as edit type 1, and blank input shows only a
     * prompt. When the dialog already exists, its input is cleared before it is shown again.
     */
    private void showPhoneDlg() {
        if (phoneDlg == null) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                    .title("修改用户名")
                    .positiveText("确认")
                    .negativeText("取消")
                    .input("请填写新的名字", "", new MaterialDialog.InputCallback() {
                        @Override
                        public void onInput(@android.support.annotation.NonNull MaterialDialog dialog, CharSequence input) {
                        }
                    })
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@android.support.annotation.NonNull MaterialDialog dialog, @android.support.annotation.NonNull DialogAction which) {
                            String info = dialog.getInputEditText().getText().toString().trim();
                            if (TextUtils.isEmpty(info)) {
                                ToastUtil.show("请输入新的名字");
                            } else {
                                editUserInfo(1, info);
                            }

                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@android.support.annotation.NonNull MaterialDialog dialog, @android.support.annotation.NonNull DialogAction which) {

                        }
                    });
            phoneDlg = builder.build();
        } else {
            phoneDlg.getInputEditText().setText("");
        }
        if (!phoneDlg.isShowing()) {
            phoneDlg.show();
        }

    }

    private MaterialDialog sexDlg;

    private void modifySex() {
        showSexDlg();
    }

    /**
     * Because autoDismiss(false) keeps the dialog open after a button press, each button dismisses
     * it itself. The initial selection -1 means no item is pre-checked, and onSelection returns
     * true so a tapped item becomes the selection.
     */
    private void showSexDlg() {
        if (sexDlg == null) {
            MaterialDialog.Builder mBuilder = new MaterialDialog.Builder(this);
            mBuilder.title("选择性别");
            mBuilder.titleGravity(GravityEnum.CENTER);
            mBuilder.titleColor(Color.parseColor("#000000"));//设置标题颜色
            mBuilder.items(sexs);
            mBuilder.autoDismiss(false);
            mBuilder.widgetColor(Color.RED);
            mBuilder.positiveText("确定");
            mBuilder.negativeText("取消");
            mBuilder.onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@android.support.annotation.NonNull MaterialDialog dialog, @android.support.annotation.NonNull DialogAction which) {
                    dialog.dismiss();

                }
            });
            mBuilder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@android.support.annotation.NonNull MaterialDialog dialog, @android.support.annotation.NonNull DialogAction which) {
                    dialog.dismiss();
                    // The index follows the order of sexs. Picking 女 sends edit type 3 with
                    // infoValue "1", which refreshLoginUI later shows as 女 again.
                    int i = dialog.getSelectedIndex();
                    editUserInfo(3, i + "");
                }
            });
            mBuilder.itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                @Override
                public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                    return true;
                }
            });
            sexDlg = mBuilder.build();
        }

        if (!sexDlg.isShowing()) {
            sexDlg.show();
        }

    }


    private void modifyPhoto() {
        showPhotoDlg();
    }

    /**
     * Passes the results of the storage and camera requests (codes 1012 and 1013) to
     * PermissionUtils. The granted callback is empty, so a grant does not by itself open the photo
     * chooser.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults, new PermissionUtils.PermissionGrant() {
            @Override
            public void onPermissionGranted(int requestCode) {

            }

        });
    }

    private MaterialDialog dialogProgress;

    /**
     * Request codes for the album pick and the camera capture. onActivityResult uses 2501 for the
     * crop step that follows a capture.
     */
    private static final int ALBLUM_REQUEST = 2499, CAMERA_REQUEST = 2500;
    private SimpleDialog photoDlg;

    /**
     * Builds the chooser once through the overload below and reuses it on later taps.
     */
    private void showPhotoDlg() {
        if (photoDlg == null) {
            photoDlg = showPhotoDlg(this, ALBLUM_REQUEST, CAMERA_REQUEST);
        }
        if (!photoDlg.isShowing()) {
            photoDlg.show();
        }
    }

    /**
     * Requests the profile and shows the raw response text as a toast. A failure produces no
     * feedback.
     */
    private void loadProfile() {
        ResponsStringData callback = new ResponsStringData() {

            @Override
            public void success(String jsonData) {
                ToastUtil.show(jsonData);
            }

            @Override
            public void failure(String s) {

            }
        };

        httpProxy.loadProfile(callback);
    }

    /**
     * Static, so it holds the capture target path across the camera round trip. It is set before
     * the capture, passed to the crop screen, and then replaced by the crop result's url extra.
     */
    private static String FILE_PATH;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Album result: the picked content Uri is resolved to a filesystem path through the
        // MediaStore DATA column. A null cursor, an empty result or a missing column leaves
        // imagePath null, and nothing is shown or uploaded.
        if (requestCode == ALBLUM_REQUEST && resultCode == RESULT_OK && data != null) {
            Uri selectedImage = data.getData();

            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor c =
                    getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            if (c != null) {
                String imagePath = null;
                try {
                    int columnIndex = c.getColumnIndex(filePathColumn[0]);
                    if (c.moveToFirst() && columnIndex >= 0) {
                        imagePath = c.getString(columnIndex);
                    }
                } finally {
                    // The finally block closes the cursor even if reading the column throws.
                    c.close();
                }
                if (imagePath != null) {
                    // The local file is previewed at once, before the upload result is known, and
                    // then handed to editPortrait.
                    Bitmap bm = BitmapFactory.decodeFile(imagePath);
                    icon_head.setImageBitmap(bm);
                    editPortrait(imagePath);
                }
            }
        } else if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
            // Camera result: the photo was written to FILE_PATH through EXTRA_OUTPUT, so data is
            // not read here. The file goes to the crop screen, whose answer comes back under
            // request code 2501.
            Intent intent = new Intent(this,
                    SimpleCropPhotoActivity.class);
            intent.putExtra("filePath", FILE_PATH);
            intent.putExtra("from", "crop");
            startActivityForResult(intent, 2501);
        } else if (requestCode == 2501 && resultCode == RESULT_OK && data != null) {
            // Crop result: the cropped file path arrives as the url extra and replaces FILE_PATH
            // before it is previewed and uploaded.
            FILE_PATH = data.getStringExtra("url");
            Bitmap bm = BitmapFactory.decodeFile(FILE_PATH);
            icon_head.setImageBitmap(bm);
            editPortrait(FILE_PATH);
        }
    }

    /**
     * 修改头像
     *
     * @param imagePath
     */
    private void editPortrait(final String imagePath) {
        // Only an existing file is put under the key "file". Otherwise UploadUtil receives an
        // empty map.
        HashMap<String, File> filesParams = new HashMap<>();
        File file = new File(imagePath);
        if (file.exists()) {
            filesParams.put("file", file);
        }
        // UploadUtil reports the stored image path, and every later step runs inside its success
        // callback. The failure callback is empty, so no progress dialog is involved on that
        // route.
        new UploadUtil(this).getPicPath(filesParams, new UploadUtil.PathCallBack() {
            @Override
            public void success(String path) {
                HashMap<String, String> params = new HashMap<>();
                // params carries fileUrl set to path, and it is sent even when path is empty.
                params.put("fileUrl", path);
                // The progress dialog opens before path is checked and is closed only by the
                // editPortrait request callbacks below, which run in either case.
                showProgress();
                if (!TextUtils.isEmpty(path)) {
                    // A non-empty path is saved as the user's photo and shown at once. It is then
                    // mirrored to the IM account: the local file becomes the JMessage avatar, and
                    // userid and imgurl go into the user extras.
                    LoginKeyUtil.savePhoto(path);
                    //刷新登录界面的显示
                    refreshLoginUI();
                    Map<String, String> imap = new HashMap<>();
                    imap.put("userid", LoginKeyUtil.getBizUserId());//bizUserId
                    imap.put("imgurl", path);
                    UserInfo myInfo = JMessageClient.getMyInfo();
                    // With no logged-in IM user (getMyInfo returns null), only the local save and
                    // the server request take place.
                    if (myInfo != null) {
                        JMessageClient.updateUserAvatar(new File(imagePath), new BasicCallback() {
                            @Override
                            public void gotResult(int responseCode, String responseMessage) {
                                if (responseCode == 0) {
                                    com.galmera.dailynews.im.jiguang.chat.utils.ToastUtil.shortToast(ProfileActivity.this, "更新成功");
                                } else {
                                    com.galmera.dailynews.im.jiguang.chat.utils.ToastUtil.shortToast(ProfileActivity.this, "更新失败" + responseMessage);
                                }
                            }
                        });
                        // The extras map is attached to myInfo before updateMyInfo, which sends
                        // just the extras field; the avatar call above runs separately.
                        myInfo.setUserExtras(imap);
                        JMessageClient.updateMyInfo(UserInfo.Field.extras, myInfo, new BasicCallback() {
                            @Override
                            public void gotResult(int i, String s) {

                            }
                        });

                    }
                }

                ResponsStringData callback = new ResponsStringData() {

                    @Override
                    public void success(String jsonData) {
                        dismissProgress();
                    }

                    @Override
                    public void failure(String s) {
                        dismissProgress();

                    }
                };

                httpProxy.editPortrait(params, callback);
            }

            @Override
            public void failure(String message) {
            }
        });

    }

    /**
     * Builds a chooser with camera and album entries. Each entry dismisses the chooser before
     * starting its activity on context with the given request code, so the result returns to that
     * activity's onActivityResult.
     */
    public SimpleDialog showPhotoDlg(final Activity context, final int albumRequestCode, final int cameraRequestCode) {
        final SimpleDialog.Builder builder = new SimpleDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dlg_photo_choose, null);
        view.findViewById(R.id.choose_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                // The camera intent is started right after this call, without waiting for the
                // permission result.
                PermissionUtils.requestMultiPermissions(ProfileActivity.this, new PermissionUtils.PermissionGrant() {
                    @Override
                    public void onPermissionGranted(int requestCode) {

                    }
                });
                // A new target path is generated for each capture and stored in FILE_PATH before
                // launch, so the result branch knows where the camera wrote the photo.
                FILE_PATH = FileUtil.generatePhotoFilePath();
                Intent intent = new Intent();
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                Uri imageUri = null;
                //7.0及以上需通过FileProvider提供文件Uri
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // App.fileProvider has to be an authority declared for a FileProvider whose
                    // paths cover FILE_PATH; otherwise getUriForFile throws
                    // IllegalArgumentException.
                    imageUri = FileProvider.getUriForFile(context, App.fileProvider, new File(FILE_PATH));
                } else {
                    imageUri = Uri.fromFile(new File(FILE_PATH));
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                context.startActivityForResult(intent, cameraRequestCode);
            }
        });

        view.findViewById(R.id.choose_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                context.startActivityForResult(intent, albumRequestCode);
            }
        });
        SimpleDialog photoDlg = builder.setContentView(view).crateNoButton("设置您的靓照");
        return photoDlg;
    }

    /**
     * Sends the full user record under serviceName updateAppUser. For type 1 the new value
     * replaces nickName, and for type 6 it replaces remarks; the other fields come from stored
     * values. Any other type, such as 3 for gender, sends only serviceName. The response is only
     * logged.
     */
    private void updateAppUser(int type, String infoValue) {
        HashMap<String, String> param = new HashMap<>();
        param.put("serviceName", "updateAppUser");
        if (type == 1) {
            param.put("nickName", infoValue);
            param.put("photo", LoginKeyUtil.getUserPhoto());
            param.put("remarks", LoginKeyUtil.getJianjie());
            param.put("userId", LoginKeyUtil.getBizUserId());
        } else if (type == 6) {
            param.put("nickName", LoginKeyUtil.getUserName());
            param.put("photo", LoginKeyUtil.getUserPhoto());
            param.put("remarks", infoValue);
            param.put("userId", LoginKeyUtil.getBizUserId());
        }
        ResponsStringData rsd = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                Log.e("jsonData", jsonData);
            }

            @Override
            public void failure(String s) {
            }
        };
        httpProxy.UpAppUser(param, rsd);
    }

    /**
     * type   1=用户名修改，3=性别修改，6=个人简介修改
     *
     * @param type
     * @param infoValue
     */
    private void editUserInfo(final int type, final String infoValue) {
        // updateAppUser runs first with the same type and value as a separate request, and its
        // outcome does not affect the edit request below.
        updateAppUser(type, infoValue);
        HashMap<String, String> param = new HashMap<>();
        // Both values are sent as strings. A gender change, for example, gives editType "3" and
        // infoValue "1".
        param.put("editType", type + "");
        param.put("infoValue", infoValue);

        ResponsStringData callback = new ResponsStringData() {

            @Override
            public void success(String jsonData) {

                try {
                    // Any reply that parses as JSON leads to the toast of its message and the
                    // local save for that type. A reply that does not parse is dropped silently,
                    // and the screen is not redrawn.
                    JSONObject ret = new JSONObject(jsonData);
                    ToastUtil.show(ret.optString("message"));
                    if (type == 1) {
                        LoginKeyUtil.saveUserName(infoValue);//用户名
                        // For a name change with a logged-in IM user, the JMessage nickname is
                        // also updated; the result of that call is ignored.
                        UserInfo myInfo = JMessageClient.getMyInfo();
                        if (myInfo != null) {
                            myInfo.setNickname(infoValue);
                            JMessageClient.updateMyInfo(UserInfo.Field.nickname, myInfo, new BasicCallback() {
                                @Override
                                public void gotResult(int i, String s) {

                                }
                            });
                        }
                    } else if (type == 3) {
                        // For type 3, infoValue is the index string from showSexDlg, so
                        // Integer.valueOf turns "1" back into gender code 1.
                        LoginKeyUtil.saveGender(Integer.valueOf(infoValue));
                    } else if (type == 6) {
                        LoginKeyUtil.saveJianjie(infoValue);
                    }
                    //刷新登录界面的显示
                    refreshLoginUI();
                } catch (JSONException e) {

                }

            }

            @Override
            public void failure(String s) {

            }
        };
        httpProxy.editUserInfo(param, callback);
    }


    /**
     * Shows a non-cancelable, indeterminate progress dialog, created once and then reused, and
     * uploads the file under its own name. A reply with status "200" and a non-empty data.uri
     * stores that URI in cover and previews the local file; any other status shows the reply's
     * message.
     */
    private void uploadPicture(final String filePath) {
        if (dialogProgress == null) {
            dialogProgress = new MaterialDialog.Builder(this)
                    .title("处理中")
                    .content("请稍后")
                    .progress(true, 100)
                    .cancelable(false)
                    .show();
        } else {
            if (!dialogProgress.isShowing()) dialogProgress.show();
        }

        final File file = new File(filePath);
        // new File never returns null, so only the existence check can trigger this return.
        if (file == null || !file.exists()) {
            return;
        }


        ResponsStringData callback = new ResponsStringData() {

            @Override
            public void success(String jsonData) {
                try {
                    JSONObject ret = new JSONObject(jsonData);
                    String status = ret.optString("status");
                    if ("200".equalsIgnoreCase(status)) {
                        JSONObject data = ret.optJSONObject("data");
                        if (data != null) {
                            String uri = data.optString("uri");
                            if (!TextUtils.isEmpty(uri)) {
                                if (!uri.startsWith("http")) {
                                    uri = "http://" + uri;
                                }
                                cover = uri;

                                Bitmap bm = BitmapFactory.decodeFile(filePath);
                                icon_head.setImageBitmap(bm);
                            }
                        }
                    } else {
                        ToastUtil.show(ret.optString("message"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Runs after both the parsed and the unparseable reply, so the progress dialog
                // closes in either case.
                dialogProgress.dismiss();
            }

            @Override
            public void failure(String s) {
                ToastUtil.show("网络不给力");
                dialogProgress.dismiss();
            }
        };
        httpProxy.uploadFile(file.getName(), file, callback);
    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A back-key release is consumed (the method returns true) with a prompt while the stored
        // user name is empty or "null", so super never acts on it. Other keys, and back once a
        // name is stored, go to super.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(TextUtils.isEmpty(LoginKeyUtil.getUserName())||"null".equals(LoginKeyUtil.getUserName())){
                ToastUtil.show("亲，请先填写您的用户名哦~");
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }
}
