/*
 * Gives every manager a shared static registry and per-user bookkeeping. Subclasses whose
 * isSingleInstance returns true register themselves when constructed. The static notify methods
 * then pass user-change and logout events to each registered manager. Each instance records the
 * uid current at construction and, when notified, calls onUserChanged only if a non-empty current
 * uid differs from it.
 */
package com.talnodex.employee.dao;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.data.UserInfo;
import com.talnodex.log.Logs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BaseManager {
    /**
     * Registry of managers that receive notifications, guarded by synchronizing on the list
     * itself; instances whose isSingleInstance returns false are never added.
     */
    private static List<BaseManager> managerList = new ArrayList<>();

    private Gson mGson;
    private boolean isLogout = true;
    private String mUid;

    protected BaseManager() {
        mGson = new Gson();
        mUid = getCurrentUid();
        // isSingleInstance runs inside this constructor before subclass fields are initialized, so
        // overrides must not depend on instance state.
        if (isSingleInstance()) {
            // only the newest instance of each manager class stays registered
            synchronized (managerList) {
                for (Iterator<BaseManager> iterator = managerList.iterator(); iterator.hasNext(); ) {
                    BaseManager manager = iterator.next();
                    if (manager != null) {
                        if (manager.getClass() == this.getClass()) {
                            iterator.remove();
                        }
                    }
                }
                managerList.add(this);
            }
        }
    }

    protected boolean isSingleInstance() {
        return false;
    }

    protected String getCurrentUid() {
        return UserInfo.getUserInfo().getUid();
    }

    public static void notifyUserChanged() {
        // The registry is copied under the lock and callbacks run outside it, so a callback that
        // constructs a new manager, which edits the registry, does not modify the list being
        // iterated.
        List<BaseManager> managers = new ArrayList<>();
        synchronized (managerList) {
            managers.addAll(managerList);
        }
        for (BaseManager manager : managers) {
            manager.checkUserChanged();
        }
    }

    private void checkUserChanged() {
        String uid = getCurrentUid();
        if (TextUtils.isEmpty(uid)) {
            Logs.error("BaseManager", "uid is Empty!");
            return;
        }
        // An empty current uid returns early and keeps the old mUid. A null mUid takes the current
        // uid without triggering onUserChanged.
        if (mUid == null) {
            mUid = uid;
        } else if (!mUid.equals(uid)) {
            mUid = uid;
            onUserChanged();
        }
    }

    /**
     * The default only logs; subclasses override it to drop or rebuild per-user state.
     */
    protected void onUserChanged() {
        Logs.warn("BaseManager", "onUserChanged not be processed..");
    }

    public static void notifyLogout() {
        List<BaseManager> managers = new ArrayList<>();
        synchronized (managerList) {
            managers.addAll(managerList);
        }
        for (BaseManager manager : managers) {
            manager.onLogout();
        }
    }

    protected void onLogout() {
        Logs.verbose("BaseManager", "onLogout called..");
    }
}
