package com.talnodex.upload.handler;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.talnodex.entity.RequestInfo;
import com.talnodex.log.Logs;
import com.talnodex.messages.EventBusObject;
import com.talnodex.mgm.jdy.R;
import com.talnodex.upload.OfflineResponseHandler;
import com.talnodex.util.CollectionUtils;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.schedule3.VisitScheduleHelper;
import com.talnodex.visit.state.TitleHolder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Decides whether a successful HTTP reply allows the saved request to be deleted, and handles
 * replies to offline schedule uploads. An empty body returns false, as does a JSON "result" of -99
 * or -990, so OfflineResponseHandler keeps the row and marks it offline. Any other parsed reply
 * returns true, and so does a body that is not valid JSON, which is logged. For function
 * "schedule_offline_execute", a result of "0" passes the data to VisitScheduleHelper and may post
 * a 1022 event; any other result posts its "desc" text as a TitleHolder.
 */
public class NormalResponseHandler extends OfflineResponseHandler {

	private Context context10;

	public NormalResponseHandler(Context context, RequestInfo requestInfo) {
		super(context, requestInfo);
		this.context10 = context;
	}

	@Override
	public void handleFailure(int statusCode, Header[] headers, String content, RequestInfo requestInfo, Throwable error) {
		handleFailureMessage(requestInfo, content);

		handleOperatorStatus(requestInfo, null, context10.getString(R.string.network_ungelivable));
	}

	private void handleFailureMessage(RequestInfo requestInfo, String content) {
	}

	@Override
	public boolean handleResponse(int statusCode, Header[] headers,
			String content, RequestInfo requestInfo) {
		boolean result = false;

		try {
			if (!TextUtils.isEmpty(content)) {
				// {"result":0} and {"x":1} both go on to the lines below and return true; "abc"
				// fails to parse and also returns true.
				JSONObject jsonObject = new JSONObject(content);
				if (jsonObject.has("result")) {
					int status = jsonObject.getInt("result");
					// 返回-99,或-990，服务器异常
					if (status == -990 || status == -99) {
						handleOperatorStatus(requestInfo, null, context10.getString(R.string.network_exception));
						return result;
					}
				}
				handleOperatorStatus(requestInfo, jsonObject, "");
                handleScheduleResponse(requestInfo, jsonObject);
				result = true;
			}
		}catch (JSONException e) {
			Logs.debug("NormalResponseHandler", content + ", " + Log.getStackTraceString(e));
			result = true;
		}

		return result;
	}

	private void handleScheduleResponse(RequestInfo requestInfo, JSONObject stateObj){
		if(requestInfo == null) return;

		String function = requestInfo.getFunction();
		if(!TextUtils.isEmpty(function)){
			switch (function){
				// optString turns a numeric result into text, so both 0 and "0" match the success
				// check below.
				case "schedule_offline_execute":
					Logs.debug("NormalResponseHandler", "schedule execute response=" + stateObj );
					String result = stateObj.optString("result");
					if("0".equals(result)){
						JSONObject dataObj = stateObj.optJSONObject("data");
						if(dataObj != null){
							ArrayList<ScheduleEntity> scheduleEntities = VisitScheduleHelper.getInstance().handleUploadResult(dataObj);
							if(!CollectionUtils.isEmpty(scheduleEntities)){
								if(scheduleEntities.size() > 0){
									// Only the first entity returned is checked; a visit type of
									// "1" sends it on the default EventBus under type 1022.
									ScheduleEntity entity = scheduleEntities.get(0);
									String visitType = entity.getVisitType();
									if("1".equals(visitType)){
										EventBusObject eventBusObject  = new EventBusObject();
										eventBusObject.setType(1022);
										eventBusObject.setObj(entity);
										EventBus.getDefault().post(eventBusObject);
									}
								}
							}
						}
					}else {
						if(context10 != null){
							// Any non-"0" result, including a missing one, posts the server's
							// "desc" text, which is empty when "desc" is absent.
							EventBus.getDefault().post(new TitleHolder(stateObj.optString("desc")));
						}
					}
			}
		}
	}




	private void handleOperatorStatus(RequestInfo requestInfo, JSONObject stateObj, String message) {
		try {
			if (stateObj != null) {
				if (stateObj.has("result")) {
					stateObj.getInt("result");
				}
			}
		} catch (JSONException e) {
			Logs.info("NormalResponseHandler", "[NormalRespnse] handleOperatorStatus json exception : " + Log.getStackTraceString(e));
		}catch (Exception e){
			Logs.info("NormalResponseHandler", "[NormalRespnse] handleOperatorStatus exception : " + e.toString());
		}
	}

}
