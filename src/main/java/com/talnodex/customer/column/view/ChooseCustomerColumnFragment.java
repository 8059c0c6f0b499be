/*
 * Shows the columns for one customer code and column type in a RecyclerView, loaded by
 * ColumnListPresenter. The adapter and this fragment share the same columns list, so refilling it
 * and notifying the adapter redraws the rows. Adapter events are relayed to the activity through
 * callback. After a load, every row's checked state is replayed to the activity so its chosen bar
 * starts out matching the preselected codes. refreshChecked lets the activity push removals back
 * into the rows.
 */
package com.talnodex.customer.column.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.customer.column.CustomerColumnListener;
import com.talnodex.customer.column.entity.CustomerColumnInfo;
import com.talnodex.customer.column.presenter.ColumnListPresenter;
import com.talnodex.customer.column.view.adapter.ColumnDetailAdapter;
import com.talnodex.im.share.view.SelectionGuard;
import com.talnodex.im.view.impl.BaseFragment;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.module.ListDividerFactory;

import java.util.ArrayList;
import java.util.List;

public class ChooseCustomerColumnFragment extends BaseFragment implements ColumnListView<CustomerColumnInfo> {
    @BindView(R.id.recent_chat_list)
    RecyclerView recentChatRecyclerView;
    @BindView(R.id.empty_container)
    View emptyContainerView;

    /**
     * This is built in initViews over the columns list, so it must not be used before the views
     * exist.
     */
    ColumnDetailAdapter adapter;
    /**
     * The same instance is given to the adapter. showColumns refills it in place rather than
     * replacing it, so the adapter keeps seeing the data.
     */
    List<CustomerColumnInfo> columns;
    ColumnListPresenter presenter;

    int selectType;

    String customerCode;
    String columnType;
    List<String> selectedCodes;

    /**
     * This is the host activity, set through setCallback. While it is null, events from the
     * adapter are dropped.
     */
    CustomerColumnListener callback;
    SelectionGuard backHandler;
    /**
     * Passes the adapter's events on to callback. It ignores setListHidden, because only this
     * fragment decides when the bar is hidden.
     */
    CustomerColumnListener columnListener = new CustomerColumnListener() {
        @Override
        public void onColumnSelected(CustomerColumnInfo shareable) {
            if (callback != null) {
                callback.onColumnSelected(shareable);
            }
        }

        @Override
        public void onColumnDeselected(CustomerColumnInfo shareable) {
            if (callback != null) {
                callback.onColumnDeselected(shareable);
            }
        }

        @Override
        public void onMaxReached() {
            if (callback != null) {
                callback.onMaxReached();
            }
        }

        @Override
        public void setListHidden(boolean isHidden) {

        }
    };

    /**
     * selectedCodes must be non-null, because it is copied into the argument bundle as a new
     * ArrayList.
     */
    public static ChooseCustomerColumnFragment newInstance(int selectType, String customerCode, String columnType, List<String> selectedCodes) {
        ChooseCustomerColumnFragment f = new ChooseCustomerColumnFragment();
        Bundle b = new Bundle();
        b.putInt("extra_key_select_type", selectType);
        b.putString("extra_key_customer_code",customerCode);
        b.putString("extra_key_column_type",columnType);
        b.putStringArrayList("extra_key_selected_column",new ArrayList<>(selectedCodes));
        f.setArguments(b);
        return f;
    }

    public void setCallback(CustomerColumnListener callback) {
        this.callback = callback;
    }

    public void setBackHandler(SelectionGuard backHandler) {
        this.backHandler = backHandler;
    }

    /**
     * Rows are matched by code through CustomerColumnInfo.equals. For example, columns a, b and c
     * with a chosen list of [c] leave only c checked, and a null or empty list unchecks every row.
     */
    public void refreshChecked(List<CustomerColumnInfo> choosedList) {
        if (choosedList == null || choosedList.isEmpty()) {
            for (CustomerColumnInfo shareable : columns) {
                shareable.setChecked(false);
            }
        } else {
            for (CustomerColumnInfo shareable : columns) {
                if (choosedList.contains(shareable)) {
                    shareable.setChecked(true);
                } else {
                    shareable.setChecked(false);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_share_group_choose;
    }

    @Override
    protected void initData(Bundle bundle) {
        // The default of 1 is used only when the argument is missing; newInstance always sets the
        // argument.
        selectType = bundle.getInt("extra_key_select_type", 1);
        columns = new ArrayList<>();
        customerCode = bundle.getString("extra_key_customer_code");
        columnType = bundle.getString("extra_key_column_type");
        selectedCodes = bundle.getStringArrayList("extra_key_selected_column");

        // The view is attached before loadData runs, so the presenter's callbacks have a target.
        presenter = new ColumnListPresenter();
        presenter.attachView(this);
    }

    @Override
    protected void initViews(View view) {
        ButterKnife.bind(this, view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recentChatRecyclerView.setLayoutManager(layoutManager);
        recentChatRecyclerView.addItemDecoration(
                ListDividerFactory.createDefault(context));
        recentChatRecyclerView.setHasFixedSize(true);

        adapter = new ColumnDetailAdapter(context, columns, selectType);
        adapter.setListener(columnListener);
        // backHandler has to be set before this runs; the activity calls setBackHandler before
        // committing the fragment.
        adapter.setLimitChecker(backHandler);
        recentChatRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        presenter.loadColumnList(customerCode,columnType,selectedCodes);
    }

    @Override
    public void showColumns(List<CustomerColumnInfo> data) {
        // A successful load makes the activity show the chosen bar again in case an earlier empty
        // result hid it.
        if (callback != null) {
            callback.setListHidden(false);
        }
        recentChatRecyclerView.setVisibility(View.VISIBLE);
        emptyContainerView.setVisibility(View.GONE);

        // Clearing and refilling the list keeps the adapter's reference valid.
        columns.clear();
        if (ObjectUtils.isNotEmpty(data)) {
            columns.addAll(data);

            // Every row is reported: checked rows as selections and the rest as deselections. The
            // activity builds its starting chosen list from these calls, and in single mode a
            // checked row would finish it at once.
            if (callback != null) {
                for (CustomerColumnInfo info : data) {
                    if (info.isChecked()) {
                        callback.onColumnSelected(info);
                    } else {
                        callback.onColumnDeselected(info);
                    }
                }
            }
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void showEmpty() {
        if (callback != null) {
            // On an empty result the activity hides the chosen bar along with the list.
            callback.setListHidden(true);
        }
        recentChatRecyclerView.setVisibility(View.GONE);
        emptyContainerView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isLazyLoadEnabled() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onBack();
        }
    }

    /**
     * Reached through the presenter's showLoading, which posts onComplete when a load starts.
     */
    @Override
    public void onComplete() {
        showProgress();
    }

    /**
     * Reached through the presenter's hideLoading once a response or failure arrives.
     */
    @Override
    public void onCancel() {
        hideProgress();
    }
}
