/*
 * Process-wide holder for the chat image picker's settings, created lazily by getInstance and
 * filled in through setters. Until a setter changes them, the camera entry and cropping are on, up
 * to 9 images can be picked, and the crop uses a 280×280 rectangle frame with 800×800 output.
 */
package com.galmera.dailynews.im.jiguang.chat.utils.imagepicker;

import com.galmera.dailynews.im.jiguang.chat.utils.imagepicker.view.CropImageView;

/**
 * 聊天选图的配置（App 启动时设置）
 */
public class ImagePicker {
    private static ImagePicker mInstance;

    private GlideImageLoader imageLoader;
    private boolean showCamera = true;
    private boolean crop = true;
    private boolean isSaveRectangle = false;
    private int selectLimit = 9;
    /**
     * Crop shape, RECTANGLE or CIRCLE from CropImageView.Style.
     */
    private CropImageView.Style style = CropImageView.Style.RECTANGLE;
    private int focusWidth = 280;
    private int focusHeight = 280;
    private int outPutX = 800;
    private int outPutY = 800;

    private ImagePicker() {
    }

    public static ImagePicker getInstance() {
        // The outer null check skips locking once the instance exists; the inner check under the
        // class lock keeps two first callers from each creating one.
        if (mInstance == null) {
            synchronized (ImagePicker.class) {
                if (mInstance == null) {
                    mInstance = new ImagePicker();
                }
            }
        }
        return mInstance;
    }

    public void setImageLoader(GlideImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public void setSaveRectangle(boolean isSaveRectangle) {
        this.isSaveRectangle = isSaveRectangle;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public void setStyle(CropImageView.Style style) {
        this.style = style;
    }

    public void setFocusWidth(int focusWidth) {
        this.focusWidth = focusWidth;
    }

    public void setFocusHeight(int focusHeight) {
        this.focusHeight = focusHeight;
    }

    public void setOutPutX(int outPutX) {
        this.outPutX = outPutX;
    }

    public void setOutPutY(int outPutY) {
        this.outPutY = outPutY;
    }
}
