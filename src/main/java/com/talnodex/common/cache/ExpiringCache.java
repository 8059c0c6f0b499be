/*
 * Stamps each value with SystemClock.elapsedRealtime when it is put, in a LinkedHashMap kept in
 * access order. get removes and hides a value older than lifetimeMillis, and a put that takes the
 * map past maxSize evicts the least recently used entry. Every public method synchronizes on the
 * cache.
 */
package com.talnodex.common.cache;

import android.os.SystemClock;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cache of at most maxSize entries, each kept for lifetimeMillis; the entry used least recently
 * goes first when it is full.
 */
public class ExpiringCache<K, V> {

    private final long lifetimeMillis;
    private final LinkedHashMap<K, Timed<V>> entries;

    public ExpiringCache(final int maxSize, long lifetimeMillis) {
        this.lifetimeMillis = lifetimeMillis;
        this.entries = new LinkedHashMap<K, Timed<V>>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, Timed<V>> eldest) {
                return size() > maxSize;
            }
        };
    }

    public synchronized V get(K key) {
        Timed<V> entry = entries.get(key);
        if (entry == null) {
            return null;
        }
        // An entry exactly lifetimeMillis old is still returned; expired entries are removed only
        // when read, evicted or cleared.
        if (SystemClock.elapsedRealtime() - entry.time > lifetimeMillis) {
            entries.remove(key);
            return null;
        }
        return entry.value;
    }

    public synchronized void put(K key, V value) {
        entries.put(key, new Timed<>(value, SystemClock.elapsedRealtime()));
    }

    public synchronized void clear() {
        entries.clear();
    }

    private static class Timed<V> {
        final V value;
        final long time;

        Timed(V value, long time) {
            this.value = value;
            this.time = time;
        }
    }
}
