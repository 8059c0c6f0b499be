/*
 * Fetches commodities for one customer from the enterprise API and builds a commodity-category
 * tree for a tree menu. The list calls and the detail call read the promo flag from the
 * CartCalculator's page cart. On success they write results back into that same calculator:
 * promotions are added only for a buy cart, and the warehouse config is set only on list calls.
 * The calculator is therefore shared state that every fetch changes. Category loading makes no
 * network call; it walks the cached commodity types and answers its callback before returning.
 */
package com.talnodex.purchase_sale_stock.order.page.cart.select_goods.data;

import cn.talnodex.commodity.model.Commodity;
import cn.talnodex.commodity.model.CommodityType;

import com.google.gson.Gson;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.menu.tree.DataSource;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.lib.http.request.TypedHttpClient;
import com.talnodex.purchase_sale_stock.cache.PurchaseSaleCache;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsCategory;
import com.talnodex.purchase_sale_stock.order.cart.calculate.CartCalculator;
import com.talnodex.purchase_sale_stock.order.page.cart.select_goods.entity.CommodityDetailResponse;
import com.talnodex.purchase_sale_stock.order.page.cart.select_goods.entity.CommodityListRequest;
import com.talnodex.purchase_sale_stock.order.page.cart.select_goods.entity.CommodityListResponse;
import com.talnodex.purchase_sale_stock.order.page.cart.select_goods.entity.GoodsFilter;
import com.talnodex.purchase_sale_stock.order.page.cart.select_goods.entity.YesNoFlags;
import com.talnodex.util.CollectionUtils;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CommodityRemoteSource implements DataSource {

    /**
     * Both paths are added to ApiUrls.getEntApiBaseUrl() on each call. The recent call sets no
     * page or filter, so it sends the PagedRequest defaults.
     */
    private static String RECENT_URL = "psi/commodity/recentByCustomer.do";//最近订货
    private static String LIST_URL = "psi/commodity/listByCustomer.do";//商品列表

    /**
     * The customer code is read once here. Every later request uses this value, so later changes
     * on the cart are not seen by this source.
     */
    public CommodityRemoteSource(CartCalculator calculator) {
        this.calculate = calculator;
        this.customerCode = calculator.getPageCart().getCustomerCode();
    }

    private final CartCalculator calculate;
    private final String customerCode;
    private Gson gson = new Gson();

    private TypedHttpClient getHttpClient() {
        return SOSApplication.getInstance().getSyncHttpClient();
    }

    public List<Commodity> fetchRecentCommodities() throws IOException {
        CommodityListRequest request = new CommodityListRequest(customerCode);
        return requestCommodities(RECENT_URL, request);
    }

    /**
     * Shared path of both list calls. It overwrites the request's promo flag from the cart,
     * serializes the whole request to JSON under the single param userStr, and posts it. The
     * result is read directly rather than through a callback.
     */
    private List<Commodity> requestCommodities(String url, CommodityListRequest param) throws IOException {
        RequestBuilder builder = new RequestBuilder();

        //获取是否能查询优惠信息
        param.isQueryPromo = getPromoFlag();

        RequestParams requestParams = builder.withParam("userStr", gson.toJson(param));

        HttpResult<CommodityListResponse> result = getHttpClient().postJson(
                ApiUrls.getEntApiBaseUrl() + url,
                requestParams,
                CommodityListResponse.class);

        // Starts empty, so a failed call or a missing body returns an empty list.
        List<Commodity> res = new ArrayList<>();
        if (result.isSuccess()) {
            if (result.data.getConvertedData() != null) {
                CommodityListResponse respon = result.data.getConvertedData();
                // When commodityList is null, the paged shape is used and its records are
                // returned. Otherwise the plain list is used, even if commodityPage is also
                // present.
                if (respon.getCommodityList() == null) {//目前后台有两个字段不同的接口
                    res = respon.getCommodityPage().getRecords();
                } else {
                    res = respon.getCommodityList();
                }

                //加入仓库配置和促销配置
                CartCalculator calculator = CommodityRemoteSource.this.calculate;
                // The warehouse config is applied on every successful list response. Promotions
                // are added only for a buy cart, which matches the promo flag sent in the request.
                calculator.setWarehouse(respon.getWarehouseConfig());
                if (calculator.getPageCart().isBuy()) {
                    calculator.addPromotions(respon.getPromoList());
                }
            }
        }
        return res;
    }

    private String getPromoFlag() {
        return calculate.getPageCart().isBuy() ? YesNoFlags.YES : YesNoFlags.NO;
    }

    /**
     * Detail lookup sends flat params instead of the JSON userStr wrapper. It returns null when
     * the call fails or has no body. Otherwise it takes only the commodity and, for a buy cart,
     * its promotions.
     */
    public Commodity loadCommodity(long id) {
        //获取是否能查询优惠信息
        RequestParams requestParams = new RequestBuilder()
                .put("commodityId", id)
                .put("customerCode", customerCode)
                .put("isQueryPromo", getPromoFlag())
                .buildParams();

        HttpResult<CommodityDetailResponse> result = getHttpClient().postJson(
                ApiUrls.getEntApiBaseUrl() + "psi/commodity/child.do",
                requestParams,
                CommodityDetailResponse.class);

        Commodity res = null;
        if (result.isSuccess()) {
            if (result.data.getConvertedData() != null) {
                CommodityDetailResponse response = result.data.getConvertedData();
                res = response.getCommodity();
                if (calculate.getPageCart().isBuy()) {
                    calculate.addPromotions(response.getPromoList());
                }
            }
        }
        return res;
    }

    /**
     * pageIndex is written to pageNum, replacing the default of 1; for example, pageIndex 3 and
     * pageSize 20 send pageNum 3 and pageSize 20.
     */
    public List<Commodity> loadCommodityPage(GoodsFilter filter, int pageIndex, int pageSize) throws IOException {
        CommodityListRequest request = new CommodityListRequest(customerCode);
        request.pageNum = pageIndex;
        request.pageSize = pageSize;
        request.filter = filter;
        return requestCommodities(LIST_URL, request);
    }

    /**
     * Recursively collects the cached commodity types whose parent is parentId, and each level
     * rescans the whole cache. The returned list holds only direct children, each marked
     * hasChildren and carrying its children's codes. Example: with types 5 (parent -1) and 7
     * (parent 5), buildCategoryTree(-1) returns one category "5" with hasChildren true and
     * childrenCodes ["7"].
     */
    private List<GoodsCategory> buildCategoryTree(long parentId) {
        List<GoodsCategory> categories = new ArrayList<>();
        for (CommodityType commodityType : PurchaseSaleCache.getCommodityTypes()) {
            if (commodityType.getParentId() == parentId) {
                List<GoodsCategory> subCategories = buildCategoryTree(commodityType.getId());
                boolean hasChildren = subCategories.size() > 0;
                GoodsCategory category = new GoodsCategory(commodityType.getId() + "", commodityType.getName(), hasChildren);
                category.setChildrenCodes(CollectionUtils.convertAll(subCategories, new CollectionUtils.Converter<GoodsCategory, String>() {
                    @Override
                    public String convert(int index, GoodsCategory from) {
                        return from.getCode();
                    }
                }));
                categories.add(category);
            }
        }
        return categories;
    }

    /**
     * Parses code as a long parent id. For the root code "-1", a fixed entry that reuses code "-1"
     * is inserted first. Each DataItem keeps its GoodsCategory as the attached object.
     */
    @Override
    public void loadChildren(String code, DataCallback<List<DataItem>> callback) {
        List<GoodsCategory> categoryTree = buildCategoryTree(Long.valueOf(code));
        if (code.equals("-1")) {
            categoryTree.add(0, new GoodsCategory("-1", "全部类型"));
        }
        List<DataItem> dataItems = CollectionUtils.convertAll(categoryTree, new CollectionUtils.Converter<GoodsCategory, DataItem>() {
            @Override
            public DataItem convert(int index, GoodsCategory from) {
                return new DataItem(from.getCode(), from.getName(), from.hasChildren(), from);
            }
        });

        callback.onSuccess(dataItems);
    }
}
