/*
 * Rating summary for one plugin, bound to the view by DetailPresenter after loadEvaluation and
 * loadEvaluationSummary; submitEvaluation also binds an empty instance to report that a post
 * succeeded. It holds the score, the total, whether the user may comment, tags and display items.
 * The accessors only read and write fields, so a new instance has score 0, total 0, canComment
 * false and null lists.
 */
package com.talnodex.ent_plugin.detail.model;

import java.util.List;

public class PluginEvaluation {
    private long pluginId;
    private double score;
    private long total;
    /**
     * 是否有评价权限
     */
    private boolean canComment;
    private List<PluginTag> tags;
    private List<DisplayItem> displayInfo;

    public long getPluginId() {
        return pluginId;
    }

    public void setPluginId(long pluginId) {
        this.pluginId = pluginId;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public boolean isCanComment() {
        return canComment;
    }

    public void setCanComment(boolean canComment) {
        this.canComment = canComment;
    }

    public List<PluginTag> getTags() {
        return tags;
    }

    public void setTags(List<PluginTag> tags) {
        this.tags = tags;
    }

    public List<DisplayItem> getDisplayInfo() {
        return displayInfo;
    }

    public void setDisplayInfo(List<DisplayItem> displayInfo) {
        this.displayInfo = displayInfo;
    }
}
