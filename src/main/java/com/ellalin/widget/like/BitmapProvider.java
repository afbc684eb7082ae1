/*
 * Gives the like animation its bitmaps through the Provider interface: Builder collects three
 * arrays of drawable resource ids, and build returns a DefaultProvider that picks ids from them
 * and decodes each id at most once into a shared cache. A null or missing array makes the matching
 * getter return null instead of failing.
 */
package com.ellalin.widget.like;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import java.util.Random;

/**
 * 点赞动画用到的图片：随机表情、连击数字 0-9、等级文字
 */
public class BitmapProvider {

    public interface Provider {

        /**
         * 随机一个表情
         */
        Bitmap getRandomBitmap();

        /**
         * 数字 0-9 的图片
         */
        Bitmap getNumberBitmap(int number);

        /**
         * 第 level 级（从 0 开始）的文字图片
         */
        Bitmap getLevelBitmap(int level);
    }

    public static class Builder {

        private final Context context;
        private int[] drawableArray;
        private int[] numberDrawableArray;
        private int[] levelDrawableArray;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 表情图片资源
         */
        public Builder setDrawableArray(int[] drawableArray) {
            this.drawableArray = drawableArray;
            return this;
        }

        /**
         * 数字 0-9 图片资源
         */
        public Builder setNumberDrawableArray(int[] numberDrawableArray) {
            this.numberDrawableArray = numberDrawableArray;
            return this;
        }

        /**
         * 等级文字图片资源
         */
        public Builder setLevelDrawableArray(int[] levelDrawableArray) {
            this.levelDrawableArray = levelDrawableArray;
            return this;
        }

        public Provider build() {
            // Arrays that were never set are passed as null.
            return new DefaultProvider(context.getResources(), drawableArray, numberDrawableArray, levelDrawableArray);
        }
    }

    private static class DefaultProvider implements Provider {

        private final Resources resources;
        private final int[] drawableArray;
        private final int[] numberDrawableArray;
        private final int[] levelDrawableArray;
        // 解码过的图片，按资源 id 缓存
        private final SparseArray<Bitmap> cache = new SparseArray<>();
        private final Random random = new Random();

        DefaultProvider(Resources resources, int[] drawableArray, int[] numberDrawableArray, int[] levelDrawableArray) {
            this.resources = resources;
            this.drawableArray = drawableArray;
            this.numberDrawableArray = numberDrawableArray;
            this.levelDrawableArray = levelDrawableArray;
        }

        @Override
        public Bitmap getRandomBitmap() {
            // An empty or missing array gives null, which SuperLikeLayout.launch skips.
            if (drawableArray == null || drawableArray.length == 0) {
                return null;
            }
            // Each call draws an index uniformly from the whole array.
            return getBitmap(drawableArray[random.nextInt(drawableArray.length)]);
        }

        @Override
        public Bitmap getNumberBitmap(int number) {
            // Only 0 to length-1 are served; other numbers return null.
            if (numberDrawableArray == null || number < 0 || number >= numberDrawableArray.length) {
                return null;
            }
            return getBitmap(numberDrawableArray[number]);
        }

        @Override
        public Bitmap getLevelBitmap(int level) {
            if (levelDrawableArray == null || levelDrawableArray.length == 0) {
                return null;
            }
            // Levels are clamped into the array: with three entries, level 5 uses index 2 and
            // level -1 uses index 0.
            return getBitmap(levelDrawableArray[Math.max(0, Math.min(level, levelDrawableArray.length - 1))]);
        }

        private Bitmap getBitmap(int resId) {
            // Bitmaps stay in the cache for the provider's lifetime, so the same id listed in two
            // arrays returns the same Bitmap object.
            Bitmap bitmap = cache.get(resId);
            if (bitmap == null) {
                // decodeResource returns null for resources it cannot decode as an image file.
                bitmap = BitmapFactory.decodeResource(resources, resId);
                if (bitmap == null) {
                    // 不是位图资源（如 xml 图形），画到位图上
                    Drawable drawable = resources.getDrawable(resId);
                    // At least 1 pixel each way, since drawables without a fixed size report -1
                    // and createBitmap rejects sizes below 1.
                    int w = Math.max(1, drawable.getIntrinsicWidth());
                    int h = Math.max(1, drawable.getIntrinsicHeight());
                    bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                    drawable.setBounds(0, 0, w, h);
                    drawable.draw(new Canvas(bitmap));
                }
                cache.put(resId, bitmap);
            }
            return bitmap;
        }
    }
}
