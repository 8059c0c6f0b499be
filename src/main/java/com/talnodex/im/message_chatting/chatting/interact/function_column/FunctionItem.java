/*
 * Holds one entry of the function column: an icon resource, a title, and the ChatInteraction run
 * on click. The constructor is private and there are no setters, so create is the only way to
 * build one, and its fields stay fixed afterwards.
 */
package com.talnodex.im.message_chatting.chatting.interact.function_column;

import com.talnodex.im.message_chatting.chatting.interact.function_column.action.ChatInteraction;

/**
 * 布局表示的某个 item
 */
public class FunctionItem {

    private int iconRes;
    private String title;
    private ChatInteraction handler;

    private FunctionItem() {
    }

    /**
     * 创建Item
     *
     * @param iconRes 图标
     * @param title   文字
     * @param handler 交互操作
     * @return FunctionItem
     */
    public static FunctionItem create(int iconRes, String title, ChatInteraction handler) {
        FunctionItem item = new FunctionItem();
        item.iconRes = iconRes;
        item.title = title;
        // The handler may be null; the fragment then only records the click.
        item.handler = handler;
        return item;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public ChatInteraction getHandler() {
        return handler;
    }
}
