package com.talnodex.im.message_chatting.model;

/**
 * What a push notification of a message shows: a title, the sender's name and the text.
 */
public class MessageDescriptor {

    private final String title;
    private final String name;
    private final String content;

    public MessageDescriptor(String title, String name, String content) {
        this.title = title;
        this.name = name;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }
}
