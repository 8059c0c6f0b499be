/*
 * Dialog that shows a single title string from its arguments, with a confirm button that closes
 * it.
 */
package com.talnodex.widget;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;

public class InfoDialogFragment extends DialogFragment implements View.OnClickListener {

	private String title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();
		if (bundle != null) {
			title = bundle.getString("title");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// ColorDrawable(0) makes the window background transparent, so only the layout's own
		// background is drawn.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		View rootView = inflater.inflate(R.layout.dialog_info, container, false);

		TextView tv_title = (TextView) rootView.findViewById(R.id
		        .tv_title);
		tv_title.setText(title);

		View btn_confirm = rootView.findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);

		return rootView;
	}

	/**
	 * Create a new instance
	 */
	public static InfoDialogFragment newInstance(String title) {
		Bundle bundle = new Bundle();
		// This key must match the one read in onCreate.
		bundle.putString("title", title);

		InfoDialogFragment fragment = new InfoDialogFragment();
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public void onClick(View v) {
		// Dismisses only while visible. dismissAllowingStateLoss does not throw if the host's
		// state has already been saved.
		if (isVisible()) {
			dismissAllowingStateLoss();
		}
	}
}
