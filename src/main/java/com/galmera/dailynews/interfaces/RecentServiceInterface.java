/*
 * Signals that the recent-services list changed; ListenerManager holds one such listener.
 */
package com.galmera.dailynews.interfaces;

/**
 * 最近使用的服务有变化
 */
public interface RecentServiceInterface {
    void recentServiceChange();
}
