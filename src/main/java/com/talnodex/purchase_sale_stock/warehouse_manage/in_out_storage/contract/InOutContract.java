/*
 * Defines the callbacks shared by stock in/out screens and their presenters: a detail view that
 * receives one record, a search-and-refresh control, and an edit view told about saves, loaded
 * serial numbers and errors.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.contract;

import java.util.Map;

public interface InOutContract {

    // 信息展示
    interface DetailView<T> {
        
        void showDetail(T data);

        void showError(String msg);

        void onFinished();

        void showLoading3();

        void hideLoading3();

    }

    // 搜索控制 （加载）
    interface Searchable {

        void search(Map<String, Object> searchMap);

        void refresh();
    }

    // 编辑
    interface EditView {

        void onSaveSuccess();

        void showError(String msg);

        void onLoadSuccess(String serialNum);

        void showLoading3();

        void hideLoading3();

    }

}
