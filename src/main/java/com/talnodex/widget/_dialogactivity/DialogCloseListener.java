package com.talnodex.widget._dialogactivity;

/**
 * Desc：DialogFragment 通知宿主Activity 关闭
 */
public interface DialogCloseListener {
    /**
     * 关闭宿主
     */
    void close();
}
