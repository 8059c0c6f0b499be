/*
 * Starts the cart selection flow: startCustomerSelection opens customer selection for a result.
 * The calling activity must pass that result into handleCustomerResult or
 * handleCustomerResultReBuy, which on success open commodity selection with a CartRequest for the
 * chosen customer code. openGoodsSelection skips the customer step when the code is already known.
 */
package com.talnodex.purchase_sale_stock.order.page.select;

import android.app.Activity;
import android.content.Intent;

import com.talnodex.customer.contact.selectcustomer.SelectCustomerActivity;
import com.talnodex.purchase_sale_stock.order.page.cart.request.CartRequest;
import com.talnodex.purchase_sale_stock.order.page.cart.select_goods.SelectCommodityActivity;

/**
 * 维护流程
 * 1. 选择客户
 * 2. 选择商品
 */

public final class SelectFlowLauncher {

    /**
     * The request codes are private, so results are recognised only through the handlers here, and
     * both handlers ignore every request code except the customer one.
     */
    private static final int CART_REQUEST_SELECT_CUSTOMER = 1000;
    private static final int CART_REQUEST_SELECT_GOODS = 1004;
    private static final int SOURCE_SELECT_CUSTOMER_CART = 1;

    public static void startCustomerSelection(Activity context){
        //Intent来源page
        SelectCustomerActivity.start(context, CART_REQUEST_SELECT_CUSTOMER, SOURCE_SELECT_CUSTOMER_CART);
    }

    public static void handleCustomerResult(Activity context, int requestCode, int resultCode, Intent data){
        switch (requestCode){
            case CART_REQUEST_SELECT_CUSTOMER:
                if(resultCode==Activity.RESULT_OK && data!=null){
                    // The customer code comes from the result's code extra; a cancelled result or
                    // a missing intent leaves the flow stopped.
                    String customerCode = data.getStringExtra("code");
                    SelectCommodityActivity.launch(context, CART_REQUEST_SELECT_GOODS, new CartRequest(customerCode,true));
                }
                break;
        }
    }

    public static void handleCustomerResultReBuy(Activity context, int requestCode, int resultCode, Intent data,boolean isReBuy){
        switch (requestCode){
            case CART_REQUEST_SELECT_CUSTOMER:
                if(resultCode==Activity.RESULT_OK && data!=null){
                    String customerCode = data.getStringExtra("code");
                    // Same as handleCustomerResult, except that the flag passed in chooses the buy
                    // or refund type of the request.
                    SelectCommodityActivity.launch(context, CART_REQUEST_SELECT_GOODS, new CartRequest(customerCode,isReBuy));
                }
                break;
        }
    }

    public static void openGoodsSelection(Activity context, String customerCode,boolean isBuy){
        SelectCommodityActivity.launch(context, CART_REQUEST_SELECT_GOODS, new CartRequest(customerCode,isBuy));
    }

}
