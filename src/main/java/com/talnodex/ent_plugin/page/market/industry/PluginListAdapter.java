/*
 * Drives the RecyclerView of plugins for one industry. It keeps its own list of PluginInfo2, binds
 * each row's name, description, icon and install button, and reports row taps and install taps to
 * two optional listeners. setPlugins replaces the whole list for a load or refresh, while
 * appendPlugins adds a page at the end and notifies only the inserted range.
 */
package com.talnodex.ent_plugin.page.market.industry;

import android.annotation.SuppressLint;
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

import com.talnodex.ResourceHelper;
import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.ent_plugin.data.entity.PluginInfo2;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.List;

public class PluginListAdapter extends RecyclerView.Adapter<PluginListAdapter
    .PluginListViewHolder> {
  /**
   * The adapter owns this copy of the rows. Both setters copy into it, so later changes to a
   * caller's list don't reach the adapter.
   */
  private final List<PluginInfo2> plugins = new ArrayList<>();
  private final String industryCode;
  private final LayoutInflater inflater;
  private final Context context;
  private ItemClickListener<PluginInfo2> itemClickListener;
  private ItemClickListener<PluginInfo2> installClickListener;

  public PluginListAdapter(Context context, String industryCode) {
    this.industryCode = industryCode;
    inflater = LayoutInflater.from(context);
    this.context = context;
  }

  /**
   * A null list empties the adapter, and a full refresh follows either way.
   */
  void setPlugins(List<PluginInfo2> plugins) {
    this.plugins.clear();
    if (plugins != null) {
      this.plugins.addAll(plugins);
    }
    notifyDataSetChanged();
  }

  void appendPlugins(List<PluginInfo2> plugins) {
    // A null page changes nothing and sends no notification.
    if (plugins != null) {
      // The start position is taken before addAll. For example, 10 rows plus a page of 5 gives
      // notifyItemRangeInserted(10, 5), covering positions 10 to 14.
      int positionStart = this.plugins.size();
      int itemCount = plugins.size();
      this.plugins.addAll(plugins);
      notifyItemRangeInserted(positionStart, itemCount);
    }
  }

  @Override
  public PluginListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view =
        inflater.inflate(R.layout.item_plugin_market_industry_plugin_list_item, parent, false);
    return new PluginListViewHolder(view);
  }

  @SuppressLint("SetTextI18n")
  @Override
  public void onBindViewHolder(final PluginListViewHolder holder, int position) {
    final PluginInfo2 info = plugins.get(position);

    holder.tvName.setText(info.getPluginName());
    holder.tvDesc.setText(info.getShortDesc());
    // Both branches set the text, color and background, so a recycled row that last showed an
    // installed plugin doesn't keep that look.
    if (info.isInstalled()) {
      holder.tvInstall.setText(R.string.yianzhuang);
      holder.tvInstall.setTextColor(ResourceHelper.getColorValue(R.color.common_text));
      holder.tvInstall.setBackgroundDrawable(
          ResourceHelper.getDrawableById(R.drawable.shape_rect_gray_stroke_white_solid2));
    } else {
      holder.tvInstall.setText(R.string.anzhuang);
      holder.tvInstall.setTextColor(ResourceHelper.getColorValue(R.color.main_red));
      holder.tvInstall.setBackgroundDrawable(
          ResourceHelper.getDrawableById(R.drawable.shape_rect_red_stroke_white_solid));
    }
    ImageLoader.with(context)
        .load(info.getIconUrl())
        .placeholder(R.drawable.default_image)
        .into(holder.ivIcon);

    // The listeners are set again on every bind, replacing those of the row's previous item. info
    // is captured at bind time, while the position is read when the tap happens, so the position
    // reflects any later inserts.
    holder.rlRoot.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // With no listener set, the tap does nothing.
        if (itemClickListener != null) itemClickListener.onItemClick(holder.getAdapterPosition(), info);
      }
    });
    holder.tvInstall.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (installClickListener != null) installClickListener.onItemClick(holder.getAdapterPosition(), info);
      }
    });
  }

  @Override
  public int getItemCount() {
    return plugins.size();
  }

  void setItemClickListener(ItemClickListener<PluginInfo2> itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  void setInstallClickListener(ItemClickListener<PluginInfo2> installClickListener) {
    this.installClickListener = installClickListener;
  }

  /**
   * Holds the row views, which ButterKnife.bind fills from the item view when the holder is
   * created.
   */
  static class PluginListViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.rl_root) RelativeLayout rlRoot;
    @BindView(R.id.iv_icon) ImageView ivIcon;
    @BindView(R.id.tv_name) TextView tvName;
    @BindView(R.id.tv_desc) TextView tvDesc;
    @BindView(R.id.tv_install) TextView tvInstall;

    public PluginListViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
