package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Stand-in for the Banner library (not served here): the app's way of showing one banner image. */
public abstract class ImageLoader {

    /** Shows the image at path (whatever the app put in the banner's list: url, resource id ...). */
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    /** The view one page shows its image in. */
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
