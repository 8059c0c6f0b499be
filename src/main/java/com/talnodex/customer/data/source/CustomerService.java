/*
 * Declares the customer operations as callback-based calls. Every method except loadCachedEntity
 * returns void. DataCallback carries loaded data, SimpleCallback signals operations without a
 * payload, and three nested callback types serve the list load, the update and the save. The
 * interface fixes only the signatures, so which callback methods fire, and when, is up to each
 * implementation.
 */
package com.talnodex.customer.data.source;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.JsonObject;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.ResultCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.customer.data.type.VisitMethod;
import com.talnodex.customer.data.entity.CreateCustomerData;
import com.talnodex.customer.data.entity.CustomerAddress;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.customer.data.entity.CustomerFilterOption;
import com.talnodex.customer.data.entity.CustomerFinance;
import com.talnodex.customer.data.entity.CustomerPermission;
import com.talnodex.customer.data.entity.CustomerPsi;
import com.talnodex.customer.data.entity.CustomerType;
import com.talnodex.customer.data.entity.HistoryLog;
import com.talnodex.customer.data.entity.CustomerContactInfo;
import com.talnodex.customer.data.entity.CustomerPage;
import com.talnodex.customer.data.entity.QueryCustomerListResult;
import com.talnodex.customer.data.entity.QueryLatestViewCustomerResult;
import com.talnodex.customer.data.entity.QueryNearCustomersByPOIResult;
import com.talnodex.customer.data.entity.ScheduleListResult;
import com.talnodex.customer.data.entity.UpdateCustomerPoiResult;
import com.talnodex.customer.data.entity.WorkRecord;
import com.talnodex.customer.data.entity.Customer;
import com.talnodex.customer.data.entity.CustomerAuthority;
import com.talnodex.db.entity.CustomerContact2;
import com.talnodex.customer.data.entity.CustomerContactDetail;
import com.talnodex.customer.data.entity.CustomerPage2;
import com.talnodex.customer.data.entity.CustomerCreateConfig;
import com.talnodex.customer.data.entity.CustomOptionValue;
import com.talnodex.customer.data.entity.CustomerRecord;
import com.talnodex.customer.data.entity.CustomerContactConfig;
import com.talnodex.customer.data.entity.CustomerEmployeeScope;
import com.talnodex.db.entity.RecordList;
import com.talnodex.db.entity.ScheduleDraft;
import com.talnodex.deprecated._customer.net.entity.CustomColumn;
import com.talnodex.work.entity.ContactSettingEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public interface CustomerService {

    /**
     * The only member that both returns a value and takes a callback of the same type. Callers get
     * a RecordList directly and may also receive one through the callback.
     */
    RecordList loadCachedEntity(DataCallback<RecordList> callback);

    void loadFollowRecord(long id, String date, DataCallback<ScheduleListResult> callback);

    /**
     * pageSize is a String here, while the other paging methods take int offsets and counts.
     */
    void loadCustomerItem(String userCode, String pageSize, DataCallback<QueryLatestViewCustomerResult> callback);
    /**
     * Fields and filters use org.json types, whereas updateCustomer and saveCustomer use a Gson
     * JsonObject. The result comes through the nested CustomerItemCallback rather than a
     * DataCallback.
     */
    void loadCustomersWithFallback(int offset, int count, int dataAuthority, JSONArray fields, JSONObject filtrate, CustomerItemCallback callback);
    void loadCustomerSnapshot(int offset, int count, String state, DataCallback<QueryCustomerListResult> callback);
    /**
     * Coordinates are doubles in lat, lng order and distance is a float. Compare
     * loadCustomerLocation, which takes lng first.
     */
    void loadNearbyCustomers(double lat, double lng, float distance, int offset, int count, int bizAuth, DataCallback<QueryNearCustomersByPOIResult> callback);

    void loadFollowDetail(long userId, String date, DataCallback<ScheduleListResult> callback);

    void loadCustomerSummary(int offset, int count, String state, DataCallback<CustomerPage> callback);
    void loadRelatedCustomers(int offset, int count, String state, DataCallback<List<Customer>> callback);

    void loadCustomerGroups(DataCallback<List<CustomerRecord>> callback);

    /**
     * SimpleCallback carries no payload, so callers learn only whether the transfer completed.
     */
    void transferCustomer(String customerCode, String fieldCode, String fieldValue, String type, SimpleCallback callback);

    /**
     * Batch form of loadCustomerInfo: a list of codes in, a list of CustomerAuthority out.
     */
    void loadCustomerInfoList(List<String> codes, DataCallback<List<CustomerAuthority>> callback);
    void loadCustomerInfo(String customerCode, DataCallback<CustomerAuthority> callback);

    void loadCustomerTypesByParent(String code, DataCallback<List<CustomerType>> callback);

    /**
     * The four filter loaders share the List<CustomerFilterOption> result. Each later one narrows
     * further: values takes level and resultsType, items adds valueKey and valueId, and results
     * also adds employeeCode.
     */
    void loadCustomerFilterOptions(String type, String state, String queryType, String key, String customerCode, DataCallback<List<CustomerFilterOption>> callback);
    void loadCustomerFilterValues(String level, String resultsType, String state, String key, String customerCode, DataCallback<List<CustomerFilterOption>> callback);
    void loadCustomerFilterItems(String level, String resultsType, String state, String key, String valueKey, String valueId, DataCallback<List<CustomerFilterOption>> callback);
    void loadCustomerFilterResults(String level, String resultsType, String state, String key, String valueKey, String valueId, String employeeCode, DataCallback<List<CustomerFilterOption>> callback);

    void loadWorkSummary(DataCallback<ContactSettingEntity> callback);

    void loadCustomerPage(String customerCode, int offset, int count, DataCallback<CustomerPage2> callback);
    /**
     * Three removal forms. This one and removeCustomerById both take a single String named
     * customerCode; removeCustomers takes a state and a list of codes.
     */
    void removeCustomer(String customerCode, SimpleCallback callback);
    void removeCustomerById(String customerCode, SimpleCallback callback);
    void removeCustomers(String state, List<String> customerCodes, SimpleCallback callback);
    void setCustomerFlag(String customerCode, boolean enabled, SimpleCallback callback);
    void loadCustomersByKeyword(String keyword, DataCallback<List<Customer>> callback);

    void loadCustomerField(String customerCode, String fieldCode, DataCallback<String> callback);
    void validateCustomer(String customerCode, String fieldCode, DataCallback<Object> callback);

    /**
     * A long positional list in which many neighbouring Strings (nation, area, city, addresses,
     * lat, lng) share a type. Swapping two of them compiles without error, so callers must keep
     * this order. customerSource is a Gson JsonObject here. The outcome comes through IdCallback.
     */
    void updateCustomer(
            String customerCode,
            String customerName,
            String customerMobile,
            String customerPhone,
            String address,
            String nation,
            String area,
            String city,
            String customerAddress,
            String customerSummary,
            String contact,
            JsonObject customerSource,
            List<CustomColumn> customColumns,
            String lat,
            String lng,
            String locationSource,
            CustomerPsi customerPsi,
            CustomerFinance financeInfo,
            String referer,
            int custBizType,
            int op,
            IdCallback callback);

    /**
     * Differs from updateCustomer: it adds level, category, state and customFields, takes
     * customerSource as a String rather than a JsonObject, and has no address or summary pair. The
     * result comes through CustomerEntityCallback.
     */
    void saveCustomer(
            String customerCode,
            String customerName,
            String customerMobile,
            String customerPhone,
            String customerAddress,
            String nation,
            String area,
            String city,
            String customerLevel,
            String customerCategory,
            String customerSource,
            JsonObject customFields,
            List<CustomColumn> customColumns,
            String state,
            String lat,
            String lng,
            String locationSource,
            CustomerPsi customerPsi,
            CustomerFinance financeInfo,
            String referer,
            int custBizType,
            int op,
            CustomerEntityCallback callback);

    void updateCustomerPart(String id, VisitMethod visitMethod, String comment, String location, SimpleCallback callback);

    void loadCustomerConfig(DataCallback<CustomerCreateConfig> callback);

    void loadCustomerDetail(String userId, DataCallback<CustomerDetail> callback);

    void loadCustomerRelations(String customerId, DataCallback<List<CustomOptionValue>> callback);

    void loadCustomerTags(String customerId, DataCallback<List<CustomerEmployeeScope>> callback);

    void loadCustomerStats(List<String> customerIds, DataCallback<List<CustomerContactInfo>> callback);

    void loadCustomerHistory(String code, int startIndex, int pageCount, DataCallback<List<HistoryLog>> callback);

    void saveCustomerGroups(List<CustomerRecord> records, SimpleCallback callback);

    void setSyncEnabled(boolean autoSync, SimpleCallback callback);

    /**
     * The annotations allow null id arrays and a null isLeader, but require a callback. The boxed
     * Boolean gives isLeader a third, unset state besides true and false.
     */
    void loadCustomerOptions(@Nullable String[] customerIds, @Nullable String[] contactIds, @Nullable Boolean isLeader, int startIndex, int pageCount, @NonNull DataCallback<List<CustomerContact2>> callback);

    void loadCustomerSettings(String nation, DataCallback<CustomerAddress> callback);
    void loadCustomerList(String name, int isTargetCustomer, int startIndex, int pageCount, final DataCallback<List<Customer>> callback);

    void loadCustomerRecords(String customerId, int startIndex, int pageCount, String sort, String customerContactId, DataCallback<List<CustomerContact2>> callback);

    /**
     * Same parameters as searchCustomers except for its extra needFeed flag.
     */
    void searchCustomersAll(String customerCode, int startIndex, int pageCount, String fromTime, String toTime, String sort, List<String> assignedCodes, List<String> subjects, List<String> customerContactIds, DataCallback<List<WorkRecord>> callback);

    void loadCustomerContacts(String customerCode, DataCallback<List<ScheduleDraft>> callback);

    void updateCustomerStatus(String customerCode, int itemType, SimpleCallback simpleCallback);
    void loadCustomerSchema(DataCallback<CustomerContactConfig> callback);

    void loadCustomerById(String contactCode, DataCallback<CustomerContactDetail> callback);

    /**
     * Takes the types to save and delivers a list of CustomerType back through the callback.
     */
    void saveCustomerTypes(List<CustomerType> types, DataCallback<List<CustomerType>> callback);
    void loadCustomerTypes(DataCallback<List<CustomerType>> callback);

    /**
     * Takes lng before lat, the reverse of loadNearbyCustomers, so arguments must be passed in
     * this order.
     */
    void loadCustomerLocation(String customerCode, double lng, double lat, String address, String poiId, DataCallback<UpdateCustomerPoiResult> callback);

    void loadCustomerPermission(String code, DataCallback<CustomerPermission> callback);

    void searchCustomers(String customerCode, int startIndex, int pageCount, String fromTime, String toTime, String sort, List<String> assignedCodes, List<String> subjects, List<String> customerContactIds, boolean needFeed, DataCallback<List<WorkRecord>> callback);

    /**
     * Adds to ResultCallback an onResult that receives a QueryCustomerListResult declared
     * non-null.
     */
    interface CustomerItemCallback extends ResultCallback {
        void onResult(@NonNull QueryCustomerListResult result);
    }

    /**
     * Extends SimpleCallback with an onResult carrying a String id, so updateCustomer can report
     * an id as well as completion.
     */
    interface IdCallback extends SimpleCallback {
        void onResult(String id);
    }

    /**
     * A DataCallback for CreateCustomerData that also declares a separate id-only onResult, so
     * implementers receive both.
     */
    interface CustomerEntityCallback extends DataCallback<CreateCustomerData> {
        void onResult(String id);
    }
}
