// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.RefreshKernel), written from its callers.
package com.scwang.smartrefresh.layout.api;

/** Handed to a header or footer in onInitialized. */
public interface RefreshKernel {
    RefreshLayout getRefreshLayout();
}
