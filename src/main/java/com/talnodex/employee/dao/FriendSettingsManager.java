/*
 * Stores per-friend chat settings, do-not-disturb and pinned-to-top, in the IM database through
 * xUtils DbUtils, keyed by login id. The setters update the cached settings object, registering a
 * new one in the application's map when none exists, and write it back only when the value
 * actually changes. isSingleInstance is not overridden, so instances are not registered for
 * BaseManager notifications.
 */
package com.talnodex.employee.dao;

import android.content.Context;
import android.util.Log;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.db.entity.Employee;
import com.talnodex.im.model.dao.FriendSettings;
import com.talnodex.log.Logs;
import com.talnodex.util.ConversationUtils;
import com.talnodex.util.database.DaoConfigFactory;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendSettingsManager extends BaseManager {
    private Context mContext;
    private DbUtils mDbUtils;

    public FriendSettingsManager() {
        mContext = SOSApplication.getAppContext();
        // Each instance opens its own DbUtils on the IM database named by ApiUrls.
        mDbUtils = DbUtils.create(DaoConfigFactory.createConfig(mContext, ApiUrls.getImDbName()));
    }

    public Map<String, FriendSettings> getFriendSettingsMap() {
        Map<String, FriendSettings> map = new HashMap<>();
        try {
            List<FriendSettings> list = mDbUtils.findAll(FriendSettings.class);
            if (list != null) {
                for (FriendSettings friendSetting : list) {
                    // Rows sharing a login id collapse to the last one read; a database error is
                    // logged and the map built so far is returned.
                    map.put(friendSetting.getLoginId(), friendSetting);
                }
            }
        } catch (DbException e) {
            Logs.debug("Test", "getAllFriendSettingsToMap: " + Log.getStackTraceString(e));
        }
        return map;
    }

    public boolean saveFriendSettings(FriendSettings settings) {
        if (settings != null) {
            try {
                // Inserts when no row has this loginId; when a row comes back, its _id is copied
                // onto settings so that saveOrUpdate targets that row.
                FriendSettings old = mDbUtils.saveIfNotExist(settings,
                        Selector.from(FriendSettings.class).where("loginId", "=", settings.getLoginId()));
                // 更新
                if (old != null) {
                    settings.set_id(old.get_id());
                    mDbUtils.saveOrUpdate(settings);
                }
            } catch (DbException e) {
                Logs.debug("IMFriend", "saveOrUpdateFriendSettings: " + Log.getStackTraceString(e));
                return false;
            }
        }
        // A null argument also returns true; only a database error returns false.
        return true;
    }

    public FriendSettings setNoDisturb(Employee employee, boolean noDisturb) {
        String loginId = employee.getUid();
        FriendSettings settings = ConversationUtils.getFriendSettings(loginId);
        if (settings == null) {
            settings = new FriendSettings();
            settings.setLoginId(loginId);
            // A new entry joins the application map before the change check, so it stays cached
            // but unsaved if its initial flag already equals noDisturb.
            SOSApplication.getInstance().getFriendSettingsMap().put(loginId, settings);
        }
        if (settings.is_no_disturb() != noDisturb) {
            settings.setIs_no_disturb(noDisturb);
            settings.setDisturb_updateon(System.currentTimeMillis());
            saveFriendSettings(settings);
        }
        return settings;
    }

    public FriendSettings setTop(Employee employee, boolean istop) {
        String loginId = employee.getUid();
        FriendSettings settings = ConversationUtils.getFriendSettings(loginId);
        if (settings == null) {
            settings = new FriendSettings();
            settings.setLoginId(loginId);
            SOSApplication.getInstance().getFriendSettingsMap().put(loginId, settings);
        }
        if (settings.is_top() != istop) {
            settings.setIs_top(istop);
            // Same flow as setNoDisturb, with its own update timestamp.
            settings.setTop_updateon(System.currentTimeMillis());
            saveFriendSettings(settings);
        }
        return settings;
    }

}
