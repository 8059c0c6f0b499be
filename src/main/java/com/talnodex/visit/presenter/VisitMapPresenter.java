/*
 * Runs a map screen where the user picks customers to visit. Loading is a chain in which each step
 * makes its remote call on the cached executor and starts the next step on the main thread:
 * loadVisitList fills selectedList, loadLocation finds the device position, and
 * loadNearbyCustomers fetches nearby customers and marks which of them are already picked. Moving
 * the map queries again: at street level it loads nearby customers around the new centre, at other
 * levels it reverse-geocodes the centre and loads cluster options for the current map level.
 * onShowAll adds the focused customer to selectedList or takes it out, and the save actions send a
 * copy of selectedList to the repository before the view moves on.
 */
package com.talnodex.visit.presenter;

import android.text.TextUtils;

import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.customer.data.entity.Customer;
import com.talnodex.customer.data.entity.CustomerFilterOption;
import com.talnodex.customer.data.entity.QueryNearCustomersByPOIResult;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.location.entity.Location;
import com.talnodex.map.config.MapLevel;
import com.talnodex.map.model.MapPoint2;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.CollectionUtils.ItemOperator;
import com.talnodex.util.CollectionUtils.KeyExtractor;
import com.talnodex.util.CoordinateUtil;
import com.talnodex.visit.contract.VisitMapContract;
import com.talnodex.visit.entity.VisitCustomerItem2;
import com.talnodex.visit.schedule.VisitDataRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class VisitMapPresenter extends BasePresenter<VisitMapContract.MapView2> implements VisitMapContract.MapPresenterView {

    /**
     * 视线内展示的点数与缩放半径的关系
     */
    private static float zoomRadii[] = new float[]{
        10000f, 10000f, 10000f, 10000f,
        3000f, 3000f, 3000f,
        500f, 500f, 500f,
        100f, 100f, 100f,
        90f,
        80f,
        70f,
        60f,
        50f,
        40f,
        30f,
        20f,
        10f};

    /**
     * 已经拜访的列表数据源
     */
    private List<VisitCustomerItem2> selectedList;
    /**
     * 视线内客户数据源
     */
    private List<VisitCustomerItem2> nearbyList;
    /**
     * 选中的客户
     */
    private VisitCustomerItem2 focusedEntity;
    /**
     * 客户数据仓库
     */
    private final CustomerRepository customerSource;
    /**
     * 拜访客户数据管理
     */
    private final VisitDataRepository visitManager;
    /**
     * 重新载入拜访数据
     */
    private boolean pendingReload;

    /**
     * Copied from the view on every map change and read by loadCustomersByRegion. It is null
     * before the first change.
     */
    private MapLevel.Level mapLevel;

    public VisitMapPresenter(VisitMapContract.MapView2 view) {
        attachView(view);

        visitManager = new VisitDataRepository();
        customerSource = new CustomerRepository();

        selectedList = new ArrayList<>(50);
        nearbyList = new ArrayList<>();

        pendingReload = false;
    }

    /**
     * Locating and refreshing both restart the whole chain, starting with the picked list.
     */
    @Override
    public void onLocate() {
        loadVisitList();
    }

    @Override
    public void onRefresh() {
        loadVisitList();
    }

    /**
     * 载入已拜访列表
     */
    private void loadVisitList() {
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                visitManager.loadRouteList(new DataCallback<List<VisitCustomerItem2>>() {
                    @Override
                    public void onSuccess(final List<VisitCustomerItem2> data) {
                        // The list is cleared and refilled on the main thread before the count is
                        // read, so the view never counts a half-filled list. Null or empty
                        // data leaves it empty.
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                selectedList.clear();
                                if (!CollectionUtils.isEmpty(data)) {
                                    selectedList.addAll(data);
                                }

                                getView().updateSelectedCount(CollectionUtils.size(selectedList));
                                // The location step starts only after selectedList holds the new
                                // data, so markSelected later compares against the current picks.
                                loadLocation();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, final String message) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showToast(message);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 本地定位
     */
    private void loadLocation() {
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                visitManager.locateCurrent(new DataCallback<Location>() {
                    @Override
                    public void onSuccess(final Location data) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {

                                // The view gets the location as it arrived; only the nearby query
                                // gets the coordinates converted by gcj02ToWgs84.
                                getView().showLocation(data);

                                MapPoint wgsMapPoint = CoordinateUtil.gcj02ToWgs84(data.getLatitude(),
                                        data.getLongitude());

                                /*
                                * 载入附近的客户
                                */
                                loadNearbyCustomers(wgsMapPoint.getLatitude(), wgsMapPoint.getLongitude());
                            }
                        });
                    }

                    @Override
                    public void onFailure(final int errorCode, final String message) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // A failed location ends the chain here, so nearby customers are
                                // not loaded and the loading state is dismissed.
                                getView().dismissLoading();
                                getView().showToast(message);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 显示
     *
     * @param latitude
     * @param longitude
     */
    private void loadNearbyCustomers(final double latitude, final double longitude) {
        // The radius is read from the view on the calling thread, before the work moves off it.
        // The list is cleared and refilled on the main thread from the callback.
        final float radius = getZoomRadius(getView().getMarkerCount());

        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // The repository takes longitude before latitude, the reverse of this method's
                // parameters.
                customerSource.loadNearbyCustomers(longitude, latitude, radius, 1, 50, 1, new DataCallback<QueryNearCustomersByPOIResult>() {
                    @Override
                    public void onSuccess(QueryNearCustomersByPOIResult data) {
                        final List<Customer> records = data.getRecords();
                        // Records are converted on the executor thread, so the main thread only
                        // swaps list contents.
                        final List<VisitCustomerItem2> items = new ArrayList<>(VisitCustomerItem2.fromCustomers(records));

                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                nearbyList.clear();
                                nearbyList.addAll(items);

                                if (nearbyList.size() > 0) {
                                    // The first nearby item gets focus and is shown in the card
                                    // below.
                                    focusedEntity = nearbyList.get(0);
                                    focusedEntity.setFocused(true);
                                } else {
                                    focusedEntity = null;
                                }

                                // Flags are set before showing, so the view draws each item's visited
                                // state on first render.
                                markSelected(nearbyList, selectedList);

                                getView().showCustomers(nearbyList);
                                // The count is sent again together with the new markers.
                                getView().updateSelectedCount(CollectionUtils.size(selectedList));
                                // Receives null when no nearby customers were found.
                                getView().showCustomerCard(focusedEntity);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, final String message) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showToast(message);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 给周边数据打上拜访标签
     *
     * @param nearbyList
     * @param selectedList
     */
    private void markSelected(List<VisitCustomerItem2> nearbyList, List<VisitCustomerItem2> selectedList) {
        final Set<String> selectedCodes = CollectionUtils.buildKeySet(selectedList, new KeyExtractor<VisitCustomerItem2, String>() {

            @Override
            public String getKey(VisitCustomerItem2 item) {
                return item.getCode();
            }
        });

        CollectionUtils.operateAll(nearbyList, new ItemOperator<VisitCustomerItem2>() {
            @Override
            public void operate(VisitCustomerItem2 item, int index) {
                String code = item.getCode();
                if (selectedCodes.contains(code)) {
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }
            }
        });
    }

    /**
     * Looks up the region of a map point on the executor, then loads customers for that region on
     * the main thread. A failed lookup does nothing further.
     */
    private void reverseGeocode(final double lat, final double lon) {
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                visitManager.locateByCoordinate(lon, lat, new DataCallback<Location>() {
                    @Override
                    public void onSuccess(final Location location) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                loadCustomersByRegion(location);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {

                    }
                });
            }
        });
    }

    private void loadCustomersByRegion(Location location) {
        // When the city is empty the province is copied into it, so the district query still gets
        // a city value.
        if (TextUtils.isEmpty(location.getCity())) {
            location.setCity(location.getProvince());
        }

        // Picks the query by map level. Any other level, including null, loads nothing here.
        if (mapLevel == MapLevel.Level.COUNTRY) {
            loadCountryCustomers(location);
        } else if (mapLevel == MapLevel.Level.PROVINCE) {
            loadProvinceCustomers(location);
        } else if (mapLevel == MapLevel.Level.CITY) {
            loadCityCustomers(location);
        } else if (mapLevel == MapLevel.Level.DISTRICT) {
            loadDistrictCustomers(location);
        }
    }

    private void loadCountryCustomers(Location location) {
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // At country level every filter argument is an empty string.
                customerSource.loadCustomerFilterOptions("", "", "", "", "", new DataCallback<List<CustomerFilterOption>>() {
                    @Override
                    public void onSuccess(final List<CustomerFilterOption> data) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showCustomerClusters(data);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {

                    }
                });
            }
        });
    }

    private void loadProvinceCustomers(Location location) {
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                customerSource.loadCustomerFilterValues("", "", "", "", "", new DataCallback<List<CustomerFilterOption>>() {
                    @Override
                    public void onSuccess(final List<CustomerFilterOption> data) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showCustomerClusters(data);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {

                    }
                });
            }
        });
    }

    private void loadCityCustomers(final Location location) {
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // At city level only the province is passed.
                customerSource.loadCustomerFilterItems(location.getProvince(), "", "", "", "", "", new DataCallback<List<CustomerFilterOption>>() {
                    @Override
                    public void onSuccess(final List<CustomerFilterOption> items) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showCustomerClusters(items);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {

                    }
                });
            }
        });
    }

    private void loadDistrictCustomers(final Location location) {
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // At district level both the province and the city are passed.
                customerSource.loadCustomerFilterResults(location.getProvince(), location.getCity(), "", "", "", "", "", new DataCallback<List<CustomerFilterOption>>() {
                    @Override
                    public void onSuccess(final List<CustomerFilterOption> results) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showCustomerClusters(results);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {

                    }
                });
            }
        });
    }

    /**
     * 根据标记点，获取合适的显示范围
     *
     * @param displayCount
     * @return
     */
    private float getZoomRadius(int displayCount) {
        // Example: 5 markers give zoomRadii[5] = 3000, and 25 markers fall outside the table and
        // give 30.
        return displayCount >= 0 && displayCount < zoomRadii.length ? zoomRadii[displayCount] : 30;
    }

    @Override
    public void back() {
        getView().close();
    }

    @Override
    public void onZoomIn() {
        // The picks are copied on the calling thread, so edits made while the save runs do not
        // change what is saved.
        final List<VisitCustomerItem2> routes = new ArrayList<>(selectedList);
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                visitManager.saveRoutes(routes, new SimpleCallback() {
                    @Override
                    public void onDone() {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().openListMode();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, final String message) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showToast(message);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 缩小地图
     */
    @Override
    public void onZoomOut() {
        // Only forwards to the view's noop method.
        getView().noop();
    }

    /**
     * 执行多选操作
     */
    @Override
    public void onShowAll() {
        // Does nothing when no customer is focused. Otherwise it flips the focused item's selected
        // flag and updates the view, then adds the item to selectedList or removes it.
        if (focusedEntity != null) {
            final boolean checked = !focusedEntity.isSelected();
            focusedEntity.setSelected(checked);

            getView().setSelectAll(checked);
            getView().addCustomer(focusedEntity);

            if (checked) {
                selectedList.add(focusedEntity);
            } else {
                // Removes the item object itself when the list holds it. Otherwise it removes the
                // first item with the same code, which covers picks loaded by loadVisitList as
                // separate objects.
                if (selectedList.contains(focusedEntity)) {
                    selectedList.remove(focusedEntity);
                } else {
                    final String code = focusedEntity.getCode();
                    VisitCustomerItem2 selectedEntity = CollectionUtils.findFirst(selectedList,
                            new CollectionUtils.Predicate<VisitCustomerItem2>() {
                                @Override
                                public boolean test(int index, VisitCustomerItem2 item) {
                                    return code.equals(item.getCode());
                                }
                            });
                    selectedList.remove(selectedEntity);
                }
            }

            getView().updateSelectedCount(CollectionUtils.size(selectedList));
        }
    }

    @Override
    public void saveSelected() {
        // Saves only when something is picked; with an empty list neither the save nor
        // openSelectedList happens.
        if (!CollectionUtils.isEmpty(selectedList)) {
            final List<VisitCustomerItem2> routes = new ArrayList<>(selectedList);
            ThreadPools.getCachedExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    visitManager.saveRoutes(routes, new SimpleCallback() {
                        @Override
                        public void onDone() {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    getView().openSelectedList();
                                }
                            });
                        }

                        @Override
                        public void onFailure(int errorCode, final String message) {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    getView().showToast(message);
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onSubmit() {
        submitVisitList();
    }

    private void submitVisitList() {
        // Unlike saveSelected, this saves even when the list is empty, and closes the screen with
        // a result once the save is done.
        final List<VisitCustomerItem2> routes = new ArrayList<>(selectedList);
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                visitManager.saveRoutes(routes, new SimpleCallback() {
                    @Override
                    public void onDone() {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().finishWithResult();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, final String message) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showToast(message);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void onMapStatusChanged(MapPoint2 point, float zoom) {
        // The level is read before dispatching, because loadCustomersByRegion, run later, depends
        // on it.
        mapLevel = getView().getMapNavigator();

        // The map centre is converted with gcj02ToWgs84 before either query.
        MapPoint wgsPoint = CoordinateUtil.gcj02ToWgs84(point.getLatitude(), point.getLongitude());

        double lon = wgsPoint.getLongitude();
        double lat = wgsPoint.getLatitude();

        // Only street level queries single customers around the centre; every other level goes
        // through reverse geocoding and cluster queries.
        if (mapLevel == MapLevel.Level.STREET) {
            loadNearbyCustomers(lat, lon);
        } else {
            reverseGeocode(lat, lon);
        }
    }

    @Override
    public void onMarkerClick(MapPoint2 mapPoint) {
        if (mapPoint == null) {
            return;
        }

        Object tag = mapPoint.getTag();
        if (tag == null || !(tag instanceof VisitCustomerItem2)) {
            return;
        }

        final VisitCustomerItem2 mapCustomer = (VisitCustomerItem2) tag;

        // Compares by object, so clicking the marker that already has focus does nothing.
        if (focusedEntity != mapCustomer) {
            // The old item loses focus and is passed to removeCustomer before the new item is
            // focused and shown in the card.
            if (focusedEntity != null) {
                focusedEntity.setFocused(false);
                getView().removeCustomer(focusedEntity);
            }

            focusedEntity = mapCustomer;
            focusedEntity.setFocused(true);
            getView().removeCustomer(focusedEntity);
            getView().showCustomerCard(focusedEntity);
        }
    }

    @Override
    public void onResume() {
        // Reloads only when a reload is pending, then clears the flag so the next resume does not
        // reload again.
        if (pendingReload) {
            loadVisitList();

            pendingReload = false;
        }
    }
}
