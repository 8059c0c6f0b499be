package com.talnodex.im.share.entity;

/**
 * An entry in the share header: its name and how many receivers were picked through it.
 */
public class ShareEntryItem {

    private String name;

    private int count;

    public ShareEntryItem(String name, int count) {
        this.name = name;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
