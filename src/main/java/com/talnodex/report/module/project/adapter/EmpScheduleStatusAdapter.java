/*
 * Binds per-employee schedule report rows into a list, choosing one of two row layouts from each
 * row's hasSchedule flag. Rows flagged "1" get a head image, a shortened name and a StackBarView
 * fed four legend entries, with every bar scaled against the largest schedule count in the current
 * data. Other rows get a head image, a display name, a department path and an extra icon that
 * depends on an authority field. Callers replace the data through updateList, which recomputes the
 * shared maximum before notifying the list, so every bind uses the same scale.
 */
package com.talnodex.report.module.project.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnodex.ResourceHelper;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.im.utils.ImMessageUtil;
import com.talnodex.lib.authority.annotation.AuthorityRule;
import com.talnodex.lib.authority.annotation.AuthorityRulesAnd;
import com.talnodex.lib.authority.manager.AuthorityManager;
import com.talnodex.lib.authority.rule.AuthorityBinder;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.module.project.stats.EmployeeReportRow;
import com.talnodex.report.view.LegendItem;
import com.talnodex.report.view.StackBarView;
import com.talnodex.util.CollectionUtils;
import com.talnodex.visit.schedule5.HeadImageLoader;

import java.util.ArrayList;
import java.util.List;

public class EmpScheduleStatusAdapter extends BaseQuickAdapter<EmployeeReportRow, BaseViewHolder> {


    /**
     * Index 0 colours the has-report legend entry and index 1 the no-report entry.
     */
    private final int[] barColors = new int[]{0xff45bee9, 0xfff2f2f2};

    /**
     * Largest getScheduleCount() across the current rows, shared by every bar so their lengths are
     * comparable; it stays zero until the first non-empty updateList.
     */
    private int maxScheduleCount;
    /**
     * Handed unchanged to StackBarView.setData; only a non-empty updateList changes it.
     */
    private int barMode;

    /**
     * Nothing in this class assigns this flag; the constructor passes the adapter to
     * AuthorityBinder.bind, and convert reads the flag to show or hide the iv_bida_ii icon.
     */
    @AuthorityRulesAnd({
            @AuthorityRule(action = "CREATE", value = "F_BIDA"),
            @AuthorityRule(value = "M_BIDA"),
    })
    boolean hasDuang;

    boolean animateBars = true;

    public EmpScheduleStatusAdapter(Context context) {
        super(R.layout.recycler_report_shedule_status_adapter);
        // Binding runs before any row is bound, so hasDuang is settled when convert first reads
        // it.
        AuthorityBinder.bind(this, AuthorityManager.getInstance(context));
    }

    /**
     * Scans all rows for the highest schedule count, e.g. counts 3, 7 and 5 give 7. A null or
     * empty list returns before the reset, so the previous maximum stays.
     */
    private void updateMaxScheduleCount() {
        if (mData == null || mData.size() <= 0) {
            return;
        }

        // Reset before scanning so a smaller new data set does not keep an older, larger maximum.
        maxScheduleCount = 0;
        for (EmployeeReportRow row : mData) {
            int count = row.getScheduleCount();
            maxScheduleCount = Math.max(maxScheduleCount, count);
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, EmployeeReportRow item) {
        List<LegendItem> legends;
        // Views are recycled, so both divider states are set explicitly; only the last row hides
        // its divider, and INVISIBLE keeps its space.
        if (getData().indexOf(item) == (getData().size() - 1)) {
            holder.getView(R.id.bottom_divider).setVisibility(View.INVISIBLE);
        } else {
            holder.getView(R.id.bottom_divider).setVisibility(View.VISIBLE);
        }

        if (TextUtils.equals(item.getHasSchedule(), "1")) {
            holder.getView(R.id.ll_container_ii).setVisibility(View.GONE);
            holder.getView(R.id.ll_container_i).setVisibility(View.VISIBLE);

            ImageView imageHead = holder.getView(R.id.iv_head_icon_i);
            // The lookup can return null; only a found and deleted employee gets the fixed image
            // and label, otherwise the head image loads by employee code.
            Employee emp = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, item.getEmployeeCode());
            if (emp != null && emp.isDeleted()) {
                imageHead.setImageResource(R.drawable.yilizhi);
            } else {
                HeadImageLoader.loadUserHead(item.getEmployeeCode(), imageHead);
            }

            holder.addOnClickListener(R.id.relative_head_i);

            if (emp != null && emp.isDeleted()) {
                ((TextView) holder.getView(R.id.tv_name_i)).setText(ResourceHelper.getString2(R.string.yilizhi));
            } else {
                String name = item.getEmployeeName();

                if (TextUtils.isEmpty(name)) {
                    name = "";
                } else {
                    // Names longer than three characters keep their first two plus an ellipsis:
                    // "ABCD" becomes "AB…", while "ABC" stays whole.
                    if (name.length() > 3) {
                        name = name.substring(0, 2) + "…";
                    }
                }

                ((TextView) holder.getView(R.id.tv_name_i)).setText(name);
            }

            StackBarView stackBarView = holder.getView(R.id.stackbar_i);

            // Total and report rate are built with the true flag and no colour; the has-report and
            // no-report counts carry the two barColors.
            legends = new ArrayList<>();
            legends.add(new LegendItem(true, ResourceHelper.getString2(R.string.zongshu),
                    item.getScheduleCount(), ResourceHelper.getString2(R.string.ge)));
            legends.add(new LegendItem(ResourceHelper.getString2(R.string.youhuibao),
                    item.getHasReportCount(), barColors[0], ResourceHelper.getString2(R.string.ge)));
            legends.add(new LegendItem(ResourceHelper.getString2(R.string.wuhuibao),
                    item.getNoReportCount(), barColors[1], ResourceHelper.getString2(R.string.ge)));
            legends.add(new LegendItem(true, ResourceHelper.getString2(R.string.huibaolv),
                    item.getReportedPercent(), "%"));
            // Relies on maxScheduleCount being current; updateList recomputes it before calling
            // notifyDataSetChanged().
            stackBarView.setData(legends, maxScheduleCount, animateBars, barMode);

        } else {
            holder.getView(R.id.ll_container_ii).setVisibility(View.VISIBLE);
            holder.getView(R.id.ll_container_i).setVisibility(View.GONE);

            ImageView imageHead = holder.getView(R.id.iv_head_icon_ii);
            Employee emp = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, item.getEmployeeCode());
            if (emp != null && emp.isDeleted()) {
                imageHead.setImageResource(R.drawable.yilizhi);
            } else {
                HeadImageLoader.loadUserHead(item.getEmployeeCode(), imageHead);
            }

            holder.addOnClickListener(R.id.iv_head_icon_ii);

            // This layout names the employee through ImMessageUtil instead of the row's own name
            // and does not truncate it; a null or empty result becomes an empty string.
            String userName = ImMessageUtil.getUserDisplayName(item.getEmployeeCode());
            if (TextUtils.isEmpty(userName)) {
                userName = "";
            }

            ((TextView) holder.getView(R.id.tv_name_ii)).setText(userName);
            ((TextView) holder.getView(R.id.tv_dept_ii)).setText(item.getDeptPath());

            // The icon's click listener is registered only when the icon is made visible.
            if (hasDuang) {
                holder.getView(R.id.iv_bida_ii).setVisibility(View.VISIBLE);
                holder.addOnClickListener(R.id.iv_bida_ii);
            } else {
                holder.getView(R.id.iv_bida_ii).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Null or empty input clears the list and returns without touching barMode or
     * maxScheduleCount. Otherwise the mode and rows are stored and the maximum recomputed before
     * notifyDataSetChanged, because rebinding reads both.
     */
    public void updateList(int barMode, List<EmployeeReportRow> rows) {
        if (CollectionUtils.isEmpty(rows)) {
            clearList();
            return;
        }
        this.barMode = barMode;
        mData.clear();
        mData.addAll(rows);
        updateMaxScheduleCount();
        notifyDataSetChanged();
    }

    /**
     * maxScheduleCount keeps its old value until the next non-empty updateList.
     */
    public void clearList() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * Only stores the flag; rows already on screen keep their current state until they are
     * rebound.
     */
    public void setAnimateBars(boolean animateBars) {
        this.animateBars = animateBars;
    }
}
