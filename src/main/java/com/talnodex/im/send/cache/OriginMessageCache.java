/*
 * Stores EMMessage objects keyed by the em_message_origin_id string attribute, falling back to the
 * message id when reading that attribute throws. put, remove and contains all build the key the
 * same way, so a later message with an equal origin id replaces the stored one. A read-write lock
 * lets contains calls run together while put and remove get exclusive access.
 */
package com.talnodex.im.send.cache;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 原始消息缓存，以em_message_origin_id为键
 *
 */
public class OriginMessageCache {

    private Map<String, EMMessage> messageMap = new HashMap<>();

    private ReentrantReadWriteLock.WriteLock writeLock;
    private ReentrantReadWriteLock.ReadLock readLock;

    public OriginMessageCache() {
        ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
        writeLock = rwLock.writeLock();
        readLock = rwLock.readLock();
    }

    public void put(EMMessage message) {
        writeLock.lock();
        try {
            messageMap.put(getOriginId(message), message);
        } finally {
            writeLock.unlock();
        }
    }

    public void remove(EMMessage message) {
        writeLock.lock();
        try {
            messageMap.remove(getOriginId(message));
        } finally {
            writeLock.unlock();
        }
    }

    public boolean contains(EMMessage message) {
        readLock.lock();
        try {
            return messageMap.containsKey(getOriginId(message));
        } finally {
            readLock.unlock();
        }
    }

    private String getOriginId(EMMessage message) {
        String originIdKey = "em_message_origin_id";
        String originId;
        try {
            // If reading the attribute throws HyphenateException, the SDK message id becomes the
            // key instead.
            originId = message.getStringAttribute(originIdKey);
        } catch (HyphenateException e) {
            originId = message.getMsgId();
            e.printStackTrace();
        }
        return originId;
    }

}
