/*
 * Builds the Google geocoding URL for a reverse lookup from a coordinate pair, an API key and an
 * optional language. getUrl can be called repeatedly and reflects the language set at that moment.
 */
package com.talnodex.lib_map.service.google.request;

import android.net.Uri;

import com.talnodex.lib_map.geocode2.Language;

/**
 * Google地理编码Web服务的逆地理编码请求。
 */
public class ReverseGeocodeRequest {
    private static final String URL = "https://maps.googleapis.com/maps/api/geocode/json";

    private final double latitude;
    private final double longitude;
    private final String apiKey;
    private Language language;

    public ReverseGeocodeRequest(double latitude, double longitude, String apiKey) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.apiKey = apiKey;
    }

    public void setLanguage(Language language) {
        this.language = language;
    }

    public String getUrl() {
        Uri.Builder builder = Uri.parse(URL).buildUpon()
                .appendQueryParameter("latlng", latitude + "," + longitude)
                .appendQueryParameter("key", apiKey);
        // With no language set, the parameter is left out.
        if (language != null) {
            builder.appendQueryParameter("language", language.getCode());
        }
        return builder.build().toString();
    }
}
