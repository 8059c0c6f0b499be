/*
 * Stores per-user customer settings in a SharedPreferences file whose name includes the user id,
 * reached through a lazily built singleton. Each boolean setting is a getter and setter pair that
 * reads and writes one fixed key through PreferenceHelper. A pair stays consistent only while both
 * sides use the same key string. The custom filter options are kept as a single JSON string
 * written and read with Gson. The preferences file is opened on first use, not at construction.
 */
package com.talnodex.customer.data.settings2;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnodex.application.SOSApplication;
import com.talnodex.customer.data.entity.CustomOptionValue;
import com.talnodex.customer.data.settings.CustomerSettings;
import com.talnodex.data.UserInfo;
import com.talnodex.user.helper.PreferenceHelper;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomerSettingsImpl implements CustomerSettings {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    public static volatile CustomerSettingsImpl instance;
    public static CustomerSettings getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from each building one.
        if (instance == null) {
            synchronized (CustomerSettingsImpl.class) {
                if (instance == null) {
                    instance = new CustomerSettingsImpl();
                }
            }
        }
        return instance;
    }
    /**
     * Read once when the singleton is built, so every later call uses that user's preferences file
     * for the life of the process.
     */
    private final String userId;
    private SharedPreferences prefs;
    private CustomerSettingsImpl() {
        // A user must already be available from UserInfo when getInstance is first called, since
        // getUid is called on its result here.
        this.userId = UserInfo.getUserInfo().getUid();
    }
    private SharedPreferences getPrefs() {
        if (prefs == null) {
            synchronized (this) {
                if (prefs == null) {
                    // For a user id "42" the file name is "customer_setting_42".
                    prefs = PreferenceHelper.getSharedPreferences(SOSApplication.getAppContext(),
                            "customer_setting_" + userId);
                }
            }
        }
        return prefs;
    }

    @Override
    public boolean isNeedCustomerLevelOnNewCustomer() {
        // The key here is snake_case while the later keys use camelCase; each getter must keep the
        // exact key its setter writes.
        return PreferenceHelper.getBoolean(getPrefs(), "is_need_customer_level_on_new_customer");
    }

    @Override
    public void setNeedCustomerLevelOnNewCustomer(boolean result) {
        PreferenceHelper.putBoolean(getPrefs(), "is_need_customer_level_on_new_customer", result);
    }
    @Override
    public void setCustomFilterOptions(List<CustomOptionValue> customOptions) {
        // A null or empty list is stored as an empty JSON array, so the getter reads back an empty
        // list instead of failing.
        List<CustomOptionValue> safe = CollectionUtils.isEmpty(customOptions) ? new ArrayList<>() : customOptions;
        Gson gson = new Gson();
        // Gson maps CustomOptionValue by its field names, so renaming those fields changes the
        // stored JSON and older saved data may no longer map onto them.
        String strContent = gson.toJson(safe);
        PreferenceHelper.putString(getPrefs(), "customer_filter_data_custom_options", strContent);
    }
    @Override
    public List<CustomOptionValue> getCustomFilterOptions() {
        String json = PreferenceHelper.getString(getPrefs(), "customer_filter_data_custom_options");
        List<CustomOptionValue> customOptions = null;
        try {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // CustomOptionValue objects instead of generic maps.
            customOptions = gson.fromJson(json, new TypeToken<List<CustomOptionValue>>() {}.getType());
        } catch (Exception e) {
            // Parse errors are printed and swallowed; the caller still gets a list.
            e.printStackTrace();
        }
        // Never null: an unparsable value, or one that parses to null, gives a new empty list.
        return customOptions == null ? new ArrayList<>() : customOptions;
    }

    @Override
    public boolean isNeedMapLocationOnCreateCustomer() {
        return PreferenceHelper.getBoolean(getPrefs(), "is_need_map_location_on_create_customer");
    }

    @Override
    public void setNeedMapLocationOnCreateCustomer(boolean result) {
        PreferenceHelper.putBoolean(getPrefs(), "is_need_map_location_on_create_customer", result);
    }

    @Override
    public boolean isNeedAddressOnCreateCustomer() {
        return PreferenceHelper.getBoolean(getPrefs(), "is_need_address_on_create_customer");
    }

    @Override
    public void setNeedAddressOnCreateCustomer(boolean result) {
        PreferenceHelper.putBoolean(getPrefs(), "is_need_address_on_create_customer", result);
    }

    @Override
    public boolean isNeedNoteAddressOnCreateCustomer() {
        return PreferenceHelper.getBoolean(getPrefs(), "is_need_note_address_on_create_customer");
    }

    @Override
    public void setNeedNoteAddressOnCreateCustomer(boolean result) {
        PreferenceHelper.putBoolean(getPrefs(), "is_need_note_address_on_create_customer", result);
    }
    @Override
    public boolean isNeedPsiSaleArea() {
        // Renaming any of these key strings leaves previously saved values unread, because the old
        // key stays in the file under its old name.
        return PreferenceHelper.getBoolean(getPrefs(), "isNeedPsiSaleArea");
    }

    @Override
    public void setNeedPsiSaleArea(boolean result) {
        PreferenceHelper.putBoolean(getPrefs(), "isNeedPsiSaleArea", result);
    }

    @Override
    public boolean isNeedPsiDefaultWarehouse() {
        return PreferenceHelper.getBoolean(getPrefs(), "isNeedPsiDefaultWarehouse");
    }

    @Override
    public void setNeedPsiDefaultWarehouse(boolean result) {
        PreferenceHelper.putBoolean(getPrefs(), "isNeedPsiDefaultWarehouse", result);
    }

    @Override
    public boolean isNeedPsiSmsNotifyPhone() {
        return PreferenceHelper.getBoolean(getPrefs(), "isNeedPsiSmsNotifyPhone");
    }

    @Override
    public void setNeedPsiSmsNotifyPhone(boolean result) {
        PreferenceHelper.putBoolean(getPrefs(), "isNeedPsiSmsNotifyPhone", result);
    }

    @Override
    public boolean isNeedPsiInvoiceTitle() {
        // The stored key's wording differs from the method name; the key, not the method name, is
        // what links this getter to its setter.
        return PreferenceHelper.getBoolean(getPrefs(), "isNeedPsiFapiaotaitou");
    }

    @Override
    public void setNeedPsiInvoiceTitle(boolean result) {
        PreferenceHelper.putBoolean(getPrefs(), "isNeedPsiFapiaotaitou", result);
    }

    @Override
    public boolean isNeedPsiTaxpayerId() {
        return PreferenceHelper.getBoolean(getPrefs(), "isNeedPsiNashuirenshibiehao");
    }

    @Override
    public void setNeedPsiTaxpayerId(boolean result) {
        PreferenceHelper.putBoolean(getPrefs(), "isNeedPsiNashuirenshibiehao", result);
    }

    @Override
    public boolean isNeedPsiAddress() {
        return PreferenceHelper.getBoolean(getPrefs(), "isNeedPsiDizhi");
    }

    @Override
    public void setNeedPsiAddress(boolean result) {
        PreferenceHelper.putBoolean(getPrefs(), "isNeedPsiDizhi", result);
    }

    @Override
    public boolean isNeedPsiPhone() {
        return PreferenceHelper.getBoolean(getPrefs(), "isNeedPsiDianhua");
    }

    @Override
    public void setNeedPsiPhone(boolean result) {
        PreferenceHelper.putBoolean(getPrefs(), "isNeedPsiDianhua", result);
    }

    @Override
    public boolean isNeedPsiAccountName() {
        return PreferenceHelper.getBoolean(getPrefs(), "isNeedPsiKaihumingcheng");
    }

    @Override
    public void setNeedPsiAccountName(boolean result) {
        PreferenceHelper.putBoolean(getPrefs(), "isNeedPsiKaihumingcheng", result);
    }

    @Override
    public boolean isNeedPsiBank() {
        return PreferenceHelper.getBoolean(getPrefs(), "isNeedPsiKaihuyinhang");
    }

    @Override
    public void setNeedPsiBank(boolean result) {
        PreferenceHelper.putBoolean(getPrefs(), "isNeedPsiKaihuyinhang", result);
    }

    @Override
    public boolean isNeedPsiBankAccount() {
        return PreferenceHelper.getBoolean(getPrefs(), "isNeedPsiYinhangzhanghao");
    }

    @Override
    public void setNeedPsiBankAccount(boolean result) {
        PreferenceHelper.putBoolean(getPrefs(), "isNeedPsiYinhangzhanghao", result);
    }
}
