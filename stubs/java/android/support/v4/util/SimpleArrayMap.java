/*
 * Keeps keys and values in two parallel lists at matching indexes, found by a linear
 * Objects.equals scan, so lookups take time in the number of entries and indexes follow insertion
 * order; the support class keeps entries sorted by key hash and finds them by binary search, so
 * keyAt, valueAt and removeAt see a different order there.
 */
package android.support.v4.util;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

/** Stand-in for the support SimpleArrayMap (not served here; Glide and material-dialogs use it): a map kept in two parallel lists. */
public class SimpleArrayMap<K, V> {
    private final ArrayList<K> keys = new ArrayList<>();
    private final ArrayList<V> values = new ArrayList<>();

    public SimpleArrayMap() {
    }

    public int indexOfKey(Object key) {
        for (int i = 0; i < keys.size(); i++) {
            if (Objects.equals(keys.get(i), key)) {
                return i;
            }
        }
        return -1;
    }

    public boolean containsKey(Object key) {
        return indexOfKey(key) >= 0;
    }

    public boolean containsValue(Object value) {
        return values.contains(value);
    }

    public V get(Object key) {
        int index = indexOfKey(key);
        return index >= 0 ? values.get(index) : null;
    }

    public K keyAt(int index) {
        return keys.get(index);
    }

    public V valueAt(int index) {
        return values.get(index);
    }

    public V setValueAt(int index, V value) {
        return values.set(index, value);
    }

    public V put(K key, V value) {
        int index = indexOfKey(key);
        if (index >= 0) {
            return values.set(index, value);
        }
        keys.add(key);
        values.add(value);
        return null;
    }

    public void putAll(SimpleArrayMap<? extends K, ? extends V> array) {
        for (int i = 0; i < array.size(); i++) {
            put(array.keyAt(i), array.valueAt(i));
        }
    }

    public V remove(Object key) {
        int index = indexOfKey(key);
        return index >= 0 ? removeAt(index) : null;
    }

    public V removeAt(int index) {
        keys.remove(index);
        return values.remove(index);
    }

    public void clear() {
        keys.clear();
        values.clear();
    }

    public int size() {
        return keys.size();
    }

    public boolean isEmpty() {
        return keys.isEmpty();
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object instanceof SimpleArrayMap) {
            SimpleArrayMap<?, ?> other = (SimpleArrayMap<?, ?>) object;
            if (other.size() != size()) {
                return false;
            }
            for (int i = 0; i < size(); i++) {
                int at = other.indexOfKey(keyAt(i));
                if (at < 0 || !Objects.equals(valueAt(i), other.valueAt(at))) {
                    return false;
                }
            }
            return true;
        }
        if (object instanceof Map) {
            Map<?, ?> other = (Map<?, ?>) object;
            if (other.size() != size()) {
                return false;
            }
            for (int i = 0; i < size(); i++) {
                if (!other.containsKey(keyAt(i)) || !Objects.equals(valueAt(i), other.get(keyAt(i)))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        for (int i = 0; i < size(); i++) {
            hash += Objects.hashCode(keyAt(i)) ^ Objects.hashCode(valueAt(i));
        }
        return hash;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("{");
        for (int i = 0; i < size(); i++) {
            text.append(i > 0 ? ", " : "").append(keyAt(i)).append('=').append(valueAt(i));
        }
        return text.append('}').toString();
    }
}
