/*
 * Screen for entering or editing three account text fields (name, bank, account number) for a
 * customer, then returning the result to the caller. start() puts a customer code and the existing
 * info into the intent. initData hands both to a RefundInfoPresenter, and initListeners asks that
 * presenter to load. Every change in the three fields is pushed to the presenter, which updates
 * the screen through setTitleText, showAccountInfo and returnResult. The save text delegates to
 * the presenter, while the back text finishes without setting a result, so the caller sees a
 * cancel.
 */
package com.talnodex.commodity.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.commodity.entity.ChargebackAccountInfo;
import com.talnodex.commodity.entity.ChargebackFormInfo;
import com.talnodex.commodity.presenter.RefundInfoPresenter;
import com.talnodex.commodity.view.UnitView;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.ClearEditText;

public class NewOrEditChargebackAccountInfoActivity extends BaseActivity implements UnitView {

    @BindView(R.id.top_left_text)
    TextView topLeftText;
    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.top_container)
    RelativeLayout topContainer;
    @BindView(R.id.cet_chargeback_name)
    ClearEditText cetChargebackName;
    @BindView(R.id.cet_chargeback_bank)
    ClearEditText cetChargebackBank;
    @BindView(R.id.cet_chargeback_bank_account)
    ClearEditText cetChargebackBankAccount;

    /**
     * Created in initData. The text watchers and initListeners both call it, so it must be set
     * before either of them runs.
     */
    UnitPresenter presenter;

    /**
     * Launches the screen for a result, and requestCode comes back in the caller's
     * onActivityResult. Both extra keys must match the keys read in initData.
     */
    public static void start(Activity activity, String customName, ChargebackAccountInfo info, int requestCode) {
        Intent intent = new Intent(activity, NewOrEditChargebackAccountInfoActivity.class);
        intent.putExtra("customerCode", customName);
        intent.putExtra("chargebckInfo", (ChargebackFormInfo) info);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // These keys mirror the ones written by start(). If an extra is missing, the corresponding
        // value here is null.
        String code = getIntent().getStringExtra("customerCode");
        ChargebackAccountInfo info = (ChargebackAccountInfo) getIntent().getSerializableExtra("chargebckInfo");
        presenter = new RefundInfoPresenter(this);
        presenter.setRefundId(code);
        presenter.setRefundInfo(info);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_new_chargeback_account_info);
        ButterKnife.bind(this);
        topRightText.setText(R.string.baocun);
        topActivityName.setText(R.string.xinjiantuikuanxinxi);

        // Each watcher forwards the full current text on every change. The presenter therefore
        // holds the latest field contents without reading the views at save time.
        cetChargebackName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                presenter.setAccountName(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        cetChargebackBank.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                presenter.setAccountBank(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        cetChargebackBankAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                presenter.setAccountNumber(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The load result is shown through the bound views, so binding must already have happened
        // by this point.
        presenter.loadRefundInfo();
    }

    @OnClick({R.id.top_left_text, R.id.top_right_text})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_left_text:
                finish();
                break;
            case R.id.top_right_text:
                // Saving is delegated to the presenter. This screen returns data only through
                // returnResult.
                presenter.saveRefundInfo();
                break;
            default:
                break;
        }
    }

    @Override
    public void setTitleText(String text) {
        topActivityName.setText(text);
    }

    @Override
    public void showAccountInfo(ChargebackAccountInfo info) {
        // A null info leaves the fields unchanged. Because setText fires the text watchers,
        // filling the fields also copies the same values back into the presenter.
        if (info != null) {
            cetChargebackName.setText(info.getChargebackAccountName());
            cetChargebackBank.setText(info.getChargebackAccountBank());
            cetChargebackBankAccount.setText(info.getChargebackAccountNumber());
        }
    }

    @Override
    public void returnResult(ChargebackAccountInfo info) {
        // The info goes back under the same key start() used, so the caller reads it the way it
        // sent it. RESULT_OK marks success, and finish() closes the screen.
        Intent i = new Intent();
        i.putExtra("chargebckInfo", (ChargebackFormInfo) info);
        setResult(RESULT_OK, i);
        finish();
    }
}
