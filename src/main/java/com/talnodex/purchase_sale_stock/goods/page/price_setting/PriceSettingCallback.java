package com.talnodex.purchase_sale_stock.goods.page.price_setting;

import com.talnodex.plugin.bridge.CustomerPriceData;
import com.talnodex.purchase_sale_stock.goods.page.price_setting.entity.WrapItem;

import java.math.BigDecimal;
import java.util.List;

public interface PriceSettingCallback {

    /**
     * View side of the price-setting screen. It receives the market and cost prices, the wrapped
     * list rows and their changes, messages, and the customer price data to hand back on save.
     */
    interface PriceSettingView {

        void submitPriceData(CustomerPriceData data);

        void showPrices(BigDecimal marketPrice, BigDecimal costPrice);

        void showToast(String message);

        void showItems(List<WrapItem> items);

        void refreshItems(int position, int itemCount);

        void insertItems(int position, List<WrapItem> items);
    }
}
