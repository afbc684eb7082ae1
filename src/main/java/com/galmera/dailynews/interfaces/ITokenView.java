/*
 * Callback pair for a token request: the token string on success, a message on failure.
 */
package com.galmera.dailynews.interfaces;

public interface ITokenView {
    void getTokenSuccess(String data);
    void getTokenFail(String msg);
}
