/*
 * Shows a keyword search over the goods send/receive summary, scoped by a filter passed in the
 * launch intent. start packs the filter and a from-type into the intent, and initData reads them
 * back and hands them to a presenter. The presenter runs the query and reports back through the
 * GoodsSearchContract.View callbacks implemented here. The screen switches among layers of one
 * HLayerFrameLayout: the initial hint, the empty-result view and the list. Tapping a row opens the
 * detail screen for that model and warehouse over the filter's time range.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.im.share.view.adapter.ClickableAdapter;
import com.talnodex.im.utils.DensityUtils;
import com.talnodex.im.utils.KeyboardUtils;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data.entity.SummaryQuery;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data.entity.SummaryResponse;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.detail.GoodsSendReceiveSummaryDetailActivity;
import com.talnodex.widget.page_status.HLayerFrameLayout;
import com.talnodex.widget.searchbar.ClearListener;
import com.talnodex.widget.searchbar.OnSearchListener;
import com.talnodex.widget.searchbar.SearchBar;

import java.util.List;

public class GoodsDeliverSummarySearchActivity extends BaseActivity implements GoodsSearchContract.View {



    /**
     * The filter goes in under EXTRA_FILTER and fromType under from_type; initData reads the
     * filter back with getSerializableExtra, so the filter must be Serializable and both keys must
     * match there.
     */
    public static void start(Context context, SummaryQuery.SummaryFilter filter, int fromType) {
        Intent intent = new Intent();
        intent.setClass(context, GoodsDeliverSummarySearchActivity.class);
        // FragmentActivity is itself an Activity, so the flag is skipped only for a
        // FragmentActivity context; any other context, including a plain Activity, gets
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof FragmentActivity) || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("EXTRA_FILTER", filter);
        intent.putExtra("from_type", fromType);
        context.startActivity(intent);
    }

    /**
     * These three fields are filled by ButterKnife.bind in initLayout and stay null before that
     * call.
     */
    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    @BindView(R.id.search_bar) SearchBar searchBar;
    @BindView(R.id.content_container) HLayerFrameLayout layerFrameLayout;

    private GoodsSearchResultAdapter adapter;
    private GoodsDeliverSummarySearchPresenter presenter;
    private SummaryQuery.SummaryFilter filter;
    /**
     * Launch origin, forwarded unchanged to the presenter's queries and to the detail screen.
     */
    private int fromType;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        filter = (SummaryQuery.SummaryFilter) getIntent().getSerializableExtra("EXTRA_FILTER");
        // from_type falls back to 0 when the extra is missing.
        fromType = getIntent().getIntExtra("from_type", 0);
        presenter = new GoodsDeliverSummarySearchPresenter(this, fromType);
        presenter.setFilter(filter);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_goods_deliver_summary_search);
        // This must follow setContentView so the bound ids exist in the inflated layout, because
        // the fields are used right after.
        ButterKnife.bind(this);
        // layer 1000: initial search hint, layer 1: empty result, layer 0: result list
        layerFrameLayout.addLayer(1000, R.layout.view_goods_search_init);
        adapter = new GoodsSearchResultAdapter();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Gives every row a 10 dp bottom gap painted in the divider color.
        recyclerView.addItemDecoration(new SearchResultDividerDecoration(getApplicationContext(), getResources().getColor(R.color.divider_line), (int)DensityUtils.dpToPx(10.0F)));

        searchBar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchBar.setOnSearchListener(new OnSearchListener() {
            @Override
            public void onSearch(boolean isOnClick, boolean refreshImmediate, String keyword) {
                // Both flags are ignored, so every search event, typed or clicked, goes straight
                // to the presenter with the current keyword.
                presenter.search(keyword);
            }
        });

        searchBar.setAutoSearchEnable(true);
        searchBar.setOnClearListener(new ClearListener() {
            @Override
            public void onClear() {
                // Clearing the box returns to the initial hint layer instead of leaving old
                // results or the empty view on screen, and hides the keyboard.
                layerFrameLayout.setLayer(1000);
                KeyboardUtils.hideKeyboard(GoodsDeliverSummarySearchActivity.this);
            }
        });

        layerFrameLayout.setLayer(1000);
        // Replaces whatever layer 1 holds with the empty-result layout, which showEmpty and an
        // empty showResults switch to.
        layerFrameLayout.removeLayer(1);
        layerFrameLayout.addLayer(1, R.layout.view_search_commodity_empty);

        adapter.setOnItemClickListener(new ClickableAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                SummaryResponse.SummaryItem item;
                item = adapter.getItem(position);
                if (item != null) {
                    // The detail screen gets the row's model and warehouse ids plus the start and
                    // end of the launch filter's time range, so it covers the same period as the
                    // search.
                    GoodsSendReceiveSummaryDetailActivity.start(
                            GoodsDeliverSummarySearchActivity.this,
                            item.getModelId(),
                            item.getWarehouseId(),
                            filter.getTimeFilter().getStartTime(),
                            filter.getTimeFilter().getEndTime(),
                            fromType
                    );
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Looper.getMainLooper();
        // focus the search box once the main thread is idle
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                searchBar.requestKeywordFocus();
                // Returning false removes the handler after one call, so focus is requested once
                // per onResume.
                return false;
            }
        });
    }

    @Override
    public void showResults(List<SummaryResponse.SummaryItem> items) {
        adapter.setItems(items);
        // A null or empty list also selects the empty layer; any other list shows layer 0, the
        // RecyclerView.
        if (ObjectUtils.isEmpty(items)) {
            layerFrameLayout.setLayer(1);
        } else {
            layerFrameLayout.setLayer(0);
        }
    }

    @Override
    public void showEmpty() {
        layerFrameLayout.setLayer(1);
    }

    @Override
    public void showError(String message) {
        showToast3(message);
    }

    @Override
    public void showLoading() {
        showLoading3();
    }

    @Override
    public void hideLoading() {
        hideLoading3();
    }

    @Override
    protected void onDestroy() {
        // The presenter is notified before the base class teardown in super.onDestroy runs.
        presenter.onBack();
        super.onDestroy();
    }
}
