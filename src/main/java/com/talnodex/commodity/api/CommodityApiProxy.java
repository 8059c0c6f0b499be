/*
 * Implements CommodityApi by passing every call, with the same arguments and callback, to a
 * CommodityRemoteImpl built with the proxy. Each method is a single delegation with no checks,
 * caching or error handling. Argument validation, failure reporting and callback timing are all
 * decided by the remote implementation. Each method names realApi directly, so routing calls
 * elsewhere means editing every method.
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

public class CommodityApiProxy implements CommodityApi {

    private CommodityApi mockApi = new MockCommodityApi();
    /**
     * Both fields are private and set at construction, and no method here replaces them; each
     * proxy has its own CommodityRemoteImpl.
     */
    private CommodityApi realApi = new CommodityRemoteImpl();

    /**
     * Hands the callback over unchanged; the List of CommodityUnit it receives comes from realApi
     * as is.
     */
    @Override
    public void getTags(DataCallback<List<CommodityUnit>> dataCallback) {
        realApi.getTags(dataCallback);
    }

    /**
     * verify and checkAvailable both pass name straight through; neither trims nor checks it here.
     */
    @Override
    public void verify(String name, DataCallback<BrandTagUsage> dataCallback) {
        realApi.verify(name, dataCallback);
    }

    @Override
    public void checkAvailable(String name, DataCallback<BrandTagUsage> dataCallback) {
        realApi.checkAvailable(name, dataCallback);
    }

    @Override
    public void getBrands(DataCallback<List<CommodityBrand>> dataCallback) {
        realApi.getBrands(dataCallback);
    }

    /**
     * Keeps the order name, pinyin, stoped, callback exactly; swapping the two Strings would not
     * be caught by the compiler.
     */
    @Override
    public void saveCommodityInfo(String name, String pinyin, boolean stoped,
                                  DataCallback<OperationResult2> dataCallback) {
        realApi.saveCommodityInfo(name, pinyin, stoped, dataCallback);
    }

    @Override
    public void getLabels(DataCallback<List<CommodityTag>> dataCallback) {
        realApi.getLabels(dataCallback);
    }

    @Override
    public void getSettings(DataCallback<CommoditySettings> dataCallback) {
        realApi.getSettings(dataCallback);
    }

    /**
     * setting is forwarded by reference; the proxy reads none of its fields.
     */
    @Override
    public void submit(CommoditySetting setting, DataCallback<OperationResult2> dataCallback) {
        realApi.submit(setting, dataCallback);
    }

    /**
     * amount is forwarded without any bounds check, so any limit on how many codes may be
     * requested is applied by realApi.
     */
    @Override
    public void generateCodes(int amount, DataCallback<ArrayList<String>> dataCallback) {
        realApi.generateCodes(amount, dataCallback);
    }

    @Override
    public void getUnits(String name, DataCallback<ArrayList<CommoditySpecGroup>> dataCallback) {
        realApi.getUnits(name, dataCallback);
    }

    @Override
    public void getReceiptAddresses(String name, DataCallback<ArrayList<CommodityWithSpecs>> dataCallback) {
        realApi.getReceiptAddresses(name, dataCallback);
    }

    /**
     * The updated CommodityTag delivered to dataCallback is whatever realApi returns, not
     * necessarily the object passed in.
     */
    @Override
    public void updateLabel(CommodityTag commodityTag, DataCallback<CommodityTag> dataCallback) {
        realApi.updateLabel(commodityTag, dataCallback);
    }

    @Override
    public void deleteLabel(CommodityTag commodityTag, SimpleCallback simpleCallback) {
        realApi.deleteLabel(commodityTag, simpleCallback);
    }

    /**
     * cancel, disable and enable each forward a code and report only completion; they differ only
     * in which realApi method they call.
     */
    @Override
    public void cancel(String code, SimpleCallback simpleCallback) {
        realApi.cancel(code, simpleCallback);
    }

    @Override
    public void disable(String code, SimpleCallback simpleCallback) {
        realApi.disable(code, simpleCallback);
    }

    @Override
    public void enable(String code, SimpleCallback simpleCallback) {
        realApi.enable(code, simpleCallback);
    }

    /**
     * Like updateLabel, the CommodityBrand handed back comes from realApi.
     */
    @Override
    public void updateBrand(CommodityBrand brand, DataCallback<CommodityBrand> dataCallback) {
        realApi.updateBrand(brand, dataCallback);
    }

    @Override
    public void deleteBrand(CommodityBrand brand, SimpleCallback simpleCallback) {
        realApi.deleteBrand(brand, simpleCallback);
    }

    @Override
    public void updateTag(CommodityUnit unit, DataCallback<CommodityUnit> dataCallback) {
        realApi.updateTag(unit, dataCallback);
    }

    /**
     * The four exists checks from here share one shape: a String named name and a Boolean answer,
     * whichever of name, code, barcode or SKU is checked.
     */
    @Override
    public void checkNameExists(String name, DataCallback<Boolean> dataCallback) {
        realApi.checkNameExists(name, dataCallback);
    }

    @Override
    public void checkCodeExists(String name, DataCallback<Boolean> dataCallback) {
        realApi.checkCodeExists(name, dataCallback);
    }

    @Override
    public void checkBarcodeExists(String name, DataCallback<Boolean> dataCallback) {
        realApi.checkBarcodeExists(name, dataCallback);
    }

    @Override
    public void checkSkuExists(String name, DataCallback<Boolean> dataCallback) {
        realApi.checkSkuExists(name, dataCallback);
    }

    @Override
    public void getItems(DataCallback<ArrayList<TagEntity>> dataCallback) {
        realApi.getItems(dataCallback);
    }

    /**
     * The proxy passes the same list object on, not a copy.
     */
    @Override
    public void deleteItems(ArrayList<TagEntity> tagEntities, SimpleCallback simpleCallback) {
        realApi.deleteItems(tagEntities, simpleCallback);
    }


}
