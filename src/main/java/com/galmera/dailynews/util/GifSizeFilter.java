/*
 * A Matisse picker filter that rejects GIFs that are too large in bytes or too small in pixels.
 * filter returns an IncapableCause carrying the message to show, or null to accept;
 * constraintTypes limits the filter to GIF.
 */
package com.galmera.dailynews.util;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.EnumSet;
import java.util.Set;

/**
 * Matisse 选图过滤：GIF 图片的尺寸不能太小、文件不能太大
 */
public class GifSizeFilter extends Filter {

    private final int mMinWidth;
    private final int mMinHeight;
    private final int mMaxSize;

    public GifSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        mMinWidth = minWidth;
        mMinHeight = minHeight;
        mMaxSize = maxSizeInBytes;
    }

    @Override
    protected Set<MimeType> constraintTypes() {
        return EnumSet.of(MimeType.GIF);
    }

    @Override
    public IncapableCause filter(Context context, Item item) {
        if (!item.isGif()) {
            return null;
        }
        if (item.size > mMaxSize) {
            // The limit in the message is computed with integer division, so the figure shown is
            // truncated.
            return new IncapableCause("GIF 图片不能超过 " + mMaxSize / (K * K) + "M");
        }
        if (item.path != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the image bounds are decoded, so no pixel memory is allocated.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(item.path, options);
            // When decoding fails outWidth is not positive and the item is accepted; with a
            // 320x320 minimum, a 300x400 GIF is rejected for its width.
            if (options.outWidth > 0 && (options.outWidth < mMinWidth || options.outHeight < mMinHeight)) {
                return new IncapableCause("GIF 图片尺寸不能小于 " + mMinWidth + "x" + mMinHeight);
            }
        }
        return null;
    }
}
