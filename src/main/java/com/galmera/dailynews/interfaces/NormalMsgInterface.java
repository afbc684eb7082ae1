/*
 * Callback for a normal push message; ListenerManager.notifyNormalMsg passes each message to every
 * registered one.
 */
package com.galmera.dailynews.interfaces;

/**
 * 收到普通推送消息
 */
public interface NormalMsgInterface {
    void onReceiveNormal(String msg, String content);
}
