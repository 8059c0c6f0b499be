/*
 * Implements CustomerService by answering every request synchronously on the caller's thread, so
 * each callback has fired before the method returns. The read paths build a parameter map with
 * RequestBuilder, hand it to a fresh HttpResponseCache together with an ApiUrls endpoint and a
 * target type, and turn the decoded object into a success or failure callback. A few methods read
 * local singletons instead: schedule drafts from VisitScheduleHelper, contact details from
 * ContactCache, and saved records from SearchHistory. The remaining methods send nothing and
 * report failure at once with code -256 and the same string resource used when a read returns
 * nothing. Every call creates its own cache and builder, so no request state carries between calls
 * and the methods may be called in any order.
 */
package com.talnodex.customer.data.source;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.talnodex.ResourceHelper;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.data.type.VisitMethod;
import com.talnodex.customer.data.cache.ContactCache;
import com.talnodex.customer.data.cache.SearchHistory;
import com.talnodex.customer.data.entity.CustomerAddress;
import com.talnodex.customer.data.entity.CustomerAuthority;
import com.talnodex.db.entity.CustomerContact2;
import com.talnodex.customer.data.entity.CustomerContactDetail;
import com.talnodex.customer.data.entity.CustomerContactInfo;
import com.talnodex.customer.data.entity.CustomerCreateConfig;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.customer.data.entity.CustomerEmployeeScope;
import com.talnodex.customer.data.entity.CustomerFilterOption;
import com.talnodex.customer.data.entity.CustomerFinance;
import com.talnodex.customer.data.entity.CustomerPage;
import com.talnodex.customer.data.entity.CustomerPage2;
import com.talnodex.customer.data.entity.CustomerPermission;
import com.talnodex.customer.data.entity.CustomerPsi;
import com.talnodex.customer.data.entity.CustomerRecord;
import com.talnodex.customer.data.entity.CustomerType;
import com.talnodex.customer.data.entity.Customer;
import com.talnodex.customer.data.entity.CustomOptionValue;
import com.talnodex.customer.data.entity.HistoryLog;
import com.talnodex.customer.data.entity.QueryCustomerListResult;
import com.talnodex.customer.data.entity.QueryLatestViewCustomerResult;
import com.talnodex.customer.data.entity.QueryNearCustomersByPOIResult;
import com.talnodex.customer.data.entity.ScheduleListResult;
import com.talnodex.customer.data.entity.UpdateCustomerPoiResult;
import com.talnodex.customer.data.entity.WorkRecord;
import com.talnodex.db.entity.RecordList;
import com.talnodex.db.entity.ScheduleDraft;
import com.talnodex.deprecated._customer.net.entity.CustomColumn;
import com.talnodex.httpcache.HttpResponseCache;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.database.DbOperator;
import com.talnodex.visit.schedule3.VisitScheduleHelper;
import com.talnodex.work.entity.ContactSettingEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every callback parameter except the one in saveCustomerGroups is dereferenced without a null
 * check, so callers must pass a non-null callback.
 */
public class CustomerRemoteDataSource2 implements CustomerService {

    private final Context context;
    private final DbOperator helper;

    /**
     * The context is stored as given and is also used to obtain the default DbOperator.
     */
    public CustomerRemoteDataSource2(Context context) {
        this.context = context;
        helper = DbOperator.getDefault(context);
    }

    /**
     * Fetches one page of the customer list with the given sort and optional filter data, and
     * reports it through onResult rather than onSuccess.
     */
    @Override
    public void loadCustomersWithFallback(int pageIndex, int pageSize, int sortType, JSONArray filters,
                                  JSONObject options, CustomerItemCallback callback) {
        // A new cache object is created per call, so nothing from an earlier page request is held
        // by this class.
        HttpResponseCache<QueryCustomerListResult> httpResponseCache = new HttpResponseCache<>();
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.put("pageIndex", pageIndex);
        requestBuilder.put("pageSize", pageSize);
        requestBuilder.put("orderType", sortType);
        // The extraCodeArr key is only sent when filters has entries, so a null array and an empty
        // array both produce a request with no filter codes at all.
        if (!CollectionUtils.isEmpty(filters)) {
            requestBuilder.put("extraCodeArr", filters);
        }
        // The customerFilter key is likewise omitted when options is null, so the endpoint sees
        // three keys in the plainest case: pageIndex, pageSize and orderType.
        if (options != null) {
            requestBuilder.put("customerFilter", options);
        }
        // The anonymous TypeToken subclass captures the full generic type at runtime, which a
        // plain class literal cannot express for the decoder.
        QueryCustomerListResult result = httpResponseCache
                .get(ApiUrls.getCustomerListByPageUrl(),
                        requestBuilder.buildParams(), new TypeToken<QueryCustomerListResult>() {
                        }.getType());

        // A result with an empty record list is treated the same as no result: requesting page 5
        // when only 4 pages exist reaches onFailure with -256, not onResult with an empty page.
        if (result == null || CollectionUtils.isEmpty(result.getRecords())) {
            callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
        } else {
            callback.onResult(result);
        }
    }

    /**
     * Keyword, paging and sort are ignored; the callback always receives the -256 failure.
     */
    @Override
    public void loadCustomerList(String keyword, int pageIndex, int pageSize, int sortType, DataCallback<List<Customer>> callback) {

        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

    @Override
    public void loadCustomerSummary(int pageIndex, int pageSize, String keyword, DataCallback<CustomerPage> callback) {
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

    /**
     * Returns null and never invokes the callback, so a caller must not wait on the callback for
     * this method to finish.
     */
    @Override
    public RecordList loadCachedEntity(DataCallback<RecordList> callback) {

        return null;
    }

    /**
     * Searches selectable customers by text and page, passing the decoded list straight to
     * onSuccess.
     */
    @Override
    public void loadRelatedCustomers(int pageIndex, int pageSize, String keyword, DataCallback<List<Customer>> callback) {
        HttpResponseCache<List<Customer>> httpResponseCache = new HttpResponseCache<>();
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.put("pageIndex", pageIndex);
        requestBuilder.put("pageSize", pageSize);
        requestBuilder.put("searchText", keyword);
        // A generic List type is needed here so the decoder builds Customer elements rather than
        // untyped maps.
        List<Customer> customers = httpResponseCache
                .get(ApiUrls.getSelectCustomerListByPageUrl(),
                        requestBuilder.buildParams(), new TypeToken<List<Customer>>() {
                        }.getType());
        // There is no null or empty check, so onSuccess can receive null when nothing is decoded;
        // callers must handle that themselves.
        callback.onSuccess(customers);
    }

    /**
     * Loads the latest-viewed customer data for one employee and fails with -256 when nothing is
     * decoded.
     */
    @Override
    public void loadCustomerItem(String employeeCode, String parentCode, DataCallback<QueryLatestViewCustomerResult> callback) {
        HttpResponseCache<QueryLatestViewCustomerResult> httpResponseCache = new HttpResponseCache<>();
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.put("empCode", employeeCode);
        // The parentCode argument is sent under the isMine key as the caller passes it.
        requestBuilder.put("isMine", parentCode);

        // QueryLatestViewCustomerResult is not generic, so its class literal is enough to tell the
        // decoder the target type.
        QueryLatestViewCustomerResult result = httpResponseCache
                .get(ApiUrls.getLatestViewUrl(),
                        requestBuilder.buildParams(), QueryLatestViewCustomerResult.class);
        if (result == null) {
            callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
        } else {
            callback.onSuccess(result);
        }
    }

    /**
     * All location and paging arguments are ignored; the result is always the -256 failure.
     */
    @Override
    public void loadNearbyCustomers(double latitude, double longitude, float distance, int pageIndex, int pageSize, int sortType, DataCallback<QueryNearCustomersByPOIResult> callback) {
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

    @Override
    public void loadCustomersByKeyword(String s, DataCallback<List<Customer>> callback) {
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

    @Override
    public void loadCustomerTags(String s, DataCallback<List<CustomerEmployeeScope>> callback) {
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

    /**
     * The customer code list is not read, so even an empty list yields the same failure.
     */
    @Override
    public void loadCustomerStats(List<String> customerCodes, DataCallback<List<CustomerContactInfo>> callback) {
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

    /**
     * Fetches a page of contacts matching the search name, and always ends in onSuccess.
     */
    @Override
    public void loadCustomerRecords(String keyword, int pageIndex, int pageSize, String employeeFilterName, String filterValue, DataCallback<List<CustomerContact2>> callback) {
        HttpResponseCache<List<CustomerContact2>> httpResponseCache = new HttpResponseCache<>();
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.put("searchName", keyword);
        requestBuilder.put("pageIndex", pageIndex);
        requestBuilder.put("pageSize", pageSize);
        // The employeeFilterName and filterValue arguments become the orderField and orderType
        // keys respectively, so they control sort order on this endpoint.
        requestBuilder.put("orderField", employeeFilterName);
        requestBuilder.put("orderType", filterValue);
        List<CustomerContact2> customers = httpResponseCache.get(ApiUrls.getContactByPageUrl(), requestBuilder.buildParams(),
                new TypeToken<List<CustomerContact2>>() {
                }.getType());
        // A missing result is replaced by an empty list, so unlike most read paths here this
        // method never calls onFailure and onSuccess never receives null.
        if (customers == null) {
            customers = new ArrayList<>();
        }
        callback.onSuccess(customers);
    }

    @Override
    public void loadCustomerLocation(String customerCode, double latitude, double longitude, String sign, String label, DataCallback<UpdateCustomerPoiResult> callback) {
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

    @Override
    public void loadCustomerInfo(String customerCode, DataCallback<CustomerAuthority> callback) {
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

    @Override
    public void loadCustomerInfoList(List<String> contactCodes, DataCallback<List<CustomerAuthority>> callback) {
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

    /**
     * Loads one customer's detail and fails with -256 only when nothing is decoded.
     */
    @Override
    public void loadCustomerDetail(String customerCode, DataCallback<CustomerDetail> callback) {
        HttpResponseCache<CustomerDetail> httpResponseCache = new HttpResponseCache<>();
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.put("customerCode", customerCode);
        // needSourceType is always sent as the string "1", whatever the caller passes.
        requestBuilder.put("needSourceType", "1");
        CustomerDetail result = httpResponseCache
                .get(ApiUrls.getQueryCustomerDetailInfoPzUrl(),
                        requestBuilder.buildParams(), new TypeToken<CustomerDetail>() {
                        }.getType());
        if (result != null) {
            callback.onSuccess(result);
        } else {
            callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
        }
    }

    /**
     * Reads saved schedule drafts for the customer from the VisitScheduleHelper singleton without
     * any request, and passes the list through unchecked.
     */
    @Override
    public void loadCustomerContacts(String customerCode, DataCallback<List<ScheduleDraft>> callback) {
        List<ScheduleDraft> drafts = VisitScheduleHelper.getInstance().getDraftsByCustomer(customerCode);
        callback.onSuccess(drafts);
    }

    @Override
    public void removeCustomer(String customerCode, SimpleCallback callback) {
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

    /**
     * Neither the employee code nor the customer code list is read; the callback always gets the
     * failure.
     */
    @Override
    public void removeCustomers(String empCode, List<String> customerCodes, SimpleCallback callback) {
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

    @Override
    public void setCustomerFlag(String customerCode, boolean flag, SimpleCallback callback) {
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

    /**
     * Same flow as loadCustomersWithFallback but keyed by employee code against a different
     * endpoint, with no filter or sort keys.
     */
    @Override
    public void loadCustomerSnapshot(int pageIndex, int pageSize, String employeeCode, DataCallback<QueryCustomerListResult> callback) {
        HttpResponseCache<QueryCustomerListResult> httpResponseCache = new HttpResponseCache<>();
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.put("pageIndex", pageIndex);
        requestBuilder.put("pageSize", pageSize);
        requestBuilder.put("employeeCode", employeeCode);
        QueryCustomerListResult result = httpResponseCache
                .get(ApiUrls.getCustomerListByEmployeeUrl(),
                        requestBuilder.buildParams(), new TypeToken<QueryCustomerListResult>() {
                        }.getType());

        // An empty record list also counts as failure, so a valid employee with no customers
        // reaches onFailure with -256.
        if (result == null || CollectionUtils.isEmpty(result.getRecords())) {
            callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
        } else {
            callback.onSuccess(result);
        }
    }

    /**
     * Served only from the ContactCache singleton: a code that was never cached fails with -256
     * even if the server knows it.
     */
    @Override
    public void loadCustomerById(String customerCode, DataCallback<CustomerContactDetail> callback) {
        CustomerContactDetail result = ContactCache.getInstance().getContact(customerCode);
        if (result == null) {
            callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
        } else {
            callback.onSuccess(result);
        }
    }

    @Override
    public void loadCustomerField(String customerCode, String itemText, DataCallback<String> callback) {
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

    @Override
    public void loadCustomerFilterOptions(String customerCode, String subCode, String filterType, String x1, String y1, DataCallback<List<CustomerFilterOption>> callback) {
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

    @Override
    public void loadCustomerFilterValues(String customerCode, String subCode, String filterType, String x1, String y1, DataCallback<List<CustomerFilterOption>> callback) {
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

    @Override
    public void loadCustomerFilterItems(String customerCode, String subCode, String filterType, String x1, String y1, String categoryCode, DataCallback<List<CustomerFilterOption>> callback) {
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

    @Override
    public void loadCustomerFilterResults(String customerCode, String subCode, String filterType, String x1, String y1, String categoryCode, String parentCode, DataCallback<List<CustomerFilterOption>> callback) {
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

    @Override
    public void updateCustomerStatus(String customerCode, int status, SimpleCallback callback) {
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

    @Override
    public void loadCustomerHistory(String customerCode, int pageIndex, int pageSize, DataCallback<List<HistoryLog>> callback) {
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

    /**
     * File path, visit method, name and description are all ignored; the failure is reported
     * immediately.
     */
    @Override
    public void updateCustomerPart(String filePath, VisitMethod visitMethod, String fileName, String fileDesc, SimpleCallback callback) {

        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

    /**
     * None of the many customer fields is read or validated; the entity callback always receives
     * -256.
     */
    @Override
    public void saveCustomer(String customerCode, String customerName, String type, String category, String region, String address, String tags, String phone, String contact, String website, String email, JsonObject custom, List<CustomColumn> columns, String poiX, String poiY, String poiAddress, String sign, CustomerPsi psi, CustomerFinance finance, String remark, int status, int isPrivate, CustomerEntityCallback callback) {
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

    /**
     * As with saveCustomer, every argument is ignored and the id callback always receives the
     * failure.
     */
    @Override
    public void updateCustomer(String customerCode, String customerName, String type, String category, String region, String address, String tags, String phone, String contact, String website, String email, JsonObject custom, List<CustomColumn> columns, String poiX, String poiY, String poiAddress, CustomerPsi psi, CustomerFinance finance, String remark, int status, int isPrivate, IdCallback callback) {
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

    /**
     * Returns whatever the SearchHistory singleton currently holds, so it reflects the last
     * saveCustomerGroups call made anywhere in the process.
     */
    @Override
    public void loadCustomerGroups(DataCallback<List<CustomerRecord>> callback) {
        callback.onSuccess(SearchHistory.getInstance().getHistory());
    }

    /**
     * Stores the records in the shared SearchHistory singleton before notifying, so a
     * loadCustomerGroups call made from onDone already sees them.
     */
    @Override
    public void saveCustomerGroups(List<CustomerRecord> records, SimpleCallback callback) {
        SearchHistory.getInstance().saveHistory(records);
        // This is the only method here that accepts a null callback; the records are still saved
        // in that case.
        if (callback != null) {
            callback.onDone();
        }
    }

    @Override
    public void searchCustomersAll(String customerCode, int pageIndex, int pageSize, String filterType, String x1, String y1, List<String> codes, List<String> otherCodes, List<String> extraCodes, DataCallback<List<WorkRecord>> callback) {
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

    @Override
    public void searchCustomers(String customerCode, int pageIndex, int pageSize, String filterType, String x1, String y1, List<String> codes, List<String> otherCodes, List<String> extraCodes, boolean flag, DataCallback<List<WorkRecord>> callback) {
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

    @Override
    public void loadCustomerRelations(String customerCode, DataCallback<List<CustomOptionValue>> callback) {
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

    @Override
    public void transferCustomer(String customerCode, String subject, String itemText, String content, SimpleCallback callback) {
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }


    /**
     * The numeric customer code and record id are not read; the result is always the -256 failure.
     */
    @Override
    public void loadFollowRecord(long customerCode, String recordId, DataCallback<ScheduleListResult> callback) {
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

    @Override
    public void loadFollowDetail(long customerCode, String recordId, DataCallback<ScheduleListResult> callback) {
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

    /**
     * Code arrays, the advanced flag and paging are ignored, so an empty or null array gives the
     * same result.
     */
    @Override
    public void loadCustomerOptions(String[] customerCode, String[] employeeCodes, Boolean advanced, int pageIndex, int pageSize, DataCallback<List<CustomerContact2>> callback) {
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

    @Override
    public void loadCustomerSettings(String customerCode, DataCallback<CustomerAddress> callback) {
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

    @Override
    public void loadWorkSummary(DataCallback<ContactSettingEntity> callback) {
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

    /**
     * The flag is not stored anywhere; the callback receives the -256 failure regardless of its
     * value.
     */
    @Override
    public void setSyncEnabled(boolean enabled, SimpleCallback callback) {
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

    @Override
    public void loadCustomerConfig(DataCallback<CustomerCreateConfig> callback) {
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

    @Override
    public void loadCustomerTypes(DataCallback<List<CustomerType>> callback) {
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

    @Override
    public void loadCustomerTypesByParent(String customerCode, DataCallback<List<CustomerType>> callback) {
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

    /**
     * The types list is neither saved nor echoed back; the callback receives the failure.
     */
    @Override
    public void saveCustomerTypes(List<CustomerType> types, DataCallback<List<CustomerType>> callback) {
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

    @Override
    public void validateCustomer(String customerCode, String key, DataCallback<Object> callback) {
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

    @Override
    public void loadCustomerPermission(String customerCode, DataCallback<CustomerPermission> callback) {
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

    /**
     * The callback is a raw DataCallback, so no result type is checked at compile time; it only
     * ever receives onFailure here.
     */
    @Override
    public void loadCustomerSchema(DataCallback callback) {
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

    @Override
    public void removeCustomerById(String customerCode, SimpleCallback callback) {
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

    /**
     * Like the other non-reading methods, this reports -256 with the shared string at once,
     * whatever code and page are asked for.
     */
    @Override
    public void loadCustomerPage(String customerCode, int pageIndex, int pageSize, DataCallback<CustomerPage2> callback) {
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

}
