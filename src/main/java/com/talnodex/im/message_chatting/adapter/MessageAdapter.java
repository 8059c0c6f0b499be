/*
 * Binds a list of ChatMessageItem objects to a list view. The MessageViewFactory picks the view
 * type for each position, so recycled rows match the kind of message, and it also builds or reuses
 * the row view. getView then gives the BaseMessageView its callback, position, timestamp
 * visibility, scroll state and edit mode before handing it the message. A position outside the
 * list resolves to a null message through getMessageAt.
 */
package com.talnodex.im.message_chatting.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talnodex.im.message_chatting.MessageViewFactory;
import com.talnodex.im.message_chatting.model.ChatMessageItem;
import com.talnodex.im.message_chatting.view.widget.BaseMessageView;
import com.talnodex.im.utils.ImMessageUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {

    private static final String TAG = MessageAdapter.class.getSimpleName();

    private Activity activity;

    private MessageViewFactory viewFactory;

    /**
     * The constructor replaces this with the caller's own list, so later changes to that list show
     * up here once the adapter is notified.
     */
    private List<ChatMessageItem> messages = new ArrayList<>();

    private final BaseMessageView.MessageCallback callback;

    private boolean scrolling = false;

    private boolean editable = false;

    public MessageAdapter(Activity activity, List<ChatMessageItem> items, BaseMessageView.MessageCallback callback) {
        this.activity = activity;
        this.messages = items;
        this.callback = callback;
        viewFactory = new MessageViewFactory(null);
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    /**
     * Returns null instead of throwing when the list is null or the position is outside 0..size-1.
     */
    public ChatMessageItem getMessageAt(int position) {
        return (messages != null && position >= 0 && position < messages.size())
                ? messages.get(position)
                : null;
    }

    @Override
    public Object getItem(int position) {
        return getMessageAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay with a message when rows are inserted or
        // removed above it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        ChatMessageItem message = getMessageAt(position);
        return viewFactory.getViewType(message);
    }

    @Override
    public int getViewTypeCount() {
        return viewFactory.getViewTypeCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatMessageItem message = getMessageAt(position);
        View view = viewFactory.createView(activity, convertView, message);

        // 设置Message及UI状态
        BaseMessageView messageView = (BaseMessageView) view;
        // The cast above assumes every view the factory returns extends BaseMessageView.
        messageView.setCallback(callback);
        messageView.setPosition(position);
        messageView.setTimestampVisible(shouldShowTimestamp(position));
        messageView.setScrollState(scrolling);
        messageView.setEditable(editable);

        //最后设置消息，view需要根据设置的消息进行更新差异化ui
        messageView.setData(message);

        return view;
    }

    private boolean shouldShowTimestamp(int position) {
        // A timestamp shows on the first row and on any row whose time falls outside the window of
        // the row above it; for position 0 prevItem is null, so the result is true.
        ChatMessageItem prevItem = position <= 0 ? null : getMessageAt(position - 1);
        ChatMessageItem currentItem = getMessageAt(position);

        return prevItem == null || !ImMessageUtil.isWithinTimeWindow(currentItem.getMsgTime(), prevItem.getMsgTime());
    }
}
