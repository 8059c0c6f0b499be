/*
 * Binds TarCacheSettingActivity's switch icon and info text fields to their views and sends taps
 * on tv_back and fl_tar_switch to onClick(View); unbind reverses this.
 */
package com.talnodex.debugsetting.pages;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class TarCacheSettingActivity_ViewBinding<T extends TarCacheSettingActivity> implements Unbinder {

	protected T target;

	private View viewTvBack;

	/**
	 * The tap target is fl_tar_switch, while the icon drawn by updateSwitch is the separate
	 * iv_tar_switch view.
	 */
	private View viewFlTarSwitch;

	@UiThread
	public TarCacheSettingActivity_ViewBinding(final T target, View source) {
		this.target = target;

		target.ivTarSwitch = Utils.findRequiredViewAsType(source, R.id.iv_tar_switch, "field 'ivTarSwitch'", ImageView.class);
		// Both field lookups throw if the view is missing or of the wrong type, before any
		// listener is set.
		target.tar_info = Utils.findRequiredViewAsType(source, R.id.tar_info, "field 'tar_info'", TextView.class);
		View view;
		view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
		viewTvBack = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.fl_tar_switch, "method 'onClick'");
		viewFlTarSwitch = view;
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
		// Calling unbind a second time throws, since the first call cleared target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.ivTarSwitch = null;
		target.tar_info = null;

		viewTvBack.setOnClickListener(null);
		viewTvBack = null;
		viewFlTarSwitch.setOnClickListener(null);
		viewFlTarSwitch = null;

		this.target = null;
	}
}
