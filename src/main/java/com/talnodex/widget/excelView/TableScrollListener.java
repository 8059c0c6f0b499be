package com.talnodex.widget.excelView;

/**
 * Shares one horizontal offset among the scroll views of a table and remembers the one the
 * finger is on.
 */
public interface TableScrollListener {
    void setTouchingScrollView(CHScrollView touchingScrollView);

    CHScrollView getTouchingScrollView();

    void onScrollXChanged(int x);
}
