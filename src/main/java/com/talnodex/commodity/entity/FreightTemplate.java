/*
 * Holds one freight rule whose values are kept as strings and exposes it through the
 * FreightSettingBasis interface. The getters parse those strings into int or float on each read,
 * and the setters format numbers back to text. The rule's areas exist in two shapes, code lists in
 * area and tree items in freightAreas, and the two static methods convert between them. The
 * display text for the areas is built from the tree items once and then kept in showArea.
 */
package com.talnodex.commodity.entity;

import android.text.TextUtils;

import com.talnodex.commodity.view.GroupSelectView.GroupItem;
import com.talnodex.deprecated._customernew.entity.AreaEntity;
import com.talnodex.util.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：运费模板
 */
public class FreightTemplate implements FreightSetting.FreightSettingBasis, Serializable {

    /**
     * isCurrency holds "1" for the currency rule and "0" otherwise, as written by setAsCurrency.
     * Any other value, including null, reads as not currency.
     */
    private static final String CURRENCY_TAG = "1";

    private String id;
    private String showArea;
    private String isCurrency;
    private String initialAmount;
    private String freight;
    private String addPiece;
    private String addFreight;

    private ArrayList<FreightAreaItem> area; //区域组合后实体，freightAreas  利用代码与area相互转换
    private ArrayList<FreightSetting.FreightSettingBasis.FreightSettingArea> freightAreas;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShowArea() {
        return showArea;
    }

    public void setShowArea(String showArea) {
        this.showArea = showArea;
    }

    public ArrayList<FreightAreaItem> getArea() {
        return area;
    }

    public void setArea(ArrayList<FreightAreaItem> area) {
        this.area = area;
    }

    /**
     * Flattens each tree item into its province code plus the codes of its children. Each element
     * is cast to GroupItem to reach the children, so every element must also implement GroupItem.
     * A null or empty input gives null rather than an empty list, and a province without children
     * gets an empty city list.
     */
    public static ArrayList<FreightAreaItem> convertSettingAreaToAreaItem(List<FreightSettingArea> freightSettingAreas) {
        ArrayList<FreightAreaItem> result = null;
        if (!CollectionUtils.isEmpty(freightSettingAreas)) {
            result = new ArrayList<>();
            for (FreightSettingArea freightSettingArea : freightSettingAreas) {
                FreightAreaItem freightAreaItem = new FreightAreaItem();
                freightAreaItem.setProvince(freightSettingArea.getAreaCode());
                ArrayList<String> citiesCode = new ArrayList<>();
                List<GroupItem> items = ((GroupItem) freightSettingArea).getChild();
                if (!CollectionUtils.isEmpty(items)) {
                    for (GroupItem item : items) {
                        citiesCode.add(item.getAreaCode());
                    }
                }
                freightAreaItem.setCity(citiesCode);
                result.add(freightAreaItem);
            }
        }
        return result;
    }


    /**
     * Rebuilds tree items that carry only area codes: one province AreaTreeItem per entry and one
     * unselected city AreaTreeItem per city code. A null or empty input gives null. An entry
     * without cities gets no setChildren call, so the item keeps its default empty list.
     */
    public static ArrayList<FreightSettingArea> convertAreaItemToSettingArea(ArrayList<FreightAreaItem> freightAreaItems) {
        ArrayList<FreightSettingArea> result = null;
        if (!CollectionUtils.isEmpty(freightAreaItems)) {
            result = new ArrayList<>();
            for (FreightAreaItem freightAreaItem : freightAreaItems) {
                AreaEntity provinceAreaItem = new AreaEntity();
                provinceAreaItem.setCode(freightAreaItem.getProvince());
                if (TextUtils.isEmpty(freightAreaItem.getProvince()) && !CollectionUtils.isEmpty(freightAreaItem.getCity())) { // 没有省信息时，用第一个市的code代替
                    provinceAreaItem.setCode(freightAreaItem.getCity().get(0));
                }
                AreaTreeItem provinceProxyItem = new AreaTreeItem(provinceAreaItem, true);
                ArrayList<String> cities = freightAreaItem.getCity();
                if (!CollectionUtils.isEmpty(cities)) {
                    ArrayList<GroupItem> cityAreaItems = new ArrayList<>();
                    for (String cityCode : cities) {
                        AreaEntity cityAreaItem = new AreaEntity();
                        cityAreaItem.setCode(cityCode);
                        cityAreaItems.add(new AreaTreeItem(cityAreaItem, false));
                    }
                    provinceProxyItem.setChildren(cityAreaItems);
                }
                result.add(provinceProxyItem);
            }
        }
        return result;
    }

    @Override
    public boolean isCurrencyFreightBasis() {
        return CURRENCY_TAG.equals(isCurrency);
    }

    @Override
    public void setAsCurrency(boolean isCurrency) {
        this.isCurrency = isCurrency ? "1" : "0";
    }

    @Override
    public void setFreightSettingBasisAreas(ArrayList<FreightSettingArea> freightAreas) {
        this.freightAreas = freightAreas;
    }

    @Override
    public void addFreightSettingBasisAres(FreightSettingArea freightArea) {
        // The list is created on the first add, so adding works even before
        // setFreightSettingBasisAreas has been called.
        if (freightAreas == null) {
            freightAreas = new ArrayList<>();
        }
        freightAreas.add(freightArea);
    }

    @Override
    public ArrayList<FreightSettingArea> getFreightSettingBasisAreas() {
        return freightAreas;
    }

    @Override
    public String getFreightSettingBasisAreasAsString() {
        // A non-empty showArea is returned as it is, whether it was set from outside or cached by
        // an earlier call. Areas changed later through the setters are not reflected until
        // showArea is cleared with setShowArea.
        if (!TextUtils.isEmpty(showArea)) {
            return showArea;
        }
        List<FreightSettingArea> freightAreas = getFreightSettingBasisAreas();
        if (CollectionUtils.isEmpty(freightAreas)) { // 未传入区域时返回null
            return null;
        }
        StringBuilder builder = new StringBuilder();
        boolean isFirstProvince = true;
        for (FreightSettingArea freightSettingArea : freightAreas) {
            if (isFirstProvince) {
                isFirstProvince = false;
            } else {
                builder.append(",");
            }
            // Provinces are joined with commas, each rendered with its selected cities. For
            // example, entries rendering as A and B(x,y) produce A,B(x,y).
            builder.append(freightSettingArea.getShowingWithSelectedProvinceDetail());
        }
        showArea = builder.toString();
        return showArea;
    }

    @Override
    public void setFreightSettingInitialAmount(int amount) {
        // Stored as decimal text, so 3 becomes "3", which the matching getter parses back.
        this.initialAmount = amount + "";
    }

    @Override
    public int getFreightSettingInitialAmount() {
        int result = 0;
        try {
            if (!TextUtils.isEmpty(initialAmount)) {
                // The text is parsed through Float, so "2.5" still reads and is truncated to 2.
                // Empty, null or unparsable text yields 0, because the exception is swallowed.
                result = Float.valueOf(initialAmount).intValue();
            }
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public void setFreightSettingInitialFreight(float freight) {
        // A value of 1.5f is stored as "1.5", which the getter reads back with Float.valueOf.
        this.freight = freight + "";
    }

    @Override
    public float getFreightSettingInitialFreight() {
        float result = 0f;
        try {
            if (!TextUtils.isEmpty(freight)) {
                result = Float.valueOf(freight);
            }
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public void setFreightSettingContinueAmount(int continueAmount) {
        this.addPiece = continueAmount + "";
    }

    @Override
    public int getFreightSettingContinueAmount() {
        int result = 0;
        try {
            if (!TextUtils.isEmpty(addPiece)) {
                // Parsed the same way as the initial amount: fractional text is truncated and bad
                // text gives 0.
                result = Float.valueOf(addPiece).intValue();
            }
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public void setFreightSettingContinueFreight(float continueFreight) {
        this.addFreight = continueFreight + "";
    }

    @Override
    public float getFreightSettingContinueFreight() {
        float result = 0f;
        try {
            if (!TextUtils.isEmpty(addFreight)) {
                // Empty or unparsable text yields 0.
                result = Float.valueOf(addFreight);
            }
        } catch (Exception e) {
        }
        return result;
    }
}
