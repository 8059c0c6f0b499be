/*
 * An immutable record of one search request: the keyword, whether it was started programmatically,
 * whether it was automatic, and the listener to notify. The listener is held only weakly, so a
 * message that outlives its listener returns null from getListener, and callers must check for
 * that.
 */
package com.talnodex.widget.searchbar;

import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;

class SearchMessage {
    private final WeakReference<OnSearchListener> listenerRef;
    private final String keyword;
    private final boolean programmatically;
    private final boolean auto;

    SearchMessage(OnSearchListener listener, String keyword, boolean programmatically, boolean auto) {
        listenerRef = new WeakReference<>(listener);
        this.keyword = keyword;
        this.programmatically = programmatically;
        this.auto = auto;
    }

    @Nullable
    OnSearchListener getListener() {
        return listenerRef.get();
    }


    String getKeyword() {
        return keyword;
    }

    boolean isProgrammatically() {
        return programmatically;
    }

    public boolean isAuto() {
        return auto;
    }

    @Override
    public String toString() {
        return "SearchMessage{" +
                "wrListener=" + listenerRef +
                ", keyword='" + keyword + '\'' +
                ", isProgrammatically=" + programmatically +
                ", isAuto=" + auto +
                '}';
    }
}
