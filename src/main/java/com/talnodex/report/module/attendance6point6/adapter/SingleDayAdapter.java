/*
 * Lists attendance categories for one day. Each row shows the category name with its head count,
 * up to six employee heads and an optional share button. The hasDuang flag is filled by
 * AuthorityBinder in the constructor and decides whether that button shows; the button passes the
 * category's employee codes to ReportShareHelper. Tapping a row opens SingleDayDetailListActivity.
 * When the host is AttendanceReportActivity, it passes the filter's department, the day and the
 * category index. It always passes the status list supplied through setItems.
 */
package com.talnodex.report.module.attendance6point6.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.im.utils.ImMessageUtil;
import com.talnodex.lib.authority.rule.RuleRepository;
import com.talnodex.lib.authority.annotation.AuthorityRule;
import com.talnodex.lib.authority.annotation.AuthorityRulesAnd;
import com.talnodex.lib.authority.manager.AuthorityManager;
import com.talnodex.lib.authority.rule.AuthorityBinder;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.ReportShareHelper;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.report.module.attendance6point6.AttendanceReportActivity;
import com.talnodex.report.module.attendance6point6.SingleDayDetailListActivity;
import com.talnodex.report.module.attendance6point6.model.AttendanceStatistics;
import com.talnodex.report.module.sign.entity.CommunicateInfo;
import com.talnodex.util.TimeUtils;
import com.talnodex.visit.schedule5.HeadImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SingleDayAdapter extends RecyclerView.Adapter<SingleDayAdapter.ViewHolder> {

    /**
     * Filled by AuthorityBinder.bind in the constructor from the two rules in this annotation, not
     * by code here; onBindViewHolder reads it to show or hide the button.
     */
    @AuthorityRulesAnd({
            @AuthorityRule(action = "CREATE", value = "F_BIDA"),
            @AuthorityRule(value = "M_BIDA")})
    boolean hasDuang;
    private List<AttendanceStatistics.AttendanceCategory> items;

    private Context context;

    private RuleRepository ruleRepository;

    /**
     * Put unchanged into the detail screen's extras; it stays null until setItems is called.
     */
    private ArrayList<CommunicateInfo> attendStatusList;

    public SingleDayAdapter(Context context) {
        // Starts with an empty mutable list, so getItemCount works before setItems.
        this(new ArrayList<AttendanceStatistics.AttendanceCategory>(), context);
    }

    public SingleDayAdapter(List<AttendanceStatistics.AttendanceCategory> items, Context context) {
        this.items = items;
        this.context = context;
        // Kept so that each new ViewHolder can bind its own annotated field against the same
        // repository.
        ruleRepository = AuthorityManager.getRuleRepository(context);
        AuthorityBinder.bind(this, AuthorityManager.getRuleRepository(context));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.signmanage_today_listitem, parent, false);
        return new ViewHolder(view, ruleRepository);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AttendanceStatistics.AttendanceCategory category = items.get(position);
        int num = category.getNum();
        // The title joins the type name, a space, the count and a localized unit; for example, a
        // count of 3 gives the name, a space, "3" and then the unit.
        String title = category.getType().name + " " + num + ResourceHelper.getString2(R.string.ren);
        holder.titleView.setText(title);
        if (hasDuang) {
            holder.signmanage_todaylistitem_clock.setVisibility(View.VISIBLE);
            holder.signmanage_todaylistitem_clock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the category captured at bind time and collects each employee code in
                    // list order. With no employee list, nothing is shared.
                    if (category != null && category.getEmps() != null) {
                        ArrayList<String> codes = new ArrayList<>();
                        for (AttendanceStatistics.AttendanceCategory.EmployeeBrief em : category.getEmps()) {
                            codes.add(em.getEmpCode());
                        }
                        ReportShareHelper.shareEmployeeCodes(context, codes);
                    }
                }
            });
        } else {
            holder.signmanage_todaylistitem_clock.setVisibility(View.GONE);
        }

        final Context context = this.context;
        // The position is stored as a tag and read when clicked, then used to fetch the category
        // from the current items. Each bind rewrites the tag, so a recycled row uses its newest
        // position.
        holder.itemLayout.setTag(R.id.signmanage_todaylistitem, position);
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (Integer) v.getTag(R.id.signmanage_todaylistitem);

                AttendanceStatistics.AttendanceCategory category = items.get(pos);
                Intent intent = new Intent(context, SingleDayDetailListActivity.class);
                Bundle bundle = new Bundle();

                // Outside AttendanceReportActivity the bundle carries only the status list, with
                // no department, day or category index.
                if (context instanceof AttendanceReportActivity) {

                    AttendanceReportActivity activity = (AttendanceReportActivity) context;

                    ReportFilter reportFilter = activity.getFilter();

                    bundle.putString("deptCode", reportFilter.code);

                    // The day sent is the start of the filter's time range.
                    long day = ReportFilter.buildTimeFilter(reportFilter.time, reportFilter.startEndTimeBean).getStartTime();

                    bundle.putLong("day", day);

                    bundle.putString("selecte_pos", category.getType().index);

                }

                bundle.putParcelableArrayList("attendStatusList", attendStatusList);

                intent.putExtras(bundle);

                context.startActivity(intent);
            }
        });

        // Drops child views beyond the heads shown, at most six from the employee list. A
        // recycled row then shows no leftover heads, e.g. 2 heads with 6 children removes children 2
        // to 5.
        int shown = category.getEmps() == null ? 0 : Math.min(6, category.getEmps().size());
        int childCount = holder.bottomLinear.getChildCount();
        if (childCount > shown) {
            holder.bottomLinear.removeViews(shown, childCount - shown);
        }

        // Show at most six employee heads, reusing child views already added
        for (int j = 0; j < 6; j++) {
            if (category.getEmps() != null && category.getEmps().size() > j) {
                AttendanceStatistics.AttendanceCategory.EmployeeBrief em = category.getEmps().get(j);
                View childView;
                if (holder.bottomLinear.getChildCount() > j) {
                    childView = holder.bottomLinear.getChildAt(j);
                } else {
                    // New head views are inflated with the application context and given a fixed
                    // 50 dp width that fills the row height.
                    childView = LayoutInflater.from(SOSApplication.getAppContext()).inflate(R.layout.recycler_view_report_grid_adapter_insign, null, false);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(TimeUtils.dpToPx(context, 50), ViewGroup.LayoutParams.MATCH_PARENT);
                    holder.bottomLinear.addView(childView, layoutParams);
                }
                TextView headTextView = (TextView) childView.findViewById(R.id.tv_iv_work_execute_head);
                String name = ImMessageUtil.getUserDisplayName(em.getEmpCode());
                // A null or empty name shows blank. A name over three characters is cut to two
                // plus "…", so a five-character name shows two characters and the ellipsis; names
                // of up to three characters stay whole.
                if (TextUtils.isEmpty(name)) {
                    name = "";
                } else if (name.length() > 3) {
                    name = name.substring(0, 2) + "…";
                }
                headTextView.setText(name);

                ImageView iconImageView = (ImageView) childView.findViewById(R.id.iv_work_execute_head_icon);
                HeadImageLoader.loadUserHead(em.getEmpCode(), iconImageView);
            }
        }
    }

    /**
     * Holds one row's views. Its constructor passes the holder to AuthorityBinder with the
     * repository, so its annotated button field is bound under the same rule system as the
     * adapter.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @AuthorityRule(action = "CREATE", value = "F_BIDA")
        public final ImageView signmanage_todaylistitem_clock;
        public final TextView titleView;
        public final ImageView moreView;
        public final LinearLayout itemLayout;

        public final LinearLayout bottomLinear;

        public final LinearLayout bottomLinearSecond;

        public ViewHolder(View itemView, RuleRepository ruleRepository) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.signmanage_todaylistitem_title);
            signmanage_todaylistitem_clock = (ImageView) itemView.findViewById(R.id.signmanage_todaylistitem_clock);
            moreView = (ImageView) itemView.findViewById(R.id.signmanage_todaylistitem_more);
            bottomLinear = (LinearLayout) itemView.findViewById(R.id.bottomLinear);
            bottomLinearSecond = (LinearLayout) itemView.findViewById(R.id.bottomLinear);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.signmanage_todaylistitem);
            AuthorityBinder.bind(this, ruleRepository);
        }
    }

    @Override
    public int getItemCount() {
        // There is no null check here, so items must be non-null whenever the list is measured.
        return items.size();
    }

    /**
     * Keeps the caller's list reference rather than copying it. datas becomes the status list that
     * every row tap puts into the detail screen's extras.
     */
    public void setItems(List<AttendanceStatistics.AttendanceCategory> items, ArrayList<CommunicateInfo> datas) {
        this.items = items;
        this.attendStatusList = datas;
        notifyDataSetChanged();
    }
}
