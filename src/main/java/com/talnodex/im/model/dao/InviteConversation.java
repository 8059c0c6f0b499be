/*
 * An invite conversation, keyed by the given id, that supplies its own fixed icon drawable and
 * localized message text on top of HecomConversation.
 */
package com.talnodex.im.model.dao;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.hyphenate.chat.HecomConversation;

public class InviteConversation extends HecomConversation {

	public InviteConversation(String conversationId) {
		super(conversationId);
	}

	public int getIconResId() {
		return R.drawable.communicate_invite;
	}

	public String getMsg() {
		return ResourceHelper.getString2(R.string.yigerentaigudan_kuaiquzhao);
	}

}
