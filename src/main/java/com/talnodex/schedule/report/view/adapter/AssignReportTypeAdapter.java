/*
 * Feeds a RecyclerView with up to two sections of report factors, an assign section and a template
 * section, each a title row followed by its items. Positions are mapped by arithmetic: the assign
 * block takes assignItems.size() + 1 rows when non-empty, and the template block follows it.
 * onBindViewHolder picks the icon, texts and used cover for each item by its type. Item rows
 * report clicks with their position and entity through the listener that was set when their holder
 * was created.
 */
package com.talnodex.schedule.report.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.common.PluginSwitch;
import com.talnodex.util.CollectionUtils;
import com.talnodex.visit.entity.ReportFactorEntity;

import java.util.ArrayList;
import java.util.List;

public class AssignReportTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Both title types share one layout and holder, and both item types share one layout and the
     * same binding code.
     */
    private static final int VIEW_TYPE_ASSIGN_TITLE = 1;
    private static final int VIEW_TYPE_TEMPLATE_TITLE = 2;
    private static final int VIEW_TYPE_ASSIGN_ITEM = 3;
    private static final int VIEW_TYPE_TEMPLATE_ITEM = 4;

    private Context context;
    private List<ReportFactorEntity> assignItems;
    private List<ReportFactorEntity> templateItems;
    private OnItemClickListener listener;
    /**
     * Ids to mark with the cover alongside used items; a null argument leaves this empty default,
     * so contains() always has a list.
     */
    private List<String> selectedIds = new ArrayList<>();

    public AssignReportTypeAdapter(Context context, List<ReportFactorEntity> assignItems, List<ReportFactorEntity> templateItems, List<String> selectedIds) {
        this.context = context;
        this.assignItems = assignItems;
        // assignItems is never null after construction, while templateItems is kept exactly as
        // passed.
        if (this.assignItems == null) {
            this.assignItems = new ArrayList<>();
        }
        this.templateItems = templateItems;

        if (selectedIds != null) {
            this.selectedIds = selectedIds;
        }

    }

    /**
     * Returns the stored list itself, so changes to it alter what the adapter shows.
     */
    public List<ReportFactorEntity> getAssignItems() {
        return assignItems;
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 assign items the assign block is rows 0 to 2, row 0 the title and rows 1 and 2
        // the items, and the template title is row 3. With no assign items the count is 0 and row
        // 0 is the template title.
        int assignTitleCount = CollectionUtils.isEmpty(assignItems) ? 0 : (assignItems.size() + 1);


        if (position < assignTitleCount) {
            if (position == 0) {
                return VIEW_TYPE_ASSIGN_TITLE;
            } else {
                return VIEW_TYPE_ASSIGN_ITEM;
            }
        } else {
            assignTitleCount = CollectionUtils.isEmpty(assignItems) ? 0 : (assignItems.size() + 1);
            int templatePosition = position - assignTitleCount;
            if (templatePosition == 0) {
                return VIEW_TYPE_TEMPLATE_TITLE;
            } else {
                return VIEW_TYPE_TEMPLATE_ITEM;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // The title text is not set here but chosen at bind time from the view type.
        if (viewType == VIEW_TYPE_ASSIGN_TITLE || viewType == VIEW_TYPE_TEMPLATE_TITLE) {
            View assignTitle = View.inflate(context, R.layout.assign_report_type_item_title, null);
            holder = new GroupTitleViewHolder(assignTitle);
        } else {
            View itemView = View.inflate(context, R.layout.assign_report_type_item, null);
            // The current listener is copied into each new holder, so a later setListener call
            // reaches only holders created afterwards.
            holder = new AssignReportTypeViewHolder(context, itemView);
            ((AssignReportTypeViewHolder) holder).setListener(listener);
        }
        return holder;
    }

    /**
     * Returns null for either title row. With 2 assign items, position 2 gives assignItems[1] and
     * position 4 gives templateItems[0], since 4 - 3 - 1 = 0.
     */
    public ReportFactorEntity getItemAt(int position) {
        int assignTitleCount = CollectionUtils.isEmpty(assignItems) ? 0 : (assignItems.size() + 1);
        if (position < assignTitleCount) {
            if (position != 0) {
                return assignItems.get(position - 1);
            }
        } else {
            assignTitleCount = CollectionUtils.isEmpty(assignItems) ? 0 : (assignItems.size() + 1);
            int templatePosition = position - assignTitleCount;
            if (templatePosition != 0) {
                return templateItems.get(templatePosition - 1);
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (VIEW_TYPE_ASSIGN_TITLE == getItemViewType(position)) {
            ((GroupTitleViewHolder) holder).title.setText(ResourceHelper.getString2(R.string.zhidinghuibaoneirong));
        } else if (VIEW_TYPE_TEMPLATE_TITLE == getItemViewType(position)) {
            ((GroupTitleViewHolder) holder).title.setText(ResourceHelper.getString2(R.string.jinxiaocun));
        } else if (VIEW_TYPE_ASSIGN_ITEM == getItemViewType(position) || VIEW_TYPE_TEMPLATE_ITEM == getItemViewType(position)) {
            ReportFactorEntity item;

            // Position and item are stored on the holder so its click listener reports the row it
            // was last bound to.
            item = getItemAt(position);
            ((AssignReportTypeViewHolder) holder).position = position;
            ((AssignReportTypeViewHolder) holder).item = item;
            // Both descriptions start visible on each bind, desc2 only with PluginSwitch on; the psi
            // branch below hides them.
            ((AssignReportTypeViewHolder) holder).desc1.setVisibility(View.VISIBLE);
            ((AssignReportTypeViewHolder) holder).desc2.setVisibility(PluginSwitch.isEnabled() ? View.VISIBLE : View.GONE);

            // Type t loads its icon from the image host, shows the required dot from
            // isMustRequired, and shows the cover when the item is used or its id is in
            // selectedIds.
            if ("t".equals(item.getType())) {
                ImageLoader.with(context).load(ApiUrls.getImageHost()+item.getIcon()).placeholder(R.drawable.ic_launcher).into(((AssignReportTypeViewHolder) holder).icon);
                ((AssignReportTypeViewHolder) holder).namePreDot.setVisibility(item.isMustRequired() ? View.VISIBLE : View.GONE);
                ((AssignReportTypeViewHolder) holder).name.setText(item.getName());
                ((AssignReportTypeViewHolder) holder).desc1.setText(item.getDesc());
                ((AssignReportTypeViewHolder) holder).desc2.setText(ResourceHelper.getString2(R.string.richengmoban));

                boolean isUsed = item.isUsed();
                if (isUsed || selectedIds.contains(item.getId())) {
                    ((AssignReportTypeViewHolder) holder).ivHeaderCover.setVisibility(View.VISIBLE);
                } else {
                    ((AssignReportTypeViewHolder) holder).ivHeaderCover.setVisibility(View.GONE);
                }
            } else if ("psi-order".equals(item.getType()) || "psi-reorder".equals(item.getType())) {
                //PSI订单
                if ("psi-order".equals(item.getType())) {
                    // Order and reorder items use local drawables instead of a remote icon, and
                    // hide both descriptions and the required dot.
                    ImageLoader.with(context).load(Integer.valueOf(R.drawable.icon_new_order)).placeholder(R.drawable.ic_launcher).into(((AssignReportTypeViewHolder) holder).icon);
                } else {
                    ImageLoader.with(context).load(Integer.valueOf(R.drawable.icon_new_refund)).placeholder(R.drawable.ic_launcher).into(((AssignReportTypeViewHolder) holder).icon);
                }

                ((AssignReportTypeViewHolder) holder).name.setText(item.getName());
                ((AssignReportTypeViewHolder) holder).desc1.setVisibility(View.GONE);
                ((AssignReportTypeViewHolder) holder).desc2.setVisibility(View.GONE);
                // As for type t, a selected id shows the cover even when the item is not used.
                if (item.isUsed() || selectedIds.contains(item.getId())) {
                    ((AssignReportTypeViewHolder) holder).ivHeaderCover.setVisibility(View.VISIBLE);
                } else {
                    ((AssignReportTypeViewHolder) holder).ivHeaderCover.setVisibility(View.GONE);
                }

                ((AssignReportTypeViewHolder) holder).namePreDot.setVisibility(View.GONE);
            } else if ("a".equals(item.getType())) {
                //活动
                ImageLoader.with(context).load(ApiUrls.getImageHost()+item.getIcon()).placeholder(R.drawable.ic_launcher).into(((AssignReportTypeViewHolder) holder).icon);
                ((AssignReportTypeViewHolder) holder).namePreDot.setVisibility(View.GONE);
                ((AssignReportTypeViewHolder) holder).name.setText(item.getName());
                ((AssignReportTypeViewHolder) holder).desc1.setText(item.getDesc());
                ((AssignReportTypeViewHolder) holder).desc2.setText(ResourceHelper.getString2(R.string.baoshuhuodongmoban));

                // Type a shows the cover only when the item is used and ignores selectedIds; its
                // required dot stays hidden.
                if (item.isUsed()) {
                    ((AssignReportTypeViewHolder) holder).ivHeaderCover.setVisibility(View.VISIBLE);
                } else {
                    ((AssignReportTypeViewHolder) holder).ivHeaderCover.setVisibility(View.GONE);
                }
            } else {
                //其他插件
                ImageLoader.with(context).load(item.getIcon()).placeholder(R.drawable.ic_launcher).into(((AssignReportTypeViewHolder) holder).icon);
                ((AssignReportTypeViewHolder) holder).namePreDot.setVisibility(item.isMustRequired() ? View.VISIBLE : View.GONE);
                ((AssignReportTypeViewHolder) holder).name.setText(item.getEntranceName());
                ((AssignReportTypeViewHolder) holder).desc1.setText(item.getDesc());
                ((AssignReportTypeViewHolder) holder).desc2.setText(ResourceHelper.getString2(R.string.chajian_) + item.getName());
                // For other plugin types the cover follows isUsed alone, and the icon is loaded
                // from getIcon without the image host prefix that t and a items get.
                if (item.isUsed()) {
                    ((AssignReportTypeViewHolder) holder).ivHeaderCover.setVisibility(View.VISIBLE);
                } else {
                    ((AssignReportTypeViewHolder) holder).ivHeaderCover.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Each non-empty list adds one title row plus its items, so 2 assign and 3 template items
        // give 3 + 4 = 7 rows; an empty list adds no title either.
        int assignTitleCount = CollectionUtils.isEmpty(assignItems) ? 0 : (assignItems.size() + 1);
        int templateTitleCount = CollectionUtils.isEmpty(templateItems) ? 0 : (templateItems.size() + 1);

        return 0 + assignTitleCount + templateTitleCount;
    }

    /**
     * position and item are written by onBindViewHolder and read by the click listener, so one
     * holder reports whichever row it currently shows.
     */
    static class AssignReportTypeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name_per_dot)
        TextView namePreDot;
        private OnItemClickListener listener;
        private int position;
        private ReportFactorEntity item;
        private Context context;
        @BindView(R.id.item_content)
        RelativeLayout itemContent;


        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.desc1)
        TextView desc1;
        @BindView(R.id.desc2)
        TextView desc2;
        @BindView(R.id.iv_header_cover)
        ImageView ivHeaderCover;

        public void setListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        public AssignReportTypeViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            ButterKnife.bind(this, itemView);

            // Reads position and item when the tap happens, not when the holder was built, and
            // reports nothing while no listener is set.
            itemContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position, item);
                    }
                }
            });
        }
    }

    static class GroupTitleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView title;

        /**
         * Only binds the title view; its text is set in onBindViewHolder from the view type.
         */
        public GroupTitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the adapter position and entity of a tapped item row; title rows have no click
     * handler.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, ReportFactorEntity item);
    }
}
