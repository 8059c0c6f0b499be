/*
 * Binds chat message items to row views in a RecyclerView. View types and holders come from
 * MessageViewFactory. Each bind gives the row its position, the shared callback, a timestamp flag,
 * the edit mode and, for text rows, the link handler, and only then the item. A row shows a
 * timestamp when there is no row before it, or when ImMessageUtil finds its time outside the
 * window of the previous row's time.
 */
package com.talnodex.im.message_chatting.chatting.list;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.talnodex.im.message_chatting.SpanLinkHandler;
import com.talnodex.im.message_chatting.model.ChatMessageItem;
import com.talnodex.im.message_chatting.view.widget.BaseMessageView;
import com.talnodex.im.message_chatting.view.widget.TextReceiveMessageView;
import com.talnodex.im.message_chatting.view.widget.TextSendMessageView;
import com.talnodex.im.share.view.adapter.ClickableAdapter;
import com.talnodex.im.utils.ImMessageUtil;

import java.util.List;

public class ChatListMessageAdapter extends ClickableAdapter {

    /**
     * Held by reference and not copied, so a caller that changes this list must call a notify
     * method for the rows to update.
     */
    private final List<ChatMessageItem> messages;
    private final BaseMessageView.MessageCallback callback;

    private static final String TAG = ChatListMessageAdapter.class.getSimpleName();

    /**
     * Edit mode applied to every bound row; false until setEditable is called.
     */
    private boolean editable = false;

    private final SpanLinkHandler linkIdentifier;

    /**
     * One link handler is built from the callback and shared by all text rows.
     */
    public ChatListMessageAdapter(List<ChatMessageItem> messages, BaseMessageView.MessageCallback callback) {
        this.messages = messages;
        this.callback = callback;
        this.linkIdentifier = new SpanLinkHandler(callback);
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        // Rebinds all rows so each one picks up the new edit flag.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        ChatMessageItem item = messages.get(position);
        return MessageViewFactory.INSTANCE.getViewType(item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return MessageViewFactory.INSTANCE.createViewHolder(parent.getContext(), viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base class bind runs first, and setData runs last, after every other row setting.
        super.onBindViewHolder(holder, position);
        ChatMessageItem item = messages.get(position);
        ((BaseMessageView) holder.itemView).setPosition(position);
        ((BaseMessageView) holder.itemView).setCallback(callback);
        ((BaseMessageView) holder.itemView).setTimestampVisible(shouldShowTimestamp(position));
        ((BaseMessageView) holder.itemView).setEditable(editable);
        // Only text rows get the link handler, and the check is on the view class, not on the view
        // type.
        if(holder.itemView instanceof TextReceiveMessageView){
            ((TextReceiveMessageView) holder.itemView).setSpanLinkIdentifyer(linkIdentifier);
        }
        if(holder.itemView instanceof TextSendMessageView){
            ((TextSendMessageView) holder.itemView).setSpanLinkIdentifyer(linkIdentifier);
        }
        ((BaseMessageView) holder.itemView).setData(item);
    }

    /**
     * Each row is compared only with the row just before it. Example: if rows 0 and 1 fall within
     * the window, row 0 shows a timestamp because it has no previous row and row 1 does not; if
     * row 2 is outside row 1's window, row 2 shows one again.
     */
    private boolean shouldShowTimestamp(int position) {
        // first judge whether should show timestamp
        ChatMessageItem prevMessage = getMessageAt(position - 1);
        return prevMessage == null || !ImMessageUtil.isWithinTimeWindow(getMessageAt(position).getMsgTime(), prevMessage.getMsgTime());
    }

    private ChatMessageItem getMessageAt(int pos) {
        // Returns null for any position outside the list, which is how position 0 gets a null
        // previous message.
        return pos >= 0 && pos < messages.size() ? messages.get(pos) : null;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return messages == null ? 0 : messages.size();
    }
}
