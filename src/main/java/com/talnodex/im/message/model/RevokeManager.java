/*
 * Recalls messages in both directions. To recall its own message, the app first asks the server
 * over HTTP to delete it. Only after that succeeds does it send a CMD message carrying the
 * recalled id and the sender's IM id; a message that was never sent is just dropped from the local
 * cache. When such a command arrives, a RevokeInfo keyed by the recalled id goes into a shared
 * map, and doRevoke removes the local message, deletes its file, adds a one-time notice and posts
 * a refresh event. The map lets revokeByMsgId repeat the removal later for a message that was not
 * stored locally when the command arrived.
 */
package com.talnodex.im.message.model;

import android.text.TextUtils;
import android.util.Log;

import com.talnodex.ResourceHelper;
import com.talnodex.base.http.callback.HttpCallback;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.im.message.callback.RevokeCallback;
import com.talnodex.im.message.model.helper.FileMessageModel;
import com.talnodex.im.net.entity.ChatMessage;
import com.talnodex.im.net.entity.ChatMessageResult;
import com.talnodex.im.net.entity.DeleteMessageParam;
import com.talnodex.im.net.entity.SessionInfo;
import com.talnodex.im.net.api.ChatMessageRequest;
import com.talnodex.im.send.impl.SenderFacade;
import com.talnodex.im.send.cache.MessageCacheManager;
import com.talnodex.im.send.cache.MessageTypeResolver;
import com.talnodex.im.utils.MessageUtils;
import com.talnodex.lib.common.utils.StringUtils;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.messages.MessageEvent;
import com.talnodex.mgm.jdy.R;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 消息撤回管理
 */
public class RevokeManager {

    private static final String TAG = RevokeManager.class.getSimpleName();
    /**
     * Keyed by recalled message id and read by isRevoked. Entries are removed only when the sender
     * check in doRevoke fails. Every access locks on this map.
     */
    private Map<String, RevokeInfo> revokeMsgIds = new HashMap<>();

    public static RevokeManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Locks both the instance and the map. A later put for the same id replaces the earlier
     * record, which is how doRevoke stores the updated tip flag.
     */
    private synchronized void putRevokeInfo(String revokeInfoId, RevokeInfo revokeInfo) {
        synchronized (revokeMsgIds) {
            revokeMsgIds.put(revokeInfoId, revokeInfo);
        }
    }

    private void removeRevokeInfo(String revokeInfoId) {
        synchronized (revokeMsgIds) {
            revokeMsgIds.remove(revokeInfoId);
        }
    }

    /**
     * 判断消息是否被撤回
     */
    public boolean isRevoked(String msgId) {
        synchronized (revokeMsgIds) {
            return revokeMsgIds.containsKey(msgId);
        }
    }

    /**
     * 撤回消息
     *
     * @param msg 需要被撤回的消息
     * @param to 消息接收方
     * @param isGroup 是否群聊
     * @param listener 撤回结果监听
     */
    public void revokeMessage(final EMMessage msg, final String to, final boolean isGroup, final RevokeCallback listener) {
        // A message that never reached SUCCESS status sends no server call or command. It is only
        // removed from the local message cache and reported to the listener as recalled.
        if (msg.status() != EMMessage.Status.SUCCESS) {
            MessageCacheManager.getInstance().getMessageCache().remove(msg);
            if (listener != null) {
                listener.onRevokeSuccess();
            }
        } else {
            sendRevokeCmd(msg, to, isGroup, listener);
        }
    }

    /**
     * 收到撤回命令消息后，记录撤回信息并撤回本地的消息
     */
    public void onRevokeMessageReceived(final EMMessage cmdMessage) {
        try {
            com.talnodex.log.Logs.info(TAG, "receive revoke message: " + cmdMessage.getMsgId());

            String revokeMessageId = cmdMessage.getStringAttribute("msgId");
            String who = cmdMessage.getStringAttribute("who");
            // Drops commands that have no recalled id, and commands whose who attribute differs
            // from the command's real sender, so a user can only recall in their own name.
            if (TextUtils.isEmpty(revokeMessageId) || !TextUtils.equals(who, cmdMessage.getFrom())) {
                com.talnodex.log.Logs.info(TAG, "ignore revoke message: " + cmdMessage.getMsgId());
                return;
            }
            String myUid = UserInfo.getUserInfo().getImLoginId();
            // The recall counts as self-made when who equals the logged-in IM id. The conversation
            // comes from MessageUtils.getPeerId rather than the command's conversationId
            // attribute. The command's own time becomes the notice timestamp.
            RevokeInfo revokeInfo = RevokeInfo.create(revokeMessageId, cmdMessage.getMsgTime(), TextUtils.equals(who, myUid), who, MessageUtils.getPeerId(cmdMessage), cmdMessage.getChatType() == EMMessage.ChatType.GroupChat);
            // The record is stored before doRevoke so that, if the target message is not found
            // now, revokeByMsgId can retry later.
            putRevokeInfo(revokeMessageId, revokeInfo);
            doRevoke(revokeInfo);
        } catch (Exception e) {
            com.talnodex.log.Logs.error(TAG, "exeption: " + Log.getStackTraceString(e));
        }
    }

    /**
     * 查询处理撤回信息，并根据消息id进行撤回
     */
    public void revokeByMsgId(String msgId) {
        // doRevoke runs while the map lock is held. Its nested put and remove calls take the same
        // lock again, which Java monitors allow.
        synchronized (revokeMsgIds) {
            if (revokeMsgIds.containsKey(msgId))
                doRevoke(revokeMsgIds.get(msgId));
        }
    }

    private void doRevoke(RevokeInfo revokeInfo) {
        String conversationId = revokeInfo.getConversationId();
        String msgId = revokeInfo.getRevokeMsgId();
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(revokeInfo.getConversationId());
        // Without a local conversation there is nothing to remove, and the record stays in the
        // map.
        if (conversation == null) {
            return;
        }
        // If the message is not stored yet, nothing happens and the record is kept for a later
        // revokeByMsgId.
        EMMessage revokeMessage = conversation.getMessage(msgId, true);
        //可能消息离线，撤回之前没有收到
        if (revokeMessage != null) {
            //只能撤回发送者本人的消息
            if (!TextUtils.equals(revokeMessage.getFrom(), revokeInfo.getWho())) {
                removeRevokeInfo(msgId);
                return;
            }
            //删除会话内撤回的这条消息
            conversation.removeMessage(msgId);
            com.talnodex.log.Logs.info(TAG, "revoke msg success-->>revokeMsgId:" + msgId);
            deleteMessageFile(revokeMessage);
            //添加小灰条
            if (!revokeInfo.hasRevokeTip()) {
                addRevokeTip(revokeInfo);
                revokeInfo.setRevokeTip(true);
                putRevokeInfo(msgId, revokeInfo);
            }

            //发送刷新UI事件
            EventBus.getDefault().post(new MessageEvent().setAction(1).setMsgId(msgId).setConverstaionId(conversationId));
        }
    }

    /**
     * 新增撤回记录和文字提示
     *
     * @param revokeInfo 撤回信息对象
     */
    private void addRevokeTip(RevokeInfo revokeInfo) {
        boolean isRevokeBySelf = revokeInfo.isRevokeBySelf();
        String conversationId = revokeInfo.getConversationId();
        boolean isGroup = revokeInfo.isGroup();
        String who = revokeInfo.getWho();
        //提示语句
        if (isRevokeBySelf) {
            //自己撤回的消息
            SenderFacade.getInstance().sendUnknownMessage(ResourceHelper.getString(R.string.wochehuiyitiaoxiaoxi), conversationId, isGroup);
        } else {
            //别人撤回的消息
            Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.UID, who);
            // If no employee matches the uid, no notice is created for another user's recall.
            if (employee != null) {
                String name = employee.getName();
                EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
                message.addBody(new EMTextMessageBody(name + ResourceHelper.getString(R.string.chehuiyitiaoxiaoxi)));
                // In a group the notice is addressed to the group id. In a one-to-one chat it is
                // also marked as coming from the recalling user.
                if (isGroup) {
                    message.setChatType(EMMessage.ChatType.GroupChat);
                    message.setTo(conversationId);
                } else {
                    message.setTo(conversationId);
                    message.setFrom(who);
                }
                message.setAcked(true);
                message.setUnread(true);
                // A zero timestamp falls back to the current time.
                long msgTime = revokeInfo.getTimeStamp() != 0 ? revokeInfo.getTimeStamp() : System.currentTimeMillis();
                message.setMsgTime(msgTime);
                message.setAttribute("is_revoke", true);
                // The notice is built as an acked, unread received text message marked with
                // is_revoke, then handed to notifyFailure.
                SenderFacade.getInstance().notifyFailure(message);// 微信小灰条效果
            }
        }
    }

    /**
     * 如果撤回的消息带有本地文件，删除该文件
     *
     * @param revokeMessage 撤回的消息
     */
    private void deleteMessageFile(EMMessage revokeMessage) {
        String path = null;
        //删除撤回消息的本地文件
        if (MessageTypeResolver.getInstance().matchesMessageType(revokeMessage, "1")) {
            path = FileMessageModel.getInstance().getLocalPath2(revokeMessage);
        }else if (MessageTypeResolver.getInstance().matchesMessageType(revokeMessage, "4")) {
            path = com.talnodex.im.message.model.helper.VideoMessageModel.getInstance().getLocalPath2(revokeMessage);
        }

        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                // The result of delete is not checked.
                file.delete();
            }
        }
    }


    /**
     * The server deletion must succeed before the command is sent. An HTTP failure reports
     * onRevokeFailed, and no command goes out.
     */
    private void sendRevokeCmd(final EMMessage message, final String to, boolean isGroup, final RevokeCallback listener) {
        final EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
        EMCmdMessageBody cmdBody = new EMCmdMessageBody("REVOKE_FLAG");
        cmdMsg.addBody(cmdBody);
        //针对谁发
        cmdMsg.setTo(to);
        cmdMsg.setAttribute("msgId", message.getMsgId());
        if (isGroup) {
            cmdMsg.setAttribute("conversationId", to);
            cmdMsg.setChatType(EMMessage.ChatType.GroupChat);
        } else {
            // In a one-to-one chat the conversationId attribute is the sender's own IM id; in a
            // group it is the group id.
            cmdMsg.setAttribute("conversationId", UserInfo.getUserInfo().getImLoginId());
        }
        //我的uid
        cmdMsg.setAttribute("who", UserInfo.getUserInfo().getImLoginId());
        ChatMessageRequest chatMessageRequest = new ChatMessageRequest();
        DeleteMessageParam deleteMessageParam = new DeleteMessageParam();
        SessionInfo sessionInfo = new SessionInfo();
        sessionInfo.setGroup(isGroup);
        sessionInfo.setSender(UserInfo.getUserInfo().getImLoginId());
        sessionInfo.setReceiver(to);
        List<ChatMessage> chatMessageList = new ArrayList<>();
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setMessageId(message.getMsgId());
        chatMessage.setTimestamp(message.getMsgTime());
        chatMessageList.add(chatMessage);
        deleteMessageParam.setSessionInfo(sessionInfo);
        // The request carries an MD5 of the sender id, a fixed salt constant and the receiver id,
        // joined in that order. Changing the order or the salt changes the digest.
        deleteMessageParam.setSecurity(StringUtils.md5(sessionInfo.getSender() + "IM_SECURITY_SALT_PLACEHOLDER" + sessionInfo.getReceiver()));
        deleteMessageParam.setMessages(chatMessageList);

        chatMessageRequest.send(deleteMessageParam, new HttpCallback<ChatMessageResult>() {
            @Override
            public void onFailure(int code, String msg) {
                if (listener != null) {
                    listener.onRevokeFailed();
                }
            }

            @Override
            public void onSuccess(int code, ChatMessageResult value) {
                // The callback is cached under the command message before sendMessage, so it is
                // already registered when the send reports back. Only its success removes the
                // original message from the message cache.
                MessageCacheManager.getInstance().getCallbackCache().putCallback(cmdMsg, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        MessageCacheManager.getInstance().getMessageCache().remove(message);
                        if (listener != null) {
                            listener.onRevokeSuccess();
                        }
                    }

                    @Override
                    public void onError(int error, String errorMsg) {
                        com.talnodex.log.Logs.info("IM", "remove revoke message error");
                        if (listener != null) {
                            listener.onRevokeFailed();
                        }
                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }
                });
                SenderFacade.getInstance().sendMessage(cmdMsg);
            }
        });
    }

    private static class SingletonHolder {
        private static RevokeManager INSTANCE = new RevokeManager();
    }

    /**
     * Record of one received recall. Equality and hash use only revokeMsgId, the same value that
     * keys the map.
     */
    private static class RevokeInfo {
        String revokeMsgId;
        boolean isRevokeBySelf;
        String who;
        String conversationId;
        boolean isGroup;
        boolean hasRevokeTip; // 是否已经显示撤回提示
        long timeStamp; //消息戳

        public void setTimeStamp(long timeStamp) {
            this.timeStamp = timeStamp;
        }

        public long getTimeStamp() {
            return timeStamp;
        }

        public static RevokeInfo create(String revokeMsgId, long timeStamp, boolean isRevokeBySelf, String who, String conversationId, boolean isGroup) {
            RevokeInfo info = new RevokeInfo();
            info.setRevokeMsgId(revokeMsgId);
            info.setRevokeBySelf(isRevokeBySelf);
            info.setWho(who);
            info.setConversationId(conversationId);
            info.setGroup(isGroup);
            info.setRevokeTip(false);
            info.setTimeStamp(timeStamp);
            return info;
        }

        public String getRevokeMsgId() {
            return revokeMsgId;
        }

        public void setRevokeMsgId(String revokeMsgId) {
            this.revokeMsgId = revokeMsgId;
        }

        public boolean isRevokeBySelf() {
            return isRevokeBySelf;
        }

        public void setRevokeBySelf(boolean revokeBySelf) {
            isRevokeBySelf = revokeBySelf;
        }

        public String getWho() {
            return who;
        }

        public void setWho(String who) {
            this.who = who;
        }

        public String getConversationId() {
            return conversationId;
        }

        public void setConversationId(String conversationId) {
            this.conversationId = conversationId;
        }

        public boolean isGroup() {
            return isGroup;
        }

        public void setGroup(boolean group) {
            isGroup = group;
        }

        public boolean hasRevokeTip() {
            return hasRevokeTip;
        }

        public void setRevokeTip(boolean hasRevokeTip) {
            this.hasRevokeTip = hasRevokeTip;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            RevokeInfo that = (RevokeInfo) o;

            return revokeMsgId.equals(that.revokeMsgId);

        }

        @Override
        public int hashCode() {
            return revokeMsgId.hashCode();
        }
    }

}
