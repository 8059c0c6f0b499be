/*
 * Adds one fixed footer row to the receipt list by inflating layout_psi_order_receipt_bottom. The
 * holder binds no data, so there is nothing to bind or recycle.
 */
package com.talnodex.commodity.order.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.common.adapter.BinderAdapter;
import com.talnodex.mgm.jdy.R;

/**
 * Description : 底部占位Adapter
 */

public class ReceiptBottomAdapter extends BinderAdapter<Void, ReceiptBottomAdapter.ReceiptBottomViewHolder> {
    public ReceiptBottomAdapter(Void data) {
        super(data);
    }

    @Override
    protected void recycleBinder(ReceiptBottomViewHolder holder) {

    }

    @Override
    protected ReceiptBottomViewHolder createBinder(LayoutInflater inflater, ViewGroup parent) {
        // Passing parent with attachToRoot false resolves the layout's root params against the
        // list. Adding the view to the list is left to the RecyclerView.
        View view = inflater.inflate(R.layout.layout_psi_order_receipt_bottom, parent, false);
        return new ReceiptBottomViewHolder(view);
    }

    class ReceiptBottomViewHolder extends ItemBinder<Void> {

        ReceiptBottomViewHolder(View itemView) {
            super(itemView);
        }
    }
}
