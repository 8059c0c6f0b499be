/*
 * Unchangeable pair of a caption and a drawable resource id, shown as one cell by
 * FunctionColumnAdapter. The private constructor makes create the only way to build one, so both
 * fields are always set together.
 */
package com.talnodex.im.message_chatting.chatting.interact.widget.model;

public class ScheduleItemInfo {
    private int resId;
    private String title;

    private ScheduleItemInfo() {

    }

    public static ScheduleItemInfo create(String title, int resId) {
        ScheduleItemInfo itemInfo = new ScheduleItemInfo();
        itemInfo.title = title;
        itemInfo.resId = resId;
        return itemInfo;
    }

    public String getTitle() {
        return this.title;
    }

    public int getResId() {
        return resId;
    }

    @Override
    public String toString() {
        return "ScheduleItemInfo{" +
                "title='" + title + '\'' +
                ", resId=" + resId +
                '}';
    }
}
