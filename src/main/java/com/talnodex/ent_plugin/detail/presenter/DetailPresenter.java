/*
 * Drives a plugin detail screen: each public method posts a form request with the plugin id to one
 * API URL and hands the parsed result to the attached view's bindData. All methods follow one
 * pattern: build the params, post through the application's HTTP client, then on a reply either
 * bind the converted data through postToMainThread or show a toast through showError. All but
 * loadPluginBanner show loading first. Requests run independently and can overlap; the only state
 * kept between calls is the comment page index, which loadCommentPage advances, resets and rolls
 * back. The view is attached in the constructor, before any method can run.
 */
package com.talnodex.ent_plugin.detail.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.config.ApiUrls;
import com.talnodex.ent_plugin.data.entity.PluginInfo2;
import com.talnodex.ent_plugin.detail.view.DetailCallback;
import com.talnodex.ent_plugin.detail.model.DeveloperInfo;
import com.talnodex.ent_plugin.detail.model.PluginContentPage;
import com.talnodex.ent_plugin.detail.model.PluginDetail;
import com.talnodex.ent_plugin.detail.model.PluginDetail2;
import com.talnodex.ent_plugin.detail.model.PluginEvaluation;
import com.talnodex.ent_plugin.detail.model.PluginReviewInfo;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ToastUtil;
import com.loopj.android.http.RequestParams;

import java.util.List;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;

public class DetailPresenter extends BasePresenter<DetailCallback> {

    /**
     * 请求评论列表的页码
     */
    private long pageIndex;

    /**
     * Attaches the view that every method later reaches through getView, so the presenter can load
     * as soon as it is built.
     */
    public DetailPresenter(DetailCallback view) {
        attachView(view);
    }

    /**
     * 加载插件基础信息
     * @param activity
     * @param pluginId pluginId
     */
    public void loadPluginItem(final Activity activity, String pluginId) {
        // The loading state shown here is cleared in both reply paths below, on an API-level error
        // as well as on a transport failure.
        getView().showLoading3();
        RequestBuilder builder = RequestBuilder.create();
        builder.put("pluginId", pluginId);
        RequestParams params = builder.buildParams();
        // Posts form params to the base-info URL; the handler is typed to PluginInfo2, which is
        // what getConvertedData returns on success.
        SOSApplication.getInstance().getHttpClient().post(activity, ApiUrls.getPluginBaseInfoUrl(), params, new ApiResponseHandler<PluginInfo2>() {
            @Override
            protected void onSuccess(ApiResponse<PluginInfo2> data, String desc) {
                // A transport success only means a reply arrived; handleResponse still checks the
                // API-level isSuccess flag before binding anything.
                handleResponse(data, desc);
            }

            // Hides loading first, so it clears whether the data binds or an error toast shows.
            protected void handleResponse(final ApiResponse<PluginInfo2> result, String desc) {
                getView().hideLoading();
                if (result.isSuccess()) {
                    // Binding goes through postToMainThread, while the error branch uses
                    // showError, which runs on the activity's UI thread by itself.
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().bindData(result.getConvertedData());
                        }
                    });
                } else {
                    // Passes the server's desc; if that is null or empty, showError falls back to
                    // the generic network error text.
                    showError(activity, result.getDesc());
                }
            }

            @Override
            protected void onFailure(int statusCode, boolean isCache, String desc) {
                getView().hideLoading();
                // Passing null makes showError use the net_error string, since a transport failure
                // carries no server message; statusCode and isCache are not read.
                showError(activity, null);
            }
        });
    }

    /**
     * 加载插件详情
     * @param activity
     * @param pluginId pluginId
     */
    public void loadPluginDetail(final Activity activity, String pluginId) {
        getView().showLoading3();
        RequestBuilder builder = RequestBuilder.create();
        builder.put("pluginId", pluginId);
        RequestParams params = builder.buildParams();
        // Same flow as loadPluginItem, but it uses the description URL and expects a PluginDetail
        // result.
        SOSApplication.getInstance().getHttpClient().post(activity, ApiUrls.getPluginDescriptionUrl(), params, new ApiResponseHandler<PluginDetail>() {
            @Override
            protected void onSuccess(ApiResponse<PluginDetail> data, String desc) {
                handleResponse(data, desc);
            }

            protected void handleResponse(final ApiResponse<PluginDetail> result, String desc) {
                getView().hideLoading();
                if (result.isSuccess()) {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().bindData(result.getConvertedData());
                        }
                    });
                } else {
                    showError(activity, result.getDesc());
                }
            }

            @Override
            protected void onFailure(int statusCode, boolean isCache, String desc) {
                getView().hideLoading();
                showError(activity, null);
            }
        });
    }


    /**
     * Fetches a PluginEvaluation from the plugin detail URL with the usual show-loading, then
     * bind-or-toast flow; loadEvaluationSummary binds the same type from a different URL.
     */
    public void loadEvaluation(final Activity activity, String pluginId) {
        getView().showLoading3();
        RequestBuilder builder = RequestBuilder.create();
        builder.put("pluginId", pluginId);
        RequestParams params = builder.buildParams();
        SOSApplication.getInstance().getHttpClient().post(activity, ApiUrls.getPluginDetailUrl(), params, new ApiResponseHandler<PluginEvaluation>() {


            @Override
            protected void onSuccess(ApiResponse<PluginEvaluation> data, String desc) {
                handleResponse(data, desc);
            }

            protected void handleResponse(final ApiResponse<PluginEvaluation> result, String desc) {
                getView().hideLoading();
                if (result.isSuccess()) {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().bindData(result.getConvertedData());
                        }
                    });
                } else {
                    showError(activity, result.getDesc());
                }
            }

            @Override
            protected void onFailure(int statusCode, boolean isCache, String desc) {
                getView().hideLoading();
                showError(activity, null);
            }
        });
    }

    /**
     * Fetches DeveloperInfo from the developer-info URL. Unlike the other loaders it shows no
     * loading before posting, and its success path does not call hideLoading; only the failure
     * path does.
     */
    public void loadPluginBanner(final Activity activity, String pluginId) {
        RequestBuilder builder = RequestBuilder.create();
        builder.put("pluginId", pluginId);
        RequestParams params = builder.buildParams();
        SOSApplication.getInstance().getHttpClient().post(activity, ApiUrls.getPluginDeveloperInfoUrl(), params, new ApiResponseHandler<DeveloperInfo>() {

            @Override
            protected void onSuccess(ApiResponse<DeveloperInfo> data, String desc) {
                handleResponse(data, desc);
            }

            protected void handleResponse(final ApiResponse<DeveloperInfo> result, String desc) {

                if (result.isSuccess()) {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().bindData(result.getConvertedData());
                        }
                    });
                } else {
                    showError(activity, result.getDesc());
                }
            }

            @Override
            protected void onFailure(int statusCode, boolean isCache, String desc) {
                getView().hideLoading();
                showError(activity, null);
            }
        });
    }


    /**
     * 加载插件：评分摘要
     *
     * @param activity
     * @param pluginId pluginId
     */
    public void loadEvaluationSummary(final Activity activity, String pluginId) {
        getView().showLoading3();
        RequestBuilder builder = RequestBuilder.create();
        builder.put("pluginId", pluginId);
        RequestParams params = builder.buildParams();
        // Uses the detail base URL and binds the same PluginEvaluation type as loadEvaluation, so
        // both calls reach the view with the same argument type.
        SOSApplication.getInstance().getHttpClient().post(activity, ApiUrls.getPluginDetailBaseUrl(), params, new ApiResponseHandler<PluginEvaluation>() {
            @Override
            protected void onSuccess(ApiResponse<PluginEvaluation> data, String desc) {
                handleResponse(data, desc);
            }

            protected void handleResponse(final ApiResponse<PluginEvaluation> result, String desc) {
                getView().hideLoading();
                if (result.isSuccess()) {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().bindData(result.getConvertedData());
                        }
                    });
                } else {
                    showError(activity, result.getDesc());
                }
            }

            @Override
            protected void onFailure(int statusCode, boolean isCache, String desc) {
                getView().hideLoading();
                showError(activity, null);
            }
        });
    }


    public void loadPluginFeatures(final Activity activity, String pluginId) {
        getView().showLoading3();
        RequestBuilder builder = RequestBuilder.create();
        builder.put("pluginId", pluginId);
        RequestParams params = builder.buildParams();
        // Fetches a single PluginReviewInfo, not a page, from the comment URL; the rest of the
        // flow matches the other loaders.
        SOSApplication.getInstance().getHttpClient().post(activity, ApiUrls.getPluginCommentUrl(), params, new ApiResponseHandler<PluginReviewInfo>() {

            @Override
            protected void onSuccess(ApiResponse<PluginReviewInfo> data, String desc) {
                handleResponse(data, desc);
            }

            protected void handleResponse(final ApiResponse<PluginReviewInfo> result, String desc) {
                getView().hideLoading();
                if (result.isSuccess()) {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().bindData(result.getConvertedData());
                        }
                    });
                } else {
                    showError(activity, result.getDesc());
                }
            }

            @Override
            protected void onFailure(int statusCode, boolean isCache, String desc) {
                getView().hideLoading();
                showError(activity, null);
            }
        });
    }

    /**
     * 发布评论
     * @param activity
     * @param pluginId pluginId
     * @param comment 评论内容
     * @param score 评分
     * @param tagCodes
     */
    public void submitEvaluation(final Activity activity, String pluginId, String comment, double score, List<String> tagCodes) {
        getView().showLoading3();
        RequestBuilder builder = RequestBuilder.create();
        // The three scalar fields are put before tagCode, so if building the tag array throws, the
        // request still goes out with pluginId, comment and score but without tagCode.
        try {
            builder.put("pluginId", pluginId);
            builder.put("comment", comment);
            builder.put("score", score);
            // Gson turns the list into JSON text, which is parsed back into an org.json JSONArray
            // so the builder gets an array value; tags A and B become ["A","B"]. A null list
            // becomes the text null, which JSONArray rejects with a JSONException.
            builder.put("tagCode", new JSONArray(new Gson().toJson(tagCodes)));
        } catch (JSONException e) {
            // The exception is only printed, and the submission goes ahead.
            e.printStackTrace();
        }
        RequestParams params = builder.buildParams();

        // The reply is typed as a raw JsonElement because its body is never read.
        SOSApplication.getInstance().getHttpClient().post(activity, ApiUrls.setPluginCommentUrl(), params, new ApiResponseHandler<JsonElement>() {

            @Override
            protected void onSuccess(ApiResponse<JsonElement> data, String desc) {
                handleResponse(data, desc);
            }

            protected void handleResponse(final ApiResponse<JsonElement> result, String desc) {
                getView().hideLoading();
                if (result.isSuccess()) {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Binds a fresh PluginEvaluation with default fields (score 0, total
                            // 0, canComment false, lists null) in place of the reply, so the view
                            // gets a PluginEvaluation-typed call when the post succeeds.
                            getView().bindData(new PluginEvaluation());
                        }
                    });
                } else {
                    showError(activity, result.getDesc());
                }
            }

            @Override
            protected void onFailure(int statusCode, boolean isCache, String desc) {
                getView().hideLoading();
                showError(activity, null);
            }
        });
    }


    /**
     * 加载评论列表
     *
     * @param activity
     * @param pluginId pluginId
     * @param loadMore      true:表示需要翻页，false：表示重置页码。
     */
    public void loadCommentPage(final Activity activity, String pluginId, String tagCode, final boolean loadMore) {
        getView().showLoading3();
        // The index is changed before sending and is stepped back if a loadMore request fails,
        // so the next loadMore asks for the page after the last one loaded. For example, after
        // pages 1 and 2, a third call sends pageIndex 3.
        if (loadMore) {
            pageIndex = pageIndex + 1;
        } else {
            // A call without loadMore starts over at page 1, whatever was loaded before. A new
            // presenter's pageIndex is 0, so even a first loadMore call sends page 1.
            pageIndex = 1;
        }

        RequestBuilder builder = RequestBuilder.create();
        builder.put("pluginId", pluginId);
        // tagCode is sent as given. pageSize is fixed at 20 and, like pageIndex, is sent as a
        // long.
        builder.put("tagCode", tagCode);
        builder.put("pageSize", 20L);
        builder.put("pageIndex", pageIndex);
        // Captures the page this request sent, because pageIndex is shared and another call may
        // change it before this reply arrives.
        final long requestedPage = pageIndex;
        RequestParams params = builder.buildParams();
        SOSApplication.getInstance().getHttpClient().post(activity, ApiUrls.getPluginCommentListUrl(), params, new ApiResponseHandler<PluginContentPage>() {

            @Override
            protected void onSuccess(ApiResponse<PluginContentPage> data, String desc) {
                handleResponse(data, desc);
            }

            protected void handleResponse(final ApiResponse<PluginContentPage> result, String desc) {
                getView().hideLoading();
                if (result.isSuccess()) {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // The page is bound as received; this presenter does not merge it with
                            // earlier pages when loadMore is true.
                            getView().bindData(result.getConvertedData());
                        }
                    });
                } else {
                    // Rolls back only a loadMore whose page is still the current index. For
                    // example, with the index at 2, loadMore sends 3; if it fails the index
                    // returns to 2. If a reset set the index to 1 before the failure, 1 differs
                    // from 3 and is kept.
                    if (loadMore && pageIndex == requestedPage) {
                        pageIndex = requestedPage - 1;
                    }
                    showError(activity, result.getDesc());
                }
            }

            @Override
            protected void onFailure(int statusCode, boolean isCache, String desc) {
                getView().hideLoading();
                // The same rollback on a transport failure, so a retry asks for the same page
                // again.
                if (loadMore && pageIndex == requestedPage) {
                    pageIndex = requestedPage - 1;
                }
                showError(activity, null);
            }
        });
    }


    public void loadPluginStructure(final Activity activity, String pluginId) {
        getView().showLoading3();
        RequestBuilder builder = RequestBuilder.create();
        builder.put("pluginId", pluginId);
        RequestParams params = builder.buildParams();
        // Fetches a PluginDetail2 from the direction-info URL with the standard loading, bind and
        // error flow.
        SOSApplication.getInstance().getHttpClient().post(activity, ApiUrls.getPluginDirectionInfoUrl(), params, new ApiResponseHandler<PluginDetail2>() {
            @Override
            protected void onSuccess(ApiResponse<PluginDetail2> data, String desc) {
                handleResponse(data, desc);
            }

            protected void handleResponse(final ApiResponse<PluginDetail2> result, String desc) {
                getView().hideLoading();
                if (result.isSuccess()) {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().bindData(result.getConvertedData());
                        }
                    });
                } else {
                    showError(activity, result.getDesc());
                }
            }

            @Override
            protected void onFailure(int statusCode, boolean isCache, String desc) {
                getView().hideLoading();
                showError(activity, null);
            }
        });
    }

    /**
     * Shows a toast with the given message, or the net_error resource text when the message is
     * null or empty. Server errors without a desc and all transport failures therefore still end
     * in a readable toast.
     */
    private void showError(final Activity activity, final String errorMessage) {
        // The TimerTask is used here only as a Runnable and is never scheduled; runOnUiThread runs
        // it at once when already on the UI thread and otherwise posts it to that thread.
        activity.runOnUiThread(new TimerTask() {
            @Override
            public void run() {
                ToastUtil.showToastFromApp(activity, TextUtils.isEmpty(errorMessage) ? ResourceHelper.getString2(R.string.net_error) : errorMessage);
            }
        });
    }
}
