/*
 * Draws a tap animation on its own canvas: launch adds a burst of Emoji records with random upward
 * velocities and starts the redraw loop, and onDraw places each one by elapsed time, drops it
 * after its lifetime and keeps requesting frames while hasAnimation is true. mComboCount and
 * mLastLaunchTime, shared by launch, onDraw and hasAnimation, decide whether a tap continues a
 * combo and whether the count is drawn. A Provider must be set first, or launch does nothing.
 */
package com.ellalin.widget.like;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * 点赞连击动画：每次 launch 从点击处向上喷出一把表情，并在上方显示连击数和等级文字
 */
public class SuperLikeLayout extends View {

    // 每次喷出的表情个数
    private static final int EMOJI_COUNT = 6;
    // 表情飞行时长
    private static final long EMOJI_DURATION = 800;
    // 连击数字在最后一次点击后停留的时长，期间再点算连击
    private static final long COMBO_DURATION = 800;
    // 连击数到这些值升一级
    private static final int[] LEVEL_STEPS = {20, 40};

    private BitmapProvider.Provider mProvider;
    private final List<Emoji> mEmojis = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Random mRandom = new Random();
    private final RectF mRect = new RectF();
    private final float mDensity;

    private int mComboCount;
    private long mLastLaunchTime;
    private float mLaunchX, mLaunchY;

    public SuperLikeLayout(Context context) {
        this(context, null);
    }

    public SuperLikeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
    }

    public void setProvider(BitmapProvider.Provider provider) {
        mProvider = provider;
    }

    /**
     * 动画是否还在进行（连击中）
     */
    public boolean hasAnimation() {
        // True while any emoji is still flying or less than 800ms has passed since the last tap.
        return !mEmojis.isEmpty() || (mComboCount > 0 && now() - mLastLaunchTime < COMBO_DURATION);
    }

    /**
     * 在 (x, y) 处放一次点赞动画
     */
    public void launch(int x, int y) {
        if (mProvider == null) {
            return;
        }
        long now = now();
        // A tap after everything has ended starts the count over at 1.
        if (!hasAnimation()) {
            mComboCount = 0;
        }
        mComboCount++;
        mLastLaunchTime = now;
        mLaunchX = x;
        mLaunchY = y;
        for (int i = 0; i < EMOJI_COUNT; i++) {
            Bitmap bitmap = mProvider.getRandomBitmap();
            if (bitmap == null) {
                continue;
            }
            // 向上方 -150° ~ -30° 扇形散开
            double angle = Math.toRadians(-150 + mRandom.nextInt(121));
            // 0.5 to 1.0 dp per ms; with angle -90° the velocity is straight up, since screen y
            // grows downward.
            float speed = (0.5f + mRandom.nextFloat() * 0.5f) * mDensity; // px/ms
            mEmojis.add(new Emoji(bitmap, x, y, (float) Math.cos(angle) * speed, (float) Math.sin(angle) * speed, now));
        }
        postInvalidateOnAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = now();
        float size = 32 * mDensity;
        float gravity = 0.0015f * mDensity; // px/ms²
        Iterator<Emoji> iterator = mEmojis.iterator();
        while (iterator.hasNext()) {
            Emoji emoji = iterator.next();
            // Positions are computed from the start time, not stepped per frame, so a slow frame
            // does not change the path.
            long t = now - emoji.startTime;
            if (t >= EMOJI_DURATION) {
                iterator.remove();
                continue;
            }
            float fraction = (float) t / EMOJI_DURATION;
            float cx = emoji.x + emoji.vx * t;
            // Constant downward acceleration bends the path: at density 1 with vy -1 px/ms, after
            // 400ms cy is y - 400 + 120 = y - 280.
            float cy = emoji.y + emoji.vy * t + 0.5f * gravity * t * t;
            // Grows from 60% to 100% of 32dp while alpha falls from 255 to 0.
            float half = size * (0.6f + 0.4f * fraction) / 2;
            mRect.set(cx - half, cy - half, cx + half, cy + half);
            mPaint.setAlpha((int) (255 * (1 - fraction)));
            canvas.drawBitmap(emoji.bitmap, null, mRect, mPaint);
        }
        mPaint.setAlpha(255);
        if (mComboCount > 0 && now - mLastLaunchTime < COMBO_DURATION) {
            drawCombo(canvas);
        }
        if (hasAnimation()) {
            postInvalidateOnAnimation();
        }
    }

    /**
     * 点击处上方画连击数字和等级文字
     */
    private void drawCombo(Canvas canvas) {
        // Digits are 24dp high, starting 24dp left of the tap and 72dp above it.
        float height = 24 * mDensity;
        float left = mLaunchX - height;
        float top = mLaunchY - height * 3;
        String number = String.valueOf(mComboCount);
        for (int i = 0; i < number.length(); i++) {
            // Each decimal digit of the count picks its number image by value 0 to 9.
            Bitmap digit = mProvider.getNumberBitmap(number.charAt(i) - '0');
            if (digit == null) {
                continue;
            }
            // Width keeps the image's aspect ratio at the fixed height.
            float width = height * digit.getWidth() / digit.getHeight();
            mRect.set(left, top, left + width, top + height);
            canvas.drawBitmap(digit, null, mRect, mPaint);
            left += width;
        }
        int level = 0;
        // Counts the thresholds reached: below 20 gives level 0, 20 to 39 gives 1, 40 or more
        // gives 2.
        while (level < LEVEL_STEPS.length && mComboCount >= LEVEL_STEPS[level]) {
            level++;
        }
        Bitmap word = mProvider.getLevelBitmap(level);
        if (word != null) {
            float width = height * word.getWidth() / word.getHeight();
            // The level word follows the last digit after a 4dp gap.
            left += 4 * mDensity;
            mRect.set(left, top, left + width, top + height);
            canvas.drawBitmap(word, null, mRect, mPaint);
        }
    }

    private static long now() {
        return AnimationUtils.currentAnimationTimeMillis();
    }

    private static class Emoji {
        final Bitmap bitmap;
        final float x, y;
        final float vx, vy;
        final long startTime;

        Emoji(Bitmap bitmap, float x, float y, float vx, float vy, long startTime) {
            this.bitmap = bitmap;
            this.x = x;
            this.y = y;
            this.vx = vx;
            this.vy = vy;
            this.startTime = startTime;
        }
    }
}
