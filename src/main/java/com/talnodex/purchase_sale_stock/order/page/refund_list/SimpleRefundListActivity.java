/*
 * Shows a paged, date-grouped list of refund orders matching a RefundFilter. When opened with from
 * equal to 1, it uses option rows and may show a bottom bar that starts creating a refund. start
 * packs the filter, title, subtitle and from into the intent. onCreate reads them, registers with
 * EventBus, then builds fields and views; each page request goes through
 * OrderDataRouter.queryRefunds. The first page loads in onResume, the list reloads on every resume
 * and on an ORDER_DETAIL_REFRESH event, and the bottom bar leads through customer selection to
 * commodity selection.
 */
package com.talnodex.purchase_sale_stock.order.page.refund_list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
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
import com.talnodex.authority.AuthorityManager;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.commodity.order.activity.ReturnOrderDetailActivity;
import com.talnodex.commodity.order.callback.OrderRefreshEvent;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.DataListFragment;
import com.talnodex.common.page.data.custom.list.DataListAdapter;
import com.talnodex.common.page.data.custom.list.DataListInterceptor;
import com.talnodex.common.page.data.custom.list.DataListPresenter;
import com.talnodex.common.page.data.custom.list.DataSource;
import com.talnodex.common.page.data.custom.list.ItemViewHolder;
import com.talnodex.common.page.data.custom.list.ItemViewHolderFactory;
import com.talnodex.customer.contact.selectcustomer.SelectCustomerActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.order.data.repository.OrderDataRouter;
import com.talnodex.purchase_sale_stock.order.data.entity.Order;
import com.talnodex.purchase_sale_stock.order.data.entity.RefundFilter;
import com.talnodex.purchase_sale_stock.order.page.cart.request.CartRequest;
import com.talnodex.purchase_sale_stock.order.page.cart.select_goods.SelectCommodityActivity;
import com.talnodex.purchase_sale_stock.order.page.order_list.OrderListOptionViewHolder;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.page_status.HLayerFrameLayout;
import com.talnodex.widget.recyclerView.decoration.section.SectionAdapter;
import com.talnodex.widget.recyclerView.decoration.section.SectionItem;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SimpleRefundListActivity extends UserTrackActivity {
    /**
     * Keys shared by start and readIntentExtras.
     */
    private static final String EXTRA_FILTER = "filter";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_FROM = "from";
    private static final String EXTRA_SUB_TITLE = "sub_title";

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
    private SectionAdapter groupHeader;

    private DataListPresenter dataProvider;

    /**
     * Never null after readIntentExtras; a missing extra becomes a new RefundFilter.
     */
    private RefundFilter filter;
    private String title;
    private String subTitle;
    private OrderDataRouter refundService;
    /**
     * Launch origin, read with default 0. The value 1 selects the option row layout and holder and
     * allows the bottom bar; any other value gives the plain refund rows.
     */
    private int from;

    /**
     * Casting to Parcelable selects the Parcelable putExtra overload, which matches
     * getParcelableExtra in readIntentExtras.
     */
    public static void start(Activity activity, int requestCode, RefundFilter filter, String title, String subTitle, int from) {
        Intent intent = new Intent(activity, SimpleRefundListActivity.class);

        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_SUB_TITLE, subTitle);
        intent.putExtra(EXTRA_FILTER, (Parcelable) filter);
        intent.putExtra(EXTRA_FROM, from);

        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!readIntentExtras(savedInstanceState)) {
            finish();
            return;
        }
        // Registered here and unregistered in onDestroy, so onEventMainThread receives events only
        // while the activity exists.
        EventBus.getDefault().register(this);
        initFields();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Always returns true. Values come from getIntent, so a recreated activity reads the original
     * extras again.
     */
    private boolean readIntentExtras(Bundle savedInstanceState) {
        Intent intent = getIntent();
        filter = intent.getParcelableExtra(EXTRA_FILTER);
        if (filter == null) {
            filter = new RefundFilter();
        }
        title = intent.getStringExtra(EXTRA_TITLE);
        subTitle = intent.getStringExtra(EXTRA_SUB_TITLE);
        // from must be set before initViews, because getItemLayout and createViewHolder both
        // branch on it.
        from = intent.getIntExtra(EXTRA_FROM, 0);
        return true;
    }

    private void initFields() {
        activity = this;
        fragmentManager = getSupportFragmentManager();
        inflater = LayoutInflater.from(this);
        refundService = OrderDataRouter.createDefault();

    }

    private void initViews() {
        setContentView(R.layout.activity_simple_refund_list);
        ButterKnife.bind(this);

        // Reuses the list fragment that the FragmentManager restores after recreation, rather than
        // adding a second one.
        Fragment fragment = fragmentManager.findFragmentById(R.id.fl_fragment_container);
        if (fragment != null && fragment instanceof DataListFragment) {
            listFragment = (DataListFragment) fragment;
        } else {
            listFragment = DataListFragment.newInstance();
            fragmentManager.beginTransaction().add(R.id.fl_fragment_container, listFragment).commit();

        }
        // getItemLayout and createViewHolder branch on the same from test, so the row layout and
        // holder type match. Changing one without the other would pair a holder with the wrong
        // layout.
        listFragment.setAdapter(new DataListAdapter(this)
                                        .setDefaultLayoutId(getItemLayout())
                                        .setViewHolderFactory(new ItemViewHolderFactory() {
            @Override
            public ItemViewHolder createViewHolder(View itemView, int viewType) {
                return SimpleRefundListActivity.this.createViewHolder(itemView);
            }
        }));
        // Shared header view for every SectionAdapter. A null-parent inflate gives it no layout
        // params, so they are set here.
        final View headerView = inflater.inflate(R.layout.view_order_list_item_group_item, null, false);

        headerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                                                                 RecyclerView.LayoutParams.WRAP_CONTENT));

        // An empty page returns false without calling super and leaves the existing headers.
        // Otherwise, the old decoration is swapped for one built from this page.
        listFragment.setInterceptor(new DataListInterceptor() {
            @Override
            protected boolean onDataLoaded(List<DataItem> items) {
                final List<Order> orders = toList(items);
                if (CollectionUtils.isEmpty(orders)) {
                    return false;
                }
                if (groupHeader != null) {
                    listFragment.removeItemDecoration(groupHeader);
                }
                groupHeader = new SectionAdapter(activity, headerView, new SectionAdapter.SectionCallback() {
                    @Override
                    public void buildSections(List<SectionItem> sections) {
                        // A new section opens when the day differs from the current section's
                        // first order. Example: days A, B, B, C give sections at indexes 0, 1 and
                        // 3, created as SectionItem(2), SectionItem(3) and SectionItem(5). A date
                        // that is today gets the jintian string appended.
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
                return super.onDataLoaded(items);
            }

            // Works only because the DataSource stores each Order as the DataItem raw value.
            private List<Order> toList(List<DataItem> items) {
                return CollectionUtils.convert(items, new CollectionUtils.Converter<DataItem, Order>() {
                    public Order convert(int i, DataItem in) {
                        return (Order) in.getRaw();
                    }
                });
            }
        });

        // Passes the filter with page and pageSize to queryRefunds. Each Order is wrapped as a
        // DataItem keyed by code and order number, with the Order as raw; failures go to onError
        // unchanged.
        dataProvider = new DataListPresenter(new DataSource() {
            @Override
            public void loadPage(int page, int pageSize, final DataCallback<List<DataItem>> callback) {
                refundService.queryRefunds(filter, page, pageSize, new DataCallback<List<Order>>() {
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
        // Linked here but not loaded yet; the first loadFirstPage call comes from onResume.
        dataProvider.attachView(listFragment);
        listFragment.setPresenter(dataProvider);
        if (!TextUtils.isEmpty(title)) {
            tvTitile.setText(title);
        }
        // An empty subtitle hides its view; otherwise it is shown with the text.
        if (TextUtils.isEmpty(subTitle)) {
            tvSubTitle.setVisibility(View.GONE);
        } else {
            tvSubTitle.setVisibility(View.VISIBLE);
            tvSubTitle.setText(subTitle);
        }

        // The bottom bar shows only when REFUND_CREATE is allowed on F_PSI_ORDER and from is 1.
        // Otherwise it is gone, and its click listener cannot fire.
        boolean canCreate = AuthorityManager.getInstance().isActionAllowed("F_PSI_ORDER", "REFUND_CREATE");

        rlBottomBar.setVisibility(canCreate && from == 1 ? View.VISIBLE : View.GONE);
        rlBottomBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1000 is the one onActivityResult acts on.
                SelectCustomerActivity.start(SimpleRefundListActivity.this,
                        1000,
                        1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1000 is handled. A successful result with data reads the customer code from
        // the "code" extra and opens commodity selection with request 1004 and a CartRequest for
        // that customer. Cancelled results and every other code, including 1004, do nothing here.
        switch (requestCode) {
            case 1000:
                if (resultCode == RESULT_OK && data != null) {
                    String customerCode = data.getStringExtra("code");
                    SelectCommodityActivity.launch(
                            this,
                            1004,
                            new CartRequest(customerCode, false)
                    );
                }
                break;
            default:
        }

    }

    @NonNull
    private ItemViewHolder createViewHolder(View itemView) {
        ItemViewHolder holder;
        if (from == 1) {
            OrderListOptionViewHolder orderListOptionViewHolder = new OrderListOptionViewHolder(itemView);
            orderListOptionViewHolder.setActivity(this);
            holder = orderListOptionViewHolder;
            orderListOptionViewHolder.setOnItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(int pos, Object model) {
                    openOrder(pos, (Order) model);
                }

                public void openOrder(int pos, Order item) {
                    openOrderDetail(item);
                }
            });
        } else {
            RefundListViewHolder refundListViewHolder = new RefundListViewHolder(itemView);
            holder = refundListViewHolder;
            refundListViewHolder.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(int pos, Object model) {
                    openOrder(pos, (Order) model);
                }

                public void openOrder(int pos, Order item) {
                    openOrderDetail(item);
                }
            });
        }
        return holder;
    }

    /**
     * Must agree with the holder choice in createViewHolder, which tests the same from value.
     */
    private int getItemLayout() {
        return (from == 1
                ? R.layout.view_order_list_item_option
                : R.layout.view_refund_list_item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate loads nothing, so this is the first load. It also reloads each time the screen
        // comes back to the front, for example after a detail screen closes.
        refreshData();
    }

    private void refreshData() {
        dataProvider.loadFirstPage();
    }

    /**
     * Opens the return order detail for the tapped order's code.
     */
    private void openOrderDetail(Order item) {
        ReturnOrderDetailActivity.start(this, item.getCode());
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        this.finish();
    }

    /**
     * EventBus calls this on the main thread. A null event, or one arriving before dataProvider is
     * built, is ignored; only ORDER_DETAIL_REFRESH reloads from the first page.
     */
    public void onEventMainThread(OrderRefreshEvent event) {
		if(event == null){
    		return;
    	}
    	if(dataProvider == null){
		    return;
	    }
	    switch (event){
		    case ORDER_DETAIL_REFRESH:
			    dataProvider.loadFirstPage();
			    break;
		    default:
		    	break;
	    }
		
	}
}
