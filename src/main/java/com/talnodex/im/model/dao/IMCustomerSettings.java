/*
 * Stores per-customer chat settings (member-name display, pin state, pin timestamp, message
 * blocking) as rows in the IM SQLite database, with a static map keyed by customerCode acting as
 * an in-memory cache. getSettingsMap loads every row once through Dao on first use, and get
 * returns the cached entry or creates and caches a blank one. The static switch and set helpers go
 * through get, change one field on that shared cached instance and then call save. save finds the
 * row by customerCode and inserts or updates it, so the cache and the table stay in step.
 */
package com.talnodex.im.model.dao;

import android.content.Context;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.im.model.ChatSettingState;
import com.talnodex.util.database.DaoConfigFactory;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IMCustomerSettings implements ChatSettingState {
    @Id
    private int _id;
    @Transient
    private static Map<String, IMCustomerSettings> settingsMap;
    private String customerCode;

    private  boolean isShowMemberName;

    private boolean isTop;

    /**
     * Time in milliseconds; switchIsTop stamps it with System.currentTimeMillis() unless told not
     * to.
     */
    private long timeUpdateon;

    private boolean isBlockMsg;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public boolean isShowMemberName() {
        return isShowMemberName;
    }

    public void setIsShowMemberName(boolean isShowMemberName) {
        this.isShowMemberName = isShowMemberName;
    }

    @Override
    public boolean isTop() {
        return isTop;
    }

    public void setIsTop(boolean isTop) {
        this.isTop = isTop;
    }

    public boolean isBlockMsg() {
        return isBlockMsg;
    }

    public void setIsBlockMsg(boolean isBlockMsg) {
        this.isBlockMsg = isBlockMsg;
    }

    public long getTimeUpdateon() {
        return timeUpdateon;
    }

    public void setTimeUpdateon(long timeUpdateon) {
        this.timeUpdateon = timeUpdateon;
    }

    public static Map<String, IMCustomerSettings> getSettingsMap() {
        // Loads lazily on first access only; later changes reach the map because callers mutate
        // the cached objects themselves.
        if (settingsMap == null) {
            Dao dao = new Dao(SOSApplication.getAppContext());
            settingsMap = dao.getCustomerSettingsMap();
        }
        return settingsMap;
    }

    public static void setSettingsMap(Map<String, IMCustomerSettings> settingsMap) {
        IMCustomerSettings.settingsMap = settingsMap;
    }

    public static IMCustomerSettings get(String customerCode) {
        Map<String, IMCustomerSettings> settingsMap = getSettingsMap();
        IMCustomerSettings settings = settingsMap.get(customerCode);
        // An unknown code gets a default entry (all flags false, timeUpdateon 0, _id 0) that is
        // cached at once but reaches the database only when save is called. Repeated calls for the
        // same code return this same instance.
        if (settings == null) {
            settings = new IMCustomerSettings();
            settings.setCustomerCode(customerCode);
            settingsMap.put(customerCode, settings);
        }
        return settings;
    }

    public void save() {
        // Builds a new Dao, and with it a DbUtils, on each call; the boolean result of
        // saveOrUpdate is not checked here.
        new Dao(SOSApplication.getAppContext()).saveOrUpdate(this);
    }

    public static void switchIsShowMemberName(String customerCode, boolean isShowMemberName) {
        IMCustomerSettings settings = IMCustomerSettings.get(customerCode);
        settings.setIsShowMemberName(isShowMemberName);
        settings.save();
    }

    public static  void setTopUpdateon(String customerCode, long topUpdateon) {
        IMCustomerSettings settings = IMCustomerSettings.get(customerCode);
        settings.setTimeUpdateon(topUpdateon);
        settings.save();
    }

    public static void switchIsTop(String customerCode, boolean isTop) {
        IMCustomerSettings.switchIsTop(customerCode, isTop, true);
    }

    /**
     * Passing false changes only the pin flag and keeps the earlier timeUpdateon.
     */
    public static void switchIsTop(String customerCode, boolean isTop, boolean needSetUpdateon) {
        IMCustomerSettings settings = IMCustomerSettings.get(customerCode);
        settings.setIsTop(isTop);

        if (needSetUpdateon) {
            settings.setTimeUpdateon(System.currentTimeMillis());
        }
        settings.save();
    }

    public static void switchIsBlockMsg(String customerCode, boolean isBlockMsg) {
        IMCustomerSettings settings = IMCustomerSettings.get(customerCode);
        settings.setIsBlockMsg(isBlockMsg);
        settings.save();
    }

    @Override
    public boolean isBlock() {
        return isBlockMsg();
    }

    public static class Dao {
        private Context mContext;
        private DbUtils mDbUtils;

        public Dao(Context context) {
            // Holds the application context rather than the caller's, so a Dao kept around does
            // not hold on to an Activity.
            mContext = context.getApplicationContext();

            mDbUtils = DbUtils.create(DaoConfigFactory
                    .getConfig(mContext, ApiUrls.getImDbName()));
        }

        public boolean saveOrUpdate(IMCustomerSettings customerSettings) {
            boolean result;
            try {
                String customerCode = customerSettings.getCustomerCode();
                Selector selector = Selector.from(IMCustomerSettings.class)
                        .where("customerCode", "=", customerCode);
                // A non-null result is treated as the existing row for this customerCode. Its _id
                // is copied onto this object so that saveOrUpdate updates that row instead of
                // adding a second one. When the call returns null, no update is issued here.
                IMCustomerSettings find = mDbUtils.saveIfNotExist(customerSettings, selector);
                if (find != null) {
                    customerSettings.set_id(find.get_id());
                    mDbUtils.saveOrUpdate(customerSettings);
                }
                result = true;
            } catch (DbException e) {
                e.printStackTrace();
                result = false;
            }

            return result;
        }

        /**
         * Reads straight from the database, bypassing the static cache. It returns null both when
         * no row matches and when the query fails.
         */
        public IMCustomerSettings get(String customerCode) {
            IMCustomerSettings customerSettings = null;
            try {
                Selector selector = Selector.from(IMCustomerSettings.class)
                        .where("customerCode", "=", customerCode);
                customerSettings = mDbUtils.findFirst(selector);
            } catch (DbException e) {
                e.printStackTrace();
            }
            return customerSettings;
        }

        /**
         * Never returns null: a failed query or a null list gives an empty map. If two rows share
         * a customerCode, the one later in the list replaces the earlier.
         */
        public Map<String, IMCustomerSettings> getCustomerSettingsMap() {
            Map<String, IMCustomerSettings> customerSettingsMap = new HashMap<String, IMCustomerSettings>();
            List<IMCustomerSettings> customerSettingsList;
            try {
                customerSettingsList = mDbUtils.findAll(IMCustomerSettings.class);
                if (customerSettingsList != null) {
                    for (IMCustomerSettings cs: customerSettingsList) {
                        customerSettingsMap.put(cs.getCustomerCode(), cs);
                    }
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
            return customerSettingsMap;
        }
    }

}
