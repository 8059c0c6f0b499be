/*
 * Lists ChatSummary search results, each with an avatar, the user name, the message text and a
 * formatted message time. A deleted summary loads a fixed drawable for its avatar. Any other
 * summary first resolves its head URL through ApiUrls and then loads it. Both cases use a
 * placeholder chosen from the login id.
 */
package com.talnodex.im.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.config.ApiUrls;
import com.talnodex.im.model.SearchDialogModel;
import com.talnodex.im.model.entity.ChatSummary;
import com.talnodex.im.utils.DateTimeUtils;
import com.talnodex.im.view.dialog.ActionPopupMenu;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ConversationUtils;

import java.util.List;

public class SearchAdapter extends BaseAdapter {
    private final Context context;
    private final List<ChatSummary> items;
    private final LayoutInflater inflater;
    private final ActionPopupMenu<SearchDialogModel> picker;

    public SearchAdapter(Context context, List<ChatSummary> items, ActionPopupMenu<SearchDialogModel> picker) {
        this.context = context;
        this.items = items;
        this.picker = picker;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Delegates to getItemAt, which returns the typed ChatSummary.
     */
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public ChatSummary getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_box, null);

            holder = new ViewHolder();
            holder.avatarView = (ImageView) convertView.findViewById(R.id.searchbox_head);
            holder.nameView = (TextView) convertView.findViewById(R.id.searchbox_name);
            holder.summaryView = (TextView) convertView.findViewById(R.id.searchbox_summary);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is set on each bind so a recycled row shows only this summary.
        ChatSummary chatSummary = items.get(position);
        holder.nameView.setText(chatSummary.getUserName());
        holder.summaryView.setText(chatSummary.getMessage());
        holder.timeView.setText(DateTimeUtils.formatMessageTime(chatSummary.getMsgTime(), context));
        // A deleted entry shows the fixed drawable in place of its head image.
        if (chatSummary.isDelete()) {
            ImageLoader
                    .with(context)
                    .load(R.drawable.yilizhi)
                    .centerCrop()
                    .placeholder(ConversationUtils.getChatHeadIcon(chatSummary.getLoginId()))
                    .into(holder.avatarView);
        } else {
            // The stored head URL is resolved against the server before loading.
            String resolvedUrl = ApiUrls.resolveServerUrl(chatSummary.getHeadUrl());
            ImageLoader
                    .with(context)
                    .load(resolvedUrl)
                    .centerCrop()
                    .placeholder(ConversationUtils.getChatHeadIcon(chatSummary.getLoginId()))
                    .into(holder.avatarView);
        }
        return convertView;
    }

    public class ViewHolder {
        public ImageView avatarView;
        public TextView nameView;
        public TextView summaryView;
        public TextView timeView;
    }
}
