/*
 * Shows the employee location trajectory report by reusing the electric fence screen with its own
 * title, form fragment and data task. The task loads the trajectory status first, then the report
 * for the chosen period, and passes data on only when both are present. On success it updates the
 * bar fragment and the form fragment and switches fragments; otherwise it hides the current
 * fragment. The form's header type comes from reportConfig.time, both when the fragment is created
 * and each time the report is shown.
 */
package com.talnodex.report;

import android.annotation.SuppressLint;

import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.trajectory.TrajectoryApi;
import com.talnodex.report.entity.emptraj.EmpTrajectoryReport;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.report.module.location.LocationFenceFormFragment;
import com.talnodex.util.task.CancelSafeTask;

import java.util.Calendar;
import java.util.HashMap;

/**
 * 定位轨迹
 */

public class LocationTrajectoryActivity extends ElectricFenceActivity {
    @Override
    protected BaseReportFragment createFormFragment() {
        LocationFenceFormFragment fragment = new LocationFenceFormFragment();

        // 表头类型根据报表时间判断
        if (ReportFilter.getSelectDateName().equals(reportConfig.time) || ReportFilter.getYesterdayName().equals(reportConfig.time)
                || ReportFilter.getTodayName().equals(reportConfig.time)) {
            fragment.setFormType(2);
        } else {
            fragment.setFormType(3);
        }


        return fragment;
    }

    @Override
    protected void initData() {
        super.initData();

        titleText.setText(R.string.contact_location_trajectory);
    }

    @Override
    protected String getDeptCode() {
        return "F_EMPLOYEE_TRACK";
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    protected CancelSafeTask createDataTask() {
        return new CancelSafeTask<HashMap<String, Object>>() {
            @Override
            protected HashMap<String, Object> doInBackground(Void... params) {
                // reportData is reused between runs, so it is emptied first and entries from an
                // earlier period never mix with the new ones.
                if (reportData == null) {
                    reportData = new HashMap<>();
                } else {
                    reportData.clear();
                }

                initDepartmentParams();

                HashMap<String, Object> result = null;

                TrajectoryApi api = new TrajectoryApi();

                // 1. 获取定位轨迹状态
                HttpResult response = api.getLocationStatus(reportConfig.code);
                // If the status call itself fails, the task still requests the report, but the
                // final size check rejects the result because the status key is missing.
                if (response.isSuccess()) {
                    ApiResponse statusResponse = response.data;
                    if (statusResponse != null
                            && statusResponse.isSuccess()) {
                        reportData.put("location_trajectory_status",
                                statusResponse.getConvertedData());
                    } else {
                        // Returns the still-empty map rather than null, so onPostExecute takes its
                        // non-null branch with no report to show.
                        return reportData;
                    }

                }

                Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, so one is added to get 1 to 12.
                int month = cal.get(Calendar.MONTH) + 1;

                String yearMonth = "";
                String customTime = "";
                // yearMonth is not zero-padded (month 5 gives year-5). Last month is the previous
                // year with -12 when the current month is 1, and year-6 when it is 7. Custom
                // periods send reportConfig.getTimeRange instead, and any other time name leaves
                // both strings empty.
                if (ReportFilter.getThisMonthName().equals(reportConfig.time)) {
                    yearMonth = year + "-" + month;
                } else if (ReportFilter.getLastMonthName().equals(reportConfig.time)) {
                    if (month == 1) { // 如果当前月份为一月，上月则为去年的十二月
                        yearMonth = "" + (--year) + "-12";
                    } else {
                        yearMonth = year + "-" + (--month);
                    }
                } else if (ReportFilter.getCustomName().equals(reportConfig.time)) {
                    customTime = reportConfig.getTimeRange();
                }

                // 2. 获取定位轨迹报表
                response = api.getTrajectoryReport(
                        reportConfig.code,
                        reportConfig.getTimeTypeValue(reportConfig.time),
                        yearMonth,
                        customTime);

                if (response.isSuccess()) {
                    ApiResponse reportResponse = response.data;
                    if (reportResponse != null
                            && reportResponse.isSuccess()) {
                        reportData.put("location_trajectory_report",
                                reportResponse.getConvertedData());
                    } else {
                        // A report response that is not successful discards the status too and
                        // returns null, so onPostExecute hides the current fragment.
                        reportData.clear();
                        return null;
                    }
                }

                // 2.1 数据不全时清空并返回null
                if (reportData.size() < 2) {
                    // Both keys, status and report, must be present; with only one of them the map
                    // is emptied and null is returned.
                    reportData.clear();
                } else {
                    result = reportData;
                }
                return result;
            }

            @Override
            protected void onPostExecute(HashMap<String, Object> data) {
                super.onPostExecute(data);

                if (null != data) {
                    // The bar fragment is skipped when absent or detached, while the form still
                    // gets the report.
                    if (barFragment != null && !barFragment.isDetached()) {
                        // 更新top fragment参数
                        barFragment.updateData(data, reportConfig);
                    }
                    // 更新form fragment参数
                    showTrajectoryReport();

                    switchFragment();
                } else {
                    // Null means incomplete data, so the visible fragment is hidden instead of
                    // showing the previous content.
                    hideCurrentFragment();
                }

                // The dialog from onPreExecute is closed on both paths.
                hideDialog();
            }

            @Override
            protected void onPreExecute() {
                // Avoids stacking a second loading dialog when one is already shown.
                if (!isDialogShowing()) {
                    showDialog3("");
                }
            }
        };
    }

    @Override
    protected void switchFragment() {
        super.switchFragment();

        // After a switch the form gets the report again, so it is filled whenever it becomes the
        // visible fragment.
        if (currentFragment == formFragment) {
            showTrajectoryReport();
        }
    }

    private void showTrajectoryReport() {
        // Nothing is updated while the form fragment is missing or detached.
        if (formFragment == null || formFragment.isDetached()) {
            return;
        }
        // Reads the report stored by the data task; it is absent before the first successful load,
        // and the form is then left as it is.
        EmpTrajectoryReport report =
                (EmpTrajectoryReport) reportData.get("location_trajectory_report");
        if (report != null) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("form_Data", report.getTableData());

            // 表头类型根据报表时间判断
            if (formFragment instanceof LocationFenceFormFragment) {
                // The header type is set again here because reportConfig.time may have changed
                // since createFormFragment chose it.
                if (ReportFilter.getSelectDateName().equals(reportConfig.time)
                        || ReportFilter.getYesterdayName().equals(reportConfig.time)
                        || ReportFilter.getTodayName().equals(reportConfig.time)) {
                    ((LocationFenceFormFragment) formFragment).setFormType(2);
                } else {
                    ((LocationFenceFormFragment) formFragment).setFormType(3);
                }
            }

            formFragment.updateData(data, reportConfig);
        }
    }
}
