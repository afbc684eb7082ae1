/*
 * Checks what the card screen, ZxingActivity, does with QR codes for a logged-in user. The @Before
 * step stores a user id and name in the app's preferences, grants the camera permission and opens
 * the screen, and @After removes both keys. One test decodes the QR bitmap the screen renders and
 * scans its text; the other scans arbitrary URLs. scan drives the round trip through the scanner
 * activity and returns the intent of whatever screen the card opens next.
 */
package com.galmera.dailynews.ui.ydmain;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.ui.SimpleWebActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.TestApp;
import com.galmera.dailynews.author.AuthorHomeActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * NATIVE graphics mode makes Robolectric draw real bitmap pixels, which decode needs in order to
 * read the rendered QR image.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZxingActivityTest {

    /**
     * Opened fresh for each test in openMyCard and reused by scan for every scan within that test.
     */
    private ZxingActivity card;

    @Before
    public void openMyCard() {
        PreferenceHelper.setParam(LoginKeyUtil.LOGIN_USER_ID, "u-1");
        PreferenceHelper.setParam(LoginKeyUtil.LOGIN_USER_NAME, "小明");
        // Granted before the screen opens, so the permission is already held when the card and the
        // scanner start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        card = Robolectric.buildActivity(ZxingActivity.class).setup().get();
    }

    /** The app keeps its preferences in a static that outlives a test: leave them as found. */
    @After
    public void logOut() {
        PreferenceHelper.removePreference(LoginKeyUtil.LOGIN_USER_ID);
        PreferenceHelper.removePreference(LoginKeyUtil.LOGIN_USER_NAME);
    }

    // Job 30: my card's code leads to my home page: scanning it opens the author page of the user it names
    @Test
    public void scanningMyCardOpensMyAuthorPage() throws Exception {
        Bitmap code = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.iv_image_zxing)).getDrawable()).getBitmap();
        String content = decode(code);
        // The code holds the share URL ending with the stored id u-1; that id is what ties the
        // card to its owner.
        assertEquals("http://share.example/fushun/hotnews/code/shareBusinessCard.html?id=u-1", content);

        Intent opened = scan(content);
        assertEquals(AuthorHomeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("u-1", opened.getStringExtra("userId"));
    }

    // Job 30, any other code: it opens as a web page; only the app's own plus.newsapp.example:8082 pages get the user's id added
    @Test
    public void otherCodesOpenAsWebPages() {
        Intent plain = scan("http://news.example/a");
        assertEquals(SimpleWebActivity.class.getName(), plain.getComponent().getClassName());
        assertEquals("http://news.example/a", plain.getStringExtra("url"));
        // Example: the first URL has no query, so ?userid=u-1 is appended to it; the second
        // already has ?x=1, so the id is joined with &.
        assertEquals("http://plus.newsapp.example:8082/a?userid=u-1", scan("http://plus.newsapp.example:8082/a").getStringExtra("url"));
        assertEquals("http://plus.newsapp.example:8082/a?x=1&userid=u-1", scan("http://plus.newsapp.example:8082/a?x=1").getStringExtra("url"));
    }

    /** Taps 扫一扫, lets the scanner read that code, hands its result back and returns the screen opened then. */
    private Intent scan(String code) {
        // Queued before the tap so that the CaptureActivity built below returns this text as its
        // result.
        CaptureActivity.nextResult(code);
        card.findViewById(R.id.tv_zxing).performClick();
        // The card starts the scanner for a result, and that same intent is used to build
        // CaptureActivity so the result comes from the scanner's own setup.
        Intent toScanner = shadowOf(card).getNextStartedActivityForResult().intent;
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, toScanner).setup().get();
        // Feeds the scanner's result code and data back into the card as the platform would.
        // Idling the main looper afterwards lets the card's handling run before the next started
        // activity is read.
        shadowOf(card).receiveResult(toScanner, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(card).getNextStartedActivity();
    }

    /**
     * Copies the bitmap's ARGB pixels row by row, with a stride equal to the width, and wraps them
     * as a luminance source. It binarizes them with HybridBinarizer and asks ZXing's QR reader for
     * the text. A bitmap without a readable code makes the reader throw, which fails the calling
     * test.
     */
    private static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
