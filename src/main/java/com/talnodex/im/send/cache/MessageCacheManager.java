/*
 * Process-wide holder for one EMCallbackCache and one OriginMessageCache. The outer instance is
 * created when SingletonHolder is first loaded, on the first getInstance call. Each getter is
 * synchronized and creates its cache on first use, so concurrent first calls still share a single
 * cache.
 */
package com.talnodex.im.send.cache;

/**
 * 消息相关的缓存，包括原始消息和em消息回调
 *
 */
public class MessageCacheManager {

    public static MessageCacheManager getInstance() {
        return SingletonHolder.instance;
    }

    private MessageCacheManager() {
    }

    EMCallbackCache callbackCache;

    public synchronized EMCallbackCache getCallbackCache() {
        if (callbackCache == null) {
            callbackCache = new EMCallbackCache();
        }
        return callbackCache;
    }

    OriginMessageCache messageCache;

    public synchronized OriginMessageCache getMessageCache() {
        if (messageCache == null) {
            messageCache = new OriginMessageCache();
        }
        return messageCache;
    }

    private static class SingletonHolder {
        static MessageCacheManager instance = new MessageCacheManager();
    }
}
