/*
 * Lets a screen clear the selected receivers, or add and remove them, each one identified by chat
 * id and group flag.
 */
package com.talnodex.im.share.view;

public interface ReceiverSelectionCallback {

    /**
     * 清除所有选中
     */
    void clearSelection();

    /**
     * 添加数据到已选接收者列表中
     */
    void addReceiver(String chatId, boolean isGroup);

    /**
     * 从已选接收者列表中移除数据
     */
    void removeReceiver(String chatId, boolean isGroup);
}
