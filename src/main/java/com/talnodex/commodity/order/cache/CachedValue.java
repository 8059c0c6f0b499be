/*
 * Wraps one key in the shared CacheManager store as a typed value; subclasses supply what is
 * returned when nothing is stored.
 */
package com.talnodex.commodity.order.cache;

import com.talnodex.data.CacheManager;

public abstract class CachedValue<T> {
    protected CacheManager store;
    private String key;

    public CachedValue(String key) {
        this.key = key;
        store = CacheManager.getInstance();
    }

    public abstract T createDefault();

    public void save(T data) {
        store.put(key, data);
    }

    /**
     * The stored object is cast unchecked, so a wrong type fails at the caller. A missing entry
     * yields createDefault, which is not saved.
     */
    public T load() {
        T t;
        Object o = store.get(key);
        if (o != null) {
            t = (T) o;
        } else {
            t = createDefault();
        }
        return t;
    }

    public void remove() {
        store.remove(key);
    }
}
