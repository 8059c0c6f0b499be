/*
 * Renders setting items as rows with a title, a subtitle, an optional description and an optional
 * coloured result. The item list belongs to the caller and is read directly. Each bound row gets a
 * SettingClickListener that calls back into notifyItemClick, which forwards the row's item to the
 * registered OnItemClickListener. The listener must be set before rows are bound for their clicks
 * to be handled.
 */
package com.talnodex.locationsettings.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.locationsettings.device.SettingItem;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.List;

public class LocationDeviceSettingAdapter extends RecyclerView.Adapter<LocationDeviceSettingAdapter.LocationDevicesSettingViewHolder> {
    /**
     * The constructor replaces this initial list with the caller's list, so changes the caller
     * makes show up after a notify call.
     */
    private List<SettingItem> items = new ArrayList<>();
    private Context context;

    public LocationDeviceSettingAdapter(List<SettingItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    private OnItemClickListener<SettingItem> itemClickListener;

    public interface OnItemClickListener<T> {
        void onItemClick(View view, T data);
    }

    @NonNull
    @Override
    public LocationDevicesSettingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_location_devices_setting_item, parent, false);
        LocationDevicesSettingViewHolder holder = new LocationDevicesSettingViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull LocationDevicesSettingViewHolder holder, final int position) {
        final SettingItem item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.subtitle.setText(item.getSubTitle());
        if (TextUtils.isEmpty(item.getDesc())) {
            holder.desc.setVisibility(View.GONE);
        } else {
            holder.desc.setVisibility(View.VISIBLE);
            holder.desc.setText(item.getDesc());
        }
        // Rows bound before setItemClickListener is called get no click handler here.
        if (itemClickListener != null) {
            holder.rootView.setOnClickListener(new SettingClickListener(this,item));
        }
        if (item.isCanFetchResult()) {
            holder.result.setVisibility(View.VISIBLE);
            holder.result.setText(item.getResult());
            if (item.isResultPositive()) {
                holder.result.setTextColor(context.getResources().getColor(R.color.green));
            } else {
                holder.result.setTextColor(context.getResources().getColor(R.color.red));
            }
        } else {
            holder.result.setVisibility(View.GONE);
        }
    }

    /**
     * This assumes itemClickListener is non-null, which holds because SettingClickListener is
     * attached only after that check in onBindViewHolder.
     */
    final void notifyItemClick(SettingItem settingItem, View view){
        itemClickListener.onItemClick(view, settingItem);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItemClickListener(OnItemClickListener<SettingItem> listener) {
        this.itemClickListener = listener;
    }

    static class LocationDevicesSettingViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.subtitle)
        TextView subtitle;
        @BindView(R.id.desc)
        TextView desc;
        @BindView(R.id.result)
        TextView result;
        View rootView;

        /**
         * rootView is the whole row, so a tap anywhere on it counts as a click on the item.
         */
        public LocationDevicesSettingViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }
}
