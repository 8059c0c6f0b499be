/*
 * Lists VisitCustomerItem rows for contact selection, each with a checkbox and two title lines.
 * bindViewHolder sets the checkbox from the item's checked flag. It sends taps on the checkbox and
 * on the whole row to the same inherited itemClickListener call, with the row view, the position
 * and the item. The adapter never writes the checked flag back, so the listener side has to update
 * the item and refresh for a change to last.
 */
package com.talnodex.visit.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.visit.entity.VisitCustomerItem;
import com.talnodex.widget.recyclerView.BaseListAdapter;

import java.util.List;

/**
 * 联系人选择
 */

public class ContactSelectAdapter extends BaseListAdapter<VisitCustomerItem> {

    public ContactSelectAdapter(Context context, List<VisitCustomerItem> list) {
        super(context, list);
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.adapter_schedule_customer_contact_select;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View convertView, int viewType, ViewGroup parent) {
        return new ContactViewHolder(convertView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, final int position, int viewType) {
        final ContactViewHolder contactViewHolder = (ContactViewHolder) holder;
        final VisitCustomerItem contactInfo = getItems().get(position);
        // Each bind resets the checkbox from the item, so a recycled row never keeps the tick of
        // the item it showed before.
        contactViewHolder.checkBox.setChecked(contactInfo.isChecked());
        // A tap on the checkbox toggles it on screen, then reports the same event as a row tap,
        // passing the row view rather than the checkbox.
        contactViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(contactViewHolder.itemView, position, contactInfo);
                }
            }
        });
        contactViewHolder.firstTitleText.setText(contactInfo.getFirstTitle());
        contactViewHolder.secondTitleText.setText(contactInfo.getSecondTitle());

        contactViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(contactViewHolder.itemView, position, contactInfo);
                }
            }
        });
    }

    public static class ContactViewHolder extends RecyclerView.ViewHolder {
        /**
         * Kept as its own field so both click callbacks can hand the row view to the listener.
         */
        public final View itemView;
        public final CheckBox checkBox;
        public final TextView firstTitleText;
        public final TextView secondTitleText;

        public ContactViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.checkBox = (CheckBox) itemView.findViewById(R.id.cb_select);
            this.firstTitleText = (TextView) itemView.findViewById(R.id.tv_first_name);
            this.secondTitleText = (TextView) itemView.findViewById(R.id.tv_second_name);
        }
    }
}
