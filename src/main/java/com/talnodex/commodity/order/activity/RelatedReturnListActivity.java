/*
 * Shows the return orders related to one order, whose id arrives through the intent, in a hosted
 * DataListFragment. Above the list sits a tappable search bar header that opens the refund search
 * screen, and day-based section headers are drawn as item decorations. initData must run before
 * initLayout, because initLayout uses the fragmentManager, layoutInflater and presenter that
 * initData sets. The presenter delivers results into the fragment, and an interceptor switches the
 * flStatus layer between content, empty and error and rebuilds the sections on each load. Tapping
 * a row opens that return order's detail screen by its code.
 */
package com.talnodex.commodity.order.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.commodity.adapter.RelatedReturnListViewHolder;
import com.talnodex.commodity.order.callback.OrderSearchContract;
import com.talnodex.commodity.order.presenter.RelatedReturnListPresenter;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.DataListFragment;
import com.talnodex.common.page.data.custom.list.DataListAdapter;
import com.talnodex.common.page.data.custom.list.DataListInterceptor;
import com.talnodex.common.page.data.custom.list.ItemViewHolder;
import com.talnodex.common.page.data.custom.list.ItemViewHolderFactory;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.messages.EventBusUpdateObject;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.order.data.entity.Order;
import com.talnodex.purchase_sale_stock.order.page.refund_search.RefundSearchActivity;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.ToastUtil;
import com.talnodex.util.ViewUtils;
import com.talnodex.widget.page_status.HLayerFrameLayout;
import com.talnodex.widget.recyclerView.decoration.section.SectionAdapter;
import com.talnodex.widget.recyclerView.decoration.section.SectionItem;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Also serves as the presenter's listener, so keyword changes from the search end up in the title
 * bar.
 */
public class RelatedReturnListActivity extends BaseActivity implements OrderSearchContract.OrderSearchListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.rl_title_bar)
    RelativeLayout rlTitleBar;
    @BindView(R.id.fl_fragment_container)
    FrameLayout flFragmentContainer;
    @BindView(R.id.fl_status)
    HLayerFrameLayout flStatus;
    private LayoutInflater layoutInflater;
    private FragmentManager fragmentManager;
    /**
     * Either newly added or recovered from the fragment manager in initLayout; every list
     * operation goes through it.
     */
    private DataListFragment dataListFragment;
    /**
     * Created once per activity with this listener and the order id, so all searches are scoped to
     * that order.
     */
    private OrderSearchContract.OrderSearchView presenter;
    /**
     * Kept after initData so openRefundSearch can pass the same order to the refund search screen.
     */
    private String orderId;

    /**
     * A null context falls back to the application context; any non-Activity context needs
     * FLAG_ACTIVITY_NEW_TASK, because Android requires a new task when starting an activity from
     * outside an activity.
     */
    public static void start(Context context, String orderId) {
        if (context == null) {
            context = SOSApplication.getAppContext();
        }
        Intent intent = new Intent(context, RelatedReturnListActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The key must match the one initData reads back; a null orderId is passed through
        // unchanged.
        intent.putExtra("order_id", orderId);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        orderId = intent.getStringExtra("order_id");
        presenter = new RelatedReturnListPresenter(this, orderId);
        fragmentManager = getSupportFragmentManager();
        layoutInflater = LayoutInflater.from(this);
    }

    @Override
    public void onKeywordChange(String keyword) {
        topActivityName.setText(keyword);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_related_return_order_list);
        ButterKnife.bind(this);
        // After recreation the fragment manager restores the earlier fragment, so it is looked up
        // first; adding unconditionally would stack a second list in the container.
        Fragment fragment = fragmentManager.findFragmentById(R.id.fl_fragment_container);
        if (fragment == null || !(fragment instanceof DataListFragment)) {
            dataListFragment = DataListFragment.newInstance();
            fragmentManager
                    .beginTransaction()
                    .add(R.id.fl_fragment_container, dataListFragment)
                    .commit();

        } else {
            dataListFragment = (DataListFragment) fragment;
        }
        // The adapter is set on both the new and the reused fragment, because the restored
        // fragment does not carry this activity's view holder factory.
        dataListFragment.setAdapter(
                new DataListAdapter(this)
                        .setDefaultLayoutId(R.layout.view_refund_list_item)
                        .setViewHolderFactory(new ItemViewHolderFactory() {
                            @Override
                            public ItemViewHolder createViewHolder(View view, int viewType) {
                                RelatedReturnListViewHolder viewHolder = new RelatedReturnListViewHolder(view);
                                viewHolder.setOnItemClickListener(new ItemClickListener() {
                                    @Override
                                    public void onItemClick(int position, Object viewData) {
                                        // The cast assumes every row's view data is an Order;
                                        // anything else throws ClassCastException on tap.
                                        onOrderClick(position, (Order) viewData);
                                    }

                                    public void onOrderClick(int position, Order orderItem) {
                                        openReturnOrderDetail(orderItem);
                                    }
                                });
                                return viewHolder;
                            }
                        })
        );
        // Inflated without a parent, so it has no layout params of its own; the next lines set a
        // full-width, 40dp-high LinearLayout size, converted to pixels for the screen density.
        View searchHeader = layoutInflater.inflate(R.layout.view_search_bar, null, false);
        TextView etSearch = (TextView) searchHeader.findViewById(R.id.et_search);
        etSearch.setHint(R.string.sousuotuidanhaokehu);
        searchHeader.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(this, 40.0F)));
        searchHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRefundSearch();
            }
        });
        dataListFragment.addHeaderView(searchHeader);
        // The view must be attached before onSearchStart below, so the first results have a place to
        // go.
        presenter.onSearchResult(dataListFragment);
        // Inflated once and shared by every SectionAdapter built later, so each section header is
        // drawn from this single view.
        final View groupItemView = layoutInflater.inflate(R.layout.view_order_list_item_group_item, null, false);
        groupItemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dataListFragment.setInterceptor(new DataListInterceptor() {
            // Kept across loads so the previous decoration can be removed before a new one is
            // added; otherwise each load would stack another set of headers.
            private SectionAdapter sectionAdapter;

            @Override
            protected boolean onDataLoaded(List<DataItem> data) {
                // Layer 0 shows the list, 1 is used for empty and 2 for error, matching onEmpty
                // and onLoadError below.
                flStatus.setLayer(0);
                // The raw object of each DataItem is expected to be an Order, which the section builder
                // reads dates from.
                final List<Order> orders = CollectionUtils.convertList(data, new CollectionUtils.Converter() {
                    @Override
                    public Object convert(int index, Object item) {
                        return toOrder(index, (DataItem) item);
                    }

                    public Order toOrder(int index, DataItem item) {
                        return (Order) item.getRaw();
                    }
                });
                // An empty result returns false without calling super and leaves any earlier
                // decoration in place.
                if (CollectionUtils.isEmpty(orders)) {
                    return false;
                }
                if (sectionAdapter != null) {
                    dataListFragment.removeItemDecoration(sectionAdapter);
                }
                sectionAdapter = new SectionAdapter(RelatedReturnListActivity.this, groupItemView, new SectionAdapter.SectionCallback() {
                    @Override
                    public void buildSections(List<SectionItem> sectionItems) {
                        // One section header per day; preOrder stays the first order of the current day
                        Order preOrder = null;
                        // Example: orders created on days A, A, B give i=0 a section at position
                        // 2, skip i=1 as the same day as preOrder, and give i=2 a section at
                        // position 4.
                        for (int i = 0, size = orders.size(); i < size; i++) {
                            Order order = orders.get(i);
                            if (preOrder != null && DateUtils2.isSameDay(preOrder.getCreatedOn(), order.getCreatedOn())) {
                                continue;
                            }

                            // The section position is the order index shifted by two.
                            SectionItem sectionItem = new SectionItem(i + 2);
                            final long createdOn = order.getCreatedOn();
                            String title = DateUtils2.formatDate(createdOn);
                            // Only a date equal to the current day gets the extra label, appended
                            // after a space.
                            if (DateUtils2.isSameDay(DateUtils2.now(), createdOn)) {
                                title += " " + ResourceHelper.getString(R.string.jintian);
                            }

                            sectionItem.putExtra("text", title);
                            sectionItems.add(sectionItem);
                            preOrder = order;
                        }
                    }

                    @Override
                    public void bindSection(View sectionView, SectionItem sectionItem) {
                        TextView tvGroup = (TextView) sectionView.findViewById(R.id.tv_text);
                        tvGroup.setText((String) sectionItem.getExtra("text"));
                    }
                });


                dataListFragment.addItemDecoration(sectionAdapter);
                // The superclass decides the return value once the new decoration is in place.
                return super.onDataLoaded(data);
            }

            @Override
            protected boolean onLoadError(int code, String message) {
                flStatus.setLayer(2);
                return super.onLoadError(code, message);
            }

            @Override
            protected boolean onEmpty() {
                flStatus.setLayer(1);
                return super.onEmpty();
            }
        });
        presenter.onSearchStart();
    }

    private void openReturnOrderDetail(Order order) {
        // The detail screen is keyed by the order's code, not by the orderId this screen was
        // started with.
        ReturnOrderDetailActivity.start(this, order.getCode());
    }

    @Override
    public void initListeners() {
        super.initListeners();
        presenter.onSearchEnd();
    }

    @OnClick(R.id.iv_back)
    public void onClick(View v) {
        // ButterKnife binds this method only to iv_back, and the id check keeps any other caller
        // from closing the screen.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int code, Intent data) {
        super.onActivityResult(requestCode, code, data);
        // A RESULT_OK for request 1000 reads the "code" extra and then runs the 1004 branch too,
        // so both codes repeat the search and post event 1035; other results do nothing here.
        switch (requestCode) {
            case 1000:
                if (code == RESULT_OK) {
                    if (data != null){
                        data.getStringExtra("code");
                    }

                }
                // falls through
            case 1004: {
                if (code == RESULT_OK) {
                    // Guards the case where a result arrives before initData has created the
                    // presenter.
                    if (presenter != null) {
                        presenter.onSearchEnd();
                    }
                    EventBus.getDefault().post(new EventBusUpdateObject(1035));
                }
            } break;
            default:
                break;
        }
    }

    private void openRefundSearch() {
        // Passes the same order id and uses request code 1.
        RefundSearchActivity.startForResult(this, orderId, true, 1);
    }

    public void showToast(String toastText) {
        ToastUtil.showToastFromApp(this, toastText);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the default EventBus so the bus no longer holds it after
        // destruction.
        EventBus.getDefault().unregister(this);
        presenter.onSearchStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
