package com.talnodex.im.model.dao;

import com.talnodex.application.SOSApplication;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.data.UserInfo;
import com.talnodex.deprecated._customernew.entity.CustomerModel;
import com.talnodex.im.send.impl.SenderFacade;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.HecomConversation;

public class CustomerConversation extends HecomConversation{
    private long unReadMsgCount;
    private String customerCode;
    private String customerName;
    private String customerIcon;
    private EMMessage lastMessage;
    private long operateTime;
    /**
     * Each instance opens its own Dao on the application context.
     */
    IMCustomerConversation.Dao dao = new IMCustomerConversation.Dao(SOSApplication.getAppContext());

    public CustomerConversation(String id) {
        super(id);
        // The conversation id doubles as the customer code. Operate time starts at 0, while a
        // CustomerDetail sets it to the current time.
        setCustomerCode(id);
        setOperateTime(0L);
    }

    public CustomerConversation(CustomerDetail customerDetail) {
        super(customerDetail.getCode());
        setCustomerCode(customerDetail.getCode());
        setCustomerName(customerDetail.getName());
        setOperateTime(System.currentTimeMillis());
    }

    public CustomerConversation(CustomerModel customerModel) {
        super(customerModel.getCode());
        setCustomerCode(customerModel.getCode());
        setCustomerName(customerModel.getName());
        setOperateTime(0L);
    }

    @Override
    public long getOperateTime() {
        return operateTime;
    }

    @Override
    public void setOperateTime(long operateTime) {
        this.operateTime = operateTime;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerIcon() {
        return customerIcon;
    }

    public void setCustomerIcon(String customerIcon) {
        this.customerIcon = customerIcon;
    }

    public long getUnReadMsgCount() {
        return unReadMsgCount;
    }

    public void setUnReadMsgCount(long unReadMsgCount) {
        this.unReadMsgCount = unReadMsgCount;
    }

    public void addUnReadMsgCount(long add) {
        this.unReadMsgCount += add;
    }

    @Override
    public int getUnreadMsgCount() {
        return (int) getUnReadMsgCount();
    }

    @Override
    public EMMessage getLastMessage() {
        if (this.lastMessage != null) return this.lastMessage;
        // If the dao has no record, the method returns null and caches nothing, so the next call
        // queries again.
        IMCustomerConversation conversation = dao.getLastMsg(getCustomerCode());
        if (null == conversation) return null;
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setMsgId(getCustomerCode());
        EMTextMessageBody body = new EMTextMessageBody(conversation.getDigest());
        message.addBody(body);
        message.setMsgTime(conversation.getCreateon());
        message.setFrom(UserInfo.getUserInfo().getImLoginId());
        message.setTo(getCustomerCode());
        // On the first load this also sets operate time and the unread count from the stored
        // record, then caches the message for later calls.
        setOperateTime(conversation.getCreateon());
        SenderFacade.getInstance().sendMessage(message);
        setUnReadMsgCount(dao.getUnReadCount(getCustomerCode()));
        this.setLastMessage(message);
        return message;
    }

    public void setLastMessage(EMMessage lastMessage) {
        this.lastMessage = lastMessage;
    }

    @Override
    public void clear() {
        this.lastMessage = null;
        this.unReadMsgCount = 0;
    }
}
