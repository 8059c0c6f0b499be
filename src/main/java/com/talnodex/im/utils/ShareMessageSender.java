/*
 * Wraps shared content as an IM message for a user or group via ForwardMessageHelper, then sends
 * it through SenderFacade.
 */
package com.talnodex.im.utils;

import com.talnodex.im.send.impl.SenderFacade;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.im.share.ForwardMessageHelper;
import com.talnodex.im.share.ShareCallback;
import com.hyphenate.chat.EMMessage;

/**
 * 消息分享,IM相关
 */
public class ShareMessageSender {


    public static void sendShareMessage(MessageInfo messageInfo, String toId, boolean isGroup, ShareCallback callback) {
        EMMessage message = ForwardMessageHelper.getInstance().wrapMessageInfo(messageInfo, toId, isGroup);
        sendMessage(message);
        // onSuccess fires as soon as sendMessage returns; a null callback is skipped.
        if (callback != null) {
            callback.onSuccess();
        }
    }

    private static void sendMessage(EMMessage msg) {
       SenderFacade.getInstance().sendMessage(msg);
    }

}
