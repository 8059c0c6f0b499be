/*
 * Resolves request URLs to module names for the degradation logic. refresh rebuilds a map from
 * ModuleRegistry, keyed by each path with its base URL removed. lookup returns the module of the
 * first key found anywhere inside a URL and remembers the hits in a 500-entry LruCache. A
 * read-write lock lets lookups run concurrently while refresh holds exclusive access to the map.
 * The LruCache synchronizes its own get and put, so writing to it while only the shared read lock
 * is held is allowed.
 */
package com.talnodex.serverstate;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.talnodex.config.ApiUrls;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 请求路径与模块名的对应表，根据url查询所属模块
 */
class ServerStateCache {
    private Map<String, String> statusMap = new HashMap<>();
    private ReentrantReadWriteLock.WriteLock writeLock;
    private ReentrantReadWriteLock.ReadLock readLock;
    private volatile boolean loaded = false;

    ModuleRegistry registry;
    android.support.v4.util.LruCache<String, String> cache; // 加快查找速度

    public ServerStateCache() {
        ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
        writeLock = lock.writeLock();
        readLock = lock.readLock();
        registry = new ModuleRegistry();
        cache = new android.support.v4.util.LruCache<>(500);
    }

    /**
     * 从模块注册中心重新加载路径与模块名的对应表
     */
    public void refresh() {
        try {
            writeLock.lock();
            statusMap.clear();
            List<ModuleRegistry.ModuleEntry> modules = registry.getModules();
            if (modules != null) {
                for (ModuleRegistry.ModuleEntry module : modules) {
                    String path = stripPrefix(module.getPath());
                    statusMap.put(path, module.getModuleName());
                }
            }
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * 查询url对应的模块名，没有对应模块时返回 null
     *
     * @param url 请求地址
     */
    public String lookup(String url) {
        try {
            readLock.lock();
            String moduleName = cache.get(url);
            // An empty or missing cached value falls through to the scan. Misses (null) are never
            // cached, so a URL that belongs to no module is rescanned on every call.
            if (!TextUtils.isEmpty(moduleName)) {
                return moduleName;
            } else {
                moduleName = findByPrefix(url);
                if (moduleName != null) {
                    cache.put(url, moduleName);
                }
                return moduleName;
            }
        } finally {
            readLock.unlock();
        }
    }

    /**
     * Callers must hold the read lock, because the HashMap is not thread-safe. Matching is by
     * substring anywhere in the URL and follows HashMap iteration order, so when several keys
     * occur in one URL, the result is whichever key comes first in that order, not necessarily the
     * longest.
     */
    @Nullable
    private String findByPrefix(String url) {
        String serviceStatus;
        Iterator<String> iterator = statusMap.keySet().iterator();
        while (iterator.hasNext()) {
            String prefix = iterator.next();
            if (url.contains(prefix)) {
                // 返回url所属的模块名
                serviceStatus = statusMap.get(prefix);
                return serviceStatus;
            }
        }
        return null;
    }

    /**
     * Removes the enterprise base URL or the general base URL, whichever matches first, so base +
     * "x/y" becomes "x/y". A null or empty input, or a URL with neither prefix, is returned
     * unchanged.
     */
    private String stripPrefix(String url) {
        if (!TextUtils.isEmpty(url)) {
            String prefixes[] = new String[]{ApiUrls.getEntApiBaseUrl(),
                    ApiUrls.getApiBaseUrl()};
            for (String prefix : prefixes) {
                if (url.startsWith(prefix)) {
                    return url.substring(prefix.length());
                }
            }
        }
        return url;
    }
}
