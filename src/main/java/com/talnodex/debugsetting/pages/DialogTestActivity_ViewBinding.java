/*
 * Links DialogTestActivity to its layout by wiring bt_test01's clicks to the activity's
 * no-argument onClick; unbind removes the listener and drops the references.
 */
package com.talnodex.debugsetting.pages;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class DialogTestActivity_ViewBinding<T extends DialogTestActivity> implements Unbinder {

	protected T target;

	private View viewBtTest01;

	@UiThread
	public DialogTestActivity_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		// Throws if the layout lacks bt_test01; the text names the bound method in that error.
		view = Utils.findRequiredView(source, R.id.bt_test01, "method 'onClick'");
		viewBtTest01 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				// The clicked view is not passed on, because the target method takes no arguments.
				target.onClick();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		viewBtTest01.setOnClickListener(null);
		viewBtTest01 = null;

		this.target = null;
	}
}
