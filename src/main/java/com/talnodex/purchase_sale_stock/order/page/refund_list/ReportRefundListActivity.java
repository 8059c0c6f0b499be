/*
 * Shows a paged list of refund orders fetched from a caller-supplied URL and filter map, grouped
 * under date headers, and opens the return order detail when a row is tapped. launch packs the
 * url, filter, title and subtitle into the intent. onCreate reads them, then builds fields, then
 * views, then requests the first page. That order matters: initViews needs the inflater and
 * service from initFields, and loadData needs the presenter made in initViews. The DataSource
 * wraps each fetched Order in a DataItem, and the interceptor unwraps them again to rebuild the
 * date sections on every non-empty load.
 */
package com.talnodex.purchase_sale_stock.order.page.refund_list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.commodity.order.activity.ReturnOrderDetailActivity;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.DataListFragment;
import com.talnodex.common.page.data.custom.list.DataListInterceptor;
import com.talnodex.common.page.data.custom.list.DataListAdapter;
import com.talnodex.common.page.data.custom.list.DataListPresenter;
import com.talnodex.common.page.data.custom.list.DataSource;
import com.talnodex.common.page.data.custom.list.ItemViewHolder;
import com.talnodex.common.page.data.custom.list.ItemViewHolderFactory;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.order.data.repository.ParamOrderRemoteSource;
import com.talnodex.purchase_sale_stock.order.data.entity.Order;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.page_status.HLayerFrameLayout;
import com.talnodex.widget.recyclerView.decoration.section.SectionAdapter;
import com.talnodex.widget.recyclerView.decoration.section.SectionItem;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class ReportRefundListActivity extends UserTrackActivity {
    /**
     * Keys written by launch and read back by readIntentExtras; both sides must use the same
     * constant.
     */
    private static final String EXTRA_URL = "ReportRefundListActivity_url";
    private static final String EXTRA_FILTER = "ReportRefundListActivity_filter";
    private static final String EXTRA_TITLE = "ReportRefundListActivity_title";
    private static final String EXTRA_SUB_TITLE = "ReportRefundListActivity_sub_title";

    @BindView(R.id.tv_sub_title)
    TextView tvSubTitle;
    @BindView(R.id.tv_title)
    TextView tvTitile;
    @BindView(R.id.fl_status)
    HLayerFrameLayout flStatus;
    @BindView(R.id.rl_bottom_bar)
    RelativeLayout rlBottomBar;

    private DataListFragment listFragment;
    private FragmentManager fragmentManager;
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Current date header decoration, kept so it can be removed before a new one is attached on
     * the next load.
     */
    private SectionAdapter groupHeader;

    private DataListPresenter dataProvider;

    /**
     * Query parameters passed unchanged, together with url, to every page request.
     */
    private HashMap<String, Object> filterMap;
    private String title;
    private String subTitle;
    private String url;
    private ParamOrderRemoteSource refundService;

    /**
     * Starts the screen for a result with requestCode. filterMap is typed Serializable, but
     * readIntentExtras casts it to HashMap<String, Object>, so callers must pass such a map or
     * null.
     */
    public static void launch(Activity activity, int requestCode, String url, Serializable filterMap, String title, String subTitle) {
        Intent intent = new Intent(activity, ReportRefundListActivity.class);

        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_SUB_TITLE, subTitle);
        intent.putExtra(EXTRA_FILTER, filterMap);

        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!readIntentExtras(savedInstanceState)) {
            finish();
            return;
        }

        initFields();
        initViews();
        loadData();
    }

    /**
     * Copies the four extras into fields and always returns true, so onCreate never takes its
     * finish branch. Values come from getIntent, so a recreated activity reads the same original
     * extras again.
     */
    private boolean readIntentExtras(Bundle savedInstanceState) {
        Intent intent = getIntent();
        url = intent.getStringExtra(EXTRA_URL);
        filterMap = (HashMap<String, Object>) intent.getSerializableExtra(EXTRA_FILTER);
        title = intent.getStringExtra(EXTRA_TITLE);
        subTitle = intent.getStringExtra(EXTRA_SUB_TITLE);
        return true;
    }

    private void initFields() {
        activity = this;
        fragmentManager = getSupportFragmentManager();
        inflater = LayoutInflater.from(this);
        refundService = new ParamOrderRemoteSource();

    }

    private void initViews() {
        setContentView(R.layout.activity_simple_refund_list);
        ButterKnife.bind(this);

        //隐藏底部
        if (rlBottomBar != null){
            rlBottomBar.setVisibility(View.GONE);
        }


        // After a configuration change the FragmentManager restores the list fragment into the
        // container, so the existing one is reused instead of adding a second list.
        Fragment fragment = fragmentManager.findFragmentById(R.id.fl_fragment_container);
        if (fragment != null && fragment instanceof DataListFragment) {
            listFragment = (DataListFragment) fragment;
        } else {
            listFragment = DataListFragment.newInstance();
            fragmentManager.beginTransaction().add(R.id.fl_fragment_container, listFragment).commit();

        }
        // Every row uses view_refund_list_item with a RefundListViewHolder. A click casts the row
        // model to Order and opens its return order detail by code.
        listFragment.setAdapter(new DataListAdapter(this)
                                        .setDefaultLayoutId(R.layout.view_refund_list_item)
                                        .setViewHolderFactory(new ItemViewHolderFactory() {
            @Override
            public ItemViewHolder createViewHolder(View itemView, int viewType) {
                RefundListViewHolder holder = new RefundListViewHolder(itemView);
                holder.setItemClickListener(new ItemClickListener() {
                    @Override
                    public void onItemClick(int pos, Object model) {
                        openOrder(pos, (Order) model);
                    }

                    public void openOrder(int pos, Order item) {
                        openOrderDetail(item);
                    }
                });
                return holder;
            }
        }));
        // One header view is shared by every SectionAdapter built below. Inflating with a null
        // parent leaves it without layout params, so full width and wrap-content height are set
        // explicitly.
        final View headerView = inflater.inflate(R.layout.view_order_list_item_group_item, null, false);

        headerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                                                                 RecyclerView.LayoutParams.WRAP_CONTENT));

        // Runs on each loaded list. An empty list returns false at once, without calling super and
        // without touching the current header decoration.
        listFragment.setInterceptor(new DataListInterceptor() {
            @Override
            protected boolean onDataLoaded(List<DataItem> items) {
                final List<Order> orders = toList(items);
                if (CollectionUtils.isEmpty(orders)) {
                    return false;
                }
                // The old decoration is removed first, so only the newest set of date headers
                // stays attached.
                if (groupHeader != null) {
                    listFragment.removeItemDecoration(groupHeader);
                }
                groupHeader = new SectionAdapter(activity, headerView, new SectionAdapter.SectionCallback() {
                    @Override
                    public void buildSections(List<SectionItem> sections) {
                        // A section starts at the first order and wherever an order's creation day
                        // differs from preOrder, which is the first order of the current section.
                        // Example: days A, A, B give sections at indexes 0 and 2, created as
                        // SectionItem(2) and SectionItem(4). When a day is today, the jintian
                        // string is appended to its formatted date. Same-day orders that are not
                        // adjacent each start their own section.
                        Order preOrder = null;
                        for (int i = 0, size = orders.size(); i < size; i++) {
                            final Order item = orders.get(i);
                            if (preOrder == null || !DateUtils2.isSameDay(preOrder.getCreatedOn(), item.getCreatedOn())) {
                                SectionItem section = new SectionItem(i + 2);
                                final long createdOn = item.getCreatedOn();
                                String text = DateUtils2.formatDate(createdOn);
                                if (DateUtils2.isSameDay(DateUtils2.now(), createdOn)) {
                                    text = text + " " + ResourceHelper.getString2(R.string.jintian);
                                }
                                section.putExtra("text", text);
                                sections.add(section);
                                preOrder = item;
                            }
                        }
                    }

                    @Override
                    public void bindSection(View headerView, SectionItem section) {
                        TextView tvText = (TextView) headerView.findViewById(R.id.tv_text);
                        tvText.setText((String) section.getExtra("text"));
                    }
                });
                listFragment.addItemDecoration(groupHeader);
                // Only after the new headers are attached does the list go on to the default
                // handling.
                return super.onDataLoaded(items);
            }

            // Relies on the DataSource below storing each Order as the DataItem raw value; any
            // other raw type would fail this cast.
            private List<Order> toList(List<DataItem> items) {
                return CollectionUtils.convert(items, new CollectionUtils.Converter<DataItem, Order>() {
                    public Order convert(int i, DataItem in) {
                        return (Order) in.getRaw();
                    }
                });
            }
        });

        // Forwards page and pageSize, with url and filterMap, to the remote source. On success,
        // each Order becomes a DataItem keyed by its code and order number, with the Order kept as
        // raw. A failure is passed on to onError with the same code and message.
        dataProvider = new DataListPresenter(new DataSource() {
            @Override
            public void loadPage(int page, int pageSize, final DataCallback<List<DataItem>> callback) {
                refundService.queryByParams(url, filterMap, page, pageSize, new DataCallback<List<Order>>() {
                    @Override
                    public void onSuccess(List<Order> data) {
                        callback.onSuccess(CollectionUtils.convert(data, new CollectionUtils.Converter<Order, DataItem>() {
                            public DataItem convert(int i, Order order) {
                                return new DataItem(order.getCode(), order.getOrderNO(), order);
                            }
                        }));
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        callback.onError(errorCode, message);
                    }
                });
            }
        });
        // Presenter and fragment are linked both ways here, before loadData asks for the first
        // page.
        dataProvider.attachView(listFragment);
        listFragment.setPresenter(dataProvider);
        // An empty title keeps the layout's own text; an empty subtitle hides its view entirely.
        if (!TextUtils.isEmpty(title)) {
            tvTitile.setText(title);
        }
        if (TextUtils.isEmpty(subTitle)) {
            tvSubTitle.setVisibility(View.GONE);
        } else {
            tvSubTitle.setVisibility(View.VISIBLE);
            tvSubTitle.setText(subTitle);
        }
    }

    private void loadData() {
        dataProvider.loadFirstPage();
    }

    /**
     * Opens the return order detail screen for the tapped order's code.
     */
    private void openOrderDetail(Order item) {
        ReturnOrderDetailActivity.start(this, item.getCode());
    }

    /**
     * Bound by ButterKnife to the iv_back icon; it closes the screen.
     */
    @OnClick(R.id.iv_back)
    public void onClick() {
        this.finish();
    }

}
