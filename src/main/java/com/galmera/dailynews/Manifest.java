/*
 * Declares a constant holding a custom permission name string.
 */
package com.galmera.dailynews;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.galmera.dailynews.fs.permission.JPUSH_MESSAGE";
    }
}
