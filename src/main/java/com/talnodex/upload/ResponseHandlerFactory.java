/*
 * Builds the response handler that will settle one saved request.
 */
package com.talnodex.upload;

import android.content.Context;

import com.talnodex.entity.RequestInfo;

public interface ResponseHandlerFactory {
	OfflineResponseHandler createHandler(Context context, RequestInfo request);
}
