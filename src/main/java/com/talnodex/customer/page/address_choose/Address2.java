/*
 * Serializable value holding a chosen area's country, province, city and district names, its code,
 * an optional dash-joined path code and a checked flag; only getDisplayName derives anything from
 * the fields.
 */
package com.talnodex.customer.page.address_choose;

import android.text.TextUtils;

import com.talnodex.util.NoProguard;

import java.io.Serializable;

@NoProguard
public class Address2 implements Serializable {
    private String province;
    private String city;
    private String district;
    private String code;
    private String country;
    private boolean isChecked;
    /**
     * Filled only when the chooser is asked for full paths, holding the area path codes joined
     * with '-'; it stays null otherwise.
     */
    private String fullCode;

    public Address2() {
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getFullCode() {
        return fullCode;
    }

    public void setFullCode(String fullCode) {
        this.fullCode = fullCode;
    }

    @Override
    public String toString() {
        // Omits fullCode, so two addresses that differ only in their path print the same.
        return "Address{" +
                "province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", district='" + district + '\'' +
                ", code='" + code + '\'' +
                ", country='" + country + '\'' +
                ", isChecked=" + isChecked +
                '}';
    }

    /**
     * 展示用名称，从下到上依次返回非空字段
     */
    public String getDisplayName() {
        // For example, an empty district with a set city returns the city; if district, city and
        // province are all empty, country is returned even when it is null or empty.
        return !TextUtils.isEmpty(district)
                ? district : !TextUtils.isEmpty(city)
                ? city : !TextUtils.isEmpty(province)
                ? province : country;
    }

}
