/*
 * Shows a fixed list of contacts in a RecyclerView, one inflated row per item with name,
 * description and head image. Each bind stores the row's position in its holder. The dial and chat
 * icons read that position when tapped and pass it to dialPhone or openDetail. Those look the item
 * up in the adapter's own list and either start an activity or show a toast.
 */
package com.talnodex.im.contact_manager.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.im.model.entity.ContactItem;
import com.talnodex.im.util.ChatNavigator;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.visit.schedule5.HeadImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ContactManagerAdapter extends RecyclerView.Adapter {
    /**
     * Own copy of the contacts; the constructor copies the caller's list, so later changes to that
     * list do not reach the adapter.
     */
    private ArrayList<ContactItem> mItems = new ArrayList<>();
    private Context context;

    public ContactManagerAdapter(Context context, List<ContactItem> persons) {
        this.context = context;
        mItems.addAll(persons);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int vType) {
        return createHolder(parent, vType);
    }

    public ViewHolder createHolder(ViewGroup parent, int vType) {
        // Inflated without a parent, so layout params from the row's root XML element are not
        // applied against the RecyclerView.
        View view = View.inflate(context, R.layout.item_contact_manager, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindViewHolder((ViewHolder) viewHolder, i);
    }

    public void bindViewHolder(final ViewHolder holder, int i) {
        ContactItem info = mItems.get(i);
        holder.ivItemName.setText(info.getName());
        holder.ivItemDepart.setText(info.getDesc());
        HeadImageLoader.loadUserHead(info.getCode(), holder.ivItemHeadurl);
        // Stored so the click listeners below use the latest position: a recycled holder gets new
        // listeners and a new position on each bind, so a holder rebound from item 3 to item 7
        // dials item 7.
        holder.setBoundPosition(i);
        holder.ivItemDarl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialPhone(holder.getBoundPosition());
            }
        });
        holder.ivItemDuang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(holder.getBoundPosition());
            }
        });
    }

    /**
     * 功能描述：打开电话
     */
    void dialPhone(int position) {
        // position must be a valid index into mItems, otherwise get throws.
        ContactItem task = mItems.get(position);
        // A null or empty phone goes to the toast branch, which appends the contact's name to the
        // not-found message.
        if (task != null && !TextUtils.isEmpty(task.getPhone())) {
            Intent intent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + task.getPhone()));
            // NEW_TASK lets the dial screen start even when the stored context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            ToastUtils.showToast(context,ResourceHelper.getString2(R.string.wufachazhaodao)
                    + task.getName());
        }
    }

    /**
     * 功能描述：打开聊天详情
     */
    void openDetail(int position) {
        ContactItem task = mItems.get(position);
        if (task != null) {
            // The chat is keyed by the contact's code, the same value used to load the head image.
            ChatNavigator.startChat(context, task.getCode());
        } else {
            ToastUtils.showToast(context,ResourceHelper.getString2(R.string.wufachazhaodao)
                    + task.getName());
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_item_headurl)
        ImageView ivItemHeadurl;
        @BindView(R.id.iv_item_name)
        TextView ivItemName;
        @BindView(R.id.iv_item_status)
        TextView ivItemStatus;
        @BindView(R.id.iv_item_depart)
        TextView ivItemDepart;
        @BindView(R.id.iv_item_darl)
        ImageView ivItemDarl;
        @BindView(R.id.iv_item_duang)
        ImageView ivItemDuang;
        @BindView(R.id.ll_executor)
        RelativeLayout llExecutor;

        int position;

        /**
         * Read at click time rather than captured when the listener is created.
         */
        public int getBoundPosition() {
            return position;
        }

        public void setBoundPosition(int position) {
            this.position = position;
        }

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
