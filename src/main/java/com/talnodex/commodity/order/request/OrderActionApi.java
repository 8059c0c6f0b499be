package com.talnodex.commodity.order.request;

import android.app.Activity;

import com.talnodex.base.callback.DataCallback;

import org.json.JSONArray;

/**
 * Function: 订单操作相关api
 */

public interface OrderActionApi {

    /**
     * 订单提交
     */
    public void submitWithModels(Activity activity, String orderId, String comment,
                                 JSONArray modelList, Double specialAmount, DataCallback callback) ;

    /**
     * 订单审核通过
     */
    public void approveOrder(Activity activity, String orderId, String comment,
                             DataCallback callback) ;

    /**
     * 订单审核不通过
     */
    public void rejectOrder(Activity activity, String orderId, String comment,
                            DataCallback callback) ;

    /**
     * 订单审核撤回
     */
    public void cancelOrder(Activity activity, String orderId, String comment,
                            DataCallback callback) ;

    /**
     * 退货出库
     */
    public void returnWarehouseOut(Activity activity, String warehouseOutId,
                                   String comment, DataCallback callback) ;

    /**
     * 确认发货
     */
    public void confirmSend(Activity activity, String sendId, String comment,
                            DataCallback callback) ;
}
