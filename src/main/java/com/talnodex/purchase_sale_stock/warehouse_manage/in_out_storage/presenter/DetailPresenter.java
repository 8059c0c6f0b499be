/*
 * Loads one stock in/out record for a detail screen and, once it has loaded, sends it to printing.
 * search asks the switching data source for the detail, posts the outcome to the main thread, and
 * stores the loaded record. refresh checks that stored record before it opens a print screen.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.presenter;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.config.ApiUrls;
import com.talnodex.print.PrintContentActivity;
import com.talnodex.purchase_sale_stock.warehouse_manage.entity.RecordDetailBean;
import com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.contract.InOutContract;
import com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.data.source.SwitchingRecordDataSource;

import java.util.Map;

public class DetailPresenter extends BasePresenter<InOutContract.DetailView<RecordDetailBean>> implements InOutContract.Searchable {

    private final SwitchingRecordDataSource dataSource;
    public RecordDetailBean record;
    private final int printType;
    /**
     * Identifies the record for printing. The record that search loads is chosen by the search
     * map, not by this value.
     */
    private long recordId;

    public DetailPresenter(InOutContract.DetailView detailView, int printType, long recordId) {
        attachView(detailView);
        this.dataSource = SwitchingRecordDataSource.create();
        this.printType = printType;
        this.recordId = recordId;
    }

    @Override
    public void search(Map<String, Object> searchParam) {
        getView().showLoading3();
        dataSource.queryDetail(searchParam, new DataCallback<RecordDetailBean>() {

            @Override
            public void onSuccess(final RecordDetailBean detail) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().showDetail(detail);
                        getView().hideLoading3();
                        record = detail;
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, final String msg) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideLoading3();
                        getView().showError(msg);
                        getView().onFinished();
                    }
                });
            }

        });
    }

    /**
     * Does nothing until a search has succeeded. A printType of 1 launches system printing with
     * the record id as text. Any other value opens file printing of the print-page URL, and in
     * that branch printType == 1 passes false.
     */
    @Override
    public void refresh() {
        if (record != null) {
            if (printType == 1) {
                PrintContentActivity.launchSystemPrint(getActivity2(), String.valueOf(recordId));
            } else {
                PrintContentActivity.launchFilePrint(getActivity2(), ApiUrls.getInoutPrintPageUrl(printType == 1, recordId));
            }
        }
    }
}
