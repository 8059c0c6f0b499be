/*
 * Serves visit data from the device alone. Only the selected-customer route list is real: saving,
 * loading and clearing go through SelectedCustomerCache, and then the callback runs on the same
 * thread. Location, route detail, delete and history requests all call onFailure at once with code
 * -256 and one shared string resource. Every method skips its callback when it is null; the cache
 * work in the route methods still runs.
 */
package com.talnodex.visit.schedule2;

import com.talnodex.ResourceHelper;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.customer.data.entity.HistoryLog;
import com.talnodex.location.entity.Location;
import com.talnodex.mgm.jdy.R;
import com.talnodex.visit.cache.SelectedCustomerCache;
import com.talnodex.visit.entity.VisitCustomerItem2;
import com.talnodex.visit.entity.VisitRouteDetail;
import com.talnodex.visit.schedule.VisitDataSource;

import java.util.List;

public class VisitLocalDataSource implements VisitDataSource {

    /**
     * One cache per data source instance; save, load and clear all go through it.
     */
    private final SelectedCustomerCache cache = new SelectedCustomerCache();

    @Override
    public void locateCurrent(DataCallback<Location> callback) {
        if (callback != null) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.wufahuoqushuju));
        }
    }

    @Override
    public void locateByCoordinate(double lon, double lat, DataCallback<Location> callback) {
        if (callback != null) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.wufahuoqushuju));
        }
    }

    @Override
    public void saveRoutes(List<VisitCustomerItem2> selected, SimpleCallback callback) {
        // The cache is written before onDone, so a load started from the callback sees the new
        // selection.
        cache.saveSelectedCustomers(selected);
        if (callback != null) {
            callback.onDone();
        }
    }

    @Override
    public void loadRouteList(DataCallback<List<VisitCustomerItem2>> callback) {
        List<VisitCustomerItem2> customers = cache.getSelectedCustomers();
        if (callback != null) {
            // Whatever the cache returns, null or empty included, is passed on unchanged through
            // onSuccess.
            callback.onSuccess(customers);
        }
    }

    @Override
    public void clearRoutes(SimpleCallback callback) {
        // Clearing runs even when callback is null; only the notification is skipped.
        cache.clearSelectedCustomers();
        if (callback != null) {
            callback.onDone();
        }
    }

    @Override
    public void loadRouteDetail(String code, String beginTime, DataCallback<VisitRouteDetail> callback) {
        if (callback != null) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.wufahuoqushuju));
        }
    }

    @Override
    public void deleteRoute(String code, SimpleCallback callback) {
        if (callback != null) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.wufahuoqushuju));
        }
    }

    @Override
    public void loadHistoryLogs(String customerCode, int pageSize, int pageNo, DataCallback<List<HistoryLog>> callback) {
        if (callback != null) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.wufahuoqushuju));
        }
    }
}
