/*
 * Non-cancelable dialog for typing a number, with a title, an input field and two buttons. The
 * constructor formats the initial value without grouping and with at most maxDecimalDigits
 * fraction digits. It places the cursor at the end and installs a filter that limits length, turns
 * a leading dot into "0." and caps digits after the point. Each button runs the optional
 * InputValidator on the trimmed text, and a failed check keeps the dialog open. A failed check on
 * the right button also resets the text to the formatted default value. dismiss() hides the soft
 * keyboard before closing.
 */
package com.talnodex.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.StringRes;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;

import java.math.BigDecimal;
import java.text.NumberFormat;

public class NumberInputDialog extends Dialog {
	private TextView titleView;
	private EditText inputView;
	private Button leftButton;
	private Button rightButton;

	private int maxDecimalDigits = Integer.MAX_VALUE;
	private BigDecimal defaultValue;
	private int maxLength = -1;

	private InputFilter inputFilter = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			// Refuses any insertion once the existing text reaches maxLength. A maxLength of zero
			// or less turns this check off.
			if (maxLength > 0 && dest.length() >= maxLength) {
				return "";
			}

			// Only a lone dot typed into empty text is rewritten. Returning null in every other
			// case keeps the typed text as it is.
			if (dest.length() == 0 && source.equals(".")) {
				return "0.";
			}

			String[] points = dest.toString().split("\\.");
			// Edits after the point are refused once the fraction already has maxDecimalDigits
			// digits. For example, with 2 and the text "3.14", typing at the end returns "", while
			// inserting before the dot is allowed. Without a dot, indexOf is -1 and split gives
			// one part, so nothing is refused.
			return (dstart > dest.toString().indexOf('.') && points.length > 1 && points[1].length() >= maxDecimalDigits) ? "" : null;
		}
	};

	public NumberInputDialog(Context context, BigDecimal initialValue, BigDecimal defaultValue, int maxLength, int maxDecimalDigits) {
		super(context, R.style.dialog_style);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_simple_change_number);
		setCancelable(false);

		this.maxDecimalDigits = maxDecimalDigits;
		this.maxLength = maxLength;
		this.defaultValue = defaultValue;

		titleView = (TextView) findViewById(R.id.tv_title);
		inputView = (EditText) findViewById(R.id.et_input_text);
		leftButton = (Button) findViewById(R.id.tv_left_button);
		rightButton = (Button) findViewById(R.id.tv_right_button);

		final NumberFormat numberFormat = NumberFormat.getInstance();
		numberFormat.setGroupingUsed(false);
		// NumberFormat.getInstance() uses the default locale, so the decimal separator in the
		// formatted text follows that locale.
		numberFormat.setMaximumFractionDigits(maxDecimalDigits);
		inputView.setText(initialValue == null ? "" : numberFormat.format(initialValue));
		inputView.setSelection(inputView.getText().length());
		inputView.setFilters(new InputFilter[]{inputFilter});

		if (leftButton != null) {
			leftButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (validator != null) {
						if (!validator.validateLeft(getInputText())) {
							return;
						}
						dismiss();
					}
					dismiss();
				}
			});
		}

		if (rightButton != null) {
			rightButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (validator != null) {
						if (!validator.validateRight(getInputText())) {
							String text = (NumberInputDialog.this.defaultValue == null ? "" : numberFormat.format(NumberInputDialog.this.defaultValue));
							inputView.setText(text);
							return;
						}
						dismiss();
					}
					dismiss();
				}
			});
		}

		Window window = getWindow();
		if (window != null) {
			// Asks for the soft keyboard to be shown when the dialog window gains focus.
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}

	}

	@Override
	public void dismiss() {
		hideKeyboard();
		super.dismiss();
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
	}

	public NumberInputDialog setTitleRes(@StringRes int titleRes) {
		titleView.setText(titleRes);
		return this;
	}

	public String getInputText() {
		return inputView.getText().toString().trim();
	}

	private InputValidator validator;

	public NumberInputDialog setValidator(InputValidator validator) {
		this.validator = validator;
		return this;
	}

	public interface InputValidator {
		boolean validateLeft(String value);

		boolean validateRight(String value);
	}
}
