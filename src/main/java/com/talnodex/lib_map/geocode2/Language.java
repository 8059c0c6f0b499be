/*
 * Turns the app's configured Locale into a language code for geocoding requests.
 */
package com.talnodex.lib_map.geocode2;

import android.content.Context;

import java.util.Locale;

/**
 * 地理编码结果使用的语言。
 */
public class Language {
    private final String code;

    private Language(String code) {
        this.code = code;
    }

    /**
     * 取应用当前的语言，中文区分简体和繁体。
     */
    public static Language fromContext(Context context) {
        // For Chinese, Taiwan and Hong Kong map to zh-TW and any other country maps to zh-CN; for
        // example, zh with country MO gives zh-CN, while en-US gives just en.
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if ("zh".equals(language)) {
            String country = locale.getCountry();
            return new Language("TW".equals(country) || "HK".equals(country) ? "zh-TW" : "zh-CN");
        }
        return new Language(language);
    }

    public String getCode() {
        return code;
    }
}
