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
 * searchAllModels uses both sources.
 */
public class CompositeGoodsDataSource implements GoodsDataSource {

    private final GoodsDataSource localSource;

    private final GoodsDataSource remoteSource;


    /**
     * Builds the default pairing: HTTP as the remote source and LocalGoodsDataSource as the local
     * one.
     */
    public static CompositeGoodsDataSource create() {
        GoodsDataSource remoteSource = new GoodsHttpDataSource();
        GoodsDataSource localSource = new LocalGoodsDataSource();
        return new CompositeGoodsDataSource(remoteSource, localSource);
    }

    /**
     * The remote source comes first. Swapping the two arguments would send category reads to the
     * HTTP source, which always fails them.
     */
    public CompositeGoodsDataSource(GoodsDataSource remoteSource, GoodsDataSource localSource) {
        this.remoteSource = remoteSource;
        this.localSource = localSource;
    }

    @Override
    public void getGoodsList(GoodsFilter filter, int pageNum, int pageSize, DataCallback<List<Goods>> callback) {
        remoteSource.getGoodsList(filter, pageNum, pageSize, callback);
    }

    @Override
    public void getChildCategories(String typeCode, DataCallback<List<GoodsCategory>> callback) {
        // Category reads never fall back to the remote source; a local failure reaches the caller
        // as it is.
        localSource.getChildCategories(typeCode, callback);
    }

    @Override
    public void searchModels(String keyword, int pageNum, int pageSize, DataCallback<List<CommodityModel>> callback) {
        remoteSource.searchModels(keyword, pageNum, pageSize, callback);
    }

    @Override
    public void searchAllModels(String keyword, DataCallback<List<CommodityModel>> callback) {
        // Try the local source first and fall back to the remote one on failure.
        localSource.searchAllModels(keyword, new DataCallback<List<CommodityModel>>() {
            // A local success is passed on as is and the remote source is never asked.
            @Override
            public void onSuccess(List<CommodityModel> data) {
                callback.onSuccess(data);
            }

            // Any local failure, whatever its code, leads to a remote search with the caller's own
            // callback. The local error is dropped, and the caller gets exactly one outcome:
            // either the local data or the remote result.
            @Override
            public void onFailure(int errCode, String errMsg) {
                remoteSource.searchAllModels(keyword, callback);
            }
        });
    }

    @Override
    public void searchGoods(GoodsSearchParam searchParam, DataCallback<GoodsSearchResult> callback) {
        remoteSource.searchGoods(searchParam, callback);
    }

    @Override
    public void searchCategories(String keyword, DataCallback<List<GoodsCategory>> callback) {
        localSource.searchCategories(keyword, callback);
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
    public void findCategory(String typeCode, DataCallback<GoodsCategory> callback) {
        localSource.findCategory(typeCode, callback);
    }

    @Override
    public void getModelList(GoodsFilter filter, int pageNum, int pageSize, DataCallback<List<CommodityModel>> callback) {
        remoteSource.getModelList(filter, pageNum, pageSize, callback);
    }

    @Override
    public void getBrands(DataCallback<List<GoodsBrand>> callback) {
        localSource.getBrands(callback);
    }

    @Override
    public void getTags(DataCallback<List<GoodsTag>> callback) {
        localSource.getTags(callback);
    }

    @Override
    public void searchGoodsInWarehouse(GoodsSearchParam searchParam, DataCallback<GoodsSearchResult> callback) {
        remoteSource.searchGoodsInWarehouse(searchParam, callback);
    }

    @Override
    public void modifyType(String typeCode, String name, int sortNum, String pCode, SimpleCallback callback) {
        remoteSource.modifyType(typeCode, name, sortNum, pCode, callback);
    }

    @Override
    public void checkTypeUsed(String typeCode, DataCallback<Boolean> callback) {
        remoteSource.checkTypeUsed(typeCode, callback);
    }

    @Override
    public void deleteType(String typeCode, SimpleCallback callback) {
        remoteSource.deleteType(typeCode, callback);
    }

    @Override
    public void addType(String typeName, String pCode, int sortNum, DataCallback<GoodsEntityInfo> callback) {
        remoteSource.addType(typeName, pCode, sortNum, callback);
    }

    @Override
    public void sortTypes(String pCode, List<String> list, SimpleCallback callback) {
        remoteSource.sortTypes(pCode, list, callback);
    }

    @Override
    public void getRelatedCategories(String typeCode, DataCallback<List<GoodsCategory>> callback) {
        localSource.getRelatedCategories(typeCode, callback);
    }

    @Override
    public void syncModels(long syncTime, DataCallback<CommodityModelSyncResult> callback) {
        remoteSource.syncModels(syncTime, callback);
    }

    @Override
    public void transferType(String originId, String targetId, SimpleCallback callback) {
        remoteSource.transferType(originId, targetId, callback);
    }

    @Override
    public void checkAdExists(int type, long linkTypeId, DataCallback<Boolean> callback) {
        remoteSource.checkAdExists(type, linkTypeId, callback);
    }

    @Override
    public void getAllCategories(DataCallback<List<GoodsCategory>> callback) {
        localSource.getAllCategories(callback);
    }
}
