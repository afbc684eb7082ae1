/*
 * Shows the signed-in user's name, avatar and a QR card code, and lets the user scan codes. A
 * signed-out user is sent to login and the screen closes before any view is bound. createCode
 * draws the code at once and may redraw it when the avatar loads. scan checks the camera
 * permission, asks for it if missing, and opens the scanner. onActivityResult then routes the
 * scanned text to an author page or a web page.
 */
package com.galmera.dailynews.ui.ydmain;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ellalin.BaseUtils.GlideUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.HttpUrl;
import com.ellalin.ui.BasicActivity;
import com.ellalin.ui.SimpleWebActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.util.QRCodeUtil;
import com.galmera.dailynews.util.StringUtils;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;
import com.yzq.zxinglibrary.encode.CodeCreator;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 描   述：我的二维码（名片），可扫一扫：名片打开作者主页，其他打开网页
 */
public class ZxingActivity extends BasicActivity {

    /**
     * This value is both the camera permission request code and the scanner's activity request
     * code, so both callbacks test it.
     */
    private static final int REQUEST_CODE_SCAN = 1;

    private ImageView iv_image_zxing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zxing);
        setBackClick();
        setBizTitle("我的二维码");
        if (!LoginKeyUtil.isLogin()) {
            UiNavigateUtil.toastLoginActivity(this);
            finish();
            return;
        }

        CircleImageView image_portrait = (CircleImageView) findViewById(R.id.image_portrait);
        TextView text_name = (TextView) findViewById(R.id.text_name);
        iv_image_zxing = (ImageView) findViewById(R.id.iv_image_zxing);
        text_name.setText(LoginKeyUtil.getUserName());
        if (!StringUtils.isEmpty(LoginKeyUtil.getUserPhoto())) {
            GlideUtil.with(LoginKeyUtil.getUserPhoto(), image_portrait);
        }
        createCode();

        findViewById(R.id.tv_zxing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scan();
            }
        });
    }

    /**
     * 名片二维码，中间放头像
     */
    private void createCode() {
        // The code text is the share prefix followed by the user's ID. The same text is used for
        // both renderings below.
        final String content = HttpUrl.ZXING_SHARE + LoginKeyUtil.getUserID();
        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.mipmap.aag);
        // A first code, with the bundled image in its center, is shown right away so the view is
        // never blank while the avatar loads.
        iv_image_zxing.setImageBitmap(CodeCreator.createQRCode(content, 400, 400, logo));
        if (StringUtils.isEmpty(LoginKeyUtil.getUserPhoto())) {
            return;
        }
        Glide.with(this).load(LoginKeyUtil.getUserPhoto()).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // Only bitmap-backed drawables are used; any other kind leaves the first code in
                // place. For a bitmap, the code is rebuilt around the avatar and then passed
                // through QRCodeUtil.addLogo with that same avatar.
                if (resource instanceof BitmapDrawable) {
                    Bitmap photo = ((BitmapDrawable) resource).getBitmap();
                    Bitmap bitmap = CodeCreator.createQRCode(content, 400, 400, photo);
                    iv_image_zxing.setImageBitmap(QRCodeUtil.addLogo(bitmap, photo));
                }
            }
        });
    }

    private void scan() {
        // Without camera permission, a request is made and this call returns.
        // onRequestPermissionsResult calls scan again once the permission is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_SCAN);
            return;
        }
        Intent intent = new Intent(this, CaptureActivity.class);
        ZxingConfig config = new ZxingConfig();
        config.setPlayBeep(true);//是否播放扫描声音
        config.setShake(true);//是否震动
        config.setDecodeBarCode(true);//是否扫描条形码
        config.setFullScreenScan(false);//是否全屏扫描
        intent.putExtra("zxingConfig", config);
        startActivityForResult(intent, REQUEST_CODE_SCAN);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, since a single permission was requested. A denial does
        // nothing further.
        if (requestCode == REQUEST_CODE_SCAN && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            scan();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled scans, other request codes and results that carry no data.
        if (requestCode != REQUEST_CODE_SCAN || resultCode != RESULT_OK || data == null) {
            return;
        }
        String content = data.getStringExtra("codedContent");
        if (StringUtils.isEmpty(content)) {
            ToastUtil.show("扫描数据为空");
            return;
        }
        if (content.contains("shareBusinessCard.html?id=")) {
            //名片：打开作者主页
            String userId = content.substring(content.indexOf("?id=") + 4);
            UiNavigateUtil.startAuthorActivity(this, userId, "", "follow");
        } else {
            if (!content.startsWith("http://plus.newsapp.example:8082")) {
                //第三方地址：不附加用户ID
            } else if (content.contains("?")) {
                content = content + "&userid=" + LoginKeyUtil.getBizUserId();
            } else {
                content = content + "?userid=" + LoginKeyUtil.getBizUserId();
            }
            Intent intent = new Intent(this, SimpleWebActivity.class);
            intent.putExtra("url", content);
            intent.putExtra("isShareClose", 0);
            startActivity(intent);
        }
    }
}
