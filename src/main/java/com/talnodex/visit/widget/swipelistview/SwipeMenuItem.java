/*
 * Settings that SwipeRow reads once when it builds a button: width becomes the button's layout
 * width and adds to the row's menu width, title size is applied in sp and the color as a packed
 * ARGB int. Everything stays null or zero until set.
 */
package com.talnodex.visit.widget.swipelistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a row's swipe menu: its background, width in pixels and title.
 */
public class SwipeMenuItem {

    private final Context context;
    private Drawable background;
    /**
     * A zero width gives an invisible button; if every item is zero wide the row cannot be swiped.
     */
    private int width;
    private String title;
    /**
     * Read as sp by SwipeRow, not as pixels.
     */
    private int titleSize;
    /**
     * A color value rather than a resource id; the default 0 is fully transparent.
     */
    private int titleColor;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
}
