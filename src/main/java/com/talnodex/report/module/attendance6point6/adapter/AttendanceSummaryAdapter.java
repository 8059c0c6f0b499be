/*
 * Builds the data grid of the attendance report. Each ContentRow gives its string list as the cell
 * texts and a matching list of click listeners, one per cell, with null where a cell cannot be
 * clicked. Two flags are checked in order, deptMode before empMode, and the employee-summary
 * branch runs only when both are false. Department cells reopen the report for a single day.
 * Per-day employee cells open that employee's calendar. Summary cells open the attendance screen
 * with a status type taken from statusOrder.
 */
package com.talnodex.report.module.attendance6point6.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.talnodex.ResourceHelper;
import com.talnodex.attendance.activity.AttendanceActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.adapter.AbstractTableAdapter;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.report.module.attendance6point6.AttendanceReportActivity;
import com.talnodex.report.module.attendance6point6.model.AttendanceReport;
import com.talnodex.util.DateUtils2;

import java.util.List;

public class AttendanceSummaryAdapter extends AbstractTableAdapter<AttendanceReport.ContentRow> {

    private boolean deptMode = true;
    private boolean empMode = true;
    // Maps a column index to the status type passed to AttendanceActivity
    public static final int[] statusOrder = new int[]{
            0, 0, 2, 0, 0, 3, 4, 8, 9, 7, 5, 6, 11, 10, 12
    };

    @Override
    public void fillTexts(AttendanceReport.ContentRow row, List<String> texts) {
        // Cells appear in getStrList order, so listener slots built in fillClickListeners match
        // these texts by index.
        texts.addAll(row.getStrList());
    }

    public AttendanceSummaryAdapter(Context context, @NonNull List<AttendanceReport.ContentRow> items, ReportFilter reportModule, int colWidth) {
        super(context, items, reportModule, colWidth);
    }

    @Override
    protected int getRowColor(int rowIndex) {
        return ResourceHelper.getColorValue(R.color.white);
    }

    @Override
    public void fillClickListeners(AttendanceReport.ContentRow row, List<View.OnClickListener> listeners) {
        Object rawObj = row.getRawObj();
        // Clearing first leaves only this row's listeners in the list, so slot i stays aligned
        // with cell i.
        listeners.clear();
        if (deptMode) {
            if (rawObj instanceof AttendanceReport.DeptReport.DeptRecord) {
                final AttendanceReport.DeptReport.DeptRecord deptRecord = (AttendanceReport.DeptReport.DeptRecord) rawObj;
                for (int m = 0; m < deptRecord.getDeptDateVoList().size(); m++) {
                    final AttendanceReport.DeptReport.DeptRecord.DeptDateVo deptDateVo = deptRecord.getDeptDateVoList().get(m);
                    // A "--" rate gets a null slot rather than being skipped, so listeners for
                    // later days still line up with their columns.
                    if ("--".equals(deptDateVo.getAttendRate())) {
                        listeners.add(null);
                    } else {
                        listeners.add(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (context instanceof AttendanceReportActivity) {
                                    AttendanceReportActivity attendanceReportActivity = (AttendanceReportActivity) context;
                                    ReportFilter reportFilter = attendanceReportActivity.getFilter();
                                    // If the record's code is "directEmp", the code from the
                                    // activity's current filter is passed instead, and the flag
                                    // tells the new screen which case applied. The start date and
                                    // end date are the same day.
                                    boolean isMineDeptSelected = deptRecord.getDeptCode().equals("directEmp");
                                    AttendanceReportActivity.start(
                                            attendanceReportActivity,
                                            isMineDeptSelected,
                                            ReportFilter.getSelectDateName(),
                                            deptDateVo.getAttendDate(),
                                            deptDateVo.getAttendDate(),
                                            isMineDeptSelected ? reportFilter.code : deptRecord.getDeptCode(),
                                            false
                                    );
                                }
                            }
                        });
                    }
                }
            }
        } else if (empMode) {
            if (rawObj instanceof AttendanceReport.EmpPerReport.EmpPerRecord) {
                final AttendanceReport.EmpPerReport.EmpPerRecord empPerRecord = (AttendanceReport.EmpPerReport.EmpPerRecord) rawObj;
                for (int m = 0; m < empPerRecord.getEmpDateVoList().size(); m++) {
                    final AttendanceReport.EmpPerReport.EmpPerRecord.EmpDateVo empDateVo = empPerRecord.getEmpDateVoList().get(m);
                    // In this branch every per-day cell gets a listener, with no null slots.
                    listeners.add(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AttendanceActivity.startForUserCalendar(context, empPerRecord.getEmplCode(), empDateVo.getAttendDate());
                        }
                    });
                }
            }
        } else {
            if (rawObj instanceof AttendanceReport.EmpReport.EmpRecord) {
                final AttendanceReport.EmpReport.EmpRecord empRecord = (AttendanceReport.EmpReport.EmpRecord) rawObj;
                // get(i) needs at least 15 strings in the row. Column 3 always gets a null
                // listener.
                for (int i = 0; i < 15; i++) {
                    if (i == 3) {
                        listeners.add(null);
                    } else {
                        String item = row.getStrList().get(i);
                        // Only non-empty cells other than "0" are clickable. For example, a "2" in
                        // column 5 opens the attendance screen with statusOrder[5], which is 3.
                        if (!TextUtils.isEmpty(item) && !"0".equals(item)) {
                            // i stays below 15 and statusOrder has 15 entries, so the modulo
                            // leaves i unchanged.
                            final int index = i % statusOrder.length;
                            final int expendType = statusOrder[index];
                            listeners.add(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The time is computed when the cell is clicked. It is the end
                                    // of the filter's period, but for this week the current time
                                    // replaces it.
                                    long time = ReportFilter.buildTimeFilter(reportModule.time, reportModule.startEndTimeBean).getEndTime();
                                    if (ReportFilter.getThisWeekName().equals(reportModule.time)) {
                                        time = DateUtils2.getCurrentMillis();
                                    }
                                    AttendanceActivity.startWithExpend(context, empRecord.getEmplCode(), time, expendType);
                                }
                            });
                        } else {
                            listeners.add(null);
                        }
                    }
                }
            }
        }
    }

    public void setDeptMode(boolean deptMode) {
        this.deptMode = deptMode;
    }

    public void setEmpMode(boolean empMode) {
        this.empMode = empMode;
    }
}
