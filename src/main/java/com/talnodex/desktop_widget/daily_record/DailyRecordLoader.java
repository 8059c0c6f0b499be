/*
 * Keeps the daily-record list shown by the desktop widget and a load state that moves between
 * 2001, 2002 and 2003. refresh() empties the list and sets 2003 when login is unavailable.
 * Otherwise doLoad() debounces, sets 2001 and asks CompositeDailyRecordSource for items, and its
 * callback replaces the list and sets 2002. Each move to 2001 or 2002 goes through updateState,
 * which sends a CHANGE broadcast carrying initent_data 1003, delayed when loading finished
 * quickly. The single instance is reached through getInstance().
 */
package com.talnodex.desktop_widget.daily_record;

import android.content.Intent;
import android.os.Bundle;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.data.AppInfo;
import com.talnodex.desktop_widget.daily_record.datasource.CompositeDailyRecordSource;
import com.talnodex.log.Logs;
import com.talnodex.plugin.template.event.TemplateItem;
import com.talnodex.userdefined.daily.entity.DailyItem;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DailyRecordLoader {
    /**
     * Synchronized wrapper handed out live by getRecords, so readers that iterate it must hold its
     * lock, the same lock onSuccess takes while swapping contents.
     */
    private List<DailyItem> records = Collections.synchronizedList(new ArrayList<DailyItem>());
    private boolean needsRefresh = false;
    /**
     * Time of the last doLoad that got past the debounce; it starts at 0, so the first call always
     * passes.
     */
    private long lastRequestTime;

    /**
     * Set when state becomes 2001 and read when it becomes 2002, to measure how long the loading
     * phase was visible.
     */
    private long loadStartTime;

    /**
     * Holder idiom: the instance is created when getInstance first touches this type, and class
     * initialization makes that happen once.
     */
    private interface InstanceHolder {
        DailyRecordLoader instance = new DailyRecordLoader();
    }

    public void setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
    }

    public int getState() {
        return state;
    }

    // 2001 加载中，2002 加载完成，2003 未登录
    private volatile int state = -1;

    private CompositeDailyRecordSource dataSource = CompositeDailyRecordSource.create();

    private DailyRecordLoader() {
    }

    public static DailyRecordLoader getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The not-logged-in path clears records and sets 2003 with no broadcast, because updateState
     * only broadcasts for 2001 and 2002; it also bypasses the debounce.
     */
    public void refresh() {
        if (!AppInfo.getInstance().isLoginAvailable()) {
            records.clear();
            updateState(2003);
            return;
        }

        doLoad();
    }


    private void doLoad() {
        //防抖处理，3秒内不重复刷新
        if ((System.currentTimeMillis() - lastRequestTime) < 3 * 1000L) {
            return;
        }

        // Example: a call at 10,000 ms records 10,000; another at 12,000 ms sees a 2,000 ms gap
        // and returns with no state change, while one at 13,000 ms proceeds.
        lastRequestTime = System.currentTimeMillis();
        updateState(2001);
        Logs.debug("Widget", getClass().getName() + "——doLoad()");
        Logs.flush();
        // Without network the state goes from 2001 to 2002 and the earlier records stay as they
        // were.
        if (!TimeUtils.isNetworkAvailable(SOSApplication.getAppContext())) {
            Logs.debug("Widget", getClass().getName() + "——doLoad()——" + "网络不可用");
            Logs.flush();
            updateState(2002);
            return;
        }
        dataSource.fetch(null, new DataCallback<List<TemplateItem>>() {
            @Override
            public void onSuccess(List<TemplateItem> value) {
                // Clear and addAll run under the list's own lock, so a reader holding that lock
                // never sees the emptied list between the two steps.
                synchronized (records) {
                    records.clear();
                    records.addAll(toRecordModels(value));
                }
                Logs.debug("Widget", getClass().getName() + "——doLoad()——" + "获取网络数据成功");
                Logs.flush();
                updateState(2002);
            }

            @Override
            public void onFailure(int errType, String errDesp) {
                Logs.debug("Widget", getClass().getName() + "——doLoad()——" + "获取网络数据失败");
                Logs.flush();
                // Failure leaves the previous records in place; only the state moves to 2002.
                updateState(2002);
            }
        });
    }

    /**
     * 2001 broadcasts at once. 2002 broadcasts at once if loading began 3 s or more ago; otherwise
     * a new thread sleeps a full 3 s before broadcasting. Example: loadStartTime 10,000 and
     * completion at 11,500 gives 1,500 < 3,000, so the broadcast goes out near 14,500. Any other
     * value changes only the field.
     */
    private void updateState(int state) {
        this.state = state;
        if(state == 2001){
            loadStartTime = System.currentTimeMillis();
            Bundle b = new Bundle();
            b.putInt("initent_data",1003);
            Intent intent = new Intent();
            intent.setAction("com.talnodex.desktop_widget.daily_record.CHANGE");
            intent.putExtras(b);
            SOSApplication.getAppContext().sendBroadcast(intent);
        }else if(state == 2002){
            if(System.currentTimeMillis() - loadStartTime < 3 * 1000L){
                new Thread(
                        new Runnable() {
                            @Override
                            public void run() {
                                //保证加载动画至少显示三秒
                                try {
                                    TimeUnit.SECONDS.sleep(3);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                Bundle b = new Bundle();
                                b.putInt("initent_data",1003);
                                Intent intent = new Intent();
                                intent.setAction("com.talnodex.desktop_widget.daily_record.CHANGE");
                                intent.putExtras(b);
                                SOSApplication.getAppContext().sendBroadcast(intent);
                            }
                        }
                ).start();
            }else{
                Bundle b = new Bundle();
                b.putInt("initent_data",1003);
                Intent intent = new Intent();
                intent.setAction("com.talnodex.desktop_widget.daily_record.CHANGE");
                intent.putExtras(b);
                SOSApplication.getAppContext().sendBroadcast(intent);
            }
        }

    }

    /**
     * Null elements are skipped, and input that CollectionUtils reports empty gives an empty list,
     * so the result is never null.
     */
    private List<DailyItem> toRecordModels(List<TemplateItem> items) {
        List<DailyItem> records = new ArrayList<>();

        if (!CollectionUtils.isEmpty(items)) {
            for (TemplateItem item : items) {
                if(item!= null) {
                    records.add(new DailyItem(item));
                }
            }
        }
        return records;
    }


    /**
     * Returns the shared synchronized list itself; its contents change when a fetch succeeds or
     * when login is missing.
     */
    public List<DailyItem> getRecords() {
        return records;
    }
}
