/*
 * Card for group-chat messages that rewrites the card body's title during button setup. It looks
 * up the group named by the ext entry groupId in the application's group map and uses that group's
 * name, falling back to the dissolved-group string when no name is found.
 */
package com.talnodex.im.smartmessage.action;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.AppConstants;
import com.talnodex.db.entity.MessageEntity;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.im.smartmessage.card.BaseCard;
import com.talnodex.im.smartmessage.card3.ImCard;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.mgm.jdy.R;

import java.util.Map;

import com.talnodex.ResourceHelper;

/**
 * 类说明：群聊结束消息 视图
 */

public class GroupTitleAction extends BaseCard {

    public GroupTitleAction(MessageEntity entity) {
        super(entity);

    }

    public GroupTitleAction(ImCard mImCard) {
        super(mImCard);

    }

    @Override
    protected void initButtons() {
        super.initButtons();
        // getGroupName returns null when ext is missing, groupId is absent or empty, or the group
        // is not in the map, and each of those cases leads to the fallback title.
        String title = getGroupName(card);
        if (ObjectUtils.isEmpty(title)) {
            title = ResourceHelper.getString2(R.string.ciqunyijiesan);
        }

        setTitle(card, title);

    }

    private void setTitle(ImCard card, String title) {
        card.getContent().getBody().setTitle(title);
    }

    private String getGroupName(ImCard imCard) {
        Map<String, Object> ext = imCard.getContent().getExt();
        if (ext != null && ext.containsKey("groupId")) {
            // The cast throws ClassCastException if groupId holds a value that is not a String.
            String groupCode = (String) ext.get("groupId");
            if (ObjectUtils.isNotEmpty(groupCode)) {
                IMGroup im_group = SOSApplication.getInstance().getGroupMap().get(groupCode);
                if (im_group != null) {
                    // A group still carrying the generic AppConstants.qunliaoName is shown with
                    // its default name, untrimmed; any other name is trimmed.
                    if (im_group.getGroupName().equals(AppConstants.qunliaoName))
                        return im_group.getDefaultName();
                    return im_group.getGroupName().trim();
                }
            }
        }
        return null;
    }

}
