/*
 * Hosts the column picker: a list fragment loads the columns, and a horizontal bar shows what is
 * chosen and returns it. The fragment reports picks through CustomerColumnListener. In multi mode
 * (2) this keeps chosenList and the bar in step, while in single mode (1) the first pick finishes
 * at once. Removing a chip in the bar updates chosenList and pushes the new checked state back to
 * the fragment. The result goes back as a parcelable list under "key_result_receivers".
 */
package com.talnodex.customer.column.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.customer.column.CustomerColumnListener;
import com.talnodex.customer.column.entity.CustomerColumnInfo;
import com.talnodex.im.share.view.SelectionGuard;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.im.view.dialog.MessageWithOneButtonDialog;
import com.talnodex.im.view.widget.TitleBarView;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseCustomerColumnActivity extends BaseActivity implements CustomerColumnListener {
    @BindView(R.id.title_bar)
    TitleBarView titleBarView;

    @BindView(R.id.choosed_receiver_container)
    ChoosedCustomerColumnHorizontalView mChoosedColumnListView;
    /**
     * This is the activity's own record of chosen columns. The bar keeps a separate copy, which
     * setData refreshes.
     */
    List<CustomerColumnInfo> chosenList = new ArrayList<>();


    private ChooseCustomerColumnFragment fragment;
    /**
     * The value 1 hides the bar and returns the first pick; the value 2 collects picks until
     * confirm.
     */
    private int selectType;
    private MessageWithOneButtonDialog maxDialog;

    String customerCode;
    String columnType;
    List<String> selectedCodes;

    /**
     * Given to the fragment, which passes it on to the adapter as its limit checker. canLeave here
     * simply reports consumesBack, which is false.
     */
    SelectionGuard backHandler = new SelectionGuard() {
        @Override
        public boolean canLeave() {
            return consumesBack();
        }
    };

    /**
     * selectedCodes must not be null, because it is copied into a new ArrayList. The select type
     * is always 2, so this entry point always opens multi-select.
     */
    public static void start(Fragment fragment, String customerCode,String columnType, List<String> selectedCodes,
                             int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("extra_key_select_type", 2);
        intent.putExtra("extra_key_customer_code", customerCode);
        intent.putExtra("extra_key_column_type",columnType);
        intent.putStringArrayListExtra("extra_key_selected_column", new ArrayList<>(selectedCodes));
        intent.setClass(fragment.getActivity(), ChooseCustomerColumnActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The default of 2 applies only when the extra is missing; the fragment's own default
        // differs and is 1.
        selectType = intent.getIntExtra("extra_key_select_type", 2);
        customerCode = intent.getStringExtra("extra_key_customer_code");
        columnType = intent.getStringExtra("extra_key_column_type");
        selectedCodes = intent.getStringArrayListExtra("extra_key_selected_column");
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_customer_choose_column);
        ButterKnife.bind(this);

        if (selectType == 1) {
            mChoosedColumnListView.setVisibility(View.GONE);
        } else {
            mChoosedColumnListView.setVisibility(View.VISIBLE);
        }
        // This runs before setOperateListener, so the bar's confirm state is first computed with
        // no listener and keeps its initial disabled state until the next setData or removal.
        mChoosedColumnListView.setData(chosenList);
        mChoosedColumnListView.setOperateListener(new ChoosedCustomerColumnHorizontalView.EmptyOperateListener() {
            @Override
            public void onConfirm(List<CustomerColumnInfo> chosenItems) {
                // This returns the activity's chosenList rather than the bar's copy it is given;
                // the two hold the same codes while the sync methods below are used.
                returnResult(chosenList);
            }

            @Override
            public void onChosenItemClick(CustomerColumnInfo item) {
                removeChosenAndSync(item);
            }

            @Override
            public boolean allowsEmptyConfirm() {
                // Returning true keeps confirm enabled with zero chosen, which then returns an
                // empty list.
                return true;
            }
        });

        // After recreation the existing fragment is found by tag and reused. The callback and back
        // handler are set again each time because they are not part of its arguments.
        fragment = (ChooseCustomerColumnFragment) getSupportFragmentManager()
                .findFragmentByTag("tag_content_fragment");
        if (fragment == null) {
            fragment = ChooseCustomerColumnFragment.newInstance(selectType,customerCode,columnType,selectedCodes);
        }
        fragment.setCallback(this);
        // This must happen before the commit below, because the fragment reads backHandler when it
        // builds its adapter in initViews.
        fragment.setBackHandler(backHandler);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.common_fragment, fragment, "tag_content_fragment")
                .commit();
    }

    /**
     * The bar has already removed its own copy of the chip, so only chosenList and the fragment's
     * checked flags need updating.
     */
    private void removeChosenAndSync(CustomerColumnInfo item) {
        // This removes by code through CustomerColumnInfo.equals, so the bar's instance matches
        // the list's entry.
        chosenList.remove(item);
        if (fragment != null) {
            fragment.refreshChecked(chosenList);
        }
    }

    public boolean consumesBack() {
        return false;
    }

    @Override
    public void onColumnSelected(CustomerColumnInfo shareable) {
        // The flag is set before branching, so the list row shows as checked in both modes.
        shareable.setChecked(true);
        if (selectType == 1) {
            returnSingleResult(shareable);
        } else {
            addChosenItem(shareable);
        }
    }

    @Override
    public void onColumnDeselected(CustomerColumnInfo shareable) {
        // In single mode nothing is tracked, so a deselection needs no bookkeeping.
        if (selectType == 2) {
            removeChosenItem(shareable);
        }
    }

    @Override
    public void onMaxReached() {
        showMaxSelectDialog();
    }

    @Override
    public void setListHidden(boolean isHidden) {
        if (isHidden) {
            mChoosedColumnListView.setVisibility(View.GONE);
        } else {
            mChoosedColumnListView.setVisibility(View.VISIBLE);
        }
    }

    private void addChosenItem(CustomerColumnInfo item) {
        // There is no duplicate check, so adding an already chosen code twice lists it twice.
        // setData then copies the list and scrolls to the end.
        chosenList.add(item);
        mChoosedColumnListView.setData(chosenList);
    }

    private void removeChosenItem(CustomerColumnInfo item) {
        chosenList.remove(item);
        mChoosedColumnListView.setData(chosenList);
    }

    private void returnSingleResult(CustomerColumnInfo shareable) {
        List<CustomerColumnInfo> receivers = new ArrayList<>();
        receivers.add(shareable);
        returnResult(receivers);
    }

    /**
     * Finishing with RESULT_OK hands the copied list to the fragment that called start, under the
     * key "key_result_receivers".
     */
    private void returnResult(List<CustomerColumnInfo> receivers) {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("key_result_receivers", new ArrayList<>(receivers));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void showMaxSelectDialog() {

        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        // Looks for a dialog still attached under the tag so that only one copy is ever shown.
        maxDialog = (MessageWithOneButtonDialog) getSupportFragmentManager()
                .findFragmentByTag("tag_arrive_max_choose_dialog");

        if (maxDialog == null) {
            maxDialog = MessageWithOneButtonDialog.newInstance(
                    ResourceHelper
                            .getString2(R.string.zuiduozhinengxuanzejiugeliaotian),
                    ResourceHelper
                            .getString2(R.string.zhidaole), true);
        } else {
            // An existing dialog is removed in its own committed transaction, and then a fresh
            // transaction re-adds it. commitAllowingStateLoss lets both commits go through even
            // after the state has been saved.
            fragmentTransaction.remove(maxDialog);
            fragmentTransaction.commitAllowingStateLoss();
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
        }
        if (maxDialog != null) {
            fragmentTransaction.add(maxDialog, "tag_arrive_max_choose_dialog");
            fragmentTransaction.commitAllowingStateLoss();
        }
    }
}
