/*
 * Revokes an approval identified by detailId. A "0" reply is parsed as ExamineDetailResultData and
 * passed to a RevokeExamineListener.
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

public class RevokeExamineRequest extends BaseRequest {
  @Override
  protected void handleResult(
      RequestListener listener,
      String resultCode,
      JsonElement resultItemsJson,
      String msg,
      String resultMsg) {
    // start always sets a RevokeExamineListener, so this cast holds for requests built there.
    RevokeExamineListener detailListener = (RevokeExamineListener) listener;
    Logs.info("RevokeExamine", msg);
    if ("0".equals(resultCode)) {
      Gson gson = new Gson();
      detailListener.onSuccess(gson.fromJson(resultItemsJson, ExamineDetailResultData.class));
    }
  }

  public static void start(
      Activity activity, String detailId, RevokeExamineListener listener) {
    // setListener comes before setUrl here; the order does not matter because execute reads both
    // only when it is called. With detailId "7" the posted body is userStr={"detailId":"7"}.
    new RevokeExamineRequest()
            .setActivity(activity)
            .setListener(listener)
            .setUrl(ApiUrls.getRevokeExamineUrl())
            .addParam("detailId", detailId)
            .execute();
  }

  public static abstract class RevokeExamineListener extends UiRequestListener {
    public abstract void onSuccess(ExamineDetailResultData template);
  }

}
