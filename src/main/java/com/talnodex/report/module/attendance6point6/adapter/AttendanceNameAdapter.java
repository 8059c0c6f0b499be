/*
 * Supplies the left-hand title column of the attendance table. Each item is cast to
 * AttendanceReport.LeftItem; its name becomes the row title, and isItemEnabled decides whether it
 * is highlighted. The filterEnabled flag chooses between highlighting every row and highlighting
 * only department records whose enable value is "1".
 */
package com.talnodex.report.module.attendance6point6.adapter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.adapter.TableTitleAdapter;
import com.talnodex.report.module.attendance6point6.model.AttendanceReport;

import java.util.List;

public class AttendanceNameAdapter extends TableTitleAdapter {


    @Override
    public boolean isHighlighted(Object item) {
        // Callers must pass LeftItem objects; any other type throws ClassCastException here, and
        // the same holds in getTitle.
        AttendanceReport.LeftItem leftItem = (AttendanceReport.LeftItem) item;
        return isItemEnabled(leftItem);
    }

    @Override
    public CharSequence getTitle(Object item) {
        AttendanceReport.LeftItem leftItem = (AttendanceReport.LeftItem) item;
        return getDisplayName(leftItem);
    }


    public AttendanceNameAdapter(Context context, @NonNull List items) {
        super(context, items);
    }

    private boolean filterEnabled = true;
    private boolean showAll = true;

    public CharSequence getDisplayName(AttendanceReport.LeftItem item) {
        return item.getName();
    }

    /**
     * With filtering on, a row is enabled only if its raw object is a DeptRecord whose getEnable()
     * equals "1". Any other raw object returns false. With filtering off, every row is enabled.
     */
    public boolean isItemEnabled(AttendanceReport.LeftItem item) {
        if (filterEnabled) {
            if (item.getRawObj() instanceof AttendanceReport.DeptReport.DeptRecord) {
                AttendanceReport.DeptReport.DeptRecord deptRecord = (AttendanceReport.DeptReport.DeptRecord) item.getRawObj();
                return "1".equals(deptRecord.getEnable());
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    protected int getRowColor(int rowIndex) {
        return ResourceHelper.getColorValue(R.color.white);
    }


    public void setFilterEnabled(boolean filterEnabled) {
        this.filterEnabled = filterEnabled;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }
}
