/*
 * Drives the customer map screen by resolving a starting position, reverse geocoding it into an
 * anchor entry, and then loading nearby points of interest into a list whose first item is that
 * anchor and starts selected. Map work runs on a cached thread pool, and results are posted back
 * to the main thread before the view is touched. currentPoint, currentCity, anchorItem and
 * poiItems are shared between these background callbacks and main-thread calls. Programmatic map
 * moves clear ignoreMapMove so their echo is swallowed, while user drags trigger a fresh reverse
 * geocode and POI load.
 */
package com.talnodex.customer.page.map.customermap;

import android.content.Intent;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.customer.page.map.customermap.poiadapter.PoiWrapper;
import com.talnodex.customer.page.map.customermap.poiadapter.PoiWrapperUtils;
import com.talnodex.lib.common.presenter.WeakViewPresenter;
import com.talnodex.lib_map.base.MapCallback;
import com.talnodex.lib_map.base.MapLocator;
import com.talnodex.lib_map.base.MapSearchService;
import com.talnodex.lib_map.coord.MapType;
import com.talnodex.lib_map.entity.Address;
import com.talnodex.lib_map.entity.CityInfo2;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.entity.Poi;
import com.talnodex.map.config.MapNavigation;
import com.talnodex.util.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

class CustomerMapPresenter extends WeakViewPresenter<CustomerMapContract.View2> implements CustomerMapContract.Presenter {

    /**
     * The same list instance is cleared and refilled by the loadNearbyPois callbacks and handed to
     * the view for display.
     */
    private final List<PoiWrapper> poiItems;
    /**
     * Index into poiItems; it is -1 until the first load selects item 0.
     */
    private int selectedIndex;
    /**
     * False means the next onMapPointChanged comes from this presenter's own moveToPoint and must
     * be skipped; onMapPointChanged sets it back to true.
     */
    private boolean ignoreMapMove = true;
    /**
     * Blocks overlapping locateCurrentPosition requests and makes refresh() show a refreshing
     * state instead of the selected POI.
     */
    private boolean loading;
    private MapPoint currentPoint;
    private String currentCity;
    /**
     * Entry for the resolved position itself, placed at the top of each reloaded list;
     * reverseGeocode rebuilds it from the lookup result.
     */
    private PoiWrapper anchorItem;
    private final MapLocator mapService;
    private List<Poi> searchPois;
    private String searchKeyword;
    private String searchCity;
    /**
     * Set once a search result returns; from then on showSearchResult reopens that result list
     * instead of the current-city search.
     */
    private boolean fromSearchResult;

    /**
     * A non-null address overrides point and city: it becomes the anchor and supplies the point
     * and both city fields, so start() skips geocoding.
     */
    CustomerMapPresenter(CustomerMapContract.View2 view, MapPoint point,
                         Poi address, String city, MapType mapType) {
        attachView(view);
        currentPoint = point;
        currentCity = city;
        mapService = new MapLocator(SOSApplication.getAppContext(), mapType);
        poiItems = new ArrayList<>();
        selectedIndex = -1;
        if (address != null) {
            anchorItem = new PoiWrapper(address);
            searchCity = address.getCityName();
            currentCity = address.getCityName();
            currentPoint = address.getMapPoint();
        }
    }

    @Override
    public void start() {
        if (anchorItem != null) {
            ignoreMapMove = false;
            getView().moveToPoint(anchorItem.getMapPoint());
            // The anchor is already known, so the list loads around currentPoint without a reverse
            // geocode.
            loadNearbyPois();
        } else if (currentPoint != null) {
            reverseGeocode();
        } else if (!TextUtils.isEmpty(currentCity)) {
            locateCity(currentCity);
        } else {
            locateCurrentPosition();
        }
    }

    @Override
    public void setMapSource(MapType mapType) {
        mapService.setMapType(mapType);
        // Besides switching the live service, stores the choice through MapNavigation.
        MapNavigation.setStoredMapType(mapType);
    }

    @Override
    public void onMapPointChanged(MapPoint point) {
        // A move started by moveToPoint() is skipped once; only user moves reload the address
        if (!ignoreMapMove) {
            ignoreMapMove = true;
            return;
        }
        if (point == null) {
            return;
        }
        // A user drag drops the known city, so it is refilled from the reverse geocode and the POI
        // results.
        currentPoint = point;
        currentCity = null;
        reverseGeocode();
    }

    @Override
    public void refresh() {
        if (loading) {
            getView().showRefreshing();
        } else {
            getView().showPoi(getSelectedPoi());
        }
    }

    @Override
    public void locate() {
        locateCurrentPosition();
    }

    @Override
    public void showSearchResult() {
        // Neither panel opens without a city; isCityPresent shows the no-city notice in that case.
        if (fromSearchResult) {
            if (isCityPresent(searchCity)) {
                getView().showSearchList(searchCity, searchKeyword, searchPois);
            }
        } else if (isCityPresent(currentCity)) {
            getView().showSearchCity(currentCity);
        }
    }

    /**
     * Shows the no-city notice itself when it returns false, so callers show nothing extra.
     */
    private boolean isCityPresent(String city) {
        if (TextUtils.isEmpty(city)) {
            getView().showNoCity();
            return false;
        }
        return true;
    }

    @Override
    public void selectPoi(int index) {
        // The selection moves first, so the list redraw and the map move both reflect the new
        // index; the move is flagged as programmatic so it does not trigger a reload.
        setSelectedIndex(index);
        getView().showPoiList(poiItems);
        ignoreMapMove = false;
        getView().moveToPoint(getSelectedPoi().getMapPoint());
    }

    private Poi getSelectedPoi() {
        return PoiWrapperUtils.getPoiAt(poiItems, selectedIndex);
    }

    /**
     * Clears the flag on every non-null wrapper before flagging the one at index, so an earlier
     * selection does not stay marked.
     */
    private void setSelectedIndex(int index) {
        for (PoiWrapper item : poiItems) {
            if (item == null) {
                continue;
            }
            item.setSelected(false);
        }
        selectedIndex = index;
        PoiWrapperUtils.setSelectedAt(poiItems, selectedIndex, true);
    }

    @Override
    public void checkNetwork() {
        // The notice depends on the GPS location setting; nothing is shown when it is on.
        if (!PermissionUtils.isGpsLocationEnabled(SOSApplication.getAppContext())) {
            getView().showNoNetwork();
        }
    }

    private void locateCurrentPosition() {
        // A request made while another is running is dropped, not queued.
        if (loading) {
            return;
        }
        getView().showLoading(Integer.MAX_VALUE);
        loading = true;

        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                mapService.locateCurrent(new MapCallback<Address>() {
                    @Override
                    public void onResult(final Address address) {
                        // The new point and city are stored before posting, so the reverseGeocode
                        // below reads the located point.
                        currentPoint = address.getMapPoint();
                        currentCity = address.getCity();
                        loading = false;
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                getView().showAddress(address);
                                ignoreMapMove = false;
                                getView().moveToPoint(currentPoint);
                                // Chains into reverseGeocode and then loadNearbyPois, so a
                                // successful fix ends with a fresh anchor and list.
                                reverseGeocode();
                            }
                        });
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                loading = false;
                                // On failure, only a missing city is replaced with a fixed default
                                // name, so a later search has a city; a city that is already known
                                // is kept.
                                if (TextUtils.isEmpty(currentCity)) {
                                    currentCity = "北京";
                                }
                                getView().hideLoading();
                                getView().showLocationFailed();
                            }
                        });
                    }
                });
            }
        });
    }

    private void reverseGeocode() {
        // Cleared first; both callbacks below set a new anchor before loadNearbyPois runs.
        anchorItem = null;

        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                mapService.reverseGeocode(currentPoint, 200.0F, new MapCallback<Address>() {
                    @Override
                    public void onResult(Address address) {
                        currentCity = address.getCity();
                        // When there is no formatted address, the anchor is built from the bare
                        // coordinates instead of an empty label.
                        if (TextUtils.isEmpty(address.getFormattedAddress())) {
                            anchorItem = PoiWrapperUtils.wrapMapPoint(currentPoint);
                        } else {
                            anchorItem = PoiWrapperUtils.wrapAddress(address);
                        }

                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                loadNearbyPois();
                            }
                        });
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        // A failed lookup still yields an anchor from the coordinates, so the list
                        // still gets a first entry.
                        anchorItem = PoiWrapperUtils.wrapMapPoint(currentPoint);

                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                loadNearbyPois();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Passes the same string as both arguments to geocode. On success it moves the map to the
     * point and continues through reverseGeocode; on failure it falls back to the device location.
     */
    private void geocodeAddress(final String address) {
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                mapService.geocode(address, address, new MapCallback<MapPoint>() {
                    @Override
                    public void onResult(MapPoint mapPoint) {
                        currentPoint = mapPoint;
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                ignoreMapMove = false;
                                getView().moveToPoint(currentPoint);
                                reverseGeocode();
                            }
                        });
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                locateCurrentPosition();
                            }
                        });
                    }
                });
            }
        });
    }

    private void loadNearbyPois() {
        // The view's list is emptied before the search, so stale POIs do not stay visible while it
        // runs.
        getView().clearPoiList();

        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                mapService.searchNearbyPoi(currentPoint,
                        1000, 0, 50, new MapSearchService.PoiSearchCallback() {
                    @Override
                    public void onEmpty() {
                        poiItems.clear();
                        prependSelected(poiItems, anchorItem);
                        setSelectedIndex(0);

                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hidePoiLoading();
                                getView().showPoiList(poiItems);
                            }
                        });
                    }

                    @Override
                    public void onResult(final List<Poi> pois) {
                        final List<PoiWrapper> items = PoiWrapperUtils.wrapPois(pois, new int[0]);
                        PoiWrapperUtils.sortByDistance(items);
                        poiItems.clear();
                        poiItems.addAll(items);
                        // Runs while the anchor is not yet in poiItems; prependSelected adds it on
                        // the next line.
                        PoiWrapperUtils.fillRegionFromWrapper(poiItems, anchorItem);
                        prependSelected(poiItems, anchorItem);
                        setSelectedIndex(0);
                        // Replaces the city taken from reverse geocoding with one drawn from the
                        // POI results.
                        currentCity = PoiWrapperUtils.getFirstCityName(items);

                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hidePoiLoading();
                                // Only a successful result opens the result panel; the other
                                // outcomes just show the anchor-only list.
                                getView().showResultPanel();
                                getView().showPoiList(poiItems);
                            }
                        });
                    }

                    @Override
                    public void onError(int errorCode, final String errorMsg) {
                        poiItems.clear();
                        prependSelected(poiItems, anchorItem);
                        setSelectedIndex(0);

                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hidePoiLoading();
                                getView().showPoiList(poiItems);
                                // The anchor-only list is shown before the error message.
                                getView().showErrorMessage(errorMsg);
                            }
                        });
                    }

                    @Override
                    public void onSuggestions(List<CityInfo2> suggestions) {
                        // City suggestions are not displayed; the list falls back to the anchor
                        // alone.
                        poiItems.clear();
                        prependSelected(poiItems, anchorItem);
                        setSelectedIndex(0);

                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hidePoiLoading();
                                getView().showPoiList(poiItems);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void handleActivityResult(int requestCode, Intent data) {
        // A null data changes nothing.
        if (data == null) {
            return;
        }
        // Code 200 carries a chosen poi plus the search list, keyword and city, which are kept so
        // showSearchResult can reopen that list later.
        if (requestCode == 200) {
            fromSearchResult = true;
            searchPois = data.getParcelableArrayListExtra("poi_list");
            searchKeyword = data.getStringExtra("keyword");
            searchCity = data.getStringExtra("city");

            // The chosen poi becomes the anchor directly, so the list reloads around it without a
            // reverse geocode.
            anchorItem = new PoiWrapper((Poi) data.getParcelableExtra("poi"));
            currentPoint = anchorItem.getMapPoint();
            currentCity = anchorItem.getPoi().getCityName();

            ignoreMapMove = false;
            getView().moveToPoint(anchorItem.getPoi().getMapPoint());
            loadNearbyPois();

        } else if (requestCode == 201) {
            // Code 201 hands the returned intent back to the view to start; other codes are
            // ignored.
            getView().startIntent(data);
        }
    }

    @Override
    public void retry() {
        locateCurrentPosition();
    }

    /**
     * Removes entries that removeByName matches to the anchor's poi, then inserts the anchor at
     * index 0 so it is not listed twice. For example, [A, B, C] with an anchor named like B
     * becomes [anchor, A, C]. A null list or anchor leaves the list unchanged.
     */
    private void prependSelected(List<PoiWrapper> items, PoiWrapper wrapper) {
        if (wrapper == null || items == null) {
            return;
        }
        PoiWrapperUtils.removeByName(items, wrapper.getPoi());
        items.add(0, wrapper);
    }

    /**
     * Locates the device and uses that position when the fix lies in the requested city;
     * otherwise, or when locating fails, it geocodes the city name.
     */
    private void locateCity(final String city) {
        getView().showLoading(Integer.MAX_VALUE);
        loading = true;

        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                mapService.locateCurrent(new MapCallback<Address>() {
                    @Override
                    public void onResult(final Address address) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                loading = false;
                                getView().hideLoading();

                                // Compared as exact strings, so a city written differently from
                                // the locator's result falls through to geocoding.
                                if (city.equals(address.getCity())) {
                                    currentPoint = address.getMapPoint();
                                    currentCity = address.getCity();
                                    ignoreMapMove = false;
                                    getView().moveToPoint(currentPoint);
                                    reverseGeocode();
                                    return;
                                }
                                geocodeAddress(city);
                            }
                        });
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                loading = false;
                                getView().hideLoading();
                                geocodeAddress(city);
                            }
                        });
                    }
                });
            }
        });
    }
}
