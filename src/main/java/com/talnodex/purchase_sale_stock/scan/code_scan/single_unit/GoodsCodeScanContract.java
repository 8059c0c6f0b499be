/*
 * Pairs a view that shows messages, a goods list and loading state with a presenter that takes one
 * entered code. GoodsCodeScanPresenter and InputBarCode4OrderActivity implement them.
 */
package com.talnodex.purchase_sale_stock.scan.code_scan.single_unit;

import cn.talnodex.commodity.model.CommodityModel;

import java.util.List;

public interface GoodsCodeScanContract {

    interface CodeScanView {

        void showMessage(String message);

        void showGoodsList(List<CommodityModel> goodsList);

        void setLoading(boolean loading);

        void showLoading();

        void hideLoading();

    }

    interface CodeInputPresenter {

        void submitCode(String code);

    }
}
