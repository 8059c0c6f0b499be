/*
 * Implements ReceiptInfo over the fields of a server consignee record, mapping the interface names
 * onto them: contact name to consignee, fix line to telephone, street to address, distinct to
 * county. Each area level keeps a code field and a name field. setReceiptInfoArea fills both of
 * each pair, and getReceiptInfoArea joins only the names. setReceiptInfoLoc copies a PointInfo
 * into the poi and coordinate fields. isNewReceiptInfo judges an address unsaved by its empty id.
 */
package com.talnodex.commodity.entity;

import android.text.TextUtils;

import com.talnodex.dao.PointInfo;

import java.io.Serializable;

/**
 * Consignee (receipt address) as the server sends it: province, city and county hold area codes,
 * the *Name fields their names.
 */
public class ReceiptInfo2 implements ReceiptInfo, Serializable {

    /**
     * Null or empty means the address is not yet saved; see isNewReceiptInfo.
     */
    private String id;
    private String customerCode;
    private String customerName;
    private String consignee;
    private String phone;
    private String telephone;
    private String nation;
    private String nationName;
    private String province;
    private String provinceName;
    private String city;
    private String cityName;
    private String county;
    private String countyName;
    private String address;
    private String poiName;
    private String poiDesc;
    private String longitude;
    private String latitude;
    private boolean isDefault;
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getNation() {
        return nation;
    }

    public String getNationName() {
        return nationName;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * The only direct setter for a name field. cityName and countyName change only through
     * setReceiptInfoArea.
     */
    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * The interface accessors read and write the same fields as the plain getters and setters. For
     * example, setReceiptInfoContactPhone and setPhone both write phone.
     */
    @Override
    public String getReceiptInfoId() {
        return id;
    }

    @Override
    public String getReceiptInfoCustomerCode() {
        return customerCode;
    }

    @Override
    public void setReceiptInfoCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    @Override
    public String getReceiptInfoCustomerName() {
        return customerName;
    }

    @Override
    public void setReceiptInfoCustomerName(String customerName) {
        this.customerName = customerName;
    }

    @Override
    public String getReceiptInfoContactName() {
        return consignee;
    }

    @Override
    public void setReceiptInfoContactName(String contactName) {
        consignee = contactName;
    }

    @Override
    public String getReceiptInfoContactPhone() {
        return phone;
    }

    @Override
    public void setReceiptInfoContactPhone(String contactPhone) {
        phone = contactPhone;
    }

    @Override
    public String getReceiptInfoContactFixLine() {
        return telephone;
    }

    @Override
    public void setReceiptInfoContactFixLine(String contactFixLine) {
        telephone = contactFixLine;
    }

    @Override
    public String getReceiptInfoArea() {
        // Appends the province, city and county names with no separator and skips null or empty
        // ones. For example, "Zhejiang", "Hangzhou" and null give "ZhejiangHangzhou", and three
        // empty names give "".
        StringBuilder sb = new StringBuilder();
        for (String name : new String[]{provinceName, cityName, countyName}) {
            if (!TextUtils.isEmpty(name)) {
                sb.append(name);
            }
        }
        return sb.toString();
    }

    @Override
    public String getReceiptInfoAreaProvince() {
        return province;
    }

    @Override
    public String getReceiptInfoAreaCity() {
        return city;
    }

    @Override
    public String getReceiptInfoAreaDistinct() {
        // Returns the county code, not its name.
        return county;
    }

    /**
     * Called as (province, provinceCode, city, cityCode, district, districtCode).
     */
    @Override
    public void setReceiptInfoArea(String province, String provinceCode, String city, String cityCode,
                                   String district, String districtCode) {
        // Writes each name to its *Name field and each code to its code field. All six fields are
        // overwritten, so a null argument clears that field.
        provinceName = province;
        this.province = provinceCode;
        cityName = city;
        this.city = cityCode;
        countyName = district;
        county = districtCode;
    }

    @Override
    public String getReceiptInfoStreet() {
        return address;
    }

    @Override
    public void setReceiptInfoStreet(String receiptInfoStreet) {
        address = receiptInfoStreet;
    }

    @Override
    public String getReceiptInfoLocDesc() {
        return poiDesc;
    }

    @Override
    public void setReceiptInfoLoc(PointInfo receiptInfoLoc) {
        // poiDesc takes the PointInfo's address, separate from the street in address. Coordinates
        // are stored with String.valueOf, e.g. 120.5 becomes "120.5". receiptInfoLoc is
        // dereferenced, so null throws NullPointerException.
        poiName = receiptInfoLoc.getPoiName();
        poiDesc = receiptInfoLoc.getAddress();
        longitude = String.valueOf(receiptInfoLoc.getLongitude());
        latitude = String.valueOf(receiptInfoLoc.getLatitude());
    }

    @Override
    public boolean isNewReceiptInfo() {
        // TextUtils.isEmpty is true for both null and "", so either counts as a new address.
        return TextUtils.isEmpty(id);
    }

    @Override
    public boolean isDefaultReceiptInfo() {
        return isDefault;
    }

    @Override
    public void setReceiptInfoDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    @Override
    public void setNation(String nationCode) {
        // Sets only the nation code; nationName keeps its old value.
        nation = nationCode;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }
}
