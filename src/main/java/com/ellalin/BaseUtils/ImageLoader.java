/*
 * Lazily created singleton that shows an image URL in a Fresco SimpleDraweeView.
 */
package com.ellalin.BaseUtils;

import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Fresco 图片加载（IM 头像、电话本分组图标）
 */
public class ImageLoader {

    private static ImageLoader instance;

    private ImageLoader() {
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void disPlayImage(SimpleDraweeView view, String url) {
        view.setImageURI(Uri.parse(url));
    }
}
