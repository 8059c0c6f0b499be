/*
 * Butter Knife binding for ExecuteWorkListActivity. The constructor looks up every required view
 * in source and casts it into the activity's fields. For the four clickable views it also installs
 * a DebouncingOnClickListener that forwards to target.onClick, and it keeps those views so their
 * listeners can be removed later. unbind nulls the activity's view fields, detaches the listeners
 * and drops target. A second unbind throws IllegalStateException, and a missing view id makes the
 * constructor throw.
 */
package com.talnodex.executivework.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.SideBar;

public class ExecuteWorkListActivity_ViewBinding<T extends ExecuteWorkListActivity> implements Unbinder {

	/**
	 * A null value marks that the bindings have been cleared. unbind checks this before doing
	 * anything.
	 */
	protected T target;

	/**
	 * These four views are kept only so unbind can remove the click listeners the constructor
	 * installed.
	 */
	private View topLeftView;
	private View imSearchView;
	private View tvBtnTopView;
	private View tvBtnBottomView;

	@UiThread
	public ExecuteWorkListActivity_ViewBinding(T target, View source) {
		this.target = target;
		// The description string is used in the exception message if the id is missing from the
		// layout.
		View vTopLeftText =
				Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onClick'");
		target.topLeftText = Utils.castView(vTopLeftText, R.id.top_left_text, "field 'topLeftText'", TextView.class);
		topLeftView = vTopLeftText;
		// The debouncing listener collapses rapid repeat clicks, so a quick double tap reaches
		// onClick once. This stops, for example, the search screen from being opened twice.
		vTopLeftText.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		// Views without a click handler are found and cast in one call.
		target.topRightText = Utils.findRequiredViewAsType(source, R.id.top_right_text, "field 'topRightText'", TextView.class);
		target.topActivityName =
				Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
		target.commonSearchTextview =
				Utils.findRequiredViewAsType(source, R.id.common_search_textview, "field 'commonSearchTextview'", TextView.class);
		View vImSearch = Utils.findRequiredView(source, R.id.im_search, "field 'imSearch' and method 'onClick'");
		target.imSearch = Utils.castView(vImSearch, R.id.im_search, "field 'imSearch'", LinearLayout.class);
		imSearchView = vImSearch;
		vImSearch.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
		target.noData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'noData'", RelativeLayout.class);
		target.sidrbar = Utils.findRequiredViewAsType(source, R.id.sidrbar, "field 'sidrbar'", SideBar.class);
		target.tvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tvCenter'", TextView.class);
		View vTvBtnTop = Utils.findRequiredView(source, R.id.tv_btn_top, "field 'tvBtnTop' and method 'onClick'");
		target.tvBtnTop = Utils.castView(vTvBtnTop, R.id.tv_btn_top, "field 'tvBtnTop'", TextView.class);
		tvBtnTopView = vTvBtnTop;
		vTvBtnTop.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		View vTvBtnBottom = Utils.findRequiredView(source, R.id.tv_btn_bottom, "field 'tvBtnBottom' and method 'onClick'");
		target.tvBtnBottom = Utils.castView(vTvBtnBottom, R.id.tv_btn_bottom, "field 'tvBtnBottom'", TextView.class);
		tvBtnBottomView = vTvBtnBottom;
		vTvBtnBottom.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// Guards against a double unbind: the second call finds target null and throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.topLeftText = null;
		target.topRightText = null;
		target.topActivityName = null;
		target.commonSearchTextview = null;
		target.imSearch = null;
		target.list = null;
		target.noData = null;
		target.sidrbar = null;
		target.tvCenter = null;
		target.tvBtnTop = null;
		target.tvBtnBottom = null;

		// Removing the listeners drops the anonymous classes that capture target, so the views no
		// longer keep the activity reachable.
		topLeftView.setOnClickListener(null);
		topLeftView = null;
		imSearchView.setOnClickListener(null);
		imSearchView = null;
		tvBtnTopView.setOnClickListener(null);
		tvBtnTopView = null;
		tvBtnBottomView.setOnClickListener(null);
		tvBtnBottomView = null;

		// Clearing target makes any later unbind call fail fast.
		this.target = null;
	}
}
