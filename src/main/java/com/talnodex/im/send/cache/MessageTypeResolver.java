/*
 * Maps an EMMessage to a string type code by combining the SDK message type, boolean and string
 * attributes, and the MessageInfo type read through MessageInfoHelper.parseMessageInfo.
 * resolveType tries the checks in a fixed order and returns the first match, or -1 when none
 * match. Most checks parse the message's MessageInfo; the helper caches it by message id, so
 * repeated checks on one message do not parse its attribute again.
 */
package com.talnodex.im.send.cache;

import android.text.TextUtils;

import com.talnodex.im.send.data.entity.MessageInfo;
import com.hyphenate.chat.EMMessage;

public class MessageTypeResolver {

    private MessageTypeResolver() {

    }

    public static MessageTypeResolver getInstance() {
        return SingletonHolder.instance;
    }

    public String resolveType(EMMessage message) {
        // Order decides overlaps. A message of SDK type IMAGE that also carries is_tip resolves to
        // 2, because the image check runs before the tip check. A TXT message whose info type is 7
        // fails isPlainText and ends at isChatRecord with 7.
        return isPlainText(message) ? "0" :
                isFileMessage(message) ? "1" :
                        isImageMessage(message) ? "2" :
                                isVoiceMessage(message) ? "3" :
                                        isVideoMessage(message) ? "4" :
                                                isLocationMessage(message) ? "5" : isLinkMessage(message) ? "8" :
                                                        isEmojiMessage(message) ? "9" : isCardMessage(message) ? "10" :
                                                                isChatRecord(message) ? "7" :
                                                                        isTipMessage(message) ? "6" : "-1";
    }

    public boolean matchesType(MessageInfo messageInfo, String checkType) {
        return TextUtils.equals(checkType, messageInfo.getType());
    }

    public boolean matchesMessageType(EMMessage message, String checkType) {
        return TextUtils.equals(checkType, resolveType(message));
    }

    private boolean isTipMessage(EMMessage emMessage) {
        // Any one of the three boolean attributes marks a tip; each defaults to false when absent.
        return emMessage.getBooleanAttribute("is_tip", false) || emMessage.getBooleanAttribute("is_revoke", false) || emMessage.getBooleanAttribute("is_group_change", false);
    }

    private boolean isChatRecord(EMMessage emMessage) {
        MessageInfo messageInfo = MessageInfoHelper.getInstance().parseMessageInfo(emMessage);
        return messageInfo != null && TextUtils.equals(messageInfo.getType(), "7");
    }

    //判断是发送的是否是名片类消息
    private boolean isCardMessage(EMMessage message) {

        // A version attribute equal to 6.0 marks a card outright. Otherwise MessageInfo type 10
        // decides, and a message without info is not a card.
        if (!message.getStringAttribute("version", "").equals("6.0")) {
            MessageInfo messageInfo = MessageInfoHelper.getInstance().parseMessageInfo(message);
            if (messageInfo != null) {
                return TextUtils.equals(messageInfo.getType(), "10");
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    private boolean isEmojiMessage(EMMessage message) {

        // A non-empty emoji attribute is enough; when it is absent or empty, MessageInfo type 9
        // decides.
        if (!message.getStringAttribute("emoji", "").equals("")) {
            return true;
        } else {
            MessageInfo messageInfo = MessageInfoHelper.getInstance().parseMessageInfo(message);
            if (messageInfo != null) {
                return TextUtils.equals(messageInfo.getType(), "9");
            } else {
                return false;
            }
        }

    }

    private boolean isLinkMessage(EMMessage message) {

        // Same pattern as the emoji check, using the link attribute and type 8.
        if (!message.getStringAttribute("link", "").equals("")) {
            return true;
        } else {
            MessageInfo messageInfo = MessageInfoHelper.getInstance().parseMessageInfo(message);
            if (messageInfo != null) {
                return TextUtils.equals(messageInfo.getType(), "8");
            } else {
                return false;
            }
        }
    }

    private boolean isLocationMessage(EMMessage message) {
        return message.getType() == EMMessage.Type.LOCATION;
    }

    private boolean isPlainText(EMMessage message) {
        // Only a TXT message that is not a tip, card, emoji or link, and that has either no
        // MessageInfo or one of type 0, counts as plain text.
        return message.getType() == EMMessage.Type.TXT && !isTipMessage(message) && !isCardMessage(message)
                && !isEmojiMessage(message) && !isLinkMessage(message) && decideTxtInfo(message);
    }

    private boolean decideTxtInfo(EMMessage emMessage) {
        MessageInfo info = MessageInfoHelper.getInstance().parseMessageInfo(emMessage);
        // A TXT message with no parsed MessageInfo counts as plain text.
        return info == null || TextUtils.equals(info.getType(), "0");
    }

    private boolean isImageMessage(EMMessage message) {
        // The SDK type wins. A message of another SDK type, such as TXT, still counts when its
        // MessageInfo type is 2. The file, video and voice checks follow the same rule with 1, 4
        // and 3.
        if (message.getType() == EMMessage.Type.IMAGE) {
            return true;
        }
        MessageInfo messageInfo = MessageInfoHelper.getInstance().parseMessageInfo(message);
        return messageInfo != null && TextUtils.equals(messageInfo.getType(), "2");
    }

    private boolean isVideoMessage(EMMessage message) {
        if (message.getType() == EMMessage.Type.VIDEO) {
            return true;
        }
        MessageInfo messageInfo = MessageInfoHelper.getInstance().parseMessageInfo(message);
        return messageInfo != null && TextUtils.equals(messageInfo.getType(), "4");
    }

    private boolean isFileMessage(EMMessage message) {
        if (message.getType() == EMMessage.Type.FILE) {
            return true;
        }
        MessageInfo messageInfo = MessageInfoHelper.getInstance().parseMessageInfo(message);
        return messageInfo != null && TextUtils.equals(messageInfo.getType(), "1");
    }

    private boolean isVoiceMessage(EMMessage message) {
        if (message.getType() == EMMessage.Type.VOICE) {
            return true;
        }
        MessageInfo messageInfo = MessageInfoHelper.getInstance().parseMessageInfo(message);
        return messageInfo != null && TextUtils.equals(messageInfo.getType(), "3");
    }

    private static class SingletonHolder {

        private static MessageTypeResolver instance = new MessageTypeResolver();
    }
}
