/*
 * Connects a TreeListAndSearchPageRender to its views. The constructor looks up each view by id,
 * stores it in the target's field, and wires click listeners and a text watcher that call the
 * target's onClick, onSearchClick and onTextChanged. unbind undoes all of this by nulling the
 * fields and detaching the listeners; it can run only once, and a second call throws.
 */
package com.talnodex.treesift.datapicker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.ClearEditText;

public class TreeListAndSearchPageRender_ViewBinding<T extends TreeListAndSearchPageRender> implements
		Unbinder {
	protected T target;

	private View topLeftView;

	private TextWatcher searchWatcher;

	private View closeView;

	private View confirmView;

	private View searchView;

	private View topRightView;

	/**
	 * findRequiredView and findRequiredViewAsType throw IllegalStateException, with the given
	 * description, when the id is missing from source. Every view listed here must therefore exist
	 * in the layout.
	 */
	@UiThread
	public TreeListAndSearchPageRender_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		topLeftView = view = Utils.findRequiredView(source, R.id.top_left_imgBtn,
				"field 'mTopLeftImgBtn' and method 'onClick'");
		target.mTopLeftImgBtn = Utils.castView(view, R.id.top_left_imgBtn,
				"field 'mTopLeftImgBtn'", TextView.class);
		// DebouncingOnClickListener drops rapid repeat clicks, so one tap calls onClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});

		target.mTopActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name,
				"field 'mTopActivityName'", TextView.class);

		topRightView = view = Utils.findRequiredView(source, R.id.top_right,
				"field 'mTopRight' and method 'onClick'");
		target.mTopRight = Utils.castView(view, R.id.top_right, "field 'mTopRight'",
				TextView.class);
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});

		closeView = view = Utils.findRequiredView(source, R.id.tv_close,
				"field 'tv_close' and method 'onClick'");
		target.tv_close = Utils.castView(view, R.id.tv_close, "field 'tv_close'", TextView.class);
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});

		target.mRvHorizontal = Utils.findRequiredViewAsType(source, R.id.rv_horizontal,
				"field 'mRvHorizontal'", RecyclerView.class);

		target.mRvVertical = Utils.findRequiredViewAsType(source, R.id.rv_vertical,
				"field 'mRvVertical'", RecyclerView.class);

		confirmView = view = Utils.findRequiredView(source, R.id.btn_sift_confirm,
				"field 'mBtnSiftConfirm' and method 'onClick'");
		target.mBtnSiftConfirm = Utils.castView(view, R.id.btn_sift_confirm, "field 'mBtnSiftConfirm'",
				Button.class);
		// The confirm button calls the no-argument onClick, not the one that switches on the view
		// id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick();
			}
		});

		target.mRvChoosed = Utils.findRequiredViewAsType(source, R.id.rv_choosed,
				"field 'mRvChoosed'", RecyclerView.class);

		// The search field gets both a click listener and a text watcher; the watcher is kept in a
		// field so unbind can remove it.
		searchView = view = Utils.findRequiredView(source, R.id.et_search,
				"field 'mEtSearch', method 'onSearchClick', and method 'onTextChanged'");
		target.mEtSearch = Utils.castView(view, R.id.et_search, "field 'mEtSearch'", ClearEditText
				.class);
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onSearchClick();
			}
		});
		searchWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence text, int start, int count, int after) {
			}

			// Only afterTextChanged forwards, matching the AFTER_TEXT_CHANGED callback declared on
			// the target's onTextChanged.
			@Override
			public void afterTextChanged(Editable editable) {
				target.onTextChanged(editable);
			}
		};
		((TextView) view).addTextChangedListener(searchWatcher);

		target.llSiftConfirm = Utils.findRequiredViewAsType(source, R.id.ll_sift_confirm,
				"field 'llSiftConfirm'", RelativeLayout.class);
	}

	/**
	 * Clears the target's view fields and detaches every listener set in the constructor, so the
	 * views no longer call into the target.
	 */
	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// target is set to null at the end of unbind, so a second call fails here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mTopLeftImgBtn = null;
		target.mTopActivityName = null;
		target.mTopRight = null;
		target.tv_close = null;
		target.mRvHorizontal = null;
		target.mRvVertical = null;
		target.mBtnSiftConfirm = null;
		target.mRvChoosed = null;
		target.mEtSearch = null;
		target.llSiftConfirm = null;

		topLeftView.setOnClickListener(null);
		topLeftView = null;

		topRightView.setOnClickListener(null);
		topRightView = null;

		closeView.setOnClickListener(null);
		closeView = null;

		confirmView.setOnClickListener(null);
		confirmView = null;

		searchView.setOnClickListener(null);
		((TextView) searchView).removeTextChangedListener(searchWatcher);
		searchWatcher = null;
		searchView = null;

		this.target = null;
	}
}
