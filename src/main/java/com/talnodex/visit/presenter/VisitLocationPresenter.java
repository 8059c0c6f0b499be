/*
 * Drives the visit-location picker. It keeps the last device location from LocationManager2 and
 * answers keyword searches and paging by combining saved search history with nearby points from
 * the location client. Searches and paging need a location. Until one arrives, the request is
 * recorded in pendingState and the client is started, and LocationCallback replays a pending
 * search when a fix comes in. Searches run on the cached executor, and each view call is posted to
 * the main thread.
 */
package com.talnodex.visit.presenter;

import android.text.TextUtils;

import com.talnodex.base.ThreadPools;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.dao.PointInfo;
import com.talnodex.location.client.LocationManager2;
import com.talnodex.location.entity.Location;
import com.talnodex.location.callback.base.LocationCallbackBase;
import com.talnodex.locate.LocationDebugConfig;
import com.talnodex.support.NetworkUtils;
import com.talnodex.visit.cache.LocationSearchHistory;
import com.talnodex.visit.entity.VisitPlace;

import java.util.List;

public class VisitLocationPresenter extends BasePresenter<VisitLocationContract.VisitLocationView> implements VisitLocationContract {

    private LocationManager2 locationClient;
    private LocationSearchHistory pointCache;
    private Location lastLocation;
    /**
     * 0 means nothing is waiting for a location, 1 means a search is waiting and 2 means a
     * load-more is waiting; a later request overwrites an earlier one.
     */
    private int pendingState;
    /**
     * The page of nearby results. Each search resets it to 0, and loadMorePoints raises it only
     * once a location is known.
     */
    private int pageIndex;
    private String keyword;

    public VisitLocationPresenter(VisitLocationView view) {
        attachView(view);

        pendingState = 0;
        pageIndex = 0;
        locationClient = new LocationManager2(getActivity2(), new LocationCallback());
        // The client id depends on LocationDebugConfig.useGoogleClient.
        locationClient.initClient(LocationDebugConfig.useGoogleClient() ? "com.talnodex.sales.google.all" : "com.talnodex.sales.gaode");
        pointCache = new LocationSearchHistory();
    }

    @Override
    public void searchPoints(final String keyword) {
        pageIndex = 0;

        this.keyword = keyword;
        // An empty keyword skips the location entirely and lists only history matches. Passing a
        // null keyword and canLoadMore false means no nearby points are offered for paging.
        if (TextUtils.isEmpty(this.keyword)) {
            ThreadPools.getCachedExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().showEmpty();
                        }
                    });

                    // History is searched on the executor thread, not the main thread.
                    final List<VisitPlace> places = pointCache.search(keyword);

                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().showSearchResults(null, places, null, false);
                        }
                    });
                }
            });
            return;
        }

        if (lastLocation != null) {
            ThreadPools.getCachedExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().showEmpty();
                        }
                    });

                    final List<VisitPlace> places = pointCache.search(keyword);
                    final List<PointInfo> points = locationClient.searchPoiInRange(lastLocation, keyword, pageIndex);

                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // More pages are offered when a page holds at least getStatusCode()
                            // points. If that returns 20, a page of 20 enables paging, while a
                            // page of 19 or a null page does not.
                            getView().showSearchResults(keyword, places, points,
                                    points != null && (points.size() >= locationClient.getStatusCode()));
                        }
                    });
                }
            });
        } else {
            // The client is started only when no request is already waiting, so a second call
            // while locating just updates the pending kind.
            if (pendingState == 0) {
                pendingState = 1;

                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().showEmpty();
                    }
                });
                locationClient.start();
            } else {
                pendingState = 1;
            }
        }
    }

    @Override
    public void loadMorePoints() {
        if (lastLocation != null) {
            pageIndex++;
            // The page and keyword are copied before the executor runs, so a search started in the
            // meantime cannot change what this request asks for.
            final int page = pageIndex;
            final String query = VisitLocationPresenter.this.keyword;

            ThreadPools.getCachedExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().showEmpty();
                        }
                    });

                    final List<PointInfo> points = locationClient.searchPoiInRange(lastLocation, query, page);

                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().showPoints(points,
                                    points != null && (points.size() >= locationClient.getStatusCode()));
                        }
                    });
                }
            });
        } else {
            if (pendingState == 0) {
                // When the fix for a pending load-more arrives, the state is only cleared and no
                // page is fetched.
                pendingState = 2;

                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().showEmpty();
                    }
                });
                locationClient.start();
            } else {
                pendingState = 2;
            }
        }
    }

    @Override
    public void addSearchHistory(String place) {
        this.pointCache.addPlace(place);
    }

    @Override
    public void cachePoint(PointInfo point) {
        this.pointCache.addPointInfo(point);
    }

    @Override
    public void release() {
        // Pauses location updates and persists the search history through pointCache.save.
        locationClient.pause();

        pointCache.save();
    }

    class LocationCallback extends LocationCallbackBase {

        @Override
        public void onLocationChanged(Location location) {
            // The fix is stored before a pending search is replayed, so searchPoints takes its
            // located branch.
            lastLocation = location;

            locationClient.updateLocation(lastLocation);

            // 2: waiting to load more, 1: waiting to search
            if (2 == pendingState) {
                pendingState = 0;
            } else if (1 == pendingState) {
                pendingState = 0;
                // Re-runs with the stored keyword, which also resets pageIndex to 0.
                searchPoints(keyword);
            }
        }

        @Override
        public void onLocationFailed() {
            // Failures while a network is available are ignored and the client keeps running.
            // Without a network, the client is stopped and the view is told through getMapType2.
            if (!NetworkUtils.isNetworkAvailable(getActivity2())) {
                locationClient.stop();
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().getMapType2();
                    }
                });
            }
        }
    }
}
