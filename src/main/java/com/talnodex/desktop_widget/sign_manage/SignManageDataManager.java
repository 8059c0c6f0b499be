/*
 * Holds one shared list of attendance class entries and a loading state for the widget, and tells
 * the widget to redraw by broadcasting the CHANGE action with extra 1003. refresh() either empties
 * the list and sets 2003 when no login is available, or calls loadData(). loadData() accepts at
 * most one request per 3 seconds, sets 2001, then ends at 2002 at once when offline or after the
 * data source answers. On success the list is rebuilt and the time is saved to preferences, which
 * isAttendanceFetchedToday() later compares with today's date.
 */
package com.talnodex.desktop_widget.sign_manage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.data.AppInfo;
import com.talnodex.desktop_widget.sign_manage.signdata.GuardedSignDataSource;
import com.talnodex.log.Logs;
import com.talnodex.report.module.sign.entity.SignConfig;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.database.AppPreferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 单例管理考勤widget数据获取流程
 */
public class SignManageDataManager {
    /**
     * A synchronized list, so single calls from any thread are consistent; onSuccess also locks it
     * for the whole clear-and-refill, so a reader holding the same lock never sees it half
     * rebuilt. getClassInfos() returns this same instance, not a snapshot.
     */
    private List<SignConfig.ClassInfo> classInfos = Collections.synchronizedList(new ArrayList<SignConfig.ClassInfo>());
    private boolean refreshing = false;
    /**
     * Milliseconds of the last accepted loadData() call; it starts at 0, so the first call always
     * passes the throttle.
     */
    private long lastRequestTime;
    private GuardedSignDataSource dataSource;
    // 2001: 正在加载, 2002: 加载结束, 2003: 未登录
    private volatile int state = -1;
    /**
     * Set only when the state becomes 2001, and read when it becomes 2002 to decide whether the
     * redraw broadcast is held back.
     */
    private long lastStateChangeTime;

    private SignManageDataManager() {
        this.dataSource = GuardedSignDataSource.create();
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public static SignManageDataManager getInstance() {
        return InstanceHolder.instance;
    }
    public void refresh() {
        // Without a login no request is made; the list is emptied and the state set to 2003, which
        // updateState stores without broadcasting.
        if (!AppInfo.getInstance().isLoginAvailable()) {
            classInfos.clear();
            updateState(2003);
            return;
        }
        loadData();
    }

    private void loadData() {
        long current = System.currentTimeMillis();
        // Throttle: after a call at t=8500, a call at t=10000 returns silently (1500 < 3000) and
        // leaves the state as it was.
        if (current - lastRequestTime < 3000) {
            return;
        }
        // Recorded before the network check, so an offline attempt also starts a new 3-second
        // window.
        lastRequestTime = current;
        updateState(2001);
        Logs.debug("Widget", getClass().getName() + "——doLoad()");
        Logs.flush();
        // 检查网络
        if (!TimeUtils.isNetworkAvailable(SOSApplication.getAppContext())) {
            Logs.debug("Widget", getClass().getName() + "——doLoad()——网络不可用");
            Logs.flush();
            updateState(2002);
        } else {
            dataSource.query(null, new DataCallback<SignConfig>() {
                @Override
                public void onSuccess(SignConfig data) {
                    // The success time is saved before the list is rebuilt, so an answer with no
                    // class entries still counts as fetched today.
                    saveFetchSuccessTime();
                    synchronized (classInfos) {
                        // Cleared first, so a null or empty class list from the server leaves the
                        // widget list empty rather than stale.
                        classInfos.clear();
                        List<SignConfig.ClassInfo>  classInfoList = data.getClassInfo();
                        if (!CollectionUtils.isEmpty(classInfoList)) {
                            for (SignConfig.ClassInfo classInfo : classInfoList) {
                                // Each entry gets the config-level attend type; only when that
                                // type is 1 is the flexible time copied from getFlexibleInfo() as
                                // well.
                                classInfo.setAttendType(data.getAttendType());
                                if (data.getAttendType() ==  1) {
                                    classInfo.setFlexibleTime(data.getFlexibleInfo().getFlexibleTime());
                                }
                            }
                            classInfos.addAll(classInfoList);
                        }
                    }
                    Logs.debug("Widget", getClass().getName() + "——doLoad()——获取网络数据成功");
                    Logs.flush();
                    updateState(2002);
                }
                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    Logs.debug("Widget", getClass().getName() + "——doLoad()——获取网络数据失败");
                    Logs.flush();
                    // On failure the previous list is kept, since nothing clears it; only the
                    // state moves to 2002.
                    updateState(2002);
                }
            });
        }
    }

    /**
     * Only 2001 and 2002 send the CHANGE broadcast with extra 1003, which the widget provider
     * handles by rebuilding its views; any other state, such as 2003, is only stored.
     */
    private void updateState(int state) {
        this.state = state;
        if (2001 == this.state) {
            lastStateChangeTime = System.currentTimeMillis();
            Bundle bundle = new Bundle();
            bundle.putInt("initent_data", 1003);
            Intent intentBroadcast = new Intent();
            intentBroadcast.setAction("com.talnodex.desktop_widget.sign_manage.CHANGE");
            intentBroadcast.putExtras(bundle);
            SOSApplication.getAppContext().sendBroadcast(intentBroadcast);
        } else if (2002 == this.state) {
            // If loading began less than 3 seconds ago, the redraw is sent from a new thread after
            // a full 3-second sleep. Example: 2001 at t=0 and 2002 at t=1200 send the broadcast at
            // about t=4200.
            if (System.currentTimeMillis() - lastStateChangeTime < 3000) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // An interrupt is only printed; the broadcast below is still sent.
                            TimeUnit.SECONDS.sleep(3);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Bundle bundle = new Bundle();
                        bundle.putInt("initent_data", 1003);
                        Intent intentBroadcast = new Intent();
                        intentBroadcast.setAction("com.talnodex.desktop_widget.sign_manage.CHANGE");
                        intentBroadcast.putExtras(bundle);
                        SOSApplication.getAppContext().sendBroadcast(intentBroadcast);
                    }
                }).start();
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("initent_data", 1003);
                Intent intentBroadcast = new Intent();
                intentBroadcast.setAction("com.talnodex.desktop_widget.sign_manage.CHANGE");
                intentBroadcast.putExtras(bundle);
                SOSApplication.getAppContext().sendBroadcast(intentBroadcast);
            }
        }
    }

    public List<SignConfig.ClassInfo> getClassInfos() {
        return classInfos;
    }

    /**
     * False when no login is available or nothing has been stored yet; otherwise compares the
     * stored success time with now in the default time zone.
     */
    public boolean isAttendanceFetchedToday() {
        boolean isTodayFetched = false;
        if (AppInfo.getInstance().isLoginAvailable()) {
            String fetchSuccessTimeStr = AppPreferences.getInstance(SOSApplication.getAppContext()).readString("attendance_fetch_success_time");
            if (!TextUtils.isEmpty(fetchSuccessTimeStr)) {
                Calendar fetchSuccessTime = Calendar.getInstance();
                // The stored value is written only by saveFetchSuccessTime() as a decimal
                // millisecond count, which Long.valueOf parses.
                fetchSuccessTime.setTimeInMillis(Long.valueOf(fetchSuccessTimeStr));
                isTodayFetched = isSameDay(fetchSuccessTime, Calendar.getInstance());
            }
        }
        return isTodayFetched;
    }

    public int getState() {
        return state;
    }

    private boolean isSameDay(Calendar cal1, Calendar cal2) {
        // The year check is needed because the same day-of-year number repeats every year.
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }

    private void saveFetchSuccessTime() {
        AppPreferences.getInstance(SOSApplication.getAppContext()).saveString("attendance_fetch_success_time", System.currentTimeMillis() + "");
    }

    /**
     * Holder class: the instance is built on the first getInstance() call, and the JVM runs class
     * initialisation only once even across threads.
     */
    private static class InstanceHolder {
        private static SignManageDataManager instance = new SignManageDataManager();
    }
}
