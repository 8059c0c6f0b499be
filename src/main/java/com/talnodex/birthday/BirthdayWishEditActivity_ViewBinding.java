/*
 * Binds the edit activity's views into fields of the target activity and wires four of them
 * (go_back, confirmButton, iv_delete, iv_add) to target.onViewClicked(v) through debouncing click
 * listeners. The constructor does all lookups at once, so a layout missing any listed id fails
 * here rather than later. Those four clickable views are also kept in this object so that unbind
 * can detach their listeners. unbind first clears every target field, then the listeners, then the
 * target reference, which leaves the binder unusable.
 */
package com.talnodex.birthday;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class BirthdayWishEditActivity_ViewBinding<T extends com.talnodex.birthday.BirthdayWishEditActivity>
	implements
		Unbinder
{
	/**
	 * Non-null while bound; unbind sets it to null last, and that null is what makes a second
	 * unbind throw.
	 */
	protected T target;
	private View goBackView;
	private View confirmButtonView;
	private View ivDeleteView;
	private View ivAddView;

	@UiThread
	public BirthdayWishEditActivity_ViewBinding(final T target, View source) {
		this.target = target;
		View view;
		// The description string only feeds the exception message thrown when the id is absent
		// from the source hierarchy.
		view = Utils.findRequiredView(source, R.id.go_back, "field 'goBack' and method 'onViewClicked'");
		// Kept as a separate find-then-cast because the same View object is needed both for the
		// typed field and for the click listener below.
		target.goBack = Utils.castView(view, R.id.go_back, "field 'goBack'", TextView.class);
		goBackView = view;
		// The debouncing listener drops a click that arrives before the previous one has been
		// handled, so a double tap calls onViewClicked once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				// All four clickable views share this one handler and pass the clicked view, so
				// the activity must tell them apart by the view's id.
				target.onViewClicked(v);
			}
		});
		target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'",
			TextView.class);
		view = Utils.findRequiredView(source, R.id.confirmButton, "field 'confirmButton' and method 'onViewClicked'");
		target.confirmButton = Utils.castView(view, R.id.confirmButton, "field 'confirmButton'",
			TextView.class);
		confirmButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'",
			ImageView.class);
		target.flAvatar = Utils.findRequiredViewAsType(source, R.id.fl_avatar, "field 'flAvatar'",
			FrameLayout.class);
		target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'",
			TextView.class);
		target.dep = Utils.findRequiredViewAsType(source, R.id.dep, "field 'dep'", TextView.class);
		target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'",
			EditText.class);
		target.tvButton = Utils.findRequiredViewAsType(source, R.id.tv_button, "field 'tvButton'",
			TextView.class);
		// Bound as a plain View, with no cast, because the field only needs View methods.
		target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
		target.ivWish = Utils.findRequiredViewAsType(source, R.id.iv_wish, "field 'ivWish'",
			ImageView.class);
		target.tvImgstate = Utils.findRequiredViewAsType(source, R.id.tv_imgstate, "field 'tvImgstate'",
			TextView.class);
		view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
		target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
		ivDeleteView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		target.rlHasImg = Utils.findRequiredViewAsType(source, R.id.rl_has_img, "field 'rlHasImg'",
			RelativeLayout.class);
		view = Utils.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'onViewClicked'");
		target.ivAdd = Utils.castView(view, R.id.iv_add, "field 'ivAdd'", ImageView.class);
		ivAddView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		target.rlNoImg = Utils.findRequiredViewAsType(source, R.id.rl_no_img, "field 'rlNoImg'",
			RelativeLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		// Read into a local so the null check and all the clearing below use the same reference.
		T target = this.target;
		// Calling unbind twice fails loudly instead of silently touching cleared fields.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.goBack = null;
		target.titleText = null;
		target.confirmButton = null;
		target.avatar = null;
		target.flAvatar = null;
		target.name = null;
		target.dep = null;
		target.tvContent = null;
		target.tvButton = null;
		target.divider = null;
		target.ivWish = null;
		target.tvImgstate = null;
		target.ivDelete = null;
		target.rlHasImg = null;
		target.ivAdd = null;
		target.rlNoImg = null;

		// Removing each listener drops the anonymous class's hold on the target, so a view that
		// outlives the activity does not keep it alive.
		goBackView.setOnClickListener(null);
		goBackView = null;
		confirmButtonView.setOnClickListener(null);
		confirmButtonView = null;
		ivDeleteView.setOnClickListener(null);
		ivDeleteView = null;
		ivAddView.setOnClickListener(null);
		ivAddView = null;

		this.target = null;
	}
}
