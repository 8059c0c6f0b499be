// Stand-in for IRecyclerView (com.aspsine.irecyclerview.OnLoadMoreListener), written from its callers.
package com.aspsine.irecyclerview;

public interface OnLoadMoreListener {
    void onLoadMore();
}
