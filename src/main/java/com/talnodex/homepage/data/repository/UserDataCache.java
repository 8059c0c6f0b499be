/*
 * Process-wide, in-memory store for Serializable values and small integer counters, separated per
 * employee. Every key is prefixed with the current employee code, so the same key from different
 * users lands in separate entries, and clear wipes all users at once. One read-write lock guards
 * both maps: reads share it and writes are exclusive.
 */
package com.talnodex.homepage.data.repository;

import com.talnodex.data.UserInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class UserDataCache {
    private volatile Map<String, Serializable> serializableValues = new HashMap<>();
    private volatile Map<String, Integer> counters = new HashMap<>();
    private ReadWriteLock lock = new ReentrantReadWriteLock();

    private UserDataCache() {
    }

    /**
     * The holder class creates the instance lazily and thread-safely, through class initialization
     * on the first getInstance call.
     */
    private static class InstanceHolder {
        private static final UserDataCache instance = new UserDataCache();
    }

    public static UserDataCache getInstance() {
        return InstanceHolder.instance;
    }

    public Serializable get(String key) {
        lock.readLock().lock();
        try {
            // E.g. employee code "E1" and key "tip" give the entry "E1tip".
            key = UserInfo.getUserInfo().getEmpCode() + key;
            return serializableValues.get(key);
        } finally {
            lock.readLock().unlock();
        }
    }

    public void clear() {
        lock.writeLock().lock();
        try {
            serializableValues.clear();
            counters.clear();
        } finally {
            lock.writeLock().unlock();
        }
    }

    public void put(String key, Serializable value) {
        lock.writeLock().lock();
        try {
            key = UserInfo.getUserInfo().getEmpCode() + key;
            serializableValues.put(key, value);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Returns the stored count without changing it. Only a missing key is set to 1, and 0 is
     * returned. The first call therefore gives 0, later calls 1, and 2 after markDismissed.
     */
    public int incrementCounter(String key) {
        lock.writeLock().lock();
        try {
            key = UserInfo.getUserInfo().getEmpCode() + key;
            Integer count = counters.get(key);
            if (count != null) {
                return count;
            } else {
                counters.put(key, 1);
                return 0;
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    public void markDismissed(String key) {
        lock.writeLock().lock();
        try {
            key = UserInfo.getUserInfo().getEmpCode() + key;
            // Sets 2 whether or not the key existed, overwriting a 1.
            counters.put(key, 2);
        } finally {
            lock.writeLock().unlock();
        }
    }
}
