package com.talnodex.im.emoji.ui.widget;

/**
 * A view that shows one data item.
 */
public interface Bindable<T> {

    void setData(T data);
}
