package com.talnodex.customer.data.entity;

/**
 * A customer's area and address: province, city and county by name and code, the located (POI)
 * address and the address written out.
 */
public class CustomerPermission {
    private String address;
    private String poiAddress;
    private String provinceName;
    private String provinceCode;
    private String cityName;
    private String cityCode;
    private String countyName;
    private String countyCode;

    public String getAddress() {
        return address;
    }

    public String getPoiAddress() {
        return poiAddress;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCountyName() {
        return countyName;
    }

    public String getCountyCode() {
        return countyCode;
    }
}
