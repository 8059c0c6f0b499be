/*
 * Asks the user for a quantity change: add, subtract, replace with a number, or clear.
 * onCreateView inflates the layout, puts a digit filter on the input and pops the soft keyboard.
 * It also routes both radio groups through ChangeNumberCheckedListener, which calls back into
 * onRadioChecked. onRadioChecked records the chosen operation in operationType and clears the
 * other group. The confirm click parses the input and passes operationType and the number to
 * ResultCallback; both buttons then dismiss.
 */
package com.talnodex.widget.dialogfragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.cache.PurchaseSaleCache;

import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;

public class DialogChangeNumberFragment extends DialogFragment {
    private static final String PARAM_TITLE = "PARAM_TITLE";

    private String title;

    private ResultCallback callback;
    private View contentView;
    private Button confirmButton;
    private Button cancelButton;
    private EditText inputField;

    /**
     * Codes passed to ResultCallback as operationType. The -1 start value stays until a radio
     * button has been checked.
     */
    private static final int OP_TYPE_ADD = 0;
    private static final int OP_TYPE_MINUS = 1;
    private static final int OP_TYPE_REPLACE = 2;
    private static final int OP_TYPE_EMPTY = 3;
    private int operationType = -1;

    /**
     * Limits the input length. decimalDigits is read from the commodity config once, when the
     * fragment object is built.
     */
    private int maxLength = 9;
    private int decimalDigits = PurchaseSaleCache.getCommodityConfig().getCommodityAmountDecimal();

    /**
     * Returning null accepts the edit as typed, "" rejects it, and other text replaces it. With
     * decimalDigits 2 and "12.34" in the field, typing at the end gives dstart 5, after the dot at
     * 2. Since "34" already has 2 digits, the keystroke is rejected. Typing before the dot is
     * still allowed. For "12." the split yields only "12", so the first decimal digit passes.
     */
    private InputFilter numberFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String diString = null;
            // Once the field holds maxLength characters (9), every insertion is refused.
            if (maxLength > 0 && dest.length() >= maxLength) {
                diString = "";
            } else if (dest.length() == 0 && source.equals(".")) {
                diString = "0.";
            } else {
                String[] splitArray = dest.toString().split("\\.");
                boolean isValuable = dstart > dest.toString().indexOf('.') && splitArray.length > 1;
                if (isValuable && (splitArray[1].length() >= decimalDigits)) {
                    diString = "";
                }
            }
            return diString;
        }
    };

    public static DialogChangeNumberFragment newInstance(String title) {
        DialogChangeNumberFragment fragment = new DialogChangeNumberFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_TITLE, title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString(PARAM_TITLE);
        }
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog already exists when onCreateView runs. Inflating against its content view,
        // without attaching, gives the layout root its layout params from that parent.
        contentView = inflater.inflate(R.layout.dialog_change_number, (ViewGroup) getDialog().getWindow().findViewById(android.R.id.content), false);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tvTitle);
        RadioGroup radioGroupLeft = (RadioGroup) contentView.findViewById(R.id.radio_group_left);
        RadioGroup radioGroupRight = (RadioGroup) contentView.findViewById(R.id.radio_group_right);
        ChangeNumberCheckedListener checkedListener =
                new ChangeNumberCheckedListener(this, radioGroupRight, radioGroupLeft);
        radioGroupLeft.setOnCheckedChangeListener(checkedListener);
        radioGroupRight.setOnCheckedChangeListener(checkedListener);
        inputField = (EditText) contentView.findViewById(R.id.et_input_number);
        inputField.setFilters(new InputFilter[]{numberFilter});
        inputField.requestFocus();
        // Runs 500 ms later on a Timer background thread to show the keyboard for the focused
        // field.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager m = (InputMethodManager) inputField.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                m.showSoftInput(inputField, 0);
            }
        }, 500);
        confirmButton = (Button) contentView.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(clickListener);
        cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(clickListener);
        if (title == null) {
            tvTitle.setVisibility(View.GONE);
        } else {
            // The title is formatted into the xianyouxiang string resource instead of shown as is.
            // A null title hides the view.
            tvTitle.setText(ResourceHelper.getStringWithArgs(R.string.xianyouxiang, new Object[]{title}));
        }
        return contentView;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the confirm button reports a result; cancel just dismisses. Text that
            // BigDecimal cannot parse, such as an empty field, is reported as BigDecimal.ZERO.
            // Input like "0." parses to zero.
            if (v.equals(confirmButton)) {
                if (callback != null) {
                    try {
                        BigDecimal number = new BigDecimal(inputField.getText().toString());
                        callback.onResult(operationType, number);
                    } catch (Exception e) {
                        callback.onResult(operationType, BigDecimal.ZERO);
                    }
                }
            }
            dismissAllowingStateLoss();
        }
    };

    /**
     * The isChecked test makes the method do nothing for a button that is not checked. Add and
     * replace clear the group passed as left, while minus and clear clear the one passed as
     * another, so a choice in one group drops any choice in the other. Clear disables the input
     * field, since it needs no number. The other three re-enable it, focus it and ask for the
     * keyboard. unSelectGroup is not read.
     */
    final void onRadioChecked(RadioGroup left, RadioGroup another, RadioGroup unSelectGroup, int id) {
        View v = contentView.findViewById(id);
        if (v != null && ((RadioButton) v).isChecked()) {
            // The confirm button is enabled once any option is chosen, so a result can carry an
            // operationType.
            confirmButton.setEnabled(true);
            InputMethodManager m = (InputMethodManager) SOSApplication.getAppContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            switch (id) {
                case R.id.btn_add:
                    operationType = OP_TYPE_ADD;
                    inputField.setEnabled(true);
                    inputField.requestFocus();
                    m.showSoftInput(inputField, 0);
                    left.clearCheck();
                    break;
                case R.id.btn_minus:
                    operationType = OP_TYPE_MINUS;
                    inputField.setEnabled(true);
                    inputField.requestFocus();
                    m.showSoftInput(inputField, 0);
                    another.clearCheck();
                    break;
                case R.id.btn_replace:
                    operationType = OP_TYPE_REPLACE;
                    inputField.setEnabled(true);
                    inputField.requestFocus();
                    m.showSoftInput(inputField, 0);
                    left.clearCheck();
                    break;
                case R.id.btn_clear:
                    operationType = OP_TYPE_EMPTY;
                    inputField.setEnabled(false);
                    another.clearCheck();
                    break;

                default:
                    break;
            }
        }
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public interface ResultCallback {
        void onResult(int operationType, BigDecimal number);
    }
}
