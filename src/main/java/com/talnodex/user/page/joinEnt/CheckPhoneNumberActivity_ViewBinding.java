/*
 * Connects CheckPhoneNumberActivity's view fields and its onClick handler to views inside the
 * given source view, and undoes that link in unbind. The constructor looks up each required view
 * by id and casts it to the field's type. For each of the five clickable ids it installs a
 * DebouncingOnClickListener that forwards to target.onClick. Those clickable views are kept in
 * fields so that unbind can detach their listeners. unbind then clears the target's view fields
 * and drops the target, so a second call throws IllegalStateException.
 */
package com.talnodex.user.page.joinEnt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class CheckPhoneNumberActivity_ViewBinding<T extends CheckPhoneNumberActivity> implements Unbinder {
	protected T target;

	/**
	 * These are held only so that unbind can remove the listeners set on them.
	 */
	private View requestCodeClickView;
	private View imgCodeClickView;
	private View verifyChannelClickView;
	private View backClickView;
	private View nextClickView;

	@UiThread
	public CheckPhoneNumberActivity_ViewBinding(final T target, View source) {
		this.target = target;

		// The quoted description is used in the error raised when the id is missing or the view
		// has the wrong type.
		target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
		target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'etVerifyCode'", EditText.class);
		View view;
		// This view is both a field and a click target, so it is fetched once, then cast, then
		// given a listener.
		view = Utils.findRequiredView(source, R.id.tv_request_verify_code, "field 'tvRequestVerifyCode' and method 'onClick'");
		target.tvRequestVerifyCode = Utils.castView(view, R.id.tv_request_verify_code, "field 'tvRequestVerifyCode'", TextView.class);
		requestCodeClickView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.etImgVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_img_verify_code, "field 'etImgVerifyCode'", EditText.class);
		view = Utils.findRequiredView(source, R.id.iv_img_verify_code, "field 'ivImgVerifyCode' and method 'onClick'");
		target.ivImgVerifyCode = Utils.castView(view, R.id.iv_img_verify_code, "field 'ivImgVerifyCode'", ImageView.class);
		imgCodeClickView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});

		view = Utils.findRequiredView(source, R.id.tv_verify_code, "field 'tvVerifyCode' and method 'onClick'");
		target.tvVerifyCode = Utils.castView(view, R.id.tv_verify_code, "field 'tvVerifyCode'", TextView.class);

		verifyChannelClickView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClick(view);
			}
		});

		// tv_back and bt_next have no field on the activity, only a listener.
		view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
		backClickView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});

		view = Utils.findRequiredView(source, R.id.bt_next, "method 'onClick'");
		nextClickView = view;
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
		// A null target means unbind already ran.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");


		target.etPhoneNumber = null;
		target.etVerifyCode = null;
		target.tvRequestVerifyCode = null;
		target.etImgVerifyCode = null;
		target.ivImgVerifyCode = null;
		target.tvVerifyCode = null;

		// Each listener is removed before its view reference is dropped, so the views stop calling
		// into the activity.
		requestCodeClickView.setOnClickListener(null);
		requestCodeClickView = null;
		imgCodeClickView.setOnClickListener(null);
		imgCodeClickView = null;
		verifyChannelClickView.setOnClickListener(null);
		verifyChannelClickView = null;
		backClickView.setOnClickListener(null);
		backClickView = null;
		nextClickView.setOnClickListener(null);
		nextClickView = null;

		this.target = null;
	}
}
