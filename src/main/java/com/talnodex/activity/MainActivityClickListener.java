/*
 * Forwards each click on the view it is attached to into the activity's onPhoneRecognizeClick,
 * passing the clicked view along.
 */
package com.talnodex.activity;

import android.view.View;

final class MainActivityClickListener implements View.OnClickListener {
	private final MainFragmentActivity activity;

	MainActivityClickListener(MainFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onPhoneRecognizeClick(v);
	}
}
