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

import d.a.a.b_2;

import java.lang.reflect.Constructor;
import java.util.List;

/**
 * One binder per widget class; the widget is created by reflection and filled with a MessageInfo.
 */
public class MessageHistoryAdapter extends b_2 {

    private final static String TAG = MessageHistoryAdapter.class.getSimpleName();

    Class<?> widgetClass;
    Context context;
    private BaseMessageView.MessageCallback callback;

    /**
     * The holder's item view is the message widget itself.
     */
    public class MessageViewHolder extends RecyclerView.r{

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
    protected RecyclerView.r b(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void a(@NonNull RecyclerView.r holder, @NonNull Object item) {
        bindMessage((MessageViewHolder) holder, (MessageInfo) item);
    }

    // Instantiates the message widget class reflectively; returns null if that fails
    @NonNull
    protected MessageViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        MessageViewHolder viewHolder = null;

        try {
            // getConstructor finds only a public constructor, so each widget needs a public
            // (Context) constructor and must extend BaseMessageView.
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
        // Rows are recycled, so the header is first made visible again before checking the sender.
        List<?> datas = a().b();

        int position = a(holder);
        ((BaseMessageView) (holder.a)).setHeaderVisible(true);
        // The first row has no predecessor and always shows its header. For senders A, A, B the
        // headers are shown, hidden, shown. TextUtils.equals also counts two null senders as the
        // same.
        if (position != 0) {
            if (TextUtils.equals(messageInfo.getFrom(), ((MessageInfo) datas.get(position - 1)).getFrom())) {
                ((BaseMessageView) (holder.a)).setHeaderVisible(false);
            }
        }
        ((BaseMessageView) (holder.a)).setCallback(callback);
        ((BaseMessageView) (holder.a)).setData(messageInfo);
    }
}
