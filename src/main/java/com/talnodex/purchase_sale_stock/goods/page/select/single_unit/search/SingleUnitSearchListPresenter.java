/*
 * Backs a goods search list that shows raw commodity models page by page for a keyword. The
 * constructor reads the customer code from the cart once. attachDataList builds the paged list,
 * and each page loads through the composite goods source. On a buy cart, each loaded page also
 * adds its promotions to the shared cart calculator. search stores the keyword and restarts at the
 * first page, so attachDataList must have run first.
 */
package com.talnodex.purchase_sale_stock.goods.page.select.single_unit.search;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.DataListContract;
import com.talnodex.common.page.data.custom.list.DataListPresenter;
import com.talnodex.common.page.data.custom.list.DataSource;
import com.talnodex.purchase_sale_stock.goods.data.datasource.CompositeGoodsDataSource;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsSearchParam;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsSearchResult;
import com.talnodex.purchase_sale_stock.order.cart.calculate.CartCalculator;
import com.talnodex.util.CollectionUtils;

import cn.talnodex.commodity.model.CommodityModel;

import java.util.List;

public class SingleUnitSearchListPresenter extends BasePresenter<SingleUnitSearchContract.View2> implements SingleUnitSearchContract.Presenter {

    private final CompositeGoodsDataSource goodsRepository;
    private boolean buyMode;
    private DataListPresenter pageList;
    private final CartCalculator cartCalculator;
    private String keyword;
    private final String customerCode;

    public SingleUnitSearchListPresenter(SingleUnitSearchContract.View2 view, boolean buyMode, CartCalculator cartCalculator) {
        attachView(view);
        this.goodsRepository = CompositeGoodsDataSource.create();
        this.buyMode = buyMode;
        this.cartCalculator = cartCalculator;
        // Read once here, so a later change to the cart's customer code does not reach searches
        // made by this presenter.
        customerCode = this.cartCalculator.getPageCart().getCustomerCode();
    }


    @Override
    public void attachDataList(DataListContract.DataListView view) {
        pageList = new DataListPresenter(1, 30, new DataSource() {
            @Override
            public void loadPage(int page, int pageSize, final DataCallback<List<DataItem>> callback) {
                // The keyword field is read when each page loads, not when the list is built, so
                // the value set by the most recent search applies to every later page.
                GoodsSearchParam param = new GoodsSearchParam(keyword, "y", null, customerCode, page, pageSize, null, "y", "y");
                goodsRepository.updateGoodsDetail(param, new DataCallback<GoodsSearchResult>() {
                    @Override
                    public void onSuccess(GoodsSearchResult goodsSearchResult) {
                        // Runs for every page that succeeds, so paging further adds each new
                        // page's promotion list to the calculator as well.
                        if (cartCalculator.getPageCart().isBuy()) {
                            cartCalculator.addPromotions(goodsSearchResult.getPromoList());
                        }
                        List<DataItem> dataItems = CollectionUtils.map(goodsSearchResult.getModelPage().getRecords(),
                                new CollectionUtils.Converter<CommodityModel, DataItem>() {
                                    @Override
                                    public DataItem convert(int index, CommodityModel model) {
                                        // The row id is the model id as a string, and the raw
                                        // payload is the bare CommodityModel, with no selection
                                        // wrapper.
                                        return new DataItem(String.valueOf(model.getId()), model.getCommodityName(), model);
                                    }
                                });
                        callback.onSuccess(dataItems);
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        // Failures are passed on unchanged, so the list presenter receives the
                        // remote error code and message.
                        callback.onError(errCode, errMsg);
                    }
                });
            }
        });
        pageList.attachView(view);
        view.setPresenter(pageList);
    }

    @Override
    public void search(String keyword) {
        this.keyword = keyword;
        // A NullPointerException is thrown here if attachDataList has not yet created pageList.
        pageList.loadFirstPage();
    }
}
