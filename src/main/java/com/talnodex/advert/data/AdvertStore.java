/*
 * Keeps one Advert, serialized to JSON with Gson, and a guide flag in the session preferences,
 * behind a lazily created singleton. removeOpDiv reads the stored advert, strips text from its
 * opDiv and writes the whole advert back through saveAdvert.
 */
package com.talnodex.advert.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.advert.model.Advert;
import com.talnodex.util.PreferenceHelper;

public class AdvertStore {

    /**
     * Both keys end with VERSION, so entries written under a different VERSION value are never
     * read back.
     */
    private static String VERSION = "6.5.0";
    //保存的是一个Advert对象的Json String
    public static final String KEY_ADVERT = "SP_ADVERT" + VERSION;
    //保存的是要不要显示指导图标 true or false
    public static final String KEY_ADVERT_GUIDE = "SP_ADVERT_GUIDE" + VERSION;

    private static class SingletonHolder {
        /**
         * Built when getInstance first touches SingletonHolder; class initialization runs that
         * creation once.
         */
        static AdvertStore INSTANCE = new AdvertStore();
    }

    private AdvertStore() {
    }

    public static AdvertStore getInstance() {
        return SingletonHolder.INSTANCE;
    }

    //存
    public synchronized void saveAdvert(Advert advert) {
        // Each save replaces the whole stored JSON, and apply writes to disk asynchronously.
        String client = new Gson().toJson(advert);
        PreferenceHelper.getSessionPrefs()
                .edit().putString(KEY_ADVERT, client)
                .apply();
    }

    //取
    public Advert loadAdvert() {
        String client = PreferenceHelper.getSessionPrefs().getString(KEY_ADVERT, "");
        Advert advert = null;
        // The empty default marks a missing entry, which yields null without parsing.
        if (!TextUtils.isEmpty(client)) {
            advert = new Gson().fromJson(client, Advert.class);
        }
        return advert;
    }

    //是否显示
    public boolean isGuideEnabled() {
        // Reads true until setGuideEnabled stores a value.
        return PreferenceHelper.getSessionPrefs().getBoolean(KEY_ADVERT_GUIDE, true);
    }

    //设置是否显示
    public void setGuideEnabled(boolean enable) {
        PreferenceHelper.getSessionPrefs()
                .edit().putBoolean(KEY_ADVERT_GUIDE, enable)
                .apply();
    }

    public void removeOpDiv(String opDiv) {
        Advert advert = loadAdvert();
        if (advert != null) {
            String existOpDiv = advert.getOpDiv();
            if (existOpDiv != null) {
                // Removes every occurrence; for example, existing "x1y1" with opDiv "1" becomes
                // "xy".
                String result = existOpDiv.replace(opDiv, "");
                advert.setOpDiv(result);
                saveAdvert(advert);
            }
        }


    }
}
