/*
 * Shows one card per employee with a head image, name, department, attendance status label and a
 * list of sign periods, followed by optional vacation, accommodation and extra-description lines.
 * The constructor reads attendStatus.json from assets once into statusParser, and each card looks
 * up its status text there by the employee's attend status key. Every clickable view in a card
 * gets a CategoryClickListener holding that employee. The listener picks its target screen from
 * the id of the tapped view. setItems copies the given entries into the adapter's own list.
 */
package com.talnodex.report.module.sign.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.module.sign.entity.EmployeeInfo;
import com.talnodex.report.module.sign.entity.SignPeriod;
import com.talnodex.report.module.sign.map.SignManagerMapCheckUI;
import com.talnodex.userdefined.approve.ApprovesDetailActivity;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.FileUtils2;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;
import com.talnodex.visit.schedule5.HeadImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SignManageCategoryAdapter extends RecyclerView.Adapter<SignManageCategoryAdapter.CategoryViewHolder> {

    private Activity activity;
    private List<EmployeeInfo> items;
    /**
     * Passed through unchanged to SignManagerMapCheckUI on the listener's default path.
     */
    private String parentCode;
    /**
     * Stays null when the asset does not parse, because the exception is only printed.
     */
    private JsonObject2 statusParser;

    public SignManageCategoryAdapter(Activity activity, String parentCode) {
        this.parentCode = parentCode;
        this.items = new ArrayList<>();
        this.activity = activity;
        loadStatusParser();
    }

    private void loadStatusParser() {
        String content = FileUtils2.readAsset(SOSApplication.getAppContext(), "attendStatus.json");
        try {
            statusParser = new JsonObject2(content);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the employee's attend status as a key into the parsed JSON; when the lookup throws
     * JsonException, the trace is printed and null is returned.
     */
    private String getStatusText(EmployeeInfo e) {
        String status = null;
        try {
            status = statusParser.getString(e.getAttendStatus());
        } catch (JsonException ex) {
            ex.printStackTrace();
        }
        return status;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_signmanage_category_list, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {

        // Every view in the card is rebound from this one entry, because holders are recycled
        // across positions.
        final EmployeeInfo e = items.get(position);

        HeadImageLoader.loadUserHead(e.getCode(), holder.headIcon);
        holder.nameText.setText(e.getName());
        holder.deptText.setText(e.getDeptPath());
        // The text comes from statusParser, while the raw key decides visibility and background
        // further down: white, noGroup, unNeedAttend and normal use the task background; vacation,
        // rest, accommodation and out use the visit background; an empty or any other key hides
        // the label.
        holder.statusText.setText(getStatusText(e));
        holder.headIcon.setOnClickListener(new CategoryClickListener(e));

        List<SignPeriod> ps = e.getPeriodList();
        // Period views from an earlier binding of this recycled holder are removed before this
        // employee's periods are added; without this they would pile up.
        holder.signLayout.removeAllViews();
        if (!CollectionUtils.isEmpty(ps)) {
            // Each period inflates its own sign_item with name and sign time; a period with no
            // attend description hides its status badge.
            for (SignPeriod p : ps) {
                View v = View.inflate(activity, R.layout.sign_item, null);
                TextView signTV = (TextView) v.findViewById(R.id.sign_tv);
                TextView signTimeTV = (TextView) v.findViewById(R.id.sign_time_tv);
                TextView signStatusTV = (TextView) v.findViewById(R.id.sign_status_tv);

                signTV.setText(p.getName());
                signTimeTV.setText(p.getSignTime());

                String status = p.getAttendDesc();
                if (TextUtils.isEmpty(status)) {
                    signStatusTV.setVisibility(View.GONE);
                } else {
                    signStatusTV.setVisibility(View.VISIBLE);
                    signStatusTV.setText(status);
                    // Description type "1" gets the meeting background; any other value, null
                    // included, gets the disable background.
                    if ("1".equals(p.getDescType())) {
                        signStatusTV.setBackgroundResource(R.drawable.bg_icon_schedule_meeting_ii);
                    } else {
                        signStatusTV.setBackgroundResource(R.drawable.bg_icon_schedule_disable_ii);
                    }
                }
                holder.signLayout.addView(v);
            }
        }

        // 都没有spacing线一下的内容都不显示
        String statusString = e.getAttendStatus();
        String stateHolidayText = e.getVacation();
        String stateBusiTripText = e.getAccommodation();
        String extraText = e.getExtraDesc();
        // With no periods and no vacation, accommodation or extra text, everything below the
        // header is hidden. Otherwise all of it is shown first and the checks below hide the empty
        // lines one by one, so this block must run before them.
        if (CollectionUtils.isEmpty(ps) && TextUtils.isEmpty(stateHolidayText) && TextUtils.isEmpty(stateBusiTripText) && TextUtils.isEmpty(extraText)) {
            holder.dividerLine.setVisibility(View.GONE);
            holder.signLayout.setVisibility(View.GONE);
            holder.vacationText.setVisibility(View.GONE);
            holder.accommodationText.setVisibility(View.GONE);
            holder.extraText.setVisibility(View.GONE);
            holder.spacingView.setVisibility(View.GONE);
        } else {
            holder.dividerLine.setVisibility(View.VISIBLE);
            holder.signLayout.setVisibility(View.VISIBLE);
            holder.vacationText.setVisibility(View.VISIBLE);
            holder.accommodationText.setVisibility(View.VISIBLE);
            holder.extraText.setVisibility(View.VISIBLE);
            holder.spacingView.setVisibility(View.VISIBLE);
        }


        // 请假
        if (TextUtils.isEmpty(stateHolidayText)) {
            holder.vacationText.setVisibility(View.GONE);
        } else {
            holder.vacationText.setVisibility(View.VISIBLE);
            holder.vacationText.setText(stateHolidayText);
            // Each of the three lines gets the shared click listener only when it has text; an
            // empty line is hidden instead.
            holder.vacationText.setOnClickListener(new CategoryClickListener(e));
        }
        // 出差
        if (TextUtils.isEmpty(stateBusiTripText)) {
            holder.accommodationText.setVisibility(View.GONE);
        } else {
            holder.accommodationText.setVisibility(View.VISIBLE);
            holder.accommodationText.setText(stateBusiTripText);
            holder.accommodationText.setOnClickListener(new CategoryClickListener(e));
        }
        // miss
        if (TextUtils.isEmpty(extraText)) {
            holder.extraText.setVisibility(View.GONE);
        } else {
            holder.extraText.setVisibility(View.VISIBLE);
            holder.extraText.setText(extraText);
            holder.extraText.setOnClickListener(new CategoryClickListener(e));
        }
        // 标题状态
        if (TextUtils.isEmpty(statusString)) {
            holder.statusText.setVisibility(View.GONE);
        } else if ("white".equals(statusString)) {
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setBackgroundResource(R.drawable.bg_icon_schedule_task_ii);
        } else if ("noGroup".equals(statusString)) {
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setBackgroundResource(R.drawable.bg_icon_schedule_task_ii);
        } else if ("unNeedAttend".equals(statusString)) {
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setBackgroundResource(R.drawable.bg_icon_schedule_task_ii);
        } else if ("normal".equals(statusString)) {
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setBackgroundResource(R.drawable.bg_icon_schedule_task_ii);
        } else if ("vacation".equals(statusString)) {
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setBackgroundResource(R.drawable.bg_icon_schedule_visit_ii);
        } else if ("rest".equals(statusString)) {
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setBackgroundResource(R.drawable.bg_icon_schedule_visit_ii);
        } else if ("accommodation".equals(statusString)) {
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setBackgroundResource(R.drawable.bg_icon_schedule_visit_ii);
        } else if ("out".equals(statusString)) {
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setBackgroundResource(R.drawable.bg_icon_schedule_visit_ii);
        } else {
            holder.statusText.setVisibility(View.GONE);
        }
        // Taps on the container and on the sign layout both fall into the listener's default
        // branch and open the map check screen.
        holder.container.setOnClickListener(new CategoryClickListener(e));
        holder.signLayout.setOnClickListener(new CategoryClickListener(e));
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list do not
     * reach the adapter until setItems is called again; a null argument makes addAll throw
     * NullPointerException.
     */
    public void setItems(List<EmployeeInfo> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Caches the card views found once per inflated adapter_signmanage_category_list layout.
     */
    static class CategoryViewHolder extends RecyclerView.ViewHolder {

        private ImageView headIcon;
        // 名字
        private TextView nameText;
        //请假出差miss显示的状态
        private TextView statusText;
        // 部门
        private TextView deptText;
        // 签到
        private LinearLayout signLayout;
        // 请假
        private TextView vacationText;
        // 出差
        private TextView accommodationText;
        // miss
        private TextView extraText;
        // 容器
        private RelativeLayout container;

        /**
         * Both are hidden together with the detail block when a card has nothing below its header.
         */
        private View spacingView;
        private View dividerLine;

        public CategoryViewHolder(View view) {
            super(view);
            headIcon = (ImageView) view.findViewById(R.id.iv_categorydetail_head);
            nameText = (TextView) view.findViewById(R.id.name_tv);
            statusText = (TextView) view.findViewById(R.id.status_tv);
            deptText = (TextView) view.findViewById(R.id.department_tv);
            signLayout = (LinearLayout) view.findViewById(R.id.sign_ll);
            vacationText = (TextView) view.findViewById(R.id.vacation_tv);
            accommodationText = (TextView) view.findViewById(R.id.accommodation_tv);
            extraText = (TextView) view.findViewById(R.id.extra_desc_tv);
            container = (RelativeLayout) view.findViewById(R.id.categorydetail_container);
            spacingView = view.findViewById(R.id.spacing_view);
            dividerLine = view.findViewById(R.id.line);
        }
    }


    /**
     * Opens the approval detail for the given id from this adapter's activity.
     */
    private void openApproveDetail(String approveId) {
        ApprovesDetailActivity.start(activity, approveId);
    }

    /**
     * Holds the employee of one card; bind creates a new instance for each view it is set on.
     */
    private class CategoryClickListener implements View.OnClickListener {
        private EmployeeInfo entity;

        public CategoryClickListener(EmployeeInfo entity) {
            this.entity = entity;
        }

        @Override
        public void onClick(View v) {
            // Dispatch is by the tapped view's id. vacation_tv opens the vacation approval,
            // accommodation_tv opens the accommodation approval and the head image opens the
            // contact page. Any other id, such as the container, the sign layout or extra_desc_tv,
            // opens the map check screen with the code, name, parentCode and true.
            switch (v.getId()) {
                case R.id.vacation_tv:
                    openApproveDetail(entity.getVacationId());
                    break;
                case R.id.accommodation_tv:
                    openApproveDetail(entity.getAccommodationId());
                    break;
                case R.id.iv_categorydetail_head:
                    ContactInfoActivity.start(activity, entity.getCode());
                    break;
                default:
                    SignManagerMapCheckUI.start(activity, entity.getCode(), entity.getName(), parentCode, true);
            }
        }
    }
}
