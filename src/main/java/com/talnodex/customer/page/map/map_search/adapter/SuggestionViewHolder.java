/*
 * Looks up the root layout, city view and count view of a suggestion row once, when the holder is
 * created. SuggestionAdapter then fills the two text views and sets the click listener on the
 * root. The root view must be a LinearLayout for the cast to succeed.
 */
package com.talnodex.customer.page.map.map_search.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;

class SuggestionViewHolder extends RecyclerView.ViewHolder {

    final LinearLayout rootLayout;
    final TextView cityView;
    final TextView countView;

    SuggestionViewHolder(View itemView) {
        super(itemView);

        rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_root_view);
        cityView = (TextView) itemView.findViewById(R.id.tv_city);
        countView = (TextView) itemView.findViewById(R.id.tv_num);
    }
}
