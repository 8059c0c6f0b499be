package com.talnodex.ent_plugin.detail.model;

import java.util.List;

/**
 * A user's review of a plugin: score, text, the tags voted and when.
 */
public class PluginReviewInfo {

    private float score;
    private String comment;
    private List<PluginTag> allTags;
    private String userName;
    private long commentOn;

    public float getScore() {
        return score;
    }

    public String getComment() {
        return comment;
    }

    public List<PluginTag> getAllTags() {
        return allTags;
    }

    public String getUserName() {
        return userName;
    }

    public long getCommentOn() {
        return commentOn;
    }
}
