/*
 * Shows a promotion QR code for the current user and lets the user share the link behind it. On
 * creation it first adjusts the screen brightness from a cached threshold. It then shows any QR
 * image saved earlier on external storage and asks the server for the promotion link. When the
 * link arrives, it adds the user id to it, keeps the result in shareUrl, draws a new QR code sized
 * to the screen, saves that code and shows it with a round launcher-icon logo. The share button
 * opens ShareDialog only after shareUrl has been filled by that response.
 */
package com.galmera.dailynews.spread;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.umeng.socialize.utils.ContextUtil;
import com.galmera.dailynews.App;
import com.galmera.dailynews.R;
import com.galmera.dailynews.dialog.ShareDialog;
import com.galmera.dailynews.listener.CustomShareListener;
import com.galmera.dailynews.util.BrightnessUtils;
import com.galmera.dailynews.util.QRCodeUtil;
import com.galmera.dailynews.util.StringUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

public class SpreadActivity extends BasicActivity {
    private ImageView img_code;
    private LinearLayout ll_share, sv_phone_spread;
    ShareDialog shareDialog;
    /**
     * Stays empty until the code-link request succeeds; until then showSharedDlg does nothing.
     */
    String shareUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spread);
        setBackClick();

        // The cached value must be an integer string, because parseInt throws otherwise. If the
        // current brightness is at or below it, brightness is set to 80 and auto mode is turned
        // off; if it is above, brightness is set to 10 and auto mode is turned on.
        if (!StringUtils.isEmpty(CacheManager.getInstance().readNewByPageFlag("screenBrightness1"))) {
            int pross = Integer.parseInt(CacheManager.getInstance().readNewByPageFlag("screenBrightness1"));
            if (BrightnessUtils.getScreenBrightness(this) <= pross) {
                BrightnessUtils.setScreenBrightness(this, 80);
                BrightnessUtils.closeAutoBrightness(this);
            } else {
                BrightnessUtils.setScreenBrightness(this, 10);
                BrightnessUtils.openAutoBrightness(this);
            }
        }

        img_code = (ImageView) findViewById(R.id.img_code);
        sv_phone_spread = (LinearLayout) findViewById(R.id.sv_phone_spread);
        ll_share = (LinearLayout) findViewById(R.id.ll_share);

        // The phone-list entry is hidden here, and nothing in this class shows it again.
        sv_phone_spread.setVisibility(View.GONE);

        //获取推广码的图片链接
        getCodeUrl();

        sv_phone_spread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //通讯录推广
                UiNavigateUtil.startPhoneListActivity(SpreadActivity.this);
            }
        });

        ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享推广
                showSharedDlg();
            }
        });
    }

    // 弹出分享对话框
    private void showSharedDlg() {
        if (!StringUtils.isEmpty(shareUrl)) {
            // The server link is passed through String.format with an empty string and the biz
            // user id as arguments, so any format specifiers in it are filled with those two
            // values.
            initSharedDlg("APP推广", "APP推广", String.format(shareUrl,
                    "", LoginKeyUtil.getBizUserId()));
        }
    }

    protected void initSharedDlg(String title, String comment, String webUrl) {
        Log.e("share_url", webUrl);
        // The listener is built only once, with the first webUrl passed in; later calls reuse it,
        // while the dialog still receives each new webUrl through setShareData.
        if (mShareListener == null) {
            mShareListener = new CustomShareListener(this, "", "",
                    webUrl);
        }
        // One ShareDialog instance is reused; its data is replaced before each show.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this);
        }
        shareDialog.setShareData("", title, comment, webUrl, "", mShareListener);
        shareDialog.show();
    }


    private void getCodeUrl() {
        // The saved QR image is looked up by the biz user id. The request below may save it under
        // a guest id instead, so the two names match only when the chosen id is the biz user id,
        // for example when logged in.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/QRCodeUtil/app" + LoginKeyUtil.getBizUserId() + ".jpg");
        if (file.exists()) {
            Uri uri;
            // API 24 and later gets a content Uri from FileProvider under the App.fileProvider
            // authority; older versions use a plain file Uri. Either way the Uri is read through
            // the content resolver.
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(ContextUtil.getContext(), App.fileProvider, file);
            } else {
                uri = Uri.fromFile(file);
            }
            try {
                // The dimension is used as the border width of the circular logo cut out of the
                // launcher icon.
                int boarder = getResources().getDimensionPixelSize(R.dimen.textsiz_8px);
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                Bitmap logo = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                logo = QRCodeUtil.getCircleBitmapByShader(logo, boarder);
                img_code.setImageBitmap(QRCodeUtil.addLogo(bitmap, logo));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    // The raw response is cached under spreadcode1 before parsing, whatever its
                    // status.
                    CacheManager.getInstance().saveNewByPageFlag("spreadcode1", jsonData);
                    JSONObject json = new JSONObject(jsonData);
                    String status = json.getString("status");
                    String jdata = json.getString("data");
                    if (status.equals("200")) {
                        if (jdata != null) {
                            String userId = "";
                            // A logged-in user is identified by the biz user id, anyone else by
                            // the guest id from getAsYouke.
                            if (LoginKeyUtil.isLogin()) {
                                userId = LoginKeyUtil.getBizUserId();
                            } else {
                                userId = LoginKeyUtil.getAsYouke();
                            }
                            // The link from data gets a userId query parameter, e.g. a link ending
                            // in /spread with user 42 becomes /spread?userId=42.
                            String url = jdata + "?userId=" + userId;
                            Log.e("url", url);
                            shareUrl = url;
                            Resources resources = SpreadActivity.this.getResources();
                            DisplayMetrics dm = resources.getDisplayMetrics();
                            int width = dm.widthPixels;//屏幕宽度

                            int boarder = getResources().getDimensionPixelSize(R.dimen.textsiz_8px);
                            int draw = SpreadActivity.this.getResources().getDimensionPixelSize(R.dimen.width_100px);
                            // The code is square and takes the screen width minus one dimension,
                            // e.g. 1080 px wide minus 150 px gives 930 by 930.
                            Bitmap mBitmap = QRCodeUtil.createQRCodeBitmap(url, width - draw, width - draw);
                            // The bare QR code is saved without the logo, under the same user id
                            // that went into the link.
                            saveFile(mBitmap, "app" + userId + ".jpg");
                            Bitmap logo = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                            logo = QRCodeUtil.getCircleBitmapByShader(logo, boarder);
                            img_code.setImageBitmap(QRCodeUtil.addLogo(mBitmap, logo));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String s) {
                ToastUtil.show(s);
            }
        };
        HashMap<String, String> params = new HashMap<>();
        httpProxy.getLoadCodeUrl(params, callback);
    }

    /**
     * Writes the bitmap into a QRCodeUtil folder on external storage and creates the folder first
     * if needed. Any exception is caught and ignored, so a failed save leaves no file and gives no
     * signal.
     */
    public void saveFile(Bitmap bm, String fileName) {
        try {
            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/QRCodeUtil");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String filePath = dir.getAbsolutePath() + File.separator + fileName;
            File myCaptureFile = new File(filePath);
            int draw = SpreadActivity.this.getResources().getDimensionPixelSize(R.dimen.width_100px);
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
            // The image is written as PNG, and Bitmap.compress ignores the quality argument for
            // PNG.
            bm.compress(Bitmap.CompressFormat.PNG, draw, bos);
            bos.flush();
            bos.close();
        } catch (Exception e) {

        }
    }
}
