/*
 * Fills and clears the two view fields of ChooseGroupReceiverActitivity. The constructor looks
 * each view up by id in source and casts it, throwing if a view is missing or of the wrong type.
 * unbind nulls both fields so the activity no longer holds the views.
 */
package com.talnodex.im.share.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.im.share.view.widget.ChoosedReceiverListView;
import com.talnodex.im.view.widget.TitleBarView;
import com.talnodex.mgm.jdy.R;

public class ChooseGroupReceiverActitivity_ViewBinding<T extends ChooseGroupReceiverActitivity> implements Unbinder {
	protected T target;

	@UiThread
	public ChooseGroupReceiverActitivity_ViewBinding(T target, View source) {
		this.target = target;

		target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBarView'", TitleBarView.class);
		target.mChoosedReceiverListView = Utils.findRequiredViewAsType(source, R.id.choosed_receiver_container, "field 'mChoosedReceiverListView'", ChoosedReceiverListView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// Clearing target on the first call makes any later unbind fail here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.titleBarView = null;
		target.mChoosedReceiverListView = null;
	}
}
