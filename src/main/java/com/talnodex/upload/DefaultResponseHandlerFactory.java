/*
 * Gives every request a NormalResponseHandler; UploadManager uses this factory when it is built
 * with only a Context.
 */
package com.talnodex.upload;

import android.content.Context;

import com.talnodex.entity.RequestInfo;
import com.talnodex.upload.handler.NormalResponseHandler;

public class DefaultResponseHandlerFactory implements ResponseHandlerFactory {

	@Override
	public OfflineResponseHandler createHandler(Context context, RequestInfo request) {
		return new NormalResponseHandler(context, request);
	}

}
