package com.talnodex.report.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talnodex.mgm.jdy.R;
import com.talnodex.im.smartmessage.attendance.AttendanceItem;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 历史考勤View
 *
 */
public class AttendanceHistoryView extends FrameLayout {

    protected LinearLayout container;
    private List<AttendanceItem> datas = new ArrayList<>();

    public AttendanceHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public AttendanceHistoryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The given list is kept as is, not copied. The list held before is cleared first, unless it
     * is the same list, which empties the list passed in the previous call.
     */
    public void setDatas(List<AttendanceItem> datas) {
        if (this.datas != datas) {
            this.datas.clear();
        }
        this.datas = datas;
        refreshViews();
    }

    private void refreshViews() {
        ensureContainer();
        addItemViews();
    }

    private void ensureContainer() {
        // Runs only once. Any children already in this layout are removed before the single
        // container is added.
        if (container == null) {
            removeAllViews();
            container = new LinearLayout(getContext());
            addView(container);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(params);
        container.setOrientation(LinearLayout.VERTICAL);
    }

    private void addItemViews() {
        // Views from earlier calls are removed before the item views are added.
        container.removeAllViews();
        for (AttendanceItem item : datas) {
            // 每一项需要单独的View，同一个View不能被添加多次
            View view1 = LayoutInflater.from(getContext()).inflate(R.layout.about, null);
            container.addView(view1);
        }
    }
}
