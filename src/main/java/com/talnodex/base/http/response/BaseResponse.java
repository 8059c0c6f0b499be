package com.talnodex.base.http.response;

import com.talnodex.base.http.result.BaseHttpResult;

/**
 * The reply of the app server, under the name that the response classes of the customer
 * requests use.
 */
public class BaseResponse<T> extends BaseHttpResult<T> {
}
