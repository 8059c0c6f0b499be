/*
 * Shows a paged list of orders fetched from a given URL with a filter map, grouped under date
 * headers. start packs the URL, filter, title and subtitle into extras. onCreate reads them, then
 * creates the helpers, then builds the views, then loads the first page. This order is needed
 * because initViews uses fragmentManager and layoutInflater, the data source reads dataUrl and
 * filter, and loadData needs the presenter built in initViews. Each page request goes from
 * DataListPresenter to the DataSource and then to ParamOrderRemoteSource; the results are wrapped
 * as DataItems. On each load, the fragment's interceptor rebuilds the date section decoration from
 * the loaded rows, and tapping a row opens OrderDetailActivity.
 */
package com.talnodex.purchase_sale_stock.order.page.order_list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.commodity.order.activity.OrderDetailActivity;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.DataListAdapter;
import com.talnodex.common.page.data.custom.list.DataListFragment;
import com.talnodex.common.page.data.custom.list.DataListInterceptor;
import com.talnodex.common.page.data.custom.list.DataListPresenter;
import com.talnodex.common.page.data.custom.list.DataSource;
import com.talnodex.common.page.data.custom.list.ItemViewHolder;
import com.talnodex.common.page.data.custom.list.ItemViewHolderFactory;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.order.data.entity.Order;
import com.talnodex.purchase_sale_stock.order.data.repository.ParamOrderRemoteSource;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DateUtils2;
import com.talnodex.widget.page_status.HLayerFrameLayout;
import com.talnodex.widget.recyclerView.decoration.section.SectionAdapter;
import com.talnodex.widget.recyclerView.decoration.section.SectionItem;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class ReportOrderListActivity extends UserTrackActivity {

    /**
     * Starts the screen for a result under requestId. The filter must actually be a
     * HashMap<String, Object>, because readIntentExtras casts it to that type and any other
     * Serializable would throw ClassCastException.
     */
    public static void start(Activity activity, int requestId, String url,
                             Serializable filter, String title, String subTitle) {
        Intent intent = new Intent(activity, ReportOrderListActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_SUB_TITLE, subTitle);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_FILTER, filter);
        activity.startActivityForResult(intent, requestId);
    }

    /**
     * The prefix keeps these keys apart from extras that other screens put into intents.
     */
    private static final String EXTRA_PREFIX = "ReportOrderListActivity_";
    private static final String EXTRA_URL = EXTRA_PREFIX + "url";
    private static final String EXTRA_FILTER = EXTRA_PREFIX + "filter";
    private static final String EXTRA_TITLE = EXTRA_PREFIX + "title";
    private static final String EXTRA_SUB_TITLE = EXTRA_PREFIX + "sub_title";
    @BindView(R.id.fl_status)
    HLayerFrameLayout flStatus;
    @BindView(R.id.rl_bottom_bar)
    RelativeLayout rlBottomBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_sub_title)
    TextView tvSubTitle;


    private DataListFragment listFragment;
    private FragmentManager fragmentManager;
    private Activity activity;
    private ParamOrderRemoteSource orderDataSource;
    private DataListPresenter dataListPresenter;
    private LayoutInflater layoutInflater;
    private SectionAdapter sectionDecoration;
    private String dataUrl;
    private HashMap<String, Object> filter;
    private String title;
    private String subTitleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the extras cannot be read, the activity finishes before any view or presenter is
        // created.
        if (!readIntentExtras(savedInstanceState)) {
            finish();
        } else {
            initFields();
            initViews();
            loadData();
        }
    }

    /**
     * savedInstanceState is not used; the extras are read again from the intent on every creation.
     * Any missing extra leaves its field null.
     */
    private boolean readIntentExtras(Bundle savedInstanceState) {
        Intent intent = getIntent();
        dataUrl = intent.getStringExtra(EXTRA_URL);
        filter = (HashMap<String, Object>) intent.getSerializableExtra(EXTRA_FILTER);
        title = intent.getStringExtra(EXTRA_TITLE);
        subTitleText = intent.getStringExtra(EXTRA_SUB_TITLE);
        return true;
    }

    private void initFields() {
        // Keeps a reference to this activity so the anonymous classes below can pass it to
        // SectionAdapter.
        activity = this;
        fragmentManager = getSupportFragmentManager();
        layoutInflater = LayoutInflater.from(this);
        orderDataSource = new ParamOrderRemoteSource();
    }

    private void initViews() {
        setContentView(R.layout.activity_simple_order_list);
        ButterKnife.bind(this);

        // The bottom bar of the shared layout is hidden because this screen does not use it; the
        // null check covers a layout without that view.
        if (rlBottomBar != null)
            rlBottomBar.setVisibility(View.GONE);

        // 查找DataListFragment
        Fragment fragment = fragmentManager.findFragmentById(R.id.fl_fragment_container);
        // After recreation the FragmentManager may already hold the list fragment. Reusing it
        // avoids adding a second copy to the container.
        if (fragment == null || !(fragment instanceof DataListFragment)) {
            listFragment = DataListFragment.newInstance();
            fragmentManager.beginTransaction().add(R.id.fl_fragment_container, listFragment)
                    .commit();
        } else {
            listFragment = (DataListFragment) fragment;
        }

        // 初始化DataListAdapter.
        listFragment.setAdapter(new DataListAdapter(this)
                .setDefaultLayoutId(R.layout.view_order_list_item)
                .setViewHolderFactory(new ItemViewHolderFactory() {
                    @Override
                    public ItemViewHolder createViewHolder(View itemView, int viewType) {
                        // Every row, whatever its viewType, gets an OrderListViewHolder whose
                        // click opens the order detail screen.
                        OrderListViewHolder itemViewHolder = new OrderListViewHolder(itemView);
                        itemViewHolder.setOnItemClickListener(new ItemClickListener<Order>() {
                            @Override
                            public void onItemClick(int position, Order order) {
                                handleItemClick(position, order);
                            }

                            private void handleItemClick(int position, Order order) {
                                openOrderDetail(order);
                            }
                        });
                        return itemViewHolder;
                    }
                }));

        // The header view is inflated once with no parent, so its RecyclerView layout params are
        // set here. The same view is passed to each SectionAdapter built below, and bindSection
        // only changes its text.
        View groupItemView = layoutInflater.inflate(R.layout.view_order_list_item_group_item, null, false);
        groupItemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Runs on each data load and rebuilds the date sections from the loaded rows before the
        // default handling.
        listFragment.setInterceptor(new DataListInterceptor() {
            @Override
            protected boolean onDataLoaded(List<DataItem> list) {
                final List<Order> orders = CollectionUtils.transform(list, new CollectionUtils.Converter<DataItem, Order>() {
                    @Override
                    public Order convert(int i, DataItem dataItem) {
                        return extractOrder(i, dataItem);
                    }

                    private Order extractOrder(int i, DataItem dataItem) {
                        return (Order) dataItem.getRaw();
                    }
                });
                // On an empty result it returns false without calling super, and any decoration
                // from an earlier load stays attached.
                if (CollectionUtils.isEmpty(orders)) {
                    return false;
                } else {
                    // 构建SectionAdapter
                    if (sectionDecoration != null) {
                        // The old decoration is removed first so headers from an earlier load are
                        // not drawn twice.
                        listFragment.removeItemDecoration(sectionDecoration);
                    }
                    sectionDecoration = new SectionAdapter(activity, groupItemView,
                            new SectionAdapter.SectionCallback() {
                                @Override
                                public void buildSections(List<SectionItem> sections) {
                                    // prev is only updated when a section starts, so each order is
                                    // compared with the first order of the current section.
                                    // Example: creation days A, A, B give sections at positions 2
                                    // and 4, because each position is the order's index plus 2.
                                    Order prev = null;
                                    Order current;
                                    for (int i = 0, size = orders.size(); i < size; i++) {
                                        current = orders.get(i);
                                        if (prev != null && DateUtils2.isSameDay(prev.getCreatedOn(), current.getCreatedOn())) {
                                            // 与当前分组为同一天的数据, 不需要生成新的分组
                                            continue;
                                        } else {
                                            // 创建一个分组
                                            SectionItem item = new SectionItem(i + 2);
                                            long time = current.getCreatedOn();
                                            String dateText = DateUtils2.formatDate(time);
                                            // A date that falls on today gets the "today" string
                                            // added after it.
                                            if (DateUtils2.isSameDay(DateUtils2.now(), time)) {
                                                // 如果是今天, 特殊处理哦
                                                dateText += " " + ResourceHelper.getString2(R.string.jintian);
                                            }
                                            // Stored under "text" and read back by bindSection
                                            // with the same key.
                                            item.putExtra("text", dateText);
                                            sections.add(item);
                                            prev = current;
                                        }
                                    }
                                }

                                @Override
                                public void bindSection(View sectionView, SectionItem sectionItem) {
                                    String date = (String) sectionItem.getExtra("text");
                                    TextView tvDate = (TextView) sectionView.findViewById(R.id.tv_text);
                                    tvDate.setText(date);
                                }
                            });
                    listFragment.addItemDecoration(sectionDecoration);
                }
                // Hands the list on to the default interceptor behaviour and returns its result.
                return super.onDataLoaded(list);
            }
        });

        // 绑定DataListPresenter.
        dataListPresenter = new DataListPresenter(new DataSource() {
            // Passes the page index and size straight through to the remote query together with
            // the filter.
            @Override
            public void loadPage(int index, int pageSize, final DataCallback<List<DataItem>> callback) {
                // The URL is read each time a page is requested.
                final String url = dataUrl;
                orderDataSource.queryByParams(url, filter, index, pageSize, new DataCallback<List<Order>>() {
                    @Override
                    public void onSuccess(List<Order> orders) {
                        List<DataItem> result = CollectionUtils.transform(orders, new CollectionUtils.Converter<Order, DataItem>() {
                            @Override
                            public DataItem convert(int i, Order order) {
                                return wrapOrder(i, order);
                            }

                            private DataItem wrapOrder(int i, Order order) {
                                // Each order has showTime set to true, then is wrapped with its
                                // code, its order number and the order itself as the raw object.
                                order.setShowTime(true);
                                return new DataItem(order.getCode(), order.getOrderNO(), order);
                            }
                        });
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        // Failures are passed on unchanged with their code and message.
                        callback.onFailure(errCode, errMsg);
                    }
                });
            }
        });
        // 设置DataListPresenter.
        dataListPresenter.attachView(listFragment);
        // The presenter and the fragment are linked both ways; this must happen before loadData
        // asks for the first page.
        listFragment.setPresenter(dataListPresenter);

        // An empty title keeps whatever text the layout already has, while an empty subtitle hides
        // that view completely.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (TextUtils.isEmpty(subTitleText)) {
            tvSubTitle.setVisibility(View.GONE);
        } else {
            tvSubTitle.setVisibility(View.VISIBLE);
            tvSubTitle.setText(subTitleText);
        }
    }

    private void loadData() {
        // Asks the presenter for the first page, which comes back through the DataSource and the
        // interceptor above.
        dataListPresenter.loadFirstPage();
    }

    private void openOrderDetail(Order order) {
        // Opens the detail screen for the order's code, passing 0 as the third argument.
        OrderDetailActivity.start(this, order.getCode(), 0);
    }


    /**
     * The back arrow closes the screen without setting a result.
     */
    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }
}
