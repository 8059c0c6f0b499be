/*
 * Builds a combined forward message from stored chat messages. createMergeMessage looks up each id
 * in the chat client and converts each message into a MessageInfo. It wraps that list and a title
 * in a MergeBean, which is stored under the "merge" key of a type "7" MessageInfo. That info is
 * then attached to a new outgoing text message. wrapMessageInfo is public, so any prepared
 * MessageInfo can be stamped and carried the same way, and buildMergeDesc also supplies the title
 * for the share dialog preview.
 */
package com.talnodex.im.share;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.talnodex.ResourceHelper;
import com.talnodex.data.UserInfo;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.im.message.convert.MessageConverterRegistry;
import com.talnodex.im.send.cache.MessageInfoHelper;
import com.talnodex.im.send.data.entity.MergeBean;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.mgm.jdy.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForwardMessageHelper {
    private static final String TAG = ForwardMessageHelper.class.getSimpleName();

    /**
     * Converter shared by every merge this single instance builds; it turns each looked-up
     * EMMessage into a MessageInfo.
     */
    MessageConverterRegistry messageConverter = new MessageConverterRegistry();

    private ForwardMessageHelper() {
    }

    /**
     * Holder class idiom: the instance is created the first time getInstance touches
     * SingletonHolder, and JVM class initialization guarantees this happens once.
     */
    private static class SingletonHolder {
        static ForwardMessageHelper instance = new ForwardMessageHelper();
    }

    public static ForwardMessageHelper getInstance() {
        return SingletonHolder.instance;
    }


    /**
     * 根据消息ID列表创建合并消息实例
     *
     * @param msgIds 消息id列表
     * @param to     {@link EMMessage#setTo(String)}
     * @return 合并消息实例
     */
    public EMMessage createMergeMessage(List<String> msgIds, String to, boolean isGroup) {
        // The info is built from the messages as stored at call time; wrapMessageInfo then sets
        // its time, sender and target again just before the message is created.
        MessageInfo mergeInfo = buildMergeInfo(msgIds, to);
        return wrapMessageInfo(mergeInfo, to, isGroup);
    }

    /**
     * Replaces any time, sender and target already on the info with the current time, the
     * logged-in IM id and to. It then attaches the info to a fresh text message whose body is the
     * fallback text. The returned message has status CREATE and is not sent here.
     */
    public EMMessage wrapMessageInfo(MessageInfo mergeInfo, String to, boolean isGroup) {
        mergeInfo.setTimeStamp(System.currentTimeMillis());
        mergeInfo.setFrom(UserInfo.getUserInfo().getImLoginId());
        mergeInfo.setTo(to);

        EMMessage emMessage = createUnsupportedTxtMessage(to, isGroup);
        MessageInfoHelper.getInstance().attachInfoToMessage(emMessage, mergeInfo);
        return emMessage;
    }

    @NonNull
    private MessageInfo buildMergeInfo(List<String> msgIds, String to) {
        MessageInfo mergeInfo = new MessageInfo();
        mergeInfo.setType("7");
        mergeInfo.setFrom(UserInfo.getUserInfo().getImLoginId());
        mergeInfo.setTo(to);
        mergeInfo.setTimeStamp(System.currentTimeMillis());

        MergeBean mergeBean = buildMergeContent(msgIds);

        // The title and the converted messages travel as a Gson JSON tree under the "merge" key of
        // the extension map.
        Map<String, JsonElement> extention = new HashMap<>();
        extention.put("merge", new Gson().toJsonTree(mergeBean));

        mergeInfo.setExtention(extention);
        return mergeInfo;
    }

    @NonNull
    private MergeBean buildMergeContent(List<String> msgIds) {
        MergeBean mergeBean = new MergeBean();
        // The list keeps the order of msgIds, so the combined message lists its items in the order
        // the caller passed them.
        List<MessageInfo> mergeContent = collectMessageInfos(msgIds);

        // The title comes from a second pass over the same ids in buildMergeDesc.
        mergeBean.setTitle(buildMergeDesc(msgIds));
        mergeBean.setContent(mergeContent);
        return mergeBean;
    }

    @NonNull
    private List<MessageInfo> collectMessageInfos(List<String> msgIds) {
        List<MessageInfo> mergeContent = new ArrayList<>();
        for (String msgId : msgIds) {
            // Whatever the local chat store returns for each id is handed to the converter as is.
            EMMessage message = EMClient.getInstance().chatManager().getMessage(msgId);
            mergeContent.add(messageConverter.convert(message));
        }
        return mergeContent;
    }

    /**
     * Needs a non-empty list: the first id decides the chat type, and an empty list makes get(0)
     * throw.
     */
    public String buildMergeDesc(List<String> msgIds) {
        EMMessage firstMessage = EMClient.getInstance().chatManager().getMessage(msgIds.get(0));
        boolean isGroup = firstMessage.getChatType() == EMMessage.ChatType.GroupChat;

        // Group chats get a fixed title without any check of senders.
        if (isGroup) {
            return ResourceHelper.getString2(R.string.hebingzhuanfa_group_message_desc);
        }

        String from = null;
        boolean twoSource = false;
        // Stops at the first sender that differs from the one before it, and an empty sender never
        // triggers the check. Example: senders A, A, B set twoSource at the third id, while A, A,
        // A leave from as A.
        for (String msgId : msgIds) {
            EMMessage emMessage = EMClient.getInstance().chatManager().getMessage(msgId);
            if (!TextUtils.isEmpty(from)
                    && !TextUtils.equals(emMessage.getFrom(), from)) {
                twoSource = true;
                break;
            }
            from = emMessage.getFrom();
        }

        String desc;
        if (twoSource) {
            // With more than one sender, the title names the employee found for the first message
            // together with the current user's name.
            String chatName = EmployeeManager.getInstance().findByEMMessage(firstMessage).getName();
            String name = UserInfo.getUserInfo().getName();

            desc = ResourceHelper.getStringWithArgs(
                    R.string.hebingzhuanfa_both_message_desc,
                    new Object[]{chatName, name});
        } else {
            // With a single sender, the title names the employee whose UID equals that sender.
            desc = ResourceHelper.getStringWithArgs(
                    R.string.hebingzhuanfa_single_message_desc,
                    new Object[]{EmployeeManager.getInstance().findEmployee(EmployeeField.UID, from).getName()});
        }
        return desc;
    }

    private EMMessage createUnsupportedTxtMessage(String to, boolean isGroup) {
        // The body is a Chinese fallback text asking the reader to upgrade; the MessageInfo is
        // attached afterwards by wrapMessageInfo.
        EMMessage emMessage =
                EMMessage.createTxtSendMessage("当前版本不支持此类型消息，请升级查看", to);
        // isGroup picks GroupChat or Chat for the same target id, which is set once more below.
        if (isGroup) {
            emMessage.setChatType(EMMessage.ChatType.GroupChat);
        } else {
            emMessage.setChatType(EMMessage.ChatType.Chat);
        }
        emMessage.setTo(to);
        emMessage.setStatus(EMMessage.Status.CREATE);
        return emMessage;
    }
}
