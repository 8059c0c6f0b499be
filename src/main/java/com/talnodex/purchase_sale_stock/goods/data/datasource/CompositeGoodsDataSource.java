/*
 * Implements GoodsDataSource by passing each call unchanged to one of two GoodsDataSource
 * instances held in final fields. The caller's own callback goes along with the call, so results
 * and errors reach the caller directly. The composite keeps no other state and converts nothing.
 * getGoodsAttributes is the one exception: it wraps the callback so that a local failure starts
 * the same request on the remote source. The caller then sees only the outcome of the last source
 * tried.
 */
package com.talnodex.purchase_sale_stock.goods.data.datasource;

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

import cn.talnodex.commodity.model.CommodityModel;

/**
 * Routes each GoodsDataSource call to either a local or a remote source. Category, brand and tag
 * reads go local. Searches, lists, type edits, ad checks and model sync go remote. Only
 * getGoodsAttributes uses both sources.
 */
public class CompositeGoodsDataSource implements GoodsDataSource {

    /**
     * Answers the category, brand and tag reads and is the first source tried by
     * getGoodsAttributes; create() makes it a LocalGoodsDataSource.
     */
    private final GoodsDataSource localSource;

    /**
     * Handles every call not routed local. create() makes it a GoodsHttpDataSource, whose
     * category, brand and tag methods only report failure, so moving those calls here would make
     * them fail every time.
     */
    private final GoodsDataSource remoteSource;


    /**
     * The constructor takes the remote source first and the local one second. Both parameters have
     * the same type, so swapping the arguments compiles but sends every call to the wrong side.
     */
    public static CompositeGoodsDataSource create() {
        GoodsDataSource remoteSource = new GoodsHttpDataSource();
        GoodsDataSource localSource = new LocalGoodsDataSource();
        return new CompositeGoodsDataSource(remoteSource, localSource);
    }

    /**
     * Both sources are stored as given, without null checks; a null source fails only when a
     * method routed to it is called.
     */
    public CompositeGoodsDataSource(GoodsDataSource remoteSource, GoodsDataSource localSource) {
        this.remoteSource = remoteSource;
        this.localSource = localSource;
    }

    @Override
    public void getGoodsPage(GoodsFilter filter, int pageNum, int pageSize, DataCallback<List<Goods>> callback) {
        remoteSource.getGoodsPage(filter, pageNum, pageSize, callback);
    }

    @Override
    public void getCategoryTree(String typeCode, DataCallback<List<GoodsCategory>> callback) {
        localSource.getCategoryTree(typeCode, callback);
    }

    @Override
    public void getGoodsOptionPage(String keyword, int pageNum, int pageSize, DataCallback<List<CommodityModel>> callback) {
        remoteSource.getGoodsOptionPage(keyword, pageNum, pageSize, callback);
    }

    @Override
    public void getGoodsAttributes(String keyword, DataCallback<List<CommodityModel>> callback) {
        // Try the local source first and fall back to the remote one on failure.
        localSource.getGoodsAttributes(keyword, new DataCallback<List<CommodityModel>>() {
            @Override
            public void onSuccess(List<CommodityModel> data) {
                // Any local success, including an empty or null list, ends the lookup here; the
                // remote source is asked only from onFailure.
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // The local error code and message are discarded and the original callback is
                // handed to the remote source, so on a double failure the caller receives only the
                // remote error.
                remoteSource.getGoodsAttributes(keyword, callback);
            }
        });
    }

    @Override
    public void getGoodsDetail(GoodsSearchParam searchParam, DataCallback<GoodsSearchResult> callback) {
        remoteSource.getGoodsDetail(searchParam, callback);
    }

    @Override
    public void getCategoryChildren(String keyword, DataCallback<List<GoodsCategory>> callback) {
        localSource.getCategoryChildren(keyword, callback);
    }

    @Override
    public void getCategoriesByCodes(Set<String> set, DataCallback<List<GoodsCategory>> callback) {
        localSource.getCategoriesByCodes(set, callback);
    }

    @Override
    public void getCategory(String typeCode, DataCallback<GoodsCategory> callback) {
        localSource.getCategory(typeCode, callback);
    }

    @Override
    public void getCategoryDetail(String typeCode, DataCallback<GoodsCategory> callback) {
        localSource.getCategoryDetail(typeCode, callback);
    }

    @Override
    public void getGoodsAttributePage(GoodsFilter filter, int pageNum, int pageSize, DataCallback<List<CommodityModel>> callback) {
        remoteSource.getGoodsAttributePage(filter, pageNum, pageSize, callback);
    }

    @Override
    public void getGoodsBrands(DataCallback<List<GoodsBrand>> callback) {
        localSource.getGoodsBrands(callback);
    }

    @Override
    public void getGoodsTags(DataCallback<List<GoodsTag>> callback) {
        localSource.getGoodsTags(callback);
    }

    @Override
    public void updateGoodsDetail(GoodsSearchParam searchParam, DataCallback<GoodsSearchResult> callback) {
        remoteSource.updateGoodsDetail(searchParam, callback);
    }

    /**
     * This write and the ones below go remote, while the category reads above come from the local
     * source, so whether a read after a write shows the change depends on that local source.
     */
    @Override
    public void saveGoods(String typeCode, String name, int sortNum, String pCode, SimpleCallback callback) {
        remoteSource.saveGoods(typeCode, name, sortNum, pCode, callback);
    }

    @Override
    public void isCategoryUsed(String typeCode, DataCallback<Boolean> callback) {
        remoteSource.isCategoryUsed(typeCode, callback);
    }

    @Override
    public void removeCategory(String typeCode, SimpleCallback callback) {
        remoteSource.removeCategory(typeCode, callback);
    }

    @Override
    public void searchGoods(String typeName, String pCode, int sortNum, DataCallback<GoodsEntityInfo> callback) {
        remoteSource.searchGoods(typeName, pCode, sortNum, callback);
    }

    @Override
    public void deleteGoodsList(String pCode, List<String> list, SimpleCallback callback) {
        remoteSource.deleteGoodsList(pCode, list, callback);
    }

    @Override
    public void getCategoryDescendants(String typeCode, DataCallback<List<GoodsCategory>> callback) {
        localSource.getCategoryDescendants(typeCode, callback);
    }

    /**
     * The syncTime cursor is forwarded untouched; the CommodityModelSyncResult built remotely
     * reaches the callback as is.
     */
    @Override
    public void getGoodsItem(long syncTime, DataCallback<CommodityModelSyncResult> callback) {
        remoteSource.getGoodsItem(syncTime, callback);
    }

    @Override
    public void updateGoods(String originId, String targetId, SimpleCallback callback) {
        remoteSource.updateGoods(originId, targetId, callback);
    }

    @Override
    public void checkGoodsInUse(int type, long linkTypeId, DataCallback<Boolean> callback) {
        remoteSource.checkGoodsInUse(type, linkTypeId, callback);
    }

    @Override
    public void getAllCategories(DataCallback<List<GoodsCategory>> callback) {
        // Kept local like the other category reads, because the remote implementation of this
        // method only reports failure.
        localSource.getAllCategories(callback);
    }
}
