/*
 * Groups one province Region with its city Regions and offers lookups over single groups and lists
 * of groups. Every match is made by comparing Region codes as strings; names play no part. Null
 * entries, null regions and empty codes are skipped rather than treated as errors, and an empty
 * list or empty code gives false or null.
 */
package com.talnodex.customer.data.entity;

import android.text.TextUtils;

import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ProvinceCities {

    private Region province;
    private List<Region> cities;

    public Region getProvince() {
        return province;
    }

    public void setProvince(Region province) {
        this.province = province;
    }

    public List<Region> getCities() {
        return cities;
    }

    public void setCities(List<Region> cities) {
        this.cities = cities;
    }

    @Override
    public String toString() {
        return "Province{" +
                "province=" + province +
                ", cities=" + cities +
                '}';
    }

    /**
     * Creates the city list on first use and returns this so calls can be chained. It does not
     * check for duplicates or null, so the same city can be added twice.
     */
    public ProvinceCities addCity(Region city) {
        if (cities == null) {
            cities = new ArrayList<>();
        }

        cities.add(city);

        return this;
    }

    /**
     * A null city, or one whose code is empty, is never contained.
     */
    public boolean containsCity(Region city) {
        return city != null && containsCity(city.getCode());
    }

    /**
     * Compares codes only. Cities with a null or empty code are skipped, so two code-less Regions
     * never match each other.
     */
    public boolean containsCity(String cityCode) {
        if (CollectionUtils.isEmpty(cities)) {
            return false;
        }

        if (TextUtils.isEmpty(cityCode)) {
            return false;
        }

        for (Region r : cities) {
            if (r == null) {
                continue;
            }

            String c = r.getCode();
            if (TextUtils.isEmpty(c)) {
                continue;
            }

            if (c.equals(cityCode)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Delegates to the code-based overload using the province code of pc. A null pc or a null
     * province gives false.
     */
    public static boolean contains(List<ProvinceCities> provinceCities, ProvinceCities pc) {
        if (pc == null) {
            return false;
        }

        Region r = pc.getProvince();
        if (r == null) {
            return false;
        }

        String provinceCode = r.getCode();
        return contains(provinceCities, provinceCode);
    }

    /**
     * True if any group in the list has a province with exactly this code. Null groups and groups
     * without a province are skipped.
     */
    public static boolean contains(List<ProvinceCities> provinceCities, String provinceCode) {
        if (CollectionUtils.isEmpty(provinceCities)) {
            return false;
        }

        if (TextUtils.isEmpty(provinceCode)) {
            return false;
        }

        for (ProvinceCities p : provinceCities) {
            if (p == null) {
                continue;
            }

            Region r = p.getProvince();
            if (r == null) {
                continue;
            }

            String code = r.getCode();
            if (provinceCode.equals(code)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the first group whose province code equals provinceCode, or null when the list or
     * the code is empty or nothing matches. Later groups with the same code are never reached.
     */
    public static ProvinceCities getProvinceByCode(List<ProvinceCities> data,
                                                   String provinceCode) {
        if (CollectionUtils.isEmpty(data)) {
            return null;
        }

        if (TextUtils.isEmpty(provinceCode)) {
            return null;
        }

        for (ProvinceCities p : data) {
            if (p == null) {
                continue;
            }

            Region r = p.getProvince();
            if (r == null) {
                continue;
            }

            String code = r.getCode();
            if (provinceCode.equals(code)) {
                return p;
            }
        }

        return null;
    }
}
