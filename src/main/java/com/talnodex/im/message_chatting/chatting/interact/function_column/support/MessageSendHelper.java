/*
 * Enum singleton that chat actions share for sending messages and for notifying screens through
 * the default EventBus. The sender is built on first use and then reused. The two post methods
 * publish events for subscribers to react to.
 */
package com.talnodex.im.message_chatting.chatting.interact.function_column.support;

import com.talnodex.im.message_chatting.chatting.ChatUser;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.InteractionType;
import com.talnodex.im.message_chatting.chatting.interact.function_column.support.event.RefreshEvent;
import com.talnodex.im.send.impl.DispatchingSender;
import com.talnodex.im.send.impl.SenderFacade;
import com.talnodex.im.send.impl.SenderProvider;
import com.talnodex.messages.MessageEvent;

import de.greenrobot.event.EventBus;

public enum MessageSendHelper {

    INSTANCE;

    private SenderFacade mMessageSender;

    /**
     * On the first call this wires the SenderFacade singleton to a DispatchingSender, which in
     * turn delegates to a new SenderProvider. Later calls return the same facade without wiring it
     * again.
     */
    public SenderFacade getMessageSender() {

        if (null == mMessageSender) {
            mMessageSender = SenderFacade.getInstance();
            DispatchingSender delegate = new DispatchingSender();
            delegate.setDelegate(new SenderProvider());
            mMessageSender.setDelegate(delegate);
        }

        return mMessageSender;
    }

    public void postConversationUpdate(ChatUser user) {
        // Let the conversation screen refresh through an event
        MessageEvent event = new MessageEvent();
        event.setAction(5);
        event.setConverstaionId(user.getChatId());
        EventBus.getDefault().post(event);
    }

    /**
     * The event's update flag is true only for TEXT or VOICE and false for every other interaction
     * type.
     */
    public void postSendEvent(InteractionType mCurrentType) {
        RefreshEvent event = RefreshEvent.create().setUpdate(isTextOrVoice(mCurrentType));
        EventBus.getDefault().post(event);
    }

    public boolean isTextOrVoice(InteractionType mCurrentType) {
        return mCurrentType == InteractionType.TEXT || mCurrentType == InteractionType.VOICE;
    }
}
