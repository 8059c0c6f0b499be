/*
 * Supplies one placeholder row for when loading fails. createBinder builds an EmptyView in code
 * with the empty_net icon and the wangluolianjieshibai message. Its holder carries no data, which
 * is why recycleBinder is left empty and no bind step exists.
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
 * Description : 网络错误
 */

public class NetworkErrorAdapter extends BinderAdapter<Void, NetworkErrorAdapter.NetworkErrorViewHolder> {
    public NetworkErrorAdapter(Void data) {
        super(data);
    }

    @Override
    protected void recycleBinder(NetworkErrorViewHolder holder) {

    }

    @Override
    protected NetworkErrorViewHolder createBinder(LayoutInflater inflater, ViewGroup parent) {
        EmptyView emptyView = new EmptyView(parent.getContext());
        emptyView.setIcon(R.drawable.empty_net);
        emptyView.setMsg(R.string.wangluolianjieshibai);
        // The params must be RecyclerView.LayoutParams because the EmptyView is itself the item
        // view. With these values it fills the list's width and wraps its content vertically.
        emptyView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams
                .MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new NetworkErrorViewHolder(emptyView);
    }

    class NetworkErrorViewHolder extends ItemBinder<Void> {

        protected NetworkErrorViewHolder(View itemView) {
            super(itemView);
        }
    }
}
