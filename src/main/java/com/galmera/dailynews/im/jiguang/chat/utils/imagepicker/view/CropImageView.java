/*
 * Reuses the app's crop widget unchanged and adds Style, the crop-frame shape (rectangle or
 * circle) that ImagePicker stores.
 */
package com.galmera.dailynews.im.jiguang.chat.utils.imagepicker.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 选图后裁剪用的图片控件，沿用 App 的裁剪控件；Style 为裁剪框的形状
 */
public class CropImageView extends com.ellalin.widget.CropImageView {

    public enum Style {
        RECTANGLE, CIRCLE
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
