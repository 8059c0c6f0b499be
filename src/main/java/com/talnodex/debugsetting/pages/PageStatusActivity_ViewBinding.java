/*
 * Ties PageStatusActivity to its layout: it fills the activity's tvData and flStatus fields with
 * their views and routes five status buttons to onClick(View). Each button is also kept in a
 * private field so unbind can clear its listener; unbind then nulls the two activity fields and
 * the target, so the activity must not use those views afterwards.
 */
package com.talnodex.debugsetting.pages;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.page_status.HLayerFrameLayout;

public class PageStatusActivity_ViewBinding<T extends PageStatusActivity> implements Unbinder {

	/**
	 * Set in the constructor and nulled by unbind; null here marks the binding as already cleared.
	 */
	protected T target;

	private View viewBtNormal;

	private View viewBtEmpty;

	private View viewBtConnectFailed;

	private View viewBtPermissionDeny;

	private View viewBtServerMaintaining;

	@UiThread
	public PageStatusActivity_ViewBinding(final T target, View source) {
		this.target = target;

		target.tvData = Utils.findRequiredViewAsType(source, R.id.tv_data, "field 'tvData'", TextView.class);
		// The lookup casts to HLayerFrameLayout and throws if the fl_status view is missing or of
		// another type.
		target.flStatus = Utils.findRequiredViewAsType(source, R.id.fl_status, "field 'flStatus'", HLayerFrameLayout.class);
		View view;
		view = Utils.findRequiredView(source, R.id.bt_normal, "method 'onClick'");
		viewBtNormal = view;
		// Each listener debounces clicks before forwarding the tapped view to onClick, where its
		// id selects the layer.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.bt_empty, "method 'onClick'");
		viewBtEmpty = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.bt_connect_failed, "method 'onClick'");
		viewBtConnectFailed = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.bt_permission_deny, "method 'onClick'");
		viewBtPermissionDeny = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.bt_server_maintaining, "method 'onClick'");
		viewBtServerMaintaining = view;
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
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.tvData = null;
		target.flStatus = null;

		// Removing the listeners keeps later taps from calling onClick on an unbound activity.
		viewBtNormal.setOnClickListener(null);
		viewBtNormal = null;
		viewBtEmpty.setOnClickListener(null);
		viewBtEmpty = null;
		viewBtConnectFailed.setOnClickListener(null);
		viewBtConnectFailed = null;
		viewBtPermissionDeny.setOnClickListener(null);
		viewBtPermissionDeny = null;
		viewBtServerMaintaining.setOnClickListener(null);
		viewBtServerMaintaining = null;

		this.target = null;
	}
}
