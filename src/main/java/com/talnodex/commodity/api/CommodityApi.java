/*
 * Declares the callback-based contract for commodity tags, brands, labels, settings, code
 * generation, existence checks and status changes. It is implemented by CommodityApiProxy, which
 * forwards to CommodityRemoteImpl, and by MockCommodityApi. Every method returns void and hands
 * its outcome to a DataCallback or a SimpleCallback, so callers continue inside the callback.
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

public interface CommodityApi {

    /**
     * Delivers a List of CommodityUnit; MockCommodityApi answers with four of them.
     */
    void getTags(DataCallback<List<CommodityUnit>> dataCallback);

    /**
     * verify and checkAvailable share one signature: a name in, a BrandTagUsage out.
     */
    void verify(String name, DataCallback<BrandTagUsage> dataCallback);

    void checkAvailable(String name, DataCallback<BrandTagUsage> dataCallback);

    void getBrands(DataCallback<List<CommodityBrand>> dataCallback);

    /**
     * The String parameters name and pinyin are adjacent, so a swapped call still compiles; the
     * outcome arrives as an OperationResult2.
     */
    void saveCommodityInfo(String name, String pinyin, boolean stoped, DataCallback<OperationResult2> dataCallback);

    void getLabels(DataCallback<List<CommodityTag>> dataCallback);

    void getSettings(DataCallback<CommoditySettings> dataCallback);

    void submit(CommoditySetting setting, DataCallback<OperationResult2> dataCallback);

    /**
     * amount sets how many codes are wanted; MockCommodityApi returns exactly that many, and none
     * for zero or below.
     */
    void generateCodes(int amount, DataCallback<ArrayList<String>> dataCallback);

    void getUnits(String name, DataCallback<ArrayList<CommoditySpecGroup>> dataCallback);

    void getReceiptAddresses(String name, DataCallback<ArrayList<CommodityWithSpecs>> dataCallback);

    void updateLabel(CommodityTag commodityTag, DataCallback<CommodityTag> dataCallback);

    void deleteLabel(CommodityTag commodityTag, SimpleCallback simpleCallback);

    /**
     * cancel, disable and enable each take a code and report only completion.
     */
    void cancel(String code, SimpleCallback simpleCallback);

    void disable(String code, SimpleCallback simpleCallback);

    void enable(String code, SimpleCallback simpleCallback);

    void updateBrand(CommodityBrand brand, DataCallback<CommodityBrand> dataCallback);

    void deleteBrand(CommodityBrand brand, SimpleCallback simpleCallback);

    void updateTag(CommodityUnit unit, DataCallback<CommodityUnit> dataCallback);

    /**
     * The four checks from here each take a String named name and answer true or false through
     * dataCallback.
     */
    void checkNameExists(String name, DataCallback<Boolean> dataCallback);

    void checkCodeExists(String name, DataCallback<Boolean> dataCallback);

    void checkBarcodeExists(String name, DataCallback<Boolean> dataCallback);

    void checkSkuExists(String name, DataCallback<Boolean> dataCallback);

    void getItems(DataCallback<ArrayList<TagEntity>> dataCallback);

    /**
     * Takes the list of TagEntity to remove and reports only completion.
     */
    void deleteItems(ArrayList<TagEntity> tagEntities, SimpleCallback simpleCallback);

}
