package com.talnodex.im.message_chatting.chatting;

import android.view.View;
import android.widget.EditText;

import com.talnodex.im.message_chatting.chatting.interact.ChatInputView;
import com.talnodex.im.message_chatting.chatting.list.ChatListListener;

/**
 * 单聊会话界面交互
 */
public interface ChattingView extends ChatListListener {

    /**
     * 获取输入按钮提供的交互列表
     */
    ChatInputView.InputActionListener getChatInputView();

    /**
     * 获取输入框
     */
    EditText getInputEditText();

    /**
     * 获取容纳界面的View
     */
    View getContentView();

    /**
     * 退出多选：重新显示输入区
     */
    void hideMultiChooseBar();

    /**
     * 进入多选：隐藏输入区
     */
    void showMultiChooseBar();

    /**
     * 隐藏输入面板，比如表情，图片等
     */
    void hideInputPanels();
}
