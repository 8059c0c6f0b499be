/*
 * Keeps one process-wide cache of today's schedule records for the desktop widget and runs its
 * reload cycle. refresh checks login, then doLoad throttles calls, enters the loading state,
 * checks the network and asks the repository for a single schedule card. The callback copies the
 * returned records into the shared list. Every state change goes through setState, which
 * broadcasts a change intent when the state becomes 2001 or 2002, and holds back the 2002
 * broadcast when the 2001 one went out under 3 seconds earlier.
 */
package com.talnodex.desktop_widget.schedule;

import android.content.Intent;
import android.os.Bundle;

import com.talnodex.application.SOSApplication;
import com.talnodex.data.AppInfo;
import com.talnodex.homepage.data.entity.CardQueryParams;
import com.talnodex.homepage.data.entity.HomepageCards;
import com.talnodex.homepage.data.entity.ScheduleExtension;
import com.talnodex.homepage.data.repository.HomepageDataRepository;
import com.talnodex.homepage.data.repository.ResultCallback;
import com.talnodex.log.Logs;
import com.talnodex.util.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ScheduleWidgetLoader {
    /**
     * Shared by the repository callback and by callers of getRecords2; the contents are replaced
     * while holding the list's own lock, so a reader that synchronizes on the list sees either the
     * old records or the new ones, never a half-filled list.
     */
    private List<ScheduleExtension> records = Collections.synchronizedList(new ArrayList<ScheduleExtension>());
    private HomepageDataRepository repository;
    private boolean refreshing = false;
    /**
     * Starts at -1 until the first refresh; volatile so a value written from callback code is
     * visible to any thread calling getState.
     */
    private volatile int state = -1;
    /**
     * Time of the last accepted doLoad, used for the 3-second throttle.
     */
    private long lastLoadTime;
    /**
     * Time of the last 2001 broadcast; setState measures the 2002 delay from it.
     */
    private long lastShowTime;

    private ScheduleWidgetLoader() {
        repository = HomepageDataRepository.create();
    }

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and JVM class
     * initialization makes that happen only once.
     */
    private static class InstanceHolder {
        private static ScheduleWidgetLoader INSTANCE = new ScheduleWidgetLoader();
    }

    /**
     * 设置应用页面是否在获取数据
     */
    public void setRefreshing(boolean status) {
        refreshing = status;
    }

    public int getState() {
        return state;
    }

    public static ScheduleWidgetLoader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void refresh() {
        // A logged-out user gets an empty list and state 2003; setState broadcasts nothing for
        // 2003.
        if (!AppInfo.getInstance().isLoginAvailable()) {
            records.clear();
            setState(2003);
            return;
        }
        doLoad();
    }

    private void doLoad() {
        // Calls closer than 3 seconds apart are dropped, e.g. a call at t=0 ms loads and a call at
        // t=2000 ms returns at once.
        if (System.currentTimeMillis() - lastLoadTime < 3 * 1000) {
            return;
        }

        // Stamped before the network check, so an attempt with no network still blocks retries for
        // 3 seconds.
        lastLoadTime = System.currentTimeMillis();

        // 2001 is set before the network check, so when the network is down the 2002 that follows
        // comes within 3 seconds and takes the delayed broadcast path.
        setState(2001);
        Logs.debug("Widget", getClass().getName() + "——doLoad()");
        Logs.flush();

        if (!TimeUtils.isNetworkAvailable(SOSApplication.getAppContext())) {
            Logs.debug("Widget", getClass().getName() + "——doLoad()——网络不可用");
            Logs.flush();
            setState(2002);
            return;
        }

        CardQueryParams request = buildRequest();
        repository.fetchSubscriptionList(request, new ResultCallback<HomepageCards>() {
            @Override
            public void onResult(HomepageCards result) {
                // When any level of the response is null, neither the records nor the state change
                // in this method.
                if (result != null && result.getF_Card_TodaySchedule() != null
                        && result.getF_Card_TodaySchedule().getPage() != null
                        && result.getF_Card_TodaySchedule().getPage().getRecords() != null) {
                    List<ScheduleExtension> temp = result.getF_Card_TodaySchedule().getPage().getRecords();
                    // clear and addAll run as one step under the list lock so readers never
                    // observe the empty gap between them.
                    synchronized (records) {
                        records.clear();
                        records.addAll(temp);
                    }
                    Logs.debug("Widget",
                            getClass().getName() + "——doLoad()——" + "获取网络数据成功");
                    Logs.flush();
                    setState(2002);
                }

            }

            @Override
            public void onComplete() {
                Logs.debug("Widget",
                        getClass().getName() + "——doLoad()——" + "获取网络数据失败");
                Logs.flush();
                // The completion path also ends in 2002, so the widget leaves the loading state
                // even when no records arrived.
                setState(2002);
            }
        });
    }

    private void setState(int state) {
        this.state = state;

        if (2001 == this.state) {
            // widget 开始从网络加载数据
            lastShowTime = System.currentTimeMillis();
            Bundle bundle = new Bundle();
            bundle.putInt("initent_data", 1003);
            Intent intent = new Intent();
            intent.setAction("com.talnodex.desktop_widget.schedule.CHANGE");
            intent.putExtras(bundle);
            SOSApplication.getAppContext().sendBroadcast(intent);
        } else if (2002 == this.state) {
            // Example: if 2002 arrives 1 second after the 2001 broadcast, a background thread
            // sends the change broadcast after a further full 3 seconds, about 4 seconds after
            // loading began.
            if (System.currentTimeMillis() - lastShowTime < 3 * 1000) {
                // 加载状态显示不足 3 秒时，延迟 3 秒再发送广播
                Thread showLoadViewThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // An interrupt cuts the wait short but the broadcast below is still
                            // sent.
                            TimeUnit.SECONDS.sleep(3);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        Bundle bundle = new Bundle();
                        bundle.putInt("initent_data", 1003);
                        Intent intent = new Intent();
                        intent.setAction("com.talnodex.desktop_widget.schedule.CHANGE");
                        intent.putExtras(bundle);
                        SOSApplication.getAppContext().sendBroadcast(intent);
                    }
                });
                showLoadViewThread.start();
                // Returning here keeps the immediate broadcast below from also firing.
                return;
            }

            Bundle bundle = new Bundle();
            bundle.putInt("initent_data", 1003);
            Intent intent = new Intent();
            intent.setAction("com.talnodex.desktop_widget.schedule.CHANGE");
            intent.putExtras(bundle);
            SOSApplication.getAppContext().sendBroadcast(intent);
        }
    }

    /**
     * Asks for one card, F_Card_TodaySchedule, the card whose page records onResult reads.
     */
    private CardQueryParams buildRequest() {
        CardQueryParams params = new CardQueryParams();
        List<CardQueryParams.CardParam> paramArr = new ArrayList<>();
        CardQueryParams.CardParam param =
                new CardQueryParams.CardParam("F_Card_TodaySchedule", 1, 5);
        param.setIsRevoke("0");
        param.setIsComplete("0");
        paramArr.add(param);
        params.setParamArr(paramArr);
        return params;
    }

    /**
     * Returns the shared list itself, not a copy; a caller iterating it should synchronize on it,
     * as doLoad does while replacing its contents.
     */
    public List<ScheduleExtension> getRecords2() {
        return records;
    }
}
