/*
 * Shows the goods a user has already picked, one row per item, and lets the user drop rows before
 * the trimmed list goes back to the caller. start launches this page for a result, with the list
 * under "selected_goods_wrappers". onCreate reads that list, builds the presenter, then the list
 * fragment, then asks the presenter to load. The presenter owns the list: a row's icon click goes
 * to presenter.removeItem, which edits its copy and calls removeItem here to drop the adapter row.
 * The back arrow and system back both end in returnResult, which sends the current list with
 * RESULT_OK.
 */
package com.talnodex.purchase_sale_stock.goods.page.select.single_unit.result;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.talnodex.purchase_sale_stock.goods.data.entity.ModelSingleUnitWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择商品明细列表单位页
 */
public class CommodityModelResultSingleUnitActivity extends UserTrackActivity implements SingleUnitResultContract.View2 {

    private FragmentManager fragmentManager;
    private SingleUnitResultContract.Presenter presenter;
    private DataListAdapter adapter;

    /**
     * The list is copied into an ArrayList because putParcelableArrayListExtra needs one.
     * readIntentExtras reads the same key, and returnResult writes it back.
     */
    public static void start(Activity activity, int requestCode, List<ModelSingleUnitWrapper> selectedWrappers) {
        Intent intent = new Intent();
        intent.setClass(activity, CommodityModelResultSingleUnitActivity.class);
        intent.putParcelableArrayListExtra("selected_goods_wrappers", new ArrayList<>(selectedWrappers));
        activity.startActivityForResult(intent, requestCode);
    }

    private List<ModelSingleUnitWrapper> selectedWrappers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!readIntentExtras()) {
            finish();
            return;
        }
        initPresenter();
        initViews();
        loadData();
    }

    private boolean readIntentExtras() {
        // This is null when the extra is absent; the presenter turns null into an empty list.
        this.selectedWrappers = getIntent().getParcelableArrayListExtra("selected_goods_wrappers");
        return true;
    }

    private void initPresenter() {
        fragmentManager = getSupportFragmentManager();
        // The presenter is built before initViews because the row listener and attachDataList
        // there both use it.
        presenter = new SingleUnitResultPresenter(this, selectedWrappers);
    }

    private void initViews() {
        setContentView(R.layout.activity_goods_select_result);
        ButterKnife.bind(this);

        DataListFragment listFragment;
        // After a recreation the fragment manager already holds the list fragment, so it is reused
        // instead of adding a second one to the same container.
        Fragment fragment = fragmentManager.findFragmentById(R.id.fl_fragment_container);
        if (fragment != null && fragment instanceof DataListFragment) {
            listFragment = (DataListFragment) fragment;
        } else {
            listFragment = DataListFragment.newInstance();
            fragmentManager.beginTransaction().add(R.id.fl_fragment_container, listFragment).commit();
        }
        listFragment.setRefreshing(false);
        // Pull-to-refresh is off because the rows come only from the list passed in.
        listFragment.setRefreshEnabled(false);

        adapter = new DataListAdapter(this)
                .setDefaultLayoutId(R.layout.view_goods_select_result_item)
                .setViewHolderFactory(new ItemViewHolderFactory() {
                    @Override
                    public ItemViewHolder createViewHolder(View itemView, int viewType) {
                        CommodityModelResultSingleUnitViewHolder holder = new CommodityModelResultSingleUnitViewHolder(itemView);
                        holder.setListener(new CommodityModelResultSingleUnitViewHolder.OnIconClickListener() {
                            @Override
                            public void onIconClick(int position, DataItem item) {
                                presenter.removeItem(position, item);
                            }
                        });
                        return holder;
                    }
                });
        listFragment.setAdapter(adapter);

        // This must run before loadData, which relies on the list presenter created here.
        presenter.attachDataList(listFragment);
    }

    private void loadData() {
        presenter.loadData();
    }

    @Override
    public void removeItem(int position) {
        adapter.removeItem(position);
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        presenter.confirm();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so system back does not finish the page on its own; confirm returns
        // the list and finishes instead.
        presenter.confirm();
    }

    @Override
    public void returnResult(List<ModelSingleUnitWrapper> selectedWrappers) {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("selected_goods_wrappers", new ArrayList<>(selectedWrappers));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

}
