/*
 * Shows ScheduleCustomerContact entries as simple two-line rows. The base adapter supplies the
 * layout id and turns each inflated view into a ContactViewHolder. It then calls bindViewHolder
 * for each row, which fills the contact's name and customer name and routes row clicks to
 * itemClickListener when one is set.
 */
package com.talnodex.visit.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.visit.entity.ScheduleCustomerContact;
import com.talnodex.widget.recyclerView.BaseListAdapter;

import java.util.List;

public class VisitContactAdapter extends BaseListAdapter<ScheduleCustomerContact> {

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.adapter_simple_contact;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View v, int viewType, ViewGroup parent) {
        return new ContactViewHolder(v);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, final int position, int type) {
        ContactViewHolder viewHolder = (ContactViewHolder) holder;
        // A new click listener is attached on every bind and captures this position and item, so a
        // recycled row reports the entry it currently shows.
        final ScheduleCustomerContact item = getItems().get(position);
        viewHolder.firstNameText.setText(item.getName());
        viewHolder.secondNameText.setText(item.getCustomerName());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored while no itemClickListener has been registered.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position, item);
                }
            }
        });
    }

    /**
     * The context and list go to the base adapter, which getItems() reads from.
     */
    public VisitContactAdapter(Context context, List<ScheduleCustomerContact> data) {
        super(context, data);
    }


    /**
     * Caches the row's views once per inflated row so binding does not repeat the lookups.
     */
    public static class ContactViewHolder extends RecyclerView.ViewHolder {
        public final TextView firstNameText;
        public final TextView secondNameText;
        public final View itemView;

        public ContactViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            firstNameText = (TextView) itemView.findViewById(R.id.tv_first_name);
            secondNameText = (TextView) itemView.findViewById(R.id.tv_second_name);
        }
    }
}
