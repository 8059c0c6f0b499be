package com.talnodex.homepage.widget.recyclerview;

/**
 * Gives each item of a list its view type, and each view type its layout.
 */
public interface MultiTypeSupport<T> {

    int getItemViewType(T item, int position);

    int getLayoutId(int itemType);
}
