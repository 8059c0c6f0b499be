/*
 * Lists spec values as tappable labels and reports a tap to SpecValListener as the row position.
 * setItems copies the given values into the adapter's own list and redraws. Each bind sets the
 * label text and a new click listener for that row.
 */
package com.talnodex.commodity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.commodity.entity.CommoditySpecValue2;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;

public class CommoditySpecValAdapter extends RecyclerView.Adapter<CommoditySpecValAdapter.ViewHolder> {

    private Context context;

    public CommoditySpecValAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stays null until the first setItems, which is why getItemCount checks for null.
     */
    private ArrayList<CommoditySpecValue2> items;

    public void setItems(ArrayList<CommoditySpecValue2> items) {
        // The adapter's list is created on the first call and reused after that. Later changes to
        // the caller's list are not seen.
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.clear();
        // addAll throws NullPointerException when items is null.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.list_item_commodity_spec_val, null);
        ViewHolder holder = new ViewHolder(convertView);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        CommoditySpecValue2 item = items.get(position);
        holder.tvLable.setText(item.getCommoditySpecValue());
        holder.tvLable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // This reports the position captured when the row was bound, not a value read
                    // when the tap happens.
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_lable)
        TextView tvLable;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private SpecValListener listener;

    public void setListener(SpecValListener listener) {
        this.listener = listener;
    }

    public interface SpecValListener {
        void onItemClick(int position);
    }
}
