/*
 * Drives an order outbound screen through four server flows: the customer's outbound warehouses,
 * the order lines for one warehouse, submitting the outbound order, and the warehouse rule
 * settings. Each HTTP callback hides the loading indicator, then either posts the result to the
 * view through postToMainThread or shows a toast through showError. Warehouse lists are cut down
 * to the ids in WarehouseCache's managed list. Line amounts are rewritten by adjustAmounts, which
 * depends on limitByStock (fixed at construction) and ignoreStock (settable), so setIgnoreStock
 * must run before a loadOrderItems response arrives to affect it.
 */
package com.talnodex.commodity.order.presenter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.commodity.entity.OrderDeliveryInfo;
import com.talnodex.commodity.order.callback.OrderWarehouseView;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.warehouse_manage.cache.WarehouseCache;
import com.talnodex.purchase_sale_stock.warehouse_manage.entity.Warehouse;
import com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.data.CompositeWarehouseApi;
import com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.data.local.EmptyWarehouseApi;
import com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.data.remote.HttpWarehouseApi;
import com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.data.entity.WarehouseRuleConfig;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ToastUtil;
import com.loopj.android.http.RequestParams;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;

public class OrderWarehousePresenter extends BasePresenter<OrderWarehouseView> {
    /**
     * Only matters when limitByStock is true: then a true value makes adjustAmounts use the pre
     * amount uncapped by stock.
     */
    private boolean ignoreStock;

    /**
     * Used only by loadWarehouses, which calls fetchSettings on it from an io thread.
     */
    private CompositeWarehouseApi warehouseRepository = CompositeWarehouseApi.of(new EmptyWarehouseApi(), new HttpWarehouseApi());
    /**
     * When false, adjustAmounts copies the pre amount for every line and ignores both stock and
     * ignoreStock.
     */
    private boolean limitByStock;

    public OrderWarehousePresenter(OrderWarehouseView warehouseView, boolean limitByStock) {
        // The view is attached first because every method here calls getView().
        attachView(warehouseView);
        this.limitByStock = limitByStock;
    }

    public void setIgnoreStock(boolean ignoreStock) {
        this.ignoreStock = ignoreStock;
    }

    public void loadWarehousesByCustomer(final Activity activity, String customId) {
        getView().showLoading3();
        RequestBuilder requestBuilder = RequestBuilder.create();
        requestBuilder.put("customerCode", customId);
        RequestParams params = requestBuilder.buildParams();
        SOSApplication.getInstance().getHttpClient().post(activity, ApiUrls.getOutWarehouseListUrl(), params, new ApiResponseHandler<OrderDeliveryInfo>() {
            @Override
            protected void onSuccess(ApiResponse<OrderDeliveryInfo> data, String message) {
                handleResponse(data, message);
            }

            protected void handleResponse(ApiResponse<OrderDeliveryInfo> response, String message) {
                getView().hideLoading3();
                OrderDeliveryInfo data;
                // The assignment inside the condition binds data only when the response succeeded;
                // a failure or null payload toasts the server description, or net_error if that is
                // empty.
                if (!response.isSuccess() || (data = response.getConvertedData()) == null) {
                    showError(activity, response.getDesc());
                    return;
                }

                List<OrderDeliveryInfo.WarehouseOut> list = data.getList();
                // The managed list is read when the response arrives, not when the request is
                // sent.
                final List<Warehouse> managed = WarehouseCache.getInstance().getManaged();

                // A null or empty list skips filtering and reaches the view unchanged.
                if (!CollectionUtils.isEmpty(list)) {
                    // keep only warehouses the user manages
                    list = CollectionUtils.filter(list, (index, warehouseOut) -> {
                        long targetWarehouseId = warehouseOut.getWarehouseId();

                        for (Warehouse warehouse : managed) {
                            if (warehouse.getId() == targetWarehouseId) {
                                return true;
                            }
                        }

                        return false;
                    });

                    data.setList(list);
                }

                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().showDelivery(response.getConvertedData());
                    }
                });
            }

            @Override
            protected void onFailure(int statusCode, boolean isNetworkError, String message) {
                getView().hideLoading3();

                // A null message makes showError fall back to the net_error string.
                showError(activity, null);
            }
        });
    }

    public void loadOrderItems(final Activity activity, String orderId, long warehouseId) {
        getView().showLoading3();
        RequestBuilder requestBuilder = RequestBuilder.create();
        requestBuilder.put("orderId", orderId);
        requestBuilder.put("warehouseId", warehouseId);
        RequestParams params = requestBuilder.buildParams();
        SOSApplication.getInstance().getHttpClient().post(activity, ApiUrls.getPreOutModelListUrl(), params, new ApiResponseHandler<OrderDeliveryInfo.StateRecord>() {
            @Override
            protected void onSuccess(ApiResponse<OrderDeliveryInfo.StateRecord> data, String message) {
                handleResponse(data, message);
            }

            protected void handleResponse(ApiResponse<OrderDeliveryInfo.StateRecord> response, String message) {
                getView().hideLoading3();
                final OrderDeliveryInfo.StateRecord stateRecord = response.getConvertedData();

                if (stateRecord != null) {
                    // Amounts are adjusted before the success check, but the records reach the
                    // view only when the response succeeded.
                    adjustAmounts(stateRecord.getList());
                }

                if (response.isSuccess() && stateRecord != null) {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().showInfoDetail(stateRecord);
                        }
                    });
                } else {
                    showError(activity, response.getDesc());
                }
            }

            @Override
            protected void onFailure(int statusCode, boolean isNetworkError, String message) {
                getView().hideLoading3();

                showError(activity, null);
            }
        });
    }

    /**
     * The lines are serialized by Gson and parsed back into a JSONArray so they go out as a JSON
     * array parameter. If a JSONException is thrown, it is printed and the request is still sent
     * with only the keys put before the exception.
     */
    public void submitOutboundOrder(final Activity activity, String orderId, long warehouseId, List<OrderDeliveryInfo.CommodityLine> list) {
        getView().showLoading3();
        RequestBuilder requestBuilder = RequestBuilder.create();
        try {
            requestBuilder.put("orderId", orderId);
            requestBuilder.put("warehouseId", warehouseId);
            requestBuilder.put("list", new JSONArray(new Gson().toJson(list)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = requestBuilder.buildParams();
        SOSApplication.getInstance().getHttpClient().post(activity, ApiUrls.getCommodityOutUrl(), params, new ApiResponseHandler<JsonElement>() {
            @Override
            protected void onSuccess(ApiResponse<JsonElement> data, String message) {
                handleResponse(data, message);
            }

            protected void handleResponse(ApiResponse<JsonElement> response, String message) {
                getView().hideLoading3();
                if (response.isSuccess()) {
                    // The success message is shown through showError, which serves as a general
                    // toast helper, and the view is then reset with showEmpty.
                    showError(activity, ResourceHelper.getString(R.string.xinzengchukudanchenggong));
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().showEmpty();
                        }
                    });
                } else {
                    showError(activity, response.getDesc());
                }
            }

            @Override
            protected void onFailure(int statusCode, boolean isNetworkError, String message) {
                getView().hideLoading3();

                showError(activity, null);
            }
        });
    }

    /**
     * position must be a valid index into warehouses, otherwise get throws.
     */
    public void onWarehouseSelected(List<OrderDeliveryInfo.WarehouseOut> warehouses, int position) {
        OrderDeliveryInfo.WarehouseOut warehouse = warehouses.get(position);
        getView().showMessage(warehouse.getWarehouseName());
        getView().selectWarehouse(warehouse.getWarehouseId());
    }

    private void showError(final Activity activity, final String message) {
        postToMainThread(new TimerTask() {
            @Override
            public void run() {
                // A null or empty message is replaced with the net_error string; the TimerTask is
                // used only as a Runnable.
                ToastUtil.showToastFromApp(activity, TextUtils.isEmpty(message) ? ResourceHelper.getString(R.string.net_error) : message);
            }
        });
    }

    public void loadWarehouses(final Activity activity) {
        getView().showLoading3();
        // fromCallable runs fetchSettings on the io scheduler and delivers the result on the main
        // thread. An exception thrown there goes to createErrorHandler.
        Observable.fromCallable(new Callable() {
            @Override
            public Object call() throws Exception {
                return loadSettings();
            }

            public WarehouseRuleConfig loadSettings() throws Exception {
                return warehouseRepository.fetchSettings();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Consumer<WarehouseRuleConfig>() {
                    @Override
                    public void accept(WarehouseRuleConfig settings) throws Exception {
                        getView().hideLoading3();
                        getView().showWarehouse(settings);
                    }
                },
                createErrorHandler(activity)
        );
    }

    @NonNull
    private Consumer<Throwable> createErrorHandler(final Activity activity) {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                // The throwable's message is shown; if it is null or empty, the net_error string
                // is shown instead.
                showError(activity, e.getMessage());
                getView().hideLoading3();
            }
        };
    }

    // Sets each line's amount from the pre amount, capped by the stock amount when stock is checked.
    private void adjustAmounts(List<OrderDeliveryInfo.CommodityLine> commodityLines) {
        if (CollectionUtils.isEmpty(commodityLines)) {
            return;
        }

        for (OrderDeliveryInfo.CommodityLine commodityLine : commodityLines) {
            OrderDeliveryInfo.Quantity storage = commodityLine.getStorage();
            OrderDeliveryInfo.Quantity pre = commodityLine.getPre();
            // A line missing its storage or its pre quantity keeps whatever amount it already had.
            if (storage == null || pre == null) {
                continue;
            }

            BigDecimal storageAmount = storage.getAmount();
            BigDecimal preAmount = pre.getAmount();

            if (!limitByStock) {
                commodityLine.setAmount(pre.getAmount());
                continue;
            }

            // With stock checked, the amount becomes min(stock, pre) when stock is positive. For
            // example, stock 5 with pre 8 gives 5, and stock 10 with pre 8 gives 8. Zero or
            // negative stock gives 0, and a null stock amount leaves the line's amount unchanged.
            if (!ignoreStock) {
                if (storageAmount != null && storageAmount.compareTo(BigDecimal.ZERO) > 0) {
                    if (storageAmount.compareTo(preAmount) < 0) {
                        commodityLine.setAmount(storage.getAmount());
                    } else if (preAmount.compareTo(storageAmount) <= 0) {
                        commodityLine.setAmount(pre.getAmount());
                    }
                } else if (storageAmount != null && storageAmount.compareTo(BigDecimal.ZERO) <= 0) {
                    commodityLine.setAmount(BigDecimal.ZERO);
                }
            } else {
                commodityLine.setAmount(pre.getAmount());
            }
        }
    }
}
