/*
 * Base input dialog with a title and a single confirm button; InputCancelDialogFragment reuses its
 * fields, title key and listener. onCreate reads TITLE from the arguments, onCreateView wires the
 * button, and confirm passes non-empty text to the listener set through setListener. The dialog
 * stays open after confirm, and empty input only shows a toast.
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

/**
 * Input dialog with confirm button only.
 *
 * @see InputCancelDialogFragment
 *
 */
public class InputDialogFragment extends DialogFragment implements View.OnClickListener {

	public interface InputDialogListener {
		void onInputConfirmed(String message);
	}

	/**
	 * These fields are protected so subclasses can assign the views in their own onCreateView and
	 * reach the listener.
	 */
	protected InputDialogListener listener;
	protected EditText inputField;
	protected Button confirmButton;
	protected String title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();
		if (bundle != null) {
			title = bundle.getString("TITLE");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		View view = null;
		try {
			view = inflater.inflate(R.layout.input_dialog_fragment, null);
			// With no title, the title view keeps whatever text the layout gives it.
			if (!TextUtils.isEmpty(title)) {
				TextView textView = (TextView) view.findViewById(R.id.tv_title);
				textView.setText(title);
			}
			inputField = (EditText) view.findViewById(R.id.et_text);
			confirmButton = (Button) view.findViewById(R.id.btn_confirm);
			confirmButton.setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	/**
	 * Replaces any earlier listener. When it is null, confirmations are dropped.
	 */
	public void setListener(InputDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_confirm) {
			String message = inputField.getText().toString();
			if (TextUtils.isEmpty(message)) {
				// Empty input shows a toast and never reaches the listener.
				ToastUtil.showToast(getActivity(), ResourceHelper.getString2(R.string.shurubunengweikong));
			} else if (listener != null) {
				listener.onInputConfirmed(message);
			}
		}
	}
}
