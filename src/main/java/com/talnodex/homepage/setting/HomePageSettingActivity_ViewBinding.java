/*
 * Binds HomePageSettingActivity's views. The three WrapRecyclerView fields are looked up by id and
 * cast to their type, and the back and save views are wired to onViewClicked. unbind clears those
 * fields and listeners and may run only once.
 */
package com.talnodex.homepage.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.homepage.widget.recyclerview.WrapRecyclerView;
import com.talnodex.mgm.jdy.R;

public class HomePageSettingActivity_ViewBinding<T extends HomePageSettingActivity> implements Unbinder {
	protected T target;

	private View backView;
	private View saveView;

	@UiThread
	public HomePageSettingActivity_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		target.rvReport = Utils.findRequiredViewAsType(source, R.id.rv_report, "field 'rvReport'", WrapRecyclerView.class);
		target.rvModule = Utils.findRequiredViewAsType(source, R.id.rv_module, "field 'rvModule'", WrapRecyclerView.class);
		target.rvCard = Utils.findRequiredViewAsType(source, R.id.rv_card, "field 'rvCard'", WrapRecyclerView.class);
		view = Utils.findRequiredView(source, R.id.tv_back, "method 'onViewClicked'");
		backView = view;
		// ButterKnife's DebouncingOnClickListener drops clicks that come in quick succession, so a
		// fast double tap does not call onViewClicked twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClicked'");
		saveView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A second unbind fails here, because target was set to null by the first.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.rvReport = null;
		target.rvModule = null;
		target.rvCard = null;

		backView.setOnClickListener(null);
		backView = null;
		saveView.setOnClickListener(null);
		saveView = null;

		this.target = null;
	}
}
