package cn.zensaro.biz.sync.handler;

import java.util.List;

import cn.jpush.im.api.BasicCallback;
import cn.zensaro.biz.sync.proto.message.SyncEvent;

/**
 * Handles one kind of synced events: first reads them (handleEvents), then fetches and keeps what they change
 * (loadData), telling the callback when done.
 */
public abstract class BaseEventHandler {
    /** True when the server asks for a full reload (the events then only say what to reload). */
    protected boolean fromServer;

    protected abstract void handleEvents(String extra, List<SyncEvent> events, int reason);

    protected abstract void loadData(List<SyncEvent> events, BasicCallback callback);
}
