package com.talnodex.widget.wheel.adapter;

import android.content.Context;

/**
 * Items of a wheel from an array; each shows its toString() in the given colour and size.
 */
public class ArrayWheelAdapter<T> {

    private final Context context;
    private T[] items;
    private int textColor = 0xFF333333;
    private int textSize;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    public T[] getItems() {
        return items;
    }

    public void setItems(T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    public CharSequence getItemText(int index) {
        T item = index >= 0 && index < getItemsCount() ? items[index] : null;
        return item == null ? "" : item.toString();
    }

    /** Colour of the item text, as a colour resource. */
    public void setTextColor(int colorRes) {
        textColor = context.getResources().getColor(colorRes);
    }

    public int getTextColor() {
        return textColor;
    }

    /** Size of the item text, in pixels. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getTextSize() {
        return textSize;
    }
}
