/*
 * Backs the visit data source with location lookups and blocking HTTP calls. The two location
 * methods each build a new LocationManager2 on the application context, bound to the same client
 * key, and forward its callback events. The HTTP methods build parameters, call the synchronous
 * client and turn the outcome into one onLoaded/onDone or onFailure call before returning. A
 * network-level failure is reported as -254 with a connection-failure text, and a bad or empty
 * response body as -256. The three route-list methods report -256 without doing any work.
 */
package com.talnodex.visit.data;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.data.entity.HistoryLog;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.location.client.LocationManager2;
import com.talnodex.location.entity.Location;
import com.talnodex.location.callback.base.LocationCallbackBase;
import com.talnodex.mgm.jdy.R;
import com.talnodex.visit.entity.VisitCustomerItem2;
import com.talnodex.visit.entity.VisitRouteDetail;
import com.talnodex.visit.schedule.VisitDataSource;

import java.util.List;

public class RouteLocationService implements VisitDataSource
{
    /**
     * Held for the life of the service; the location managers below are built on
     * SOSApplication.getAppContext() instead.
     */
    private final Context context;
    public RouteLocationService(Context context)
    {
        this.context = context;
    }
    @Override
    public void locateCurrent(final DataCallback<Location> callback)
    {
        // A fresh manager is created on every call, so each call runs its own location client;
        // initClient sets it up with the key before start() is called.
        LocationManager2 managerGD = new LocationManager2(SOSApplication.getAppContext(), new LocationCallbackBase()
        {
            @Override
            public void onLocationChanged(Location location)
            {
                callback.onLoaded(location);
            }

            @Override
            public void onLocationFailed()
            {
                // super.onLocationFailed runs first. The callback then gets -256 with the localized
                // failure text.
                super.onLocationFailed();
                callback.onFailure(-256, ResourceHelper.getString2(R.string.dingweishibai));
            }
        });
        managerGD.initClient("com.talnodex.sales.gaode");
        managerGD.start();
    }

    /**
     * saveRoutes and loadRouteList always report failure and require a non-null callback. Of
     * these three methods, only clearRoutes accepts a null one.
     */
    @Override
    public void saveRoutes(List<VisitCustomerItem2> routes, final SimpleCallback callback)
    {
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

    @Override
    public void loadRouteList(DataCallback<List<VisitCustomerItem2>> callback)
    {
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

    @Override
    public void clearRoutes(SimpleCallback callback)
    {
        if (callback != null)
        {
            callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
        }
    }

    @Override
    public void locateByCoordinate(double lon, double lat, final DataCallback<Location> callback)
    {
        // As in locateCurrent, each call builds a new manager, but nothing is started here: the
        // given coordinates go to updateLocation, and the outcome comes back through
        // onAddressResolved or onAddressFailed.
        LocationManager2 locationManager2 = new LocationManager2(SOSApplication.getAppContext(), new LocationCallbackBase()
        {
            @Override
            public void onAddressResolved(Location location)
            {
                callback.onLoaded(location);
            }

            @Override
            public void onAddressFailed(String failureMsg)
            {
                // The manager's own failure message is passed through unchanged, with code -256.
                callback.onFailure(-256, failureMsg);
            }
        });
        locationManager2.initClient("com.talnodex.sales.gaode");
        // The parameters arrive as longitude then latitude; each is set on its own field, so the
        // order of the two setters does not matter.
        Location location = new Location();
        location.setLatitude(lat);
        location.setLongitude(lon);

        locationManager2.updateLocation(location);
    }

    @Override
    public void loadRouteDetail(String routeId, String routeCode, final DataCallback<VisitRouteDetail> callback)
    {
        RequestBuilder Builder = new RequestBuilder();
        Builder.put("routeId", routeId);
        // routeCode is sent only when it is neither null nor empty, while routeId is always put.
        if (!TextUtils.isEmpty(routeCode))
        {
            Builder.put("routeCode", routeCode);
        }
        String url = ApiUrls.getVisitRouteDetailUrl();
        // The synchronous client returns the result directly, so the callback below runs on the
        // calling thread before this method returns.
        HttpResult<VisitRouteDetail> result = SOSApplication.getInstance().getSyncHttpClient().request(url, Builder.buildParams(), VisitRouteDetail.class);

        if (result.isSuccess())
        {
            ApiResponse<VisitRouteDetail> body = result.data;
            if (body != null && body.isSuccess() && body.getConvertedData() != null)
            {
                callback.onLoaded(body.getConvertedData());
            }
            else
            {
                // When a body exists, its own description is passed on, so a server message
                // reaches the caller; only a missing body falls back to the generic return-error
                // text.
                callback.onFailure(-256, body != null ? body.getDesc() : ResourceHelper.getString2(R.string.return_erro));
            }
        }
        else
        {
            callback.onFailure(-254, ResourceHelper.getString2(R.string.wangluolianjieshibai));
        }

    }

    @Override
    public void deleteRoute(String id, final SimpleCallback callback)
    {
        RequestBuilder builder = new RequestBuilder();
        builder.put("id", id);
        String url = ApiUrls.getVisitRouteDeleteAltUrl();
        HttpResult<JsonElement> result = SOSApplication.getInstance().getSyncHttpClient().request(url, builder.buildParams(), JsonElement.class);

        if (result.isSuccess())
        {
            ApiResponse<JsonElement> body = result.data;
            // Unlike the load methods, a delete needs only a successful body; the data payload is
            // not checked.
            if (body != null && body.isSuccess())
            {
                callback.onDone();
            }
            else
            {
                callback.onFailure(-256, ResourceHelper.getString2(R.string.return_erro));
            }
        }
        else
        {
            callback.onFailure(-254, ResourceHelper.getString2(R.string.wangluolianjieshibai));
        }
    }

    @Override
    public void loadHistoryLogs(String routeId, int pageIndex, int pageSize, final DataCallback<List<HistoryLog>> callback)
    {
        RequestBuilder builder = new RequestBuilder();
        builder.put("routeId", routeId);
        builder.put("pageIndex", pageIndex);
        builder.put("pageSize", pageSize);
        String url = ApiUrls.getRouteHistoryLogsUrl();
        // A TypeToken carries the generic List<HistoryLog> type, which a plain class literal
        // cannot express, so the response is parsed into a typed list.
        HttpResult<List<HistoryLog>> result = SOSApplication.getInstance().getSyncHttpClient().request(url, builder.buildParams(), new TypeToken<List<HistoryLog>>()
        {
        });
        if (result.isSuccess())
        {
            ApiResponse<List<HistoryLog>> body = result.data;
            if (body != null && body.isSuccess() && body.getConvertedData() != null)
            {
                callback.onLoaded(body.getConvertedData());
            }
            else
            {
                // Unlike loadRouteDetail, the body's description is not used here, and every
                // bad-body case gets the generic text.
                callback.onFailure(-256, ResourceHelper.getString2(R.string.return_erro));
            }
        }
        else
        {
            callback.onFailure(-254, ResourceHelper.getString2(R.string.wangluolianjieshibai));
        }
    }
}
