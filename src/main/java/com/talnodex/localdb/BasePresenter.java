/*
 * Base for presenters that share a context, the default database operator for that context and an
 * optional listener; subclasses pass results to mHandlerListener only when it is set.
 */
package com.talnodex.localdb;

import android.content.Context;

import com.talnodex.util.database.DbOperator;

public abstract class BasePresenter {
	protected Context mContext;
	protected HandlerListener mHandlerListener;
	protected DbOperator mDbOperator;

	public void setHandlerListener(HandlerListener handlerListener) {
		mHandlerListener = handlerListener;
	}

	public BasePresenter(Context context) {
		mContext = context;
		mDbOperator = DbOperator.getDefault(context);
	}

	public interface HandlerListener {
		<T> void onResult(T result);
	}
}
