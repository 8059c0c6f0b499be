/*
 * Adapts a list of conversations to RecyclerView rows. Each row is inflated once into a ViewHolder
 * that caches its four text views. Every bind passes the conversation at that position to
 * ConversationViewHelper, which fills those views.
 */
package com.talnodex.im.conversation.view.list;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hyphenate.chat.EMConversation;
import com.talnodex.im.share.view.adapter.ClickableAdapter;
import com.talnodex.mgm.jdy.R;

import java.util.List;

/**
 * The rows of the conversation list. The list is the caller's and is read as it is at each bind.
 */
public class ConversationListAdapter extends ClickableAdapter<ConversationListAdapter.ViewHolder> {

    /**
     * The list is not copied. After changing it, the caller must call the adapter's notify
     * methods, or getItemCount and the bound positions fall out of step with what is shown.
     */
    private final List<EMConversation> conversations;

    public ConversationListAdapter(List<EMConversation> conversations) {
        this.conversations = conversations;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.im_conversation_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // ClickableAdapter's own bind step runs for this row before the conversation's views are
        // filled.
        super.onBindViewHolder(holder, position);
        ConversationViewHelper.INSTANCE.bindConversation(conversations.get(position), holder.name, holder.unread,
                holder.time, holder.message);
    }

    @Override
    public int getItemCount() {
        return conversations.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView name;
        final TextView unread;
        final TextView time;
        final TextView message;

        /**
         * Each inflated row looks up its views once, so later binds make no findViewById calls.
         */
        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.conversation_name);
            unread = (TextView) itemView.findViewById(R.id.conversation_unread);
            time = (TextView) itemView.findViewById(R.id.conversation_time);
            message = (TextView) itemView.findViewById(R.id.conversation_message);
        }
    }
}
