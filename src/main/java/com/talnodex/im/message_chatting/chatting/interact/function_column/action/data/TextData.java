/*
 * Immutable holder of text content built through create; it keeps the CharSequence reference it is
 * given, and toString wraps that content in quotes.
 */
package com.talnodex.im.message_chatting.chatting.interact.function_column.action.data;

public class TextData {
    private CharSequence content;

    private TextData() {
    }

    public static TextData create(CharSequence content) {
        TextData textData = new TextData();
        textData.content = content;
        return textData;
    }

    public CharSequence getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "TextData{" +
                "content='" + content + '\'' +
                '}';
    }
}
