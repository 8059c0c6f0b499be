package com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data;

import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data.entity.SummaryDetailQuery;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data.entity.SummaryDetailResponse;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data.entity.SummaryQuery;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data.entity.SummaryResponse;

/**
 * description: 数据请求接口
 */
public interface SummaryRequestCallback {

    /**
     * 收发汇总列表回调接口
     */
    interface SummaryCallback {

        /**
         * 返回汇总列表
         *
         * @param response 汇总列表数据
         */
        void onSuccess(SummaryResponse response);

        /**
         * Called when a request does not succeed. From SummaryLocalSource, errCode is either the
         * HTTP layer's failure code or 204 when the server answers without success.
         */
        void onError(int errCode, String errorMsg);
    }

    /**
     * 收发汇总详情回调接口
     */
    interface DetailCallback {

        /**
         * 返回详情
         *
         * @param response 详情数据
         */
        void onSuccess(SummaryDetailResponse response);

        /**
         * Same contract as the list callback: a single source calls either onSuccess or onError
         * for one request.
         */
        void onError(int errCode, String errorMsg);
    }

    /**
     * 请求列表数据
     *
     * @param param    参数
     * @param callback 回调接口
     * @param flag     标志，用来选择请求的接口
     */
    void querySummary(SummaryQuery param, SummaryCallback callback, int flag);

    /**
     * 查询详情
     * @param param    参数
     * @param callback 回调接口
     * @param flag     标志，用来选择请求的接口
     */
    void queryDetail(SummaryDetailQuery param, DetailCallback callback, int flag);
}
