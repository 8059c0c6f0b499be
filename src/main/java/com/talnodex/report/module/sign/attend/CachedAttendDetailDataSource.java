/*
 * Looks up attendance detail in three levels: an in-memory map keyed by employee and month, then
 * the local source, then the remote one. A remote success fills the map and is written to the
 * local source before the caller is told; a local success only fills the map. The local source is
 * tried only while the cache flag is set, and only a successful cache write sets it. So the first
 * load after construction or after invalidateCache always goes to the network.
 */
package com.talnodex.report.module.sign.attend;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.talnodex.report.module.sign.entity.AttendDetail;
import com.talnodex.util.Preconditions;

import java.util.HashMap;
import java.util.Map;

public class CachedAttendDetailDataSource implements AttendDetailDataSource {

    /**
     * Process-wide singleton; later getInstance calls return it and ignore their arguments until
     * resetInstance clears it.
     */
    private static CachedAttendDetailDataSource instance = null;

    private final AttendDetailDataSource mAttendDetailLocalDataSource;
    private final AttendDetailDataSource mAttendDetailRemoteDataSource;

    /**
     * Created lazily by cacheDetail and dropped by invalidateCache, so it is null until the first
     * successful load.
     */
    private Map<String, AttendDetail> mCachedAttendDetail;

    /**
     * Starts false, becomes true once any detail is cached, and returns to false after
     * invalidateCache.
     */
    private boolean mIsCacheValid;

    private static final String ATTEND_DETAIL_PREFIX = "attend_detail";

    private CachedAttendDetailDataSource(@NonNull AttendDetailDataSource attendDetailLocalDataSource,
                                         @NonNull AttendDetailDataSource attendDetailRemoteDataSource) {
        mAttendDetailLocalDataSource = attendDetailLocalDataSource;
        mAttendDetailRemoteDataSource = attendDetailRemoteDataSource;

    }

    public static CachedAttendDetailDataSource getInstance(AttendDetailDataSource attendDetailLocalDataSource,
                                                           AttendDetailDataSource attendDetailRemoteDataSource) {
        if (instance == null) {
            synchronized (CachedAttendDetailDataSource.class) {
                if (instance == null) {
                    instance = new CachedAttendDetailDataSource(attendDetailLocalDataSource, attendDetailRemoteDataSource);
                }
            }
        }

        return instance;
    }

    public static void resetInstance() {
        instance = null;
    }

    @Override
    public void loadDetail(String employeeCode, String month, DetailCallback callback) {

        Preconditions.checkNotNull(callback);

        // A miss for this key does not end the lookup; while the cache is still valid it falls
        // through to the local source.
        if (mCachedAttendDetail != null && mIsCacheValid) {
            AttendDetail detail = mCachedAttendDetail.get(buildCacheKey(employeeCode, month));
            if (detail != null) {
                callback.onSuccess(detail);
                return;
            }
        }

        if (mIsCacheValid) {
            mAttendDetailLocalDataSource.loadDetail(employeeCode, month, new DetailCallback() {
                @Override
                public void onSuccess(AttendDetail detail) {
                    cacheDetail(employeeCode, month, detail);
                    callback.onSuccess(detail);
                }

                @Override
                public void onFailure(int errorCode, String message) {
                    // Any local failure, such as nothing stored for this key, falls back to the
                    // network.
                    fetchRemoteDetail(employeeCode, month, callback);
                }
            });

        } else {
            fetchRemoteDetail(employeeCode, month, callback);
        }

    }

    /**
     * Details reach the local store only as a side effect of a remote success, via
     * saveLocalDetail.
     */
    @Override
    public void saveDetail(String employeeCode, String month, AttendDetail detail) {
        //do nothing
    }

    private void fetchRemoteDetail(String employeeCode, String month, DetailCallback callback) {

        Preconditions.checkNotNull(callback);

        mAttendDetailRemoteDataSource.loadDetail(employeeCode, month, new DetailCallback() {
            @Override
            public void onSuccess(AttendDetail detail) {
                cacheDetail(employeeCode, month, detail);
                // The order is map, then local store, then caller, so by the time the caller's
                // callback runs, both caches already hold the detail.
                saveLocalDetail(employeeCode, month, detail);
                callback.onSuccess(detail);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                callback.onFailure(errorCode, message);
            }
        });
    }

    private void saveLocalDetail(String employeeCode, String month, AttendDetail detail) {
        mAttendDetailLocalDataSource.saveDetail(employeeCode, month, detail);
    }

    private void cacheDetail(String employeeCode, String month, AttendDetail detail) {
        // An empty code or month, or a null detail, throws IllegalArgumentException from inside
        // the wrapping success callback instead of being reported through onFailure.
        if (TextUtils.isEmpty(employeeCode)) {
            throw new IllegalArgumentException("员工码不能为空");
        }

        if (TextUtils.isEmpty(month)) {
            throw new IllegalArgumentException("月份不能为空");
        }

        if (detail == null) {
            throw new IllegalArgumentException("考勤详情不能为空");
        }

        if (mCachedAttendDetail == null) {
            mCachedAttendDetail = new HashMap<>();
        }

        mCachedAttendDetail.put(buildCacheKey(employeeCode, month), detail);
        mIsCacheValid = true;
    }

    public void invalidateCache() {
        // Clearing both fields makes the next load skip the map and the local source and go to the
        // network.
        mIsCacheValid = false;
        mCachedAttendDetail = null;
    }

    private String buildCacheKey(String employeeCode, String month) {
        if (TextUtils.isEmpty(employeeCode)) {
            throw new IllegalArgumentException("员工码不能为空");
        }

        if (TextUtils.isEmpty(month)) {
            throw new IllegalArgumentException("月份不能为空");
        }

        // Example: employee E7 and month m give attend_detail_E7_m, the same format
        // SharedPrefsAttendStore uses for its keys.
        return ATTEND_DETAIL_PREFIX + "_" + employeeCode + "_" + month;

    }

}
