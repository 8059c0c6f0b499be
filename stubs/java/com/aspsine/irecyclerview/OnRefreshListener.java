// Stand-in for IRecyclerView (com.aspsine.irecyclerview.OnRefreshListener), written from its callers.
package com.aspsine.irecyclerview;

public interface OnRefreshListener {
    void onRefresh();
}
