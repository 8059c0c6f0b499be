/*
 * Shows a list of customer maps in a RecyclerView, with one adapter_customer_notice_item row per
 * map and each row's customer_name text taken from the map's "name" key. Row creation and binding
 * go through inflateViewHolder and bindHolder. The inner view holder reports a tap on a row
 * through CustomerClickListener, passing that row's "id" value.
 */
package com.talnodex.userdefined.notice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.mgm.jdy.R;

import java.util.HashMap;
import java.util.List;

public class CustomerNoticeReceiveAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference, not copied; the item count and binding read it on each call.
     */
    private List<HashMap<String, String>> notices;
    private Context context;
    private CustomerClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns
        // CustomerNoticeReceiveViewHolder.
        bindHolder((CustomerNoticeReceiveViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same layout.
        return inflateViewHolder(parent, viewType);
    }

    public void setListener(CustomerClickListener listener) {
        this.listener = listener;
    }

    public CustomerNoticeReceiveAdapter(List<HashMap<String, String>> notices, Context context) {
        this.notices = notices;
        this.context = context;
    }

    public CustomerNoticeReceiveAdapter.CustomerNoticeReceiveViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_customer_notice_item, parent, false);
        CustomerNoticeReceiveViewHolder vh = new CustomerNoticeReceiveViewHolder(view);
        return vh;
    }

    public void bindHolder(CustomerNoticeReceiveAdapter.CustomerNoticeReceiveViewHolder holder, int position) {
        holder.bindData(notices.get(position));
    }

    @Override
    public int getItemCount() {
        return notices.size();
    }

    public class CustomerNoticeReceiveViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.customer_name)
        TextView customerName;
        View rootView;

        public CustomerNoticeReceiveViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.rootView = itemView;
        }

        public void bindData(final HashMap<String, String> data) {
            String name = data.get("name");
            customerName.setText(name);
            // The listener is read when a row is bound, so a listener set later reaches a row only
            // after that row is bound again; with no listener set, no click handler is installed
            // here.
            if (listener != null) {
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onCustomerClick(data.get("id"));
                    }
                });
            }
        }
    }

    public interface CustomerClickListener {
        void onCustomerClick(String customerId);
    }
}
