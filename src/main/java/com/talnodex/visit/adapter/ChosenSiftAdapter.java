/*
 * Shows a list of chosen ContactItem entries, each as a single name label, through the
 * BaseListAdapter hooks: getLayoutRes picks the row layout, createViewHolder wraps it, and
 * bindViewHolder fills in the name and wires up clicks. Taps on the name label go to the inherited
 * itemClickListener.
 */
package com.talnodex.visit.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.visit.entity.ContactItem;
import com.talnodex.widget.recyclerView.BaseListAdapter;

import java.util.List;

public class ChosenSiftAdapter extends BaseListAdapter<ContactItem> {

    public ChosenSiftAdapter(Context context, List<ContactItem> list) {
        super(context, list);
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.common_sift_choosed_item;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View convertView, int viewType, ViewGroup parent) {
        return new ChosenItemViewHolder(convertView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, final int position, int viewType) {
        final ChosenItemViewHolder chosenItemViewHolder = (ChosenItemViewHolder) holder;
        // The item is captured here so that a later click reports the object bound at this
        // position, along with the position itself.
        final ContactItem contactItem = getItems().get(position);
        chosenItemViewHolder.nameText.setText(getItems().get(position).getName());
        // The view passed to the listener is the name label, not the whole row, and a tap
        // elsewhere in the row reports nothing.
        chosenItemViewHolder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position, contactItem);
                }
            }
        });
    }

    public static class ChosenItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameText;

        public ChosenItemViewHolder(View itemView) {
            super(itemView);
            this.nameText = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
