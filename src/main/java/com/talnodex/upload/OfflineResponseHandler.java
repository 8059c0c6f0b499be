package com.talnodex.upload;

import android.content.Context;

import com.talnodex.entity.RequestInfo;
import com.talnodex.lib.http.response.HttpResponseHandler;
import com.talnodex.log.Logs;
import com.talnodex.upload.dao.DefaultRequestDao;
import com.talnodex.upload.dao.RequestDao;

import org.apache.http.Header;

/**
 * Base handler for stored requests. A failure keeps the stored row and flags it offline. On
 * success the subclass decides whether the row is deleted or kept.
 */
public abstract class OfflineResponseHandler extends HttpResponseHandler {

	protected Context context;
	protected RequestInfo requestInfo;
	protected RequestDao requestDao;

	public OfflineResponseHandler(Context context, RequestInfo requestInfo) {
		this.context = context;
		this.requestInfo = requestInfo;
		// Each handler opens its own DAO for the account that is current when it is built;
		// UploadManager.send replaces it with the DAO that saved the request.
		this.requestDao = new DefaultRequestDao(this.context);
	}

	/**
	 * A failure never deletes the stored request. It sets the offline flag once, then passes
	 * control to the subclass.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers, String content,
						  Throwable error) {

		// 0 means the request has not been marked offline yet
		if (requestInfo.getOffline() == 0) {
			requestDao.markOffline(requestInfo);
		}

		handleFailure(statusCode, headers, content, requestInfo, error);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		// 是否删除请求实体
		boolean delete = handleResponse(statusCode, headers, content, requestInfo);
		if (delete) {
			Logs.debug("AbstractOfflineResponseHandler", "request: " + requestInfo);
			Logs.debug("AbstractOfflineResponseHandler", "response: " + content);

            requestDao.delete(requestInfo);

		} else {
			// A response the subclass declines is kept and flagged, the same as a transport
			// failure.
			if (requestInfo.getOffline() == 0) {
				requestDao.markOffline(requestInfo);
			}
		}
	}
	
	/**
	 * @return boolean 是否删除request
	 */
	public abstract boolean handleResponse(int statusCode, Header[] headers, String content, RequestInfo requestInfo);
	
	public abstract void handleFailure(int statusCode, Header[] headers, String content, RequestInfo requestInfo, Throwable error);
}
