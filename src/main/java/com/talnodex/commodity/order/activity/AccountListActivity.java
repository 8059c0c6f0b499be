/*
 * Lets the user pick one bank or cash account from a list and returns it to the calling activity.
 * start launches the screen for a result, with the currently chosen account in the "records"
 * extra. initLayout sets up the list and asks OrderListPresenter for the accounts, which come back
 * through showItemList. showItemList pre-checks the passed-in account, binds the rows, and on each
 * tap leaves only the tapped row checked, keeping it in selectedAccount. The confirm text sends
 * selectedAccount back under the same "records" key, while the back text closes the screen without
 * setting a result.
 */
package com.talnodex.commodity.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnodex.ResourceHelper;
import com.talnodex.commodity.entity.AccountGroup;
import com.talnodex.commodity.entity.OrderSettlement;
import com.talnodex.commodity.order.callback.OrderDetailView;
import com.talnodex.commodity.order.presenter.OrderListPresenter;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;

import java.util.List;

public class AccountListActivity extends BaseActivity implements OrderDetailView {

    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.account_list_rv)
    RecyclerView accountListRv;
    @BindView(R.id.top_right_text)
    TextView topRightText;
    /**
     * Account returned on confirm. It is set either from the passed-in account in restoreChecked
     * or from a row tap, and stays null if neither happened.
     */
    private AccountGroup.BankAccount selectedAccount;
    /**
     * Account the caller passed in, used only to mark the matching row once the list arrives.
     */
    private AccountGroup.BankAccount initialAccount;

    /**
     * Uses request code 0, and the caller gets the chosen account back under "records". The
     * account travels as a Serializable, since it is read back with getSerializableExtra.
     */
    public static void start(Activity context, AccountGroup.BankAccount bankAccount) {
        Intent starter = new Intent(context, AccountListActivity.class);
        starter.putExtra("records", bankAccount);
        context.startActivityForResult(starter, 0);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_account_list);
        ButterKnife.bind(this);
        topActivityName.setText(R.string.yinhangzhanghao);
        topRightText.setText(ResourceHelper.getString2(R.string.queding));
        // A vertical, non-reversed list. The adapter is attached later, in showItemList, once data
        // arrives.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        accountListRv.setLayoutManager(layoutManager);
        loadAccounts();
    }

    private void loadAccounts() {
        // The presenter gets this activity as its view, so the loaded accounts come back through
        // showItemList.
        new OrderListPresenter(this).loadOrderList(this);
        // Read from the launching intent; it is null when the caller passed no account.
        initialAccount = (AccountGroup.BankAccount) getIntent().getSerializableExtra("records");
    }

    @Override
    public void showItemList(final List<AccountGroup.BankAccount> list) {
        // Marks the caller's account before the adapter is built, so the first draw already shows
        // it checked.
        restoreChecked(list, initialAccount);
        BaseQuickAdapter quickAdapter = new BaseQuickAdapter(R.layout.item_account_list, list) {
            @Override
            protected void convert(BaseViewHolder helper, Object o) {
                AccountGroup.BankAccount item = (AccountGroup.BankAccount) o;
                // isBank 0 marks a cash entry: it shows only the name in tv_xianjin and hides the
                // bank block. Any other value hides tv_xianjin and shows the bank name, holder
                // name and number. All four texts are set either way; only visibility differs.
                if (item.getIsBank() == 0) {
                    helper.setVisible(R.id.tv_xianjin, true);
                    helper.setGone(R.id.ll_bank, false);
                } else {
                    helper.setVisible(R.id.tv_xianjin, false);
                    helper.setGone(R.id.ll_bank, true);
                }
                helper.setText(R.id.tv_xianjin, item.getName());
                helper.setText(R.id.bank_name_tv, item.getBankName());
                helper.setText(R.id.account_name_tv, item.getName());
                helper.setText(R.id.account_num_tv, item.getBankAccount());


                // The check icon follows the item's check flag. restoreChecked and the click
                // handler change that flag directly on the list entries.
                helper.setBackgroundRes(R.id.account_iv, item.isCheck() ? R.drawable.pick_photo_press : R.drawable.pick_photo_normal_blank);
            }
        };
        accountListRv.setAdapter(quickAdapter);
        quickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int i) {
                // Single selection: every entry is unchecked except index i, which becomes
                // selectedAccount. For example, tapping position 2 of four rows leaves rows 0, 1
                // and 3 unchecked. The whole list is then redrawn so the old icon clears.
                if (!CollectionUtils.isEmpty(list)) {
                    for (int j = 0; j < list.size(); j++) {
                        AccountGroup.BankAccount account = list.get(j);
                        if (j == i) {
                            selectedAccount = account;
                            account.setCheck(true);
                        } else {
                            account.setCheck(false);
                        }
                    }
                    quickAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Nothing is marked when the list is empty or no account was passed. Otherwise selectedAccount
     * becomes the passed object itself, not the list entry, and every entry with the same id is
     * checked, so duplicate ids would all show as checked.
     */
    private void restoreChecked(List<AccountGroup.BankAccount> data, AccountGroup.BankAccount checkedItem) {
        if (CollectionUtils.isEmpty(data) || checkedItem == null) {
            return;
        }
        selectedAccount = checkedItem;
        for (AccountGroup.BankAccount bankAccount : data) {
            if (bankAccount.getId() == checkedItem.getId()) {
                bankAccount.setCheck(true);
            }
        }
    }

    /**
     * Required by OrderDetailView; this screen shows no order detail, so it does nothing.
     */
    @Override
    public void showOrderDetail(OrderSettlement settlement) {
    }

    @OnClick({R.id.top_left_text, R.id.top_right_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_left_text:
                finish();
                break;
            case R.id.top_right_text:
                // setResult runs before finish so the caller receives the extra. With no
                // selection, the extra holds null.
                Intent t = new Intent();
                t.putExtra("records", selectedAccount);
                setResult(0, t);
                finish();
                break;
        }
    }
}
