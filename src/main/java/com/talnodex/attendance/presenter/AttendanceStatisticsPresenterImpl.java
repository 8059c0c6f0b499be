/*
 * Presenter for the statistics view. Each load first posts a loading state to the main thread,
 * runs the lookup on a cached thread pool, and posts the outcome back to the main thread before
 * touching the view. Employee lookups go to an EmployeeRepository, while status and day lookups go
 * to an AttendanceLocalDataSource. A successful status load chains into a day-detail load for the
 * same time, and that load turns the day's records into typed DataItem rows.
 */
package com.talnodex.attendance.presenter;

import com.talnodex.ResourceHelper;
import com.talnodex.attendance.data.entity.AttendanceCalendar;
import com.talnodex.attendance.data.entity.AttendanceDayInfo;
import com.talnodex.attendance.data.entity.AttendanceRecord;
import com.talnodex.attendance.data.entity.AttendanceStatisticStatus;
import com.talnodex.attendance.data.source.AttendanceDataSource;
import com.talnodex.attendance.data.source.AttendanceLocalDataSource;
import com.talnodex.attendance.fragment.AttendanceStatisticsView;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao2.EmployeeRepository;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;

public class AttendanceStatisticsPresenterImpl extends BasePresenter<AttendanceStatisticsView> implements AttendanceStatisticsView.StatisticsPresenter {

    private AttendanceDataSource dataSource;
    private EmployeeRepository employeeRepository;
    private Employee employee;
    private String userCode;

    /**
     * Attaches the given view. The data source and the repository are built once and kept for the
     * presenter's whole life.
     */
    public AttendanceStatisticsPresenterImpl(AttendanceStatisticsView view) {
        attachView(view);
        dataSource = new AttendanceLocalDataSource();
        employeeRepository = DepartmentProviderFactory.createEmployeeRepository();
    }

    @Override
    public void setUserCode(String userCode) {
        // Every load reads this code. It is null until set, and nothing here supplies a default.
        this.userCode = userCode;
    }


    @Override
    public void loadEmployee() {
        // The loading state is posted rather than shown directly, so it runs on the main thread
        // whichever thread calls loadEmployee.
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showLoading2();
            }
        });
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The lookup runs on the pool thread and the result is kept in a field, which the
                // posted Runnable then reads.
                employee = employeeRepository.findByCode(userCode);
                if (employee != null) {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().hideLoading();
                            getView().showEmployee(employee);
                        }
                    });
                    return;
                }
                // When no employee matches the code, loading ends and a no-data toast from
                // resources is shown instead.
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideLoading();
                        ToastUtils.showToast(getActivity2(), ResourceHelper.getString2(R.string.zanwushuju));
                    }
                });
            }
        });
    }

    @Override
    public void loadStatistics(final long time) {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showLoading2();
            }
        });
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Each outcome is posted to the main thread before the view is touched, whatever
                // thread the data source calls back on.
                dataSource.loadStatistics(userCode, time, new DataCallback<ArrayList<AttendanceStatisticStatus>>() {
                    @Override
                    public void onSuccess(final ArrayList<AttendanceStatisticStatus> obj) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                getView().showContent();
                                getView().showStatuses(obj);
                                // A successful status load always goes on to load the day detail
                                // for the same time, so the view sees a second loading cycle.
                                loadDayDetail(time);
                            }
                        });
                    }

                    @Override
                    public void onFailure(final int code, final String errorMsg) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                // Code -254 maps to the session-expired state, and every other
                                // code to the generic failure state. The error message is toasted
                                // in both cases.
                                if (-254 == code) {
                                    getView().showSessionExpired();
                                } else {
                                    getView().showLoadFailed();
                                }
                                ToastUtils.showToast(getActivity2(), errorMsg);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void loadDay(long time) {
        // Same as loadStatistics, which already chains the day-detail load.
        loadStatistics(time);
    }

    @Override
    public void loadDayDetail(final long time) {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showLoading2();
            }
        });
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                dataSource.loadDayInfo(userCode, time, new DataCallback<AttendanceDayInfo>() {
                    @Override
                    public void onSuccess(final AttendanceDayInfo obj) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                getView().showContent();
                                // The day's calendar entry becomes a single-line message, and the
                                // approvals list is shown before the records are checked.
                                getView().showMessage(AttendanceCalendar.CalendarDisplayHelper.formSingleLineShowing(obj.getAttendEmpCalender()));
                                getView().showExamines(obj.getExamineList());
                                // Row types work as follows. "0" is a header holding the whole day
                                // info, with an empty id. Then comes one row per record in list
                                // order: "2" when isInvalid says so and "1" otherwise, with the
                                // record id as text. For example, records 7 (valid) and 8
                                // (invalid) give the rows "0"/"", "1"/"7" and "2"/"8".
                                if (!CollectionUtils.isEmpty(obj.getAttendEmpRecordList())) {
                                    ArrayList<DataItem> list = new ArrayList<>();
                                    list.add(new DataItem("0", "", obj));
                                    for (int i = 0; i < obj.getAttendEmpRecordList().size(); i++) {
                                        AttendanceRecord record = obj.getAttendEmpRecordList().get(i);
                                        if (AttendanceRecord.AttendanceRecordHelper.isInvalid(record)) {
                                            list.add(new DataItem("2", record.getId() + "", record));
                                        } else {
                                            list.add(new DataItem("1", record.getId() + "", record));
                                        }
                                    }
                                    getView().showRecords(list);
                                } else if (AttendanceDayInfo.DayInfoHelper.isRestDay(obj)) {
                                    getView().showRestDay();
                                } else {
                                    getView().showNoRecord();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(final int code, final String errorMsg) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                // Uses the same failure handling as the status load.
                                if (-254 == code) {
                                    getView().showSessionExpired();
                                } else {
                                    getView().showLoadFailed();
                                }
                                ToastUtils.showToast(getActivity2(), errorMsg);
                            }
                        });
                    }
                });
            }
        });
    }
}
