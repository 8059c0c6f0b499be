/*
 * Defines the callbacks that WarehouseEditPresenter uses to report load results, save success,
 * rejections for a duplicate name or code, and other messages back to the screen;
 * WarehouseEditActivity implements them.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.edit;

import com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.data.entity.WarehouseDetailInfo;

public interface WarehouseEditContract {

    /**
     * The presenter calls every method from runnables it passes to postToMainThread, so
     * implementations touch views directly.
     */
    interface WarehouseEditView {
        /**
         * 显示仓库详情
         *
         * @param info 仓库详情
         */
        void showWarehouseDetail(WarehouseDetailInfo info);

        /**
         * 显示数据加载错误
         *
         * @param message 错误信息
         */
        void showLoadError(String message);

        /**
         * 保存成功
         */
        void onSaveSuccess();

        /**
         * 提示重复的仓库名称，无法保存成功
         */
        void showNameDuplicated();

        /**
         * 提示重复的仓库编码，无法保存成功
         */
        void showCodeDuplicated();

        /**
         * 显示消息
         *
         * @param message 消息
         */
        void showMessage(String message);
    }
}
