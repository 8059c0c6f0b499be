/*
 * Variant of InputDialogFragment with a cancel button. Any button press closes the dialog, and
 * confirm then passes the typed text, which may be empty, to the inherited listener. It relies on
 * the parent's onCreate to read the title under the same TITLE key.
 */
package com.talnodex.widget;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;

public class InputCancelDialogFragment extends InputDialogFragment {

	protected Button cancelButton;

	public static InputCancelDialogFragment newInstance(String title) {
		Bundle bundle = new Bundle();
		bundle.putString("TITLE", title);

		InputCancelDialogFragment fragment = new InputCancelDialogFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		View view = null;
		try {
			// Inflated without a parent, so layout params on the layout root are not applied. If
			// inflation or a lookup throws, a null or partly wired view is returned.
			view = inflater.inflate(R.layout.input_cancel_fragment, null);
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
	public void onClick(View view) {
		int viewId = view.getId();
		// Dismisses before checking which button was pressed, so cancel needs no branch of its
		// own.
		dismiss();
		if (viewId == R.id.btn_confirm) {
			String message = inputField.getText().toString();
			// Unlike the parent, this does not reject empty input; the listener simply receives an
			// empty string.
			if (TextUtils.isEmpty(message)) {
				message = "";
			}
			if (listener != null) {
				listener.onInputConfirmed(message);
			}
		}

	}

}
