/*
 * Drives a report screen that lists either customers or follow-up records for one employee or
 * department over a date range. The host calls setQueryParams first and then initList, which picks
 * one of two DataSource implementations by actionType and hands the resulting DataListPresenter to
 * the list view. loadHeader fills the title, the sort tabs and the owner name. Each page load
 * builds request parameters from the shared fields, sends a synchronous HTTP request and converts
 * the returned page into DataItem rows. Changing the sort order or the search text rewrites a
 * field and reloads from the first page.
 */
package com.talnodex.report.saleworkexecute;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.DataListContract;
import com.talnodex.common.page.data.custom.list.DataListPresenter;
import com.talnodex.common.page.data.custom.list.DataSource;
import com.talnodex.config.ApiUrls;
import com.talnodex.db.entity.Department;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.saleworkexecute.entity.SaleWorkCustomer;
import com.talnodex.report.saleworkexecute.entity.SaleWorkDynamicItem;
import com.talnodex.report.saleworkexecute.entity.SaleWorkDynamicPage;
import com.talnodex.report.saleworkexecute.entity.SaleWorkVisitPage;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.response.HttpCallbacks;
import com.talnodex.util.response.RecordsGetter;

import java.util.ArrayList;
import java.util.List;

public class SaleWorkExecutePresenter extends BasePresenter<SaleWorkExecuteView> implements SaleWorkExecuteView.SaleWorkExecutePresenterApi {
    private Context context;
    private DataListPresenter listPresenter;
    private String employeeCode;
    private String customerCode;
    private long startTime;
    private long endTime;
    private int actionType; //0客户，1拜访，2电话，3其他
    /**
     * Only used in the header title that loadHeader builds.
     */
    private int count;
    private String[] customerTabNames = { ResourceHelper.getString2(R.string.kehumingcheng),ResourceHelper.getString2(R.string.zuixinchuangjian),ResourceHelper.getString2(R.string.zuixindongtai) };
    private String[] dynamicTabNames = {ResourceHelper.getString2(R.string.genjinshijian), ResourceHelper.getString2(R.string.kehumingcheng)};

    /**
     * Each value is sent as orderType, and its position matches customerTabNames, so selecting tab
     * 1 sends 5.
     */
    private int[] customerOrderTypes = new int[]{0, 5, 9};
    private int[] dynamicOrderTypes = new int[]{5, 0};
    /**
     * Row 0 serves the customer list and row 1 the follow-up list; tabIndex picks the row and
     * orderIndex the column, e.g. tabIndex 1 and orderIndex 1 give 0. orderIndex must stay below
     * the row length (3 or 2), or the lookup throws ArrayIndexOutOfBoundsException.
     */
    private int[][] orderTypeTable = new int[][]{customerOrderTypes, dynamicOrderTypes};

    private int orderIndex = 0;
    /**
     * Set only by loadHeader and 0 until then, so a follow-up list loaded before loadHeader reads
     * its orderType from the customer row.
     */
    private int tabIndex = 0;
    /**
     * Starts empty so that the first request sends an empty search text rather than null.
     */
    private String searchText = "";


    public SaleWorkExecutePresenter(Context context, SaleWorkExecuteView view) {
        this.context = context;
        attachView(view);
    }

    @Override
    public void initList(DataListContract.DataListView view) {
        // actionType is read only once here, so setQueryParams must run before initList; a later
        // change of actionType does not switch between the two data sources.
        if (actionType == 0) {//客户名单
            // Every loadPage call reads the presenter fields when the request is made, so changes
            // from setOrderIndex or setSearchText apply to the next load.
            listPresenter = new DataListPresenter(1, 50, new DataSource() {
                @Override
                public void loadPage(int pageNo, int pageSize, DataCallback<List<DataItem>> callback) {
                    RequestBuilder builder = new RequestBuilder();
                    // The type is 1 when employeeCode is null or empty, and 2 otherwise.
                    builder.put("type", TextUtils.isEmpty(employeeCode) ? 1 : 2);
                    builder.put("pageNo", pageNo);
                    builder.put("pageSize", pageSize);
                    builder.put("orderType", orderTypeTable[tabIndex][orderIndex]);
                    builder.put("dateType", "customize");
                    // The range is sent as two yyyy-MM-dd dates joined by a comma, so the time of
                    // day in startTime and endTime is dropped.
                    builder.put("queryTime", TimeUtils.formatMillis(startTime, "yyyy-MM-dd") + "," + TimeUtils.formatMillis(endTime, "yyyy-MM-dd"));
                    // The two codes are concatenated, not separated. A null code adds nothing.
                    builder.put("orgCode", (customerCode == null ? "" : customerCode) + (employeeCode == null ? "" : employeeCode));
                    builder.put("searchText", searchText);
                    HttpCallbacks.handleListWithConverter(SOSApplication.getInstance().getSyncHttpClient()
                            .request(ApiUrls.getQueryCustomerNewUrl(), builder.buildParams(), SaleWorkVisitPage.class),
                            callback,
                            new RecordsGetter<SaleWorkVisitPage, DataItem>() {
                                @Nullable
                                @Override
                                public List<DataItem> convertToList(@NonNull SaleWorkVisitPage page) {
                                    List<DataItem> dataItemList = new ArrayList<>();
                                    // A missing page or an empty records list yields an empty list
                                    // rather than null, so the callback gets zero rows.
                                    if (page != null && !CollectionUtils.isEmpty(page.getRecords())) {
                                        ArrayList<SaleWorkCustomer> records = page.getRecords();
                                        if (!CollectionUtils.isEmpty(records)) {
                                            for (SaleWorkCustomer c : records) {
                                                // Type "0" marks customer rows. The name carries the
                                                // current orderType as text, read when the page
                                                // arrives and not when it was requested.
                                                DataItem dataItem = new DataItem("0", c.getCustomerName());
                                                dataItem.setName("" + orderTypeTable[tabIndex][orderIndex]);
                                                dataItem.setRaw(c);
                                                dataItemList.add(dataItem);
                                            }
                                        }
                                    }
                                    return dataItemList;
                                }
                            });
                }
            });
        } else {
            listPresenter = new DataListPresenter(1, 50, new DataSource() {
                @Override
                public void loadPage(int pageNo, int pageSize, DataCallback<List<DataItem>> callback) {
                    RequestBuilder builder = new RequestBuilder();
                    builder.put("type", TextUtils.isEmpty(employeeCode) ? 1 : 2);
                    builder.put("pageNo", pageNo);
                    builder.put("pageSize", pageSize);
                    // For an actionType outside 1 to 3 this sends null.
                    builder.put("actionType", getActionTypeName());
                    builder.put("orderType", orderTypeTable[tabIndex][orderIndex]);
                    builder.put("dateType", "customize");
                    builder.put("queryTime", TimeUtils.formatMillis(startTime, "yyyy-MM-dd") + "," + TimeUtils.formatMillis(endTime, "yyyy-MM-dd"));
                    builder.put("orgCode", (customerCode == null ? "" : customerCode) + (employeeCode == null ? "" : employeeCode));
                    builder.put("searchText", searchText);
                    HttpCallbacks.handleListWithConverter(SOSApplication.getInstance().getSyncHttpClient()
                            .request(ApiUrls.getSalesWorkListUrl(), builder.buildParams(), SaleWorkDynamicPage.class),
                            callback,
                            new RecordsGetter<SaleWorkDynamicPage, DataItem>() {
                                @Nullable
                                @Override
                                public List<DataItem> convertToList(@NonNull SaleWorkDynamicPage page) {
                                    List<DataItem> dataItemList = new ArrayList<>();
                                    if (page != null && !CollectionUtils.isEmpty(page.getRecords())) {
                                        for (SaleWorkDynamicItem e : page.getRecords()) {
                                            // Type "1" marks follow-up rows, and each row is
                                            // titled by its record title.
                                            DataItem dataItem = new DataItem("1", e.getTitle());
                                            dataItem.setName("" + orderTypeTable[tabIndex][orderIndex]);
                                            dataItem.setRaw(e);
                                            dataItemList.add(dataItem);
                                        }
                                    }
                                    return dataItemList;
                                }
                            });
                }
            });
        }
        // The list view is wired both ways: the list presenter gets the view, and the view gets
        // the presenter.
        listPresenter.attachView(view);
        view.setPresenter(listPresenter);
    }

    /**
     * Maps actionType 1, 2 and 3 to the request names; 0 and every other value give null.
     */
    private String getActionTypeName() {
        if (1 == actionType) {
            return "visit";
        } else if (2 == actionType) {
            return "phone";
        } else if (3 == actionType) {
            return "other";
        } else {
            return null;
        }
    }

    @Override
    public void setQueryParams(String employeeCode, String customerCode, long startTime, long endTime, int actionType, int count, int orderIndex) {
        this.employeeCode = employeeCode;
        this.customerCode = customerCode;
        this.startTime = startTime;
        this.endTime = endTime;
        this.actionType = actionType;
        this.count = count;
        this.orderIndex = orderIndex;
    }

    @Override
    public void startSearch() {
        // Passes the current filters and sort column to the search screen; count and searchText
        // are not passed.
        SaleWorkSearchActivity.start(context, employeeCode, customerCode, startTime, endTime, actionType, orderIndex);
    }

    @Override
    public void loadHeader() {
        // tabIndex is set here to match the tab set shown, which keeps the orderTypeTable lookups
        // aligned with the tabs. An actionType outside 0 to 3 sets neither the title nor the tabs
        // and leaves tabIndex unchanged.
        if (actionType == 0) {
            getView().setTitle(ResourceHelper.getString2(R.string.xinzengkehu) +":" + count);
            getView().showTabs(customerTabNames, orderIndex);
            tabIndex = 0;
        } else if ((1 == actionType) || (2 == actionType) || (3 == actionType)) {
            if (1 == actionType) {
                getView().setTitle(ResourceHelper.getString2(R.string.xinzengbaifang) + ":" + count);
            } else if (2 == actionType) {
                getView().setTitle(ResourceHelper.getString2(R.string.dianhualiang) + ":" + count);
            } else if (3 == actionType) {
                getView().setTitle(ResourceHelper.getString2(R.string.qitagenjinjilu) + ":" + count);
            }
            getView().showTabs(dynamicTabNames, orderIndex);
            tabIndex = 1;
        }

        // The repository lookup runs on a background executor, and the name is posted back to the
        // main thread for the view. employeeCode takes precedence over customerCode, which is
        // looked up as a department code. If nothing is found, the owner name is left as it was.
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(employeeCode)) {
                    final Employee employee = DepartmentProviderFactory.createEmployeeRepository().findByCode(employeeCode);
                    if (employee != null) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().setOwnerName(employee.getName());
                            }
                        });
                    }
                } else if (!TextUtils.isEmpty(customerCode)) {
                    final Department department = DepartmentProviderFactory.createDepartmentRepository().getDepartment(customerCode);
                    if (department != null) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().setOwnerName(department.getName());
                            }
                        });
                    }
                }
            }
        });

    }

    @Override
    public void reload() {
        // Requires initList to have run first, because listPresenter is null before that.
        listPresenter.loadFirstPage();
    }

    @Override
    public void setOrderIndex(int orderIndex) {
        // orderIndex selects a column in the current orderTypeTable row. Reloading from the first
        // page makes the new sort apply to every row.
        this.orderIndex = orderIndex;
        listPresenter.loadFirstPage();
    }

    @Override
    public void setSearchText(String text) {
        // Reloads from the first page, so results already shown are not filtered locally.
        this.searchText = text;
        listPresenter.loadFirstPage();
    }
}
