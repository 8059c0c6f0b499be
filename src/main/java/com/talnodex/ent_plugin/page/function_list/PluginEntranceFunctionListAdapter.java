/*
 * Renders plugin services as rows with a check icon and a name, and reports row taps to a
 * listener. The adapter keeps its own list, which setServices refills, and draws each row from the
 * service's checked flag when the row is bound. It never changes that flag itself. After the
 * listener's owner toggles a service, it must call notifyItemChanged for the row to show the new
 * icon.
 */
package com.talnodex.ent_plugin.page.function_list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.ent_plugin.data.entity.PluginService;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.List;

public class PluginEntranceFunctionListAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final LayoutInflater inflater;
    private final List<PluginService> services;
    private ItemClickListener<PluginService> itemClickListener;

    PluginEntranceFunctionListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.services = new ArrayList<>();
    }

    /**
     * Clearing first means a null argument leaves an empty list rather than the old rows; the
     * whole list is then redrawn.
     */
    void setServices(List<PluginService> services) {
        this.services.clear();
        if (services != null) {
            this.services.addAll(services);
        }
        notifyDataSetChanged();
    }

    @Override
    public PluginEntranceFunctionListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_plugin_entrance_function_list, parent, false);
        return new PluginEntranceFunctionListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final PluginEntranceFunctionListViewHolder viewHolder = (PluginEntranceFunctionListViewHolder)holder;

        final PluginService service = services.get(position);

        // The icon is set for both checked and unchecked services, so a recycled holder never
        // keeps the previous row's image.
        viewHolder.ivCheck.setImageResource(service.isChecked() ? R.drawable.checkbox_select : R.drawable.checkbox_unselect);
        viewHolder.tvName.setText(service.getName());
        // A new listener is attached on each bind and reports that bind's position and service;
        // taps are dropped while no item listener is set.
        viewHolder.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, service);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return services.size();
    }

    /**
     * Can be set before or after rows are bound, because the row listener reads this field only
     * when a tap happens.
     */
    void setItemClickListener(ItemClickListener<PluginService> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    static class PluginEntranceFunctionListViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rl_root)
        RelativeLayout rlRoot;

        @BindView(R.id.iv_check)
        ImageView ivCheck;

        @BindView(R.id.tv_name)
        TextView tvName;


        public PluginEntranceFunctionListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
