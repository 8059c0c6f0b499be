/*
 * Bottom bar that shows the chosen items as a horizontal list with a confirm button. It forwards
 * taps on items and on confirm to its presenter, and redraws when the presenter calls back.
 * setPresenter must run before onActivityCreated, which starts the first load.
 */
package com.talnodex.common.page.data.select.bar;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.base.BaseBaseFragment;
import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.mgm.jdy.R;

import java.util.List;

/**
 * 数据选择 底部bar
 */
public class DataBarFragment extends BaseBaseFragment implements DataBarContract.View2 {
    private DataBarContract.Presenter presenter;

    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    private DataBarAdapter adapter;

    public static DataBarFragment newInstance() {
        DataBarFragment barFragment = new DataBarFragment();

        Bundle arguments = new Bundle();
        barFragment.setArguments(arguments);

        return barFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Creates the adapter before onCreateView so that initViews can attach it to the list.
        initAdapter(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_data_select_result, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    private void initAdapter(Bundle savedInstanceState) {
        this.adapter = new DataBarAdapter(activity);
    }

    private void initViews(View view) {
        View root = view;
        ButterKnife.bind(this, root);

        rvList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        rvList.setAdapter(adapter);
        // A tap on an item asks the presenter to remove it; the presenter then calls removeItem
        // back on this view.
        adapter.setOnItemClickListener(new ItemClickListener<DataItem>() {
            @Override
            public void onItemClick(int position, DataItem item) {
                presenter.removeItem(position, item);
            }
        });
    }


    private void loadData() {
        presenter.loadData();
    }

    @Override
    public void setPresenter(@NonNull DataBarContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @OnClick(R.id.tv_confirm)
    public void onClick() {
        presenter.confirm();
    }

    @Override
    public void showItems(List<DataItem> items) {
        adapter.setItems(items);
        // Scrolls to the end, where the presenter appends newly selected items.
        rvList.scrollToPosition(adapter.getItemCount() - 1);
    }

    @Override
    public void removeItem(DataItem item) {
        adapter.removeItem(item);
    }

    @Override
    public void updateConfirmButton(int count, boolean isMultipleLayer) {
        // With several layers the button is always red and enabled. Otherwise, a count of 0 gives
        // a gray, disabled button and a count of 3 gives a red, enabled one. The label shows the
        // count in both cases.
        if (isMultipleLayer) {
            tvConfirm.setText(String.format(ResourceHelper.getString(R.string.queding__d_), count));
            tvConfirm.setBackgroundResource(R.drawable.shape_rect_solid_red);
            tvConfirm.setEnabled(true);
        } else {
            tvConfirm.setText(String.format(ResourceHelper.getString(R.string.queding__d_), count));
            tvConfirm.setBackgroundResource(count > 0 ? R.drawable.shape_rect_solid_red : R.drawable.shape_rect_solid_gray);
            tvConfirm.setEnabled(count > 0);
        }
    }
}
