/*
 * Sends one step of an approval flow for a detail record. A "0" reply is parsed as
 * ExamineDetailResultData and delivered to an ExamineFlowListener.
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
import com.talnodex.net.approve.entity.ExamineDetailResultData;

public class ExamineFlowRequest extends BaseRequest {
  @Override
  protected void handleResult(
      RequestListener listener,
      String resultCode,
      JsonElement resultItemsJson,
      String msg,
      String resultMsg) {
    ExamineFlowListener detailListener = (ExamineFlowListener) listener;
    Logs.info("ExamineFlow", msg);
    // Codes other than "0", "-1" and "1" are logged above but reach no listener callback.
    if ("0".equals(resultCode)) {
      Gson gson = new Gson();
      detailListener.onSuccess(gson.fromJson(resultItemsJson, ExamineDetailResultData.class));
    }
  }

  public static void start(Activity activity, String detailId, String type, String remark, String percName, ExamineFlowListener listener){
    // The parameter names differ from the posted keys: type is sent as flowStatus, remark as
    // reason, and percName as transfer. Any of them that is null or empty is left out of the body.
    new ExamineFlowRequest()
            .setActivity(activity)
            .setUrl(ApiUrls.getExamineFlowAltUrl())
            .setListener(listener)
            .addParam("detailId", detailId)
            .addParam("flowStatus", type)
            .addParam("reason", remark)
            .addParam("transfer", percName)
            .execute();
  }

  public static abstract class ExamineFlowListener extends UiRequestListener {
    public abstract void onSuccess(ExamineDetailResultData template);
  }

}
