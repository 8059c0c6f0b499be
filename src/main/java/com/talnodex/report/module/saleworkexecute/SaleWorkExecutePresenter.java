/*
 * Builds and pages the data for a sales work execution report shown through SaleWorkExecuteView.
 * Ten long-lived query objects hold the filters: one for the table, one for the day bars and eight
 * paged bar queries, picked by a category code ("1002" to "1005") and an index where 0 selects the
 * organisation set and any other value the user set. The public setters copy time range,
 * department and work type into these queries; refreshBarData resets paging and zips parallel
 * fetches into a fresh SaleWorkReport stored in result, while loadBar fetches the next page of one
 * bar section and prepends the records already held. loadBar does nothing until a refresh has
 * stored a result.
 */
package com.talnodex.report.module.saleworkexecute;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.fromcrm.request.CrmRequest;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.report.module.saleworkexecute.entity.SaleWorkBarResponse;
import com.talnodex.report.module.saleworkexecute.entity.SaleWorkDayBarResponse;
import com.talnodex.report.module.saleworkexecute.entity.SaleWorkOrderQuery;
import com.talnodex.report.module.saleworkexecute.entity.SaleWorkPageQuery;
import com.talnodex.report.module.saleworkexecute.entity.SaleWorkQuery;
import com.talnodex.report.module.saleworkexecute.entity.SaleWorkReport;
import com.talnodex.report.module.saleworkexecute.entity.SaleWorkTable;
import com.talnodex.report.presenter.ReportBasePresenter;
import com.talnodex.util.RequestParamsFactory;
import com.talnodex.widget.popMenu.entity.MenuItem;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function3;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class SaleWorkExecutePresenter extends ReportBasePresenter<SaleWorkExecutePresenter.SaleWorkExecuteView> {

    /**
     * Table query; its sort fields are fixed in initRequests, and neither resetPageNum nor
     * setWorkType touches it.
     */
    private SaleWorkOrderQuery tableRequest;
    /**
     * Day bar query, only fetched when refreshBarData runs with isTab true.
     */
    private SaleWorkQuery dayRequest;

    /**
     * Paged bar queries for index 0; each pageNum is the page the next fetch asks for, raised by
     * mergeBarData after every merged response.
     */
    private SaleWorkPageQuery customerOrgRequest;
    private SaleWorkPageQuery visitOrgRequest;
    private SaleWorkPageQuery telephoneOrgRequest;
    private SaleWorkPageQuery otherOrgRequest;

    /**
     * The same four categories for any non-zero index; they differ from the set above only in
     * orgBarType.
     */
    private SaleWorkPageQuery customerUserRequest;
    private SaleWorkPageQuery visitUserRequest;
    private SaleWorkPageQuery telephoneUserRequest;
    private SaleWorkPageQuery otherUserRequest;

    /**
     * Report last shown; replaced whole by a successful refresh, grown in place by loadBar, and
     * null until the first refresh succeeds.
     */
    private SaleWorkReport result;

    private SaleWorkExecuteView saleWorkView;

    /**
     * initRequests must run here, before any setter, since every setter writes into the query
     * objects it creates.
     */
    public SaleWorkExecutePresenter(SaleWorkExecuteView view) {
        super(view);
        saleWorkView = view;
        initRequests();
    }

    /**
     * Copies the range into all ten queries; page numbers are not reset here, only refreshBarData
     * resets them.
     */
    public void setTimeRange(long startTime, long endTime) {
        tableRequest.startTime = startTime;
        tableRequest.endTime = endTime;
        dayRequest.startTime = startTime;
        dayRequest.endTime = endTime;
        customerOrgRequest.startTime = startTime;
        customerOrgRequest.endTime = endTime;
        visitOrgRequest.startTime = startTime;
        visitOrgRequest.endTime = endTime;
        telephoneOrgRequest.startTime = startTime;
        telephoneOrgRequest.endTime = endTime;
        otherOrgRequest.startTime = startTime;
        otherOrgRequest.endTime = endTime;
        customerUserRequest.startTime = startTime;
        customerUserRequest.endTime = endTime;
        visitUserRequest.startTime = startTime;
        visitUserRequest.endTime = endTime;
        telephoneUserRequest.startTime = startTime;
        telephoneUserRequest.endTime = endTime;
        otherUserRequest.startTime = startTime;
        otherUserRequest.endTime = endTime;
    }

    /**
     * Same fan-out as setTimeRange for the department filter, across all ten queries.
     */
    public void setDeptCode(String deptCode) {
        tableRequest.deptCode = deptCode;
        dayRequest.deptCode = deptCode;
        customerOrgRequest.deptCode = deptCode;
        visitOrgRequest.deptCode = deptCode;
        telephoneOrgRequest.deptCode = deptCode;
        otherOrgRequest.deptCode = deptCode;
        customerUserRequest.deptCode = deptCode;
        visitUserRequest.deptCode = deptCode;
        telephoneUserRequest.deptCode = deptCode;
        otherUserRequest.deptCode = deptCode;
    }

    /**
     * Puts all eight bar queries back on page 1; the table and day queries are not paged here.
     */
    private void resetPageNum() {
        customerOrgRequest.pageNum = 1;
        visitOrgRequest.pageNum = 1;
        telephoneOrgRequest.pageNum = 1;
        otherOrgRequest.pageNum = 1;
        customerUserRequest.pageNum = 1;
        visitUserRequest.pageNum = 1;
        telephoneUserRequest.pageNum = 1;
        otherUserRequest.pageNum = 1;
    }

    /**
     * Overwrites workType on the day query and all eight bar queries, so after this call they
     * share one value instead of the per-category 1 to 4 set in initRequests; the table query is
     * left out.
     */
    public void setWorkType(int workType) {
        dayRequest.workType = workType;
        customerOrgRequest.workType = workType;
        visitOrgRequest.workType = workType;
        telephoneOrgRequest.workType = workType;
        otherOrgRequest.workType = workType;
        customerUserRequest.workType = workType;
        visitUserRequest.workType = workType;
        telephoneUserRequest.workType = workType;
        otherUserRequest.workType = workType;
    }

    /**
     * Each category pair shares a workType, 1 for the queries behind "1002" through 4 for those
     * behind "1005", and orgBarType is 1 for the index-0 set and 2 for the other.
     */
    private void initRequests() {
        tableRequest = new SaleWorkOrderQuery();
        tableRequest.orderField = 1;
        tableRequest.orderType = 2;

        dayRequest = new SaleWorkQuery();
        dayRequest.workType = 1;

        customerOrgRequest = new SaleWorkPageQuery();
        customerOrgRequest.workType = 1;
        customerOrgRequest.orgBarType = 1;
        visitOrgRequest = new SaleWorkPageQuery();
        visitOrgRequest.workType = 2;
        visitOrgRequest.orgBarType = 1;
        telephoneOrgRequest = new SaleWorkPageQuery();
        telephoneOrgRequest.workType = 3;
        telephoneOrgRequest.orgBarType = 1;
        otherOrgRequest = new SaleWorkPageQuery();
        otherOrgRequest.workType = 4;
        otherOrgRequest.orgBarType = 1;

        customerUserRequest = new SaleWorkPageQuery();
        customerUserRequest.workType = 1;
        customerUserRequest.orgBarType = 2;
        visitUserRequest = new SaleWorkPageQuery();
        visitUserRequest.workType = 2;
        visitUserRequest.orgBarType = 2;
        telephoneUserRequest = new SaleWorkPageQuery();
        telephoneUserRequest.workType = 3;
        telephoneUserRequest.orgBarType = 2;
        otherUserRequest = new SaleWorkPageQuery();
        otherUserRequest.workType = 4;
        otherUserRequest.orgBarType = 2;
    }

    /**
     * The three fetchers differ only in endpoint, query type and response class, each building its
     * parameters from the query passed in.
     */
    public Observable<SaleWorkDayBarResponse> fetchDayData(SaleWorkQuery query) {
        return CrmRequest.fetch(ApiUrls.getSweDayBarUrl(), RequestParamsFactory.create(query), SaleWorkDayBarResponse.class);
    }

    public Observable<SaleWorkBarResponse> fetchBarData(SaleWorkPageQuery query) {
        return CrmRequest.fetch(ApiUrls.getSweOrgBarUrl(), RequestParamsFactory.create(query), SaleWorkBarResponse.class);
    }

    public Observable<SaleWorkTable> fetchTableData(SaleWorkOrderQuery query) {
        return CrmRequest.fetch(ApiUrls.getSweTableUrl(), RequestParamsFactory.create(query), SaleWorkTable.class);
    }

    /**
     * Fetches the next page of one bar section and merges it into result. Example: a section with
     * recordCount 45 and 40 records held asks for the page in its query's pageNum; on success the
     * 40 old records come before the new ones and pageNum rises by one. On failure only the
     * loading view is hidden, so result and pageNum stay as they were and the same page can be
     * asked for again.
     */
    public void loadBar(final String type, final int index) {
        // Stops when no report is loaded yet or the section already holds all of its records.
        if (!canLoadMore(type, index)) {
            return;
        }

        addDisposable(fetchBarData(pickRequest(type, index))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSubscribe(new Consumer<io.reactivex.disposables.Disposable>() {
                    @Override
                    public void accept(io.reactivex.disposables.Disposable disposable) throws Exception {
                        saleWorkView.showLoading3();
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SaleWorkBarResponse>() {
                    @Override
                    public void accept(SaleWorkBarResponse response) throws Exception {
                        saleWorkView.hideLoading();
                        // mergeBarData changes result in place and advances the matching pageNum
                        // before showData receives the same object.
                        mergeBarData(result, type, index, response);
                        saleWorkView.showData(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        saleWorkView.hideLoading();
                    }
                }));
    }

    /**
     * Returns true while the chosen section's recordCount exceeds the records held, e.g. 45
     * against 40, and false at 45 against 45. A section that is still null gives true, and a type
     * code outside the four cases is checked the same way as "1002".
     */
    private boolean canLoadMore(String type, int index) {
        if (result == null) {
            return false;
        }
        boolean enable = true;

        switch (type) {
            case "1002":
                if (index == 0) {
                    if (result.getBarOrgCustomer() != null) {
                        enable = result.getBarOrgCustomer().getRecordCount() > result.getBarOrgCustomer().getRecords().size();
                    }
                } else {
                    if (result.getBarUserCustomer() != null) {
                        enable = result.getBarUserCustomer().getRecordCount() > result.getBarUserCustomer().getRecords().size();
                    }
                }
                break;
            case "1003":
                if (index == 0) {
                    if (result.getBarOrgVisit() != null) {
                        enable = result.getBarOrgVisit().getRecordCount() > result.getBarOrgVisit().getRecords().size();
                    }
                } else {
                    if (result.getBarUserVisit() != null) {
                        enable = result.getBarUserVisit().getRecordCount() > result.getBarUserVisit().getRecords().size();
                    }
                }
                break;
            case "1004":
                if (index == 0) {
                    if (result.getBarOrgTelephone() != null) {
                        enable = result.getBarOrgTelephone().getRecordCount() > result.getBarOrgTelephone().getRecords().size();
                    }
                } else {
                    if (result.getBarUserTelephone() != null) {
                        enable = result.getBarUserTelephone().getRecordCount() > result.getBarUserTelephone().getRecords().size();
                    }
                }
                break;
            case "1005":
                if (index == 0) {
                    if (result.getBarOrgOther() != null) {
                        enable = result.getBarOrgOther().getRecordCount() > result.getBarOrgOther().getRecords().size();
                    }
                } else {
                    if (result.getBarUserOther() != null) {
                        enable = result.getBarUserOther().getRecordCount() > result.getBarUserOther().getRecords().size();
                    }
                }
                break;
            default:
                if (index == 0) {
                    if (result.getBarOrgCustomer() != null) {
                        enable = result.getBarOrgCustomer().getRecordCount() > result.getBarOrgCustomer().getRecords().size();
                    }
                } else {
                    if (result.getBarUserCustomer() != null) {
                        enable = result.getBarUserCustomer().getRecordCount() > result.getBarUserCustomer().getRecords().size();
                    }
                }
        }

        return enable;
    }

    /**
     * Appends one fetched page to a section of target: the records already held are inserted at
     * position 0 of the response's list, the response then replaces the section, and the matching
     * pageNum rises by one. Example: 20 held plus 20 fetched gives 40 in order, with pageNum
     * moving from 2 to 3. For a type outside the four cases nothing is merged and no page
     * advances.
     */
    private void mergeBarData(SaleWorkReport target, String type, int index, SaleWorkBarResponse response) {
        switch (type) {
            case "1002":
                if (index == 0) {
                    if (target.getBarOrgCustomer() != null) {
                        // Putting the old records at the front keeps earlier pages first, while
                        // the section now carries the recordCount of the newest response.
                        response.getRecords().addAll(0, target.getBarOrgCustomer().getRecords());
                    }

                    target.setBarOrgCustomer(response);
                    customerOrgRequest.pageNum += 1;
                } else {
                    if (target.getBarUserCustomer() != null) {
                        response.getRecords().addAll(0, target.getBarUserCustomer().getRecords());
                    }
                    target.setBarUserCustomer(response);
                    customerUserRequest.pageNum += 1;
                }
                break;
            case "1003":
                if (index == 0) {
                    if (target.getBarOrgVisit() != null) {
                        response.getRecords().addAll(0, target.getBarOrgVisit().getRecords());
                    }
                    target.setBarOrgVisit(response);
                    visitOrgRequest.pageNum += 1;
                } else {
                    if (target.getBarUserVisit() != null) {
                        response.getRecords().addAll(0, target.getBarUserVisit().getRecords());
                    }
                    target.setBarUserVisit(response);
                    visitUserRequest.pageNum += 1;
                }
                break;
            case "1004":
                if (index == 0) {
                    if (target.getBarOrgTelephone() != null) {
                        response.getRecords().addAll(0, target.getBarOrgTelephone().getRecords());
                    }
                    target.setBarOrgTelephone(response);
                    telephoneOrgRequest.pageNum += 1;
                } else {
                    if (target.getBarUserTelephone() != null) {
                        response.getRecords().addAll(0, target.getBarUserTelephone().getRecords());
                    }
                    target.setBarUserTelephone(response);
                    telephoneUserRequest.pageNum += 1;
                }
                break;
            case "1005":
                if (index == 0) {
                    if (target.getBarOrgOther() != null) {
                        response.getRecords().addAll(0, target.getBarOrgOther().getRecords());
                    }
                    target.setBarOrgOther(response);
                    otherOrgRequest.pageNum += 1;
                } else {
                    if (target.getBarUserOther() != null) {
                        response.getRecords().addAll(0, target.getBarUserOther().getRecords());
                    }
                    target.setBarUserOther(response);
                    otherUserRequest.pageNum += 1;
                }
                break;
        }
    }

    // index 0 selects the organisation bar request, any other index the user bar request
    private SaleWorkPageQuery pickRequest(String type, int index) {
        SaleWorkPageQuery request = null;
        switch (type) {
            case "1002":
                request = index == 0 ? customerOrgRequest : customerUserRequest;
                break;
            case "1003":
                request = index == 0 ? visitOrgRequest : visitUserRequest;
                break;
            case "1004":
                request = index == 0 ? telephoneOrgRequest : telephoneUserRequest;
                break;
            case "1005":
                request = index == 0 ? otherOrgRequest : otherUserRequest;
                break;
        }
        return request;
    }

    /**
     * Reloads from page 1: resetPageNum runs first, so the bar query is on page 1 when fetched,
     * and the merge leaves that query on page 2 for the next loadBar while the other seven stay on
     * 1. With isTab true the day bars are fetched as well and stored in the slot for the type;
     * otherwise only the bar section and the table are filled. zip emits once every request has
     * answered, and a failure in any of them goes to the error branch and keeps the old result.
     */
    @SuppressLint("CheckResult")
    public void refreshBarData(boolean isTab, final String type, final int index) {
        resetPageNum();

        SaleWorkPageQuery pageRequest = pickRequest(type, index);

        Observable<SaleWorkReport> sweData;
        if (isTab) {
            sweData = Observable.zip(
                    fetchDayData(dayRequest),
                    fetchBarData(pageRequest),
                    fetchTableData(tableRequest),
                    new Function3<SaleWorkDayBarResponse, SaleWorkBarResponse, SaleWorkTable, SaleWorkReport>() {
                        @Override
                        public SaleWorkReport apply(SaleWorkDayBarResponse dayBarResponse,
                                                SaleWorkBarResponse barResponse,
                                                SaleWorkTable saleWorkTable) throws Exception {

                            SaleWorkReport response = new SaleWorkReport();

                            switch (type) {
                                case "1002":
                                    response.setDayBarCustomer(dayBarResponse);
                                    break;
                                case "1003":
                                    response.setDayBarVisit(dayBarResponse);
                                    break;
                                case "1004":
                                    response.setDayBarTelephone(dayBarResponse);
                                    break;
                                case "1005":
                                    response.setDayBarOther(dayBarResponse);
                                    break;
                            }
                            // The new report has no section yet, so nothing is prepended; the
                            // fetched page becomes the section and its pageNum goes from 1 to 2.
                            mergeBarData(response, type, index, barResponse);
                            response.setTableData(saleWorkTable);
                            return response;
                        }
                    }
            );
        } else {
            sweData = Observable.zip(
                    fetchBarData(pageRequest),
                    fetchTableData(tableRequest),
                    new io.reactivex.functions.BiFunction<SaleWorkBarResponse, SaleWorkTable, SaleWorkReport>() {
                        @Override
                        public SaleWorkReport apply(SaleWorkBarResponse barResponse, SaleWorkTable saleWorkTable) throws Exception {
                            SaleWorkReport response = new SaleWorkReport();
                            mergeBarData(response, type, index, barResponse);
                            response.setTableData(saleWorkTable);
                            return response;
                        }
                    }
            );
        }
        addDisposable(sweData
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSubscribe(new Consumer<io.reactivex.disposables.Disposable>() {
                    @Override
                    public void accept(io.reactivex.disposables.Disposable disposable) throws Exception {
                        saleWorkView.showLoading3();
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SaleWorkReport>() {
                    @Override
                    public void accept(SaleWorkReport response) throws Exception {
                        saleWorkView.hideLoading();
                        // The whole report is replaced, so sections and day bars from the previous
                        // result are not carried over.
                        result = response;
                        saleWorkView.showData(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        saleWorkView.hideLoading();
                        // Unlike loadBar, a failed refresh is reported to the user through a long
                        // toast with the error's message.
                        ToastUtils.showLongToast(SOSApplication.getAppContext(), error.getMessage());
                    }
                }));
    }

    @Override
    protected String getEntityCode() {
        return "F_HQT_SALE_WORK_EXECUTION";
    }

    /**
     * Callbacks the presenter drives: showLoading3 when a request starts, then hideLoading and, on
     * success, showData with the current report.
     */
    public interface SaleWorkExecuteView {

        void showData(SaleWorkReport report);

        void hideLoading();

        void showLoading3();
    }

    /**
     * The entry codes are the same type strings that pickRequest, canLoadMore, mergeBarData and
     * refreshBarData switch on, so a code added here needs a case there too.
     */
    public ArrayList<MenuItem> loadDepartmentNames() {
        ArrayList<MenuItem> menuItems = new ArrayList<MenuItem>();
        menuItems.add(new MenuItem(false, ResourceHelper.getString2(R.string.xinzengkehu), "1002", null));
        menuItems.add(new MenuItem(false, ResourceHelper.getString2(R.string.baifangliang), "1003", null));
        menuItems.add(new MenuItem(false, ResourceHelper.getString2(R.string.dianhualiang), "1004", null));
        menuItems.add(new MenuItem(false, ResourceHelper.getString2(R.string.qitagenjinjilu), "1005", null));
        return menuItems;
    }

    /**
     * Returns a one-element list holding the position of the first menu whose code equals the
     * filter's extra code, or 0 when none matches or menus is null. Example: with the list from
     * loadDepartmentNames and extra code "1004" the result is [2].
     */
    protected ArrayList<Integer> findMenuIndex(ReportFilter filter, List<MenuItem> menus) {
        ArrayList<Integer> menuIndex = new ArrayList<Integer>(1);
        if (menus != null) {
            final int size = menus.size();
            for (int i = 0; i < size; i++) {
                MenuItem item = menus.get(i);
                // TextUtils.equals treats two nulls as equal, so a null code matches a null extra
                // code; break keeps only the first match.
                if (item != null && TextUtils.equals(item.getCode(), filter.getExtraCode())) {
                    menuIndex.add(i);
                    break;
                }
            }
        }

        // Falls back to the first entry so callers always receive exactly one index.
        if (menuIndex.isEmpty()) {
            menuIndex.add(0);
        }
        return menuIndex;
    }
}
