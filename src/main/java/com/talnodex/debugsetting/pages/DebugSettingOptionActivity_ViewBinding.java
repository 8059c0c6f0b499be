/*
 * Connects a DebugSettingOptionActivity to its layout: the constructor stores the options ListView
 * into the activity and routes tv_back clicks to its onClick(View), and unbind undoes both.
 */
package com.talnodex.debugsetting.pages;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class DebugSettingOptionActivity_ViewBinding<T extends DebugSettingOptionActivity> implements Unbinder {

	protected T target;

	/**
	 * Kept only so unbind can detach the listener from the back view.
	 */
	private View viewTvBack;

	@UiThread
	public DebugSettingOptionActivity_ViewBinding(final T target, View source) {
		this.target = target;

		target.lvOptions = Utils.findRequiredViewAsType(source, R.id.lv_options, "field 'lvOptions'", ListView.class);
		View view;
		view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
		viewTvBack = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// unbind may run once per binding; a second call finds target null and throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.lvOptions = null;

		viewTvBack.setOnClickListener(null);
		viewTvBack = null;

		this.target = null;
	}
}
