/*
 * Supplies one placeholder row for a delivery list that has nothing to show. createBinder builds
 * an EmptyView in code with the daily_no_data icon and the shangweifahuo message. It wraps that
 * view in a holder that binds no data, so recycleBinder has nothing to release.
 */
package com.talnodex.commodity.order.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.common.adapter.BinderAdapter;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.EmptyView;

/**
 * Description : 无发货信息
 */

public class EmptyDeliveryAdapter extends BinderAdapter<Void, EmptyDeliveryAdapter.EmptyDeliveryViewHolder> {
    public EmptyDeliveryAdapter(Void data) {
        super(data);
    }

    @Override
    protected void recycleBinder(EmptyDeliveryViewHolder holder) {
    }

    @Override
    protected EmptyDeliveryViewHolder createBinder(LayoutInflater inflater, ViewGroup parent) {
        EmptyView emptyView = new EmptyView(parent.getContext());
        emptyView.setIcon(R.drawable.daily_no_data);
        emptyView.setMsg(R.string.shangweifahuo);
        // RecyclerView.LayoutParams is used because the EmptyView is returned directly as a list
        // item. It spans the list's width and takes only the height its icon and text need.
        emptyView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams
                .MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new EmptyDeliveryViewHolder(emptyView);
    }

    class EmptyDeliveryViewHolder extends ItemBinder<Void> {

        protected EmptyDeliveryViewHolder(View itemView) {
            super(itemView);
        }
    }
}
