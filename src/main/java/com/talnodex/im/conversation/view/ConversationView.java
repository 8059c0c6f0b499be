/*
 * Methods the presenter, given this view through setView, uses to push the apply header, the
 * conversation list and a scroll position.
 */
package com.talnodex.im.conversation.view;

import com.talnodex.im.model.dao.ApplyConversation;
import com.hyphenate.chat.EMConversation;

import java.util.List;

public interface ConversationView {
    void updateApplyHeader(ApplyConversation applyConversation);
    void showConversations(List<EMConversation> conversations);
    void scrollToPosition(int pos);
}
