/*
 * Lists employees with an avatar, a name and a stacked bar of durations, where queryType decides
 * both which durations are drawn and what a tap opens. computeMaxTime finds the largest duration
 * of the selected kind across all rows, and every bar receives that value with its segments, so
 * all rows share one scale. It must be rerun whenever the list changes, which the constructor and
 * setLocations do. Row taps open the trajectory detail screen or the monthly track history. Under
 * type 104 the right icon shares the employee's code, and the look-more text forwards to an
 * OnDetailClickListener.
 */
package com.talnodex.report.module.location;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.ElectricFenceActivity;
import com.talnodex.report.ReportShareHelper;
import com.talnodex.report.entity.EmpLocation;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.report.view.LegendItem;
import com.talnodex.report.view.StackBarViewII;
import com.talnodex.util.DateUtils3;
import com.talnodex.visit.schedule5.HeadImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LocationFenceAdapter extends RecyclerView.Adapter<LocationFenceAdapter.FenceViewHolder> {

    /**
     * Held by reference, so clear() empties the caller's list, and it does not rerun
     * computeMaxTime.
     */
    private List<EmpLocation> locations;
    //最长分段的时间
    private int maxTime;
    private Context context;

    private OnDetailClickListener detailListener;

    private int baseValue = 0;

    /**
     * Selects the duration fields, the bar segments and the tap target. The shown code handles 100
     * through 105 and sets this only in the constructor.
     */
    private int queryType;

    //日期过滤
    private String dateFilter;

    /**
     * dateFilter, when non-empty, is passed on to the trajectory screen so it opens on that day.
     * maxTime is computed here so the first bind already has a scale.
     */
    public LocationFenceAdapter(Context context, List<EmpLocation> locations, int queryType, String dateFilter) {
        super();
        this.context = context;
        this.locations = locations;
        this.queryType = queryType;
        this.dateFilter = dateFilter;
        computeMaxTime();
    }


    /**
     * Takes total exception time for 100 and 104, online time for 101 and 102, and offline time
     * for 103 and 105, and keeps the maximum; any other type counts as 0. For example, type 101
     * with online times 30, 90 and 45 gives maxTime 90. A null or empty list leaves maxTime at its
     * previous value, which is 0 before the first run.
     */
    private void computeMaxTime() {
        if (locations != null && locations.size() > 0) {
            maxTime = 0;

            for (EmpLocation location : locations) {
                int time = 0;
                switch (queryType) {
                    case 100:
                    case 104:
                        time = location.getTotalExceptionTimeInteger();
                        break;
                    case 101:
                    case 102:
                        time = location.getOnlineTimeInteger();
                        break;
                    case 103:
                    case 105:
                        time = location.getOfflineTimeInteger();
                        break;
                }
                maxTime = Math.max(maxTime, time);
            }
        }
    }

    /**
     * Read at tap time, so a listener set after rows are bound still receives look-more clicks.
     */
    public void setDetailListener(OnDetailClickListener detailListener) {
        this.detailListener = detailListener;
    }

    @Override
    public FenceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public FenceViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.recycler_view_item_locationfence, parent, false);
        return new FenceViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(FenceViewHolder holder, int position) {
        bindEmployee(holder, position);
    }

    //员工的头像和姓名
    public void bindEmployee(FenceViewHolder holder, int position) {
        final EmpLocation location = locations.get(position);
        // A missing employee gives null, so the row falls back to the code-loaded head image and
        // the name carried by the location.
        Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, location.getEmployeeCode());
        if (employee != null && employee.isDeleted()) {
            holder.headIcon.setImageResource(R.drawable.yilizhi);
        } else {
            HeadImageLoader.loadUserHead(location.getEmployeeCode(), holder.headIcon);
        }
        if (employee != null && employee.isDeleted()) {
            holder.nameText.setText(ResourceHelper.getString2(R.string.yilizhi));
        } else {
            holder.nameText.setText(location.getEmployeeName());
        }

        // Segments are added in display order and only for positive durations. A row with no time
        // of the chosen kind gets an empty list but is still drawn against maxTime.
        List<LegendItem> legends = new ArrayList<>();

        switch (queryType) {
            case 100:
            case 104: {
                int outFenceTime = location.getOutFenceTimeInteger();
                int offLineTime = location.getOfflineTimeInteger();
                // With no offline time only the out-fence segment can appear; otherwise the
                // out-fence segment, when positive, goes before the offline segment. Each label is
                // the string resource, a colon and DateUtils3.formatMinutes of the same value that
                // sizes the segment. For these types the shared scale comes from total exception
                // time, not from the sum of these two values.
                if (offLineTime <= 0) {
                    if (outFenceTime > 0) {
                        legends.add(new LegendItem(SOSApplication.getAppContext().getString(R.string.stackbar_label_outfence) + ":" + DateUtils3.formatMinutes(location.getOutFenceTimeInteger()),
                                location.getOutFenceTimeInteger(),
                                Color.parseColor("#ffc000"),
                                ResourceHelper.getColorValue(R.color.fb9925),
                                ResourceHelper.getColorValue(R.color.ffc747),
                                false));
                    }
                } else {
                    if (outFenceTime > 0) {
                        legends.add(new LegendItem(SOSApplication.getAppContext().getString(R.string.stackbar_label_outfence) + ":" + DateUtils3.formatMinutes(location.getOutFenceTimeInteger()),
                                location.getOutFenceTimeInteger(),
                                Color.parseColor("#ffc000"),
                                ResourceHelper.getColorValue(R.color.fb9925),
                                ResourceHelper.getColorValue(R.color.ffc747),
                                false));
                    }
                    legends.add(new LegendItem(SOSApplication.getAppContext().getString(R.string.stackbar_label_offline) + ":" + DateUtils3.formatMinutes(location.getOfflineTimeInteger()),
                            location.getOfflineTimeInteger(),
                            Color.parseColor("#e15151"),
                            ResourceHelper.getColorValue(R.color.f85346),
                            ResourceHelper.getColorValue(R.color.f99e75),
                            false));
                }
                // Every row passes the same maxTime, so segment lengths compare across rows.
                holder.stackBar.setData(legends, maxTime);
                break;
            }

            case 101:
            case 102: {
                if (location.getOnlineTimeInteger() > 0) {
                    legends.add(new LegendItem(SOSApplication.getAppContext().getString(R.string.stackbar_label_online) + ":" + DateUtils3.formatMinutes(location.getOnlineTimeInteger()),
                            location.getOnlineTimeInteger(),
                            Color.parseColor("#78c750"),
                            ResourceHelper.getColorValue(R.color._1db299),
                            ResourceHelper.getColorValue(R.color._24d08a),
                            false));
                }
                holder.stackBar.setData(legends, maxTime);
                break;
            }

            // Type 103 draws offline time under the no_connection_time label, using the same
            // colors as the out-fence segment. Type 105 below uses the offline label and the
            // offline colors.
            case 103: {
                if (location.getOfflineTimeInteger() > 0) {
                    legends.add(new LegendItem(SOSApplication.getAppContext().getString(R.string.no_connection_time) + ":" + DateUtils3.formatMinutes(location.getOfflineTimeInteger()),
                            location.getOfflineTimeInteger(),
                            Color.parseColor("#ffc000"),
                            ResourceHelper.getColorValue(R.color.fb9925),
                            ResourceHelper.getColorValue(R.color.ffc747),
                            false));
                }
                holder.stackBar.setData(legends, maxTime);
                break;
            }

            case 105: {
                if (location.getOfflineTimeInteger() > 0) {
                    legends.add(new LegendItem(SOSApplication.getAppContext().getString(R.string.stackbar_label_offline) + ":" + DateUtils3.formatMinutes(location.getOfflineTimeInteger()),
                            location.getOfflineTimeInteger(),
                            Color.parseColor("#e15151"),
                            ResourceHelper.getColorValue(R.color.f85346),
                            ResourceHelper.getColorValue(R.color.f99e75),
                            false));
                }
                holder.stackBar.setData(legends, maxTime);
                break;
            }

        }
        // Only type 104 makes the right icon a share action. Other types show the list_next image
        // and set no listener here.
        if (queryType == 104) {
            holder.navIcon.setImageResource(R.drawable.public_nav_bida_nomal);
            holder.navIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share helper takes a list, so the single code is wrapped in one. Nothing
                    // happens if the adapter was built with a non-Activity context.
                    ArrayList<String> codes = new ArrayList<>();
                    codes.add(location.getEmployeeCode());
                    if (context instanceof Activity) {
                        ReportShareHelper.shareEmployeeCodes(context, codes);
                    }
                }
            });
        } else {
            holder.navIcon.setImageResource(R.drawable.list_next);
        }

        // The listener is looked up on each click, and a null listener makes the tap a no-op.
        holder.lookMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailListener != null) {
                    detailListener.onDetailClick();
                }
            }
        });

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Types 100 to 103 open the trajectory detail, using the day-specific entry only
                // when dateFilter is non-empty. Types 104 and 105 open the month history and need
                // the context to be ElectricFenceActivity for its report filter. Other types do
                // nothing.
                switch (queryType) {
                    case 100:
                    case 101:
                    case 102:
                    case 103: {
                        if (context instanceof Activity) {
                            if (TextUtils.isEmpty(dateFilter)) {
                                EmpTrajDetailActivity.startTrack((Activity) context, location.getEmployeeCode());
                            } else {
                                EmpTrajDetailActivity.startTrackWithDay((Activity) context, location.getEmployeeCode(), dateFilter);
                            }

                        }
                    }
                    break;

                    case 104:
                    case 105: {
                        if (context instanceof ElectricFenceActivity) {
                            ReportFilter reportFilter = ((ElectricFenceActivity) context).getReportConfig();
                            //日历的月份跟随选中的时间范围
                            Calendar calendar = Calendar.getInstance();
                            // Calendar.MONTH is 0-based, so 1 is added to work in 1 to 12 from the
                            // current date.
                            int year = calendar.get(Calendar.YEAR);
                            int month = calendar.get(Calendar.MONTH) + 1;
                            // For the last-month filter, month 1 steps back to month 12 of the
                            // previous year and any other month just decrements. For a custom
                            // range the year and month of its end time are used instead. Any other
                            // filter keeps the current month.
                            if (ReportFilter.getLastMonthName().equals(reportFilter.time)) {
                                if (month == 1) {
                                    month = 12;
                                    year -= 1;
                                } else {
                                    month -= 1;
                                }
                            } else if (ReportFilter.getCustomName().equals(reportFilter.time)) {
                                long filterTime = reportFilter.startEndTimeBean.endTime;
                                year = DateUtils3.getYear(filterTime);
                                month = DateUtils3.getMonth(filterTime);
                            }
                            // The history screen receives the start of the chosen month in
                            // milliseconds together with the employee code.
                            long startTime = DateUtils3.getMonthStartMillis(year, month);
                            PersonTracHistoryActivity.start((Activity) context, location.getEmployeeCode(), startTime);
                        }
                    }
                    break;

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return locations.size();
    }

    /**
     * Recomputes maxTime before redrawing, since every bar's scale depends on the new list.
     */
    public void setLocations(List<EmpLocation> locations) {
        this.locations = locations;
        computeMaxTime();
        this.notifyDataSetChanged();
    }

    /**
     * Empties the list in place and redraws, leaving maxTime as it was.
     */
    public void clear() {
        locations.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Caches the row's views once per inflated layout, so binding avoids repeated findViewById
     * lookups.
     */
    static class FenceViewHolder extends RecyclerView.ViewHolder {
        public final ImageView headIcon;
        public final TextView nameText;
        public final StackBarViewII stackBar;
        public final RelativeLayout headLayout;
        public final TextView lookMoreText;
        public final ImageView navIcon;
        public final LinearLayout container;

        public FenceViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.ll_container);
            headIcon = (ImageView) itemView.findViewById(R.id.iv_work_execute_head_icon);
            nameText = (TextView) itemView.findViewById(R.id.tv_iv_work_execute_head);
            stackBar = (StackBarViewII) itemView.findViewById(R.id.stackbar);
            headLayout = (RelativeLayout) itemView.findViewById(R.id.relative_head);
            lookMoreText = (TextView) itemView.findViewById(R.id.lookMore);
            navIcon = (ImageView) itemView.findViewById(R.id.emp_active);
        }
    }

    /**
     * Callback for the look-more text. It carries no row data, so every row triggers the same
     * action.
     */
    public interface OnDetailClickListener {
        void onDetailClick();
    }
}
