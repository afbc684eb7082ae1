/*
 * Profile screen that shows the stored user name and wires each row to a handler: photo, password,
 * email, phone, sex and logout. Every dialog is built on first use, cached in a field and shown
 * again only when not already visible. The photo path runs through showPhotoDlg, which starts the
 * camera or gallery. onActivityResult decodes a gallery pick straight into icon_head, while a
 * camera shot goes to SimpleCropPhotoActivity under request code 2501 and the path it returns is
 * then decoded. The static FILE_PATH carries the photo location between the camera launch, the
 * crop screen and the final decode.
 */
package com.ellalin.ui;

import android.app.Activity;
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
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ellalin.BaseUtils.FileUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsStringData;
import com.ellalin.widget.SimpleDialog;
import com.galmera.dailynews.App;
import com.galmera.dailynews.R;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivity extends BasicActivity {

    private HttpProxy httpProxy;
    private View more_font;
    private ImageView icon_head;

    /**
     * Request codes for the gallery pick and the camera capture; the crop step uses the separate
     * literal 2501 in onActivityResult.
     */
    private final static int ALBLUM_REQUEST = 2499;
    private final static int CAMERA_REQUEST = 2500;

    /**
     * Static, so every instance shares one value: it is set to a fresh path before the camera
     * starts, passed to the crop screen, then replaced by the path the crop screen returns.
     */
    private static String FILE_PATH;
    private SimpleDialog photoDlg;
    private MaterialDialog dialogProgress;
    private String cover;
    private MaterialDialog emialDlg;
    private MaterialDialog phoneDlg;
    private MaterialDialog sexDlg;
    /**
     * Items of the sex dialog; their order defines the index the choice callback receives.
     */
    private String[] sexs = new String[] { "男", "女", "保密" };
    private TextView name_info;
    private TextView sex_info;
    private TextView phone_info;
    private TextView email_info;
    private TextView reg_info;
    private MaterialDialog logDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        // One proxy per screen, shared by loadProfile and uploadPicture.
        httpProxy = new HttpProxy();

        name_info = (TextView) findViewById(R.id.name_info);
        sex_info = (TextView) findViewById(R.id.sex_info);
        phone_info = (TextView) findViewById(R.id.phone_info);
        email_info = (TextView) findViewById(R.id.email_info);
        reg_info = (TextView) findViewById(R.id.reg_info);

        initClick();

        // The name comes from stored login info, not from a server call.
        name_info.setText(LoginKeyUtil.getUserName());
    }

    private void initClick() {

        // Despite its id, more_font opens the photo chooser.
        more_font = findViewById(R.id.more_font);
        icon_head  = (ImageView) findViewById(R.id.icon_head);

        more_font.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyPhoto();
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
        findViewById(R.id.md_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyPhone();
            }
        });
        findViewById(R.id.md_sex).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifySex();
            }
        });

        findViewById(R.id.more_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogoutDlg();
            }
        });

    }

    private void modifyPwd() {
    }


    private void showLogoutDlg() {
        // Built once; the positive button calls logout and the negative callback does nothing of
        // its own.
        if (logDialog == null){
            MaterialDialog.Builder positives = new MaterialDialog.Builder(this)
                    .title("退出确认")
                    .content("退出当前账号，将不能同步更新，发布评论等")
                    .positiveText("确认退出")
                    .negativeText("取消")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            logout();
                        }
                    }).onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        }
                    });
            logDialog = positives.build();
        }
        // The isShowing check stops a second show when the row is tapped again while the dialog is
        // open.
        if (!logDialog.isShowing()){
            logDialog.show();
        }
    }

    /**
     * Modify Email
     */
    private void modifyEmail() {
        showEmailDlg();
    }

    private void logout() {
        // 清空登录信息
        LoginKeyUtil.clearUserSpInfo();
        // 更新界面显示
        refreshLoginUI();
    }

    private void refreshLoginUI() {
    }

    /** 显示修改邮箱dialog*/
    private void showEmailDlg() {
        // The input callback is left empty; the value is read from the dialog's edit text when the
        // positive button is pressed and is then passed to ToastUtil.show.
        if (emialDlg == null){
            MaterialDialog.Builder positives = new MaterialDialog.Builder(this)
                    .title("修改邮箱")
                    .positiveText("确认")
                    .negativeText("取消")
                    .input("请填写您的新邮箱", "", new MaterialDialog.InputCallback() {
                        @Override
                        public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        }
                    })
                    .onPositive(new MaterialDialog.SingleButtonCallback(){
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            String info = dialog.getInputEditText().getText().toString();
                            ToastUtil.show(info);
                        }
                    }).onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        }
                    });
            emialDlg = positives.build();
        }
        if (!emialDlg.isShowing()){
            emialDlg.show();
        }
    }

    /**
     * Modify PhoneNum
     */
    private void modifyPhone() {
        showPhoneDlg();
    }

    /** 修改手机号码Dialog*/
    private void showPhoneDlg() {
        // Same pattern as the email dialog: the typed number is read from the edit text on confirm
        // and passed to ToastUtil.show.
        if (phoneDlg == null){
            MaterialDialog.Builder positives = new MaterialDialog.Builder(this)
                    .title("修改手机号码")
                    .positiveText("确认")
                    .negativeText("取消")
                    .input("请填写您的新号码", "", new MaterialDialog.InputCallback() {
                        @Override
                        public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        }
                    })
                    .onPositive(new MaterialDialog.SingleButtonCallback(){
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            String info = dialog.getInputEditText().getText().toString();
                            ToastUtil.show(info);
                        }
                    }).onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        }
                    });
            phoneDlg = positives.build();
        }
        if (!phoneDlg.isShowing()){
            phoneDlg.show();
        }

    }

    /**
     * Modify Sex
     */
    private void modifySex() {
        showSexDlg();
    }

    /** 显示选择性别dialog*/
    private void showSexDlg() {
        if (sexDlg == null){
            MaterialDialog.Builder mBuilder = new MaterialDialog.Builder(this);
            mBuilder.title("选择性别");
            mBuilder.titleGravity(GravityEnum.CENTER);
            mBuilder.titleColor(Color.parseColor("#000000"));
            mBuilder.items(sexs);
            // With autoDismiss off, the buttons no longer close the dialog on their own, which is
            // why both callbacks below call dismiss.
            mBuilder.autoDismiss(false);
            mBuilder.widgetColor(Color.RED);
            mBuilder.positiveText("确定");
            mBuilder.negativeText("取消");

            mBuilder.onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    dialog.dismiss();
                }
            });
            mBuilder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    dialog.dismiss();
                }
            });

            // The preselected index -1 starts with no item chosen; the callback returns false for
            // every selection.
            mBuilder.itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice(){
                @Override
                public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                    return false;
                }
            });
            sexDlg = mBuilder.build();
        }
        if (!sexDlg.isShowing()){
            sexDlg.show();
        }
    }


    /**
     * 修改照片
     */
    private void modifyPhoto() {
        showPhotoDlg();
    }

    /** 选择图片dialog*/
    private void showPhotoDlg() {
        // Caches the dialog built by the three-argument overload, which is wired to this
        // activity's request codes.
        if (photoDlg == null){
            photoDlg = showPhotoDlg(this, ALBLUM_REQUEST, CAMERA_REQUEST);
        }
        if (!photoDlg.isShowing()){
            photoDlg.show();
        }
    }



    /**
     * 个人信息
     */
    private void loadProfile() {
        // On success the raw JSON is only toasted; failures are ignored.
        ResponsStringData call = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                ToastUtil.show(jsonData);
            }

            @Override
            public void failure(String message) {
            }
        };

        httpProxy.loadProfile(call);
    }

    /**
     * Dispatches on request code; each branch acts only on RESULT_OK, so a cancelled picker,
     * camera or crop changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == ALBLUM_REQUEST)&&(resultCode == RESULT_OK)){
            if (data == null){
                return;
            }

            // Gallery pick: the returned content uri is resolved to a file path through the
            // MediaStore DATA column.
            Uri selectedImage = data.getData();
            String[] filePathColumns = { MediaStore.Images.Media.DATA };
            // query can return null, for example when no provider answers the uri, hence the check
            // below.
            Cursor c = getContentResolver().query(selectedImage, filePathColumns, null, null, null);
            if (c == null){
                return;
            }
            // An empty cursor or a missing DATA column ends here, and the cursor is closed first.
            if (!c.moveToFirst() || c.getColumnIndex(filePathColumns[0]) < 0){
                c.close();
                return;
            }
            int columnIndex = c.getColumnIndex(filePathColumns[0]);
            String imagePath = c.getString(columnIndex);

            // decodeFile yields null for an unreadable path, which leaves icon_head without an
            // image.
            Bitmap bm =  BitmapFactory.decodeFile(imagePath);
            icon_head.setImageBitmap(bm);

            c.close();
        }else if (requestCode == CAMERA_REQUEST &&resultCode == RESULT_OK){
            Intent intent = new Intent(ProfileActivity.this, SimpleCropPhotoActivity.class);
            intent.putExtra("filePath", FILE_PATH);
            intent.putExtra("from", "crop");
            // 2501 marks the crop request so its result reaches the third branch.
            startActivityForResult(intent, 2501);
        }else if ((requestCode == 2501)&&(resultCode == RESULT_OK)){
            if (data == null)
                return;

            // The crop screen returns the file it overwrote under the url extra, and that path
            // becomes the new FILE_PATH.
            FILE_PATH = data.getStringExtra("url");

            Bitmap bm =  BitmapFactory.decodeFile(FILE_PATH);
            icon_head.setImageBitmap(bm);
        }
    }

    /** 选择图片dialog*/
    public SimpleDialog showPhotoDlg(final Activity context, final int albumRequestCode, final int cameraRequestCode) {
        // Builds the chooser dialog. Each button dismisses it before starting the camera or
        // gallery with the given request code, so results arrive in context's onActivityResult.
        SimpleDialog.Builder builder = new SimpleDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dlg_photo_choose, null);
        view.findViewById(R.id.choose_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                // A fresh target path is generated per capture and stored before launching,
                // because the camera branch of onActivityResult reads the location from FILE_PATH
                // rather than from the result.
                FILE_PATH = FileUtil.generatePhotoFilePath();
                Intent intent = new Intent();
                intent.setAction("android.media.action.IMAGE_CAPTURE");
                intent.addCategory(Intent.CATEGORY_DEFAULT);

                Uri uriForFile = null;
                if (Build.VERSION.SDK_INT >= 24) {
                    uriForFile = FileProvider.getUriForFile(context, App.fileProvider, new File(FILE_PATH));
                }else {
                    uriForFile = Uri.fromFile(new File(FILE_PATH));
                }

                intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
                context.startActivityForResult(intent, cameraRequestCode);
            }
        });
        view.findViewById(R.id.choose_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                // ACTION_PICK on external image storage; the gallery answers with a content uri
                // that onActivityResult resolves.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                context.startActivityForResult(intent, albumRequestCode);
            }
        });

        // crateNoButton is called with the title, and the inflated chooser view serves as the
        // content.
        SimpleDialog photoDlg = builder.setContentView(view).crateNoButton("设置您的靓照");
        return photoDlg;
    }

    /**
     * 头像
     * @param filePath
     */
    private void uploadPicture(final String filePath) {

        // The indeterminate, non-cancelable progress dialog is created once and reused on later
        // uploads.
        if (dialogProgress == null){
            dialogProgress = new MaterialDialog.Builder(this).title("处理中").content("请稍后").progress(true, 100).cancelable(false).show();
        }else if (!dialogProgress.isShowing()){
            dialogProgress.show();
        }

        File file = new File(filePath);
        // A missing file returns before any request is made.
        if (file == null || !file.exists()){
            return;
        }

        ResponsStringData call = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    JSONObject ret = new JSONObject(jsonData);
                    String status = ret.optString("status");
                    // Only status 200, compared case-insensitively, updates the avatar; any other
                    // status toasts the server's message.
                    if ("200".equalsIgnoreCase(status)){
                        JSONObject data = ret.optJSONObject("data");
                        if (data != null){
                            String uri = data.optString("uri");
                            if (!TextUtils.isEmpty(uri)){

                                if (!uri.startsWith("http")){
                                    uri = "http://" + uri;
                                }
                                cover = uri;

                                // The avatar is drawn from the local file that was uploaded, not
                                // from the returned uri.
                                Bitmap bm =  BitmapFactory.decodeFile(filePath);
                                icon_head.setImageBitmap(bm);
                            }
                        }
                    }else{
                        ToastUtil.show(ret.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Dismiss runs after parsing, and also when the JSON is malformed and the
                // exception is only printed.
                dialogProgress.dismiss();
            }

            @Override
            public void failure(String message) {
                ToastUtil.show("网络不给力");
                dialogProgress.dismiss();
            }
        };

        // The file's own name is sent with it; the callback above handles both outcomes.
        httpProxy.uploadFile(file.getName(), file, call);
    }


}
