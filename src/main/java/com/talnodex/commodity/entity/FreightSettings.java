/*
 * Stores freight settings as "1"/"0" flags, a free-shipping threshold kept as a string, a billing
 * basis code and a list of FreightTemplate rows, and exposes them through FreightSetting. The
 * billing basis is "1" for count or "2" for weight, and a null basis satisfies neither check. Rows
 * are read out as a new list of FreightSettingBasis and written back by refilling the existing
 * list.
 */
package com.talnodex.commodity.entity;

import android.text.TextUtils;

import com.talnodex.util.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class FreightSettings implements FreightSetting,Serializable {

    /**
     * setEnableFreeFreight writes the OPEN_STATUS constants into isFullOpen; they hold the same
     * "1"/"0" values as FULLOPEN_STATUS.
     */
    public static final String OPEN_STATUS_YES = "1";
    public static final String OPEN_STATUS_NO = "0";
    public static final String FULLOPEN_STATUS_YES = "1";
    public static final String FULLOPEN_STATUS_NO = "0";
    public static final String BILLING_BASIS_NUM = "1";
    public static final String BILLING_BASIS_WEIGHT = "2";

    private String isOpen;

    private String isFullOpen;

    private String fullMoney;

    private String billingBasis;

    private ArrayList<FreightTemplate> detail;

    public ArrayList<FreightTemplate> getDetail() {
        return detail;
    }

    public void setDetail(ArrayList<FreightTemplate> detail) {
        this.detail = detail;
    }

    @Override
    public boolean isEnableFreight() {
        return OPEN_STATUS_YES.equals(isOpen);
    }

    @Override
    public void setEnableFreight(boolean b) {
        isOpen = b?OPEN_STATUS_YES:OPEN_STATUS_NO;
    }

    @Override
    public boolean isEnableFreeFreight() {
        return FULLOPEN_STATUS_YES.equals(isFullOpen);
    }

    @Override
    public void setEnableFreeFreight(boolean b) {
        isFullOpen = b?OPEN_STATUS_YES:OPEN_STATUS_NO;
    }

    /**
     * A null or empty string gives 0, and "99.5" gives 99.5f. Non-numeric text throws
     * NumberFormatException from Float.valueOf.
     */
    @Override
    public float getFreeFreightBase() {
        if (TextUtils.isEmpty(fullMoney)){
            return 0f;
        }else{
            return Float.valueOf(fullMoney);
        }
    }

    /**
     * Stores the float's Java text form, so 100f becomes "100.0" and reads back as 100.0.
     */
    @Override
    public void setFreeFreightBase(float base) {
        fullMoney = base+"";
    }

    @Override
    public void setFreightBasisAsAmount() {
        billingBasis = BILLING_BASIS_NUM;
    }

    @Override
    public void setFreightBasisAsWeight() {
        billingBasis = BILLING_BASIS_WEIGHT;
    }

    @Override
    public boolean isFreightBasisAsAmount() {
        return BILLING_BASIS_NUM.equals(billingBasis);
    }

    @Override
    public boolean isFreightBasisAsWeight() {
        return BILLING_BASIS_WEIGHT.equals(billingBasis);
    }

    /**
     * Does nothing when the list is null or empty; an index outside the list throws
     * IndexOutOfBoundsException.
     */
    @Override
    public void remove(int index) {
        if (!CollectionUtils.isEmpty(detail)){
            detail.remove(index);
        }
    }

    /**
     * Returns a new list each time, so adding to or removing from it leaves detail unchanged.
     */
    @Override
    public ArrayList<FreightSetting.FreightSettingBasis> getFreightSettingBasis() {
        ArrayList<FreightSetting.FreightSettingBasis> list = new ArrayList<>();
        if (detail != null){
            list.addAll(detail);
        }
        return list;
    }

    @Override
    public void setFreightSettingBasis(ArrayList<FreightSetting.FreightSettingBasis> freightSettingBasis) {
        // Refills the same list object in place, creating it when absent. Each element must be a
        // FreightTemplate, or the cast throws.
        if (detail == null){
            detail = new ArrayList<>();
        }else{
            detail.clear();
        }
        // The old rows are cleared before the argument is read, so a null argument leaves the list
        // empty and then throws NullPointerException.
        for (FreightSetting.FreightSettingBasis f : freightSettingBasis) {
            detail.add((FreightTemplate)f);
        }
    }
}
