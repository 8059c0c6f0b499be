/*
 * Serves fixed commodity data from synchronous methods that keep no state between calls. getTags,
 * getBrands and getLabels deliver short numbered lists, and getSettings delivers one preset
 * CommoditySettings. verify and submit report success, and generateCodes creates as many codes as
 * asked. Each answer is built on each call and handed to dataCallback before the method returns,
 * with no failure path. The other methods return without calling their callbacks.
 */
package com.talnodex.commodity.api;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.commodity.entity.BrandTagUsage;
import com.talnodex.commodity.entity.CommodityBrand;
import com.talnodex.commodity.entity.CommoditySetting;
import com.talnodex.commodity.entity.CommoditySettings;
import com.talnodex.commodity.entity.CommoditySpecGroup;
import com.talnodex.commodity.entity.CommodityTag;
import com.talnodex.commodity.entity.CommodityUnit;
import com.talnodex.commodity.entity.CommodityWithSpecs;
import com.talnodex.commodity.entity.OperationResult2;
import com.talnodex.commodity.entity.TagEntity;

import java.util.ArrayList;
import java.util.List;

public class MockCommodityApi implements CommodityApi {

    /**
     * Four units with ids "1" to "4" and names "tag1" to "tag4"; the third constructor argument
     * runs from 0 to 3, one below each id.
     */
    @Override
    public void getTags(DataCallback<List<CommodityUnit>> dataCallback) {
        ArrayList<CommodityUnit> commodityUnits = new ArrayList<>();
        commodityUnits.add(new CommodityUnit("1", "tag1", 0));
        commodityUnits.add(new CommodityUnit("2", "tag2", 1));
        commodityUnits.add(new CommodityUnit("3", "tag3", 2));
        commodityUnits.add(new CommodityUnit("4", "tag4", 3));
        dataCallback.onSuccess(commodityUnits);
    }

    /**
     * Succeeds for any name, including null, because name is not read; the BrandTagUsage carries a
     * fixed string.
     */
    @Override
    public void verify(String name, DataCallback<BrandTagUsage> dataCallback) {
        dataCallback.onSuccess(new BrandTagUsage("sucess"));
    }

    @Override
    public void checkAvailable(String name, DataCallback<BrandTagUsage> dataCallback) {

    }

    /**
     * Five brands with ids "1" to "5" and matching names "brand-1" to "brand-5", in that order.
     */
    @Override
    public void getBrands(DataCallback<List<CommodityBrand>> dataCallback) {
        ArrayList<CommodityBrand> units = new ArrayList<>();
        units.add(new CommodityBrand("1", "brand-1"));
        units.add(new CommodityBrand("2", "brand-2"));
        units.add(new CommodityBrand("3", "brand-3"));
        units.add(new CommodityBrand("4", "brand-4"));
        units.add(new CommodityBrand("5", "brand-5"));
        dataCallback.onSuccess(units);
    }

    @Override
    public void saveCommodityInfo(String name, String pinyin, boolean stoped,
                                  DataCallback<OperationResult2> dataCallback) {

    }

    /**
     * Five tags built from names only, "label-1" to "label-5"; any other CommodityTag fields are
     * left to the one-argument constructor.
     */
    @Override
    public void getLabels(DataCallback<List<CommodityTag>> dataCallback) {

        List<CommodityTag> values = new ArrayList<>();
        values.add(new CommodityTag("label-1"));
        values.add(new CommodityTag("label-2"));
        values.add(new CommodityTag("label-3"));
        values.add(new CommodityTag("label-4"));
        values.add(new CommodityTag("label-5"));
        dataCallback.onSuccess(values);
    }

    /**
     * Turns on min and max order amount, images and barcode repeat, and sets two decimal places
     * for both price and amount; no other fields are set here.
     */
    @Override
    public void getSettings(DataCallback<CommoditySettings> dataCallback) {
        CommoditySettings settings = new CommoditySettings();
        settings.setEnableCommodityMinOrderAmount(true);
        settings.setEnableCommodityMaxOrderAmount(true);
        settings.setEnableCommodityImages(true);
        settings.setCommodityPriceDecimal(2);
        settings.setCommodityAmountDecimal(2);
        settings.setEnableCommodityBarcodeRepeatAllow(true);
        dataCallback.onSuccess(settings);
    }

    /**
     * Accepts any setting, which is not read, and answers with result "success".
     */
    @Override
    public void submit(CommoditySetting setting, DataCallback<OperationResult2> dataCallback) {
        OperationResult2 o = new OperationResult2();
        o.setResult("success");
        dataCallback.onSuccess(o);
    }

    /**
     * Delivers exactly amount codes, each a fixed prefix plus an underscore and the index; amount
     * 3 gives the suffixes _0, _1 and _2, and zero or a negative amount skips the loop and gives
     * an empty list.
     */
    @Override
    public void generateCodes(int amount, DataCallback<ArrayList<String>> dataCallback) {
        ArrayList<String> codes = new ArrayList<>();
        for (int i = 0; i < amount; i++) {
            codes.add("FFFF010101_" + i);
        }

        // The whole list is delivered at once after the loop, never piece by piece.
        dataCallback.onSuccess(codes);
    }

    @Override
    public void getUnits(String name, DataCallback<ArrayList<CommoditySpecGroup>> dataCallback) {

    }

    @Override
    public void getReceiptAddresses(String name, DataCallback<ArrayList<CommodityWithSpecs>> dataCallback) {

    }

    @Override
    public void updateLabel(CommodityTag commodityTag, DataCallback<CommodityTag> dataCallback) {

    }

    @Override
    public void deleteLabel(CommodityTag commodityTag, SimpleCallback simpleCallback) {

    }

    @Override
    public void cancel(String code, SimpleCallback simpleCallback) {

    }

    @Override
    public void disable(String code, SimpleCallback simpleCallback) {

    }

    @Override
    public void enable(String code, SimpleCallback simpleCallback) {

    }

    @Override
    public void updateBrand(CommodityBrand brand, DataCallback<CommodityBrand> dataCallback) {

    }

    @Override
    public void deleteBrand(CommodityBrand brand, SimpleCallback simpleCallback) {

    }

    @Override
    public void updateTag(CommodityUnit unit, DataCallback<CommodityUnit> dataCallback) {

    }

    @Override
    public void checkNameExists(String name, DataCallback<Boolean> dataCallback) {

    }

    @Override
    public void checkCodeExists(String name, DataCallback<Boolean> dataCallback) {

    }

    @Override
    public void checkBarcodeExists(String name, DataCallback<Boolean> dataCallback) {

    }

    @Override
    public void checkSkuExists(String name, DataCallback<Boolean> dataCallback) {

    }

    @Override
    public void getItems(DataCallback<ArrayList<TagEntity>> dataCallback) {

    }

    @Override
    public void deleteItems(ArrayList<TagEntity> tagEntities, SimpleCallback simpleCallback) {

    }


}
