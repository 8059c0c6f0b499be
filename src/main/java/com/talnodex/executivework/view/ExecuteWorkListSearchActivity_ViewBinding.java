/*
 * Butter Knife binding for ExecuteWorkListSearchActivity. The constructor looks up the list, the
 * no-data view and the search bar by id and casts them into the activity's fields, throwing if any
 * is missing. unbind nulls those fields and drops target. No click listeners are installed here,
 * so nothing else needs detaching.
 */
package com.talnodex.executivework.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.searchbar.SearchBar;

public class ExecuteWorkListSearchActivity_ViewBinding<T extends ExecuteWorkListSearchActivity> implements Unbinder {

	/**
	 * Becomes null after unbind, which makes a second unbind throw IllegalStateException.
	 */
	protected T target;

	@UiThread
	public ExecuteWorkListSearchActivity_ViewBinding(T target, View source) {
		this.target = target;
		target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
		target.noData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'noData'", RelativeLayout.class);
		target.searchBar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'searchBar'", SearchBar.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.list = null;
		target.noData = null;
		target.searchBar = null;

		this.target = null;
	}
}
