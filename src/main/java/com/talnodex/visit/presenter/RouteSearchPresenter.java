/*
 * Runs route search and deletion for a CustomerListView. Searches are paged at 20 routes each. A
 * fresh search resets pageIndex to 1, while a load-more advances it before the request and rolls
 * it back on failure; searchKeyword and searchByType persist between calls. openRouteSearch
 * launches VisitRouteSearchActivity with request code 1, and onRouteSearchResult forwards the
 * picked VisitRoute to the view through onRouteClick. A successful delete posts an EventBus event
 * of type 1013.
 */
package com.talnodex.visit.presenter;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.messages.EventBusObject;
import com.talnodex.mgm.jdy.R;
import com.talnodex.config.ApiUrls;
import com.talnodex.visit.activity.CustomerListView;
import com.talnodex.visit.activity.VisitRouteSearchActivity;
import com.talnodex.visit.entity.VisitRoute;
import com.loopj.android.http.RequestParams;

import java.util.List;

import de.greenrobot.event.EventBus;

public class RouteSearchPresenter extends BasePresenter<CustomerListView> {

    /**
     * A 1-based page number shared by consecutive searchRoutes calls; it holds the page currently
     * requested or last loaded.
     */
    private int pageIndex = 1;
    private String searchKeyword = null;
    /**
     * Sends searchType "1" when true and "0" when false. It is also passed to the search screen as
     * the "type" extra.
     */
    private boolean searchByType = true;

    public RouteSearchPresenter(CustomerListView view) {
        attachView(view);
    }

    public void setSearchByType(boolean searchByType) {
        this.searchByType = searchByType;
    }

    public void openRouteSearch(boolean canSelect) {
        Intent routeSearchIntent = new Intent(getActivity2(), VisitRouteSearchActivity.class);
        routeSearchIntent.putExtra("type", searchByType);
        // The mode is "select" when the caller allows picking a route, and "list" otherwise.
        routeSearchIntent.putExtra("mode", canSelect ? "select" : "list");
        // Request code 1 must match the requestCode check in onRouteSearchResult.
        getActivity2().startActivityForResult(routeSearchIntent, 1);
    }

    public void onRouteSearchResult(int requestCode, int resultCode, Intent data) {
        // The result is used only when the search screen returned a "result" extra.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null && data.hasExtra("result")) {
            VisitRoute route = (VisitRoute) data.getSerializableExtra("result");
            getView().onRouteClick(route);
        }
    }

    /**
     * 删除路线
     * @param routeId
     */
    public void deleteRoute(String routeId) {
        // Loading is shown before the id is posted, and both outcomes hide it again through
        // hideLoading3.
        getView().showLoading3();
        RequestParams params = RequestBuilder.create()
                .put("id", routeId)
                .buildParams();
        SOSApplication.getInstance().getHttpClient()
                .post(ApiUrls.getVisitRouteDeleteUrl(), params, new ApiResponseHandler<JsonElement>() {

                    @Override
                    protected void onSuccess(ApiResponse<JsonElement> responseData, String body) {
                        handleDeleteResponse(responseData, body);
                    }

                    protected void handleDeleteResponse(ApiResponse<JsonElement> response, String body) {
                        if (response.isSuccess()) {
                            // The delete-success string is also displayed through showError.
                            getView().showError(ResourceHelper.getString2(R.string.shanchuchenggong));
                            getView().hideLoading3();

                            EventBusObject eventBusObject = new EventBusObject();
                            // Subscribers must filter on this same type value, 1013, to react to a
                            // delete.
                            eventBusObject.setType(1013);
                            EventBus.getDefault().post(eventBusObject);
                        } else {
                            showDeleteFailed();
                        }
                    }

                    @Override
                    protected void onFailure(int statusCode, boolean useParent, String body) {
                        showDeleteFailed();
                    }

                    private void showDeleteFailed() {
                        getView().showError(ResourceHelper.getString2(R.string.shanchushibai));
                        getView().hideLoading3();
                    }
                });
    }

    /**
     * 路线搜索或者下拉刷新，下拉刷新时isLoadMore参数传false。
     *
     * @param keyword
     * @param isLoadMore
     */
    public void searchRoutes(String keyword, final boolean isLoadMore) {
        // A load-more does not show the loading indicator, but every outcome of both paths calls
        // hideLoading3.
        if (!isLoadMore) {
            getView().showLoading3();
        }
        this.searchKeyword = keyword;
        if (isLoadMore) {
            // The page advances before the request is sent, for example from 1 to 2, and it goes
            // back if the request fails.
            pageIndex++;
        } else {
            pageIndex = 1;
        }
        // A null keyword leaves searchName out entirely. The page size is fixed at 20, so a
        // load-more to page 2 asks for items 21 to 40.
        RequestParams params = RequestBuilder.create()
                .putIfNotNull("searchName", keyword)
                .put("searchType", searchByType ? "1" : "0")
                .put("pageIndex", "" + pageIndex)
                .put("pageSize", 20)
                .buildParams();

        SOSApplication.getInstance().getHttpClient().get(
                ApiUrls.getVisitRouteListUrl(), params, new ApiResponseHandler<List<VisitRoute>>() {

                    @Override
                    protected void onSuccess(ApiResponse<List<VisitRoute>> data, String body) {
                        handleSearchResponse(data, body);
                    }

                    protected void handleSearchResponse(final ApiResponse<List<VisitRoute>> response, String body) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (response.isSuccess()) {
                                    List<VisitRoute> routes = response.getConvertedData();
                                    cacheRoutes(routes);
                                    // !isLoadMore is passed so the view can tell a fresh page-1
                                    // result from an extra page.
                                    getView().showRoutes(routes, !isLoadMore);
                                } else {
                                    if (isLoadMore) {
                                        // This undoes the early increment, so the next load-more
                                        // asks for the same page again.
                                        pageIndex--;
                                    }
                                    getView().showError(response.getDesc());
                                }
                                getView().hideLoading3();
                            }
                        });
                    }

                    @Override
                    protected void onFailure(int arg0, boolean arg1, String arg2) {
                        // The page is rolled back as it is on a server refusal, and the generic
                        // network-error string is shown.
                        if (isLoadMore) {
                            pageIndex--;
                        }
                        getView().showError(ResourceHelper.getString2(R.string.net_error));
                        getView().hideLoading3();
                    }
                });
    }

    private void cacheRoutes(List<VisitRoute> routes) {
    }
}
