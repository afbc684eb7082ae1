package com.zhihu.matisse.internal.entity;

import android.net.Uri;

import com.zhihu.matisse.MimeType;

/** Stand-in for Matisse's Item (not served here): one file the picker offers, as its filters see it. */
public class Item {

    public final Uri uri;
    public final String path;
    public final String mimeType;
    /** Size in bytes. */
    public final long size;

    public Item(Uri uri, String path, String mimeType, long size) {
        this.uri = uri;
        this.path = path;
        this.mimeType = mimeType;
        this.size = size;
    }

    public boolean isGif() {
        return MimeType.GIF.toString().equals(mimeType);
    }
}
