/*
 * Drives the multi-day attendance statistics screen with two queries: a paged one for department
 * or employee statistics and a single-day one for personal statistics. The setters update both
 * queries before loads are triggered. loadPage fetches a page on the io scheduler, delivers it on
 * the Android main thread, merges it into the accumulated report and tells the view whether more
 * pages may exist. A generation counter lets a clearing load discard responses from earlier loads.
 * loadPersonStats runs the single-day request on its own and caches its result.
 */
package com.talnodex.report.module.attendance6point6;

import com.talnodex.config.ApiUrls;
import com.talnodex.fromcrm.request.CrmRequest;
import com.talnodex.report.ReportSetup;
import com.talnodex.report.module.attendance6point6.model.AttendanceQuery;
import com.talnodex.report.module.attendance6point6.model.AttendanceReport;
import com.talnodex.report.module.attendance6point6.model.AttendanceStatistics;
import com.talnodex.report.module.attendance6point6.model.DailyQuery;
import com.talnodex.report.presenter.ReportBasePresenter;
import com.talnodex.util.RequestParamsFactory;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

public class AttendanceStatPresenter extends ReportBasePresenter<AttendanceStatPresenter.View2> {

    public interface View2 extends ReportSetup {

        void showError();

        void showStat(AttendanceReport result);

        void showPersonStats(AttendanceStatistics result);

        void showHasMore(boolean yes);

        void hideLoading();

        void showLoading3();
    }

    /**
     * This is the paged query for the multi-day report; the constructor fixes its page size at
     * 10000, and loadPage advances or resets its page number.
     */
    private AttendanceQuery query = new AttendanceQuery();

    private DailyQuery dailyQuery = new DailyQuery();

    /**
     * Holds the report accumulated across pages since the last clearing load; null means nothing
     * has arrived yet for the current generation.
     */
    private AttendanceReport result;

    private AttendanceStatistics personStats;

    /**
     * Incremented on every clearing load. Each request captures the value when it starts, and its
     * callbacks return early if it has changed, so a late page from an earlier load is neither
     * merged nor shown.
     */
    private int loadGeneration;

    public AttendanceStatPresenter(View2 view) {
        super(view);
        // hasMore is reported only when a page returns at least this many records.
        query.setPageSize(10000);
        // Starting at 0 means a first non-clearing loadPage requests page 1.
        query.setPageNo(0);
    }

    @Override
    protected String getEntityCode() {
        return "F_ATTEND_STATIS";
    }

    /**
     * Returns the report accumulated so far, or null before the first successful page of the
     * current generation.
     */
    public AttendanceReport loadDepartmentNames() {
        return result;
    }

    public Observable<AttendanceReport> queryStat(AttendanceQuery query) {
        return CrmRequest.fetch(ApiUrls.getMultiDayStatisUrl(), RequestParamsFactory.create(query), AttendanceReport.class);
    }

    public Observable<AttendanceStatistics> queryPersonStats(DailyQuery query) {
        return CrmRequest.fetch(ApiUrls.getAttendStatisticSingleDayUrl(), RequestParamsFactory.create(query), AttendanceStatistics.class);
    }

    /**
     * With clearAll true, loading restarts at page 1 and drops the accumulated report; with false,
     * the next page is requested and appended.
     */
    public void loadPage(boolean clearAll) {

        if (clearAll) {
            query.setPageNo(1);
            result = null;
            loadGeneration++;
        } else {
            query.setPageNo(query.getPageNo() + 1);
        }
        final int generation = loadGeneration;
        final boolean append = !clearAll;
        addDisposable(queryStat(query)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        getView().showLoading3();
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AttendanceReport>() {
                    @Override
                    public void accept(AttendanceReport result) throws Exception {
                        if (generation != loadGeneration) {
                            return;
                        }
                        getView().hideLoading();
                        // A report that claims to include departments but carries no department
                        // block is treated as an employee report. The branches below then read
                        // getEmpPerVO instead of the null department block.
                        if ("1".equals(result.getIncludeDept()) && result.getMultiDeptVO() == null) {
                            result.setIncludeDept("0");
                        }
                        if ("1".equals(result.getIncludeDept())) {
                            // A full page signals more data: with page size 10000, 10000
                            // department records give hasMore true and 9999 give false.
                            if (query.getPageSize() <= result.getMultiDeptVO().getRecords().size()) {
                                getView().showHasMore(true);
                            } else {
                                getView().showHasMore(false);
                            }
                        } else {
                            if (query.getPageSize() <= result.getEmpPerVO().getRecords().size()) {
                                getView().showHasMore(true);
                            } else {
                                getView().showHasMore(false);
                            }
                        }
                        // The first page of a generation becomes the accumulated report. Later
                        // pages append their records to it, and the stored report's department
                        // flag picks which lists are extended.
                        if (AttendanceStatPresenter.this.result == null) {
                            AttendanceStatPresenter.this.result = result;
                        } else {

                            if ("1".equals(AttendanceStatPresenter.this.result.getIncludeDept())) {
                                AttendanceStatPresenter.this.result.getMultiDeptVO().getRecords().addAll(result.getMultiDeptVO().getRecords());
                            } else {
                                AttendanceStatPresenter.this.result.getEmpPerVO().getRecords().addAll(result.getEmpPerVO().getRecords());
                                AttendanceStatPresenter.this.result.getMultiEmpVO().getRecords().addAll(result.getMultiEmpVO().getRecords());
                            }

                        }
                        // The whole accumulated list is re-sorted after each merge so appended
                        // records take their sorted place; department data is sorted with argument
                        // -1, employee data with the no-argument sort.
                        if (AttendanceStatPresenter.this.result.getMultiDeptVO() != null)
                            AttendanceStatPresenter.this.result.getMultiDeptVO().sort(-1);
                        else
                            AttendanceStatPresenter.this.result.getEmpPerVO().sort();

                        getView().showStat(AttendanceStatPresenter.this.result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (generation != loadGeneration) {
                            return;
                        }
                        // A failed append rolls back the page increment so the next non-clearing
                        // call retries the same page. For example, if page 3 fails, pageNo returns
                        // to 2 and the next call asks for 3 again; a clearing load stays on page
                        // 1.
                        if (append) {
                            query.setPageNo(query.getPageNo() - 1);
                        }
                        getView().hideLoading();
                        getView().showError();
                    }
                })
        );
    }

    /**
     * Fetches single-day statistics with dailyQuery, whose date and department come from
     * setTimeRange and setDeptCode. There is no generation check, so every response reaches the
     * view and replaces personStats.
     */
    public void loadPersonStats() {
        addDisposable(queryPersonStats(dailyQuery)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        getView().showLoading3();
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AttendanceStatistics>() {
                    @Override
                    public void accept(AttendanceStatistics result) throws Exception {
                        getView().hideLoading();
                        personStats = result;
                        getView().showPersonStats(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        getView().hideLoading();
                        getView().showError();
                    }
                })
        );
    }

    /**
     * The single-day query takes only the range start as its date; the end is used only by the
     * paged query.
     */
    public void setTimeRange(long start, long end) {
        query.setStartTime(start);
        query.setEndTime(end);
        dailyQuery.setDate(start);
    }

    public void setDeptCode(String deptCode) {
        query.setDeptCode(deptCode);
        dailyQuery.setDeptCode(deptCode);
    }

    /**
     * Only the paged query carries the direct flag; personal statistics ignore it.
     */
    public void setDirect(boolean direct) {
        query.setDirect(direct);
    }
}
