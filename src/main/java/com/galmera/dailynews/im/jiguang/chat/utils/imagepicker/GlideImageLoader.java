/*
 * Loads a local image file at path into imageView through Glide, resized to width×height, and
 * shows def_bg while loading and when the file can't be decoded.
 */
package com.galmera.dailynews.im.jiguang.chat.utils.imagepicker;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galmera.dailynews.R;

import java.io.File;

/**
 * 选图界面用 Glide 加载本地图片
 */
public class GlideImageLoader {

    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        Glide.with(activity)
                .load(new File(path))
                .apply(new RequestOptions().override(width, height).placeholder(R.mipmap.def_bg).error(R.mipmap.def_bg))
                .into(imageView);
    }
}
