/*
 * Plugs Glide into the banner widget, which hands each page's ImageView and its source object to
 * displayImage.
 */
package com.galmera.dailynews.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner 的图片加载：网络地址、本地文件或资源 id，用 Glide 加载
 */
public class BannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // CENTER_CROP fills the page and cuts off whatever overflows.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Loading with the application context ties the request to the app rather than to the
        // passed context.
        Glide.with(context.getApplicationContext()).load(path).into(imageView);
    }
}
