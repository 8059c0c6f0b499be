/*
 * Posts a request with no parameters to the PC logout URL. A "0" reply is signalled through
 * SimpleUiListener.onSuccess, which carries no data.
 */
package com.talnodex.net.generic;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.talnodex.config.ApiUrls;
import com.talnodex.net.BaseRequest;
import com.talnodex.net.RequestListener;
import com.talnodex.net.UiRequestListener;

public class SimpleRequest extends BaseRequest {

  @Override
  protected void handleResult(
      RequestListener listener,
      String resultCode,
      JsonElement resultItemsJson,
      String msg,
      String resultMsg) {
    SimpleUiListener simpleUiListener = (SimpleUiListener) listener;
    if("0".equals(resultCode)){ //success
      simpleUiListener.onSuccess(  );
    }
  }

  public static void start(Activity activity, SimpleUiListener listener) {
    // No parameters are added, so the body is userStr={}. Result codes "-1" and "1" still produce
    // the base listener's toasts.
    new SimpleRequest()
            .setActivity(activity)
            .setUrl(ApiUrls.getPcLoginOutUrl())
            .setListener(listener)
            .execute();

  }

  public static abstract class SimpleUiListener extends UiRequestListener {
    public abstract void onSuccess();
  }
}
