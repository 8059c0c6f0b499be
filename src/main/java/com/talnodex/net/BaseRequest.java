/*
 * Builds one form-encoded POST request, gathers its parameters into a JSON object, and routes the
 * reply to a UI listener. Callers chain addParam, setActivity, setUrl and setListener, then call
 * execute once. execute passes the activity to the listener, posts through the application's
 * shared HTTP client, and schedules onStart on the UI thread with the request handle. The server's
 * result code splits the replies: "-1" and "1" go to generic message callbacks, and any other code
 * goes to the subclass's handleResult.
 */
package com.talnodex.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.talnodex.application.SOSApplication;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest {
  protected UiRequestListener listener;
  protected WeakReference<Activity> activityRef;
  /**
   * Collects the body fields. execute serializes the whole object as one string form value, not as
   * separate form fields.
   */
  protected JSONObject params = new JSONObject();
  /**
   * Application context, taken when the request is constructed, so the HTTP call is not tied to an
   * activity.
   */
  protected Context context = SOSApplication.getAppContext();
  protected boolean showLoading = true;
  protected String url;
  /**
   * Form field name that carries the JSON body; execute sets it to "userStr" when it is null or
   * empty.
   */
  protected String dataKey;

  public BaseRequest addParam(String name, Object object) {
    // Null and empty-string values are dropped. For example, addParam("reason", "") leaves params
    // unchanged, so the key is absent from the body. A JSONException from put is only printed, and
    // the chain continues.
    if (object == null || "".equals(object)) {
      return this;
    }
    try {
      params.put(name, object);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return this;
  }

  public BaseRequest setActivity(Activity activity) {
    // Held weakly so a pending request does not keep a closed activity alive. execute reads it
    // once, and the callbacks below use that one snapshot.
    this.activityRef = new WeakReference<>(activity);
    return this;
  }

  public BaseRequest setUrl(String url) {
    this.url = url;
    return this;
  }

  public BaseRequest setListener(UiRequestListener listener) {
    this.listener = listener;
    return this;
  }

  public void execute() {
    // If no activity was set or it has been collected, the listener gets no activity and none of
    // the UI-thread progress callbacks below run.
    final Activity currentActivity = activityRef == null ? null : activityRef.get();
    if (currentActivity != null && listener != null) {
      listener.setActivity(currentActivity);
    }
    RequestParams requestParams = new RequestParams();
    if (TextUtils.isEmpty(dataKey)) {
      dataKey = "userStr";
    }
    // Example: params {"examineId":"42"} with no dataKey set is posted as the single field
    // userStr={"examineId":"42"}.
    requestParams.put(dataKey, params.toString());
    final RequestHandle handle =
        SOSApplication.getInstance()
            .getHttpClient()
            .post(
                context,
                url,
                requestParams,
                new ApiResponseHandler<JsonElement>() {
                  @Override
                  protected void onSuccess(ApiResponse<JsonElement> originalResponse, String result) {
                    handleResponse(originalResponse, result);
                  }

                  @Override
                  protected void onFailure(int statusCode, boolean isNetworkError, String msg) {
                    // onProgressEnd is posted to the UI thread, but onFailure is called directly
                    // on whatever thread delivers this callback.
                    if (currentActivity != null) {
                      currentActivity.runOnUiThread(
                          new Runnable() {
                            @Override
                            public void run() {
                              if (listener != null) {
                                listener.onProgressEnd(msg);
                              }
                            }
                          });
                    }
                    if (listener != null) {
                      listener.onFailure(statusCode, isNetworkError, msg);
                    }
                  }

                  protected void handleResponse(ApiResponse<JsonElement> response, final String result) {
                    if (currentActivity != null) {
                      currentActivity.runOnUiThread(
                              new Runnable() {
                                @Override
                                public void run() {
                                  if (listener != null) {
                                    listener.onProgressEnd(result);
                                  }
                                }
                              }
                      );
                    }

                    if (listener != null) {
                      // onResponse receives every parsed reply before the dispatch on the result
                      // code below.
                      listener.onResponse(response, result);
                    }
                    // 判断返回结果
                    String resultCode = response.getResult();
                    JsonElement resultItemsJson = response.getConvertedData(); // 服务器返回的具体业务数据

                    String resultMsg = response.getDesc();
                    // Codes "-1" and "1" carry only a message to display and never reach
                    // handleResult. Subclasses therefore deal only with the remaining codes, such
                    // as "0".
                    if ("-1".equals(resultCode)) {
                      if (listener != null) {
                        listener.onErrorMessage(result, resultMsg);
                      }
                    } else if ("1".equals(resultCode)) {
                      if (listener != null) {
                        listener.onSuccessMessage(result, resultMsg);
                      }
                    } else {
                      if (listener != null) {
                        // The raw response text arrives as msg, and the server's description
                        // arrives as resultMsg.
                        handleResult(listener, resultCode, resultItemsJson, result, resultMsg);
                      }
                    }
                  }
                });
    // onStart runs after post returns because it needs the handle, which UiRequestListener uses to
    // cancel the request when its progress dialog is cancelled.
    if (currentActivity != null) {
      currentActivity.runOnUiThread(
          new Runnable() {
            @Override
            public void run() {
              if (listener != null) {
                listener.onStart(url, params, handle, showLoading);
              }
            }
          });
    }
  }

  /**
   * Implementations cast listener to their own listener subtype, so the listener set on the
   * request must be of that subtype.
   */
  protected abstract void handleResult(
      RequestListener listener, String resultCode, JsonElement resultItemsJson, String msg, String resultMsg);
}
