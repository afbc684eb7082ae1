/*
 * Shows an image fitted to the center and, after showCrop(true), lays a square crop box over it
 * that can be dragged whole or resized from a corner; getCroppedImage cuts the box's area out of
 * the source bitmap. Drawing, touch handling and cropping each call ensureCropRect first, which
 * recomputes where the image sits in the view and centers a default box when none exists.
 * setImageBitmap or a size change empties the box so it is placed again. The box lives in view
 * coordinates and is mapped back to bitmap pixels only when cropping.
 */
package com.ellalin.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 裁剪图片：图片居中显示，上面一个正方形裁剪框，可拖动、拖四角缩放，getCroppedImage() 取框内的图
 */
public class CropImageView extends ImageView {

    private static final int HANDLE_NONE = -1;
    private static final int HANDLE_MOVE = 4;

    private final RectF mCropRect = new RectF();
    private final RectF mImageRect = new RectF();
    private final Paint mMaskPaint = new Paint();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGuidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;

    private boolean mShowCrop;
    // 正在拖的是哪个角（0 左上 1 右上 2 右下 3 左下）、还是整个框
    private int mHandle = HANDLE_NONE;
    private float mLastX, mLastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        setScaleType(ScaleType.FIT_CENTER);
        mMaskPaint.setColor(0x99000000);
        mBorderPaint.setColor(0xFFFFFFFF);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2 * mDensity);
        mGuidePaint.setColor(0x88FFFFFF);
        mGuidePaint.setStrokeWidth(1);
    }

    /**
     * 是否显示裁剪框
     */
    public void showCrop(boolean show) {
        mShowCrop = show;
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // A new bitmap empties the box so ensureCropRect centers a new one on the new image.
        mCropRect.setEmpty();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The view's size changes where the image is drawn, so the box is placed again.
        mCropRect.setEmpty();
    }

    /**
     * 裁剪框内的图片（按原图像素）；没有裁剪框时返回原图
     */
    public Bitmap getCroppedImage() {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap source = ((BitmapDrawable) drawable).getBitmap();
        // Without a visible box, or before the view is laid out, the whole source is returned.
        if (source == null || !mShowCrop || !ensureCropRect()) {
            return source;
        }
        Matrix inverse = new Matrix();
        if (!getImageMatrix().invert(inverse)) {
            return source;
        }
        RectF rect = new RectF(mCropRect);
        // The box includes padding while the image matrix does not, so padding is removed before
        // the inverse maps the box back to drawable coordinates.
        rect.offset(-getPaddingLeft(), -getPaddingTop());
        inverse.mapRect(rect);
        // 显示的 drawable 与位图尺寸可能不同（密度缩放）
        float sx = (float) source.getWidth() / drawable.getIntrinsicWidth();
        float sy = (float) source.getHeight() / drawable.getIntrinsicHeight();
        // Scales to bitmap pixels and clamps to the bitmap: with a 200-pixel bitmap drawn as a
        // 100-unit drawable, sx is 2, so a mapped box from 10 to 50 becomes pixels 20 to 100.
        int left = Math.max(0, Math.round(rect.left * sx));
        int top = Math.max(0, Math.round(rect.top * sy));
        int right = Math.min(source.getWidth(), Math.round(rect.right * sx));
        int bottom = Math.min(source.getHeight(), Math.round(rect.bottom * sy));
        if (right <= left || bottom <= top) {
            return source;
        }
        return Bitmap.createBitmap(source, left, top, right - left, bottom - top);
    }

    /**
     * 图片显示区域算好后，裁剪框默认放在图片中间
     */
    private boolean ensureCropRect() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return false;
        }
        mImageRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getImageMatrix().mapRect(mImageRect);
        mImageRect.offset(getPaddingLeft(), getPaddingTop());
        if (mCropRect.isEmpty()) {
            // The default side is 80% of the shorter displayed edge: a 500 by 300 image gets a 240
            // box at its center.
            float side = Math.min(mImageRect.width(), mImageRect.height()) * 0.8f;
            mCropRect.set(mImageRect.centerX() - side / 2, mImageRect.centerY() - side / 2,
                    mImageRect.centerX() + side / 2, mImageRect.centerY() + side / 2);
        }
        return !mCropRect.isEmpty();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mShowCrop || !ensureCropRect()) {
            return;
        }
        // 框外变暗
        canvas.drawRect(0, 0, getWidth(), mCropRect.top, mMaskPaint);
        // Together with the top strip, these strips below, left and right of the box cover
        // everything outside it without overlapping.
        canvas.drawRect(0, mCropRect.bottom, getWidth(), getHeight(), mMaskPaint);
        canvas.drawRect(0, mCropRect.top, mCropRect.left, mCropRect.bottom, mMaskPaint);
        canvas.drawRect(mCropRect.right, mCropRect.top, getWidth(), mCropRect.bottom, mMaskPaint);
        canvas.drawRect(mCropRect, mBorderPaint);
        // 拖动时显示九宫格参考线
        if (mHandle != HANDLE_NONE) {
            float w = mCropRect.width() / 3, h = mCropRect.height() / 3;
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(mCropRect.left + w * i, mCropRect.top, mCropRect.left + w * i, mCropRect.bottom, mGuidePaint);
                canvas.drawLine(mCropRect.left, mCropRect.top + h * i, mCropRect.right, mCropRect.top + h * i, mGuidePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no box shown, touches go to the normal ImageView handling.
        if (!mShowCrop || !ensureCropRect()) {
            return super.onTouchEvent(event);
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mHandle = findHandle(x, y);
                mLastX = x;
                mLastY = y;
                invalidate();
                // Returning false on a down outside the box and its corners lets the event go
                // elsewhere, and the view then gets no further events from that gesture.
                return mHandle != HANDLE_NONE;
            case MotionEvent.ACTION_MOVE:
                if (mHandle == HANDLE_MOVE) {
                    moveBy(x - mLastX, y - mLastY);
                } else if (mHandle != HANDLE_NONE) {
                    resizeTo(x, y);
                }
                mLastX = x;
                mLastY = y;
                invalidate();
                return mHandle != HANDLE_NONE;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean handled = mHandle != HANDLE_NONE;
                mHandle = HANDLE_NONE;
                invalidate();
                return handled;
        }
        return super.onTouchEvent(event);
    }

    private int findHandle(float x, float y) {
        // Each corner answers within a 24dp square around it; corners are tested first, so a touch
        // near a corner inside the box resizes instead of moving.
        float touch = 24 * mDensity;
        float[][] corners = {{mCropRect.left, mCropRect.top}, {mCropRect.right, mCropRect.top},
                {mCropRect.right, mCropRect.bottom}, {mCropRect.left, mCropRect.bottom}};
        for (int i = 0; i < corners.length; i++) {
            if (Math.abs(x - corners[i][0]) <= touch && Math.abs(y - corners[i][1]) <= touch) {
                return i;
            }
        }
        return mCropRect.contains(x, y) ? HANDLE_MOVE : HANDLE_NONE;
    }

    private void moveBy(float dx, float dy) {
        // Clamps the step so the box stays on the image: with the box left at 110, the image left
        // at 100 and dx -30, dx becomes -10.
        dx = Math.max(mImageRect.left - mCropRect.left, Math.min(dx, mImageRect.right - mCropRect.right));
        dy = Math.max(mImageRect.top - mCropRect.top, Math.min(dy, mImageRect.bottom - mCropRect.bottom));
        mCropRect.offset(dx, dy);
    }

    /**
     * 拖一个角缩放，对角不动，保持正方形且不出图片
     */
    private void resizeTo(float x, float y) {
        // The corner opposite the dragged one stays fixed; dirX and dirY point from it toward the
        // dragged corner.
        float fixedX = (mHandle == 0 || mHandle == 3) ? mCropRect.right : mCropRect.left;
        float fixedY = (mHandle == 0 || mHandle == 1) ? mCropRect.bottom : mCropRect.top;
        float dirX = (mHandle == 0 || mHandle == 3) ? -1 : 1;
        float dirY = (mHandle == 0 || mHandle == 1) ? -1 : 1;
        // The larger of the two distances sets the side, keeping the box square.
        float side = Math.max((x - fixedX) * dirX, (y - fixedY) * dirY);
        float maxX = dirX > 0 ? mImageRect.right - fixedX : fixedX - mImageRect.left;
        float maxY = dirY > 0 ? mImageRect.bottom - fixedY : fixedY - mImageRect.top;
        // Caps the side at the room left on the image, then raises it to at least 48dp unless that
        // room is smaller. Example: dragging corner 2 with the fixed corner at 100,100, the finger
        // at 250,220 and the image's right and bottom at 300 and 240 gives max(150,120)=150,
        // capped to 140.
        side = Math.min(side, Math.min(maxX, maxY));
        side = Math.max(side, Math.min(48 * mDensity, Math.min(maxX, maxY)));
        float otherX = fixedX + dirX * side;
        float otherY = fixedY + dirY * side;
        mCropRect.set(Math.min(fixedX, otherX), Math.min(fixedY, otherY), Math.max(fixedX, otherX), Math.max(fixedY, otherY));
    }
}
