/*
 * Keeps a map from each EMMessage to the EMCallBack registered for it, so the callback can be
 * found later from the message alone. A read-write lock guards the map: putCallback,
 * removeCallback and onUserChanged take the write lock, and getCallback takes the read lock so
 * lookups can run side by side. An entry stays until removeCallback is called for that message or
 * onUserChanged clears the whole map.
 */
package com.talnodex.im.send.cache;

import com.talnodex.employee.dao.BaseManager;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 缓存EMMessage对应的EMCallBack
 *
 */
public class EMCallbackCache extends BaseManager {

    private Map<EMMessage, EMCallBack> callbacks = new HashMap<>();
    private ReentrantReadWriteLock.WriteLock writeLock;
    private ReentrantReadWriteLock.ReadLock readLock;

    public EMCallbackCache() {
        ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
        writeLock = rwLock.writeLock();
        readLock = rwLock.readLock();
    }

    @Override
    protected boolean isSingleInstance() {
        return true;
    }

    @Override
    protected void onUserChanged() {
        writeLock.lock();
        try {
            // Drops every stored callback at once, including any whose message was never passed to
            // removeCallback.
            callbacks.clear();
        } finally {
            writeLock.unlock();
        }
    }

    public void putCallback(EMMessage message, EMCallBack emCallBack) {
        writeLock.lock();
        try {
            callbacks.put(message, emCallBack);
        } finally {
            writeLock.unlock();
        }
    }

    public EMCallBack getCallback(EMMessage message) {
        readLock.lock();
        try {
            return callbacks.get(message);
        } finally {
            readLock.unlock();
        }
    }

    public void removeCallback(EMMessage message) {
        writeLock.lock();
        try {
            callbacks.remove(message);
        } finally {
            writeLock.unlock();
        }
    }
}
