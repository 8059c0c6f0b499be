/*
 * Wraps the customer-related HTTP endpoints behind the CustomerService interface. Each method
 * fills a RequestBuilder with form parameters, makes a blocking call through the application's
 * sync HTTP client, and checks the answer in layers: transport success, then the ApiResponse
 * envelope, then the converted payload. It reports the outcome to the caller's callback, either
 * inline or through the HttpCallbacks helpers. Transport failures mostly map to -254 or the HTTP
 * status code, and envelope or payload failures mostly to -256. Several list and detail loaders
 * also save their payload in HttpResponseCache, keyed by URL and the same rebuilt parameters.
 */
package com.talnodex.customer.data.source;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.data.entity.CustomerContactInfo;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.customer.data.entity.CustomerFinance;
import com.talnodex.customer.data.entity.CustomerPsi;
import com.talnodex.customer.data.entity.CustomerType;
import com.talnodex.customer.data.entity.HistoryLog;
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
import com.talnodex.customer.data.entity.CustomerFilter;
import com.talnodex.customer.data.entity.CustomerEmployeeScope;
import com.talnodex.customer.data.entity.CustomerRecord;
import com.talnodex.customer.data.entity.CustomerContactConfig;
import com.talnodex.customer.data.entity.CustomerOptionData;
import com.talnodex.customer.data.entity.CustomOptionValue;
import com.talnodex.customer.data.entity.CustomerFilterOption;
import com.talnodex.customer.data.entity.CustomerPermission;
import com.talnodex.customer.data.entity.CreateCustomerData;
import com.talnodex.customer.data.entity.CustomerAddress;
import com.talnodex.customer.data.type.VisitMethod;
import com.talnodex.customer.data.settings.CustomerSettingsImpl;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.ScheduleDraft;
import com.talnodex.db.entity.RecordList;
import com.talnodex.deprecated._customer.net.entity.CustomColumn;
import com.talnodex.httpcache.HttpResponseCache;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ProductUtils;
import com.talnodex.util.StringUtils;
import com.talnodex.util.response.HttpCallbacks;
import com.talnodex.work.entity.ContactSettingEntity;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-call state besides the two injected URLs, so one instance can serve any number of
 * sequential calls; every request builder and result is local to its method.
 */
public class CustomerRemoteDataSource implements CustomerService {

    /**
     * URL used only by removeCustomer; it is supplied under the qualifier name "del" by the
     * application's injector during construction and stays null if injection never runs.
     */
    @Inject
    @Named("del")
    String delUrl;

    /**
     * URL used only by loadCustomerDetail, both for the request and as the cache key; it is filled
     * by the injector under the qualifier "detail".
     */
    @Inject
    @Named("detail")
    String detailInfoUrl;

    /**
     * Injection must happen here, before any method runs, because removeCustomer and
     * loadCustomerDetail read the injected URLs directly with no null check.
     */
    public CustomerRemoteDataSource() {
        SOSApplication.getInstance().inject(this);
    }

    /**
     * Loads one page of the customer list with an optional extra-code array and filter object. The
     * callback gets the page only after it has been written to the response cache, so a later
     * cached read sees the same data.
     */
    @Override
    public void loadCustomersWithFallback(int pageIndex, int pageSize, int orderType, JSONArray codes, JSONObject jsonObject, final CustomerItemCallback callback) {
        final RequestBuilder builder = new RequestBuilder();
        builder.put("pageIndex", pageIndex);
        builder.put("pageSize", pageSize);
        builder.put("orderType", orderType);
        // The extra codes are sent only when the array has entries; an empty or missing array
        // leaves the key out of the request.
        if (!CollectionUtils.isEmpty(codes)) {
            builder.put("extraCodeArr", codes);
        }
        // A null filter simply omits the customerFilter key; a non-null one is sent as a nested
        // JSON value.
        if (jsonObject != null) {
            builder.put("customerFilter", jsonObject);
        }

        HttpResult<QueryCustomerListResult> result = SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getCustomerListByPageUrl(), builder.buildParams(), QueryCustomerListResult.class);
        // A transport failure passes the raw HTTP status code through to the caller, unlike most
        // methods below, which flatten it to -254.
        if (!result.isSuccess()) {
            callback.onError(result.statusCode, ResourceHelper.getString2(R.string.wangluolianjieshibai));
        } else {
            ApiResponse<QueryCustomerListResult> response = result.data;
            // A missing envelope and an envelope with a failure flag are reported the same way,
            // with -256 and the return_erro string.
            if (response == null) {
                callback.onError(-256, ResourceHelper.getString2(R.string.return_erro));
            } else if (!response.isSuccess()) {
                callback.onError(-256, ResourceHelper.getString2(R.string.return_erro));
            } else {
                QueryCustomerListResult data = response.getConvertedData();
                // A successful envelope whose payload did not convert is still treated as an
                // error, using the wufahuoqushuju string.
                if (data == null) {
                    callback.onError(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
                } else {
                    // buildParams is called a second time on the same builder, so the cache key
                    // carries the same parameters that were sent, for example pageIndex 2,
                    // pageSize 20 and orderType 1.
                    new HttpResponseCache<QueryCustomerListResult>().put(ApiUrls.getCustomerListByPageUrl(), builder.buildParams(), data);
                    callback.onResult(data);
                }
            }
        }
    }


    /**
     * Uses the same paged endpoint as loadCustomersWithFallback, but builds the filter from just
     * the order type and search text, skips caching, and hands the caller only the record list,
     * not the page wrapper.
     */
    @Override
    public void loadCustomerList(String searchText, int pageIndex, int pageSize, int orderType, final DataCallback<List<Customer>> dataCallback) {
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.put("pageIndex", pageIndex);
        requestBuilder.put("pageSize", pageSize);
        // The CustomerFilter object turns the order type and search text into the JSON object that
        // goes under the customerFilter key.
        CustomerFilter customerFilter = new CustomerFilter(orderType);
        customerFilter.setSearchText(searchText);
        requestBuilder.put("customerFilter", customerFilter.toJSONObject());
        HttpResult<QueryCustomerListResult> result = SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getCustomerListByPageUrl(), requestBuilder.buildParams(), QueryCustomerListResult.class);
        if (!result.isSuccess()) {
            dataCallback.onError(result.statusCode, ResourceHelper.getString2(R.string.wangluolianjieshibai));
        } else {
            ApiResponse<QueryCustomerListResult> response = result.data;
            if (response == null) {
                dataCallback.onError(-256, ResourceHelper.getString2(R.string.return_erro));
            } else if (!response.isSuccess()) {
                dataCallback.onError(-256, ResourceHelper.getString2(R.string.return_erro));
            } else {
                QueryCustomerListResult data = response.getConvertedData();
                if (data == null) {
                    dataCallback.onError(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
                } else {
                    dataCallback.onResult(data.getRecords());
                }
            }
        }
    }

    /**
     * Runs a fuzzy search on the customer list with isDetail fixed to "1". The converted page goes
     * to the callback as is, so a successful envelope with no payload gives onResult a null.
     */
    @Override
    public void loadCustomerSummary(int pageIndex, int pageSize, String searchText, final DataCallback<CustomerPage> callback) {
        final RequestBuilder builder = new RequestBuilder();
        builder.put("pageIndex", pageIndex);
        builder.put("pageSize", pageSize);
        builder.put("searchText", searchText);
        builder.put("isDetail", "1");
        HttpResult<CustomerPage> result = SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getCustomerListFuzzilyUrl(), builder.buildParams(),CustomerPage.class);
        if (!result.isSuccess()) {
            callback.onError(-254, ResourceHelper.getString2(R.string.wangluolianjieshibai));
        } else {
            ApiResponse<CustomerPage> response = result.data;
            if (response == null || !response.isSuccess()) {
                callback.onError(-256, ResourceHelper.getString2(R.string.return_erro));
            } else {
                // Unlike the paged loaders above, this method does no null check on the payload
                // and does not cache it.
                callback.onResult(response.getConvertedData());

            }

        }
    }

    /**
     * Fetches the special-focus customer records with no parameters. It both passes the result to
     * the callback and returns it, and it returns null on every failure path after the error
     * callback has fired.
     */
    @Override
    public RecordList loadCachedEntity(DataCallback<RecordList> callback) {
        final RequestBuilder builder = new RequestBuilder();
        HttpResult<RecordList> result = SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getSyncSpecialFocusCustomersUrl(), builder.buildParams(), new TypeToken<RecordList>() {
        });
        if (!result.isSuccess()) {
            callback.onError(-254, ResourceHelper.getString2(R.string.wangluolianjieshibai));
        } else {
            final ApiResponse<RecordList> response = result.data;
            if (response == null || !response.isSuccess()) {
                callback.onError(-256, ResourceHelper.getString2(R.string.return_erro));
            } else {
                RecordList data = response.getConvertedData();
                // A missing payload becomes an empty RecordList, so a successful call never hands
                // the caller a null object.
                if (data == null) {
                    data = new RecordList();
                }
                // Whenever CollectionUtils reports the records empty, a fresh mutable ArrayList is
                // put in their place, so callers can iterate over it or add to it.
                if (CollectionUtils.isEmpty(data.getRecords())) {
                    data.setRecords(new ArrayList<>());
                }
                callback.onResult(data);
                return data;
            }
        }
        // Reached only after onError has already been invoked, so a null return and an error
        // callback always come together.
        return null;
    }

    /**
     * Searches the selectable-customer list by text and page. A null payload or null record list
     * collapses to an empty list, and that empty list is cached too.
     */
    @Override
    public void loadRelatedCustomers(int pageIndex, int pageSize, String searchText, final DataCallback<List<Customer>> callback) {
        final RequestBuilder builder = new RequestBuilder();
        builder.put("pageIndex", pageIndex);
        builder.put("pageSize", pageSize);
        builder.put("searchText", searchText);

        HttpResult<QueryCustomerListResult> response;
        response = SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getSelectCustomerListByPageUrl(), builder.buildParams(), new TypeToken<QueryCustomerListResult>() {
        });
        if (!response.isSuccess()) {
            callback.onError(-254, ResourceHelper.getString2(R.string.wangluolianjieshibai));
        } else {
            ApiResponse<QueryCustomerListResult> apiResponse = response.data;
            if (apiResponse == null || !apiResponse.isSuccess()) {
                callback.onError(-256, ResourceHelper.getString2(R.string.return_erro));
            } else {
                QueryCustomerListResult resultData = apiResponse.getConvertedData();
                // The two null checks turn a missing wrapper or missing records into an empty list
                // rather than an error.
                List<Customer> customers = resultData == null ? null : resultData.getRecords();
                customers = customers == null ? new ArrayList<Customer>() : customers;
                callback.onResult(customers);
                // Here the cache write happens after the callback, so a callback that changes the
                // list changes what gets cached, because the same list object is used for both.
                new HttpResponseCache<List<Customer>>().put(ApiUrls.getSelectCustomerListByPageUrl(), builder.buildParams(), customers);

            }

        }
    }

    /**
     * Asks the latest-view endpoint for recently viewed customers. The first argument goes out
     * under empCode and the second under type, matching the put calls below rather than the
     * parameter names.
     */
    @Override
    public void loadCustomerItem(String markCode, String empCode, final DataCallback<QueryLatestViewCustomerResult> callback) {
        final RequestBuilder builder = new RequestBuilder();
        builder.put("empCode", markCode);
        builder.put("type", empCode);

        HttpResult<QueryLatestViewCustomerResult> result = SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getLatestViewUrl(), builder.buildParams(), QueryLatestViewCustomerResult.class);
        if (!result.isSuccess()) {
            callback.onError(result.statusCode, ResourceHelper.getString2(R.string.wangluolianjieshibai));
        } else {
            ApiResponse<QueryLatestViewCustomerResult> response = result.data;
            if (response == null) {
                callback.onError(-256, ResourceHelper.getString2(R.string.return_erro));
            } else if (!response.isSuccess()) {
                callback.onError(-256, ResourceHelper.getString2(R.string.return_erro));
            } else {
                QueryLatestViewCustomerResult data = response.getConvertedData();
                if (data == null) {
                    callback.onError(-256, ResourceHelper.getString2(R.string.return_erro));
                } else {
                    // On success the payload is cached under the latest-view URL with the same
                    // parameters before the callback runs; a null payload reports return_erro
                    // instead.
                    new HttpResponseCache<QueryLatestViewCustomerResult>().put(ApiUrls.getLatestViewUrl(), builder.buildParams(), data);
                    callback.onResult(data);
                }
            }
        }

    }

    /**
     * Convenience form of loadNearbyCustomersFiltered with every optional filter null, so only
     * position, radius, paging and type reach the server.
     */
    @Override
    public void loadNearbyCustomers(double longitude, double latitude, float dis, int pageIndex, int pageSize, int type, DataCallback<QueryNearCustomersByPOIResult> callback) {


        loadNearbyCustomersFiltered(longitude, latitude, dis, pageIndex, pageSize, type,
                null, null, null, null, null, callback);

    }

    /**
     * Searches for customers near a point. The coordinates, distance, paging and type are always
     * sent, while each text filter is added only when it is non-empty. The misspelled qureyTime
     * parameter is sent under the key queryTime.
     */
    public void loadNearbyCustomersFiltered(double longitude, double latitude, float dis,
                                            int pageIndex, int pageSize, int type,
                                            String customerLevelCode, String dateType, String qureyTime,
                                            String deptCode, String fromPage,
                                            DataCallback<QueryNearCustomersByPOIResult> callback) {

        final RequestBuilder builder = new RequestBuilder();
        builder.put("lon", longitude);
        builder.put("lat", latitude);
        builder.put("dis", dis);
        builder.put("pageIndex", pageIndex);
        builder.put("pageSize", pageSize);
        builder.put("type", type);

        // TextUtils.isEmpty treats both null and "" as absent, so the caller can pass either to
        // skip a filter.
        if (!TextUtils.isEmpty(customerLevelCode)) {
            builder.put("customerLevelCode", customerLevelCode);
        }
        if (!TextUtils.isEmpty(dateType)) {
            builder.put("dateType", dateType);
        }
        if (!TextUtils.isEmpty(qureyTime)) {
            builder.put("queryTime", qureyTime);
        }
        if (!TextUtils.isEmpty(deptCode)) {
            builder.put("deptCode", deptCode);
        }
        if (!TextUtils.isEmpty(fromPage)) {
            builder.put("fromPage", fromPage);
        }

        HttpResult<QueryNearCustomersByPOIResult> result = SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getNearCustomersByPoiUrl(), builder.buildParams(), QueryNearCustomersByPOIResult.class);

        if (!result.isSuccess()) {
            callback.onError(result.statusCode, ResourceHelper.getString2(R.string.wangluolianjieshibai));
        } else {
            ApiResponse<QueryNearCustomersByPOIResult> response = result.data;
            if (response == null) {
                callback.onError(-256, ResourceHelper.getString2(R.string.return_erro));
            } else if (!response.isSuccess()) {
                // On business failures this method passes on the server's own description, which
                // may be null or empty, rather than a local resource string.
                callback.onError(-256, response.getDesc());
            } else {
                QueryNearCustomersByPOIResult data = response.getConvertedData();
                if (data == null) {
                    callback.onError(-256, response.getDesc());
                } else {
                    callback.onResult(data);
                }
            }
        }
    }

    /**
     * Looks up customers by code and passes the converted list through without replacing null, so
     * a successful call can still give onResult a null list.
     */
    @Override
    public void loadCustomersByKeyword(String customerCode, final DataCallback<List<Customer>> callback) {
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.put("customerCode", customerCode);
        HttpResult<List<Customer>> result = SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getCustomerByCodeUrl(), requestBuilder.buildParams(), new TypeToken<List<Customer>>() {
        });
        if (!result.isSuccess()) {
            callback.onError(-254, ResourceHelper.getString2(R.string.wangluolianjieshibai));
        } else {
            final ApiResponse<List<Customer>> response = result.data;
            if (response == null || !response.isSuccess()) {
                callback.onError(-256, ResourceHelper.getString2(R.string.return_erro));
            } else {
                // There is no cache write here, and no fallback to an empty list.
                callback.onResult(response.getConvertedData());
            }
        }

    }

    /**
     * Fetches the follow-up employees of one customer. A successful envelope with no payload
     * becomes an empty list, so onResult never receives null.
     */
    @Override
    public void loadCustomerTags(String customerCode, final DataCallback<List<CustomerEmployeeScope>> callback) {
        HttpResult<List<CustomerEmployeeScope>> result;
        RequestBuilder builder = new RequestBuilder();
        builder.put("customerCode", customerCode);

        result = SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getFollowEmpUrl(), builder.buildParams(), new TypeToken<List<CustomerEmployeeScope>>() {
        });
        if (!result.isSuccess()) {
            callback.onError(-254, ResourceHelper.getString2(R.string.wangluolianjieshibai));
        } else {

            ApiResponse<List<CustomerEmployeeScope>> response = result.data;
            if (response == null || !response.isSuccess()) {
                callback.onError(-256, ResourceHelper.getString2(R.string.return_erro));
            } else {
                List<CustomerEmployeeScope> data = response.getConvertedData();
                // This fallback gives callers a non-null list to iterate over on every success
                // path.
                data = data == null ? new ArrayList<CustomerEmployeeScope>() : data;
                callback.onResult(data);
            }
        }
    }

    /**
     * Loads contact information for several customers in one call by joining the codes into a
     * single customerCode value.
     */
    @Override
    public void loadCustomerStats(List<String> codes, final DataCallback<List<CustomerContactInfo>> dataCallback) {
        final RequestBuilder builder = new RequestBuilder();
        // StringUtils.join builds the single string the endpoint expects; the separator is
        // whatever that helper uses, so two codes such as A1 and B2 travel in one parameter.
        builder.put("customerCode", StringUtils.join(codes));
        HttpResult<List<CustomerContactInfo>> result = SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getContactUrl(), builder.buildParams(), new TypeToken<List<CustomerContactInfo>>() {
        });
        if (!result.isSuccess()) {
            dataCallback.onError(-254, ResourceHelper.getString2(R.string.wangluolianjieshibai));
        } else {
            ApiResponse<List<CustomerContactInfo>> response = result.data;
            if (response == null) {
                dataCallback.onError(-256, ResourceHelper.getString2(R.string.return_erro));
            } else if (!response.isSuccess()) {
                // On business failure the server description is passed on, while a missing
                // envelope falls back to return_erro.
                dataCallback.onError(-256, response.getDesc());
            } else {
                dataCallback.onResult(response.getConvertedData());
            }
        }
    }

    /**
     * Loads a page of customer contacts with an optional name search and sort. A null payload
     * becomes an empty list, which is then both delivered and cached.
     */
    @Override
    public void loadCustomerRecords(String name, int pageIndex, int pageSize, String sortColumn, String sortWay, final DataCallback<List<CustomerContact2>> callback) {
        final RequestBuilder builder = new RequestBuilder();
        if (!TextUtils.isEmpty(name)) {
            builder.put("searchName", name);
        }
        // Paging keys are sent only for a page index of at least 1 and a positive size; for
        // example pageIndex 0 or pageSize 0 drops both keys, and the server then applies its own
        // paging.
        if (pageIndex >= 1 && pageSize > 0) {
            builder.put("pageIndex", pageIndex);
            builder.put("pageSize", pageSize);
        }
        if (!TextUtils.isEmpty(sortColumn)) {
            builder.put("orderField", sortColumn);
        }
        if (!TextUtils.isEmpty(sortWay)) {
            builder.put("orderType", sortWay);
        }

        HttpResult<List<CustomerContact2>> response;

        response = SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getContactByPageUrl(), builder.buildParams(), new TypeToken<List<CustomerContact2>>() {
        });

        if (!response.isSuccess()) {
            callback.onError(-254, ResourceHelper.getString2(R.string.wangluolianjieshibai));

        } else {
            ApiResponse<List<CustomerContact2>> apiResponse = response.data;
            if (apiResponse == null || !apiResponse.isSuccess()) {
                callback.onError(-256, ResourceHelper.getString2(R.string.return_erro));
            } else {
                List<CustomerContact2> contacts = apiResponse.getConvertedData();
                contacts = contacts == null ? new ArrayList<CustomerContact2>() : contacts;
                callback.onResult(contacts);
                // The cache entry is written after the callback, keyed by the contact-page URL and
                // the same filter and sort parameters.
                new HttpResponseCache<List<CustomerContact2>>().put(ApiUrls.getContactByPageUrl(), builder.buildParams(), contacts);
            }
        }
    }

    /**
     * Sends a new position for a customer. The coordinates are sent as decimal strings and the two
     * text descriptions are merged into one locDesc value.
     */
    @Override
    public void loadCustomerLocation(String code, double lat, double lon, String locDesc, String address, final DataCallback<UpdateCustomerPoiResult> dataCallback) {
        HttpResult<UpdateCustomerPoiResult> result;

        RequestBuilder builder = new RequestBuilder();
        builder.put("customerCode", code);
        builder.put("latitude", String.valueOf(lat));
        builder.put("longitude", String.valueOf(lon));
        // The two parts are joined with " | "; for example "North gate" and "12 Main Road" become
        // "North gate | 12 Main Road". Under Java string concatenation a null part shows up as the
        // text null.
        builder.put("locDesc", locDesc + " | " + address);
        result = SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getUpdateCustomerPoiUrl(), builder.buildParams(), UpdateCustomerPoiResult.class);
        if (!result.isSuccess()) {
            dataCallback.onError(-254, ResourceHelper.getString2(R.string.wangluolianjieshibai));
        } else {
            ApiResponse<UpdateCustomerPoiResult> response = result.data;
            if (response == null || !response.isSuccess()) {
                dataCallback.onError(-256, ResourceHelper.getString2(R.string.return_erro));
            } else {
                dataCallback.onResult(response.getConvertedData());
            }
        }


    }


    /**
     * Fetches the current user's authority over one customer. The authority object goes to the
     * callback even if the payload converted to null.
     */
    @Override
    public void loadCustomerInfo(String code, final DataCallback<CustomerAuthority> dataCallback) {
        final RequestBuilder builder = new RequestBuilder();
        builder.put("customerCode", code);
        HttpResult<CustomerAuthority> result = SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getAuthorityOfCustomerUrl(), builder.buildParams(), CustomerAuthority.class);
        if (!result.isSuccess()) {
            dataCallback.onError(-254, ResourceHelper.getString2(R.string.wangluolianjieshibai));
        } else {
            ApiResponse<CustomerAuthority> response = result.data;
            if (response == null) {
                dataCallback.onError(-256, ResourceHelper.getString2(R.string.return_erro));
            } else if (!response.isSuccess()) {
                // Server-side rejections carry the envelope description to the caller instead of a
                // local string.
                dataCallback.onError(-256, response.getDesc());
            } else {
                CustomerAuthority customerAuthority = response.getConvertedData();
                dataCallback.onResult(customerAuthority);
            }
        }
    }

    /**
     * Batch form of loadCustomerInfo. It sends all codes as one JSON array and unwraps the
     * authority list from the Authorities container, treating a null container or a null list as
     * an error.
     */
    @Override
    public void loadCustomerInfoList(List<String> codes, final DataCallback<List<CustomerAuthority>> dataCallback) {
        // An empty or null list is rejected with an IllegalArgumentException before any network
        // work, so callers must check for empty input first; the callback is not invoked in that
        // case.
        if (CollectionUtils.isEmpty(codes)) {
            throw new IllegalArgumentException("customerCodes can not be empty");
        }
        final RequestBuilder builder = new RequestBuilder();
        // The list becomes a JSONArray, so three codes go out as a single customerCodes array
        // value with three entries, not as three separate parameters.
        builder.put("customerCodes", new JSONArray(codes));
        HttpResult<CustomerAuthority.Authorities> result = SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getAuthorityOfCustomersUrl(), builder.buildParams(), new TypeToken<CustomerAuthority.Authorities>() {
        });
        if (result == null) {
            dataCallback.onError(-254, ResourceHelper.getString2(R.string.wangluolianjieshibai));
        } else {
            if (!result.isSuccess()) {
                dataCallback.onError(-254, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            } else {
                ApiResponse<CustomerAuthority.Authorities> response = result.data;
                if (response == null) {
                    dataCallback.onError(-256, ResourceHelper.getString2(R.string.return_erro));
                } else if (!response.isSuccess()) {
                    dataCallback.onError(-256, response.getDesc());
                } else {
                    CustomerAuthority.Authorities customerAuthorities = response.getConvertedData();
                    // Each of the two null levels, the container and then its list, reports -256
                    // with the server description; only a non-null list reaches onResult.
                    if (customerAuthorities == null) {
                        dataCallback.onError(-256, response.getDesc());
                    } else {
                        List<CustomerAuthority> data = customerAuthorities.getAuthoritys();
                        if (data == null) {
                            dataCallback.onError(-256, response.getDesc());
                        } else {
                            dataCallback.onResult(data);
                        }
                    }
                }
            }
        }
    }


    /**
     * load customer information
     *
     * @param code     customer code
     * @param callback callback
     */
    @Override
    public void loadCustomerDetail(final String code, final DataCallback<CustomerDetail> callback) {
        // The detail request is sent to the injected detailInfoUrl, so the constructor's injection
        // must have run.
        final RequestBuilder builder = new RequestBuilder();
        builder.put("customerCode", code);


        // The payload is read as a CustomerDetail whose custom columns arrive as a JSON string
        // that is parsed below.
        HttpResult<CustomerDetail> result = SOSApplication.getInstance().getSyncHttpClient().request(detailInfoUrl, builder.buildParams(), CustomerDetail.class);

        // A null HttpResult is reported with return_erro, while a transport failure passes the
        // status code with the maosiwangluoduankaile string.
        if (result == null) {
            callback.onError(-256, ResourceHelper.getString2(R.string.return_erro));
        } else {
            if (!result.isSuccess()) {
                callback.onError(result.statusCode, ResourceHelper.getString2(R.string.maosiwangluoduankaile));
            } else {


                ApiResponse<CustomerDetail> response = result.data;
                if (response == null) {
                    callback.onError(-256, ResourceHelper.getString2(R.string.return_erro));
                } else {
                    String desc = response.getDesc();
                    if (!response.isSuccess()) {
                        callback.onError(-256, desc);
                    } else {
                        CustomerDetail customerDetail = response.getConvertedData();
                        if (customerDetail == null) {
                            callback.onError(-256, desc);
                        } else {
                            // Gson parses the custom-column JSON string into a typed list and
                            // stores it back on the detail, so callers and the cache both see the
                            // parsed columns. A null string yields a null list under Gson's rules.
                            Gson gson = new Gson();
                            String customer = customerDetail.getCustomColumnsString();
                            customerDetail.setCustomColumns((List<CustomColumn>) gson.fromJson(customer, new TypeToken<List<CustomColumn>>() {
                            }.getType()));
                            // The cache write happens after the columns are parsed and before the
                            // callback, keyed by detailInfoUrl and the same customerCode
                            // parameter.
                            new HttpResponseCache<CustomerDetail>().put(detailInfoUrl, builder.buildParams(), customerDetail);
                            callback.onResult(customerDetail);
                        }
                    }
                }
            }

        }
    }

    @Override
    public void loadCustomerContacts(String code, final DataCallback<List<ScheduleDraft>> dataCallback) {
        dataCallback.onError(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

    /**
     * Deletes customers whose codes are packed into one customerCodes string, and sends the
     * request to the injected delUrl. onDone is used for success and onError for every failure.
     */
    @Override
    public void removeCustomer(final String codes, final SimpleCallback callback) {
        final RequestBuilder builder = new RequestBuilder();
        builder.put("customerCodes", codes);


        HttpResult<JsonElement> result = SOSApplication.getInstance().getSyncHttpClient().request(delUrl, builder.buildParams(), JsonElement.class);

        // Only the transport-level success is tested here; the envelope outcome is examined
        // inside.
        if (result.isSuccess()) {
            ApiResponse<JsonElement> apiResponse = result.data;
            if (apiResponse == null || !apiResponse.isSuccess()) {
                // Any exception thrown while reading the failure envelope lands in the catch. This
                // includes a null envelope, or a payload without an exceptionDesc field, and every
                // such case falls back to -256 with return_erro.
                try {
                    if ("1001".equals(apiResponse.result)) {
                        callback.onError(1001, apiResponse.desc);
                    } else {
                        // For result codes other than 1001, the error text is taken from the
                        // exceptionDesc member of the converted JSON payload, so the payload must
                        // be a JSON object holding that string.
                        callback.onError(-256, apiResponse.getConvertedData().getAsJsonObject().get("exceptionDesc").getAsString());
                    }
                } catch (Exception e) {
                    callback.onError(-256, ResourceHelper.getString2(R.string.return_erro));
                }
            } else {
                callback.onDone();
            }

        } else {
            callback.onError(-254, ResourceHelper.getString2(R.string.wangluolianjieshibai));
        }
    }

    /**
     * Sends one code together with a joined employee list, and reports only success or a generic
     * error; the response body is not read beyond the envelope flag.
     */
    @Override
    public void removeCustomers(String code, List<String> codes, final SimpleCallback callback) {
        final RequestBuilder builder = new RequestBuilder();
        builder.put("code", code);
        // StringUtils.join merges the list into the single employee parameter.
        builder.put("employee", StringUtils.join(codes));

        HttpResult<JsonElement> result = SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getCustomerEditPageUrlUnused(), builder.buildParams(), JsonElement.class);
        if (result.isSuccess()) {
            ApiResponse<JsonElement> apiResponse = result.data;
            if (apiResponse == null || !apiResponse.isSuccess()) {
                callback.onError(-256, ResourceHelper.getString2(R.string.return_erro));
            } else {
                callback.onDone();
            }
        } else {
            callback.onError(-254, ResourceHelper.getString2(R.string.wangluolianjieshibai));
        }
    }

    /**
     * Pins or unpins a customer, and reports onDone on a successful envelope or a generic error
     * otherwise.
     */
    @Override
    public void setCustomerFlag(String code, boolean isTop, final SimpleCallback callback) {
        final RequestBuilder builder = new RequestBuilder();
        builder.put("customerCode", code);
        // The boolean is sent as the strings "1" for true and "0" for false.
        builder.put("isTop", isTop ? "1" : "0");
        

        HttpResult<JsonElement> result = SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getSetTopCustomerUrl(), builder.buildParams(), JsonElement.class);
        if (result.isSuccess()) {
            ApiResponse<JsonElement> apiResponse = result.data;
            if (apiResponse == null || !apiResponse.isSuccess()) {
                callback.onError(-256, ResourceHelper.getString2(R.string.return_erro));
            } else {
                callback.onDone();

            }
        } else {
            callback.onError(-254, ResourceHelper.getString2(R.string.wangluolianjieshibai));
        }
    }

    /**
     * Loads one page of customers for a given employee. A null payload is reported as
     * wufahuoqushuju; on success the page is cached under the by-employee URL before the callback.
     */
    @Override
    public void loadCustomerSnapshot(int pageIndex, int pageSize, String employeeCode, final DataCallback<QueryCustomerListResult> callback) {
        final RequestBuilder builder = new RequestBuilder();
        builder.put("pageIndex", pageIndex);
        builder.put("pageSize", pageSize);
        builder.put("employeeCode", employeeCode);


        HttpResult<QueryCustomerListResult> result = SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getCustomerListByEmployeeUrl(), builder.buildParams(), QueryCustomerListResult.class);
        if (result.isSuccess()) {
            ApiResponse<QueryCustomerListResult> apiResponse = result.data;
            if (apiResponse == null || !apiResponse.isSuccess()) {
                callback.onError(-256, ResourceHelper.getString2(R.string.return_erro));
            } else {

                QueryCustomerListResult data = apiResponse.getConvertedData();
                if (data == null) {
                    callback.onError(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
                } else {
                    // The cache key includes employeeCode together with the paging values, so
                    // pages for different employees are stored separately.
                    new HttpResponseCache<QueryCustomerListResult>().put(ApiUrls.getCustomerListByEmployeeUrl(), builder.buildParams(), data);
                    callback.onResult(data);
                }
            }
        } else {
            callback.onError(-254, ResourceHelper.getString2(R.string.wangluolianjieshibai));
        }
    }

    /**
     * Loads one contact's detail by its id. Every error carries the HTTP status code from the
     * result, not a fixed negative value.
     */
    @Override
    public void loadCustomerById(String code, final DataCallback<CustomerContactDetail> callback) {
        RequestBuilder builder = new RequestBuilder();
        builder.put("contactId", code);
        // needSourceType is always sent as "1" alongside the contact id.
        builder.put("needSourceType", "1");


        HttpResult<CustomerContactDetail> result = SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getContactDetailUrl(), builder.buildParams(), CustomerContactDetail.class);
        if (result == null) {
            callback.onError(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
        } else {
            int statusCode = result.statusCode;
            if (!result.isSuccess()) {
                callback.onError(statusCode, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            } else {
                ApiResponse<CustomerContactDetail> apiResponse = result.data;
                if (apiResponse == null) {
                    callback.onError(statusCode, ResourceHelper.getString2(R.string.wangluolianjieshibai));
                } else {
                    String message = apiResponse.getDesc();
                    // An empty server description is replaced by the wangluolianjieshibai string,
                    // so business failures and a null payload always come with a non-empty
                    // message.
                    message = TextUtils.isEmpty(message) ? ResourceHelper.getString2(R.string.wangluolianjieshibai) : message;
                    if (!apiResponse.isSuccess()) {
                        callback.onError(statusCode, message);
                    } else {

                        CustomerContactDetail detail = apiResponse.getConvertedData();
                        if (detail == null) {
                            callback.onError(statusCode, message);
                        } else {
                            callback.onResult(detail);
                        }
                    }
                }
            }
        }
    }

    /**
     * Posts a customer code and an employee-code string and ignores any payload; the callback
     * receives the fixed text "success" when the envelope reports success.
     */
    @Override
    public void loadCustomerField(String customerCode, String employeeCodes, final DataCallback<String> callback) {
        final RequestBuilder builder = new RequestBuilder();
        builder.put("customerCode", customerCode);
        builder.put("employeeCodes", employeeCodes);

        HttpResult<String> result = SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getShareCustomerUrlUnused(), builder.buildParams(), new TypeToken<String>() {
        });
        if (result.isSuccess()) {
            ApiResponse<String> response = result.data;
            if (response == null || !response.isSuccess()) {
                callback.onError(-256, ResourceHelper.getString2(R.string.return_erro));
            } else {
                // The literal string stands in for the response data, so callers should treat any
                // onResult here as a plain success signal.
                callback.onResult("success");
            }
        } else {
            callback.onError(-254, ResourceHelper.getString2(R.string.wangluolianjieshibai));
        }

    }

    /**
     * Fetches distribution options. Each filter is added only when it is non-empty, and the flag
     * value isNewCustomerDistribution is always sent.
     */
    @Override
    public void loadCustomerFilterOptions(String customerLevelCode, String dateType, String queryTime, String deptCode, String fromPage, final DataCallback<List<CustomerFilterOption>> callback) {
        RequestBuilder builder = new RequestBuilder();
        if (!TextUtils.isEmpty(customerLevelCode)) {
            builder.put("customerLevelCode", customerLevelCode);
        }
        if (!TextUtils.isEmpty(dateType)) {
            builder.put("dateType", dateType);
        }
        if (!TextUtils.isEmpty(queryTime)) {
            builder.put("queryTime", queryTime);
        }
        if (!TextUtils.isEmpty(deptCode)) {
            builder.put("deptCode", deptCode);
        }
        if (!TextUtils.isEmpty(fromPage)) {
            builder.put("fromPage", fromPage);
        }
        // This flag is sent unconditionally by all four distribution loaders in this class.
        builder.put("flag", "isNewCustomerDistribution");


        HttpResult<List<CustomerFilterOption>> result = SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getCustomerDistributionUrlUnused(), builder.buildParams(), new TypeToken<List<CustomerFilterOption>>() {
        });
        if (result.isSuccess()) {
            ApiResponse<List<CustomerFilterOption>> apiResponse = result.data;
            // A missing envelope, a failure flag and a null payload are merged into one -256
            // return_erro error, so onResult only ever sees a non-null list.
            if (apiResponse == null || !apiResponse.isSuccess() || apiResponse.getConvertedData() == null) {
                callback.onError(-256, ResourceHelper.getString2(R.string.return_erro));
            } else {
                callback.onResult(apiResponse.getConvertedData());
            }
        } else {
            callback.onError(-254, ResourceHelper.getString2(R.string.wangluolianjieshibai));
        }
    }

    /**
     * Same request shape and error handling as loadCustomerFilterOptions, but sent to the by-date
     * distribution endpoint.
     */
    @Override
    public void loadCustomerFilterValues(String customerLevelCode, String dateType, String queryTime, String deptCode, String fromPage, final DataCallback<List<CustomerFilterOption>> callback) {

        RequestBuilder builder = new RequestBuilder();
        if (!TextUtils.isEmpty(customerLevelCode)) {
            builder.put("customerLevelCode", customerLevelCode);
        }
        if (!TextUtils.isEmpty(dateType)) {
            builder.put("dateType", dateType);
        }
        if (!TextUtils.isEmpty(queryTime)) {
            builder.put("queryTime", queryTime);
        }
        if (!TextUtils.isEmpty(deptCode)) {
            builder.put("deptCode", deptCode);
        }
        if (!TextUtils.isEmpty(fromPage)) {
            builder.put("fromPage", fromPage);
        }
        builder.put("flag", "isNewCustomerDistribution");


        HttpResult<List<CustomerFilterOption>> result = SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getCustomerDistributionByDateUrlUnused(), builder.buildParams(), new TypeToken<List<CustomerFilterOption>>() {
        });
        if (result.isSuccess()) {
            ApiResponse<List<CustomerFilterOption>> apiResponse = result.data;
            if (apiResponse == null || !apiResponse.isSuccess() || apiResponse.getConvertedData() == null) {
                callback.onError(-256, ResourceHelper.getString2(R.string.return_erro));
            } else {
                callback.onResult(apiResponse.getConvertedData());
            }
        } else {
            callback.onError(-254, ResourceHelper.getString2(R.string.wangluolianjieshibai));
        }

    }

    /**
     * Adds an optional province to the standard distribution filters and queries the by-province
     * endpoint; an empty province is left out.
     */
    @Override
    public void loadCustomerFilterItems(String province, String customerLevelCode, String dateType, String queryTime, String deptCode, String fromPage, final DataCallback<List<CustomerFilterOption>> callback) {
        RequestBuilder builder = new RequestBuilder();
        if (!TextUtils.isEmpty(province)) {
            builder.put("province", province);
        }
        if (!TextUtils.isEmpty(customerLevelCode)) {
            builder.put("customerLevelCode", customerLevelCode);
        }
        if (!TextUtils.isEmpty(dateType)) {
            builder.put("dateType", dateType);
        }
        if (!TextUtils.isEmpty(queryTime)) {
            builder.put("queryTime", queryTime);
        }
        if (!TextUtils.isEmpty(deptCode)) {
            builder.put("deptCode", deptCode);
        }
        if (!TextUtils.isEmpty(fromPage)) {
            builder.put("fromPage", fromPage);
        }
        builder.put("flag", "isNewCustomerDistribution");

        HttpResult<List<CustomerFilterOption>> result = SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getCustomerDistributionByProvinceUrlUnused(), builder.buildParams(), new TypeToken<List<CustomerFilterOption>>() {
        });
        if (result.isSuccess()) {
            ApiResponse<List<CustomerFilterOption>> apiResponse = result.data;
            if (apiResponse == null || !apiResponse.isSuccess() || apiResponse.getConvertedData() == null) {
                callback.onError(-256, ResourceHelper.getString2(R.string.return_erro));
            } else {
                callback.onResult(apiResponse.getConvertedData());
            }
        } else {
            callback.onError(-254, ResourceHelper.getString2(R.string.wangluolianjieshibai));
        }
    }

    /**
     * The most detailed of the distribution loaders, with both city and province optional; both
     * are left out when empty, and the by-city endpoint is queried.
     */
    @Override
    public void loadCustomerFilterResults(String province, String city, String customerLevelCode, String dateType, String queryTime, String deptCode, String fromPage, final DataCallback<List<CustomerFilterOption>> callback) {
        RequestBuilder builder = new RequestBuilder();
        if (!TextUtils.isEmpty(city)) {
            builder.put("city", city);
        }
        if (!TextUtils.isEmpty(province)) {
            builder.put("province", province);
        }
        if (!TextUtils.isEmpty(customerLevelCode)) {
            builder.put("customerLevelCode", customerLevelCode);
        }
        if (!TextUtils.isEmpty(dateType)) {
            builder.put("dateType", dateType);
        }
        if (!TextUtils.isEmpty(queryTime)) {
            builder.put("queryTime", queryTime);
        }
        if (!TextUtils.isEmpty(deptCode)) {
            builder.put("deptCode", deptCode);
        }
        if (!TextUtils.isEmpty(fromPage)) {
            builder.put("fromPage", fromPage);
        }
        builder.put("flag", "isNewCustomerDistribution");


        HttpResult<List<CustomerFilterOption>> result = SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getCustomerDistributionByCityUrlUnused(), builder.buildParams(), new TypeToken<List<CustomerFilterOption>>() {
        });
        if (result.isSuccess()) {
            ApiResponse<List<CustomerFilterOption>> apiResponse = result.data;
            if (apiResponse == null || !apiResponse.isSuccess() || apiResponse.getConvertedData() == null) {
                callback.onError(-256, ResourceHelper.getString2(R.string.return_erro));
            } else {
                callback.onResult(apiResponse.getConvertedData());
            }
        } else {
            callback.onError(-254, ResourceHelper.getString2(R.string.wangluolianjieshibai));
        }
    }

    /**
     * Changes a customer's share type. Unlike most methods, it reads the envelope before checking
     * transport success, so the server description can appear in the error even when the transport
     * flag is false.
     */
    @Override
    public void updateCustomerStatus(String customerCode, int shareType, final SimpleCallback callback) {
        RequestBuilder builder = RequestBuilder.create();
        builder.put("customerCode", customerCode);
        builder.put("shareType", shareType);

        HttpResult<JsonElement> result = SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getModifyCustomerShareTypeUrl(), builder.buildParams(), JsonElement.class);

        // A null result and a null envelope both report -256 with wangluolianjieshibai.
        if (result == null) {
            callback.onError(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
        } else {
            ApiResponse<JsonElement> apiResponse = result.data;
            if (apiResponse == null) {
                callback.onError(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            } else {
                String message = apiResponse.getDesc();
                message = TextUtils.isEmpty(message) ? ResourceHelper.getString2(R.string.wangluolianjieshibai) : message;
                // Success is decided by the transport flag alone; the envelope's own success flag
                // is not consulted before onDone.
                if (!result.isSuccess()) {
                    callback.onError(-256, message);
                } else {
                    callback.onDone();
                }
            }
        }
    }


    /**
     * Loads one page of a customer's history log. Like updateCustomerStatus, it checks the
     * envelope for null first and then decides success from the transport flag.
     */
    @Override
    public void loadCustomerHistory(String customerCode, int pageSize, int pageIndex, final DataCallback<List<HistoryLog>> dataCallback) {
        RequestBuilder builder = RequestBuilder.create();
        // Paging values are sent as strings; for example pageSize 20 becomes "20". The put calls
        // are chained on the builder.
        builder.put("pageSize", pageSize + "").put("pageIndex", pageIndex + "").put("customerCode", customerCode);


        HttpResult<List<HistoryLog>> result = SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getCustomerHistoryLogsUrl(), builder.buildParams(), new TypeToken<List<HistoryLog>>() {
        });

        if (result == null) {
            dataCallback.onError(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
        } else {

            ApiResponse<List<HistoryLog>> apiResponse = result.data;
            if (apiResponse == null) {
                dataCallback.onError(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            } else {
                String message = apiResponse.getDesc();
                message = TextUtils.isEmpty(message) ? ResourceHelper.getString2(R.string.wangluolianjieshibai) : message;
                // A transport failure reports -256 with the envelope description, which falls back
                // to wangluolianjieshibai when empty.
                if (!result.isSuccess()) {
                    dataCallback.onError(-256, message);
                } else {

                    List<HistoryLog> historyLogs = apiResponse.getConvertedData();
                    // The converted list is passed through even if it is null.
                    dataCallback.onResult(historyLogs);
                }
            }
        }
    }


    /**
     * Adds a follow-up entry for a customer. The entry's title, content, type code and an empty
     * photo array are nested as one JSON object under extend, and the outcome is delegated to
     * HttpCallbacks.handleJson.
     */
    @Override
    public void updateCustomerPart(String customerCode, VisitMethod type, String title, String content, final SimpleCallback callback) {
        RequestBuilder builder = RequestBuilder.create();
        JSONObject extend = new JSONObject();

        // A JSONException here is only printed, and the request still goes out with whichever
        // fields were set before the failure.
        try {
            extend.put("title", title);
            extend.put("content", content);
            extend.put("type", type.getCode());
            extend.put("photo", new JSONArray());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The extend object travels as a nested JSON value next to the flat customerCode
        // parameter.
        builder.put("customerCode", customerCode).put("extend", extend);


        HttpResult<JsonElement> result = SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getFollowAddUrl(), builder.buildParams(), JsonElement.class);

        if (result == null) {
            callback.onError(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
        } else {
            // Only a null result is handled locally; transport, envelope and payload checks are
            // left to HttpCallbacks.handleJson.
            HttpCallbacks.handleJson(result, callback);
        }
    }


    /**
     * Creates a customer from many optional fields. Most go through putIfNotNull so absent values
     * are left out; the outcome reaches a CustomerEntityCallback, with a special path for result
     * code -10.
     */
    @Override
    public void saveCustomer(String name, String customerType, String address, String lat, String lon, String locDesc,
                             String province, String city, String country, String templateId, String contactTemplateId,
                             JsonObject configurationJSON, List<CustomColumn> customColumns, String contacts,
                             String shareType, String industry, String deptCode, CustomerPsi psiInfo,
                             CustomerFinance financemodel,
                             String billPeriodId,
                             int prompt, int useCustomizePrompt, final CustomerEntityCallback customerCallback) {
        RequestBuilder builder = new RequestBuilder();
        builder.put("customerName", name);
        builder.putIfNotNull("custLevelCode", customerType);
        builder.putIfNotNull("address", address);
        builder.putIfNotNull("latitude", lat);
        builder.putIfNotNull("longitude", lon);
        builder.putIfNotNull("locDesc", locDesc);

        builder.putIfNotNull("province", province);
        builder.putIfNotNull("city", city);
        builder.putIfNotNull("country", country);

        builder.putIfNotNull("templateId", templateId);
        builder.putIfNotNull("contactTemplateId", contactTemplateId);
        builder.putIfNotNull("configurationJSON", configurationJSON);
        // Gson turns a null list into the text null, so this key, and the two JSON-serialised keys
        // below, are sent even when the input is null.
        builder.putIfNotNull("customerCusOptions", new Gson().toJson(customColumns));
        builder.putIfNotNull("contactJsonArrayStr", contacts);

        // putIfNotNull returns the builder, which lets these four fields be chained; the psi and
        // finance objects are serialised to JSON strings first.
        builder.putIfNotNull("deptCode", deptCode)
                .putIfNotNull("psiInfo", new Gson().toJson(psiInfo))
                .putIfNotNull("finance", new Gson().toJson(financemodel))
                .putIfNotNull("billPeriodId", billPeriodId);


        builder.put("prompt", prompt);
        builder.put("useCustomizePrompt", useCustomizePrompt);

        // shareType and industry are only sent when ProductUtils reports a CRM product; otherwise
        // they are dropped even when set.
        if (ProductUtils.isCrmProduct()) {
            builder.putIfNotNull("shareType", shareType);
            builder.putIfNotNull("industry", industry);
        }

        System.out.println();


        HttpResult<CreateCustomerData> result = SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getAddCustomerPzUrl(), builder.buildParams(), new TypeToken<CreateCustomerData>() {
        });

        if (result == null) {
            customerCallback.onError(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
        } else {
            if (!result.isSuccess()) {
                customerCallback.onError(-254, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            } else {
                ApiResponse<CreateCustomerData> apiResponse = result.data;
                if (apiResponse == null) {
                    customerCallback.onError(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
                } else {
                    String message = apiResponse.getDesc();
                    // An empty description falls back to caozuoshibai, so the message passed to
                    // either callback path is never empty.
                    message = TextUtils.isEmpty(message) ? ResourceHelper.getString2(R.string.caozuoshibai) : message;
                    if (!apiResponse.isSuccess()) {
                        // Result code -10 is sent to onResult together with the message string
                        // instead of onError, so the callback must tell this case apart from
                        // created data; any other failure code reports -252.
                        if ("-10".equals(apiResponse.getResultCode())) {
                            customerCallback.onResult(message);
                        }else {
                            customerCallback.onError(-252, message);
                        }
                    } else {
                        // On success the converted creation data is passed through, possibly null.
                        CreateCustomerData customerData = apiResponse.getConvertedData();
                        customerCallback.onResult(customerData);
                    }
                }
            }
        }
    }


    /**
     * Edits an existing customer using put for every field rather than putIfNotNull, so each key
     * is sent in every call; the -10 and -252 handling mirrors saveCustomer.
     */
    @Override
    public void updateCustomer(String code, String name, String customerType, String address, String lat, String lon, String locDesc,
                               String province, String city, String country, String templateId,
                               JsonObject configurationJSON, List<CustomColumn> customColumns,
                               String shareType, String industry, String deptCode, CustomerPsi psiInfo, CustomerFinance finance,
                               String billPeriodId,
                               int prompt, int useCustomizePrompt, final IdCallback callback) {
        RequestBuilder builder = RequestBuilder.create();

        // The chain sends identity, address, position, template, level, department, serialized psi
        // and finance data, bill period and prompt settings in one request.
        builder.put("customerCode", code).put("customerName", name)
                .put("address", address).put("province", province)
                .put("city", city).put("country", country)
                .put("latitude", lat).put("longitude", lon)
                .put("locDesc", locDesc)
                .put("configurationJSON", configurationJSON)
                .put("customerCusOptions", new Gson().toJson(customColumns))
                .put("templateId", templateId).put("custLevelCode", customerType)
                .put("deptCode", deptCode)
                .put("psiInfo", new Gson().toJson(psiInfo))
                .put("finance", new Gson().toJson(finance))
                .put("billPeriodId", billPeriodId)
                .put("prompt", prompt).put("useCustomizePrompt", useCustomizePrompt);
        // As in saveCustomer, the CRM-only fields are added just for CRM products.
        if (ProductUtils.isCrmProduct()) {
            builder.put("shareType", shareType).put("industry", industry);
        }


        HttpResult<JsonElement> result = SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getEditCustomerUrl(), builder.buildParams(), new TypeToken<JsonElement>() {
        });

        if (result == null) {
            callback.onError(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
        } else {
            if (!result.isSuccess()) {
                callback.onError(-254, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            } else {
                ApiResponse<JsonElement> apiResponse = result.data;
                if (apiResponse == null) {
                    callback.onError(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
                } else {
                    String message = apiResponse.getDesc();
                    message = TextUtils.isEmpty(message) ? ResourceHelper.getString2(R.string.caozuoshibai) : message;
                    if (!apiResponse.isSuccess()) {
                        // Result code -10 goes to the IdCallback's onResult with the message;
                        // onDone is used for plain success.
                        if ("-10".equals(apiResponse.getResultCode())) {
                            callback.onResult(message);
                        } else {
                            callback.onError(-252, message);
                        }
                    } else {
                        callback.onDone();

                    }
                }
            }
        }
    }


    @Override
    public void loadCustomerGroups(final DataCallback<List<CustomerRecord>> callback) {
        callback.onError(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
    }

    @Override
    public void saveCustomerGroups(List<CustomerRecord> customerFields, final SimpleCallback callback) {
        callback.onError(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
    }


    /**
     * Loads one page of a customer's work records. Optional text filters go through putString and
     * the list filters are joined into strings. Success is judged by whether the payload
     * converted, not by the envelope flag.
     */
    @Override
    public void searchCustomers(String code, int pageIndex, int pageSize,
                                   String timeType, String startTime, String endTime,
                                   List<String> types, List<String> tags, List<String> regions,
                                   boolean includePlugin, final DataCallback<List<WorkRecord>> callback) {
        RequestBuilder builder = RequestBuilder.create();

        builder.put("customerCode", code);
        builder.put("pageIndex", pageIndex);
        builder.put("pageSize", pageSize);

        // putString is used for the optional time-range values; how it treats null or empty values
        // is decided by RequestBuilder.
        builder.putString("timeType", timeType);
        builder.putString("startTime", startTime);
        builder.putString("endTime", endTime);

        // Each list is joined into one string, so the types, employee tags and department codes
        // each travel as a single parameter.
        builder.putString("type", StringUtils.join(types));
        builder.putString("empCode", StringUtils.join(tags));
        builder.putString("deptCode", StringUtils.join(regions));
        // The boolean is sent as 1 for true and 0 for false.
        builder.put("includePluginData", includePlugin ? 1 : 0);


        HttpResult<List<WorkRecord>> result = SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getCustomerWorkProgressUrl(), builder.buildParams(), new TypeToken<List<WorkRecord>>() {
        });

        if (result == null) {
            callback.onError(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
        } else {
            if (!result.isSuccess()) {
                callback.onError(result.statusCode, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            } else {
                ApiResponse<List<WorkRecord>> apiResponse = result.data;
                if (apiResponse == null) {
                    callback.onError(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
                } else {
                    String message = apiResponse.getDesc();
                    message = TextUtils.isEmpty(message) ? ResourceHelper.getString2(R.string.wangluolianjieshibai) : message;
                    // Only a null list counts as failure here; a failing envelope that still has
                    // data is delivered as a result.
                    List<WorkRecord> records = apiResponse.getConvertedData();
                    if (records == null) {
                        callback.onError(-256, message);
                    } else {
                        callback.onResult(records);
                    }
                }
            }
        }
    }

    /**
     * Loads the custom option fields of a template, asking for all of them with allFields "1", and
     * passes on only the options list from the wrapper.
     */
    @Override
    public void loadCustomerRelations(String templateId, final DataCallback<List<CustomOptionValue>> callback) {
        RequestBuilder builder = RequestBuilder.create();
        builder.put("templateId", templateId);
        builder.put("allFields", "1");


        HttpResult<CustomerOptionData> result = SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getCustomOptionsUrl(), builder.buildParams(), CustomerOptionData.class);

        if (result == null) {
            callback.onError(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
        } else {
            if (!result.isSuccess()) {
                callback.onError(result.statusCode, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            } else {
                ApiResponse<CustomerOptionData> apiResponse = result.data;
                if (apiResponse == null) {
                    callback.onError(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
                } else {
                    String message = apiResponse.getDesc();
                    message = TextUtils.isEmpty(message) ? ResourceHelper.getString2(R.string.wangluolianjieshibai) : message;
                    // On a failing envelope the generic wangluolianjieshibai string is used and
                    // the server description is ignored, while a null payload does use the
                    // description.
                    if (!apiResponse.isSuccess()) {
                        callback.onError(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
                    } else {

                        CustomerOptionData data = apiResponse.getConvertedData();
                        if (data == null) {
                            callback.onError(-256, message);
                        } else {
                            // The wrapper's option list is delivered as is, possibly null.
                            callback.onResult(data.getCustomOptions());
                        }
                    }
                }
            }
        }
    }


    /**
     * Posts a contact together with its template, contact JSON and customer code to the
     * contact-repeat endpoint with actionType fixed to "4", and reports onDone on envelope
     * success.
     */
    @Override
    public void transferCustomer(String contactId, String templateId, String contactJosnArrayBase64Str, String customerCode, final SimpleCallback callback) {
        RequestBuilder builder = RequestBuilder.create();

        builder.put("contactId", contactId);
        builder.put("templateId", templateId);
        builder.put("contactJson", contactJosnArrayBase64Str);
        // The action type is a fixed string; the same endpoint also serves loadWorkSummary with no
        // parameters.
        builder.put("actionType", "4");
        builder.put("customerCode", customerCode);


        HttpResult<JsonElement> result = SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getContactRepeatUrl(), builder.buildParams(), JsonElement.class);
        if (result == null) {
            callback.onError(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
        } else {
            int statusCode = result.statusCode;
            if (!result.isSuccess()) {
                callback.onError(statusCode, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            } else {
                ApiResponse<JsonElement> apiResponse = result.data;
                if (apiResponse == null) {
                    callback.onError(statusCode, ResourceHelper.getString2(R.string.wangluolianjieshibai));
                } else {
                    String message = apiResponse.getDesc();
                    message = TextUtils.isEmpty(message) ? ResourceHelper.getString2(R.string.wangluolianjieshibai) : message;
                    if (!apiResponse.isSuccess()) {
                        callback.onError(statusCode, message);
                    } else {
                        callback.onDone();
                    }
                }
            }
        }
    }

    /**
     * Loads the current schedule for a contact code. The time filter is included only when a
     * positive millisecond value is given; errors carry the HTTP status code.
     */
    @Override
    public void loadFollowRecord(long selectedTime, String courtesey, final DataCallback<ScheduleListResult> callback) {
        RequestBuilder builder = RequestBuilder.create();
        // A zero or negative time, for example 0, omits sysDate, so the server uses its own
        // default date.
        if (selectedTime > 0) {
            builder.put("sysDate", selectedTime);
        }
        builder.put("contactCode", courtesey);

        HttpResult<ScheduleListResult> result = SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getCurrentScheduleByCustUrl(), builder.buildParams(), ScheduleListResult.class);
        if (result == null) {
            callback.onError(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
        } else {
            int statusCode = result.statusCode;
            if (!result.isSuccess()) {
                callback.onError(statusCode, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            } else {
                ApiResponse<ScheduleListResult> apiResponse = result.data;
                if (apiResponse == null) {
                    callback.onError(statusCode, ResourceHelper.getString2(R.string.wangluolianjieshibai));
                } else {
                    String message = apiResponse.getDesc();
                    message = TextUtils.isEmpty(message) ? ResourceHelper.getString2(R.string.wangluolianjieshibai) : message;
                    if (!apiResponse.isSuccess()) {
                        callback.onError(statusCode, message);
                    } else {
                        ScheduleListResult scheduleListResult = apiResponse.getConvertedData();
                        if (scheduleListResult == null) {
                            callback.onError(statusCode, message);
                        } else {
                            callback.onResult(scheduleListResult);
                        }
                    }
                }
            }
        }

    }

    /**
     * Same shape as loadFollowRecord but queries the find-by-contact endpoint; both deliver a
     * non-null ScheduleListResult on success.
     */
    @Override
    public void loadFollowDetail(long selectedTime, String contactCode, final DataCallback<ScheduleListResult> callback) {
        RequestBuilder builder = RequestBuilder.create();
        if (selectedTime > 0) {
            builder.put("sysDate", selectedTime);
        }
        builder.put("contactCode", contactCode);

        HttpResult<ScheduleListResult> result = SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getFindByCustContactUrl(), builder.buildParams(), ScheduleListResult.class);
        if (result == null) {
            callback.onError(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
        } else {
            int statusCode = result.statusCode;
            if (!result.isSuccess()) {
                callback.onError(statusCode, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            } else {
                ApiResponse<ScheduleListResult> apiResponse = result.data;
                if (apiResponse == null) {
                    callback.onError(statusCode, ResourceHelper.getString2(R.string.wangluolianjieshibai));
                } else {
                    String message = apiResponse.getDesc();
                    message = TextUtils.isEmpty(message) ? ResourceHelper.getString2(R.string.wangluolianjieshibai) : message;
                    if (!apiResponse.isSuccess()) {
                        callback.onError(statusCode, message);
                    } else {
                        ScheduleListResult scheduleListResult = apiResponse.getConvertedData();
                        if (scheduleListResult == null) {
                            callback.onError(statusCode, message);
                        } else {
                            callback.onResult(scheduleListResult);
                        }
                    }
                }
            }
        }
    }

    /**
     * Contact-level counterpart of searchCustomers. It keys on contactCode, has no plugin flag,
     * and checks the envelope flag before checking the payload.
     */
    @Override
    public void searchCustomersAll(String contactCode, int pageIndex, int pageSize,
                                  String timeType, String startTime, String endTime,
                                  List<String> types, List<String> tags, List<String> regions,
                                  final DataCallback<List<WorkRecord>> callback) {
        RequestBuilder builder = RequestBuilder.create();

        builder.put("contactCode", contactCode);
        builder.put("pageIndex", pageIndex);
        builder.put("pageSize", pageSize);

        builder.putString("timeType", timeType);
        builder.putString("startTime", startTime);
        builder.putString("endTime", endTime);

        builder.putString("type", StringUtils.join(types));
        builder.putString("empCode", StringUtils.join(tags));
        builder.putString("deptCode", StringUtils.join(regions));


        HttpResult<List<WorkRecord>> result = SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getCustContactWorkProgressUrl(), builder.buildParams(), new TypeToken<List<WorkRecord>>() {
        });

        if (result == null) {
            callback.onError(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
        } else {
            int statusCode = result.statusCode;
            if (!result.isSuccess()) {
                callback.onError(statusCode, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            } else {
                ApiResponse<List<WorkRecord>> apiResponse = result.data;
                if (apiResponse == null) {
                    callback.onError(statusCode, ResourceHelper.getString2(R.string.wangluolianjieshibai));
                } else {
                    String message = apiResponse.getDesc();
                    message = TextUtils.isEmpty(message) ? ResourceHelper.getString2(R.string.wangluolianjieshibai) : message;
                    if (!apiResponse.isSuccess()) {
                        callback.onError(statusCode, message);
                    } else {
                        List<WorkRecord> records = apiResponse.getConvertedData();
                        if (records == null) {
                            callback.onError(statusCode, message);
                        } else {
                            callback.onResult(records);
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads contacts for customers or departments with an e-mail filter. Each code array is
     * limited to 300 entries and sent as a JSON array, and errors carry the HTTP status code.
     */
    @Override
    public void loadCustomerOptions(String[] cusCodeArray, String[] deptCodeArray, Boolean emailType, int pageSize, int pageIndex, @NonNull final DataCallback<List<CustomerContact2>> callback) {

        final RequestBuilder builder = RequestBuilder.create();
        // Arrays over 300 entries raise IllegalArgumentException before any request and without
        // calling the callback; exactly 300 is accepted.
        if (!CollectionUtils.isEmpty(cusCodeArray)) {
            if (cusCodeArray.length > 300) {
                throw new IllegalArgumentException("长度不要超过300个客户");
            }
            JSONArray cusCodeJsonArray = new JSONArray();

            for (String code : cusCodeArray) {
                cusCodeJsonArray.put(code);
            }
            builder.put("cusCodeArray", cusCodeJsonArray);
        }
        if (!CollectionUtils.isEmpty(deptCodeArray)) {
            if (deptCodeArray.length > 300) {
                throw new IllegalArgumentException("长度不要超过300个部门");
            }
            JSONArray deptCodeJsonArray = new JSONArray();

            for (String code : deptCodeArray) {
                deptCodeJsonArray.put(code);
            }
            builder.put("deptCodeArray", deptCodeJsonArray);
        }
        // The nullable Boolean maps to three values: true sends "1", false sends "2" and null
        // sends "3".
        if (emailType != null) {
            builder.put("emailType", emailType ? "1" : "2");
        } else {
            builder.put("emailType", "3");
        }
        builder.put("pageSize", pageSize);
        builder.put("pageIndex", pageIndex);


        HttpResult<List<CustomerContact2>> result = SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getCustomerContactsForPcUrl(), builder.buildParams(), new TypeToken<List<CustomerContact2>>() {
        });
        if (result == null) {
            callback.onError(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
        } else {
            int statusCode = result.statusCode;
            if (!result.isSuccess()) {
                callback.onError(statusCode, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            } else {
                ApiResponse<List<CustomerContact2>> apiResponse = result.data;
                if (apiResponse == null) {
                    callback.onError(statusCode, ResourceHelper.getString2(R.string.wangluolianjieshibai));
                } else {
                    String message = apiResponse.getDesc();
                    message = TextUtils.isEmpty(message) ? ResourceHelper.getString2(R.string.wangluolianjieshibai) : message;
                    if (!apiResponse.isSuccess()) {
                        callback.onError(statusCode, message);
                    } else {
                        List<CustomerContact2> contactInfo2List = apiResponse.getConvertedData();
                        // A null contact list is an error with the server description or its
                        // fallback, so onResult always receives a list.
                        if (contactInfo2List == null) {
                            callback.onError(statusCode, message);
                        } else {
                            callback.onResult(contactInfo2List);
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads a customer's address record by custCode. The envelope's success flag is not checked; a
     * non-null payload is delivered and a null one becomes an error.
     */
    @Override
    public void loadCustomerSettings(String code, final DataCallback<CustomerAddress> callback) {
        RequestBuilder builder = RequestBuilder.create();
        builder.put("custCode", code);
        HttpResult<CustomerAddress> result = SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getCustomerAddressUrl(), builder.buildParams(), CustomerAddress.class);
        if (result == null) {
            callback.onError(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
        } else {
            if (!result.isSuccess()) {
                callback.onError(result.statusCode, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            } else {
                ApiResponse<CustomerAddress> apiResponse = result.data;
                if (apiResponse == null) {
                    callback.onError(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
                } else {
                    String message = apiResponse.getDesc();
                    message = TextUtils.isEmpty(message) ? ResourceHelper.getString2(R.string.wangluolianjieshibai) : message;
                    // The message fallback only matters for the null-payload path, which reports
                    // -256.
                    CustomerAddress address = apiResponse.getConvertedData();
                    if (address == null) {
                        callback.onError(-256, message);
                    } else {
                        callback.onResult(address);
                    }
                }

            }
        }
    }

    /**
     * Reads the contact-repeat setting with no parameters and leaves all result handling to
     * HttpCallbacks.handleObject.
     */
    @Override
    public void loadWorkSummary(final DataCallback<ContactSettingEntity> callback) {
        RequestBuilder builder = RequestBuilder.create();
        HttpCallbacks.handleObject(SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getContactRepeatUrl(), builder.buildParams(),
                ContactSettingEntity.class), callback);
    }


    /**
     * Writes the repeat setting as "1" or "0", and the JSON response is checked by
     * HttpCallbacks.handleJson.
     */
    @Override
    public void setSyncEnabled(boolean repeat, final SimpleCallback callback) {
        RequestBuilder builder = RequestBuilder.create();
        builder.put("repeat", repeat ? "1" : "0");
        HttpCallbacks.handleJson(SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.setContactRepeatUrl(), builder.buildParams(), JsonElement.class), callback);

    }


    /**
     * Asks the config service for four settings at once and folds the JSON answer into a
     * CustomerCreateConfig of required-field flags. Each flag is true only when its value is the
     * string "1".
     */
    @Override
    public void loadCustomerConfig(final DataCallback<CustomerCreateConfig> callback) {
        RequestBuilder builder = RequestBuilder.create();
        JSONArray jsonArray = new JSONArray();

        // Each query object names a product scope, the tenant from the current user's enterprise
        // code, a global user scope and one key; the four keys are read back from the answer
        // below.
        JSONObject json0 = new JSONObject();
        try {
            json0.put("productScope", "TALNODEX-HQT");
            json0.put("tenantScope", UserInfo.getUserInfo().getEntCode());
            json0.put("userScope", "GLOBAL");
            json0.put("key", "isNeed");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonArray.put(json0);


        JSONObject json1 = new JSONObject();
        try {
            json1.put("productScope", "GLOBAL");
            json1.put("tenantScope", UserInfo.getUserInfo().getEntCode());
            json1.put("userScope", "GLOBAL");
            json1.put("key", "GLOBAL_CUST_ADDRESS_SET");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonArray.put(json1);

        JSONObject json2 = new JSONObject();
        try {
            json2.put("productScope", "GLOBAL");
            json2.put("tenantScope", UserInfo.getUserInfo().getEntCode());
            json2.put("userScope", "GLOBAL");
            json2.put("key", "GLOBAL_PSI_INFO_SET");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonArray.put(json2);


        JSONObject json3 = new JSONObject();
        try {
            json3.put("productScope", "GLOBAL");
            json3.put("tenantScope", UserInfo.getUserInfo().getEntCode());
            json3.put("userScope", "GLOBAL");
            json3.put("key", "GLOBAL_PSI_FINANCE_SET");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonArray.put(json3);


        // All four queries travel as one JSON array under config, so one round trip fetches every
        // setting.
        builder.put("config", jsonArray);
        // The anonymous callback converts the raw JsonElement; failures reported by handleObject
        // are forwarded unchanged through onFailure.
        HttpCallbacks.handleObject(SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getConfigListByKeysUrl(), builder.buildParams(), JsonElement.class), new DataCallback<JsonElement>() {
            @Override
            public void onSuccess(JsonElement suit) {
                CustomerCreateConfig config = new CustomerCreateConfig();
                try {
                    JSONObject jsonObject = new JSONObject(suit.toString());

                    // The isNeed value sets whether a customer level is required; any value other
                    // than "1" makes it false.
                    if (jsonObject.has("isNeed")) {
                        String value = jsonObject.getString("isNeed");
                        config.setNeedCustomerLevel("1".equals(value));
                    }
                    // The address-set block may also carry psi and finance flags, so the same
                    // setters are called here first and can be overwritten by the two blocks that
                    // follow.
                    if (jsonObject.has("GLOBAL_CUST_ADDRESS_SET")) {
                        JSONObject valueJsonObject = jsonObject.getJSONObject("GLOBAL_CUST_ADDRESS_SET");
                        if (null != valueJsonObject) {
                            if (valueJsonObject.has("inputAddressRequired")) {
                                String value = valueJsonObject.getString("inputAddressRequired");
                                config.setNeedNoteAddress("1".equals(value));
                            }
                            if (valueJsonObject.has("mapLocatedRequired")) {
                                String value = valueJsonObject.getString("mapLocatedRequired");
                                config.setNeedMapLocation("1".equals(value));
                            }
                            if (valueJsonObject.has("proviceSelectRequired")) {
                                String value = valueJsonObject.getString("proviceSelectRequired");
                                config.setNeedAddress("1".equals(value));
                            }

                            if (valueJsonObject.has("areaCodePathSelectRequired")) {
                                String value = valueJsonObject.getString("areaCodePathSelectRequired");
                                config.setNeedPsiSaleArea("1".equals(value));
                            }
                            if (valueJsonObject.has("wareHouseIdSelectRequired")) {
                                String value = valueJsonObject.getString("wareHouseIdSelectRequired");
                                config.setNeedPsiDefaultWarehouse("1".equals(value));
                            }
                            if (valueJsonObject.has("noticePhoneInputRequired")) {
                                String value = valueJsonObject.getString("noticePhoneInputRequired");
                                config.setNeedPsiSmsNotifyPhone("1".equals(value));
                            }
                            if (valueJsonObject.has("invoiceTitleInputRequired")) {
                                String value = valueJsonObject.getString("invoiceTitleInputRequired");
                                config.setNeedPsiFapiaotaitou("1".equals(value));
                            }
                            if (valueJsonObject.has("taxpayerNumberInputRequired")) {
                                String value = valueJsonObject.getString("taxpayerNumberInputRequired");
                                config.setNeedPsiNashuirenshibiehao("1".equals(value));
                            }
                            if (valueJsonObject.has("psiAddressInputRequired")) {
                                String value = valueJsonObject.getString("psiAddressInputRequired");
                                config.setNeedPsiDizhi("1".equals(value));
                            }
                            if (valueJsonObject.has("psiTelephoneInputRequired")) {
                                String value = valueJsonObject.getString("psiTelephoneInputRequired");
                                config.setNeedPsiDianhua("1".equals(value));
                            }
                            if (valueJsonObject.has("depositNameInputRequired")) {
                                String value = valueJsonObject.getString("depositNameInputRequired");
                                config.setNeedPsiKaihumingcheng("1".equals(value));
                            }
                            if (valueJsonObject.has("depositBankInputRequired")) {
                                String value = valueJsonObject.getString("depositBankInputRequired");
                                config.setNeedPsiKaihuyinhang("1".equals(value));
                            }
                            if (valueJsonObject.has("bankAccountInputRequired")) {
                                String value = valueJsonObject.getString("bankAccountInputRequired");
                                config.setNeedPsiYinhangzhanghao("1".equals(value));
                            }
                        }
                    }

                    // Processed after the address set, so its three psi flags win; for example
                    // wareHouseIdSelectRequired "1" in the address set and "0" here leaves the
                    // warehouse flag false.
                    if (jsonObject.has("GLOBAL_PSI_INFO_SET")) {

                        JSONObject valueJsonObject = jsonObject.getJSONObject("GLOBAL_PSI_INFO_SET");

                        if (valueJsonObject.has("areaCodePathSelectRequired")) {
                            String value = valueJsonObject.getString("areaCodePathSelectRequired");
                            config.setNeedPsiSaleArea("1".equals(value));
                        }
                        if (valueJsonObject.has("wareHouseIdSelectRequired")) {
                            String value = valueJsonObject.getString("wareHouseIdSelectRequired");
                            config.setNeedPsiDefaultWarehouse("1".equals(value));
                        }
                        if (valueJsonObject.has("noticePhoneInputRequired")) {
                            String value = valueJsonObject.getString("noticePhoneInputRequired");
                            config.setNeedPsiSmsNotifyPhone("1".equals(value));
                        }


                    }
                    // Processed last, so its seven finance-related flags override any values set
                    // from the address block.
                    if (jsonObject.has("GLOBAL_PSI_FINANCE_SET")) {

                        JSONObject valueJsonObject = jsonObject.getJSONObject("GLOBAL_PSI_FINANCE_SET");

                        if (valueJsonObject.has("invoiceTitleInputRequired")) {
                            String value = valueJsonObject.getString("invoiceTitleInputRequired");
                            config.setNeedPsiFapiaotaitou("1".equals(value));
                        }
                        if (valueJsonObject.has("taxpayerNumberInputRequired")) {
                            String value = valueJsonObject.getString("taxpayerNumberInputRequired");
                            config.setNeedPsiNashuirenshibiehao("1".equals(value));
                        }
                        if (valueJsonObject.has("psiAddressInputRequired")) {
                            String value = valueJsonObject.getString("psiAddressInputRequired");
                            config.setNeedPsiDizhi("1".equals(value));
                        }
                        if (valueJsonObject.has("psiTelephoneInputRequired")) {
                            String value = valueJsonObject.getString("psiTelephoneInputRequired");
                            config.setNeedPsiDianhua("1".equals(value));
                        }
                        if (valueJsonObject.has("depositNameInputRequired")) {
                            String value = valueJsonObject.getString("depositNameInputRequired");
                            config.setNeedPsiKaihumingcheng("1".equals(value));
                        }
                        if (valueJsonObject.has("depositBankInputRequired")) {
                            String value = valueJsonObject.getString("depositBankInputRequired");
                            config.setNeedPsiKaihuyinhang("1".equals(value));
                        }
                        if (valueJsonObject.has("bankAccountInputRequired")) {
                            String value = valueJsonObject.getString("bankAccountInputRequired");
                            config.setNeedPsiYinhangzhanghao("1".equals(value));
                        }
                    }

                } catch (JSONException e) {
                    // A JSONException stops parsing midway, but the config keeps the flags set up
                    // to that point.
                    e.printStackTrace();
                }
                // Called after the try block, so the caller gets a config even when parsing was
                // only partial; flags never set keep CustomerCreateConfig's defaults.
                callback.onResult(config);
            }

            // Transport or envelope errors from handleObject are passed through with the original
            // code and message.
            @Override
            public void onFailure(int errCode, String errMsg) {
                callback.onError(errCode, errMsg);
            }
        });
    }

    /**
     * Fetches the customer level list with no parameters, parsed as a list of CustomerType by
     * handleObject.
     */
    @Override
    public void loadCustomerTypes(final DataCallback<List<CustomerType>> callback) {
        RequestBuilder builder = new RequestBuilder();

        HttpCallbacks.handleObject(SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getQueryCustomerLevelsUrl(), builder.buildParams(),
                new TypeToken<List<CustomerType>>() {
                }), callback);
    }

    /**
     * Sends a one-element array holding the given code under the delete key to the level-operation
     * endpoint and returns the resulting level list.
     */
    @Override
    public void loadCustomerTypesByParent(String code, final DataCallback<List<CustomerType>> callback) {

        RequestBuilder builder = RequestBuilder.create();
        JSONArray array = new JSONArray();
        JSONObject obj = new JSONObject();
        try {
            obj.put("code", code);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        array.put(obj);
        // The key name delete and the array shape are what the operation endpoint reads;
        // saveCustomerTypes uses the same endpoint with add and update arrays.
        builder.put("delete", array);
        HttpCallbacks.handleObject(SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getOperationCustomerLevelsUrl(), builder.buildParams(), new TypeToken<List<CustomerType>>() {
        }), callback);
    }

    /**
     * Splits the edited level list into entries to add and entries to update, numbering them in
     * list order, and sends both arrays plus the isNeed setting to the level-operation endpoint.
     */
    @Override
    public void saveCustomerTypes(List<CustomerType> customerTypes, final DataCallback<List<CustomerType>> callback) {
        JSONArray upArray = new JSONArray();
        JSONArray addArray = new JSONArray();

        try {
            int i = 0;
            for (CustomerType type : customerTypes) {

                // Levels with an empty name are skipped completely and do not use up an order
                // number.
                if (TextUtils.isEmpty(type.getName())) {
                    continue;
                }

                // A level with no code is new and goes into the add array; one with a code goes
                // into the update array with that code. For example [A with code c1, unnamed, B
                // without code] gives A orderNo 0 under update and B orderNo 1 under add.
                if (TextUtils.isEmpty(type.getCode())) {

                    JSONObject col = new JSONObject();
                    col.put("name", type.getName());
                    col.put("orderNo", i);
                    col.put("discount", type.getDiscount());
                    col.put("prompt", type.getPrompt());
                    addArray.put(col);

                } else {
                    JSONObject colJsonObj = new JSONObject();
                    colJsonObj.put("code", type.getCode());
                    colJsonObj.put("name", type.getName());
                    colJsonObj.put("discount", type.getDiscount());
                    colJsonObj.put("orderNo", i);
                    colJsonObj.put("prompt", type.getPrompt());
                    upArray.put(colJsonObj);
                }
                // The counter rises only for levels that were kept, so order numbers stay
                // consecutive across both arrays.
                i++;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The isNeed value comes from local customer settings as "1" or "0", not from the edited
        // list.
        String needLevel = CustomerSettingsImpl.getInstance().isNeedCustomerLevelOnNewCustomer() ? "1" : "0";
        RequestBuilder builder = RequestBuilder.create();
        // Both arrays are always sent, even when empty, together with isNeed in the same request.
        builder.put("isNeed", needLevel).put("add", addArray).put("update", upArray);


        HttpCallbacks.handleObject(SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getOperationCustomerLevelsUrl(), builder.buildParams(),
                new TypeToken<List<CustomerType>>() {
                }), callback);
    }

    /**
     * Sends a customer code and bill period to the bill-period update endpoint and hands the
     * untyped result to handleObject.
     */
    @Override
    public void validateCustomer(String customerCode, String billPeriodId, final DataCallback<Object> callback) {
        RequestBuilder builder = RequestBuilder.create();
        builder.put("customerCode", customerCode);
        builder.put("billPeriodId", billPeriodId);
        HttpCallbacks.handleObject(SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getUpdateCustomerBillPeriodUrl(), builder.buildParams(),
                new TypeToken<Object>() {
                }), callback);
    }

    /**
     * Loads the permission or area information for one customer and leaves all checks to
     * handleObject.
     */
    @Override
    public void loadCustomerPermission(String customerCode, final DataCallback<CustomerPermission> callback) {
        RequestBuilder builder = RequestBuilder.create();
        builder.put("customerCode", customerCode);
        HttpCallbacks.handleObject(SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getCustomerAreaUrl(), builder.buildParams(), new TypeToken<CustomerPermission>() {
                }),
                callback);
    }

    /**
     * Reads the contact required-field configuration with no parameters.
     */
    @Override
    public void loadCustomerSchema(final DataCallback<CustomerContactConfig> callback) {
        RequestBuilder builder = RequestBuilder.create();
        HttpCallbacks.handleObject(SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getContactRequiredUrl(), builder.buildParams(),
                CustomerContactConfig.class), callback);
    }

    /**
     * Despite its name, the method posts the given string under the required key to the
     * contact-required endpoint and lets handleJson report the outcome.
     */
    @Override
    public void removeCustomerById(String string, final SimpleCallback callback) {
        RequestBuilder builder = RequestBuilder.create();
        builder.put("required", string);
        HttpCallbacks.handleJson(SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.setContactRequiredUrl(), builder.buildParams(), JsonElement.class), callback);
    }

    /**
     * Looks up contacts by phone with page number and size. The parameters are built in one chain,
     * and the request goes straight to handleObject as a CustomerPage2.
     */
    @Override
    public void loadCustomerPage(String phone, int pageNum, int pageSize, DataCallback<CustomerPage2> callback) {
        RequestParams params = new RequestBuilder()
                .put("phone", phone)
                .put("pageNum", pageNum)
                .put("pageSize", pageSize)
                .buildParams();
        HttpCallbacks.handleObject(SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getContactByPhoneUrl(), params, CustomerPage2.class), callback);
    }
}
