/*
 * Keeps one process-wide list of HttpListener objects and broadcasts HTTP events to them: the
 * response handlers call notifyRequestFinished when a request completes or fails, and
 * notifyResultParsed once the reply envelope is decoded. Listeners are added by instance but
 * removed or looked up by their exact runtime class. One read-write lock guards the list, so
 * broadcasts may overlap each other but never a registration change.
 */
package com.talnodex.lib.http.dispatch;

import com.talnodex.lib.http.response.ApiResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.http.Header;

public class HttpListenerManager {



    /**
     * Holder idiom: the instance is built the first time getInstance touches this class, and JVM
     * class initialization makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static HttpListenerManager INSTANCE = new HttpListenerManager();
    }

    public static HttpListenerManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Both locks come from one ReentrantReadWriteLock, so notifications share the read lock while
     * add and remove wait for running notifications to end.
     */
    private ReentrantReadWriteLock.WriteLock writeLock;
    private ReentrantReadWriteLock.ReadLock readLock;

    private List<HttpListener>     listeners;


    private HttpListenerManager() {
        ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
        writeLock = lock.writeLock();
        readLock = lock.readLock();
        initListeners();
    }

    private void initListeners() {
        try {
            writeLock.lock();
            listeners = new ArrayList<>();
        } finally {
            writeLock.unlock();
        }
    }

    public void addListener(HttpListener listener) {
        try {
            writeLock.lock();
            // A listener already present by equals is not added twice, so repeated registration
            // does not cause double delivery.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        } finally {
            writeLock.unlock();
        }
    }

    public void notifyRequestFinished(String url, int statusCode, Header[] headers, Throwable throwable, String rawJsonData) {
        try {
            readLock.lock();
            // Callbacks run with the read lock held, so a listener must not call addListener or
            // removeListener from inside a callback: this thread would wait for a write lock it
            // can never get.
            for (HttpListener listener : listeners) {
                listener.notifyRequestFinished(url, statusCode, headers, throwable, rawJsonData);
            }
        } finally {
            readLock.unlock();
        }
    }

    public void notifyResultParsed(ApiResponse response) {
        try {
            readLock.lock();
            for (HttpListener listener : listeners) {
                listener.notifyResultParsed(response);
            }
        } finally {
            readLock.unlock();
        }
    }

    public void removeListener(Class cls) {
        try {
            writeLock.lock();
            for (Iterator<HttpListener> iterator = listeners.iterator(); iterator.hasNext(); ) {
                HttpListener listener = iterator.next();
                // Exact class match: every instance of cls is removed, but instances of its
                // subclasses stay.
                if (listener.getClass() == cls) {
                    iterator.remove();
                }
            }
        } finally {
            writeLock.unlock();
        }
    }

    public boolean hasListener(Class cls) {
        try {
            readLock.lock();
            for (Iterator<HttpListener> iterator = listeners.iterator(); iterator.hasNext(); ) {
                HttpListener listener = iterator.next();
                if (listener.getClass() == cls) {
                    return true;
                }
            }
        } finally {
            readLock.unlock();
        }
        return false;
    }
}
