/*
 * Standalone input dialog with confirm and cancel buttons, separate from InputDialogFragment and
 * using its own InputConfirmListener. Confirm with non-empty text reports it to the listener and
 * leaves the dialog open. Confirm with empty text shows a toast, and cancel dismisses the dialog.
 * The field is cleared every time the dialog resumes.
 */
package com.talnodex.widget;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ToastUtil;

public class InputDialog2Buttons extends DialogFragment implements View.OnClickListener {

	public interface InputConfirmListener {
		void onConfirm(String message);
	}

	protected String title;
	protected EditText inputField;
	protected Button confirmButton;
	protected Button cancelButton;
	protected InputConfirmListener listener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();
		if (bundle != null) {
			// Reads the same TITLE key as the InputDialogFragment family.
			title = bundle.getString("TITLE");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background lets the layout draw its own frame.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		View view = null;
		try {
			// Inflated without a parent. If this block throws, the caught exception is logged and
			// a null or partly wired view is returned.
			view = inflater.inflate(R.layout.input_dialog2, null);
			if (!TextUtils.isEmpty(title)) {
				TextView textView = (TextView) view.findViewById(R.id.tv_title);
				textView.setText(title);
			}
			inputField = (EditText) view.findViewById(R.id.et_text);
			confirmButton = (Button) view.findViewById(R.id.btn_confirm);
			confirmButton.setOnClickListener(this);
			cancelButton = (Button) view.findViewById(R.id.btn_cancel);
			cancelButton.setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Because the field is cleared on every resume, text typed before the dialog went to the
		// background is gone when it returns.
		clearInput();
	}

	public void clearInput() {
		if (inputField != null) {
			inputField.setText("");
		}
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		// The dialog stays open after confirm unless the listener dismisses it.
		if (viewId == R.id.btn_confirm) {
			String message = inputField.getText().toString();
			if (TextUtils.isEmpty(message)) {
				// Empty input is rejected with a toast and never reaches the listener.
				ToastUtil.showToast(getActivity(), ResourceHelper.getString2(R.string.shurubunengweikong));
			} else if (listener != null) {
				listener.onConfirm(message);
			}
		} else if (viewId == R.id.btn_cancel) {
			dismiss();
		}

	}

}
