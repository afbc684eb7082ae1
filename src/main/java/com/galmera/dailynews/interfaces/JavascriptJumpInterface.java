/*
 * Bridge object exposed to web page script so a page can open a native detail screen for a news
 * id, started from the Context given at construction.
 */
package com.galmera.dailynews.interfaces;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.galmera.dailynews.content.NewDetailActivity;
import com.galmera.dailynews.video.NewsPlayerActivity;

/**
 * 跳转详情接口
 **/
public class JavascriptJumpInterface {
    private Context context;

    public JavascriptJumpInterface(Context context) {
        this.context = context;
    }

    /**
     * The annotation is what makes this method callable from page script on Android 4.2 and later.
     */
    @JavascriptInterface
    public void startDetailActivity(String newid, boolean isVideo) {
        // Video items open the player screen and all others open the article screen, and both pass
        // the id under the same extra key "ID".
        if (isVideo) {
            Intent intent = new Intent(context, NewsPlayerActivity.class);
            intent.putExtra("ID", newid);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, NewDetailActivity.class);
            intent.putExtra("ID", newid);
            context.startActivity(intent);
        }
    }
}
