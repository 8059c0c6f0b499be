/*
 * Shows report templates as RecyclerView rows. Each row is inflated once per holder and filled by
 * the holder's bind method, which loads the image, shows the name, marks used and required
 * templates, and forwards clicks. The list is the caller's own instance, so changes appear after
 * the caller calls a notify method.
 */
package com.talnodex.datareport.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.config.ApiUrls;
import com.talnodex.datareport.template.ReportItem;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;

import java.util.List;

/**
 * 数据绑定在viewHolder内进行，而非adapter
 */
public class DataReportTemplateAdapter extends RecyclerView.Adapter<DataReportTemplateAdapter.DataReportTemplateViewHolder>{
    private Context context;
    /**
     * The caller's list, not a copy; the item count and contents follow it directly.
     */
    private List<ReportItem> templates;
    /**
     * May be null, in which case row clicks are ignored.
     */
    private ItemClickListener<ReportItem> itemClickListener;

    public DataReportTemplateAdapter(Context context, List<ReportItem> items) {
        this.context = context;
        this.templates = items;
    }

    @NonNull
    @Override
    public DataReportTemplateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against parent for layout params but not attached, since RecyclerView attaches
        // the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.datareport_template_item, parent, false);
        return new DataReportTemplateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DataReportTemplateViewHolder holder, int position) {
        holder.bind(position, templates.get(position));
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    public class DataReportTemplateViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.iv_header_cover)
        ImageView ivHeaderCover;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.desc1)
        TextView desc1;
        @BindView(R.id.desc2)
        TextView desc2;
        @BindView(R.id.ll_name_content)
        LinearLayout llNameContent;
        @BindView(R.id.name_per_dot)
        TextView namePerDot;
        @BindView(R.id.item_content)
        RelativeLayout itemContent;
        @BindView(R.id.line)
        View line;

        public DataReportTemplateViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bind(final int position, final ReportItem item) {
            // Image URL is the image host followed by the item's image path; the default image
            // shows while it loads or if it fails.
            ImageLoader.with(itemView.getContext()).load(ApiUrls.getImageHost() + item.getImage())
                    .placeholder(R.drawable.defaultimg).into(icon);
            name.setText(item.getTemplateName()); //标题
            // Both description lines are hidden for every row.
            desc1.setVisibility(View.GONE); // 描述1
            desc2.setVisibility(View.GONE); // 描述2
            //已上报时显示已使用标记
            if (item.getReported() == 1) {
                // Visibility is set in both branches, because a recycled holder may still show the
                // tag from its previous item.
                ivHeaderCover.setVisibility(View.VISIBLE);
                ivHeaderCover.setImageResource(R.drawable.used_tag);
            } else{
                ivHeaderCover.setVisibility(View.GONE);
            }

            /***** 点击事件 *****/
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is replaced on every bind, so it reports the position and item
                    // of the latest bind for this holder.
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(position, item);
                }
            });

            /***** 是否必填 *****/
            if (item.getRequired() == 1) {
                // Only a required value of 1 shows the marker; any other value hides it.
                namePerDot.setVisibility(View.VISIBLE);
            } else {
                namePerDot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Can be set before or after items are shown, because each click reads the field when it
     * happens.
     */
    public void setItemClickListener(ItemClickListener<ReportItem> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }



}
