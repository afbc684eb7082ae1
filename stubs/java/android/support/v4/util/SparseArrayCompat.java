/*
 * Only this subset of the library's methods exists; append and delete do not.
 */
package android.support.v4.util;

import android.util.SparseArray;

/** Stand-in for the support SparseArrayCompat (not served here): int-keyed values, kept in the framework SparseArray. */
public class SparseArrayCompat<E> {
    private final SparseArray<E> items = new SparseArray<>();

    public SparseArrayCompat() {
    }

    public void put(int key, E value) {
        items.put(key, value);
    }

    public E get(int key) {
        return items.get(key);
    }

    public void remove(int key) {
        items.remove(key);
    }

    public int size() {
        return items.size();
    }

    public int keyAt(int index) {
        return items.keyAt(index);
    }

    public E valueAt(int index) {
        return items.valueAt(index);
    }

    public int indexOfKey(int key) {
        return items.indexOfKey(key);
    }

    public void clear() {
        items.clear();
    }
}
