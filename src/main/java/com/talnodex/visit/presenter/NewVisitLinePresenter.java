/*
 * Saves a visit route plan for a RouteSelectView, optionally uploading a thumbnail first.
 * uploadThumbnail shows loading, uploads the file, stores the first returned URL in route.picUrl
 * and then hands off to saveVisitLine. saveVisitLine numbers the customers and submits the plan.
 * After uploadThumbnail starts, the loading indicator is hidden only by an upload failure or by
 * the save callbacks. Any answer from the server clears the stored routes in VisitDataRepository,
 * and success calls view.onSaved, which receives a routeId only when operate is 88. confirmAbandon
 * shows a confirmation dialog whose affirmative button finishes the view.
 */
package com.talnodex.visit.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.jsbridge.ImageUploader;
import com.talnodex.config.ApiUrls;
import com.talnodex.util.CollectionUtils;
import com.talnodex.visit.activity.RouteSelectView;
import com.talnodex.visit.entity.VisitRoutePlan;
import com.talnodex.visit.schedule.VisitDataRepository;
import com.talnodex.visit.schedule.VisitRouteApi;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewVisitLinePresenter extends BasePresenter<RouteSelectView> {

    public NewVisitLinePresenter(RouteSelectView view) {
        attachView(view);
    }

    /**
     * On a successful upload this also runs the save, so the caller needs no second call; operate
     * is passed through unchanged to saveVisitLine.
     */
    public void uploadThumbnail(final String thumbnailUrl, final VisitRoutePlan route, final int operate) {
        getView().showLoading();
        ImageUploader.uploadFile(thumbnailUrl, new ApiResponseHandler<String>() {
            @Override
            protected void onSuccess(ApiResponse<String> data, String body) {
                handleUploadResponse(data, body);
            }

            protected void handleUploadResponse(ApiResponse<String> response, String body) {
                boolean success = response.isSuccess();
                if (success) {
                    // The converted data can hold several URLs joined by semicolons, for example
                    // "a.jpg;b.jpg" gives "a.jpg". An empty value leaves route.picUrl as it was,
                    // and the save still proceeds.
                    String temp = response.getConvertedData();
                    if (!TextUtils.isEmpty(temp)) {
                        String[] urlSet = temp.split(";");
                        // This check is needed because a value made only of separators, such as
                        // ";", splits into zero elements.
                        if (urlSet.length > 0) {
                            String thumbnail = urlSet[0];//只有第一张生效，用这个
                            route.picUrl = ApiUrls.resolveServerUrl(thumbnail);
                        }
                    }
                }
                // On success loading stays visible here, because the saveVisitLine callbacks are
                // the ones that hide it.
                if (success) {
                    saveVisitLine(route, operate);
                } else {
                    // The view is reached through postToMainThread and checked for null, so a view
                    // that is gone when the answer arrives is skipped.
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            RouteSelectView view = getView();
                            if (view != null) {
                                view.hideLoading();
                                view.showToast("缩略图上传失败");
                            }
                        }
                    });
                }
            }

            @Override
            protected void onFailure(int statusCode, boolean useParent, String body) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        RouteSelectView view = getView();
                        if (view != null) {
                            view.hideLoading();
                            view.showToast("缩略图上传失败");
                        }
                    }
                });
            }
        });
    }

    /**
     * 保存路线
     */
    public void saveVisitLine(final VisitRoutePlan routeInfo, final int operate) {
        // Order indexes are rewritten before submitting, so the server receives 1-based positions
        // that match the list order.
        sortCustomerOrder(routeInfo);
        VisitRouteApi.submitVisitRoute(routeInfo, operate, new ApiResponseHandler<String>() {

            @Override
            protected void onSuccess(ApiResponse<String> data, String body) {
                handleSaveResponse(data, body);
            }

            protected void handleSaveResponse(final ApiResponse<String> response, final String body) {
                // This runs for every server answer, including one whose isSuccess is false, and
                // it runs before the view is updated.
                cancelUpload();
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        RouteSelectView view = getView();
                        if (view != null) {
                            view.hideLoading();
                            if (response.isSuccess()) {
                                // For operate 88 the routeId is read from the data object of the
                                // raw body. A body that cannot be parsed is logged and gives null,
                                // and so does a missing data object. A data object without routeId
                                // gives optString's empty string.
                                if (operate == 88) {
                                    String routeId = null;
                                    try {
                                        JSONObject data = (new JSONObject(body)).optJSONObject("data");
                                        routeId = data != null ? data.optString("routeId") : null;
                                    } catch (JSONException e) {
                                        Logs.errorWithThrowable("NewVisitLinePresenter", e.getMessage(), e);
                                    }
                                    view.onSaved(routeId);
                                } else {
                                    view.onSaved(null);
                                }
                            } else {
                                // A server-side refusal shows the server's desc text, and onSaved
                                // is not called.
                                view.showToast(response.getDesc());
                            }
                        }
                    }
                });

            }

            @Override
            protected void onFailure(int statusCode, boolean useParent, String body) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        RouteSelectView view = getView();
                        if (view != null) {
                            view.hideLoading();
                            // A transport failure shows a fixed resource string instead of the
                            // server's desc.
                            view.showToast(ResourceHelper.getString2(R.string.shibaile));
                        }
                    }
                });
            }
        });
    }


    /**
     * Numbers the customers 1, 2, 3 and so on in list order, overwriting any earlier orderIndex. A
     * null plan or an empty list is left untouched.
     */
    private void sortCustomerOrder(VisitRoutePlan routePlan) {
        if (routePlan != null) {
            List<VisitRoutePlan.RouteCustomer> customers = routePlan.refRouteCustomerList;
            if (CollectionUtils.isEmpty(customers)) {
                return;
            }

            int customerIndex = 0;
            for (VisitRoutePlan.RouteCustomer item : customers) {
                item.orderIndex = ++customerIndex;
            }
        }
    }

    /**
     * 确认放弃
     *
     * @param activity
     */
    public void confirmAbandon(Activity activity) {
        DialogManager.getInstance(activity).showAlertWithButtons(null,
                ResourceHelper.getString2(R.string.querenfangqiyitianxiedeshuju),
                ResourceHelper.getString2(R.string.fangqi),
                new DialogManager.DialogButtonListener() {
                    @Override
                    public void onDialogBottomButtonClick() {
                        // The finish is posted to the main looper with a 50 ms delay instead of
                        // being called inside the click callback.
                        final Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getView().finish();
                            }
                        }, 50);
                    }

                }, ResourceHelper.getString2(R.string.quxiao),
                new DialogManager.DialogButtonListener() {
                    // The cancel listener is empty, so choosing it leaves the screen open.
                    @Override
                    public void onDialogBottomButtonClick() {

                    }
                });
    }


    /**
     * This passes no callback, so the outcome of clearRoutes is not observed here.
     */
    private void cancelUpload() {
        new VisitDataRepository().clearRoutes((SimpleCallback) null);
    }
}
