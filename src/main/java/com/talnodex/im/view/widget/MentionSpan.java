package com.talnodex.im.view.widget;

/**
 * Marks an @mention in the input text: the mentioned user's id and the text "@name " that the
 * span covers.
 */
public class MentionSpan {

    private final String id;
    private final String name;

    public MentionSpan(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public MentionSpan(MentionSpan other) {
        this(other.id, other.name);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
