/*
 * Drives the customer map screen: it locates the device, resolves an address, centres the map, and
 * asks the loader for customers using the current map level and filters. It then turns the
 * loader's lists into view calls. Background work runs on the cached executor through map
 * callbacks, and each follow-up that touches the view is posted to the main thread. start begins
 * the chain, and later map moves arrive through onLocationChanged. showResult reads whatever the
 * loader last stored, so it should follow a finished load.
 */
package com.talnodex.report.map.customer;

import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.customer.page.map.customermap.poiadapter.PoiWrapper;
import com.talnodex.customer.page.map.customermap.poiadapter.PoiWrapperUtils;
import com.talnodex.deprecated._customer.bean.BriefCustomerInfo;
import com.talnodex.deprecated._customer.bean.CityCustomerCount;
import com.talnodex.lib.common.presenter.WeakViewPresenter;
import com.talnodex.lib_map.AreaLevel;
import com.talnodex.lib_map.base.MapCallback;
import com.talnodex.lib_map.base.MapLocator;
import com.talnodex.lib_map.coord.MapType;
import com.talnodex.lib_map.entity.Address;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.log.Logs;
import com.talnodex.map.config.MapTypes;
import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

class CustomerMapPresenter extends WeakViewPresenter<CustomerMapContract.View> {

    private final static String TAG = "CustomerMapPresenter";

    /**
     * True means the next map move is handled. geocodeCity sets it to false just before moving the
     * map.
     */
    private boolean firstLoad = true;

    private final MapLocator locationService;

    private boolean locating;
    private MapPoint location;
    /**
     * Last reverse-geocoded address. Until it is set, loadCustomers only hides the loading state.
     */
    private Address address;
    private String city;

    private PoiWrapper selectedPoi;
    private final List<PoiWrapper> poiList;
    private int selectedIndex;

    /**
     * Passed by position to the loader as input, type, level_param, byLife and tag. setFilters
     * only stores them, so they take effect at the next loadCustomers.
     */
    private String nameFilter;
    private String groupFilter;
    private String ownerFilter;
    private String statusFilter;
    private String tagFilter;

    private final CustomerMapLoader loader;

    CustomerMapPresenter(CustomerMapContract.View view) {
        attachView(view);

        this.locationService = new MapLocator(SOSApplication.getAppContext(), MapTypes.getCurrentMapType());
        this.poiList = new ArrayList<>();
        this.selectedIndex = -1;

        this.loader = new CustomerMapLoader();
    }

    public void start() {
        getView().showLoading();
        locate();
    }

    public void onLocationChanged(MapPoint mapPoint) {
        // The move caused by showLocation is skipped once.
        if (!firstLoad) {
            firstLoad = true;
            return;
        }
        // A null point after the skip check does nothing and leaves the flag as it is.
        if (mapPoint == null) {
            return;
        }
        // 如果只是地图移动， 则逆地理位置解析，然后重新加载客户数据。
        this.location = mapPoint;
        // The city is cleared so that the reverse geocode below supplies the city of the new
        // point.
        this.city = null;
        reverseGeocode(false);
    }

    public void setFilters(String nameFilter, String groupFilter, String ownerFilter, String statusFilter, String tagFilter) {
        this.nameFilter = nameFilter;
        this.groupFilter = groupFilter;
        this.ownerFilter = ownerFilter;
        this.statusFilter = statusFilter;
        this.tagFilter = tagFilter;
    }

    private void locate() {
        this.locating = true;

        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                locationService.locateCurrent(new MapCallback<Address>() {
                    @Override
                    public void onResult(Address result) {
                        // These fields are written inside the locator callback; only the follow-up
                        // step is posted to the main thread.
                        location = result.getMapPoint();
                        city = result.getCity();
                        locating = false;

                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // After a device fix, the address is resolved first and then the
                                // city is geocoded. The map therefore centres on the city point
                                // rather than on the exact fix.
                                reverseGeocode(true);
                            }
                        });
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                locating = false;
                                // Keeps a city found by an earlier fix or reverse geocode, and
                                // falls back to a fixed default city name only when there is none.
                                if (TextUtils.isEmpty(city)) {
                                    city = "北京";
                                }
                                geocodeCity(city);
                            }
                        });
                    }
                });
            }
        });
    }

    private void reverseGeocode(final boolean fromLocate) {
        // Cleared first so that a failed lookup leaves no earlier selection behind.
        selectedPoi = null;

        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                locationService.reverseGeocode(location, 200, new MapCallback<Address>() {
                    @Override
                    public void onResult(Address result) {
                        address = result;
                        city = result.getCity();
                        selectedPoi = PoiWrapperUtils.wrapAddress(result);

                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // fromLocate separates the startup chain, which still has to
                                // centre the map, from a map move, which only reloads customers.
                                if (fromLocate) {
                                    geocodeCity(city);
                                } else {
                                    loadCustomers();
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                Logs.error(TAG, "进行逆地理解析失败");
                                // After a failed lookup from a map move, nothing is reloaded and
                                // the loading state is left as it was. On startup, the last known
                                // city is geocoded instead.
                                if (fromLocate) {
                                    geocodeCity(city);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * The view's current level chooses the request. Without an address, the loading state is
     * hidden and no request is made.
     */
    public void loadCustomers() {
        AreaLevel level = getView().getMapType();
        if (address != null)
            loader.loadCustomers(level, address, this.nameFilter, groupFilter, this.ownerFilter, statusFilter, this.tagFilter);
        else
            getView().hideLoading();
    }

    private void geocodeCity(final String city) {
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // The city name is given as both arguments of the geocode call.
                locationService.geocode(city, city, new MapCallback<MapPoint>() {
                    @Override
                    public void onResult(MapPoint result) {
                        location = result;
                        if (address != null) {
                            // The address point is replaced as well, so a street-level load after
                            // this queries around the city point.
                            address.setMapPoint(result);
                        }
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {

                                // Set before showLocation so the map move it triggers is consumed
                                // by onLocationChanged. Otherwise that move would start another
                                // reverse geocode and load.
                                firstLoad = false;
                                getView().showLocation(location);

                                loadCustomers();

                            }
                        });

                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                getView().showMessage(ResourceHelper.getString(R.string.dingweishibai_qingshaohouzaishi));
                            }
                        });

                    }
                });
            }
        });
    }

    /**
     * STREET shows individual customers. DISTRICT, CITY, PROVINCE and COUNTRY all show area counts
     * from the same district list and then call onDataShown, which the street branch does not. Any
     * other level shows the empty state, and the no-position count is shown in every case.
     */
    public void showResult() {
        getView().hideLoading();

        if (getView().getMapType() == AreaLevel.STREET) {

            List<BriefCustomerInfo> list = loader.getStreetList();
            if (!CollectionUtils.isEmpty(list)) {
                getView().showStreets(list);
            } else {
                getView().showEmpty();
            }
        } else if (getView().getMapType() == AreaLevel.DISTRICT) {

            List<CityCustomerCount> list = loader.getDistrictList();
            if (!CollectionUtils.isEmpty(list)) {
                getView().showDistricts(list);
            } else {
                getView().showEmpty();
            }
            getView().onDataShown();

        } else if (getView().getMapType() == AreaLevel.CITY) {

            List<CityCustomerCount> list = loader.getDistrictList();
            if (!CollectionUtils.isEmpty(list)) {
                getView().showDistricts(list);
            } else {
                getView().showEmpty();
            }
            getView().onDataShown();

        } else if (getView().getMapType() == AreaLevel.PROVINCE) {

            List<CityCustomerCount> list = loader.getDistrictList();
            if (!CollectionUtils.isEmpty(list)) {
                getView().showDistricts(list);
            } else {
                getView().showEmpty();
            }
            getView().onDataShown();

        } else if (getView().getMapType() == AreaLevel.COUNTRY) {

            List<CityCustomerCount> list = loader.getDistrictList();
            if (!CollectionUtils.isEmpty(list)) {
                getView().showDistricts(list);
            } else {
                getView().showEmpty();
            }
            getView().onDataShown();

        } else {
            getView().showEmpty();
        }
        getView().showCount(loader.getNoPositionCount());
    }

    /**
     * Forwards the map provider choice to the locator and does not reload anything.
     */
    public void setMapType(MapType type) {
        locationService.setMapType(type);
    }
}
