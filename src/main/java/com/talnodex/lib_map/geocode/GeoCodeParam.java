/*
 * Holds an address, an access key and a code, and turns them into a forward-geocoding request URL
 * for the Baidu geocoder that asks for JSON output.
 */
package com.talnodex.lib_map.geocode;

public class GeoCodeParam {
    private String address;
    private String key;
    private String code;

    public GeoCodeParam(String address, String key, String code) {
        this.address = address;
        this.key = key;
        this.code = code;
    }

    @Override
    public String toString() {
        return "GeoCodeParam{" +
                "address='" + address + '\'' +
                ", key='" + key + '\'' +
                ", code='" + code + '\'' +
                '}';
    }

    /**
     * Parameters are appended in a fixed order: the address, output=json, ak taken from the key,
     * and mcode taken from the code.
     */
    public String toUrl() {
        StringBuilder builder = new StringBuilder("http://api.map.baidu.com/geocoder/v2/");
        builder.append("?address=");
        builder.append(address);
        builder.append("&output=json");
        builder.append("&ak=");
        builder.append(key);
        builder.append("&mcode=");
        builder.append(code);
        String url = builder.toString();
        return url;
    }
}
