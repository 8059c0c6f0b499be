/*
 * Shows and edits invoice settings. On start, the presenter loads them and selectItem copies them
 * into three checkboxes and two tax-rate fields. Checkbox changes write "1"/"0" flags straight
 * into invoiceInfo and toggle the related views, and the save button builds a TaxInfo from the
 * fields, checking rates only when invoicing and tax collection are both on. When
 * ApiUrls.isNotSysAdmin() is false, saving is hidden and every control is disabled. Tapping the
 * invoice-content row opens InvoiceContentManagementActivity with request code 1001, and the count
 * it returns is shown.
 */
package com.talnodex.commodity.order.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.talnodex.config.ApiUrls;
import com.talnodex.commodity.activity.InvoiceContentManagementActivity;
import com.talnodex.commodity.entity.InvoiceSettings;
import com.talnodex.commodity.order.callback.OrderSelectView;
import com.talnodex.commodity.order.presenter.InvoiceSettingPresenter;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;

public class InvoiceActivity extends BaseActivity implements OrderSelectView {
    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.allow_cb)
    CheckBox allowCb;
    @BindView(R.id.unnormal_cb)
    CheckBox unnormalCb;
    @BindView(R.id.collect_cb)
    CheckBox collectCb;
    @BindView(R.id.normal_et)
    EditText normalEt;
    @BindView(R.id.unnormal_et)
    EditText unnormalEt;
    @BindView(R.id.invoice_ll)
    LinearLayout invoiceLl;
    @BindView(R.id.iv_fapiaoneirong)
    ImageView ivFapiaoneirong;
    @BindView(R.id.tv_fapiaoneirong)
    TextView tvFapiaoneirong;
    @BindView(R.id.point_tv)
    TextView pointTv;
    @BindView(R.id.other_point_tv)
    TextView otherPointTv;
    private InvoiceSettingPresenter presenter;
    /**
     * Starts as an empty InvoiceSettings so the checkbox handlers can write before loading
     * finishes; selectItem replaces it.
     */
    private InvoiceSettings invoiceInfo;

    public static void start(Context context) {
        Intent intent = new Intent(context, InvoiceActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_invoice);
        ButterKnife.bind(this);

        // The save button shows only when isNotSysAdmin() returns true.
        if (!ApiUrls.isNotSysAdmin()) {
            topRightText.setVisibility(View.GONE);
        }else{
            topRightText.setText(R.string.baocun);
            topRightText.setVisibility(View.VISIBLE);
        }
        topActivityName.setText(R.string.fapiao);
        initPresenter();
    }

    private void initPresenter() {
        invoiceInfo = new InvoiceSettings();
        presenter = new InvoiceSettingPresenter(this);
        presenter.loadSetting(this);
    }

    @Override
    public void showEmpty() {
        hideLoading3();
    }

    @Override
    public void showError() {
        finish();
    }

    @Override
    public void selectIndex(int count) {
        tvFapiaoneirong.setText("" + count);
    }

    @Override
    public void selectItem(InvoiceSettings item) {
        invoiceInfo = item;
        boolean canDrawBillWhenOrder = invoiceInfo.canDrawBillWhenOrder();
        // Because invoiceInfo is already the loaded item, setChecked runs the checked-change
        // handler on a change, which writes the same flags back and updates visibility,
        // backgrounds and field enablement.
        allowCb.setChecked(canDrawBillWhenOrder);
        unnormalCb.setChecked(invoiceInfo.canDrawValueAddedTaxBillWhenOrder());
        boolean canReceiptOfInvoiceTaxAndFee = invoiceInfo.canReceiptOfInvoiceTaxAndFee();
        collectCb.setChecked(canReceiptOfInvoiceTaxAndFee);
        normalEt.setEnabled(canReceiptOfInvoiceTaxAndFee);
        unnormalEt.setEnabled(canReceiptOfInvoiceTaxAndFee);
        InvoiceSettings.TaxInfo taxInfo = item.getTaxInfo();
        if (taxInfo != null) {
            normalEt.setText(String.valueOf(taxInfo.getGeneral()));
            unnormalEt.setText(String.valueOf(taxInfo.getTat()));
        }

        if (canDrawBillWhenOrder) {
            invoiceLl.setVisibility(View.VISIBLE);
        } else {
            invoiceLl.setVisibility(View.GONE);
        }

        // Runs after all values are applied, so it overrides the enablement set above and by the
        // handlers. Controls are dimmed to 0.6 alpha.
        if (!ApiUrls.isNotSysAdmin()) {
            allowCb.setEnabled(false);allowCb.setAlpha(0.6f);unnormalCb.setEnabled(false);unnormalCb.setAlpha(0.6f);
            collectCb.setEnabled(false);collectCb.setAlpha(0.6f);normalEt.setEnabled(false);unnormalEt.setEnabled(false);
        }
    }

    @OnClick({R.id.top_left_text, R.id.top_right_text, R.id.tv_fapiaoneirong, R.id.iv_fapiaoneirong})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_left_text:
                finish();
                break;
            case R.id.top_right_text:
                boolean tax = collectCb.isChecked();
                boolean allowInvoice = allowCb.isChecked();
                String generalStr = normalEt.getText().toString().trim();
                String tatStr = unnormalEt.getText().toString().trim();
                InvoiceSettings.TaxInfo taxInfo = new InvoiceSettings.TaxInfo();
                // Empty text is saved as 0. Text that is not an int is also read as 0.
                int generalTax = parseTaxRate(generalStr);
                int tatTax = parseTaxRate(tatStr);
                taxInfo.setGeneral(generalTax);
                taxInfo.setTat(tatTax);
                invoiceInfo.setTaxInfo(taxInfo);
                // Rates are range-checked only when invoicing and tax collection are both checked;
                // otherwise the parsed values, including 0, are saved unchecked.
                if (allowInvoice && tax) {
                    // Short-circuit means an invalid general rate stops before the VAT check, so
                    // only one toast appears.
                    if (checkNormalTaxRate() && checkAddedTaxRate()) {
                        presenter.saveSetting(this, invoiceInfo);
                    }
                } else {
                    presenter.saveSetting(this, invoiceInfo);
                }
                break;
            case R.id.iv_fapiaoneirong:
            case R.id.tv_fapiaoneirong:
                // The request code 1001 is matched in onActivityResult.
                InvoiceContentManagementActivity.start(this, 1001);
                break;
            default:
                break;
        }
    }

    @OnCheckedChanged({R.id.allow_cb, R.id.unnormal_cb, R.id.collect_cb})
    public void OnCheckedChangeListener(CompoundButton button, boolean check) {
        // Each checkbox owns one flag on invoiceInfo, stored as the string "1" or "0".
        switch (button.getId()) {
            case R.id.allow_cb:
                if (check){
                    invoiceInfo.setIsOpen("1");
                    invoiceLl.setVisibility(View.VISIBLE);
                }else{
                    invoiceInfo.setIsOpen("0");
                    invoiceLl.setVisibility(View.GONE);
                }
                break;
            case R.id.unnormal_cb:
                if (check) {
                    invoiceInfo.setVatInvoice("1");
                }else{
                    invoiceInfo.setVatInvoice("0");
                }
                break;
            case R.id.collect_cb:
                if (check) {
                    invoiceInfo.setTaxInvoice("1");
                    // Background, enablement and the two point labels change together so that the
                    // fields look and act disabled when tax is not collected.
                    normalEt.setBackgroundResource(R.drawable.shape_rect_stroke_gray3);
                    unnormalEt.setBackgroundResource(R.drawable.shape_rect_stroke_gray3);
                    normalEt.setEnabled(true);
                    unnormalEt.setEnabled(true);
                    pointTv.setVisibility(View.VISIBLE);
                    otherPointTv.setVisibility(View.VISIBLE);
                }else{
                    invoiceInfo.setTaxInvoice("0");
                    normalEt.setBackgroundResource(R.drawable.shape_rect_stroke_gray4);
                    unnormalEt.setBackgroundResource(R.drawable.shape_rect_stroke_gray4);
                    normalEt.setEnabled(false);unnormalEt.setEnabled(false);
                    pointTv.setVisibility(View.GONE);
                    otherPointTv.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    private boolean checkNormalTaxRate() {
        boolean available = false;
        String gen = normalEt.getText().toString().trim();
        int generalTax = parseTaxRate(gen);
        // Valid range is 1 to 100 inclusive. Non-numeric text parses to 0 and fails, so "0", "abc"
        // and "101" are rejected and "13" passes.
        if (TextUtils.isEmpty(gen) || generalTax>100 || generalTax < 1) {
            ToastUtils.showToast(this, R.string.qingtianxiezhengquedeputongfapiaoshuidian);
        } else {
            available = true;
        }
        return available;
    }

    private boolean checkAddedTaxRate() {
        boolean available = false;
        // Reads the VAT flag that the unnormal_cb handler keeps current; when VAT invoicing is
        // off, the VAT field is not checked.
        boolean allowInvoice = invoiceInfo.canDrawValueAddedTaxBillWhenOrder();
        if(!allowInvoice){
            available = true;
        }else{
            String tat = unnormalEt.getText().toString().trim();
            int tatTax = parseTaxRate(tat);
            if (TextUtils.isEmpty(tat) || tatTax>100 || tatTax < 1) {
                ToastUtils.showToast(this, R.string.qingtianxiezhengquedezengzhishuifapiaoshuidian);
            } else {
                available = true;
            }
        }
        return available;
    }

    /**
     * Empty or non-integer text gives 0; "12.5" throws inside parseInt and becomes 0, while "-3"
     * parses and is left to the range checks.
     */
    private int parseTaxRate(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result carrying data is used; a missing count extra shows as 0.
        if (requestCode == 1001 && Activity.RESULT_OK == resultCode && data != null) {
            int count = data.getIntExtra("count", 0);
            selectIndex(count);
        }
    }
}
