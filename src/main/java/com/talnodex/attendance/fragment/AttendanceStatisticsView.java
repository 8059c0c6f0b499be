/*
 * Declares the screen operations a statistics presenter drives: loading, session-expired and
 * failure states, content, message, employee, approvals, records, rest day, no record and status
 * lists. It also nests the presenter contract, which loads data by a user code and a time.
 */
package com.talnodex.attendance.fragment;

import com.talnodex.attendance.data.entity.AttendanceStatisticStatus;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.db.entity.Employee;
import com.talnodex.net.approve.entity.ExamineListData;

import java.util.List;

public interface AttendanceStatisticsView {
    void showLoading2();

    void hideLoading();

    void showSessionExpired();

    void showLoadFailed();

    void showRecords(List<DataItem> dataItemList);

    void showContent();

    void showMessage(String message);

    void showEmployee(Employee employee);

    void showExamines(List<ExamineListData> examineList);

    void showRestDay();

    void showNoRecord();

    void showStatuses(List<AttendanceStatisticStatus> statusList);

    interface StatisticsPresenter {

        void setUserCode(String userCode);

        void loadEmployee();

        void loadStatistics(long time);

        void loadDay(long time);

        void loadDayDetail(long time);
    }
}
