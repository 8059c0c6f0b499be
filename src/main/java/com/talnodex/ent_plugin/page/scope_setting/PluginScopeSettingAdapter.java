/*
 * Shows one row per PluginScope with its name, scope labels, a selection checkbox and a settings
 * icon. setItems copies the given scopes into the adapter's own list, and setBatchMode switches
 * every row between showing the checkbox and showing the settings icon. Rows do not handle their
 * clicks. Each bind forwards checkbox and settings taps, with the row's current position and its
 * scope, to the two listeners the activity installs.
 */
package com.talnodex.ent_plugin.page.scope_setting;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.ent_plugin.data.entity.PluginScope;
import com.talnodex.ent_plugin.ui.PluginMarketHelper;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 插件可见范围设置适配器
 */
public class PluginScopeSettingAdapter extends RecyclerView.Adapter {

    /**
     * Holds the row's views, which are filled by the generated binding when the holder is
     * constructed.
     */
    static class PluginScopeSettingViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_selected)
        ImageView ivSelected;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.iv_setting)
        ImageView ivSetting;
        @BindView(R.id.tv_no_scope)
        TextView tvNoScope;
        @BindView(R.id.tv_whole_ent)
        TextView tvWholeEnt;
        @BindView(R.id.tv_department)
        TextView tvDepartment;
        @BindView(R.id.tv_employee)
        TextView tvEmployee;

        public PluginScopeSettingViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The adapter's own copy, so later changes to the caller's list do not reach it without
     * another setItems.
     */
    private final List<PluginScope> items;
    private final Context context;
    private final LayoutInflater inflater;
    private boolean batchMode;

    public PluginScopeSettingAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        batchMode = false;
        items = new ArrayList<>();
    }

    /**
     * A null list empties the adapter instead of failing.
     */
    public void setItems(List<PluginScope> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    public void setBatchMode(boolean isBatch) {
        // Every row is redrawn only when the mode actually changes, because each row's icon
        // visibility depends on it.
        if (batchMode != isBatch) {
            batchMode = isBatch;
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because createItemViewHolder is the only source of holders and always
        // builds this type.
        PluginScopeSettingViewHolder holder = (PluginScopeSettingViewHolder) viewHolder;
        bindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public PluginScopeSettingViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_plugin_scope_set, parent, false);
        PluginScopeSettingViewHolder holder = new PluginScopeSettingViewHolder(view);
        return holder;
    }

    public void bindViewHolder(final PluginScopeSettingViewHolder holder, int position) {
        final PluginScope scope = items.get(position);

        holder.ivSelected.setImageResource(scope.isSelected() ? R.drawable.checkbox_select : R.drawable.checkbox_unselect);
        holder.tvName.setText(scope.getServiceName());

        // Which scope labels appear, and their text, is decided by PluginMarketHelper from the
        // scope.
        PluginMarketHelper.bindScopeLabels(scope, holder.tvNoScope, holder.tvWholeEnt, holder.tvDepartment, holder.tvEmployee);

        holder.ivSelected.setVisibility(batchMode ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the icon's space in batch mode, so the row layout does
        // not shift.
        holder.ivSetting.setVisibility(batchMode ? View.INVISIBLE : View.VISIBLE);

        // Listeners are replaced on every bind. The position is read at click time, while the
        // scope is the one captured at this bind.
        holder.ivSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before a listener is set are ignored.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.getAdapterPosition(), scope);
                }
            }
        });

        holder.ivSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (settingClickListener != null) {
                    settingClickListener.onItemClick(holder.getAdapterPosition(), scope);
                }
            }
        });
    }

    public void setItemClickListener(ItemClickListener<PluginScope> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSettingClickListener(ItemClickListener<PluginScope> settingClickListener) {
        this.settingClickListener = settingClickListener;
    }

    /**
     * Installed by the activity after construction and null until then.
     */
    private ItemClickListener<PluginScope> itemClickListener;
    private ItemClickListener<PluginScope> settingClickListener;

}
