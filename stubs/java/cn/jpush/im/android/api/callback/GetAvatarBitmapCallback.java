package cn.jpush.im.android.api.callback;

import android.graphics.Bitmap;

import cn.jpush.im.api.BasicCallback;

/** Stand-in for JMessage's GetAvatarBitmapCallback (not served here): a BasicCallback that also carries its result. */
public abstract class GetAvatarBitmapCallback extends BasicCallback {
    public GetAvatarBitmapCallback() {
    }

    public GetAvatarBitmapCallback(boolean isRunInUIThread) {
        super(isRunInUIThread);
    }

    @Override
    public void gotResult(int responseCode, String responseMessage) {
        gotResult(responseCode, responseMessage, null);
    }

    public abstract void gotResult(int responseCode, String responseMessage, Bitmap avatarBitmap);
}
