/*
 * Keeps one shared in-memory list of approval items for the desktop approval widget and tracks its
 * load state with the codes -1, 2001, 2002 and 2003. refresh() clears the list and sets 2003 when
 * no login is available; otherwise loadFromNetwork() throttles requests, sets 2001 and hands a
 * callback to a NetworkGatedApprovalFetcher. The callback replaces the list on success and moves
 * to 2002 either way. Every move to 2001 or 2002 goes through updateState, which broadcasts the
 * CHANGE action with extra 1003 so the widget redraws and reads getItems() and getState().
 */
package com.talnodex.desktop_widget.approval;

import android.content.Intent;
import android.os.Bundle;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.data.AppInfo;
import com.talnodex.desktop_widget.approval.fetch.NetworkGatedApprovalFetcher;
import com.talnodex.desktop_widget.approval.fetch.model.ApprovalItem;
import com.talnodex.log.Logs;
import com.talnodex.util.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 审批数据加载器。
 */
public class ApprovalWidgetLoader {

    /**
     * A synchronized wrapper, so single calls are thread-safe, but clear plus addAll and any
     * iteration over getItems() must hold the list's own lock to be seen as one step.
     */
    private List<ApprovalItem> items = Collections.synchronizedList(new ArrayList<ApprovalItem>());
    /*-1：初始状态；2001：加载中；2002：加载结束；2003：未登录*/
    private volatile int state = -1;
    /*上次发起请求的时间*/
    private long lastRequestTime;
    /*上次进入加载状态的时间*/
    private long lastLoadTime;
    /**
     * Built once in the private constructor; the loader is a lazy holder-class singleton, so one
     * fetcher serves all refreshes.
     */
    private NetworkGatedApprovalFetcher fetcher;
    private boolean pendingRefresh = false;

    private ApprovalWidgetLoader() {
        fetcher = NetworkGatedApprovalFetcher.create();
    }

    public static ApprovalWidgetLoader getInstance() {
        return ApprovalWidgetHolder.instance;
    }

    /*未登录时清空数据，否则从网络加载*/
    public void refresh() {
        // When logged out, the list is emptied before the state changes, so a redraw triggered by
        // 2003 never sees stale items.
        if (!AppInfo.getInstance().isLoginAvailable()) {
            items.clear();
            updateState(2003);
            return;
        }

        loadFromNetwork();
    }


    /*调用次方法肯定是已登录为前提的*/

    private void loadFromNetwork() {
        /*网络请求的安全期*/
        long LOAD_SAFETY_PERIOD = 3000L;
        long currentTimeMillis = System.currentTimeMillis();
        // The throttle is on request start, not completion. lastRequestTime starts at 0, so the
        // first call always passes. Example: a request at t=10000 blocks a call at t=12500 (2500 <
        // 3000), which returns without touching state, while a call at t=13000 proceeds.
        if (currentTimeMillis - lastRequestTime < LOAD_SAFETY_PERIOD) {
            return;
        }
        // The timestamp is stamped before the network check, so an attempt without network also
        // blocks retries for 3 seconds.
        lastRequestTime = System.currentTimeMillis();
        updateState(2001);

        Logs.debug("Widget", this.getClass().getName() + "——doLoad()");
        Logs.flush();

        // Offline, the state goes 2001 and then straight to 2002. The elapsed time is about 0, so
        // updateState sends the second broadcast from a background thread 3 seconds later.
        if (!TimeUtils.isNetworkAvailable(SOSApplication.getAppContext())) {
            Logs.debug("Widget", this.getClass().getName() + "——doLoad()——网络不可用");
            Logs.flush();
            updateState(2002);
            return;
        }

        final DataCallback<List<ApprovalItem>> callback = new DataCallback<List<ApprovalItem>>() {

            @Override
            public void onSuccess(List<ApprovalItem> approvalItems) {
                // Clear and refill happen under the list's lock, so a reader that also locks the
                // list sees either the old or the new contents, never an empty list in between.
                synchronized (items) {
                    items.clear();
                    items.addAll(approvalItems);
                }
                Logs.debug("Widget", this.getClass().getName() + "——doLoad()——获取网络数据成功");
                Logs.flush();
                updateState(2002);
            }

            @Override
            public void onFailure(int errorCode, String errorDesc) {
                Logs.debug("Widget", this.getClass().getName() + "——doLoad()——获取网络数据失败");
                Logs.flush();
                // On failure the previous items are kept, and only the state moves to 2002.
                updateState(2002);
            }

        };
        // No request parameters are passed; the network fetcher builds its own fixed page request.
        fetcher.fetch(null, callback);
    }


    /*加载开始时立即通知小部件刷新；加载结束时若距开始不足3秒则延迟3秒再通知*/
    private void updateState(int state) {
        this.state = state;
        if (2001 == state) {
            // Stored so that the 2002 branch can measure how long the load took.
            lastLoadTime = System.currentTimeMillis();
            Bundle bundle = new Bundle();
            bundle.putInt("initent_data", 1003);
            Intent intent = new Intent();
            intent.setAction("com.talnodex.desktop_widget.approval.CHANGE");
            intent.putExtras(bundle);
            SOSApplication.getAppContext().sendBroadcast(intent);
        } else if (2002 == state) {
            // Example: a load that finishes 800 ms after 2001 gives timeCost 800 < 3000, so the
            // end broadcast goes out 3 seconds after completion. A load taking 4000 ms broadcasts
            // at once.
            long timeCost = System.currentTimeMillis() - lastLoadTime;
            long LOAD_TIME_LIMIT = 3000L;
            if (timeCost < LOAD_TIME_LIMIT) {
                // A plain new thread is used so the caller's thread, which may be the HTTP
                // callback thread, is not blocked by the sleep.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // If interrupted, the sleep ends early and the broadcast is still
                            // sent.
                            TimeUnit.SECONDS.sleep(3);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Bundle bundle = new Bundle();
                        bundle.putInt("initent_data", 1003);
                        Intent intent = new Intent();
                        intent.setAction("com.talnodex.desktop_widget.approval.CHANGE");
                        intent.putExtras(bundle);
                        SOSApplication.getAppContext().sendBroadcast(intent);
                    }
                }).start();
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("initent_data", 1003);
                Intent intent = new Intent();
                intent.setAction("com.talnodex.desktop_widget.approval.CHANGE");
                intent.putExtras(bundle);
                SOSApplication.getAppContext().sendBroadcast(intent);
            }
        }
    }

    /*从内存中直接获取*/
    public List<ApprovalItem> getItems() {
        // Returns the live synchronized list, not a copy; callers iterating it must synchronize on
        // it.
        return items;
    }

    public int getState() {
        return state;
    }

    /**
     * Holder idiom: the JVM initialises instance only when getInstance() first touches this class,
     * and class initialisation is thread-safe.
     */
    private static class ApprovalWidgetHolder {
        private static ApprovalWidgetLoader instance = new ApprovalWidgetLoader();
    }

    public void setPendingRefresh(boolean pendingRefresh) {
        this.pendingRefresh = pendingRefresh;
    }
}
