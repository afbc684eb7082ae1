package com.zhihu.matisse.internal.entity;

/** Stand-in for Matisse's IncapableCause (not served here): why a file cannot be picked, told to the user. */
public class IncapableCause {

    public final String message;

    public IncapableCause(String message) {
        this.message = message;
    }
}
