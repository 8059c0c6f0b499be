/*
 * Shows plugin entrances as a RecyclerView list and sends taps on a row's checkbox, settings and
 * preview icons to three separate listeners. The caller passes a list to setEntrances, and the
 * adapter copies it into its own list. Each row shows the name, a checkbox image chosen from the
 * entrance's checked flag, and the joined service names. The copied list holds the same entrance
 * objects as the caller's list, so after those objects change, rebinding a position shows the new
 * state.
 */
package com.talnodex.ent_plugin.page.entrance;

import android.annotation.SuppressLint;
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
import com.talnodex.ent_plugin.data.entity.PluginEntrance;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class EntranceListAdapter extends RecyclerView.Adapter {

    /**
     * The adapter's own copy of the row data. setEntrances replaces it as a whole, and binding
     * reads it by position.
     */
    private final List<PluginEntrance> entrances = new ArrayList<>(); // data
    private final LayoutInflater inflater;
    private ItemClickListener<PluginEntrance> checkListener;
    private ItemClickListener<PluginEntrance> settingListener;
    private ItemClickListener<PluginEntrance> previewListener;

    EntranceListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * A null argument clears the list and leaves it empty. In either case the whole list is
     * redrawn.
     */
    public void setEntrances(List<PluginEntrance> entrances) {
        this.entrances.clear();
        if (entrances != null) {
            this.entrances.addAll(entrances);
        }
        notifyDataSetChanged();
    }

    public EntranceListViewHolder createEntranceViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.list_item_plugin_entrance_list, parent, false);
        return new EntranceListViewHolder(itemView);
    }

    /**
     * Listeners are set again on every bind, so a recycled holder always reports the entrance and
     * position it was last bound to.
     */
    public void bindEntranceViewHolder(EntranceListViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final PluginEntrance entrance = entrances.get(position);
        holder.tvName.setText(entrance.getName());
        holder.ivCheck.setImageResource(entrance.isChecked() ? R.drawable.checkbox_select : R.drawable.checkbox_unselect);
        holder.tvServices.setText(StringUtils.join(entrance.getServiceNames()));
        holder.ivCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners are optional; if none is set, a tap does nothing.
                if (checkListener != null) {
                    checkListener.onItemClick(position, entrance);
                }
            }
        });
        holder.ivSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (settingListener != null) {
                    settingListener.onItemClick(position, entrance);
                }
            }
        });
        holder.ivPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (previewListener != null) {
                    previewListener.onItemClick(position, entrance);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return entrances.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createEntranceViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever builds EntranceListViewHolder rows.
        bindEntranceViewHolder((EntranceListViewHolder) holder, position);
    }

    /**
     * The setters can be called before or after data arrives, because each click reads the current
     * field when it fires.
     */
    void setCheckListener(ItemClickListener<PluginEntrance> listener) {
        this.checkListener = listener;
    }

    void setSettingListener(ItemClickListener<PluginEntrance> listener) {
        this.settingListener = listener;
    }

    void setPreviewListener(ItemClickListener<PluginEntrance> listener) {
        this.previewListener = listener;
    }

    static class EntranceListViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_check)
        ImageView ivCheck;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_services)
        TextView tvServices;
        @BindView(R.id.iv_setting)
        ImageView ivSetting;
        @BindView(R.id.iv_preview)
        ImageView ivPreview;

        EntranceListViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from the row view; until this runs they are null.
            ButterKnife.bind(this, itemView);
        }
    }
}
