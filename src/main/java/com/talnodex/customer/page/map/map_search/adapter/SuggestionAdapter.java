/*
 * Lists suggested cities; each row shows the city name and its suggestion count, formatted through
 * the yue_gejieguo string resource. The adapter reads the caller's list by position. A click on a
 * row's root layout reports that position to the OnItemClickListener, if one is set.
 */
package com.talnodex.customer.page.map.map_search.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.ResourceHelper;
import com.talnodex.lib_map.entity.CityInfo2;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;

import java.util.List;

public class SuggestionAdapter extends RecyclerView.Adapter<SuggestionViewHolder> {

    /**
     * Checked at click time; it stays null, and clicks do nothing, until setOnItemClickListener is
     * called.
     */
    private OnItemClickListener listener;

    private final List<CityInfo2> cities;
    private final LayoutInflater inflater;

    public SuggestionAdapter(Context context, List<CityInfo2> cities) {
        this.inflater = LayoutInflater.from(context);
        this.cities = cities;
    }

    @Override
    public SuggestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSuggestionViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(SuggestionViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        bindSuggestionViewHolder(holder, position);
    }

    public SuggestionViewHolder createSuggestionViewHolder(ViewGroup parent, int viewType) {
        return new SuggestionViewHolder(inflater.inflate(R.layout.item_customer_map_search_suggestion_item, parent, false));
    }

    public void bindSuggestionViewHolder(SuggestionViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final CityInfo2 city = cities.get(position);
        holder.cityView.setText(city.getCityName());
        // String.format fills the resource's format specifier with getSuggestionNum(); if that
        // specifier does not match the value's type, String.format throws.
        holder.countView.setText(String.format(ResourceHelper.getString2(R.string.yue_gejieguo), city.getSuggestionNum()));
        // The row root takes the clicks, and the reported position is the one captured at bind
        // time.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SuggestionAdapter.this.listener != null) {
                    SuggestionAdapter.this.listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(cities);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

}
