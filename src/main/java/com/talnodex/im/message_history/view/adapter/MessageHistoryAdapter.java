/*
 * Draws one kind of message widget into RecyclerView rows, creating the widget class it was given
 * through that class's Context constructor. onCreateViewHolder hands off to createViewHolder, and
 * onBindViewHolder casts the item to MessageInfo and calls bindMessage. bindMessage compares the
 * sender with the previous row in the shared item list, then gives the widget the callback and the
 * message.
 */
package com.talnodex.im.message_history.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.im.message_history.view.widget.BaseMessageView;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.log.Logs;

import me.drakeet.multitype.ItemViewBinder;

import java.lang.reflect.Constructor;
import java.util.List;

public class MessageHistoryAdapter extends ItemViewBinder {

    private final static String TAG = MessageHistoryAdapter.class.getSimpleName();

    /**
     * Must be a BaseMessageView subclass with a public constructor that takes a Context, because
     * getConstructor finds only public constructors.
     */
    Class<?> widgetClass;
    Context context;
    private BaseMessageView.MessageCallback callback;

    public class MessageViewHolder extends RecyclerView.ViewHolder{

        MessageViewHolder(View itemView) {
            super(itemView);

        }
    }

    public MessageHistoryAdapter(Context context, Class<?> clazz, BaseMessageView.MessageCallback callback) {
        this.context = context;
        this.widgetClass = clazz;
        this.callback = callback;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindMessage((MessageViewHolder) holder, (MessageInfo) item);
    }

    // Instantiates the message widget class reflectively; returns null if that fails
    @NonNull
    protected MessageViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        MessageViewHolder viewHolder = null;

        try {
            // Any reflection or cast failure is caught, and only its message is logged.
            Constructor<?> constructor = widgetClass.getConstructor(Context.class);
            BaseMessageView view = (BaseMessageView) constructor.newInstance(context);
            viewHolder = new MessageViewHolder(view);
        } catch (Exception e) {
            Logs.error(TAG, e.getMessage());
        }
        return viewHolder;
    }


    // Hides the header when the previous message comes from the same sender
    protected void bindMessage(@NonNull MessageViewHolder holder, @NonNull MessageInfo messageInfo) {
        // The full list set by the activity is read here so that the previous row's sender can be
        // found.
        List<?> datas = getAdapter().getItems();

        // At position 0 there is no previous row, so the header always stays visible there.
        int position = getPosition(holder);
        ((BaseMessageView) (holder.itemView)).setHeaderVisible(true);
        if (position != 0) {
            // For example, with senders A, A, B the header shows on rows 0 and 2 and is hidden on
            // row 1. A null sender matches only another null sender.
            if (TextUtils.equals(messageInfo.getFrom(), ((MessageInfo) datas.get(position - 1)).getFrom())) {
                ((BaseMessageView) (holder.itemView)).setHeaderVisible(false);
            }
        }
        ((BaseMessageView) (holder.itemView)).setCallback(callback);
        ((BaseMessageView) (holder.itemView)).setData(messageInfo);
    }
}
