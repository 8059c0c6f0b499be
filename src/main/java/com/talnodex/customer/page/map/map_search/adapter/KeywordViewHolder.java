/*
 * Holds the single keyword TextView of a history row, found once by id, so KeywordAdapter can set
 * its text and click listener on each bind.
 */
package com.talnodex.customer.page.map.map_search.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;

class KeywordViewHolder extends RecyclerView.ViewHolder {

    final TextView keywordView;

    KeywordViewHolder(View itemView) {
        super(itemView);

        keywordView = (TextView) itemView.findViewById(R.id.tv_keyword);
    }
}
