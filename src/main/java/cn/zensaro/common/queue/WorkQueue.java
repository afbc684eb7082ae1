package cn.zensaro.common.queue;

import java.util.LinkedList;

/**
 * A first-in first-out queue of pending work, safe to share between threads; size tells how much is waiting.
 */
public class WorkQueue {
    public volatile int size;
    private final LinkedList<Object> items = new LinkedList<Object>();

    public synchronized void offer(Object item) {
        items.addLast(item);
        size = items.size();
    }

    /** The oldest item, taken out of the queue; null when empty. */
    public synchronized Object poll() {
        Object item = items.pollFirst();
        size = items.size();
        return item;
    }

    public synchronized boolean hasNext() {
        return !items.isEmpty();
    }

    public synchronized void clear() {
        items.clear();
        size = 0;
    }
}
