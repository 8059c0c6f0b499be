/*
 * Connects a SaleWorkExecuteActivity's view fields to views found by id in source and routes three
 * clicks back to it. The constructor lets the superclass bind the shared report views first, then
 * looks up each required view and wires debounced listeners that call onTimeClick, onFilterClick
 * and onSiftClick. unbind reverses this by clearing the fields and removing the listeners, once
 * the superclass has unbound its own part.
 */
package com.talnodex.report.module.saleworkexecute;

import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.report.JXCBaseReportDetailActivity_ViewBinding;
import com.talnodex.report.view.BelowZeroHistogramView;
import com.talnodex.report.view.ObservableHoriScrollView;
import com.talnodex.report.view.SwitchButton;
import com.talnodex.widget.MyNestedListView;

public class SaleWorkExecuteActivity_ViewBinding<T extends SaleWorkExecuteActivity>
		extends JXCBaseReportDetailActivity_ViewBinding<T> {
	/**
	 * Views that carry the click listeners, kept so unbind can detach them again; each is set in
	 * the constructor and cleared in unbind.
	 */
	private View siftTimeView;
	private View siftStateView;
	private View siftSiftView;

	/**
	 * Each findRequiredViewAsType call throws if the layout lacks the id or the view is of another
	 * class, so the layout must hold all eighteen views; the quoted string names the member in
	 * that error.
	 */
	@UiThread
	public SaleWorkExecuteActivity_ViewBinding(final T target, View source) {
		super(target, source);

		target.dayBarView = Utils.findRequiredViewAsType(source, R.id.day_bar_view, "field 'dayBarView'", BelowZeroHistogramView.class);
		target.dayScrollView = Utils.findRequiredViewAsType(source, R.id.dayScrollView, "field 'dayScrollView'", ObservableHoriScrollView.class);
		target.executeBarView = Utils.findRequiredViewAsType(source, R.id.execute_bar_view, "field 'executeBarView'", BelowZeroHistogramView.class);
		target.executeScrollView = Utils.findRequiredViewAsType(source, R.id.executeScrollView, "field 'executeScrollView'", ObservableHoriScrollView.class);
		target.tvZuigao = Utils.findRequiredViewAsType(source, R.id.tv_zuigao, "field 'tvZuigao'", TextView.class);
		target.tvZuidi = Utils.findRequiredViewAsType(source, R.id.tv_zuidi, "field 'tvZuidi'", TextView.class);
		target.llDay = Utils.findRequiredViewAsType(source, R.id.ll_day, "field 'llDay'", LinearLayout.class);
		target.llDepartment = Utils.findRequiredViewAsType(source, R.id.ll_department, "field 'llDepartment'", LinearLayout.class);
		target.tvDayAvg = Utils.findRequiredViewAsType(source, R.id.tv_day_avg, "field 'tvDayAvg'", TextView.class);
		target.tvExecuteAvg = Utils.findRequiredViewAsType(source, R.id.tv_execute_avg, "field 'tvExecuteAvg'", TextView.class);
		target.corner = Utils.findRequiredViewAsType(source, R.id.corner, "field 'corner'", TextView.class);
		target.topTitleScroll = Utils.findRequiredViewAsType(source, R.id.topTitleScroll, "field 'topTitleScroll'", ObservableHoriScrollView.class);
		target.lvLeftTitle = Utils.findRequiredViewAsType(source, R.id.lv_left_title, "field 'lvLeftTitle'", MyNestedListView.class);
		target.lvContent = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'lvContent'", MyNestedListView.class);
		target.ohsvContent = Utils.findRequiredViewAsType(source, R.id.ohsv_content, "field 'ohsvContent'", ObservableHoriScrollView.class);
		target.llTopTitle = Utils.findRequiredViewAsType(source, R.id.ll_topTitle, "field 'llTopTitle'", LinearLayout.class);
		target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'nestedScrollView'", NestedScrollView.class);
		target.switchButton = Utils.findRequiredViewAsType(source, R.id.tab_view, "field 'switchButton'", SwitchButton.class);
		// One local is reused for the three click targets, and each is also copied into its field
		// before the next lookup overwrites it.
		View view;
		view = Utils.findRequiredView(source, R.id.rl_sift_time, "method 'onTimeClick'");
		siftTimeView = view;
		// DebouncingOnClickListener drops clicks that follow one it has just handled, so a quick
		// double tap calls onTimeClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onTimeClick();
			}
		});
		// The two remaining filter controls are wired the same way, each to its own target method.
		view = Utils.findRequiredView(source, R.id.rl_sift_state, "method 'onFilterClick'");
		siftStateView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onFilterClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.rl_sift_sift, "method 'onSiftClick'");
		siftSiftView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onSiftClick();
			}
		});
	}

	@Override
	public void unbind() {
		// Read into a local before super.unbind() so the clearing below works on the same target
		// whatever the superclass does with its own reference.
		T target = this.target;

		super.unbind();

		// Clearing the fields stops the activity holding on to views after unbind; any of them
		// read afterwards is null.
		target.dayBarView = null;
		target.dayScrollView = null;
		target.executeBarView = null;
		target.executeScrollView = null;
		target.tvZuigao = null;
		target.tvZuidi = null;
		target.llDay = null;
		target.llDepartment = null;
		target.tvDayAvg = null;
		target.tvExecuteAvg = null;
		target.corner = null;
		target.topTitleScroll = null;
		target.lvLeftTitle = null;
		target.lvContent = null;
		target.ohsvContent = null;
		target.llTopTitle = null;
		target.nestedScrollView = null;
		target.switchButton = null;

		// The listener is removed before the reference is dropped; otherwise a click on the
		// still-attached view would still call into the target after unbind.
		siftTimeView.setOnClickListener(null);
		siftTimeView = null;
		siftStateView.setOnClickListener(null);
		siftStateView = null;
		siftSiftView.setOnClickListener(null);
		siftSiftView = null;
	}
}
