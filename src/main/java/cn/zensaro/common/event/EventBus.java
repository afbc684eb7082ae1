package cn.zensaro.common.event;

import cn.jpush.im.android.api.model.ImStore;

/**
 * The SDK's event bus: hands every IM event to the receivers registered with JMessageClient.registerEventReceiver.
 */
public class EventBus {
    private static final EventBus INSTANCE = new EventBus();

    private EventBus() {
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        ImStore.post(event);
    }
}
