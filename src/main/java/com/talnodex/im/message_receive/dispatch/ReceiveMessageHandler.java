/*
 * Passes each message from the MessageReceiver listener to a parser: command messages go to a
 * SystemMessageParser and all other messages to a ChatMessageParser. Each parser is built with the
 * stored context on first use and then reused for later calls.
 */
package com.talnodex.im.message_receive.dispatch;

import android.content.Context;

import com.talnodex.im.message_receive.MessageReceiver;
import com.talnodex.im.message_receive.parser.ChatMessageParser;
import com.talnodex.im.message_receive.parser.SystemMessageParser;
import com.hyphenate.chat.EMMessage;

/**
 * 消息接收处理器, 负责为消息找到消息解析器
 */
public class ReceiveMessageHandler implements MessageReceiver.MessageListener {

    private Context context;
    private SystemMessageParser systemParser;
    private ChatMessageParser chatParser;

    public ReceiveMessageHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onCmdMessage(EMMessage message) {
        // The parser is created lazily, so a handler that never receives a command message never
        // builds one.
        if (systemParser == null) {
            systemParser = new SystemMessageParser(context);
        }
        systemParser.handle(message);
    }

    @Override
    public void onMessage(EMMessage message) {
        if (chatParser == null) {
            chatParser = new ChatMessageParser(context);
        }
        chatParser.handle(message);
    }
}
