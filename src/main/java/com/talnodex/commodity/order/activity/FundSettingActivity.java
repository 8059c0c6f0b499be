/*
 * Shows an Account's item list and its unlinePayment flag, and saves changes through
 * OrderDetailPresenter2. initLayout sets the screen up according to ApiUrls.isNotSysAdmin and
 * attaches the presenter. The presenter reports back through showSummary, showEmpty or showError.
 * Editing a row opens EditAccountActivity and records the row in editPosition. onActivityResult
 * then copies the returned code and value into that row. The save text sends the whole Account,
 * with these in-place changes, back to the presenter.
 */
package com.talnodex.commodity.order.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.commodity.entity.Account;
import com.talnodex.commodity.entity.Account.AccountItem;
import com.talnodex.commodity.order.adapter.FundSettingAdapter;
import com.talnodex.commodity.order.callback.OrderItemClickListener;
import com.talnodex.commodity.order.callback.OrderSummaryView;
import com.talnodex.commodity.order.presenter.OrderDetailPresenter2;
import com.talnodex.config.ApiUrls;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;

/**
 * 资金设置
 */
public class FundSettingActivity extends BaseActivity implements OrderSummaryView {

    @BindView(R.id.fund_rv)
    RecyclerView fundRv;

    @BindView(R.id.top_activity_name)
    TextView topActivityName;

    @BindView(R.id.top_right_text)
    TextView topRightText;

    @BindView(R.id.unline_payment_cb)
    CheckBox unlinePaymentCb;

    private OrderDetailPresenter2 presenter;

    /**
     * Null until showSummary runs. The checkbox listener and the save action both work on this
     * object.
     */
    private Account account;

    private FundSettingAdapter adapter;

    /**
     * Row of the item last sent to EditAccountActivity. Only one position is stored, so only one
     * edit can be pending at a time.
     */
    private int editPosition;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_fund_setting);
        ButterKnife.bind(this);

        // When isNotSysAdmin() returns false, the screen is view-only. The checkbox is disabled
        // and dimmed to 60% opacity, and the save text is hidden.
        if (!ApiUrls.isNotSysAdmin()) {
            unlinePaymentCb.setEnabled(false);
            unlinePaymentCb.setAlpha(0.6f);
            topRightText.setVisibility(View.GONE);
        } else {
            topRightText.setText(R.string.baocun);
            topRightText.setVisibility(View.VISIBLE);
        }

        topActivityName.setText(ResourceHelper.getString2(R.string.zijinshezhi));

        LinearLayoutManager lm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        fundRv.setLayoutManager(lm);

        presenter = new OrderDetailPresenter2(this);
        // The presenter receives this activity both in its constructor and through attachView. Its
        // callbacks are the OrderSummaryView methods below.
        presenter.attachView(this);
    }

    @Override
    public void showEmpty() {
        hideLoading3();
    }

    @Override
    public void showError() {
        // A load failure closes the screen instead of showing an empty list.
        finish();
    }

    @Override
    public void showSummary(Account account) {
        this.account = account;
        // account is assigned first. If setChecked changes the box state, the fired change
        // listener therefore already writes into this Account.
        unlinePaymentCb.setChecked(account.isUnlinePayment());

        adapter = new FundSettingAdapter(this, account.getAccounts());
        fundRv.setAdapter(adapter);

        adapter.setClickListener(new OrderItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object obj) {
                switch (view.getId()) {
                    case R.id.edit:
                        editPosition = position;
                        EditAccountActivity.start(FundSettingActivity.this, (AccountItem) obj);
                        break;

                    default:
                        break;
                }
            }
        });

        // In the view-only case a short toast is also shown each time a summary arrives.
        if (!ApiUrls.isNotSysAdmin()) {
            Toast toast = Toast.makeText(this, ResourceHelper.getString2(R.string.ninmeiyouquanxianxiugaibenyeshezhi), Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    @OnClick({R.id.top_left_text, R.id.top_right_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_left_text:
                finish();
                break;
            case R.id.top_right_text:
                // Sends the Account with the checkbox and row edits already applied in place.
                presenter.saveDetail(this, account);
                break;
            default:
                break;
        }
    }

    @OnCheckedChanged(R.id.unline_payment_cb)
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        // Changes made before showSummary has supplied an Account are ignored.
        if (account == null) {
            return;
        }

        // Checked stores 0 and unchecked stores 1.
        if (isChecked) {
            account.setUnlinePayment(0L);
        } else {
            account.setUnlinePayment(1L);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the presence of data is checked, not requestCode or resultCode. EditAccountActivity
        // returns its edited item under "data".
        if (data != null) {
            AccountItem editItem = (AccountItem) data.getSerializableExtra("data");
            // Changes the adapter's item in place; notifyDataSetChanged redraws it.
            AccountItem item = adapter.getItems().get(editPosition);
            item.setCode(editItem.getCode());
            item.setValue(editItem.getValue());

            if (editItem != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
