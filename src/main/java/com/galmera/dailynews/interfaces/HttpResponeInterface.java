/*
 * Callback with no arguments, invoked to signal that a request succeeded.
 */
package com.galmera.dailynews.interfaces;

/**
 * 请求成功的回调
 */
public interface HttpResponeInterface {
    void success();
}
