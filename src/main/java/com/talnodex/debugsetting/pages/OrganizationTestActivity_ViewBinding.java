/*
 * Attaches OrganizationTestActivity's onClick(View) to three views, tv_back, btn_download and
 * btn_upload, and lets unbind remove those listeners. Each view is kept in its own field because
 * unbind needs it after construction; no view is stored into the activity itself.
 */
package com.talnodex.debugsetting.pages;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class OrganizationTestActivity_ViewBinding<T extends OrganizationTestActivity> implements Unbinder {

	protected T target;

	private View viewTvBack;

	private View viewBtnDownload;

	private View viewBtnUpload;

	@UiThread
	public OrganizationTestActivity_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		// Each lookup throws if its id is missing from the layout, so the constructor fails on the
		// first absent button.
		view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
		viewTvBack = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				// Passes the clicked view, so the activity can tell the three buttons apart by id.
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_download, "method 'onClick'");
		viewBtnDownload = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_upload, "method 'onClick'");
		viewBtnUpload = view;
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
		// A second unbind call throws, since target was cleared on the first.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		viewTvBack.setOnClickListener(null);
		viewTvBack = null;
		viewBtnDownload.setOnClickListener(null);
		viewBtnDownload = null;
		viewBtnUpload.setOnClickListener(null);
		viewBtnUpload = null;

		this.target = null;
	}
}
