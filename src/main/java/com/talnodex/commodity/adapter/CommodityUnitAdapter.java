/*
 * Lists commodity units, reusing the tag row layout, with a selection image and a label. setTags
 * copies the given selections into a list that is never null, and redraws. A tap reports only the
 * row position to UnitClickListener, unlike the tag adapter, which also passes the element. Bound
 * rows show selection through the image's selected state; the adapter never toggles it itself.
 */
package com.talnodex.commodity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.commodity.entity.TagSelection;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;

/**
 * 商品单位
 */
public class CommodityUnitAdapter extends RecyclerView.Adapter<CommodityUnitAdapter.ViewHolder> {

    private Context context;

    private ArrayList<TagSelection> tags;

    private UnitClickListener listener;

    public CommodityUnitAdapter(Context context) {
        this.context = context;
        this.tags = new ArrayList<>();
    }

    public void setListener(UnitClickListener listener) {
        this.listener = listener;
    }

    public void setTags(ArrayList<TagSelection> tags) {
        // The list is cleared and refilled rather than replaced. Passing null makes addAll throw.
        this.tags.clear();
        this.tags.addAll(tags);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This uses the same row layout as CommodityTagAdapter, so both adapters need its
        // cb_select and tv_lable views.
        View convertView = LayoutInflater.from(context).inflate(R.layout.list_item_commodity_tag, null);
        ViewHolder holder = new ViewHolder(convertView);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        TagSelection item = tags.get(position);
        holder.cbSelect.setSelected(item.isSelected());
        // The extra text is appended directly, with no separator. For example, showing tag "box"
        // with append "(12)" gives "box(12)". A null or empty append string adds nothing.
        String tagStr = item.getTag().getShowingTag() + (TextUtils.isEmpty(item.getAppendStr()) ? "" : item.getAppendStr());
        holder.tvLable.setText(tagStr);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Only the position captured at bind time is passed. The listener must look up
                    // the element itself.
                    listener.onUnitClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.cb_select)
        ImageView cbSelect;
        @BindView(R.id.tv_lable)
        TextView tvLable;
        /**
         * This shadows the inherited itemView. Both refer to the same row view.
         */
        View itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }


    public interface UnitClickListener {
        void onUnitClick(int position);
    }
}
