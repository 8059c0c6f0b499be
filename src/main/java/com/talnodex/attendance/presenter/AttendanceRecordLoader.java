/*
 * Fetches an attendance summary for one employee code through MonthStatisticsApi. The request runs
 * on an RxJava io thread, and the result goes to a single LoaderCallback on the Android main
 * thread. Every request is held in a CompositeDisposable, so cancel can drop them all at once.
 */
package com.talnodex.attendance.presenter;

import com.talnodex.attendance.model.AttendanceSummary;
import com.talnodex.attendance.statistics.MonthStatisticsApi;
import com.talnodex.data.UserInfo;
import com.talnodex.util.CommonUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class AttendanceRecordLoader {
    private MonthStatisticsApi api = new MonthStatisticsApi();
    private final String userCode;
    private LoaderCallback callback;
    private final CompositeDisposable requests = new CompositeDisposable();


    public AttendanceRecordLoader(String userCode) {
        // A null code means the employee code from UserInfo is used instead.
        this.userCode = userCode == null ? UserInfo.getUserInfo().getEmpCode() : userCode;
    }

    public void setCallback(LoaderCallback callback) {
        this.callback = callback;
    }

    public void loadStatistics(final long time) {
        // The API receives the start and end of the day that contains time, not the raw time.
        long startTime = CommonUtils.getDayStart(time);
        long endTime = CommonUtils.getDayEnd(time);

        requests.add(api.queryMonthStatistics(startTime, endTime, userCode)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe((Consumer<AttendanceSummary>) attendStatistic -> {
                    // Stamps the requested time on the result, so the caller can read it back
                    // through getTime.
                    attendStatistic.setTime(time);
                    callback.onLoaded(attendStatistic);
                }, (Consumer<Throwable>) e -> {
                    // Only the exception message is passed on, and Throwable.getMessage can be
                    // null.
                    callback.onError(e.getMessage());
                }));
    }

    /** Stops the requests still running, so no answer reaches the callback of a closed screen. */
    public void cancel() {
        // clear disposes the held requests but, unlike dispose, leaves the container open for
        // later loads.
        requests.clear();
    }

    public interface LoaderCallback {
        void onLoaded(AttendanceSummary attendStatistic);
        void onError(String errorMsg);
    }
}
