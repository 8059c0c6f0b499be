/*
 * Caches the root layout, name view and address view of a place row once, when the holder is
 * created, so each bind only sets text and the click listener. The root view in the layout must be
 * a LinearLayout for the cast to succeed.
 */
package com.talnodex.customer.page.map.map_search.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;

class PoiViewHolder extends RecyclerView.ViewHolder {

    final LinearLayout rootLayout;
    final TextView nameView;
    final TextView addressView;

    PoiViewHolder(View itemView) {
        super(itemView);

        rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_root_view);
        nameView = (TextView) itemView.findViewById(R.id.tv_name);
        addressView = (TextView) itemView.findViewById(R.id.tv_address);
    }
}
