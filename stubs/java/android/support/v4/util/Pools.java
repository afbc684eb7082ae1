package android.support.v4.util;

/** Stand-in for the support Pools (not served here; Glide and Fresco use it): small object pools backed by an array. */
public final class Pools {

    private Pools() {
    }

    /** A pool of reusable objects. */
    public interface Pool<T> {

        /** Returns a pooled object, or null when the pool is empty. */
        T acquire();

        /** Gives an object back; returns false when the pool is full. */
        boolean release(T instance);
    }

    /** A pool for one thread. */
    public static class SimplePool<T> implements Pool<T> {
        private final Object[] pool;
        private int size;

        public SimplePool(int maxPoolSize) {
            pool = new Object[maxPoolSize];
        }

        @Override
        @SuppressWarnings("unchecked")
        public T acquire() {
            if (size == 0) {
                return null;
            }
            size--;
            T instance = (T) pool[size];
            pool[size] = null;
            return instance;
        }

        @Override
        public boolean release(T instance) {
            if (size == pool.length) {
                return false;
            }
            pool[size++] = instance;
            return true;
        }
    }

    /** A pool that several threads may share. */
    public static class SynchronizedPool<T> extends SimplePool<T> {
        private final Object lock = new Object();

        public SynchronizedPool(int maxPoolSize) {
            super(maxPoolSize);
        }

        @Override
        public T acquire() {
            synchronized (lock) {
                return super.acquire();
            }
        }

        @Override
        public boolean release(T instance) {
            synchronized (lock) {
                return super.release(instance);
            }
        }
    }
}
