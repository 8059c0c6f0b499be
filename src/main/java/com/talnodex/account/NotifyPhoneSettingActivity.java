/*
 * Screen that collects a company name, a contact and a phone, with a live sample text built from
 * the three fields. Saving checks the fields in order, stops at the first problem and hands the
 * values to CompanyInfoPresenter. The presenter was given this activity as its view, and
 * showPreShowMsg posts the resulting entity on the EventBus and closes the screen. Every finish()
 * call from this class first asks for confirmation. finishWithoutConfirm is the path that closes
 * directly.
 */
package com.talnodex.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.account.entity.PreShowMsgEntity;
import com.talnodex.account.presenter.CompanyInfoPresenter;
import com.talnodex.base.ui.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.TextWatcherAdapter;
import com.talnodex.widget.dialogfragment.listener.ConfirmDialogListener;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentHelper;

import de.greenrobot.event.EventBus;

public class NotifyPhoneSettingActivity extends BaseActivity implements PreShowMsgView {

    private CompanyInfoPresenter presenter;

    @BindView(R.id.top_left_text)
    TextView tv_left;
    @BindView(R.id.top_activity_name)
    TextView tv_title;
    @BindView(R.id.top_right_text)
    TextView tv_right;

    @BindView(R.id.et_company_name)
    EditText et_company_name;
    @BindView(R.id.et_contact)
    EditText et_contact;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.msg_sample)
    TextView msg_sample;


    /**
     * Starts with no extras, so the screen always opens with empty fields.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context,NotifyPhoneSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_phone_setting);

        // Binding must come before initView, which reads the bound views.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // The presenter receives this activity as its PreShowMsgView.
        presenter = new CompanyInfoPresenter(this);
        tv_title.setText(R.string.kaitongzhanghaoduanxintongzhishezhi);
        tv_left.setText(R.string.quxiao);
        tv_right.setText(R.string.baocun);

        watchInputChanges();

    }

    private void watchInputChanges() {
        // One watcher serves all three fields. Whichever field changes, the sample is rebuilt from
        // the current, untrimmed text of all three, passed in the order company, contact, phone.
        TextWatcherAdapter textWatcher = new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {

                String company_name = et_company_name.getText().toString();
                String contact = et_contact.getText().toString();
                String phone = et_phone.getText().toString();

                msg_sample.setText(ResourceHelper.getStringWithArgs(R.string.duanxinshili_1,
                        new Object[]{company_name,contact,phone}));
            }
        };

        et_company_name.addTextChangedListener(textWatcher);
        et_contact.addTextChangedListener(textWatcher);
        et_phone.addTextChangedListener(textWatcher);
    }

    @OnClick(R.id.top_left_text)
    void onBackClick() {
        finish();
    }


    // Asks for confirmation before discarding the input
    @Override
    public void finish() {
        // The activity stays open until the user confirms. onCancel does nothing, so dismissing
        // the dialog keeps the input.
        DialogFragmentHelper.showCancelableConfirm(
                getSupportFragmentManager(),
                ResourceHelper.getString2(R.string.fangqixiugai),
                ResourceHelper.getString2(R.string.fangqi),
                ResourceHelper.getString2(R.string.quxiao),
                new ConfirmDialogListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        finishWithoutConfirm();
                    }
                });
    }

    private void finishWithoutConfirm() {
        // Calls the framework finish directly and skips the confirming override above. It is used
        // after a confirm and after a successful submit.
        super.finish();
    }

    @OnClick(R.id.top_right_text)
    void onSaveClick() {
        // Company and contact are trimmed, so input made only of spaces counts as empty.
        String company_name = et_company_name.getText().toString().trim();
        if (TextUtils.isEmpty(company_name)) {
            showMessage(ResourceHelper.getStringWithArgs(R.string.qingshuru_,
                    new Object[]{ResourceHelper.getString2(R.string.gongsimingcheng)}));
            return;
        }

        String contact = et_contact.getText().toString().trim();
        if (TextUtils.isEmpty(contact)) {
            showMessage(ResourceHelper.getStringWithArgs(R.string.qingshuru_,
                    new Object[]{ResourceHelper.getString2(R.string.lianxiren)}));
            return;
        }

        // The phone is not trimmed, so a leading or trailing space fails the eleven-digit check
        // below.
        String phone = et_phone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showMessage(ResourceHelper.getStringWithArgs(R.string.qingshuru_,
                    new Object[]{ResourceHelper.getString2(R.string.dianhua)}));
            return;
        }

        // Requires exactly eleven digits: 13800000000 passes, while 1380000000 (ten digits) and
        // 1380000000a fail.
        if (!phone.matches("^[0-9]{11}$")) {
            showMessage(ResourceHelper.getString2(R.string.shoujihaomacuowu));
            return;
        }


        // Reached only when every check above has passed. Each failed check shows one message and
        // returns.
        presenter.submitCompanyInfo(company_name,contact,phone);
    }

    @Override
    public void showPreShowMsg(PreShowMsgEntity preShowMsgEntity) {

        // Shows a success toast and posts the entity to EventBus subscribers. It then closes
        // without the confirmation dialog that finish() would show.
        showToast(R.string.open_order_account_success);
        EventBus.getDefault().post(preShowMsgEntity);
        finishWithoutConfirm();
    }
}
