package com.talnodex.ent_plugin.detail.model;

/**
 * A review tag and how many users voted for it.
 */
public class PluginTag {

    private String tagCode;
    private String tagName;
    private int voteTimes;
    private boolean voted;

    public String getTagCode() {
        return tagCode;
    }

    public String getTagName() {
        return tagName;
    }

    public int getVoteTimes() {
        return voteTimes;
    }

    public boolean isVoted() {
        return voted;
    }
}
