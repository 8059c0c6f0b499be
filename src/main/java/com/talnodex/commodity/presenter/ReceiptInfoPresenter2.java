/*
 * Manages a customer's list of receipt entries and changes an order's consignee. init stores the
 * customer id, name and default receipt id; loadReceiptInfos fetches the list through
 * CommerceApiProxy on a cached worker thread and keeps it in receiptInfos. The default, delete,
 * edit and view calls take an index into that list, so they rely on a finished load. View updates
 * from callbacks are posted to the main thread. updateOrderConsignee posts directly over HTTP and
 * announces success through a sticky EventBus event.
 */
package com.talnodex.commodity.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.commodity.api.CommerceApi;
import com.talnodex.commodity.api.CommerceApiProxy;
import com.talnodex.commodity.entity.OrderInfo;
import com.talnodex.commodity.entity.ReceiptInfo;
import com.talnodex.commodity.entity.ReceiptInfo2;
import com.talnodex.commodity.order.callback.OrderRefreshEvent;
import com.talnodex.commodity.view.StockCheckView;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.mgm.jdy.R;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class ReceiptInfoPresenter2 extends BasePresenter<StockCheckView> implements StockCheckView.StockCheckPresenter {
    /**
     * Customer id passed to getReceiptInfos and openNewReceipt.
     */
    private String entityId;
    private String entityName;
    private String defaultReceiptId;
    private CommerceApi repository;

    /**
     * Null until the first successful load; the index-based methods read it by position.
     */
    private ArrayList<ReceiptInfo2> receiptInfos;

    public ReceiptInfoPresenter2(StockCheckView view) {
        attachView(view);
        this.repository = new CommerceApiProxy();
    }

    @Override
    public void init(String customerId, String customerName, String receiptInfoDefaultId) {
        this.entityId = customerId;
        this.defaultReceiptId = receiptInfoDefaultId;
        this.entityName = customerName;
    }

    @Override
    public void loadReceiptInfos() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showLoading3();
            }
        });
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                repository.getReceiptInfos(entityId, new DataCallback<ArrayList<ReceiptInfo2>>() {
                    @Override
                    public void onSuccess(ArrayList<ReceiptInfo2> data) {
                        receiptInfos = data;
                        // With default id "7" and entries "3" and "7", only the second ends up
                        // selected; without a default id the flags stay as returned.
                        if (!TextUtils.isEmpty(defaultReceiptId)) {
                            for (ReceiptInfo item : receiptInfos) {
                                item.setSelected(defaultReceiptId.equals(item.getReceiptInfoId()));
                            }
                        }
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading3();
                                getView().showReceiptInfos(receiptInfos, false);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errCode, final String errMsg) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading3();
                                ToastUtils.showToast(getActivity2(), errMsg);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void setDefaultReceipt(final int index) {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showLoading3();
            }
        });
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Calls deleteDraft with the entry's id; the local default flags change only after
                // it reports done.
                repository.deleteDraft(receiptInfos.get(index).getReceiptInfoId(), new SimpleCallback() {
                    @Override
                    public void onDone() {
                        // Exactly the entry at index becomes default and every other entry loses
                        // the flag.
                        for (int i = 0; i < receiptInfos.size(); i++) {
                            receiptInfos.get(i).setReceiptInfoDefault(i == index);
                        }
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading3();
                                getView().showReceiptInfos(receiptInfos, true);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errCode, final String errMsg) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading3();
                                ToastUtils.showToast(getActivity2(), errMsg);
                                // On failure the list is shown again unchanged, with the second
                                // argument false.
                                getView().showReceiptInfos(receiptInfos, false);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void deleteReceiptInfo(final int index) {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showLoading3();
            }
        });
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The entry is removed locally by position only after the server reports success,
                // so the list must not change between the call and the callback or another entry
                // would go.
                repository.deleteReceiptInfo(receiptInfos.get(index).getReceiptInfoId(), new SimpleCallback() {
                    @Override
                    public void onDone() {
                        receiptInfos.remove(index);
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading3();
                                getView().showReceiptInfos(receiptInfos, false);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errCode, final String errMsg) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading3();
                                ToastUtils.showToast(getActivity2(), errMsg);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void editReceiptInfo(final int index) {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                // Passes the entry object itself to the editor.
                getView().showEditReceipt(receiptInfos.get(index));
            }
        });
    }

    @Override
    public void viewReceiptInfo(final int index) {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().finishWithResult(receiptInfos.get(index));
            }
        });
    }

    @Override
    public void addReceiptInfo() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().openNewReceipt(entityId, entityName);
            }
        });
    }

    @Override
    public void updateOrderConsignee(final Activity activity,
                                     long taskId,
                                     long consigneeId,
                                     final SimpleCallback callback) {
        // Unlike the other methods, this calls the view directly on the calling thread instead of
        // posting.
        getView().showLoading3();
        RequestBuilder requestBuilder = RequestBuilder.create();
        // taskId is sent as orderId.
        requestBuilder.put("orderId", taskId);
        requestBuilder.put("consigneeId", consigneeId);
        RequestParams params = requestBuilder.buildParams();
        SOSApplication.getInstance().getHttpClient().post(activity,
                ApiUrls.getUpdateConsigneeAltUrl(),
                params,
                new ApiResponseHandler<OrderInfo>() {


                    @Override
                    protected void onSuccess(ApiResponse<OrderInfo> data, String msg) {
                        // onSuccess only forwards to handleResponse with a raw-type cast.
                        handleResponse((ApiResponse) data, msg);
                    }

                    protected void handleResponse(ApiResponse<OrderInfo> response, String msg) {
                        getView().hideLoading3();
                        // The HTTP call can succeed while the response still reports failure; that
                        // case shows a save-failure toast.
                        if (response.isSuccess()) {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Posting sticky keeps the refresh event for subscribers that
                                    // register later; the callback is optional and runs after it.
                                    EventBus.getDefault().postSticky(OrderRefreshEvent.ORDER_DETAIL_REFRESH);
                                    if (callback != null) {
                                        callback.onDone();
                                    }
                                }
                            });
                        } else {
                            showToast(activity, R.string.save_failure);
                        }
                    }

                    @Override
                    protected void onFailure(int statusCode, boolean notOnline, String rawJsonData) {
                        getView().hideLoading3();
                        showToast(activity, R.string.net_error);
                    }

                });

    }


    /**
     * Posts the toast so it can be called from the response callbacks whichever thread they run
     * on.
     */
    private void showToast(final Activity activity, final int resId) {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(activity, resId);
            }
        });
    }


}
