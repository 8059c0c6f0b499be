/*
 * Lists places as rows that show each Poi's name and address, reading the caller's list directly
 * by position. A click anywhere on a row's root layout reports that row's bound position to the
 * OnItemClickListener, if one is set.
 */
package com.talnodex.customer.page.map.map_search.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.lib_map.entity.Poi;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;

import java.util.List;

public class PoiAdapter2 extends RecyclerView.Adapter<PoiViewHolder> {

    /**
     * Read when a row is clicked, so it can be set after rows are bound; while it is null, clicks
     * do nothing.
     */
    private OnItemClickListener listener;

    private final List<Poi> pois;
    private final LayoutInflater inflater;

    public PoiAdapter2(Context context, List<Poi> pois) {
        this.pois = pois;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public PoiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPoiViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final PoiViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        bindPoiViewHolder(holder, position);
    }

    public PoiViewHolder createPoiViewHolder(ViewGroup parent, int viewType) {
        return new PoiViewHolder(inflater.inflate(R.layout.item_customer_map_search_poi_item, parent, false));
    }

    public void bindPoiViewHolder(PoiViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final Poi poi = pois.get(position);
        holder.nameView.setText(poi.getName());
        holder.addressView.setText(poi.getAddress());
        // The whole row, not just its text views, is the click target; the reported position is
        // the one captured when the row was bound.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PoiAdapter2.this.listener != null) {
                    PoiAdapter2.this.listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(pois);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

}
