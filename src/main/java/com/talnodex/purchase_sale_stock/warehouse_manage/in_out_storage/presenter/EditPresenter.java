/*
 * Drives the stock in/out edit screen through two direct HTTP calls: submit fetches a serial
 * number for the record, and save posts the record with its commodity lines. The type given at
 * construction, 1 for in-storage and otherwise out-storage, picks the request values for both.
 * Each call shows the loading indicator first. Every response path then posts to the main thread,
 * hides the indicator, and reports success or an error to the view.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.warehouse_manage.entity.CommodityItem;
import com.talnodex.purchase_sale_stock.warehouse_manage.entity.StockRecord;
import com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.contract.InOutContract;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EditPresenter extends BasePresenter<InOutContract.EditView> {
    /**
     * Set once by the constructor. A value of 1 selects funType 30 and the in-storage add URL; any
     * other value selects funType 32 and the out-storage URL.
     */
    int type;

    public EditPresenter(InOutContract.EditView editView, int type) {
        attachView(editView);
        this.type = type;
    }

    // 加载
    public void submit() {
        getView().showLoading3();
        JSONObject jo = new JSONObject();
        // For example, type 1 sends {"funType":30} and type 2 sends {"funType":32} under userStr.
        int funType = (type == 1? 30 : 32);
        try {
            jo.put("funType", funType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        params.put("userStr", jo.toString());

        String url = ApiUrls.getSerialNumUrl();

        SOSApplication.getInstance().getHttpClient().post(url, params, new ApiResponseHandler<String>() {

            @Override
            protected void onSuccess(ApiResponse<String> obj, String message) {
                handleSuccess((ApiResponse) obj, message);
            }

            protected void handleSuccess(final ApiResponse<String> response, String message) {
                // The converted data is read on the callback thread and captured for the posted
                // runnable. On resultCode 0 it reaches the view as the serial number.
                final String convertedData = response.getConvertedData();
                EditPresenter.this.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideLoading3();
                        if (response.getResultCode() == 0) { // 成功
                            getView().onLoadSuccess(convertedData);
                        } else { // 失败  response.getDesc()
                            getView().showError(response.getDesc());
                        }
                    }
                });
            }

            @Override
            protected void onFailure(int code, boolean isNetwork, final String message) {
                EditPresenter.this.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideLoading3();
                        // An empty or null failure message is replaced by the network error
                        // string, so showError gets the fallback instead of a blank message.
                        getView().showError(TextUtils.isEmpty(message) ? ResourceHelper.getString(R.string.wangluoyichang_qingjianchawangluo) : message);
                    }
                });
            }
        });
    }

    // 保存
    public void save(StockRecord record) {
        // Builds a trimmed copy of the record rather than posting it as is. Only commodity lines
        // with a non-zero model id are kept, and only their model id, quantity, exchange rate,
        // unit id and remark are copied.
        getView().showLoading3();
        List<CommodityItem> items = new ArrayList<CommodityItem>();
        for (CommodityItem item : record.getCommodities()) {
            // For example, lines with model ids 5, 0 and 7 produce two items. If every id is 0,
            // the record is still posted with an empty list.
            if (item.getModelId() != 0) {
                items.add(new CommodityItem(item.getModelId(), item.getNum(), item.getExchangeRate(), item.getUnitId(), item.getRemark()));
            }
        }
        final StockRecord sttData = new StockRecord(
            record.getWarehouseId(),
            record.getStorageOn(),
            record.getSerialNum(),
            record.getType(),
            record.getManagerCode(),
            record.getRemark(),
            items
        );
        // The whole record goes as one JSON string under userStr, the same parameter name the
        // other requests use.
        Gson gson = new Gson();
        RequestParams params = new RequestParams();
        params.put("userStr", gson.toJson(sttData));

        String url = type == 1? ApiUrls.getAddInStorageRecordUrl() : ApiUrls.getAddOutStorageRecordUrl();

        SOSApplication.getInstance().getHttpClient().post(url, params, new ApiResponseHandler<String>() {

            @Override
            protected void onSuccess(ApiResponse<String> obj, String message) {
                handleSuccess((ApiResponse) obj, message);
            }

            protected void handleSuccess(final ApiResponse<String> response, String message) {
                EditPresenter.this.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideLoading3();
                        // Only resultCode 0 counts as saved. Any other code shows the server's
                        // desc, and onSaveSuccess is not called.
                        if (response.getResultCode() == 0) { // 成功
                            getView().onSaveSuccess();
                        } else { // 失败  response.getDesc()
                            getView().showError(response.getDesc());
                        }
                    }
                });
            }

            @Override
            protected void onFailure(int code, boolean isNetwork, final String message) {
                EditPresenter.this.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideLoading3();
                        getView().showError(TextUtils.isEmpty(message) ? ResourceHelper.getString(R.string.wangluoyichang_qingjianchawangluo) : message);
                    }
                });
            }
        });
    }

}
