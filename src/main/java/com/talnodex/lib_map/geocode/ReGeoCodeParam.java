/*
 * Holds a latitude/longitude pair, an access key and a code, and turns them into a
 * reverse-geocoding request URL for the Baidu geocoder that asks for JSON output and carries a
 * pois=1 flag.
 */
package com.talnodex.lib_map.geocode;

public class ReGeoCodeParam {
    private double latitude;
    private double longitude;
    private String key;
    private String code;

    public ReGeoCodeParam(double latitude, double longitude, String key, String code) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.key = key;
        this.code = code;
    }

    public String toUrl() {
        StringBuilder builder = new StringBuilder("http://api.map.baidu.com/geocoder/v2/");
        builder.append("?location=");
        // Latitude comes before longitude, joined by a comma, and both use Java's default double
        // formatting, so 39.9 and 116.4 give location=39.9,116.4.
        builder.append(latitude);
        builder.append(",");
        builder.append(longitude);
        builder.append("&output=json");
        builder.append("&pois=1");
        builder.append("&ak=");
        builder.append(key);
        builder.append("&mcode=");
        builder.append(code);
        String url = builder.toString();
        return url;
    }
}
