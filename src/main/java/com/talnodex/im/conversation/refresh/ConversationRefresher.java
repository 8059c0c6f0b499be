/*
 * Turns many event types from the default greenrobot EventBus into one refresh callback for the
 * conversation list. register stores the listener and subscribes this object. The bus then picks
 * an onEvent overload by the posted object's type, and each overload logs where it does and calls
 * notifyListener, which forwards to onRefresh. Three handlers filter first: group destruction only
 * with status 1, member removal only for groups named AppConstants.qunliaoName, and contact events
 * only when changed or removed. Only one listener is held at a time, and register must be paired
 * with unregister or the bus keeps a reference to this object.
 */
package com.talnodex.im.conversation.refresh;

import com.talnodex.DataCenter.DataModel.WorkEventData;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.AppConstants;
import com.talnodex.im.model.dao.CustomerConversation;
import com.talnodex.im.model.dao.IMCustomerConversation;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.im.model.event.ImContactEvent;
import com.talnodex.customer.data.event.StringItem;
import com.talnodex.log.Logs;
import com.talnodex.messages.DestroyGroupMessage;
import com.talnodex.messages.ImRefreshEvent;
import com.talnodex.messages.MessageEvent;
import com.talnodex.messages.NewGroupMessage;
import com.talnodex.messages.NewGroupNameMessage;
import com.talnodex.messages.RMGroupMemberMessage;
import com.talnodex.user.data.entity.JoinApprovalEntity;
import com.hyphenate.chat.EMMessage;

import de.greenrobot.event.EventBus;

/**
 * 会话列表需要更新的会话事件总线
 */
public class ConversationRefresher {

    private static final String TAG = ConversationRefresher.class.getSimpleName();

    /**
     * Holds a single value; a second register call overwrites it.
     */
    ConversationRefreshListener listener;

    /**
     * 注册对应接口的会话刷新监听器
     *
     * @param listener 会话刷新监听器
     */
    public void register(ConversationRefreshListener listener) {
        // Set before subscribing so an event delivered as soon as the bus registers this object
        // already finds the listener.
        this.listener = listener;
        EventBus.getDefault().register(this);
    }

    /**
     * 分离与监听器的联系
     */
    public void unregister() {
        // Unsubscribing first means no further handler runs after the listener is cleared;
        // notifyListener's null check covers events already in flight.
        EventBus.getDefault().unregister(this);
        this.listener = null;
    }

    /**
     * 收到新消息全部做刷新
     *
     * @param message
     */
    public void onEvent(EMMessage message) {
        // Every incoming EMMessage triggers a refresh, with no filtering by conversation. The bus
        // calls these onEvent methods on the posting thread by default, so onRefresh may run off
        // the main thread.
        notifyListener();
    }

    /**
     * 收到加群申请
     *
     * @param entity
     */
    public void onEvent(JoinApprovalEntity entity) {
        Logs.info(TAG, "receive apply notice");
        notifyListener();
    }

    /**
     * 被改群名称
     *
     * @param message
     */
    public void onEvent(NewGroupNameMessage message) {
        Logs.info(TAG, "receive NewGroupNameMessage:" + message.getGroupId());
        notifyListener();
    }

    public void onEvent(DestroyGroupMessage message) {
        Logs.info(TAG, "receive DestroyGroupMessage:" + message.getGroupId());
        // Other status values are logged but cause no refresh.
        if (message.getStatus() == 1) {
            notifyListener();
        }
    }

    public void onEvent(NewGroupMessage message) {
        Logs.info(TAG, "receive NewGroupMessage:" + message.getGroupId());
        notifyListener();
    }

    /**
     * 收到刷新事件
     *
     * @param event
     */
    public void onEvent(ImRefreshEvent event) {
        notifyListener();
    }

    /**
     * 员工退群
     *
     * @param message
     */
    public void onEvent(RMGroupMemberMessage message) {
        Logs.info(TAG, "receive RMGroupMemberMessage:" + message.getGroupId());
        // Looks up the group in the application's group map; an unknown id, or a group with
        // another name, causes no refresh.
        IMGroup group = SOSApplication.getInstance().getGroupMap().get(message.getGroupId());
        if (group != null && AppConstants.qunliaoName.equals(group.getGroupName())) {
            Logs.info(TAG, "receive member to refresh chat list");
            notifyListener();
        }
    }

    /**
     * 收到待办消息
     *
     * @param data
     */
    public void onEvent(WorkEventData data) {
        Logs.info(TAG, "receive WorkEventData");
        notifyListener();
    }

    /**
     * 收到客户会话消息
     *
     * @param conversation
     */
    public void onEvent(CustomerConversation conversation) {
        Logs.info(TAG, "receive CustomerConversation:" + conversation.getCustomerCode());
        notifyListener();
    }

    /**
     * 收到IM客户会话后刷新
     *
     * @param c
     */
    public void onEvent(IMCustomerConversation c) {
        Logs.info(TAG, "receive IMCustomerConversation");
        notifyListener();
    }

    /**
     * 当联系人改变时刷新
     *
     * @param contactEvent
     */
    public void onEvent(ImContactEvent contactEvent) {
        // Contact events flagged neither changed nor removed are ignored.
        if (contactEvent.isContactChanged() || contactEvent.isContactRemoved()) {
            notifyListener();
        }
    }

    public void onEvent(MessageEvent messageEvent) {
        notifyListener();
    }

    public void onEvent(StringItem event) {
        notifyListener();
    }

    /**
     * Does nothing when no listener is set, for example before register or after unregister.
     */
    private void notifyListener() {
        if (listener != null) {
            listener.onRefresh();
        }
    }
}
