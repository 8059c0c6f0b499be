/*
 * Fetches customers for the current map level on the IO executor, turns the response into display
 * beans held in fields, and announces completion through an EventBus CustomerRefreshEvent. Street
 * level asks for customers near the address point and fills the street list. District, city,
 * province and country levels ask for per-area counts and fill the district list. Callers then
 * read the results through the getters, which return the live lists that the next response clears
 * and refills. The failure callbacks post nothing, so no refresh event follows a failed request.
 */
package com.talnodex.report.map.customer;

import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.customer.data.entity.CustomerFilterOption;
import com.talnodex.customer.data.entity.Customer;
import com.talnodex.customer.data.entity.QueryNearCustomersByPOIResult;
import com.talnodex.customer.data.source.CustomerRemoteDataSource;
import com.talnodex.deprecated._customer.bean.BriefCustomerInfo;
import com.talnodex.deprecated._customer.bean.CityCustomerCount;
import com.talnodex.deprecated._customer.bean.CustomerRefreshEvent;
import com.talnodex.ResourceHelper;
import com.talnodex.lib_map.AreaLevel;
import com.talnodex.lib_map.coord.CoordinateType;
import com.talnodex.lib_map.entity.Address;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.CoordinateUtil;
import com.talnodex.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class CustomerMapLoader {

    private CustomerRemoteDataSource remoteDataSource = new CustomerRemoteDataSource();

    /**
     * Results of the most recent response, written by the request callbacks and read through the
     * getters. Each handler clears its own list before filling it.
     */
    private List<CityCustomerCount> districtList = new ArrayList<>();
    private List<BriefCustomerInfo> streetList = new ArrayList<>();
    /**
     * Customers without a position from the latest response. Both handlers reset this to zero
     * before doing anything else.
     */
    private int noPositionTotal;


    /**
     * The five filter strings pass unchanged to every request. The address supplies the point at
     * street level, province and city at district level, province at city level, and nothing at
     * province and country level. A level outside these five starts no request.
     */
    public void loadCustomers(final AreaLevel level, final Address address, final String input, final String type, final String level_param, final String byLife, final String tag) {
        ThreadPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (level == AreaLevel.STREET) {
                    // The address point is converted from GCJ-02 to WGS-84 before the nearby
                    // query. Note that longitude is passed before latitude.
                    MapPoint mapPoint = CoordinateUtil.gcj02ToWgs84(address.getMapPoint().getLatitude(), address.getMapPoint().getLongitude());
                    remoteDataSource.loadNearbyCustomersFiltered(mapPoint.getLongitude(), mapPoint.getLatitude(), 10,
                            1, 50, 1, input, type, level_param, byLife, tag, new DataCallback<QueryNearCustomersByPOIResult>() {
                                @Override
                                public void onSuccess(QueryNearCustomersByPOIResult data) {
                                    onStreetResult(data);
                                }

                                @Override
                                public void onFailure(int errorCode, String message) {

                                }
                            });
                } else if (level == AreaLevel.DISTRICT) {
                    remoteDataSource.loadCustomerFilterResults(address.getProvince(), address.getCity(), input, type, level_param, byLife, tag, new DataCallback<List<CustomerFilterOption>>() {
                        @Override
                        public void onSuccess(List<CustomerFilterOption> data) {
                            // The input string is passed along and stored as each area's
                            // levelCode.
                            onDistrictResult(data, input);
                        }

                        @Override
                        public void onFailure(int errorCode, String message) {

                        }
                    });
                } else if (level == AreaLevel.CITY) {
                    remoteDataSource.loadCustomerFilterItems(address.getProvince(), input, type, level_param, byLife, tag, new DataCallback<List<CustomerFilterOption>>() {
                        @Override
                        public void onSuccess(List<CustomerFilterOption> data) {
                            onDistrictResult(data, input);
                        }

                        @Override
                        public void onFailure(int errorCode, String message) {

                        }
                    });
                } else if (level == AreaLevel.PROVINCE) {
                    remoteDataSource.loadCustomerFilterValues(input, type, level_param, byLife, tag, new DataCallback<List<CustomerFilterOption>>() {
                        @Override
                        public void onSuccess(List<CustomerFilterOption> data) {
                            onDistrictResult(data, input);
                        }

                        @Override
                        public void onFailure(int errorCode, String message) {

                        }
                    });
                } else if (level == AreaLevel.COUNTRY) {
                    remoteDataSource.loadCustomerFilterOptions(input, type, level_param, byLife, tag, new DataCallback<List<CustomerFilterOption>>() {
                        @Override
                        public void onSuccess(List<CustomerFilterOption> data) {
                            onDistrictResult(data, input);
                        }

                        @Override
                        public void onFailure(int errorCode, String message) {

                        }
                    });
                }
            }
        });
    }

    private void onStreetResult(QueryNearCustomersByPOIResult result) {
        // The list and the count are reset before the null check. A missing result therefore still
        // leaves an empty street list and a zero count, and still posts the refresh event.
        streetList.clear();
        this.noPositionTotal = 0;
        if (result == null) {
            EventBus.getDefault().post(new CustomerRefreshEvent(2));
            return;
        }
        List<Customer> list = result.getRecords();
        // The count is read before the emptiness check, so a response with no records can still
        // report customers without a position.
        this.noPositionTotal = result.getTotalNoPositionNum();

        if (CollectionUtils.isEmpty(list)) {
            EventBus.getDefault().post(new CustomerRefreshEvent(2));
            return;
        }

        for (Customer customer : list) {
            String customerName = customer.getName();
            String originCode = customer.getCode();
            String levelText = customer.getLevelName();
            // A customer without a level name gets a localized placeholder string, so the gallery
            // subtitle has text.
            if (CommonUtils.isBlank(levelText)) {
                levelText = ResourceHelper.getString(R.string.weifenlei);
            }
            BriefCustomerInfo info = new BriefCustomerInfo();
            info.code = originCode;
            // Coordinates arrive as WGS-84 strings and are converted to GCJ-02 for display. An
            // unparseable value is parsed as 0 before the conversion.
            info.latlonPoint = CoordinateUtil.wgs84ToGcj02(StringUtils.parseDouble(customer.getLatitude(), 0), StringUtils.parseDouble(customer.getLongitude(), 0));
            info.levelText = levelText;
            info.name = customerName;
            info.levelCode = customer.getLevelCode();

            streetList.add(info);
        }

        // Street results post refresh type 2, while area results post type 1.
        EventBus.getDefault().post(new CustomerRefreshEvent(2));
    }

    private void onDistrictResult(List<CustomerFilterOption> data, String levelCode) {
        districtList.clear();
        this.noPositionTotal = 0;
        // An empty list leaves the district list empty and the no-position count at zero, and
        // still posts the event.
        for (CustomerFilterOption cityCount : data) {

            // The local variable name holds the area code, which becomes clientCityId. The
            // variable address holds the area name, which becomes cityName.
            String name = cityCount.getAreaCode();
            String address = cityCount.getAreaName();
            int customerNum = cityCount.getCount();

            CityCustomerCount info = new CityCustomerCount();
            info.cityName = address;
            info.clientCityId = name;
            // Area points stay tagged WGS-84 and are not converted, unlike street customers.
            info.latlon = new MapPoint(StringUtils.parseDouble(cityCount.getLatitude(), 0), StringUtils.parseDouble(cityCount.getLongitude(), 0), CoordinateType.WGS84);
            info.levelCode = levelCode;
            info.num = customerNum;
            info.noPositionNum = StringUtils.parseInt(cityCount.getTotalNoPositionNum());
            // This is overwritten on each pass, so the total ends as the last area's value. For
            // areas with 3 and then 5, the reported count is 5.
            this.noPositionTotal = info.noPositionNum;
            districtList.add(info);
        }

        EventBus.getDefault().post(new CustomerRefreshEvent(1));
    }

    public List<CityCustomerCount> getDistrictList() {
        return districtList;
    }

    public List<BriefCustomerInfo> getStreetList() {
        return streetList;
    }

    public int getNoPositionCount() {
        return noPositionTotal;
    }
}
