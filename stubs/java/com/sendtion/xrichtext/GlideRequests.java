package com.sendtion.xrichtext;

import android.graphics.Bitmap;

import com.bumptech.glide.RequestManager;

/** Stand-in for XRichText's generated GlideRequests (not served here): Glide's request manager for a context. */
public class GlideRequests {

    private final RequestManager requestManager;

    GlideRequests(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    public GlideRequest<Bitmap> asBitmap() {
        return new GlideRequest<>(Bitmap.class, requestManager.asBitmap());
    }
}
