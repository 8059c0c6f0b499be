/*
 * Singleton that runs one-shot location tracking: the app registers policies, a component bundle,
 * event listeners, point callbacks and Google checkers through the addListener overloads. track
 * checks the policies, then calls locate, which starts a Locator and blocks on a latch for up to
 * 60 seconds. It then notifies listeners, filters the point, stores it offline under the settings'
 * uid and uploads it through FilterData. Upload outcomes come back through onUploadSucceeded or
 * onUploadFailed, which record the per-user upload state and notify listeners. The lists are
 * copy-on-write, so registration may run while a loop walks them.
 */
package com.ixnofen.location;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.google.gson.Gson;
import com.ixnofen.api.LocationComponents;
import com.ixnofen.api.LocationEventListener;
import com.ixnofen.api.LocationPolicy;
import com.ixnofen.api.LocationSettings;
import com.ixnofen.location.filter.LocationFilter;
import com.ixnofen.soslocation.FilterData;
import com.ixnofen.soslocation.OfflineLocationStore;
import com.ixnofen.soslocation.UploadStateManager;
import com.ixnofen.tracking.UploadTask;
import com.talnodex.application.SOSApplication;
import com.talnodex.location.locators.HcLocation;
import com.talnodex.location.locators.Locator;
import com.talnodex.location.locators.LocatorFactory;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 定位中心：应用在此登记策略、组件和监听器；track定位一次，保存并上报结果。
 */
public class LocationTracker {
    /** 定位器类型：高德网络定位、Google定位。 */
    private static final int LOCATOR_AMAP = 6;
    private static final int LOCATOR_GOOGLE = 4;
    /**
     * Upper bound for the wait in locate; after it the caller gets a status-3 failure point.
     */
    private static final long LOCATE_TIMEOUT_SECONDS = 60;

    private static final LocationTracker INSTANCE = new LocationTracker();

    /**
     * Every policy must allow; with an empty list tracking is always allowed.
     */
    private final List<LocationPolicy> policies = new CopyOnWriteArrayList<>();
    private final List<LocationEventListener> eventListeners = new CopyOnWriteArrayList<>();
    private final List<LocationCallback> callbacks = new CopyOnWriteArrayList<>();
    private final List<LocationEnabledChecker> googleCheckers = new CopyOnWriteArrayList<>();
    /**
     * Replaced as a whole by addListener; while null, getSettings returns null and track stops
     * right after notifying callbacks.
     */
    private volatile LocationComponents components;
    /**
     * Lazy cache of components.getSettings(); addListener(components) and reloadGroups reset it to
     * null so the next read fetches again.
     */
    private volatile LocationSettings settings;
    /**
     * Only points that passed LocationFilter in track are stored here; failed or invalid fixes
     * leave the previous value.
     */
    private volatile HcLocation lastLocation;

    private LocationTracker() {
    }

    public static LocationTracker getInstance() {
        return INSTANCE;
    }

    public void addListener(LocationPolicy policy) {
        policies.add(policy);
    }

    /**
     * Replaces any earlier bundle rather than adding one; clearing settings makes the next
     * getSettings read from the new bundle.
     */
    public void addListener(LocationComponents components) {
        this.components = components;
        this.settings = null;
    }

    public void addListener(LocationEventListener listener) {
        eventListeners.add(listener);
    }

    public void addListener(LocationCallback callback) {
        callbacks.add(callback);
    }

    public void addListener(LocationEnabledChecker checker) {
        googleCheckers.add(checker);
    }

    public LocationComponents getComponents() {
        return components;
    }

    /**
     * @return 当前员工的定位设置，没有登记组件时为null
     */
    public LocationSettings getSettings() {
        if (settings == null && components != null) {
            settings = components.getSettings();
        }
        return settings;
    }

    /**
     * 定位组变化后调用，下次读取时重新取设置。
     */
    public void reloadGroups() {
        settings = null;
    }

    public HcLocation getLastLocation() {
        return lastLocation;
    }

    /**
     * Stops at the first policy that refuses; policies are asked in registration order.
     */
    public boolean isLocationAllowed() {
        for (LocationPolicy policy : policies) {
            if (!policy.isLocationAllowed()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checkers are asked in registration order and may be asked twice in one locate, because the
     * failure point calls this again.
     */
    private int locatorType() {
        for (LocationEnabledChecker checker : googleCheckers) {
            if (checker.isEnabled()) {
                return LOCATOR_GOOGLE;
            }
        }
        return LOCATOR_AMAP;
    }

    /**
     * 定位一次，阻塞到有结果或超时，不能在主线程调用。
     *
     * @return 定位点；失败时为状态3的点
     */
    public HcLocation locate(Context context) {
        // The one-element array lets the anonymous callback hand back its fix; countDown and await
        // order the write before the read.
        final HcLocation[] result = new HcLocation[1];
        final CountDownLatch latch = new CountDownLatch(1);
        Locator locator = LocatorFactory.createLocator(locatorType());
        locator.start(context.getApplicationContext(), new com.talnodex.location.locators.LocationCallback() {
            @Override
            public void onLocation(HcLocation location) {
                // Only the first fix counts; later deliveries from the same locator are dropped.
                if (result[0] == null) {
                    result[0] = location;
                    latch.countDown();
                }
            }
        }, Looper.getMainLooper());
        try {
            // The return value is not checked: on timeout result stays null and the failure point
            // below is built.
            latch.await(LOCATE_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller; the method still stops the locator and
            // returns a point.
            Thread.currentThread().interrupt();
        }
        // Runs on every path, whether a fix arrived, the wait timed out or the thread was
        // interrupted.
        locator.stop();
        if (result[0] == null) {
            // Status 3 is what LocationFilter rejects, so track passes this point to
            // onLocationResult but neither saves nor uploads it.
            HcLocation failed = new HcLocation(new Location("none"), locatorType());
            failed.setLocationStatus(3);
            return failed;
        }
        return result[0];
    }

    /**
     * 定时定位的一次：定位，通知监听器；有效的点存为离线记录并立即上传，成功后删除。
     */
    public void track(final Context context) {
        // Checked before locating, so a refused run starts no locator and notifies nobody.
        if (!isLocationAllowed()) {
            return;
        }
        final HcLocation location = locate(context);
        // Listeners see every result, including the status-3 failure point.
        for (LocationEventListener listener : eventListeners) {
            listener.onLocationResult(location);
        }
        if (!LocationFilter.isValidLocation(location)) {
            return;
        }
        lastLocation = location;
        // Location type 0 is reported to callbacks as GPS; any other type is reported as non-GPS.
        boolean gps = location.getLocationType() == 0;
        for (LocationCallback callback : callbacks) {
            callback.onLocation(location);
            callback.onLocationChanged(location, gps);
            callback.onLocationReceived(location, gps);
        }
        // Without settings there is no uid to store under, so the point reaches callbacks but is
        // neither saved nor uploaded.
        LocationSettings current = getSettings();
        if (current == null) {
            return;
        }
        // The device record is serialized to JSON before saving, so the offline row carries it in
        // its detail column.
        location.setDetail(new Gson().toJson(components.getParamsProvider().createParams()));
        // Saved before uploading so the point stays in the store if the upload fails; save also
        // writes the new row id into location.
        OfflineLocationStore.getInstance(context).save(location, current.getUid());
        for (LocationEventListener listener : eventListeners) {
            listener.onLocationSaved(location, true);
        }
        new FilterData(context).upload(location, new UploadTask.Callback() {
            @Override
            public void onSuccess(HcLocation uploaded) {
                // Deletes by the id that save wrote into the point; on failure the row is left in
                // the store.
                OfflineLocationStore.getInstance(context).delete(uploaded.getId());
                onUploadSucceeded(uploaded, false);
            }

            @Override
            public void onFailure(HcLocation failed) {
                onUploadFailed(failed, false);
            }
        }, false);
    }

    /**
     * @param offline 是否为补传的离线点
     */
    public void onUploadSucceeded(HcLocation location, boolean offline) {
        // Records success under the current uid, then reports true to each listener.
        setUploadState(UploadStateManager.STATE_SUCCEEDED);
        for (LocationEventListener listener : eventListeners) {
            listener.onLocationReported(location, true);
        }
    }

    public void onUploadFailed(HcLocation location, boolean offline) {
        setUploadState(UploadStateManager.STATE_FAILED);
        for (LocationEventListener listener : eventListeners) {
            listener.onLocationReported(location, false);
        }
    }

    /**
     * Skipped when no settings are available, since the upload state is kept per uid.
     */
    private void setUploadState(int state) {
        LocationSettings current = getSettings();
        if (current != null) {
            UploadStateManager.getInstance(SOSApplication.getAppContext())
                    .setUploadState(current.getUid(), state);
        }
    }
}
