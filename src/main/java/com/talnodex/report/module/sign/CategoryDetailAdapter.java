/*
 * Shows the employees of one attendance category as a RecyclerView list, where each row has an
 * avatar, a name, a description and a sign-in/sign-out time range. setData picks the category at
 * the given index from a list of TodayStatusBean and binds that category's employee list.
 * bindViewHolder also reads that same selected category to decide the description suffix. Tapping
 * a row opens AttendDetailActivity when AttendanceUtil reports attendance enabled, and otherwise
 * SignManagePersonalState with the employee as a Parcelable extra.
 */
package com.talnodex.report.module.sign;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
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
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.chart.AttendanceUtil;
import com.talnodex.report.entity.ReportEmployee;
import com.talnodex.report.module.sign.entity.TodayStatusBean;
import com.talnodex.report.module.sign.view.impl.AttendDetailActivity;
import com.talnodex.visit.schedule5.HeadImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CategoryDetailAdapter extends RecyclerView.Adapter {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns only holders built by createHolder.
        bindViewHolder((CategoryDetailViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    private List<TodayStatusBean> statusList;
    private Context context;
    /**
     * Position of the selected category inside statusList. It is set together with statusList in
     * setData, and bindViewHolder reads it again for every row.
     */
    private int index = 0;          //记录点击'更多'跳转过来的item项

    /**
     * Starts empty, so getItemCount returns 0 and nothing is bound until setData supplies a
     * category.
     */
    private List<ReportEmployee> employees = new ArrayList<ReportEmployee>();


    public CategoryDetailAdapter(Context context) {
        this.context = context;
    }

    public CategoryDetailViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_signmanage_categorydetail, parent, false);
        return new CategoryDetailViewHolder(view);
    }

    public void bindViewHolder(CategoryDetailViewHolder holder, int position) {
        final ReportEmployee employee = employees.get(position);
        HeadImageLoader.loadUserHead(employee.getEmployeeCode(), holder.headIcon);

        holder.nameText.setText(employee.getEmployeeName());
        // The type is taken from the selected category, not from the row, so every row in the list
        // either gets the R.string.chucha suffix or none does.
        if ("5".equals(statusList.get(index).getType())) {
            holder.adText.setText(employee.getDesc() + ResourceHelper.getString(R.string.chucha));
        } else {
            holder.adText.setText(employee.getDesc());
        }
        // An empty sign-in time falls back to the planned start time. A literal "null" string from
        // either source is then blanked.
        String signInTime = employee.getSignInTime();

        if (TextUtils.isEmpty(signInTime))
            signInTime = employee.getStartTime();
        if ("null".equals(signInTime))
            signInTime = "";

        // Sign-out follows the same rule with the end time. Example: sign-out empty, end time
        // "null" and sign-in "09:00" give the text "  09:00--".
        String signOutTime = employee.getSignOutTime();
        if (TextUtils.isEmpty(signOutTime))
            signOutTime = employee.getEndTime();
        if ("null".equals(signOutTime))
            signOutTime = "";
        // Text is set in both branches because a recycled holder may still show the previous row's
        // range.
        if (TextUtils.isEmpty(signInTime) && TextUtils.isEmpty(signOutTime))
            holder.timeText.setText("");//清空文字显示
        else
            holder.timeText.setText("  " + signInTime + "--" + signOutTime);

        //查看个人详情
        holder.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AttendanceUtil.isAttendanceEnabled()) {
                    AttendDetailActivity.start(context, employee);
                } else {
                    Intent intent = new Intent(context, SignManagePersonalState.class);
                    intent.putExtra("emp", (Parcelable) employee);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return employees.size();
    }

    /**
     * categories must be non-null and index must be valid for it. The employee list is taken by
     * reference from the chosen bean, and the whole list is redrawn.
     */
    public void setData(List<TodayStatusBean> categories, int index) {
        this.statusList = categories;
        this.index = index;
        this.employees = statusList.get(this.index).getEmps();
        CategoryDetailAdapter.this.notifyDataSetChanged();
    }

    /**
     * Clears the list that is currently bound and then redraws, leaving zero rows.
     */
    public void clear() {
        this.employees.clear();
        CategoryDetailAdapter.this.notifyDataSetChanged();
    }

    static class CategoryDetailViewHolder extends RecyclerView.ViewHolder {

        private ImageView headIcon;
        private LinearLayout container;
        private TextView nameText;
        private TextView adText;
        private TextView timeText;
        private ImageView moreIcon;
        private RelativeLayout containerLayout;

        public CategoryDetailViewHolder(View itemView) {
            super(itemView);
            headIcon = (ImageView) itemView.findViewById(R.id.iv_categorydetail_head);
            container = (LinearLayout) itemView.findViewById(R.id.categorydetail_linear);
            nameText = (TextView) itemView.findViewById(R.id.categorydetail_name);
            adText = (TextView) itemView.findViewById(R.id.categorydetail_ad);
            timeText = (TextView) itemView.findViewById(R.id.categorydetail_time);
            moreIcon = (ImageView) itemView.findViewById(R.id.iv_categorydetail_more);
            containerLayout = (RelativeLayout) itemView.findViewById(R.id.categorydetail_container);
        }
    }
}
