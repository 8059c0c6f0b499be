/*
 * Shows the chosen multi-unit model wrappers in a list where rows can be removed, then returns
 * what remains to the caller. start packs the list into the intent, onCreate reads it back, builds
 * the presenter, sets up a DataListFragment with its adapter and asks the presenter to load. Row
 * taps go to the presenter, which trims its copy and calls onItemRemoved to drop the adapter row.
 * Both the back icon and the system back key confirm, so either way out sets RESULT_OK with the
 * current list.
 */
package com.talnodex.purchase_sale_stock.goods.page.select.multi_unit.result;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.DataListAdapter;
import com.talnodex.common.page.data.custom.list.DataListFragment;
import com.talnodex.common.page.data.custom.list.ItemViewHolder;
import com.talnodex.common.page.data.custom.list.ItemViewHolderFactory;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.goods.data.entity.ModelMultiUnitWrapper;

import java.util.ArrayList;
import java.util.List;

public class CommodityModelResultMultiUnitActivity extends UserTrackActivity implements CommodityModelResultContract.View2 {

    /**
     * wrappers must not be null, since it is copied into the ArrayList the extra needs; the same
     * key is used in parseIntent and returnResult.
     */
    public static void start(Activity activity, int requestCode, List<ModelMultiUnitWrapper> wrappers) {
        Intent intent = new Intent();
        intent.setClass(activity, CommodityModelResultMultiUnitActivity.class);
        intent.putParcelableArrayListExtra("selected_goods_wrappers", new ArrayList<Parcelable>(wrappers));
        activity.startActivityForResult(intent, requestCode);
    }

    private FragmentManager fragmentManager;
    private CommodityModelResultContract.Presenter presenter;
    private DataListAdapter adapter;

    private List<ModelMultiUnitWrapper> selectedWrappers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built before the views because initViews binds the list to it, and
        // loadData runs last because it uses the loader that bindListView creates.
        if (!parseIntent()) {
            finish();
            return;
        }
        initPresenter();
        initViews();
        loadData();
    }

    private boolean parseIntent() {
        Intent intent = getIntent();
        // Null when the extra is absent; the presenter treats null as an empty list.
        selectedWrappers = intent.getParcelableArrayListExtra("selected_goods_wrappers");
        return true;
    }


    private void initPresenter() {
        fragmentManager = getSupportFragmentManager();
        presenter = new CommodityModelResultPresenter(this, selectedWrappers);
    }

    private void initViews() {
        setContentView(R.layout.activity_goods_select_result);
        ButterKnife.bind(this);
        // Reuses a DataListFragment already in the container, such as one restored after
        // recreation, so a second one isn't added.
        Fragment fragment = fragmentManager.findFragmentById(R.id.fl_fragment_container);
        DataListFragment listFragment;
        if (fragment != null && fragment instanceof DataListFragment) {
            listFragment = (DataListFragment) fragment;
        } else {
            listFragment = DataListFragment.newInstance();
            fragmentManager.beginTransaction().add(R.id.fl_fragment_container, listFragment).commit();
        }
        // The list is a fixed local set, so pull-to-refresh is switched off.
        listFragment.setRefreshing(false);
        listFragment.setRefreshEnabled(false);
        adapter = new DataListAdapter(this)
                .setDefaultLayoutId(R.layout.view_goods_select_result_item)
                .setViewHolderFactory(new ItemViewHolderFactory() {
                    @Override
                    public ItemViewHolder createViewHolder(View view, int viewType) {
                        CommodityModelResultMultiUnitViewHolder holder = new CommodityModelResultMultiUnitViewHolder(view);
                        // A tap on a row's icon passes the adapter position to the presenter,
                        // which removes from its list and then calls onItemRemoved.
                        holder.setItemClickListener(new CommodityModelResultMultiUnitViewHolder.ItemClickListener() {
                            @Override
                            public void onItemClick(int position, DataItem item) {
                                presenter.removeItem(position, item);
                            }
                        });
                        return holder;
                    }
                });
        listFragment.setAdapter(adapter);
        presenter.bindListView(listFragment);
    }

    private void loadData() {
        presenter.loadData();
    }

    @Override
    public void onItemRemoved(int position) {
        adapter.removeItem(position);
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        presenter.confirm();
    }

    /**
     * super is not called, so the activity closes only through returnResult with the current list.
     */
    @Override
    public void onBackPressed() {
        presenter.confirm();
    }

    @Override
    public void returnResult(List<ModelMultiUnitWrapper> wrappers) {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("selected_goods_wrappers", new ArrayList<Parcelable>(wrappers));
        setResult(RESULT_OK, intent);
        finish();
    }
}
