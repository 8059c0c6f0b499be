/*
 * Serves the goods data contract from in-memory caches only. Category queries are answered from
 * GoodsCategoryCache, barcode lookups from CommodityModelCache, and brand and tag lists from
 * PurchaseSaleCache after conversion into goods entities. Every other operation except
 * getGoodsDetail fails at once with code -256 and the R.string.wufahuoqushuju message. Each
 * callback runs synchronously on the calling thread before the method returns, so callers must not
 * assume it fires later.
 */
package com.talnodex.purchase_sale_stock.goods.data.datasource;

import cn.talnodex.commodity.model.CommodityModel;
import com.talnodex.ResourceHelper;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.commodity.entity.CommodityBrand;
import com.talnodex.commodity.entity.CommodityTag;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.cache.PurchaseSaleCache;
import com.talnodex.purchase_sale_stock.goods.data.entity.CommodityModelSyncResult;
import com.talnodex.purchase_sale_stock.goods.data.entity.Goods;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsBrand;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsCategory;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsEntityInfo;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsFilter;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsSearchParam;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsSearchResult;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsTag;
import com.talnodex.purchase_sale_stock.goods.data.cache.CommodityModelCache;
import com.talnodex.purchase_sale_stock.goods.data.cache.GoodsCategoryCache;
import com.talnodex.util.CollectionUtils;

import java.util.List;
import java.util.Set;

/**
 * The class has no fields and reads only singletons and static caches, so any two instances behave
 * the same.
 */
public class LocalGoodsDataSource implements GoodsDataSource {
    @Override
    public void getGoodsPage(GoodsFilter goodsFilter, int dataSourceType, int offset, DataCallback<List<Goods>> callback) {
        // Paged goods listing has no local source here, so it fails immediately with the -256 code
        // and the message shared by every unsupported method in this class.
        callback.onFailure(-256, ResourceHelper.getString(R.string.wufahuoqushuju));
    }

    @Override
    public void getCategoryTree(String rootCode, DataCallback<List<GoodsCategory>> callback) {
        // Whatever the cache returns for rootCode goes straight to onSuccess. There is no failure
        // branch, so an unknown root reaches the caller as the cache's result rather than as an
        // error.
        callback.onSuccess(GoodsCategoryCache.getInstance().getChildCategories(rootCode));
    }

    @Override
    public void getGoodsOptionPage(String categoryCode, int dataSourceType, int offset, DataCallback<List<CommodityModel>> callback) {
        callback.onFailure(-256, ResourceHelper.getString(R.string.wufahuoqushuju));
    }

    @Override
    public void getGoodsAttributes(String barcode, DataCallback<List<CommodityModel>> callback) {
        List<CommodityModel> commodityModels = CommodityModelCache.getInstance().findByBarcode(barcode);
        // An empty lookup result, as judged by CollectionUtils.isEmpty, is turned into a failure,
        // so onSuccess never receives an empty result from this method.
        if (CollectionUtils.isEmpty(commodityModels)) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.wufahuoqushuju));
            // Returning here stops the callback from receiving both onFailure and onSuccess for
            // one call.
            return;
        }
        callback.onSuccess(commodityModels);
    }

    @Override
    public void getGoodsDetail(GoodsSearchParam searchParam, DataCallback<GoodsSearchResult> callback) {
        // Not served locally; the callback is not invoked.
    }

    @Override
    public void getCategoryChildren(String rootCode, DataCallback<List<GoodsCategory>> callback) {
        // Unlike getCategoryTree, children come from the cache's search method, with rootCode as
        // the query.
        callback.onSuccess(GoodsCategoryCache.getInstance().searchCategories(rootCode));
    }

    @Override
    public void getCategoriesByCodes(Set<String> codes, DataCallback<List<GoodsCategory>> callback) {
        // The set is handed to the cache unchanged, and the result is always reported as a
        // success.
        callback.onSuccess(GoodsCategoryCache.getInstance().getCategoriesByCodes(codes));
    }

    @Override
    public void getCategory(String categoryCode, DataCallback<GoodsCategory> callback) {
        // A code the cache does not know still ends in onSuccess with whatever getCategory yields,
        // so the caller must check the value itself.
        callback.onSuccess(GoodsCategoryCache.getInstance().getCategory(categoryCode));
    }

    @Override
    public void getCategoryDetail(String categoryCode, DataCallback<GoodsCategory> callback) {
        callback.onSuccess(GoodsCategoryCache.getInstance().getParentCategory(categoryCode));
    }

    @Override
    public void getGoodsAttributePage(GoodsFilter filter, int offset, int pageSize, DataCallback<List<CommodityModel>> callback) {
        callback.onFailure(-256, ResourceHelper.getString(R.string.wufahuoqushuju));
    }

    @Override
    public void getGoodsBrands(DataCallback<List<GoodsBrand>> callback) {
        // The converter keeps only each cached brand's id and name and ignores the index argument.
        callback.onSuccess(CollectionUtils.convert(PurchaseSaleCache.getCommodityBrands(), new CollectionUtils.Converter<CommodityBrand, GoodsBrand>() {
            @Override
            public GoodsBrand convert(int index, CommodityBrand brand) {
                return new GoodsBrand(brand.getId(), brand.getName());
            }
        }));
    }

    @Override
    public void getGoodsTags(DataCallback<List<GoodsTag>> callback) {
        // Tags are mapped the same way as brands, with id and name only and the index unused.
        callback.onSuccess(CollectionUtils.convert(PurchaseSaleCache.getCommodityTags(), new CollectionUtils.Converter<CommodityTag, GoodsTag>() {
            @Override
            public GoodsTag convert(int index, CommodityTag tag) {
                return new GoodsTag(tag.getId(), tag.getName());
            }
        }));
    }

    @Override
    public void updateGoodsDetail(GoodsSearchParam searchParam, DataCallback<GoodsSearchResult> callback) {
        // Detail updates are not applied locally, and searchParam is never read.
        callback.onFailure(-256, ResourceHelper.getString(R.string.wufahuoqushuju));
    }

    @Override
    public void saveGoods(String goodsName, String goodsCategoryCode, int purchase, String goodsAttributionJson, SimpleCallback callback) {
        // Nothing is stored locally, and none of the arguments, including the JSON attribute
        // string, is read.
        callback.onFailure(-256, ResourceHelper.getString(R.string.wufahuoqushuju));
    }

    @Override
    public void isCategoryUsed(String categoryCode, DataCallback<Boolean> callback) {
        // No true or false is ever given here; callers receive only the failure.
        callback.onFailure(-256, ResourceHelper.getString(R.string.wufahuoqushuju));
    }

    @Override
    public void removeCategory(String categoryCode, SimpleCallback callback) {
        callback.onFailure(-256, ResourceHelper.getString(R.string.wufahuoqushuju));
    }

    @Override
    public void searchGoods(String categoryCode, String keyWords, int offset, DataCallback<GoodsEntityInfo> callback) {
        callback.onFailure(-256, ResourceHelper.getString(R.string.wufahuoqushuju));
    }

    @Override
    public void deleteGoodsList(String goodsCode, List<String> attributeList, SimpleCallback callback) {
        // The goods code and attribute list are ignored, and nothing is deleted locally.
        callback.onFailure(-256, ResourceHelper.getString(R.string.wufahuoqushuju));
    }

    @Override
    public void getCategoryDescendants(String ancestorCode, DataCallback<List<GoodsCategory>> callback) {
        callback.onSuccess(GoodsCategoryCache.getInstance().getCategoryPath(ancestorCode));
    }

    @Override
    public void getGoodsItem(long createTime, DataCallback<CommodityModelSyncResult> callback) {
        // No sync result is built locally, whatever createTime is given.
        callback.onFailure(-256, ResourceHelper.getString(R.string.wufahuoqushuju));
    }

    @Override
    public void updateGoods(String goodsCode, String goodsName, SimpleCallback callback) {
        callback.onFailure(-256, ResourceHelper.getString(R.string.wufahuoqushuju));
    }

    @Override
    public void checkGoodsInUse(int type, long version, DataCallback<Boolean> callback) {
        // type and version are ignored, and no Boolean is produced.
        callback.onFailure(-256, ResourceHelper.getString(R.string.wufahuoqushuju));
    }

    @Override
    public void getAllCategories(DataCallback<List<GoodsCategory>> callback) {
        // The cache's list is delivered as is through onSuccess, with no filtering in this class.
        callback.onSuccess(GoodsCategoryCache.getInstance().getLeafCategories());
    }
}
