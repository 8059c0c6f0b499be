/*
 * Binds the browse fragment's title bar, list and mask views into its fields, and wires go_back to
 * the fragment's no-argument onViewClicked through a debouncing listener. Only that one view gets
 * a listener, so it is the only view kept here. unbind clears the fields, removes the listener and
 * drops the target, and a second call throws.
 */
package com.talnodex.birthday;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class BirthdayWishesBrowseFragment_ViewBinding<T extends com.talnodex.birthday.BirthdayWishesBrowseFragment>
	implements
		Unbinder
{
	protected T target;
	private View goBackView;

	@UiThread
	public BirthdayWishesBrowseFragment_ViewBinding(final T target, View source) {
		this.target = target;
		View view;
		view = Utils.findRequiredView(source, R.id.go_back, "field 'goBack' and method 'onViewClicked'");
		target.goBack = Utils.castView(view, R.id.go_back, "field 'goBack'", TextView.class);
		goBackView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				// Calls the no-argument handler, so the clicked view is not passed on to the
				// fragment.
				target.onViewClicked();
			}
		});
		target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'",
			TextView.class);
		target.confirmButton = Utils.findRequiredViewAsType(source, R.id.confirmButton, "field 'confirmButton'",
			TextView.class);
		target.rlList = Utils.findRequiredViewAsType(source, R.id.rl_list, "field 'rlList'",
			RecyclerView.class);
		// The mask is bound as a plain View because the fragment only changes its visibility.
		target.flZhezhao = Utils.findRequiredView(source, R.id.fl_zhezhao, "field 'flZhezhao'");
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.goBack = null;
		target.titleText = null;
		target.confirmButton = null;
		target.rlList = null;
		target.flZhezhao = null;

		// Removing the listener drops the anonymous class's hold on the fragment.
		goBackView.setOnClickListener(null);
		goBackView = null;

		this.target = null;
	}
}
