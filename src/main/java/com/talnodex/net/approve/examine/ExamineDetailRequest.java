/*
 * Requests the detail of one approval by examineId. A "0" reply is parsed as
 * ExamineDetailSingleData and handed to an ExamineDetailListener.
 */
package com.talnodex.net.approve.examine;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.talnodex.config.ApiUrls;
import com.talnodex.log.Logs;
import com.talnodex.net.BaseRequest;
import com.talnodex.net.RequestListener;
import com.talnodex.net.UiRequestListener;
import com.talnodex.net.approve.entity.ExamineDetailSingleData;

public class ExamineDetailRequest extends BaseRequest {
  @Override
  protected void handleResult(
      RequestListener listener,
      String resultCode,
      JsonElement resultItemsJson,
      String msg,
      String resultMsg) {
    // The cast requires the request's listener to be an ExamineDetailListener. Result codes other
    // than "0", "-1" and "1" are only logged.
    ExamineDetailListener detailListener = (ExamineDetailListener) listener;
    Logs.info("GetExamineDetail", msg);
    if ("0".equals(resultCode)) {
      Gson gson = new Gson();
      detailListener.onSuccess(gson.fromJson(resultItemsJson, ExamineDetailSingleData.class));
    }
  }

  public static void start(Activity activity, String examineId, ExamineDetailListener listener) {
    // A null or empty examineId is dropped by addParam, so the posted body then becomes
    // userStr={}.
    new ExamineDetailRequest()
        .setActivity(activity)
        .setUrl(ApiUrls.getExamineDetailUrl())
        .setListener(listener)
        .addParam("examineId", examineId)
        .execute();
  }

  public static abstract class ExamineDetailListener extends UiRequestListener {
    public abstract void onSuccess(ExamineDetailSingleData template);
  }
}
