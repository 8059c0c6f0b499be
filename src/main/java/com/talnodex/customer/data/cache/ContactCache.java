/*
 * Caches customer contact details for the logged-in user as Gson JSON strings in a
 * SharedPreferences file whose name includes that user's uid, with one entry per contact id.
 * getInstance replaces the singleton whenever the current uid differs from the one captured at
 * construction, so each user reads and writes a separate file. saveContact stores under a key
 * built from the contact id, and getContact reads the same key back.
 */
package com.talnodex.customer.data.cache;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.application.SOSApplication;
import com.talnodex.customer.data.entity.CustomerContactDetail;
import com.talnodex.data.UserInfo;
import com.talnodex.user.helper.PreferenceHelper;

/**
 * 联系人缓存, 使用{@link SharedPreferences}实现持久化存储
 */
public class ContactCache {
    private static volatile ContactCache instance;
    private SharedPreferences prefs;
    /**
     * Captured once when the instance is built; getInstance compares it with the current user to
     * decide whether to replace the instance.
     */
    private final String uid = UserInfo.getUserInfo().getUid();


    public static ContactCache getInstance() {
        // Checked outside and again inside the lock, so only one thread builds the replacement;
        // volatile makes the new instance visible to other threads.
        if (instance == null || !UserInfo.getUserInfo().getUid().equals(instance.uid)) {
            synchronized (ContactCache.class) {
                if (instance == null || !UserInfo.getUserInfo().getUid().equals(instance.uid)) {
                    instance = new ContactCache();
                }
            }
        }
        return instance;
    }


    private ContactCache() {
        prefs = PreferenceHelper.getSharedPreferences(SOSApplication.getAppContext(), "customer_contact_cache_" + uid);
    }


    public CustomerContactDetail getContact(String contactCode) {
        String json = PreferenceHelper.getString(prefs, buildKey(contactCode));
        CustomerContactDetail result = null;
        try {
            // Malformed JSON is caught and logged and leaves the result null, so callers must
            // handle a null contact.
            result = new Gson().fromJson(json, CustomerContactDetail.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    public void saveContact(CustomerContactDetail contactDetail) {
        if (contactDetail != null) {
            String code = contactDetail.getContactId();
            // The id is the storage key, so a contact with a null or empty id is silently not
            // stored.
            if (!TextUtils.isEmpty(code)) {
                String json = new Gson().toJson(contactDetail);
                PreferenceHelper.putString(prefs, buildKey(code), json);
            }
        }
    }


    private String buildKey(String contactId) {
        return "customer_contact_" + contactId;
    }
}
