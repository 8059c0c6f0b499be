/*
 * Screen for choosing an invoice type (none, normal or value-added) and filling in its details for
 * a customer, then returning the edited info to the caller. start() packs a customer code, the
 * current info and, from a fragment, an edit flag into the intent. initData passes these to an
 * InvoicePresenter2, and initListeners asks it to load. Field edits and clicks go to the
 * presenter, which calls showInvoiceOptions, showInvoiceInfo, showInvoiceState, openInvoiceContent
 * and returnResult to redraw the form or close it. The content row opens a list screen, and the
 * chosen entry comes back through onActivityResult under request code 1001.
 */
package com.talnodex.commodity.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.commodity.entity.CommodityAttribute;
import com.talnodex.commodity.entity.InvoiceInfo;
import com.talnodex.commodity.entity.InvoiceSetting;
import com.talnodex.commodity.entity.TagEntity;
import com.talnodex.commodity.order.fragment.OrderInfoFragment;
import com.talnodex.commodity.presenter.InvoicePresenter2;
import com.talnodex.commodity.view.InvoiceInfoView;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.ClearEditText;

public class NewOrEditInvoiceInfoActivity extends BaseActivity implements InvoiceInfoView {

    @BindView(R.id.top_left_text)
    TextView topLeftText;
    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.top_container)
    RelativeLayout topContainer;
    @BindView(R.id.rb_not_use)
    RadioButton rbNotUse;
    @BindView(R.id.rb_normal)
    RadioButton rbNormal;
    @BindView(R.id.tv_normal_point)
    TextView tvNormalPoint;
    @BindView(R.id.rb_value_added)
    RadioButton rbValueAdded;
    @BindView(R.id.tv_value_added_point)
    TextView tvValueAddedPoint;
    @BindView(R.id.ll_invoice_detail)
    LinearLayout llInvoiceDetail;
    @BindView(R.id.cet_invoice_title)
    ClearEditText cetInvoiceTitle;
    @BindView(R.id.cet_invoice_people)
    ClearEditText cetInvoicePeople;
    @BindView(R.id.cet_invoice_address)
    ClearEditText cetInvoiceAddress;
    @BindView(R.id.cet_invoice_phone)
    ClearEditText cetInvoicePhone;
    @BindView(R.id.cet_invoice_bank)
    ClearEditText cetInvoiceBank;
    @BindView(R.id.cet_invoice_bank_account)
    ClearEditText cetInvoiceBankAccount;
    @BindView(R.id.ll_invoice_detail_more)
    LinearLayout llInvoiceDetailMore;
    @BindView(R.id.tv_invoice_content)
    TextView tvInvoiceContent;
    @BindView(R.id.ll_invoice_content)
    LinearLayout llInvoiceContent;
    /**
     * Each method here that sets these two views makes exactly one of them visible.
     */
    @BindView(R.id.v_min)
    View vMin;
    @BindView(R.id.v_max)
    View vMax;
    @BindView(R.id.ll_normal)
    LinearLayout llNormal;
    @BindView(R.id.ll_value_added)
    LinearLayout llValueAdded;

    /**
     * Created in initData and used by every text watcher and every click handler.
     */
    InvoiceInfoView.InvoiceActions presenter;

    /**
     * Activity entry point. No edit_content extra is put, so initData reads the flag as false.
     */
    public static void start(Activity activity, String customName, InvoiceInfo info, int requestCode) {
        Intent intent = new Intent(activity, NewOrEditInvoiceInfoActivity.class);
        intent.putExtra("customer_code", customName);
        intent.putExtra("invoiceinfo", (CommodityAttribute) info);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Fragment entry point. It sets edit_content to true and starts from the fragment, so the
     * result is delivered to the fragment's onActivityResult.
     */
    public static void start(OrderInfoFragment activity, String customName, InvoiceInfo info, int requestCode) {
        Intent intent = new Intent(activity.getContext(), NewOrEditInvoiceInfoActivity.class);
        intent.putExtra("customer_code", customName);
        intent.putExtra("edit_content", true);
        intent.putExtra("invoiceinfo", (CommodityAttribute) info);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        String code = getIntent().getStringExtra("customer_code");
        CommodityAttribute info = (CommodityAttribute) getIntent().getSerializableExtra("invoiceinfo");
        // The flag defaults to false when the extra is absent, as it is with the activity overload
        // of start().
        boolean type = getIntent().getBooleanExtra("edit_content", false);
        presenter = new InvoicePresenter2(this);
        presenter.setCustomerCode(code);
        presenter.setInvoice(info);
        presenter.setCanEdit(type);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_new_edit_invoice_info);
        ButterKnife.bind(this);
        topRightText.setText(R.string.baocun);
        topActivityName.setText(R.string.fapiaoxinxi);
        // Each watcher pushes the whole text of its field to the presenter on every change.
        // Because setText also fires the watchers, filling the form in showInvoiceInfo updates the
        // presenter too.
        cetInvoiceTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                presenter.setInvoiceTitle(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        cetInvoicePeople.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                presenter.setTaxpayerNumber(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        cetInvoiceAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                presenter.setInvoiceAddress(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        cetInvoicePhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                presenter.setInvoicePhone(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        cetInvoiceBank.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                presenter.setDepositBank(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        cetInvoiceBankAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                presenter.setBankAccount(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initListeners() {
        super.initListeners();
        presenter.loadInvoice();
    }

    /**
     * Clicks on the radio buttons only notify the presenter; this handler changes no view for
     * them.
     */
    @OnClick({R.id.top_left_text, R.id.top_right_text, R.id.rb_not_use, R.id.rb_value_added, R.id.rb_normal,R.id.ll_invoice_content})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_left_text:
                finish();
                break;
            case R.id.top_right_text:
                presenter.saveInvoice();
                break;
            case R.id.rb_not_use:
                presenter.switchToNoInvoice();
                break;
            case R.id.rb_value_added:
                presenter.switchToValueAdded();
                break;
            case R.id.rb_normal:
                presenter.switchToNormal();
                break;
            case R.id.ll_invoice_content:
                presenter.loadInvoiceContent();
                break;
            default:
                break;
        }
    }

    @Override
    public void openInvoiceContent(TagEntity entity) {
        // Request code 1001 must match the check in onActivityResult, or the chosen content is
        // ignored.
        InvoiceContentListActivity.start(this, entity, 1001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK return with data for code 1001 is handled. A cancel, an empty return or any
        // other request code falls through.
        if (1001 == requestCode && RESULT_OK == resultCode && data != null) {
            TagEntity entity = (TagEntity) data.getSerializableExtra("selected");
            if (entity != null) {
                // The content is sent to the presenter and also written straight to the label,
                // since tvInvoiceContent has no text watcher.
                presenter.setInvoiceContent(entity.getContent());
                tvInvoiceContent.setText(entity.getContent());
            }
        }
    }

    @Override
    public void showInvoiceInfo(InvoiceInfo info) {
        // A null info is drawn like the not-use case: the detail block is hidden, only the not-use
        // radio is checked, and both rate labels are set to #888888.
        if (info == null || info.isNotUseInvoice()) {
            llInvoiceDetail.setVisibility(View.GONE);
            vMax.setVisibility(View.VISIBLE);
            vMin.setVisibility(View.GONE);
            rbNotUse.setChecked(true);
            rbNormal.setChecked(false);
            tvNormalPoint.setTextColor(Color.parseColor("#888888"));
            rbValueAdded.setChecked(false);
            tvValueAddedPoint.setTextColor(Color.parseColor("#888888"));
        } else {
            // Every radio and rate label is reset first, so after this branch exactly one radio is
            // checked and exactly one label is in #e15151.
            rbNotUse.setChecked(false);
            rbNormal.setChecked(false);
            tvNormalPoint.setTextColor(Color.parseColor("#888888"));
            rbValueAdded.setChecked(false);
            tvValueAddedPoint.setTextColor(Color.parseColor("#888888"));
            llInvoiceDetail.setVisibility(View.VISIBLE);
            vMax.setVisibility(View.GONE);
            vMin.setVisibility(View.VISIBLE);
            cetInvoiceTitle.setText(info.getInvoiceTitle());
            tvInvoiceContent.setText(info.getInvoiceContent());
            cetInvoicePeople.setText(info.getInvoiceTaxpayerNumber());
            // Any info that is neither not-use nor normal is drawn as value-added, which also
            // shows and fills the address, phone, bank and account fields. The normal type hides
            // those fields but keeps their earlier text.
            if (info.isUseNormalInvoice()) {
                rbNormal.setChecked(true);
                tvNormalPoint.setTextColor(Color.parseColor("#e15151"));
                llInvoiceDetailMore.setVisibility(View.GONE);
            } else {
                rbValueAdded.setChecked(true);
                tvValueAddedPoint.setTextColor(Color.parseColor("#e15151"));
                llInvoiceDetailMore.setVisibility(View.VISIBLE);
                cetInvoiceAddress.setText(info.getInvoiceAddress());
                cetInvoicePhone.setText(info.getInvoicePhone());
                cetInvoiceBank.setText(info.getInvoiceDepositBank());
                cetInvoiceBankAccount.setText(info.getInvoiceBankAccount());
            }
        }
    }

    @Override
    public void showInvoiceState(boolean enable, InvoiceInfo info) {
        // The invoice type is locked here regardless of the flag
        rbNotUse.setEnabled(false);
        rbNormal.setEnabled(false);
        rbValueAdded.setEnabled(false);
        // These divider settings are overridden by the showInvoiceInfo call at the end of this
        // method.
        vMax.setVisibility(View.VISIBLE);
        vMin.setVisibility(View.GONE);

        // Only the row for the saved type stays visible. If none of the three checks is true, the
        // row visibility is left as it was.
        if (info == null || info.isNotUseInvoice()) {
            rbNotUse.setVisibility(View.VISIBLE);
            llNormal.setVisibility(View.GONE);
            llValueAdded.setVisibility(View.GONE);
        } else if (info.isUseNormalInvoice()) {
            rbNotUse.setVisibility(View.GONE);
            llNormal.setVisibility(View.VISIBLE);
            llValueAdded.setVisibility(View.GONE);
        } else if (info.isUseValueAddedInvoice()) {
            rbNotUse.setVisibility(View.GONE);
            llNormal.setVisibility(View.GONE);
            llValueAdded.setVisibility(View.VISIBLE);
        }
        // Runs last, so the radios, labels, fields and divider views all reflect info.
        showInvoiceInfo(info);
    }

    @Override
    public void returnResult(InvoiceInfo info) {
        Intent i = new Intent();
        // Returned under the key start() used, so the caller reads it back the way it sent it.
        i.putExtra("invoiceinfo", (CommodityAttribute) info);
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    public void showInvoiceOptions(InvoiceSetting info) {
        // Starts with both type rows and the detail block hidden, then reveals one row for each
        // type the setting allows. If ordering an invoice is not allowed at all, both rows stay
        // hidden and vMax stays shown.
        llValueAdded.setVisibility(View.GONE);
        llNormal.setVisibility(View.GONE);
        llInvoiceDetail.setVisibility(View.GONE);
        vMax.setVisibility(View.VISIBLE);
        vMin.setVisibility(View.GONE);

        if (info.canDrawBillWhenOrder()) {
            if (info.canDrawSimpleBillWhenOrder()) {
                llNormal.setVisibility(View.VISIBLE);
                // The rate label appears only when tax and fee are charged. Its text is the
                // shuidian_ string followed by the setting's rate string, so a rate string "6"
                // produces that prefix plus "6".
                if (info.canReceiptOfInvoiceTaxAndFee()) {
                    tvNormalPoint.setVisibility(View.VISIBLE);
                    String prefix = ResourceHelper.getString2(R.string.shuidian_);
                    String content = info.getSimpleInvoicePointStr();
                    tvNormalPoint.setText(prefix + content);
                } else {
                    tvNormalPoint.setVisibility(View.GONE);
                }
            }
            if (info.canDrawValueAddedTaxBillWhenOrder()) {
                llValueAdded.setVisibility(View.VISIBLE);
                if (info.canReceiptOfInvoiceTaxAndFee()) {
                    tvValueAddedPoint.setVisibility(View.VISIBLE);
                    String prefix = ResourceHelper.getString2(R.string.shuidian_);
                    String content = info.getValueAddedInvoicePointStr();
                    tvValueAddedPoint.setText(prefix + content);
                } else {
                    tvValueAddedPoint.setVisibility(View.GONE);
                }
            }

            // vMin replaces vMax whenever invoicing is allowed, even when neither type row was
            // revealed.
            vMax.setVisibility(View.GONE);
            vMin.setVisibility(View.VISIBLE);
        }
    }
}
