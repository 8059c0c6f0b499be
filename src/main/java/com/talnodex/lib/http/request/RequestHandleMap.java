/*
 * Keeps request handle lists per Context in a WeakHashMap, so an entry goes away once its Context
 * is no longer strongly reachable. Every put, including one made through the map interface, goes
 * through putHandles, which replaces the fields named c and list inside the given list object with
 * one new SynchronizedRequestList before storing it. That list locks its add, remove and iterator
 * calls and iterates over a copy.
 */
package com.talnodex.lib.http.request;

import android.content.Context;

import com.talnodex.lib.common.utils.ReflectUtils;
import com.loopj.android.http.RequestHandle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 在处理完本次请求之后自动释放引用，不继续堆积的map
 *
 */
class RequestHandleMap extends WeakHashMap<Context, List<RequestHandle>> {

    @Override
    public List<RequestHandle> put(Context context, List<RequestHandle> requestHandles) {
        return putHandles(context, requestHandles);
    }

    public synchronized List<RequestHandle> putHandles(Context context, List<RequestHandle> requestHandles) {
        SynchronizedRequestList list = new SynchronizedRequestList();
        // Both fields point at the same new, empty list, so anything the object held before is no
        // longer reached through them; a missing field is only printed by setField.
        ReflectUtils.setField(requestHandles, "c", list);
        ReflectUtils.setField(requestHandles, "list", list);

        return super.put(context, requestHandles);
    }

    private static class SynchronizedRequestList extends LinkedList<RequestHandle> {

        @Override
        public boolean add(RequestHandle handle) {
            return addHandle(handle);
        }

        @Override
        public synchronized boolean remove(Object object) {
            return super.remove(object);
        }

        public synchronized boolean addHandle(RequestHandle handle) {
            return super.add(handle);
        }

        @Override
        public synchronized Iterator iterator() {
            Iterator wrapped = super.iterator();
            List temp = new ArrayList();
            while (wrapped.hasNext()) {
                temp.add(wrapped.next());
            }
            // The copy is taken under the lock, so adds and removes on other threads do not
            // disturb an iteration already in progress.
            return new RemovingIterator(temp.iterator());
        }

        private class RemovingIterator implements Iterator<RequestHandle> {
            final Iterator<RequestHandle> delegate;
            RequestHandle lastReturned;

            public RemovingIterator(Iterator<RequestHandle> delegate) {
                this.delegate = delegate;
            }

            @Override
            public boolean hasNext() {
                return this.delegate.hasNext();
            }

            @Override
            public RequestHandle next() {
                return nextHandle();
            }

            public RequestHandle nextHandle() {
                this.lastReturned = this.delegate.next();
                return this.lastReturned;
            }

            @Override
            public void remove() {
                this.delegate.remove();
                // Removes from the copy first, which throws IllegalStateException if next was not
                // called, then removes the first equal handle from the real list.
                SynchronizedRequestList.this.remove(this.lastReturned);
            }
        }
    }
}
