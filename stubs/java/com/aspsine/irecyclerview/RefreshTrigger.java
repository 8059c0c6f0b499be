// Stand-in for IRecyclerView (com.aspsine.irecyclerview.RefreshTrigger), written from its callers.
package com.aspsine.irecyclerview;

/** Implemented by a refresh header view to follow the pull, the refresh and its end. */
public interface RefreshTrigger {
    void onStart(boolean automatic, int headerHeight, int finalHeight);

    void onMove(boolean finished, boolean automatic, int moved);

    void onRefresh();

    void onRelease();

    void onComplete();

    void onReset();
}
