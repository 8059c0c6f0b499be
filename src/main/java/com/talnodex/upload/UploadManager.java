/*
 * Queues uploads by first saving each request through a RequestDao, then posting it with
 * AsyncHttpClient and a handler that later deletes the saved row or marks it offline. uploadAsync
 * and uploadSync build a RequestInfo and pass it through sendInMode and sendWithMode, which choose
 * the handler, to send. send returns the saved row id, or -1 if the save failed. An optional
 * OnRequestQueuedListener hears about each request that was saved.
 */
package com.talnodex.upload;

import android.content.Context;

import com.talnodex.application.SOSApplication;
import com.talnodex.entity.RequestInfo;
import com.talnodex.log.Logs;
import com.talnodex.upload.dao.DefaultRequestDao;
import com.talnodex.upload.dao.RequestDao;
import com.talnodex.upload.handler.NormalResponseHandler;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

public class UploadManager {
	/**
	 * Context
	 */
	private Context appContext;
	/**
	 * http请求客户端
	 */
	private AsyncHttpClient httpClient;
	
	private OnRequestQueuedListener responseHandler;
	private RequestDao requestDao;
	private ResponseHandlerFactory handlerFactory;

	public UploadManager(Context context) {
		this(context, new DefaultResponseHandlerFactory());
	}

	public UploadManager(Context context, ResponseHandlerFactory handlerFactory) {
		// Uses the application's shared HTTP client and a DAO for the account that is current now.
		this(context, SOSApplication.getInstance().getHttpClient(), new DefaultRequestDao(context.getApplicationContext()), handlerFactory);
	}

	/**
	 * A null client or DAO falls back to the defaults. A null handlerFactory is allowed;
	 * sendWithMode then skips the factory step.
	 */
	public UploadManager(Context context, AsyncHttpClient httpClient, RequestDao requestDao, ResponseHandlerFactory handlerFactory) {
		this.appContext = context.getApplicationContext();
		if (httpClient == null) {
			this.httpClient = SOSApplication.getInstance().getHttpClient();
		} else {
			this.httpClient = httpClient;
		}

		if (requestDao == null) {
			this.requestDao = new DefaultRequestDao(this.appContext);
		} else {
			this.requestDao = requestDao;
		}

		this.handlerFactory = handlerFactory;
	}

	public interface OnRequestQueuedListener {
		void onRequestQueued(int id, String function, String content);
	}

	public void setResponseHandler(OnRequestQueuedListener responseHandler) {
		this.responseHandler = responseHandler;
	}

	/**
	 * Nothing is posted unless the save succeeds, so every upload has a stored row for its handler
	 * to delete or flag. The id read after saving is the one the DAO gave the row. If the save
	 * fails, the result is -1.
	 */
	public int send(RequestInfo requestInfo, OfflineResponseHandler responseHandler) {
		int requestId = -1;

		if (requestDao.save(requestInfo)) {
			if (this.responseHandler != null) {
				this.responseHandler.onRequestQueued((int) requestInfo.getId(), requestInfo.getFunction(), requestInfo.getRequestData());
			}

			if (responseHandler == null) {
				responseHandler = new NormalResponseHandler(appContext, requestInfo);
			}
			// The row is deleted or flagged in the database that it was saved in.
			responseHandler.requestDao = requestDao;
			
			Logs.info("AsyncUploadUtils", "to upload: " + requestInfo);
			httpClient.post(this.appContext, requestInfo.getUrl(),
					requestInfo.getHttpHeaders(),
					requestInfo.toHttpRequestParams(),
					requestInfo.getContentType(), responseHandler);

			requestId = (int) requestInfo.getId();
		} else {
			Logs.info("AsyncUploadUtils", "save request fail: " + requestInfo);
		}

		return requestId;
	}

	private int sendWithMode(RequestInfo requestInfo,
							 boolean isSynchronousMode, OfflineResponseHandler handler){
		
		// Handler priority: a handler passed in wins; otherwise the factory makes one, if there is
		// a factory; if either step yields null, a NormalResponseHandler is used.
		if(handler != null || handlerFactory == null){ //行为优先
		}else{
			handler = handlerFactory.createHandler(appContext, requestInfo);
			
		}

		if(handler == null){
			handler = new NormalResponseHandler(appContext, requestInfo);
		}
		
		// In synchronous mode the handler runs its callbacks on the thread that delivers the
		// response instead of posting them to a Looper.
		handler.setUseSynchronousMode(isSynchronousMode);
		return send(requestInfo, handler);
	}
	
	private int sendInMode(RequestInfo requestInfo, boolean isSynchronousMode) {
		return sendWithMode(requestInfo, isSynchronousMode, null);
	}

	public int uploadAsync(String function, String content, RequestParams param) {
		RequestInfo requestInfo = new RequestInfo(function, content, param);

		return sendInMode(requestInfo, false);
	}

	public int uploadSync(String function, String content, RequestParams param) {
		RequestInfo requestInfo = new RequestInfo(function, content, param);

		return sendInMode(requestInfo, true);
	}
}
