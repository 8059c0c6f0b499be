/*
 * Pairs an icon resource id with the page view shown for it, through getters and setters that do
 * no checks.
 */
package com.talnodex.im.emoji.model;

import android.view.View;

/**
 * 封装了图标以及对应的翻页视图pageView
 */
public class EmojiPageItem {

    int icon;                       // 图标
    View pageView;                  // 图标对应的翻页视图

    public View getPageView() {
        return pageView;
    }

    public void setPageView(View pageView) {
        this.pageView = pageView;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
