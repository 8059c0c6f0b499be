/*
 * Declares the goods, category, brand and tag operations a goods data source offers: lookups,
 * paging, search and edits. Every method returns void and hands its outcome to a callback.
 * DataCallback is used where a value comes back, and SimpleCallback where the call only succeeds
 * or fails. The interface fixes no timing or threading, so whether a callback fires before the
 * call returns is up to each implementation; LocalGoodsDataSource calls it synchronously.
 */
package com.talnodex.purchase_sale_stock.goods.data.datasource;

import cn.talnodex.commodity.model.CommodityModel;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.purchase_sale_stock.goods.data.entity.CommodityModelSyncResult;
import com.talnodex.purchase_sale_stock.goods.data.entity.Goods;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsBrand;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsCategory;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsEntityInfo;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsFilter;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsSearchParam;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsSearchResult;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsTag;

import java.util.List;
import java.util.Set;

public interface GoodsDataSource {

    /**
     * 获取分类树
     *
     */
    void getCategoryTree(String rootCode, DataCallback<List<GoodsCategory>> callback);

    void getCategoryChildren(String rootCode, DataCallback<List<GoodsCategory>> callback);

    /**
     * Taking a Set means one call cannot ask for the same code twice.
     */
    void getCategoriesByCodes(Set<String> codes, DataCallback<List<GoodsCategory>> callback);

    void getCategory(String categoryCode, DataCallback<GoodsCategory> callback);

    void getCategoryDetail(String categoryCode, DataCallback<GoodsCategory> callback);

    /**
     * The Boolean arrives only through the callback, and an implementation may report failure
     * instead, leaving the caller with no answer.
     */
    void isCategoryUsed(String categoryCode, DataCallback<Boolean> callback);

    /**
     * SimpleCallback carries no payload, so the caller learns only whether the removal succeeded.
     */
    void removeCategory(String categoryCode, SimpleCallback callback);

    /**
     * 获取商品数据
     *
     * @param goodsFilter
     */
    void getGoodsPage(GoodsFilter goodsFilter, int dataSourceType, int offset, DataCallback<List<Goods>> callback);

    /**
     * Like getGoodsPage and searchGoods, this takes an offset but no page size, so the page length
     * is up to the implementation. getGoodsAttributePage is the only method here that lets the
     * caller set pageSize.
     */
    void getGoodsOptionPage(String categoryCode, int dataSourceType, int offset, DataCallback<List<CommodityModel>> callback);

    void getGoodsAttributePage(GoodsFilter filter, int offset, int pageSize, DataCallback<List<CommodityModel>> callback);

    void getGoodsAttributes(String barcode, DataCallback<List<CommodityModel>> callback);

    void searchGoods(String categoryCode, String keyWords, int offset, DataCallback<GoodsEntityInfo> callback);

    /**
     * One goods code is paired with a list of attribute strings, and the single SimpleCallback
     * reports one outcome for the whole list.
     */
    void deleteGoodsList(String goodsCode, List<String> attributeList, SimpleCallback callback);

    void getCategoryDescendants(String ancestorCode, DataCallback<List<GoodsCategory>> callback);

    /**
     * 查询商品明细
     *
     * @param searchParam
     * @param callback
     */
    void getGoodsDetail(GoodsSearchParam searchParam, DataCallback<GoodsSearchResult> callback);

    /**
     * 查询商品品牌
     *
     * @param callback
     */
    void getGoodsBrands(DataCallback<List<GoodsBrand>> callback);

    /**
     * The result is a single CommodityModelSyncResult rather than a list, keyed by a long
     * createTime.
     */
    void getGoodsItem(long createTime, DataCallback<CommodityModelSyncResult> callback);

    /**
     * 查询商品标签
     *
     * @param callback
     */
    void getGoodsTags(DataCallback<List<GoodsTag>> callback);

    void updateGoodsDetail(GoodsSearchParam searchParam, DataCallback<GoodsSearchResult> callback);

    void updateGoods(String goodsCode, String goodsName, SimpleCallback callback);

    /**
     * The attributes travel as one already-serialized JSON string, so the caller must build that
     * string before calling.
     */
    void saveGoods(final String goodsName, final String goodsCategoryCode, final int purchase,
                   String goodsAttributionJson, SimpleCallback callback);

    void checkGoodsInUse(final int type, long version, DataCallback<Boolean> callback);

    void getAllCategories(DataCallback<List<GoodsCategory>> callback);
}
