/*
 * Supplies the four count cells of each sales-work table row and makes each non-zero cell open a
 * detail list. fillTexts writes the customer, visit, phone and other counts in that order, and
 * fillClickListeners builds one entry per cell in the same order, so both lists line up by
 * position. A zero count gets a null listener rather than being skipped, which keeps later columns
 * in their places. The time range for a click comes from the filter field, which the constructor
 * sets and setFilter replaces.
 */
package com.talnodex.report.module.saleworkexecute.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.adapter.AbstractTableAdapter;
import com.talnodex.report.entity.TimeFilter;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.report.module.saleworkexecute.entity.SaleWorkTable;
import com.talnodex.report.saleworkexecute.SaleWorkListActivity;

import java.util.List;

/**
 * 报表-table Adapter
 */

public class SaleWorkCountAdapter extends AbstractTableAdapter<SaleWorkTable.SaleWorkRecord> {

    /**
     * Read by fillClickListeners. The constructor sets it, and setFilter replaces it.
     */
    private ReportFilter filter;

    /**
     * The filter goes to the superclass and is also kept here, because fillClickListeners reads it
     * to build each click's time range.
     */
    public SaleWorkCountAdapter(Context context, @NonNull List<SaleWorkTable.SaleWorkRecord> dataset, ReportFilter filter, int rowHeight) {
        super(context, dataset, filter, rowHeight);
        this.filter = filter;
    }

    @Override
    public void fillTexts(final SaleWorkTable.SaleWorkRecord record, List<String> texts) {
        texts.add(String.valueOf(record.getCustomerCount()));
        texts.add(String.valueOf(record.getVisitCount()));
        texts.add(String.valueOf(record.getPhoneCount()));
        texts.add(String.valueOf(record.getOtherCount()));
    }

    @Override
    public void fillClickListeners(final SaleWorkTable.SaleWorkRecord record, List<View.OnClickListener> listeners) {
        // The list may come back holding entries from an earlier row, so it is emptied first;
        // afterwards it holds exactly four entries, one per count column.
        listeners.clear();

        // The time range is worked out once per call, when the listeners are built, and not at
        // click time. A setFilter call after this only reaches listeners built later.
        final TimeFilter timeFilter =ReportFilter.buildTimeFilter(filter.time, filter.startEndTimeBean);
        // 新增客户
        if(record.getCustomerCount() > 0) {
            listeners.add(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A record whose isDept is "y" sends its code as the department code with an
                    // empty user code; any other value sends it as the user code. For example,
                    // isDept "y" with code "D01" gives userCode "" and deptCode "D01".
                    String userCode = "y".equals(record.getIsDept()) ? "" : record.getCode();
                    String deptCode = "y".equals(record.getIsDept()) ? record.getCode() : "";
                    // The fifth argument is the column index, 0 for customers here, then 1, 2 and
                    // 3 below, matching the order of fillTexts; the cell's count is passed along
                    // with it.
                    SaleWorkListActivity.start(context, userCode, deptCode, timeFilter.getStartTime(),
                            timeFilter.getEndTime(), 0, record.getCustomerCount());
                }
            });
        } else {
            // A null placeholder keeps the visit, phone and other listeners at positions 1, 2 and
            // 3.
            listeners.add(null);
        }
        // 拜访
        if(record.getVisitCount() > 0) {
            listeners.add(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String userCode = "y".equals(record.getIsDept()) ? "" : record.getCode();
                    String deptCode = "y".equals(record.getIsDept()) ? record.getCode() : "";
                    SaleWorkListActivity.start(context, userCode, deptCode, timeFilter.getStartTime(),
                            timeFilter.getEndTime(), 1, record.getVisitCount());
                }
            });
        } else {
            listeners.add(null);
        }
        // 电话
        if(record.getPhoneCount() > 0) {
            listeners.add(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String userCode = "y".equals(record.getIsDept()) ? "" : record.getCode();
                    String deptCode = "y".equals(record.getIsDept()) ? record.getCode() : "";
                    SaleWorkListActivity.start(context, userCode, deptCode, timeFilter.getStartTime(),
                            timeFilter.getEndTime(), 2, record.getPhoneCount());
                }
            });
        } else {
            listeners.add(null);
        }
        // 其他
        if(record.getOtherCount() > 0) {
            listeners.add(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String userCode = "y".equals(record.getIsDept()) ? "" : record.getCode();
                    String deptCode = "y".equals(record.getIsDept()) ? record.getCode() : "";
                    SaleWorkListActivity.start(context, userCode, deptCode, timeFilter.getStartTime(),
                            timeFilter.getEndTime(), 3, record.getOtherCount());
                }
            });
        } else {
            listeners.add(null);
        }
    }

    @Override
    protected int getRowColor(int position) {
        // Every row is white whatever its position.
        return ResourceHelper.getColorValue(R.color.white);
    }

    /**
     * Only listeners built after this call use the new filter.
     */
    public void setFilter(ReportFilter filter) {
        this.filter = filter;
    }


}
