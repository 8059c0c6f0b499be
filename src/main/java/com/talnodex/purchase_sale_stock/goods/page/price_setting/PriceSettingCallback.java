package com.talnodex.purchase_sale_stock.goods.page.price_setting;

import com.talnodex.plugin.bridge.CustomerPriceData;
import com.talnodex.purchase_sale_stock.goods.page.price_setting.entity.WrapItem;

import java.math.BigDecimal;
import java.util.List;

public interface PriceSettingCallback {

    /**
     * View side of the price-setting screen. It receives the customer price data, the order
     * quantity limits, the unit and the wrapped list rows.
     */
    interface PriceSettingView {

        void showCustomerPrice(CustomerPriceData data);

        void showQuantityLimits(BigDecimal min, BigDecimal max);

        void showUnit(String unit);

        void showItems(List<WrapItem> items);

        void refreshRange(int position, int itemCount);

        void insertItems(int position, List<WrapItem> items);
    }
}
