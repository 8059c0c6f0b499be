/*
 * A RecyclerView adapter that renders WorkRecordItem rows, each a title plus either link text or a
 * four-column image grid. onCreateViewHolder and onBindViewHolder delegate to createHolder and
 * bindHolder. Each holder owns its own image list and WorkRecordImageAdapter, while every holder's
 * grid shares the recycled view pool passed to the constructor. The image click listener is handed
 * to the image adapter only when an image row is bound, so rows bound before setListener keep the
 * previous listener until they are bound again. Text styling falls back from the item's style to
 * built-in defaults, then to a common grey style.
 */
package com.talnodex.customer.page.detail.workrecord;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.application.SOSApplication;
import com.talnodex.customer.data.entity.TextStyle;
import com.talnodex.customer.data.entity.WorkRecord;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.StringUtils;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.ViewUtils;
import com.talnodex.widget.linkstextview.ClickableLinksTextView;

import java.util.ArrayList;
import java.util.List;

public class WorkItemAdapter extends RecyclerView.Adapter {

    /**
     * The list is stored by reference, so callers that change it must notify the adapter for rows
     * to update.
     */
    private final List<WorkRecord.WorkRecordItem> items;
    private final LayoutInflater inflater;
    private final Context context;
    /**
     * The pool is given to every row's image grid, so image cells scrolled out in one row can be
     * reused in another.
     */
    private RecyclerView.RecycledViewPool recycledPool;
    private ImageClickListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only source of holders in this adapter.
        bindHolder((WorkItemHolder) holder, position);
    }

    public WorkItemAdapter(Context context, List<WorkRecord.WorkRecordItem> items,
                           RecyclerView.RecycledViewPool recycledPool) {
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.recycledPool = recycledPool;
    }

    public WorkItemHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(
                R.layout.item_customer_work_record_work_item, parent, false);
        return new WorkItemHolder(context, itemView, recycledPool);
    }

    public void bindHolder(WorkItemHolder holder, int position) {
        // A missing item leaves the holder showing whatever it was last bound to.
        WorkRecord.WorkRecordItem item = CollectionUtils.getItem(items, position);
        if (item == null) {
            return;
        }

        // Type 0 is a text row and every other type is an image row. Both branches set the
        // visibility of both views because a recycled holder may still carry the other row kind's
        // state.
        if (item.getType() == 0) {
            holder.rvImages.setVisibility(View.GONE);
            holder.tvContent.setVisibility(View.VISIBLE);

            holder.tvTitle.setText(item.getTitle());
            String content = getContentText(item);
            holder.tvContent.setLinkText(content, 15, true);
        } else {
            holder.tvContent.setVisibility(View.GONE);
            holder.rvImages.setVisibility(View.VISIBLE);

            holder.tvTitle.setText(item.getTitle());
            // The holder's list backs its image adapter, so it is cleared and refilled in place
            // before notifying. A null data list gives an empty grid.
            holder.images.clear();
            if (item.getData() != null) {
                holder.images.addAll(item.getData());
            }
            holder.imageAdapter.notifyDataSetChanged();
            holder.imageAdapter.setListener(listener);
        }

        // commonStyle is the second fallback level for applyStyle: #666666 at 14sp, used for any
        // attribute that neither the item style nor the default style supplies.
        TextStyle commonStyle = new TextStyle();
        commonStyle.setColor("#666666");
        commonStyle.setFontSize(ViewUtils.spToPx(SOSApplication.getAppContext(), 14.0F));

        TextStyle titleStyle = item.getTitleStyle();
        if (titleStyle == null) {
            // apply default
            titleStyle = defaultTitleStyle();
        }
        // Both text views are styled even when tvContent is hidden in an image row.
        WorkRecordStyles.applyStyle(holder.tvTitle, titleStyle, commonStyle);

        TextStyle dataStyle = item.getDataStyle();
        if (dataStyle == null) {
            // apply default
            dataStyle = defaultDataStyle();
        }
        WorkRecordStyles.applyStyle(holder.tvContent, dataStyle, commonStyle);

        RecyclerView.LayoutParams params
                = (RecyclerView.LayoutParams) holder.rootView.getLayoutParams();
        // Only the last row gets a 15dp bottom margin. Other rows reset it to 0, because a
        // recycled holder may have been the last row before.
        if (position == items.size() - 1) {
            params.setMargins(0, 0, 0, ViewUtils.dpToPx(context, 15.0F));
        } else {
            params.setMargins(0, 0, 0, 0);
        }
        holder.rootView.setLayoutParams(params);
    }

    /**
     * The default title style is left-aligned, not bold or italic, #999999 at 13sp. The data
     * default differs only in #333333 and 15sp.
     */
    private TextStyle defaultTitleStyle() {
        TextStyle titleStyle = new TextStyle();
        titleStyle.setAlign("left");
        titleStyle.setBold(false);
        titleStyle.setItalic(false);
        titleStyle.setColor("#999999");
        titleStyle.setFontSize(ViewUtils.spToPx(context, 13.0F));
        return titleStyle;
    }

    private TextStyle defaultDataStyle() {
        TextStyle dataStyle = new TextStyle();
        dataStyle.setAlign("left");
        dataStyle.setBold(false);
        dataStyle.setItalic(false);
        dataStyle.setColor("#333333");
        dataStyle.setFontSize(ViewUtils.spToPx(context, 15.0F));
        return dataStyle;
    }

    /**
     * Only the first attachment's content is shown as text. A null item, null or empty data, or a
     * null first attachment all give "".
     */
    private String getContentText(WorkRecord.WorkRecordItem item) {
        if (item == null) {
            return "";
        }
        List<WorkRecord.WorkRecordAttachment> data = item.getData();
        if (CollectionUtils.isEmpty(data)) {
            return "";
        }
        WorkRecord.WorkRecordAttachment attachment = data.get(0);
        if (attachment != null) {
            return StringUtils.nullToEmpty(attachment.getContent());
        }
        return "";
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(items);
    }

    public void setListener(ImageClickListener listener) {
        this.listener = listener;
    }

    static class WorkItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView tvTitle;

        @BindView(R.id.tv_content)
        ClickableLinksTextView tvContent;

        @BindView(R.id.rv_images)
        RecyclerView rvImages;

        private int spacingLarge;
        private int spacingSmall;
        private final List<WorkRecord.WorkRecordAttachment> images;
        private final WorkRecordImageAdapter imageAdapter;

        View rootView;

        public WorkItemHolder(Context context, View itemView, RecyclerView.RecycledViewPool pool) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            spacingLarge = TimeUtils.dpToPx(context, 10.0F);
            spacingSmall = TimeUtils.dpToPx(context, 4.0F);
            images = new ArrayList<>();
            imageAdapter = new WorkRecordImageAdapter(context, images);
            this.rootView = itemView;

            rvImages.setNestedScrollingEnabled(false);
            rvImages.setAdapter(imageAdapter);
            rvImages.setRecycledViewPool(pool);
            GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
            // Recycling children on detach returns grid cells to the shared pool when a row's grid
            // leaves the window.
            layoutManager.setRecycleChildrenOnDetach(true);
            rvImages.setLayoutManager(layoutManager);
        }
    }
}
