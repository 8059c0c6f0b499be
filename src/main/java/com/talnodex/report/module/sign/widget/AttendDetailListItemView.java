/*
 * Renders one row of an attendance-detail list as a vertical stack of child views that is rebuilt
 * from scratch on every bind. bindDetail picks the Detail at the given position and branches on
 * its type string. Types "1" to "4" get a single colored description view. Type "5" gets a pair of
 * check views per data entry, then one clickable row per leave entry and per isTravel entry.
 * Clicks on those rows go through the listener field, which is read only when a click happens, so
 * a listener set after binding still receives them.
 */
package com.talnodex.report.module.sign.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.module.sign.adapter.AttendDetailClickListener;
import com.talnodex.report.module.sign.entity.AttendDetail;
import com.talnodex.lib.common.utils.DensityUtils;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.Preconditions;

import java.util.List;

public class AttendDetailListItemView extends LinearLayout {

    /**
     * Held for the View.inflate calls in the create methods.
     */
    private final Context context;

    /**
     * While null, taps on leave and travel rows do nothing, because each click handler checks the
     * field before calling it.
     */
    private AttendDetailClickListener clickListener = null;
    public AttendDetailListItemView(Context context) {
        this(context, null);
    }

    public AttendDetailListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AttendDetailListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int padding = DensityUtils.dpToPx(context, 10.0F);
        // The 10dp value is converted to pixels for the current density and applied to top, right
        // and bottom, leaving no left padding.
        setPadding(0,padding,padding,padding);
    }

    public void setAttendDetailClickListener(AttendDetailClickListener listener){
        this.clickListener = listener;
    }

    /**
     * All children are removed first, so a recycled view never keeps rows from an earlier item.
     * When CollectionUtils.isValidIndex rejects the position, the view stays empty.
     */
    public void bindDetail(List<AttendDetail.Detail> detailList, int position) {
        Preconditions.checkNotNull(detailList);
        removeAllViews();

        if (!CollectionUtils.isValidIndex(detailList, position)) {
            return;
        }

        AttendDetail.Detail detailBean = detailList.get(position);
        String type = detailBean.getType();
        String desc = detailBean.getDesc();

        // Example: type "3" yields one description view, type "5" yields the detail rows, and a
        // null or unknown type matches neither branch, so the view stays empty.
        if (isAbnormalType(type)) {
            View abnormalView = createAbnormalView(type, desc);
            addView(abnormalView);
        } else {
            if ("5".equals(type)) {
                addDetailViews(detailBean);
            }
        }
    }

    /**
     * Each comparison calls equals on the literal, so a null type returns false instead of
     * throwing.
     */
    private boolean isAbnormalType(String type) {
        return "1".equals(type)
                || "2".equals(type)
                || "3".equals(type)
                || "4".equals(type);
    }

    @NonNull
    private View createAbnormalView(String type, String desc) {
        View abnormalView = View.inflate(context, R.layout.list_item_attend_detail_item_abnormal, null);
        TextView tvDesc = (TextView) abnormalView.findViewById(R.id.tv_desc);
        // isAbnormalType gates every call, so exactly one of these four branches sets the color;
        // desc is set whatever the type.
        if ("1".equals(type)) {
            tvDesc.setTextColor(Color.parseColor("#808080"));
        } else if ("2".equals(type)) {
            tvDesc.setTextColor(Color.parseColor("#6fa6f4"));
        } else if ("3".equals(type)) {
            tvDesc.setTextColor(Color.parseColor("#e15151"));
        } else if ("4".equals(type)) {
            tvDesc.setTextColor(Color.parseColor("#333333"));
        }
        tvDesc.setText(desc);
        return abnormalView;
    }


    /**
     * Children are added in a fixed order: all check pairs, then leave rows, then travel rows.
     * Each non-null Data adds two views, so three entries give six views, and null entries are
     * skipped.
     */
    private void addDetailViews(AttendDetail.Detail detail) {
        List<AttendDetail.Detail.Data> dataList = detail.getData();
        if (!CollectionUtils.isEmpty(dataList)) {
            for (AttendDetail.Detail.Data data : dataList) {
                if (data != null) {
                    String timeName = data.getTimeName();
                    // The row title is timeName followed by the qiandao string resource; the
                    // matching row below uses qiantui.
                    View inView = createAttendView(timeName, data.getInTime(), data.getInDesc(), ResourceHelper.getString2(R.string.qiandao));
                    addView(inView);

                    View outView = createAttendView(timeName, data.getOutTime(), data.getOutDesc(), ResourceHelper.getString2(R.string.qiantui));
                    addView(outView);
                }
            }
        }

        final List<AttendDetail.Detail.ActionInfo> leaveList = detail.getLeave();
        if (!CollectionUtils.isEmpty(leaveList)) {
            for (int i = 0; i < leaveList.size(); i++) {
                // The loop variable is final, so each handler reports the id of its own entry;
                // leave taps go to onDetailClick.
                final AttendDetail.Detail.ActionInfo actionInfo = leaveList.get(i);
                if (actionInfo != null) {
                    View leaveView = createLeaveView(actionInfo);
                    leaveView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (clickListener != null) {
                                String id = actionInfo.getId();
                                clickListener.onDetailClick(id);
                            }
                        }
                    });
                    addView(leaveView);
                }
            }
        }

        final List<AttendDetail.Detail.ActionInfo> isTravelList = detail.getIsTravel();
        if (!CollectionUtils.isEmpty(isTravelList)) {
            for (int i = 0; i < isTravelList.size(); i++) {
                final AttendDetail.Detail.ActionInfo actionInfo = isTravelList.get(i);
                if (actionInfo != null) {
                    View travelView = createTravelView(actionInfo);
                    travelView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (clickListener != null) {
                                String id = actionInfo.getId();
                                // Travel taps go to onMoreClick rather than onDetailClick; that is
                                // the only difference from leave rows.
                                clickListener.onMoreClick(id);
                            }
                        }
                    });
                    addView(travelView);
                }
            }
        }
    }

    /**
     * Same layout and content as createLeaveView; only the click handler attached by the caller
     * tells the two apart.
     */
    private View createTravelView(AttendDetail.Detail.ActionInfo actionInfo) {
        View travelView = View.inflate(context, R.layout.list_item_attend_detail_item_leave_or_travel, null);

        TextView tvActionInfo = (TextView) (travelView.findViewById(R.id.tv_action_info));
        tvActionInfo.setText(actionInfo.getName());
        return travelView;
    }

    private View createLeaveView(AttendDetail.Detail.ActionInfo actionInfo) {
        View leaveView = View.inflate(context, R.layout.list_item_attend_detail_item_leave_or_travel, null);

        TextView tvActionInfo = (TextView) (leaveView.findViewById(R.id.tv_action_info));
        tvActionInfo.setText(actionInfo.getName());
        return leaveView;
    }

    @NonNull
    private View createAttendView(String timeName, String time, String desc, String timeTip) {
        View inView = View.inflate(context, R.layout.list_item_attend_detail_item_attend, null);
        TextView tvTimeName = (TextView) inView.findViewById(R.id.tv_time_name);
        TextView tvTime = (TextView) inView.findViewById(R.id.tv_time);
        TextView tvDesc = (TextView) inView.findViewById(R.id.tv_desc);
        tvTimeName.setText(timeName + timeTip);
        if (TextUtils.isEmpty(time)) {
            tvTime.setVisibility(GONE);
            if (!TextUtils.isEmpty(desc)) {
                tvDesc.setText(desc);
            } else {
                tvDesc.setVisibility(GONE);
            }
        } else {
            tvTime.setText(time);
            if (!TextUtils.isEmpty(desc)) {
                tvDesc.setText(desc);
            } else {
                tvDesc.setVisibility(GONE);
            }
        }
        return inView;
    }
}
