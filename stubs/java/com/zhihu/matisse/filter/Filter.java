package com.zhihu.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

/** Stand-in for Matisse's Filter (not served here): a rule that keeps a file from being picked. */
public abstract class Filter {

    /** Bytes in a kilobyte, for size limits such as {@code 300 * K * K}. */
    public static final int K = 1024;

    /** The types this filter is for. */
    protected abstract Set<MimeType> constraintTypes();

    /** Returns why the item cannot be picked, or null when it may be. */
    public abstract IncapableCause filter(Context context, Item item);
}
