/*
 * Shows a paged, sectioned list of commodities to pick into a cart, and sends quantity changes to
 * the remote cart. initData reads the cart type, the promotion flag and the group promotion id
 * from the arguments, then builds the cart calculator and the remote sources. initViews creates or
 * reuses the child DataListFragment. setupPager builds the pager, whose loadPage first refreshes
 * the cart and then fetches recent and regular commodities tagged by itemType. After each load an
 * interceptor switches the status layout and rebuilds the section headers, while cart edits from
 * item holders are merged by a main-looper handler and saved on a background executor.
 */
package com.talnodex.purchase_sale_stock.order.page.cart.select_goods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.DataListAdapter;
import com.talnodex.common.page.data.custom.list.DataListFragment;
import com.talnodex.common.page.data.custom.list.DataListInterceptor;
import com.talnodex.common.page.data.custom.list.DataListPresenter;
import com.talnodex.common.page.data.custom.list.DataSource;
import com.talnodex.common.page.data.custom.list.ItemViewHolder;
import com.talnodex.common.page.data.custom.list.ItemViewHolderFactory;
import com.talnodex.im.view.impl.BaseFragment;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.goods.page.list.CommodityItemHolder;
import com.talnodex.purchase_sale_stock.goods.page.list.GoodsMatcher;
import com.talnodex.purchase_sale_stock.order.cart.calculate.CartCalculator;
import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartEvent;
import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartItemUpdateParam;
import com.talnodex.purchase_sale_stock.order.cart.remote.CartRemoteRepository;
import com.talnodex.purchase_sale_stock.order.page.cart.request.CartRequest;
import com.talnodex.purchase_sale_stock.order.page.cart.select_goods.entity.GoodsFilter;
import com.talnodex.purchase_sale_stock.order.page.cart.select_goods.data.CommodityRemoteSource;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ThreadUtils;
import com.talnodex.widget.page_status.HLayerFrameLayout;
import com.talnodex.widget.recyclerView.decoration.section.SectionAdapter;
import com.talnodex.widget.recyclerView.decoration.section.SectionItem;

import cn.talnodex.commodity.model.Commodity;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SelectCommodityFragment extends BaseFragment implements CommodityItemHolder.CartActionListener, GoodsMatcher {
    /**
     * Current goods filter. setFilter replaces it and reloads, and searchKeyword changes its
     * search key in place. loadPage, buildSections and matches all read it.
     */
    GoodsFilter filter = new GoodsFilter();
    private CartRemoteRepository cartUpdater;
    private CommodityRemoteSource goodsDataSource;
    private DataListPresenter listPager;
    private FragmentManager childFragments;
    private DataListFragment dataListFragment;
    private CartRequest cartType;
    private DataListAdapter itemListAdapter;
    private CartCalculator cartCalculator;
    private boolean showPromotion = true;
    private boolean isGroupPromotion = false;
    private SectionAdapter sectionAdapter;
    /**
     * Handler on the main looper that holds the fragment only weakly. It delays and merges cart
     * updates.
     */
    private Handler handler = new FragmentHandler(Looper.getMainLooper(), this);
    private HLayerFrameLayout statusLayout;
    private LayoutInflater inflater;
    /**
     * Page size sent to the pager. initData sets it to 100 for a group promotion and 10 otherwise,
     * so setupPager must run after initData.
     */
    private int pageSize = 10;
    /**
     * Stays -1 when no group promotion id was given. Only a value above zero makes
     * isGroupPromotion true.
     */
    private long promotionId = -1;

    @Override
    public int getLayoutId() {
        return R.layout.select_commodity_fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        inflater = LayoutInflater.from(getContext());
        // getArguments() is used without a null check, so the fragment must be created with
        // arguments, as newInstance does. Without a cartType argument, a default
        // CartRequest("100", true) is used.
        if (getArguments().containsKey("cartType")) {
            cartType = (CartRequest) getArguments().getSerializable("cartType");
        } else {
            cartType = new CartRequest("100", true);
        }
        if (getArguments().containsKey("showPromotion")) {
            showPromotion = getArguments().getBoolean("showPromotion");
        }
        if (getArguments().containsKey("intent_group_promotion_id")) {
            // Example: an id of 0 or -1 leaves isGroupPromotion false and the page size at 10. An
            // id of 57 gives a page size of 100.
            promotionId = getArguments().getLong("intent_group_promotion_id", -1);
            isGroupPromotion = promotionId > 0;
        }
        pageSize = isGroupPromotion ? 100 : 10;
        // The commodity source, the cart repository and every item holder share this calculator,
        // so they all see the same cart state.
        cartCalculator = CartCalculator.getInstance(cartType);
        childFragments = getChildFragmentManager();
        goodsDataSource = new CommodityRemoteSource(cartCalculator);
        cartUpdater = new CartRemoteRepository(cartCalculator);
    }

    /**
     * Always writes all three arguments, so initData's containsKey checks all pass for fragments
     * built here. A promotionId of zero or less means no group promotion.
     */
    public static SelectCommodityFragment newInstance(CartRequest cartType, boolean showPromotion, long promotionId) {
        SelectCommodityFragment fragment = new SelectCommodityFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("cartType", cartType);
        bundle.putBoolean("showPromotion", showPromotion);
        bundle.putLong("intent_group_promotion_id", promotionId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews(View root) {
        setupDataList();
        statusLayout = (HLayerFrameLayout) root.findViewById(R.id.fl_status);
    }

    /**
     * Replaces the filter object and restarts loading at page 1. listPager must already exist, so
     * this is only usable after setupPager.
     */
    public void setFilter(GoodsFilter filter) {
        this.filter = filter;
        listPager.loadFirstPage();
    }

    /**
     * Unlike setFilter, this changes the current filter in place and only rebinds the rows already
     * loaded; it sends no new request.
     */
    public void searchKeyword(String keyword) {
        filter.setSearchKey(keyword);
        itemListAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean isPullRefreshEnabled() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one onSpecSelected passes to SelectSpecificationsActivity.launch.
        // On RESULT_OK the rows are rebound to show the changed cart.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    itemListAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    protected void setupPager() {
        // Pages start at 1. Each call first reloads the cart for buy and refund carts that are not
        // rebuy, so item holders see current quantities.
        listPager = new DataListPresenter(1, pageSize, new DataSource() {
            @Override
            public void loadPage(int page, int itemCount, final DataCallback<List<DataItem>> callback) {
                if (!cartType.isReBuy()) {
                    if (cartType.isBuy() || cartType.isRefund()) {
                        cartUpdater.loadCart();
                    }
                }
                List<DataItem> data = new ArrayList<>();
                try {
                    // Recently bought goods are prepended only on page 1, only with no filter, and
                    // only for buy or order carts. They carry itemType 1 and regular page items
                    // carry 2; buildSections uses these tags to size the sections.
                    if (!filter.hasFilter() && page == 1 && (cartType.isBuy() || cartType.isOrder())) {
                        List<Commodity> recentCommodities = goodsDataSource.fetchRecentCommodities();
                        data.addAll(CollectionUtils.convertAll(recentCommodities, new CollectionUtils.Converter<Commodity, DataItem>() {
                            @Override
                            public DataItem convert(int i, Commodity commodity) {
                                DataItem dataItem = new DataItem(null, null);
                                dataItem.setRaw(commodity);
                                dataItem.putExtra("itemType", 1);
                                return dataItem;
                            }
                        }));
                    }
                    List<Commodity> commodities = goodsDataSource.loadCommodityPage(filter, page, itemCount);
                    data.addAll(CollectionUtils.convertAll(commodities, new CollectionUtils.Converter<Commodity, DataItem>() {
                        @Override
                        public DataItem convert(int i, Commodity commodity) {
                            DataItem dataItem = new DataItem(null, null);
                            dataItem.setRaw(commodity);
                            dataItem.putExtra("itemType", 2);
                            return dataItem;
                        }
                    }));
                    callback.onSuccess(data);
                } catch (IOException e) {
                    callback.onError(-1, e.toString());
                    return;
                }

                // An empty first page switches to the empty layer and sets its text. The change is
                // posted to the main looper because Android views may only be changed on the main
                // thread.
                if (page == 1 && data.size() == 0) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            showEmptyState(true);
                        }
                    });
                }
            }
        });
        // The pager and the list fragment are linked both ways before the first page is requested.
        listPager.attachView(dataListFragment);
        dataListFragment.setPresenter(listPager);
        listPager.loadFirstPage();
    }

    private void setupDataList() {
        // Reuses a DataListFragment the child fragment manager already holds in the container, as
        // after recreation. A new one is added only when none is found.
        Fragment fragment = childFragments.findFragmentById(R.id.fl_list_container_in_select_commodity);
        if (fragment != null && (fragment instanceof DataListFragment)) {
            dataListFragment = (DataListFragment) fragment;
        } else {
            dataListFragment = DataListFragment.newInstance();
            childFragments.beginTransaction().add(R.id.fl_list_container_in_select_commodity, dataListFragment).commit();
        }
        // Runs the add at once, so the list fragment is attached before the interceptor and
        // adapter are set on it.
        childFragments.executePendingTransactions();

        // One header view is inflated here, and the section decoration reuses it for every
        // section.
        final View groupView = inflater.inflate(R.layout.view_commodity_list_item_group_item, null, false);
        groupView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dataListFragment.setInterceptor(new DataListInterceptor() {
            @Override
            protected boolean onDataLoaded(final List<DataItem> data) {
                // The status layout uses three layers in this class: 0 shows the list, 1 the empty
                // state and 2 the load error.
                statusLayout.setLayer(0);

                // The old decoration is removed before a new one is added, so headers from an
                // earlier load are not drawn twice.
                if (sectionAdapter != null) {
                    dataListFragment.removeItemDecoration(sectionAdapter);
                }

                sectionAdapter = new SectionAdapter(getContext(), groupView,
                        new SectionAdapter.SectionCallback() {
                            @Override
                            public void buildSections(List<SectionItem> sections) {
                                // Sections are built only when there is no filter, so a filtered
                                // list has no headers. Example: with 3 recent and 10 regular
                                // items, the recent header sits at position 2 and the all-goods
                                // header at position 5. With no recent items, the single header
                                // sits at 2.
                                if (!filter.hasFilter()) {
                                    int recentCommodityCount = 0;
                                    int commodityCount = 0;
                                    for (int i = 0; i < data.size(); i++) {
                                        if (data.get(i).getExtra("itemType").equals(1)) {
                                            recentCommodityCount++;
                                        } else {
                                            commodityCount++;
                                        }
                                    }
                                    int position = 2;
                                    if (recentCommodityCount > 0) {
                                        SectionItem recentGroup = new SectionItem(position);
                                        recentGroup.putExtra("text", "最近购买");
                                        sections.add(recentGroup);
                                        position += recentCommodityCount;
                                    }
                                    if (commodityCount > 0) {
                                        SectionItem group = new SectionItem(position);
                                        group.putExtra("text", "全部商品");
                                        sections.add(group);
                                        position += commodityCount;
                                    }
                                }
                            }

                            @Override
                            public void bindSection(View groupView, SectionItem item) {
                                TextView textView = (TextView) groupView.findViewById(R.id.tv_text);
                                textView.setText((String) item.getExtra("text"));
                            }
                        });
                sectionAdapter.setHeaderVisible(false);

                dataListFragment.addItemDecoration(sectionAdapter);
                return super.onDataLoaded(data);
            }

            @Override
            protected boolean onEmpty() {
                statusLayout.setLayer(1);
                return super.onEmpty();
            }

            @Override
            protected boolean onLoadError(int code, String message) {
                statusLayout.setLayer(2);
                return super.onLoadError(code, message);
            }
        });

        // Every row uses commodity_list_item. The fragment passes itself in two argument
        // positions, since it implements both CommodityItemHolder.CartActionListener and
        // GoodsMatcher. It also passes the shared cart calculator and showPromotion.
        itemListAdapter = new DataListAdapter(getActivity())
                .setDefaultLayoutId(R.layout.commodity_list_item)
                .setViewHolderFactory(new ItemViewHolderFactory() {
                    @Override
                    public ItemViewHolder createViewHolder(View itemView, int layoutId) {
                        return new CommodityItemHolder(getActivity(), itemView, SelectCommodityFragment.this, cartCalculator, showPromotion, SelectCommodityFragment.this);
                    }
                });
        dataListFragment.setAdapter(itemListAdapter);
    }

    @Override
    public void onSpecSelected(Commodity commodity) {
        // Opens spec selection with request code 1, which onActivityResult handles.
        SelectSpecificationsActivity.launch(this, 1, commodity.getId(), cartType, showPromotion, promotionId);
    }

    @Override
    public void onCartItemsUpdated(List<CartItemUpdateParam> params) {
        // Removing any pending message before posting merges bursts of updates. Example: updates
        // at 0, 200 and 400 ms send only the last list, at 900 ms. Each list replaces the previous
        // one rather than adding to it.
        handler.removeMessages(MSG_CART_ITEM);
        Message message = handler.obtainMessage(MSG_CART_ITEM);
        message.obj = params;
        handler.sendMessageDelayed(message, 500);
    }

    private static final int MSG_CART_ITEM = 0x1111;

    /**
     * Rebinds the rows without reloading any data.
     */
    public void refreshList() {
        itemListAdapter.notifyDataSetChanged();
    }

    /**
     * Only true is passed within this class; false returns to the list layer.
     */
    private void showEmptyState(boolean isEmpty) {
        if (isEmpty) {
            statusLayout.setLayer(1);
            ((TextView) statusLayout.findViewById(R.id.tv_empty_text)).setText("暂无商品");
        } else {
            statusLayout.setLayer(0);
        }
    }

    static class FragmentHandler extends Handler {
        WeakReference<SelectCommodityFragment> fragmentRef;

        public FragmentHandler(Looper looper, SelectCommodityFragment activity) {
            super(looper);
            fragmentRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The fragment is held weakly, so a message that arrives after the fragment has been
            // collected is dropped.
            final SelectCommodityFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case MSG_CART_ITEM: {
                    final List<CartItemUpdateParam> cartItems = (List<CartItemUpdateParam>) msg.obj;
                    // A message that arrives after the fragment stops being active is still saved,
                    // only without showing the loading view.
                    if (fragment.isActive()) {
                        fragment.showLoading3();
                    }
                    // The save runs on the cached executor, off the main thread. Both callbacks
                    // hop back to the main thread and look the fragment up again, because it may
                    // be gone by then.
                    ThreadPools.getCachedExecutor().submit(new Runnable() {
                        @Override
                        public void run() {
                            fragment.cartUpdater.saveModelList(cartItems, true, new DataCallback<Object>() {
                                @Override
                                public void onSuccess(Object o) {
                                    ThreadUtils.runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            SelectCommodityFragment fragment = fragmentRef.get();
                                            if (fragment != null) {
                                                fragment.hideLoading3();
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(int errCode, final String errMsg) {
                                    ThreadUtils.runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            SelectCommodityFragment fragment = fragmentRef.get();
                                            if (fragment != null) {
                                                fragment.hideLoading3();
                                                // An empty errMsg falls back to a string resource. A
                                                // CartEvent built with code 2 and this fragment's
                                                // cart type is then posted on the EventBus.
                                                fragment.showToast3(TextUtils.isEmpty(errMsg) ? ResourceHelper.getString2(R.string.caozuoshibai) : errMsg);
                                                EventBus.getDefault().post(new CartEvent(2, fragment.cartType));
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    });

                }
                break;
            }
        }
    }

    /**
     * Returns true when a search key is set and neither the name nor the model's code or barcode contains it.
     */
    @Override
    public boolean matches(Commodity commodity) {
        // Example: with the search key "A1", a commodity named "Pen" whose model code is "XA12"
        // returns false. With no model, or when neither code nor barcode contains "A1", it returns
        // true. An empty key always returns false.
        boolean excluded = false;
        String searchKey = filter.getSearchKey();
        if (!TextUtils.isEmpty(searchKey)) {
            // 用包含匹配法
            String name = commodity.getName();
            if (TextUtils.isEmpty(name) || !name.contains(searchKey)) {
                if (commodity.getModel() != null) {
                    String code = commodity.getModel().getCode();
                    if (!TextUtils.isEmpty(code) && code.contains(searchKey)) {
                        return excluded;
                    }
                    String barcode = commodity.getModel().getBarcode();
                    if (!TextUtils.isEmpty(barcode) && barcode.contains(searchKey)) {
                        return excluded;
                    }
                }
                excluded = true;
            }
        }
        return excluded;
    }
}
