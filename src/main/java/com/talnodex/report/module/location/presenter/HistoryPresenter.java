/*
 * Drives a history screen by showing a loading state and filling in the employee's name and
 * department from the local employee lookup. It then fetches the trajectory on a cached-pool
 * thread through the HistoryDataSource, which the constructor always sets to a HistoryRepository,
 * and hands the result to the HistoryView.
 */
package com.talnodex.report.module.location.presenter;

import com.talnodex.base.ThreadPools;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.report.entity.emptraj.EmpHistoryTrajectory;
import com.talnodex.report.module.location.repository.HistoryRepository;

public class HistoryPresenter {

    private HistoryView view;
    private HistoryDataSource dataSource;

    public HistoryPresenter(HistoryView view) {
        this.view = view;
        dataSource = new HistoryRepository();
    }

    public void loadHistory(String code, long dateToQuery, long start, long end) {
        view.showLoading3();

        // The employee lookup runs on the caller's thread. If no employee matches the code, only
        // the info step is skipped and the fetch still runs.
        Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, code);
        if(employee != null) {
            view.showEmployeeInfo(employee.getName(), employee.getDeptName());
        }
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {

                EmpHistoryTrajectory history = dataSource.fetchHistory(code, dateToQuery, start, end);
                // The history can be null when the request fails, and these view calls run on the
                // pool thread.
                view.showHistory(history);
                view.hideLoading3();
            }
        });
    }

    public interface HistoryView {
        void showLoading3();

        void hideLoading3();
        void showEmployeeInfo(String name, String dept);
        void showHistory(EmpHistoryTrajectory trajectory);
    }

    public interface HistoryDataSource {
        EmpHistoryTrajectory fetchHistory(String code, long dateToQuery, long start, long end);
    }
}
