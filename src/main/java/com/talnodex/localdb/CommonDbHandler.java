/*
 * Subclass of BasePresenter that only passes its context to the parent constructor.
 */
package com.talnodex.localdb;

import android.content.Context;

public class CommonDbHandler extends BasePresenter {

	public CommonDbHandler(Context context) {
		super(context);
	}

}
