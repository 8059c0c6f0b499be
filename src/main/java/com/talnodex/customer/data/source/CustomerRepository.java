/*
 * Customer data access for the app, built as a single service that hides where each answer comes
 * from. Most calls pass straight to the remote source. A few retry on the second source when the
 * remote one reports failure. Some calls go only to the second source, and one picks a source from
 * the shape of the id. Each repository owns its own two source objects, and no result is stored
 * here between calls.
 */
package com.talnodex.customer.data.source;

import android.support.annotation.NonNull;

import com.google.gson.JsonObject;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.customer.data.type.VisitMethod;
import com.talnodex.customer.data.entity.Customer;
import com.talnodex.customer.data.entity.CustomerAddress;
import com.talnodex.customer.data.entity.CustomerAuthority;
import com.talnodex.db.entity.CustomerContact2;
import com.talnodex.customer.data.entity.CustomerContactConfig;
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
import com.talnodex.customer.data.entity.CustomerSortType;
import com.talnodex.customer.data.entity.CustomerType;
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
import com.talnodex.work.entity.ContactSettingEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the same CustomerService contract as both sources it wraps, so callers cannot tell
 * which source answered. Every method hands the caller's arguments to a source in the same order
 * it received them.
 */
public class CustomerRepository implements CustomerService {
 
    /**
     * Primary source: every method that is neither local-only nor id-routed calls this first.
     */
    private final CustomerService remoteSource = new CustomerRemoteDataSource();
 
    /**
     * Second source, held as localSource. It is built with the application context when the field
     * is initialised, so SOSApplication must already have its context whenever a repository is
     * constructed.
     */
    private final CustomerService localSource = new CustomerRemoteDataSource2(SOSApplication.getAppContext());
 
    /**
     * Each call builds a new repository with new source instances; nothing is shared between
     * instances made this way.
     */
    public static CustomerRepository newInstance() {
        return new CustomerRepository();
    }
 
    /**
     * Returns a fresh four-entry list in the fixed order name, activity, create time, no-follow,
     * so callers may change it without touching other callers.
     */
    public List<CustomerSortType> getDefaultSortTypes() {
        List<CustomerSortType> list = new ArrayList<>();
        list.add(CustomerSortType.NAME);
        list.add(CustomerSortType.ACTIVITY);
        list.add(CustomerSortType.CREATE_TIME);
        list.add(CustomerSortType.NO_FOLLOW);
        return list;
    }
 
    /**
     * Location screens get only two sort types, recently viewed first and distance second, in a
     * new list on each call.
     */
    public List<CustomerSortType> getLocationSortTypes() {
        List<CustomerSortType> list = new ArrayList<>();
        list.add(CustomerSortType.RECENTLY_VIEW);
        list.add(CustomerSortType.DISTANCE);
        return list;
    }
 
    /**
     * Remote first, then the second source with the same page, size, table code and JSON
     * arguments. A remote success goes straight to the caller and the second source is never
     * asked. The error code comes from the remote failure but the message comes from the second
     * source. For example, remote fails with (5, "A") and the fallback fails with (7, "B"): the
     * caller gets onError(5, "B"). If the fallback succeeds, the remote error is not reported at
     * all.
     */
    @Override
    public void loadCustomersWithFallback(final int customerPage, final int pageSize, final int tableCode, final JSONArray sentinel, final JSONObject customer, final CustomerItemCallback callback) {
        remoteSource.loadCustomersWithFallback(customerPage, pageSize, tableCode, sentinel, customer, new CustomerItemCallback() {
            @Override
            public void onResult(@NonNull QueryCustomerListResult result) {
                callback.onResult(result);
            }

            // The fallback runs on any remote failure, whatever its code; the outer code is final
            // so the nested callback can still read it.
            @Override
            public void onFailure(final int code, String message) {
                localSource.loadCustomersWithFallback(customerPage, pageSize, tableCode, sentinel, customer, new CustomerItemCallback() {
                    @Override
                    public void onResult(@NonNull QueryCustomerListResult result) {
                        callback.onResult(result);
                    }

                    @Override
                    public void onFailure(int code2, String message2) {
                        // remote error code, local error message
                        callback.onError(code, message2);
                    }
                });
            }
        });
    }
 
    /**
     * No fallback here. A remote failure reaches the caller's callback unchanged, because the
     * callback is passed through as is.
     */
    @Override
    public void loadCustomerList(String keyword, int page, int pageSize,
                                 int tableCode, DataCallback<List<Customer>> callback) {
        remoteSource.loadCustomerList(keyword, page, pageSize, tableCode, callback);
    }
 
    @Override
    public void loadCustomerSummary(int customerId, int pageSize, String keyword, DataCallback<CustomerPage> callback) {
        remoteSource.loadCustomerSummary(customerId, pageSize, keyword, callback);
    }
 
    /**
     * Returns the remote source's RecordList directly and also passes the callback on, so the
     * caller may get data both from the return value and through the callback.
     */
    @Override
    public RecordList loadCachedEntity(DataCallback<RecordList> callback) {
        return remoteSource.loadCachedEntity(callback);
    }
 
    /**
     * Same remote-then-second-source pattern, but the error is reported differently. The inner
     * onFailure parameters shadow the outer code and message, so the caller sees only the second
     * source's code and message. Remote (5, "A") followed by fallback (7, "B") gives onError(7,
     * "B").
     */
    @Override
    public void loadRelatedCustomers(final int customerPage, final int pageSize, final String keyword, final DataCallback<List<Customer>> callback) {
        remoteSource.loadRelatedCustomers(customerPage, pageSize, keyword, new DataCallback<List<Customer>>() {
            @Override
            public void onSuccess(List<Customer> result) {
                callback.onResult(result);
            }

            @Override
            public void onFailure(int code, String message) {
                localSource.loadRelatedCustomers(customerPage, pageSize, keyword, new DataCallback<List<Customer>>() {
                    @Override
                    public void onFailure(int code, String message) {
                        callback.onError(code, message);
                    }

                    @Override
                    public void onSuccess(List<Customer> result) {
                        callback.onResult(result);
                    }
                });
            }
        });
    }
 
    /**
     * Falls back like loadCustomersWithFallback and mixes errors the same way: the remote code is
     * paired with the second source's message. The keyword and team id are sent unchanged to both
     * sources.
     */
    @Override
    public void loadCustomerItem(final String keyword, final String teamId, final DataCallback<QueryLatestViewCustomerResult> callback) {
        remoteSource.loadCustomerItem(keyword, teamId, new DataCallback<QueryLatestViewCustomerResult>() {
            @Override
            public void onSuccess(QueryLatestViewCustomerResult result) {
                callback.onResult(result);
            }

            @Override
            public void onFailure(final int code, String message) {
                localSource.loadCustomerItem(keyword, teamId,new DataCallback<QueryLatestViewCustomerResult>() {
                    @Override
                    public void onSuccess(QueryLatestViewCustomerResult result) {
                        callback.onResult(result);
                    }

                    @Override
                    public void onFailure(int code2, String message2) {
                        callback.onError(code, message2);
                    }
                });
            }
        });
    }
 
    /**
     * Coordinates and distance go to the remote source only, so there is no offline answer for
     * nearby customers.
     */
    @Override
    public void loadNearbyCustomers(double latitude, double longitude, float distance, int page,
                                    int pageSize, int tableCode, DataCallback<QueryNearCustomersByPOIResult> result) {
        remoteSource.loadNearbyCustomers(latitude, longitude, distance, page, pageSize, tableCode, result);
    }
 
    @Override
    public void loadCustomersByKeyword(String keyword, DataCallback<List<Customer>> callback) {
        remoteSource.loadCustomersByKeyword(keyword, callback);
    }
 
    @Override
    public void loadCustomerTags(String customerCode, DataCallback<List<CustomerEmployeeScope>> callback) {
        remoteSource.loadCustomerTags(customerCode, callback);
    }
 
    /**
     * The list of customer codes is passed as given; this layer does not check for empty or null
     * input.
     */
    @Override
    public void loadCustomerStats(List<String> customerCodes, DataCallback<List<CustomerContactInfo>> callback) {
        remoteSource.loadCustomerStats(customerCodes, callback);
    }
 
    /**
     * Remote first, then the second source with the same five arguments. On a double failure, the
     * second source's code and message reach the caller, since the inner parameters shadow the
     * remote ones.
     */
    @Override
    public void loadCustomerRecords(final String customerCode, final int contactType, final int pageSize, final String key, final String gis, final DataCallback<List<CustomerContact2>> callback) {
        remoteSource.loadCustomerRecords(customerCode, contactType, pageSize,key,gis, new DataCallback<List<CustomerContact2>>() {
            @Override
            public void onSuccess(List<CustomerContact2> result) {
                callback.onResult(result);
            }

            @Override
            public void onFailure(int code, String message) {
                localSource.loadCustomerRecords(customerCode, contactType, pageSize,key,gis,new DataCallback<List<CustomerContact2>>() {
                    @Override
                    public void onFailure(int code, String message) {
                        callback.onError(code, message);
                    }

                    @Override
                    public void onSuccess(List<CustomerContact2> result) {
                        callback.onResult(result);
                    }
                });
            }
        });
    }
 
    /**
     * Despite its load-style name, this forwards a code, a position, an address and a radius to
     * the remote source and returns an UpdateCustomerPoiResult; nothing is stored on the device
     * here.
     */
    @Override
    public void loadCustomerLocation(String customerCode, double latitude, double longitude, String address, String radius, DataCallback<UpdateCustomerPoiResult> callback) {
        remoteSource.loadCustomerLocation(customerCode, latitude, longitude, address, radius, callback);
    }
 
    @Override
    public void loadCustomerInfo(String code, final DataCallback<CustomerAuthority> callback) {
        remoteSource.loadCustomerInfo(code, callback);
    }
 
    @Override
    public void loadCustomerInfoList(List<String> codes, DataCallback<List<CustomerAuthority>> callback) {
        remoteSource.loadCustomerInfoList(codes, callback);
    }
 
    /**
     * Unlike the other fallbacks, a double failure reports the remote code and message, and the
     * second source's error is dropped. Remote (5, "A") followed by fallback (7, "B") gives
     * onError(5, "A"). Both outer values are final so the nested callback can capture them.
     */
    @Override
    public void loadCustomerDetail(final String customerCode, final DataCallback<CustomerDetail> callback) {
        remoteSource.loadCustomerDetail(customerCode, new DataCallback<CustomerDetail>() {
            @Override
            public void onSuccess(CustomerDetail result) {
                callback.onResult(result);
            }

            @Override
            public void onFailure(final int code, final String message) {
                localSource.loadCustomerDetail(customerCode, new DataCallback<CustomerDetail>() {
                    @Override
                    public void onSuccess(CustomerDetail result) {
                        callback.onResult(result);
                    }

                    // code2 and message2 are received but not forwarded.
                    @Override
                    public void onFailure(int code2, String message2) {
                        callback.onError(code, message);
                    }
                });
            }
        });
    }
 
    /**
     * Answered only by the second source; the remote source is never called for these
     * ScheduleDraft lists.
     */
    @Override
    public void loadCustomerContacts(String customerId, DataCallback<List<ScheduleDraft>> callback) {
        localSource.loadCustomerContacts(customerId, callback);
    }
 
    /**
     * The removal calls here and below go only to the remote source, with no fallback or retry.
     */
    @Override
    public void removeCustomer(String customerId, SimpleCallback callback) {
        remoteSource.removeCustomer(customerId, callback);
    }
 
    @Override
    public void removeCustomers(String customerId, List<String> keyword, SimpleCallback callback) {
        remoteSource.removeCustomers(customerId, keyword, callback);
    }
 
    /**
     * The boolean flag is passed on unchanged under its existing parameter name.
     */
    @Override
    public void setCustomerFlag(String customerId, boolean pageSize, SimpleCallback callback) {
        remoteSource.setCustomerFlag(customerId, pageSize, callback);
    }
 
    /**
     * Remote first, with fallback to the second source. Here the failure handler is declared
     * before the success handler, which has no effect on behaviour. A double failure reports the
     * second source's code and message.
     */
    @Override
    public void loadCustomerSnapshot(final int customerPage, final int pageSize, final String keyword, final DataCallback<QueryCustomerListResult> callback) {
        remoteSource.loadCustomerSnapshot(customerPage, pageSize, keyword, new DataCallback<QueryCustomerListResult>() {
 
            @Override
            public void onFailure(int code, String message) {
                localSource.loadCustomerSnapshot(customerPage, pageSize, keyword, new DataCallback<QueryCustomerListResult>() {
                    @Override
                    public void onSuccess(QueryCustomerListResult result) {
                        callback.onResult(result);
                    }
 
                    @Override
                    public void onFailure(int code, String message) {
                        callback.onError(code, message);
 
                    }
                });
            }
 
            @Override
            public void onSuccess(QueryCustomerListResult result) {
                callback.onResult(result);
            }
        });
    }
 
    /**
     * Picks exactly one source from the id itself: ids that CustomerContactDetail.isCachedId
     * accepts go to the second source, and all others go to the remote source. There is no
     * cross-fallback, so if the chosen source fails, the other is not tried.
     */
    @Override
    public void loadCustomerById(String keyword, DataCallback<CustomerContactDetail> callback) {
        if (CustomerContactDetail.isCachedId(keyword)) {
            localSource.loadCustomerById(keyword, callback);
        } else {
            remoteSource.loadCustomerById(keyword, callback);
        }
    }
 
    @Override
    public void loadCustomerField(String customerId, String fieldName, DataCallback<String> callback) {
        remoteSource.loadCustomerField(customerId, fieldName, callback);
    }
 
    /**
     * The filter calls here and below differ only in how many string arguments they forward, five,
     * six or seven. All of them go to the remote source, with values passed in their declared
     * order.
     */
    @Override
    public void loadCustomerFilterOptions(String tableCode, String merchantCategory, String keyword, String key, String address, DataCallback<List<CustomerFilterOption>> callback) {
        remoteSource.loadCustomerFilterOptions(tableCode, merchantCategory, keyword, key, address, callback);
    }
 
    @Override
    public void loadCustomerFilterValues(String keyword, String teamPosition, String detailInfo, String customerValue, String btnConfirm, DataCallback<List<CustomerFilterOption>> callback) {
        remoteSource.loadCustomerFilterValues(keyword, teamPosition, detailInfo, customerValue, btnConfirm, callback);
    }
 
    @Override
    public void loadCustomerFilterItems(String keyword, String teamPosition, String detailInfo, String customerValue, String btnConfirm, String preValue, DataCallback<List<CustomerFilterOption>> callback) {
        remoteSource.loadCustomerFilterItems(keyword, teamPosition, detailInfo, customerValue, btnConfirm, preValue, callback);
    }
 
    @Override
    public void loadCustomerFilterResults(String keyword, String teamPosition, String detailInfo, String customerValue, String btnConfirm, String preValue, String retainValue, DataCallback<List<CustomerFilterOption>> callback) {
        remoteSource.loadCustomerFilterResults(keyword, teamPosition, detailInfo, customerValue, btnConfirm, preValue, retainValue, callback);
    }
 
    @Override
    public void updateCustomerStatus(String customerId, int merchantId, SimpleCallback callback) {
        remoteSource.updateCustomerStatus(customerId, merchantId, callback);
    }
 
    @Override
    public void loadCustomerHistory(String keyword, int pageSize, int pageNum, DataCallback<List<HistoryLog>> callback) {
        remoteSource.loadCustomerHistory(keyword, pageSize, pageNum, callback);
    }
 
    /**
     * The VisitMethod is sent to the remote source under the parameter name merchantId, as
     * declared.
     */
    @Override
    public void updateCustomerPart(String merchantCode, VisitMethod merchantId, String customerValue, String btnConfirm, SimpleCallback callback) {
        remoteSource.updateCustomerPart(merchantCode, merchantId, customerValue, btnConfirm, callback);
    }
 
    /**
     * Forwards twenty-two values plus the callback by position. customerType is a CustomerPsi and
     * id is a CustomerFinance in this signature, so any reordering must keep the forwarded call in
     * step with the interface.
     */
    @Override
    public void saveCustomer(String keyword, String key, String customerValue, String btnConfirm, String tag, String icon, String subTitle,
                             String se, String detailInfo, String preValue, String retainValue, JsonObject merchantAttribution,
                             List<CustomColumn> merchantId, String customerId, String merchantCode, String customerCode,
                             String status, CustomerPsi customerType, CustomerFinance id, String teamId, int pin, int customerPage, CustomerEntityCallback callback) {
        remoteSource.saveCustomer(keyword, key, customerValue, btnConfirm, tag, icon, subTitle, se, detailInfo, preValue, retainValue,
                merchantAttribution, merchantId, customerId, merchantCode, customerCode,
                status, customerType, id, teamId, pin, customerPage, callback);
    }
 
    /**
     * Like saveCustomer, but here id is the CustomerPsi and customerType the CustomerFinance, and
     * status is an int. The values are forwarded in this signature's own order, and the result
     * comes back through an IdCallback.
     */
    @Override
    public void updateCustomer(String keyword, String key, String customerValue, String btnConfirm, String tag, String icon, String subTitle,
                               String se, String detailInfo, String preValue, String retainValue, JsonObject merchantAttribution,
                               List<CustomColumn> merchantId, String customerId, String merchantCode, String customerCode,
                               CustomerPsi id, CustomerFinance customerType, String teamId, int status, int pin, IdCallback callback) {
        remoteSource.updateCustomer(keyword, key, customerValue, btnConfirm, tag, icon, subTitle, se, detailInfo, preValue, retainValue,
                merchantAttribution, merchantId, customerId, merchantCode, customerCode, id,
                customerType, teamId, status, pin, callback);
    }
 
    /**
     * Both group methods use only the second source, so groups are read and saved on that side
     * with no remote round trip.
     */
    @Override
    public void loadCustomerGroups(DataCallback<List<CustomerRecord>> callback) {
        localSource.loadCustomerGroups(callback);
    }
 
    @Override
    public void saveCustomerGroups(List<CustomerRecord> records, SimpleCallback callback) {
        localSource.saveCustomerGroups(records, callback);
    }
 
    /**
     * The three string lists and the range flag reach the remote source untouched, and results
     * come back as WorkRecord lists.
     */
    @Override
    public void searchCustomers(String keyword, int page, int pageSize, String type, String value, String preValue, List<String> teamRole, List<String> supervisorInfo, List<String> alarmTime, boolean isRange, DataCallback<List<WorkRecord>> callback) {
        remoteSource.searchCustomers(keyword, page, pageSize, type, value, preValue, teamRole, supervisorInfo, alarmTime, isRange, callback);
    }
 
    @Override
    public void loadCustomerRelations(String customerId, DataCallback<List<CustomOptionValue>> callback) {
        remoteSource.loadCustomerRelations(customerId, callback);
    }
 
    @Override
    public void transferCustomer(String customerId, String type, String value, String date, SimpleCallback callback) {
        remoteSource.transferCustomer(customerId, type, value, date, callback);
    }
 
    /**
     * loadFollowRecord and loadFollowDetail take the same long and string and return the same
     * result type. They differ only in which remote method they call.
     */
    @Override
    public void loadFollowRecord(long pin, String value, DataCallback<ScheduleListResult> callback) {
        remoteSource.loadFollowRecord(pin, value, callback);
    }
 
    @Override
    public void loadFollowDetail(long pin, String value, DataCallback<ScheduleListResult> callback) {
        remoteSource.loadFollowDetail(pin, value, callback);
    }
 
    @Override
    public void searchCustomersAll(String keyword, int page, int pageSize, String se, String supervisorInfo, String placeOfBirth, List<String> alarmTime, List<String> data, List<String> imgCustomerList, DataCallback<List<WorkRecord>> callback) {
        remoteSource.searchCustomersAll(keyword, page, pageSize, se, supervisorInfo, placeOfBirth, alarmTime, data, imgCustomerList, callback);
    }
 
    /**
     * The boxed Boolean is forwarded as is, so a null value reaches the remote source without
     * being unboxed here.
     */
    @Override
    public void loadCustomerOptions(String[] se, String[] keyword, Boolean pageSize, int status, int tableCode, DataCallback<List<CustomerContact2>> callback) {
        remoteSource.loadCustomerOptions(se, keyword, pageSize, status, tableCode, callback);
    }
 
    @Override
    public void loadCustomerSettings(String customerId, DataCallback<CustomerAddress> callback) {
        remoteSource.loadCustomerSettings(customerId, callback);
    }
 
    @Override
    public void loadWorkSummary(DataCallback<ContactSettingEntity> callback) {
        remoteSource.loadWorkSummary(callback);
    }
 
    /**
     * This toggle is sent only to the remote source; the repository does not remember the value.
     */
    @Override
    public void setSyncEnabled(boolean enabled, SimpleCallback callback) {
        remoteSource.setSyncEnabled(enabled, callback);
    }
 
    @Override
    public void loadCustomerConfig(DataCallback<CustomerCreateConfig> callback) {
        remoteSource.loadCustomerConfig(callback);
    }
 
    @Override
    public void loadCustomerTypes(DataCallback<List<CustomerType>> callback) {
        remoteSource.loadCustomerTypes(callback);
    }
 
    @Override
    public void loadCustomerTypesByParent(String fieldName, DataCallback<List<CustomerType>> callback) {
        remoteSource.loadCustomerTypesByParent(fieldName, callback);
    }
 
    /**
     * The list returned through the callback comes from the remote source, not from the list the
     * caller passed in.
     */
    @Override
    public void saveCustomerTypes(List<CustomerType> customerTypes, DataCallback<List<CustomerType>> callback) {
        remoteSource.saveCustomerTypes(customerTypes, callback);
    }
 
    @Override
    public void validateCustomer(String fieldName, String value, DataCallback<Object> callback) {
        remoteSource.validateCustomer(fieldName, value, callback);
    }
 
    @Override
    public void loadCustomerPermission(String deleteType, DataCallback<CustomerPermission> callback) {
        remoteSource.loadCustomerPermission(deleteType, callback);
    }
 
    /**
     * The final modifiers on this and the next two methods' parameters are not needed, since no
     * anonymous class captures them.
     */
    @Override
    public void loadCustomerSchema(final DataCallback<CustomerContactConfig> callback) {
        remoteSource.loadCustomerSchema(callback);
    }
 
    @Override
    public void removeCustomerById(String id, final SimpleCallback callback) {
        remoteSource.removeCustomerById(id, callback);
    }
 
    /**
     * Pages are requested only from the remote source. This differs from loadCustomerSnapshot,
     * which falls back to the second source.
     */
    @Override
    public void loadCustomerPage(String keyword, int customerPage, final int pageSize, final DataCallback<CustomerPage2> callback) {
        remoteSource.loadCustomerPage(keyword, customerPage, pageSize, callback);
    }
}
