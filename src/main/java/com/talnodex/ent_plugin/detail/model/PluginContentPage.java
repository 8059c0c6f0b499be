/*
 * Holds one page of comment results as a list of PluginReviewInfo, which DetailPresenter's
 * loadCommentPage binds to the view as it arrives.
 */
package com.talnodex.ent_plugin.detail.model;

import java.util.List;

/**
 *
 * 评论的翻页数据
 */
public class PluginContentPage {
    private List<PluginReviewInfo> content;

    public List<PluginReviewInfo> getContent() {
        return content;
    }

    public void setContent(List<PluginReviewInfo> content) {
        this.content = content;
    }
}
