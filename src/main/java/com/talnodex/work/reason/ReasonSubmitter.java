/*
 * Sends a reason string as the "reason" parameter to ApiUrls.getDeleteEntUrl() through the
 * application's sync HTTP client, then reports through the callback within this same call. Exactly
 * one callback method runs: onDone on success, or onError with -254, -256 or -252.
 */
package com.talnodex.work.reason;

import com.google.gson.JsonElement;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.mgm.jdy.R;

public class ReasonSubmitter {
	public void submitReason(String reason, final SimpleCallback callback) {
		RequestBuilder builder = new RequestBuilder();
		builder.put("reason", reason);

		HttpResult<JsonElement> httpResult = SOSApplication.getInstance().getSyncHttpClient().execute(ApiUrls.getDeleteEntUrl(), builder.buildParams(), JsonElement.class);
		// -254 is a transport failure, checked before the body is looked at.
		if (httpResult.isSuccess()) {
			ApiResponse apiResponse = httpResult.data;

			// -256 covers a reply with no body; -252 passes on the server's own description when
			// it reports failure.
			if (apiResponse != null) {
				String desc = apiResponse.getDesc();
				if (apiResponse.isSuccess()) {
					callback.onDone();
				} else {
					callback.onError(-252, desc);
				}
			} else {
				callback.onError(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
			}
		} else {
			callback.onError(-254, ResourceHelper.getString2(R.string.wangluolianjieshibai));
		}
	}

}
