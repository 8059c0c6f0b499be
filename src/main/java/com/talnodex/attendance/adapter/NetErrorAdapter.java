/*
 * Supplies one full-width row built in code around an EmptyView that shows the network-failure
 * icon and message. The row carries no data, so nothing is updated when it is rebound.
 */
package com.talnodex.attendance.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.common.adapter.BinderAdapter;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.EmptyView;

public class NetErrorAdapter extends BinderAdapter {

    public NetErrorAdapter(Void t) {
        super(t);
    }

    @Override
    protected void recycleBinder(ItemBinder binder) {
        recycleViewHolder((NetErrorHolder) binder);
    }

    /**
     * Left empty because the icon and message are fixed when the view is built.
     */
    protected void recycleViewHolder(NetErrorHolder holder) {

    }

    protected NetErrorHolder createHolder(LayoutInflater inflater, ViewGroup parent) {
        EmptyView emptyView = new EmptyView(parent.getContext());
        emptyView.setIcon(R.drawable.empty_net);
        emptyView.setMsg(R.string.wangluolianjieshibai);
        // No layout is inflated, so RecyclerView.LayoutParams are set here: full width, with
        // height from content.
        emptyView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new NetErrorHolder(emptyView);
    }

    @Override
    protected ItemBinder createBinder(LayoutInflater inflater, ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    class NetErrorHolder extends ItemBinder<Void> {
        protected NetErrorHolder(View itemView) {
            super(itemView);
        }
    }
}
