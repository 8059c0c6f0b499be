/*
 * Feeds a RecyclerView with a customer's WorkItems using two row layouts: report rows show a
 * summary card built from an OrderStatistics.OrderSummary, and other rows show an icon and a name.
 * getItemViewType picks the type, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder fills it for a position. Clicks on plain rows, on the overdue report card and
 * on a report card's top status text all reach the single OnWorkItemClickListener set through
 * setListener, and do nothing while it is null. The adapter keeps the list reference it was given,
 * so later changes to that list show up in getItemCount and bindings.
 */
package com.talnodex.customer.page.detail.relatedwork.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.customer.page.detail.relatedwork.entity.OrderStatistics;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.chart.ReportSpanUtil;
import com.talnodex.work.entity.WorkItem;

import java.util.List;

public class CustomerRelatedWorkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate both row layouts.
     */
    private Context context;
    /**
     * Passed to ImageLoader.with when loading the icons of plain rows.
     */
    private Fragment fragment;

    /**
     * Indexed directly by adapter position, so it must be non-null; getItemCount calls size on it.
     */
    private List<WorkItem> items;

    /**
     * Read when a click happens, not when a row is bound, so setting it after binding still takes
     * effect.
     */
    private OnWorkItemClickListener listener;

    public CustomerRelatedWorkAdapter(Context context, Fragment fragment, List<WorkItem> items) {
        this.context = context;
        this.items = items;
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Type 2 comes from getItemViewType for report items. Inflating with a null parent means
        // the RecyclerView supplies the row's layout params when it adds the row.
        if (viewType == 2) {
            View view = View.inflate(context, R.layout.customer_work_report_view, null);
            ReportTypeViewHolder reportHolder = new ReportTypeViewHolder(view);
            viewHolder = reportHolder;
        } else {
            View view = View.inflate(context, R.layout.activity_customer_relative_work_item, null);
            WorkItemViewHolder holder = new WorkItemViewHolder(context, view);
            viewHolder = holder;
        }
        return viewHolder;
    }


    // Report items use view type 2, all other items type 1
    @Override
    public int getItemViewType(int position) {
        WorkItem workItem = items.get(position);
        // Calling equals on the constant means a null fun div gives type 1 instead of throwing.
        if (WorkItem.TYPE_REPROT.equals(workItem.getFunDiv())) {
            return 2;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Uses the holder's own view type, which matches the layout it was created with.
        if (viewHolder.getItemViewType() == 2) {
            final WorkItem workItem = items.get(position);
            ReportTypeViewHolder holder = (ReportTypeViewHolder) viewHolder;
            holder.bindWorkItem(workItem);
            // Only the overdue card is clickable as a whole; the listener captures the item bound
            // here.
            if ("PSI_CUSTOMER_OVERDUE".equals(workItem.getId())) {
                holder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(workItem);
                        }
                    }
                });
            } else {
                // Clears a listener left by an earlier overdue binding, so a recycled holder does
                // not keep sending clicks for its old item.
                holder.root.setOnClickListener(null);
            }
        } else {
            final WorkItemViewHolder holder = (WorkItemViewHolder) viewHolder;
            WorkItem workItem = items.get(position);
            // The icon is passed through Integer.valueOf before loading into the row's ImageView.
            ImageLoader.with(fragment)
                    .load(Integer.valueOf(workItem.getIcon()))
                    .into(holder.icon);
            holder.name.setText(workItem.getName());
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read again at click time, because the row may have moved
                    // since binding. NO_POSITION means the row no longer has a position, and the
                    // click is then dropped.
                    if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onItemClick(items.get(holder.getAdapterPosition()));
                    }
                }
            });
            // Hides the divider on the last row only. With 5 items, position 4 hides it and
            // positions 0 to 3 show it. The else branch is needed because a recycled holder may
            // carry a hidden divider.
            if (position == getItemCount() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Finds its views by id and keeps itemView as rootView, which is the view that receives the
     * row click.
     */
    static class WorkItemViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        View divider;
        View rootView;
        private Context context;

        public WorkItemViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            icon = (ImageView) itemView.findViewById(R.id.icon);
            name = (TextView) itemView.findViewById(R.id.name);
            divider = itemView.findViewById(R.id.divider_line);
            this.rootView = itemView;
        }
    }

    /**
     * Not static, so onRightTopClick can read the adapter's current listener. Its fields are
     * filled by ButterKnife.bind through the matching view binding class.
     */
    class ReportTypeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.root)
        View root;
        @BindView(R.id.tvImg)
        View tvImg;
        @BindView(R.id.firstpage_line_chart_title)
        TextView firstpageLineChartTitle;
        @BindView(R.id.tv_openview_top_status)
        TextView tvOpenviewTopStatus;
        @BindView(R.id.rl_title)
        RelativeLayout rlTitle;
        @BindView(R.id.firstpage_line_chart_leftText1)
        TextView firstpageLineChartLeftText1;
        @BindView(R.id.firstpage_line_chart_rightnumber)
        TextView firstpageLineChartRightnumber;
        @BindView(R.id.firstpage_line_chart_righttext)
        TextView firstpageLineChartRighttext;
        @BindView(R.id.iv_report_firsrpage_updown)
        ImageView ivReportFirsrpageUpdown;
        @BindView(R.id.ll_middle)
        LinearLayout llMiddle;
        @BindView(R.id.firstpage_line_chart_leftText2)
        TextView firstpageLineChartLeftText2;
        @BindView(R.id.rl_center)
        RelativeLayout rlCenter;
        @BindView(R.id.ll_open_view_top)
        LinearLayout llOpenViewTop;
        @BindView(R.id.openview_top)
        RelativeLayout openviewTop;

        /**
         * The item from the last bindWorkItem call; this is what the top status click reports.
         */
        private WorkItem workItem;

        public ReportTypeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        /**
         * Before the first bindWorkItem, workItem is null, and a click passes null to the
         * listener.
         */
        @OnClick(R.id.tv_openview_top_status)
        public void onRightTopClick() {
            if (listener != null) {
                listener.onItemClick(workItem);
            }
        }



        /**
         * Casts the item's data to OrderSummary, so any other data type throws ClassCastException,
         * and a null summary throws on its first getter call. The id selects one of three cards:
         * orders, receivables overdue, or returns for any other id. Each branch sets all six text
         * views, so a recycled holder shows nothing from its previous item.
         */
        public void bindWorkItem(WorkItem workItem) {
            this.workItem = workItem;
            OrderStatistics.OrderSummary summary = (OrderStatistics.OrderSummary) workItem.getData();
            if ("F_PSI_ORDER".equals(workItem.getId())) {
                firstpageLineChartTitle.setText(R.string.dinghuojilujinnian);
                tvOpenviewTopStatus.setText(R.string.chakandingdan);
                SpannableString centerLeftTop =
                        ReportSpanUtil.buildAmountSpanWithUnit(ResourceHelper.getString2(R.string.dingdanshubi), summary.getOrderNum(), "number", ResourceHelper.getColorValue(R.color.main_red));
                SpannableString centerLeftBottom = ReportSpanUtil.buildTitleSpan(ResourceHelper.getString2(R.string.xiandanpincitiandan), "-", ResourceHelper.getColorValue(R.color.main_red), 18, 12);
                // TextUtils.isEmpty treats null and "" alike, and both keep the "-" placeholder
                // span built just above.
                if (!TextUtils.isEmpty(summary.getBetweenDays())) {
                    centerLeftBottom = ReportSpanUtil.buildAmountSpanWithUnit(ResourceHelper.getString2(R.string.xiandanpincitiandan), summary.getBetweenDays(), "number", ResourceHelper.getColorValue(R.color.main_red));
                }
                firstpageLineChartLeftText1.setText(centerLeftTop);
                firstpageLineChartLeftText2.setText(centerLeftBottom);
                // Without the ORDER_PRICE_CHECK action on F_PSI_ORDER, the amount is replaced by
                // the no-authority text, colored red across its whole length.
                if (!AuthorityManager.getInstance().isActionAllowed("F_PSI_ORDER", "ORDER_PRICE_CHECK")) {
                    SpannableString span = new SpannableString(ResourceHelper.getString2(R.string.price_un_authority));
                    span.setSpan(new ForegroundColorSpan(ResourceHelper.getColorValue(R.color.main_red)), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    firstpageLineChartRightnumber.setText(span);
                } else {
                    SpannableString centerRightText = ReportSpanUtil.buildPlainAmountSpan(summary.getOrderAmount(), "number", "", 13);
                    firstpageLineChartRightnumber.setText(centerRightText);
                }
                firstpageLineChartRighttext.setText(R.string.dinghuozongeryuan);
            } else if ("PSI_CUSTOMER_OVERDUE".equals(workItem.getId())) {
                firstpageLineChartTitle.setText(R.string.yingshoukuantongji);
                // This card has no top link, so the text is blanked to clear any text a recycled
                // holder still shows.
                tvOpenviewTopStatus.setText("");
                // The overdue card is gated by the same F_PSI_ORDER price permission as the order
                // card. Without it, the left text keeps des1 as its title and shows the
                // no-authority text as its value.
                if (!AuthorityManager.getInstance().isActionAllowed("F_PSI_ORDER", "ORDER_PRICE_CHECK")) {
                    SpannableString centerLeftTop = ReportSpanUtil.buildTitleSpan(summary.getDes1(), ResourceHelper.getString2(R.string.price_un_authority), ResourceHelper.getColorValue(R.color.main_red), 18, 12);
                    firstpageLineChartLeftText1.setText(centerLeftTop);
                } else {
                    // 应收款统计逾期单数-
                    SpannableString centerLeftTop = ReportSpanUtil.buildTitleSpan(summary.getDes1(), "-", ResourceHelper.getColorValue(R.color.main_red), 18, 12);
                    // Unlike the other cards, this one treats only the exact string "-" as
                    // missing. A null or empty orderNum still goes to buildAmountSpanWithUnit.
                    if (!"-".equals(summary.getOrderNum())) {
                        centerLeftTop =
                                ReportSpanUtil.buildAmountSpanWithUnit(summary.getDes1(), summary.getOrderNum(), "number", ResourceHelper.getColorValue(R.color.main_red));
                    }
                    firstpageLineChartLeftText1.setText(centerLeftTop);
                }
                // 应收款逾期天数-
                SpannableString centerLeftBottom = ReportSpanUtil.buildTitleSpan(ResourceHelper.getString2(R.string.zuichangyuqitian), "-", ResourceHelper.getColorValue(R.color.main_red), 18, 12);
                // Compares with "-" rather than using isEmpty, so here an empty betweenDays is
                // formatted as an amount.
                if (!"-".equals(summary.getBetweenDays())) {
                    centerLeftBottom = ReportSpanUtil.buildAmountSpanWithUnit(ResourceHelper.getString2(R.string.zuichangyuqitian), summary.getBetweenDays(), "number", ResourceHelper.getColorValue(R.color.main_red));
                }
                firstpageLineChartLeftText2.setText(centerLeftBottom);
                if (!AuthorityManager.getInstance().isActionAllowed("F_PSI_ORDER", "ORDER_PRICE_CHECK")) {
                    SpannableString span = new SpannableString(ResourceHelper.getString2(R.string.price_un_authority));
                    span.setSpan(new ForegroundColorSpan(ResourceHelper.getColorValue(R.color.main_red)), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    firstpageLineChartRightnumber.setText(span);
                } else {
                    // 逾期金额
                    SpannableString centerRightText = new SpannableString("-");
                    // The color covers index 0 to 1, which is the single dash character.
                    centerRightText.setSpan(new ForegroundColorSpan(ResourceHelper.getColorValue(R.color.main_red)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // If the amount is not the "-" placeholder, this replaces the red dash with
                    // the formatted amount.
                    if (!"-".equals(summary.getOrderAmount())) {
                        centerRightText = ReportSpanUtil.buildPlainAmountSpan(summary.getOrderAmount(), "number", "", 13);
                    }
                    firstpageLineChartRightnumber.setText(centerRightText);
                }
                firstpageLineChartRighttext.setText(R.string.yuqijineyuan);
            } else {
                // Any id other than the two above is shown as the return card, using the literal
                // color 0xFF1DB299 where the other cards use the main_red resource.
                firstpageLineChartTitle.setText(R.string.tuihuojilujinnian);
                tvOpenviewTopStatus.setText(R.string.chakantuidan);
                SpannableString centerLeftTop =
                        ReportSpanUtil.buildAmountSpanWithUnit(ResourceHelper.getString2(R.string.tuidanshubi), summary.getOrderNum(), "number", 0xFF1DB299);
                SpannableString centerLeftBottom = ReportSpanUtil.buildTitleSpan(ResourceHelper.getString2(R.string.tuihuopincitiandan), "-", 0xFF1DB299, 18, 12);
                if (!TextUtils.isEmpty(summary.getBetweenDays())) {
                    centerLeftBottom = ReportSpanUtil.buildAmountSpanWithUnit(ResourceHelper.getString2(R.string.tuihuopincitiandan), summary.getBetweenDays(), "number", 0xFF1DB299);
                }
                firstpageLineChartLeftText1.setText(centerLeftTop);
                firstpageLineChartLeftText2.setText(centerLeftBottom);
                if (!AuthorityManager.getInstance().isActionAllowed("F_PSI_ORDER", "ORDER_PRICE_CHECK")) {
                    SpannableString span = new SpannableString(ResourceHelper.getString2(R.string.price_un_authority));
                    span.setSpan(new ForegroundColorSpan(0xFF1DB299), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    firstpageLineChartRightnumber.setText(span);
                } else {
                    // Unlike the order card, the amount here gets the same literal color as the
                    // rest of the card.
                    SpannableString centerRightText = ReportSpanUtil.buildAmountSpanWithColor(summary.getOrderAmount(), "number", "", 13, 0xFF1DB299);
                    firstpageLineChartRightnumber.setText(centerRightText);
                }
                firstpageLineChartRighttext.setText(R.string.tuihuizongeyuan);
            }
        }
    }

    /**
     * Receives the WorkItem for a row click, an overdue card click or a top status click.
     */
    public interface OnWorkItemClickListener {
        void onItemClick(WorkItem workItem);
    }

    /**
     * Passing null disables all click callbacks. Existing rows pick up the new value on their next
     * click, because every click handler reads this field when it fires.
     */
    public void setListener(OnWorkItemClickListener listener) {
        this.listener = listener;
    }
}
