/*
 * Provides a non-cancelable dialog for entering a price. The constructor inflates and binds the
 * layout, asks for the soft keyboard and installs a filter that caps the digits after the decimal
 * point. Callers chain setTitleRes, setInputText, setMaxDecimals and setListener before showing
 * it. Either button hands the trimmed text to the listener and then dismisses, whatever the
 * listener returns. The filter reads maxDecimals on every edit, so setMaxDecimals also applies to
 * typing after construction.
 */
package com.talnodex.commodity.order.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.mgm.jdy.R;

public class ChangePriceDialog extends Dialog {

    @BindView(R.id.price)
    EditText input;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.title)
    TextView title;

    /**
     * Both callbacks receive the trimmed input. The boolean they return is ignored by onClick.
     */
    public interface PriceChangeListener {
        boolean onConfirm(String value);

        boolean onCancel(String value);
    }

    private PriceChangeListener listener;

    /**
     * The view is built here, so the chained setters work immediately after construction, before
     * show().
     */
    public ChangePriceDialog(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.order_modify_approve_price_dialog, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        // Back presses and outside touches do not close the dialog, so only the two buttons
        // dismiss it.
        setCancelable(false);
        Window window = getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        input.setFilters(new InputFilter[]{decimalFilter});
    }


    public ChangePriceDialog setTitleRes(@StringRes int resId) {
        title.setText(resId);
        return this;
    }

    /**
     * Places the cursor after the text. A null argument throws at length().
     */
    public ChangePriceDialog setInputText(String inputText) {
        this.input.setText(inputText);
        this.input.setSelection(inputText.length());
        return this;
    }

    /**
     * 修改小数位数
     *
     * @param maxDecimals 最大小数位数，至少为1
     */
    public ChangePriceDialog setMaxDecimals(int maxDecimals) {
        // Values below 1 are raised to 1; for example, 0 and -3 both become 1.
        this.maxDecimals = Math.max(1, maxDecimals);
        return this;
    }

    public String getInputText() {
        return input.getText().toString().trim();
    }

    public ChangePriceDialog setListener(PriceChangeListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * As a field initializer, this runs before the constructor body, so the default of 2 is
     * already set when initView installs the filter.
     */
    private int maxDecimals = 2;

    private InputFilter decimalFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Typing "." into an empty field inserts "0." instead.
            if (dest.length() == 0 && source.equals(".")) {
                return "0.";
            }

            // split drops trailing empty strings. For "12.5" this gives ["12","5"], dot 2 and
            // fraction 1; for "12." it gives ["12"] and fraction 0.
            String[] v = dest.toString().split("\\.");
            int dot = dest.toString().indexOf('.');
            int fraction = v.length > 1 ? v[1].length() : 0;
            // Rejects an edit after the point that would leave the fraction with more than maxDecimals digits.
            // For example, with 2 decimals, "3.14" refuses another trailing digit.
            if (dot >= 0 && dstart > dot
                    && fraction - (dend - dstart) + (end - start) > ChangePriceDialog.this.maxDecimals) {
                // Returning "" discards the inserted text. Replacing one selected fraction digit
                // in "3.14" counts as 2-1+1 = 2, which passes. Edits before the dot are never
                // limited.
                return "";
            }
            // null keeps the edit exactly as typed.
            return null;
        }
    };


    @OnClick({R.id.cancel, R.id.ok})
    public void onClick(View view) {
        // Both branches notify the listener first and then always dismiss.
        switch (view.getId()) {
            case R.id.cancel:
                if (listener != null) {
                    listener.onCancel(getInputText());
                }
                dismiss();
                break;
            case R.id.ok:
                if (listener != null) {
                    listener.onConfirm(getInputText());
                }
                dismiss();
                break;
        }
    }
}
