package com.talnodex.im.message_receive.parser;

import android.content.Context;

import com.hyphenate.chat.EMMessage;

/**
 * Handles command messages: revokes, typing state and screenshots go to CmdMessageParser, every
 * other command to CmdNormalProcessor.
 */
public class SystemMessageParser {

    private final CmdMessageParser cmdParser;
    private final CmdNormalProcessor normalProcessor;

    public SystemMessageParser(Context context) {
        cmdParser = new CmdMessageParser(context);
        normalProcessor = new CmdNormalProcessor(context);
    }

    public boolean handle(EMMessage message) {
        return cmdParser.handle(message) || normalProcessor.process(message);
    }
}
