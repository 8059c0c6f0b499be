/*
 * Fixed contact fields: name, name pinyin, phone, card URL, and a source-type code for the name
 * and one for the phone. SerializedName maps two fields to snake_case JSON keys, and the rest use
 * their field names. It is Serializable, so it can go through Java serialization as well as Gson.
 */
package com.talnodex.deprecated._customer.net.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 表示固定字段信息
 */

public class FixedColumn implements Serializable {

    private String name;

    /**
     * Serialized as "name_py", so renaming the field does not change the JSON.
     */
    @SerializedName("name_py")
    private String namePinyin;
    private String phone;
    @SerializedName("card_url")
    private String cardUrl;
    private String nameSourceType;
    private String telephoneSourceType;

    public FixedColumn() {
    }

    /**
     * Sets only name and phone; the pinyin, card URL and both source types stay null.
     */
    public FixedColumn(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNamePinyin() {
        return namePinyin;
    }

    public void setNamePinyin(String namePinyin) {
        this.namePinyin = namePinyin;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCardUrl() {
        return cardUrl;
    }

    public void setCardUrl(String cardUrl) {
        this.cardUrl = cardUrl;
    }

    public String getNameSourceType() {
        return nameSourceType;
    }

    public void setNameSourceType(String nameSourceType) {
        this.nameSourceType = nameSourceType;
    }

    public String getTelephoneSourceType() {
        return telephoneSourceType;
    }

    public void setTelephoneSourceType(String telephoneSourceType) {
        this.telephoneSourceType = telephoneSourceType;
    }

    public boolean isNameFromU8(){
        // True only when nameSourceType equals "200"; null gives false.
        return TextUtils.equals(getNameSourceType(), "200");
    }
    public boolean isPhoneFromU8(){
        // Same test as isNameFromU8, applied to telephoneSourceType.
        return TextUtils.equals(getTelephoneSourceType(), "200");
    }

    @Override
    public String toString() {
        // Labels use the JSON key names and leave out both source types.
        return "FixedColumn{" +
                "name='" + name + '\'' +
                ", name_py='" + namePinyin + '\'' +
                ", phone='" + phone + '\'' +
                ", card_url='" + cardUrl + '\'' +
                '}';
    }

}
