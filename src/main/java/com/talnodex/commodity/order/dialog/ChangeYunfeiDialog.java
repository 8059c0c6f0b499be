/*
 * Provides a dialog for editing an order's freight. The constructor derives the goods amount as
 * mPay minus freight and the discount as total minus that amount, and shows all three as RMB. For
 * example, total 120, mPay 110 and freight 10 give goods 100 and discount 20. The input starts as
 * the freight at two places, accepts at most two decimals and shows a tip while the value exceeds
 * 100000000. Confirm passes the raw text to the listener, and both buttons dismiss.
 */
package com.talnodex.commodity.order.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.commodity.order.format.AmountFormat;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.StringUtils;
import com.talnodex.util.TextWatcherAdapter;
import com.talnodex.widget.filter.DecimalDigitsInputFilter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class ChangeYunfeiDialog extends Dialog {

    /**
     * The static block sets the minimum fraction digits to 0, so trailing zeros are dropped
     * despite the pattern: 12.50 formats as "12.5" and 0.5 as ".5".
     */
    private static DecimalFormat moneyFormat = new DecimalFormat("#.00");

    static {
        moneyFormat.setMaximumFractionDigits(2);
        moneyFormat.setMinimumFractionDigits(0);
    }

    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    private OnConfirmListener listener;


    public interface OnConfirmListener {
        void onConfirmed(String value);
    }

    public ChangeYunfeiDialog(@NonNull Context context, BigDecimal total, BigDecimal mPay, final BigDecimal freight) {
        super(context, R.style.dialog_style);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_receipt_change_yunfei);
        ButterKnife.bind(this);
        BigDecimal productAmount = mPay.subtract(freight);
        BigDecimal discountAmount = total.subtract(productAmount);
        String tipText = ResourceHelper.getStringWithArgs(R.string.yunfeidialogcontent, AmountFormat.formatWithRmb(total), AmountFormat.formatWithRmb(productAmount), AmountFormat.formatWithRmb(discountAmount));
        tvContent.setText(tipText);
        // HALF_UP to two places turns 10 into "10.00" and 10.005 into "10.01".
        etInput.setText(freight.setScale(2, RoundingMode.HALF_UP).toString());
        etInput.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(2)});
        // Only the first tap runs this. It rewrites the text in moneyFormat's form, so "10.00"
        // becomes "10", then moves the cursor to the end and hides the tip.
        etInput.setOnClickListener(new View.OnClickListener() {
            boolean firstClick = true;
            @Override
            public void onClick(View v) {
                if (firstClick) {
                    etInput.setText(moneyFormat.format(freight));
                    etInput.setSelection(etInput.getText().length());
                    tvTip.setVisibility(View.INVISIBLE);
                    firstClick = false;
                }
            }
        });
        // Runs on every change, so the tip tracks the current text. Values at or below 100000000
        // hide it.
        etInput.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                double value = StringUtils.parseDouble(s.toString(), 0.0)  ;
                if (value > 100000000) {
                    tvTip.setVisibility(View.VISIBLE);
                } else {
                    tvTip.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @OnClick(R.id.tv_cancel)
    public void onTvCancelClicked() {
        dismiss();
    }

    @OnClick(R.id.tv_confirm)
    public void onTvConfirmClicked() {
        if (listener != null) {
            // Sends the untrimmed text, and does so even while the tip is showing.
            listener.onConfirmed(etInput.getText().toString());
        }
        dismiss();
    }

    /**
     * Without a listener, confirm only dismisses.
     */
    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }
}
