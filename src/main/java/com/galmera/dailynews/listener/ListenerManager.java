/*
 * Process-wide dispatcher for push events, with one slot for the new-notice listener, one for
 * recent-service changes, and registration lists for normal-message and danmu listeners. Each
 * notify method calls whatever is registered at that moment and does nothing when none is.
 * Emergent messages go to every registered object, across all slots, that also implements
 * EmergentInterface.
 */
package com.galmera.dailynews.listener;

import com.galmera.dailynews.interfaces.EmergentInterface;
import com.galmera.dailynews.interfaces.MessageInterface;
import com.galmera.dailynews.interfaces.NormalMsgInterface;
import com.galmera.dailynews.interfaces.RecentServiceInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息、弹幕、最近服务变化的分发
 */
public class ListenerManager {
    private static ListenerManager instance;

    private MessageInterface messageInterface;
    private RecentServiceInterface recentServiceInterface;
    private final List<NormalMsgInterface> normalMsgListeners = new ArrayList<>();
    private final List<MessageInterface> danmuListeners = new ArrayList<>();

    private ListenerManager() {
    }

    /**
     * Synchronized on the class, so concurrent first calls create one instance.
     */
    public static synchronized ListenerManager getInstance() {
        if (instance == null) {
            instance = new ListenerManager();
        }
        return instance;
    }

    /**
     * 新通知（首页的消息提示）
     */
    public void setMessageInterfaceListener(MessageInterface listener) {
        messageInterface = listener;
    }

    public void unRegisterMessageInterfaceListener(MessageInterface listener) {
        // Clears only when the caller still owns the slot, so a screen leaving late can't drop a
        // newer screen's listener.
        if (messageInterface == listener) {
            messageInterface = null;
        }
    }

    public void notifyMsg(String title, String message) {
        if (messageInterface != null) {
            messageInterface.onReceive(title, message);
        }
    }

    /**
     * 普通推送消息（列表的“有更新”提示）
     */
    public void registerNormalMsgListener(NormalMsgInterface listener) {
        // Null and duplicate registrations are ignored, so each listener is called once per event.
        if (listener != null && !normalMsgListeners.contains(listener)) {
            normalMsgListeners.add(listener);
        }
    }

    public void unRegisterNormalMsgListener(NormalMsgInterface listener) {
        normalMsgListeners.remove(listener);
    }

    public void notifyNormalMsg(String msg, String content) {
        // Iterates a copy so a listener may unregister itself during the callback without a
        // ConcurrentModificationException.
        for (NormalMsgInterface listener : new ArrayList<>(normalMsgListeners)) {
            listener.onReceiveNormal(msg, content);
        }
    }

    /**
     * 节目评论弹幕
     */
    public void registerDanmuListener(MessageInterface listener) {
        if (listener != null && !danmuListeners.contains(listener)) {
            danmuListeners.add(listener);
        }
    }

    public void unRegisterDanmuListener(MessageInterface listener) {
        danmuListeners.remove(listener);
    }

    public void notifyDanmu(String msg, String content) {
        for (MessageInterface listener : new ArrayList<>(danmuListeners)) {
            listener.onReceive(msg, content);
        }
    }

    /**
     * 紧急消息（快讯）：交给已登记的监听者中实现了 EmergentInterface 的
     */
    public void notifyEmergentMsg(String title, String content) {
        List<Object> listeners = new ArrayList<>();
        // A null slot is harmless because instanceof is false for null; an object held in more
        // than one place is called once per place.
        listeners.add(messageInterface);
        listeners.addAll(normalMsgListeners);
        listeners.addAll(danmuListeners);
        for (Object listener : listeners) {
            if (listener instanceof EmergentInterface) {
                ((EmergentInterface) listener).onReceiveEmergent(title, content);
            }
        }
    }

    /**
     * 最近使用的服务
     */
    public void setRecentServiceChangeListenner(RecentServiceInterface listener) {
        recentServiceInterface = listener;
    }

    public void recentServiceChanged() {
        if (recentServiceInterface != null) {
            recentServiceInterface.recentServiceChange();
        }
    }
}
