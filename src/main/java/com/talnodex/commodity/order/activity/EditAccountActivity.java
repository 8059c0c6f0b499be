/*
 * Lets the user edit one account item's code and value, then hands the edited item back to the
 * caller. start puts the item in the "data" extra and opens the screen for a result. initLayout
 * binds the views, and loadAccount fills the two fields. Saving checks both inputs, writes them
 * into the same item, returns it under "data" and finishes.
 */
package com.talnodex.commodity.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.commodity.entity.Account.AccountItem;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;

/**
 * 编辑账户
 *
 */
public class EditAccountActivity extends BaseActivity {

    @BindView(R.id.top_activity_name)
    TextView topActivityName;

    @BindView(R.id.et1)
    EditText et1;

    @BindView(R.id.et2)
    EditText et2;

    @BindView(R.id.top_right_text)
    TextView topRightText;

    private AccountItem account;

    /**
     * The request code is 0. The caller receives the edited item in its onActivityResult.
     */
    public static void start(Activity activity, AccountItem item) {
        Intent intent = new Intent(activity, EditAccountActivity.class);
        intent.putExtra("data", item);
        activity.startActivityForResult(intent, 0);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_edit_account);
        ButterKnife.bind(this);

        topActivityName.setText(ResourceHelper.getString2(R.string.bianjizhanghu));
        topRightText.setText(ResourceHelper.getString2(R.string.baocun));

        loadAccount();
    }

    /**
     * Expects the "data" extra to be present. An item whose key is "prepaidAccount" gets a
     * read-only value field, so only its code can change.
     */
    private void loadAccount() {
        Intent intent = getIntent();
        account = (AccountItem) intent.getSerializableExtra("data");
        et1.setText(account.getCode());
        et2.setText(account.getValue());

        if (TextUtils.equals("prepaidAccount", account.getKey())) {
            et2.setEnabled(false);
        }
    }

    @OnClick({R.id.top_left_text, R.id.top_right_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_left_text:
                finish();
                break;
            case R.id.top_right_text:
                // Both inputs are trimmed, so a field holding only spaces counts as empty. It then
                // shows the matching toast and nothing is saved.
                String code = et1.getText().toString().trim();
                String value = et2.getText().toString().trim();

                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showToast(this, R.string.qingshuruzhanghaobianma);
                    break;
                }
                if (TextUtils.isEmpty(value)) {
                    ToastUtils.showToast(this, R.string.qingshuruzhanghaomingcheng);
                    break;
                }

                saveAccount(code, value);
                break;
            default:
                break;
        }
    }

    private void saveAccount(String code, String value) {
        account.setCode(code);
        account.setValue(value);

        Intent intent = new Intent();
        intent.putExtra("data", account);
        // The result code is 0. FundSettingActivity decides by whether data is present, not by
        // this code.
        setResult(0, intent);
        finish();
    }
}
