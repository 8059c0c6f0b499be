package com.talnodex.ent_plugin.data.entity;

import android.graphics.drawable.Drawable;

/**
 * A feature shown on the market page when no plugin is installed yet.
 */
public class NoPluginItem {

    private Drawable icon;
    private String title;
    private String content;

    public NoPluginItem() {
    }

    public NoPluginItem(Drawable icon, String title, String content) {
        this.icon = icon;
        this.title = title;
        this.content = content;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
