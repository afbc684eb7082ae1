package com.sendtion.xrichtext;

import android.content.Context;

import com.bumptech.glide.Glide;

/** Stand-in for XRichText's generated GlideApp (not served here): Glide.with(...) with the generated API's chains. */
public final class GlideApp {

    private GlideApp() {
    }

    public static GlideRequests with(Context context) {
        return new GlideRequests(Glide.with(context));
    }
}
