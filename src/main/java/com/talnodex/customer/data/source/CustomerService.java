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
import com.talnodex.customer.data.entity.CustomerContactInfo2;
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

/**
 * Customer operations. Almost every method returns nothing and reports its outcome through the
 * callback passed in.
 */
public interface CustomerService {

    /**
     * This is the only method here that both returns a value and takes a callback.
     */
    RecordList getRecordList(DataCallback<RecordList> callback);

    void getScheduleList(long id, String date, DataCallback<ScheduleListResult> callback);

    void queryLatestViewCustomer(String userCode, String pageSize, DataCallback<QueryLatestViewCustomerResult> callback);
    /**
     * Pages by offset and count. Field and filter specs are passed as org.json objects, and the
     * result arrives through CustomerItemCallback.
     */
    void queryCustomerList(int offset, int count, int dataAuthority, JSONArray fields, JSONObject filtrate, CustomerItemCallback callback);
    void queryCustomerListPage(int offset, int count, String state, DataCallback<QueryCustomerListResult> callback);
    /**
     * Coordinates are doubles and the search distance is a float; results are paged by offset and
     * count.
     */
    void queryNearCustomers(double lat, double lng, float distance, int offset, int count, int bizAuth, DataCallback<QueryNearCustomersByPOIResult> callback);

    void getLatestSchedule(long userId, String date, DataCallback<ScheduleListResult> callback);

    void queryCustomerPage(int offset, int count, String state, DataCallback<CustomerPage> callback);
    void queryCustomersByPage(int offset, int count, String state, DataCallback<List<Customer>> callback);

    void getCustomerRecords(DataCallback<List<CustomerRecord>> callback);

    void updateCustomerField(String customerCode, String fieldCode, String fieldValue, String type, SimpleCallback callback);

    void getCustomerAuthorities(List<String> codes, DataCallback<List<CustomerAuthority>> callback);
    void getCustomerAuthority(String customerCode, DataCallback<CustomerAuthority> callback);

    void getTypesByCode(String code, DataCallback<List<CustomerType>> callback);

    void loadFilterOptions(String type, String state, String queryType, String key, String customerCode, DataCallback<List<CustomerFilterOption>> callback);
    void searchFilterOptions(String level, String resultsType, String state, String key, String customerCode, DataCallback<List<CustomerFilterOption>> callback);
    void queryFilterOptions(String level, String resultsType, String state, String key, String valueKey, String valueId, DataCallback<List<CustomerFilterOption>> callback);
    /**
     * Same as the overload above, with an extra employeeCode argument.
     */
    void queryFilterOptions(String level, String resultsType, String state, String key, String valueKey, String valueId, String employeeCode, DataCallback<List<CustomerFilterOption>> callback);

    void getContactSetting(DataCallback<ContactSettingEntity> callback);

    void getCustomerPage(String customerCode, int offset, int count, DataCallback<CustomerPage2> callback);
    void confirmCustomer(String customerCode, SimpleCallback callback);
    void submitCustomer(String customerCode, SimpleCallback callback);
    void deleteCustomers(String state, List<String> customerCodes, SimpleCallback callback);
    void setCustomerEnabled(String customerCode, boolean enabled, SimpleCallback callback);
    void queryCustomersByKey(String keyword, DataCallback<List<Customer>> callback);

    void getCustomerStatus(String customerCode, String fieldCode, DataCallback<String> callback);
    void getCustomerExtra(String customerCode, String fieldCode, DataCallback<Object> callback);

    /**
     * Reports the new customer's id through IdCallback, which is also a SimpleCallback.
     */
    void createCustomer(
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
     * Unlike createCustomer, this takes level, category, source and state separately, and its
     * callback can receive both the id and CreateCustomerData.
     */
    void createCustomerEntity(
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

    void visitCustomer(String id, VisitMethod visitMethod, String comment, String location, SimpleCallback callback);

    void getCreateConfig(DataCallback<CustomerCreateConfig> callback);

    void getCustomerDetail(String userId, DataCallback<CustomerDetail> callback);

    void getCustomOptions(String customerId, DataCallback<List<CustomOptionValue>> callback);

    void getEmployeeScopes(String customerId, DataCallback<List<CustomerEmployeeScope>> callback);

    void getContactInfos(List<String> customerIds, DataCallback<List<CustomerContactInfo>> callback);

    void getHistoryLogs(String code, int startIndex, int pageCount, DataCallback<List<HistoryLog>> callback);

    void saveCustomerRecords(List<CustomerRecord> records, SimpleCallback callback);

    void setAutoSync(boolean autoSync, SimpleCallback callback);

    /**
     * The id arrays and isLeader may be null; the callback must not be.
     */
    void queryContactInfos(@Nullable String[] customerIds, @Nullable String[] contactIds, @Nullable Boolean isLeader, int startIndex, int pageCount, @NonNull DataCallback<List<CustomerContactInfo2>> callback);

    void getCustomerAddress(String nation, DataCallback<CustomerAddress> callback);
    /**
     * The final modifier on an interface parameter has no effect on implementations.
     */
    void queryCustomers(String name, int isTargetCustomer, int startIndex, int pageCount, final DataCallback<List<Customer>> callback);

    void getContacts(String customerId, int startIndex, int pageCount, String sort, String customerContactId, DataCallback<List<CustomerContact2>> callback);

    void getWorkRecords(String customerCode, int startIndex, int pageCount, String fromTime, String toTime, String sort, List<String> assignedCodes, List<String> subjects, List<String> customerContactIds, DataCallback<List<WorkRecord>> callback);

    void getScheduleDrafts(String customerCode, DataCallback<List<ScheduleDraft>> callback);

    void deleteCustomerItem(String customerCode, int itemType, SimpleCallback simpleCallback);
    void getContactConfig(DataCallback<CustomerContactConfig> callback);

    void getContactDetail(String contactCode, DataCallback<CustomerContactDetail> callback);

    void saveCustomerTypes(List<CustomerType> types, DataCallback<List<CustomerType>> callback);
    void getCustomerTypes(DataCallback<List<CustomerType>> callback);

    void updateCustomerPoi(String customerCode, double lng, double lat, String address, String poiId, DataCallback<UpdateCustomerPoiResult> callback);

    void getCustomerPermission(String code, DataCallback<CustomerPermission> callback);

    /**
     * Same as the earlier getWorkRecords, plus a needFeed flag.
     */
    void getWorkRecords(String customerCode, int startIndex, int pageCount, String fromTime, String toTime, String sort, List<String> assignedCodes, List<String> subjects, List<String> customerContactIds, boolean needFeed, DataCallback<List<WorkRecord>> callback);

    /**
     * Implementations of onResult may rely on the result never being null.
     */
    interface CustomerItemCallback extends ResultCallback {
        void onResult(@NonNull QueryCustomerListResult result);
    }

    /**
     * Adds an id result to SimpleCallback's outcome methods.
     */
    interface IdCallback extends SimpleCallback {
        void onResult(String id);
    }

    /**
     * Adds an id result alongside DataCallback's CreateCustomerData delivery.
     */
    interface CustomerEntityCallback extends DataCallback<CreateCustomerData> {
        void onResult(String id);
    }
}
