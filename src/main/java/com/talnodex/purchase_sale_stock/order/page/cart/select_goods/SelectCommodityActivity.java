/*
 * Lets the user browse goods and add them to a cart, with the cart given by a CartRequest passed
 * in the launch intent. initData reads the intent extras, picks the CartCalculator for that cart
 * and registers for EventBus. initLayout needs that data; it builds the filter header, the brand
 * window, the category drawer and the goods list fragment. Category, brand, promotion, tag and
 * promotion-id choices all go into one shared GoodsFilter (goodsQuery), which refreshGoodsList
 * hands to the list fragment after each change. Cart events from EventBus refresh the list and the
 * badge, or close the page, and the result code tells the caller whether the cart was confirmed.
 */
package com.talnodex.purchase_sale_stock.order.page.cart.select_goods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.commodity.entity.CommodityBrand;
import com.talnodex.commodity.entity.CommodityTag;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.menu.tree.DataTreeFragment;
import com.talnodex.common.page.data.menu.tree.DataTreePresenter;
import com.talnodex.common.page.data.menu.tree.ItemSelectListener;
import com.talnodex.common.page.data.menu.tree.ItemTitleFormatter;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.messages.EventBusObject;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.cache.PurchaseSaleCache;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsCategory;
import com.talnodex.purchase_sale_stock.order.cart.calculate.CartCalculator;
import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartEvent;
import com.talnodex.purchase_sale_stock.order.display.CartValidator;
import com.talnodex.purchase_sale_stock.order.page.cart.purchase.CartPurchaseActivity;
import com.talnodex.purchase_sale_stock.order.page.cart.request.CartRequest;
import com.talnodex.purchase_sale_stock.order.page.cart.select_goods.data.CommodityRemoteSource;
import com.talnodex.purchase_sale_stock.order.page.cart.select_goods.entity.GoodsFilter;
import com.talnodex.purchase_sale_stock.order.page.cart.select_goods.inner.widget.FilterMenuView;
import com.talnodex.purchase_sale_stock.order.page.view.PromotionConditionAndReachVIew;
import com.talnodex.purchase_sale_stock.scan.code_scan.single_unit.GoodsCodeScan4OrderActivity;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.StringUtils;
import com.talnodex.widget.menu_window.MenuState;
import com.talnodex.widget.menu_window.MenuStateListener;
import com.talnodex.widget.menu_window.menu_list.MenuListWindow;
import com.talnodex.widget.menu_window.menu_list.OnMenuClickListener;
import com.talnodex.widget.menu_window.menu_select.MenuSelectWindow;
import com.talnodex.widget.menu_window.menu_select.OnConfirmListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * Which buttons finish the page with a result, and which open the cart screen, depends on whether
 * the CartRequest is an order, a complete order or neither.
 */
public class SelectCommodityActivity extends BaseActivity {

    /**
     * Shared per-cart calculator from CartCalculator.getInstance; it supplies the badge count,
     * cart validation and promotion lookup.
     */
    private CartCalculator cartCalculator;
    private FragmentManager fragmentManager;

    @BindView(R.id.fl_category_list)
    View categoryContainerView;

    @BindView(R.id.filter_menu_container)
    FilterMenuView filterMenuView;

    @BindView(R.id.menu_list_window)
    MenuListWindow mlwListFilter;

    @BindView(R.id.msw_brand_list)
    MenuSelectWindow mswBrand;

    @BindView(R.id.scan_filter_container)
    View scanAndFilterContainerView;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.left_container)
    View leftContainer;

    @BindView(R.id.back_text)
    View backText;

    @BindView(R.id.right_image)
    ImageView rightImage;

    @BindView(R.id.right_text)
    TextView rightText;

    @BindView(R.id.right_red_point)
    TextView rightRedPoint;

    @BindView(R.id.scan_icon)
    View scanIconView;

    @BindView(R.id.et_search)
    View searchView;

    @BindView(R.id.et_search_group_container)
    RelativeLayout searchGroupContainer;

    @BindView(R.id.et_search_group)
    EditText searchView2;

    @BindView(R.id.sm_menu)
    DrawerLayout smMenu;

    /**
     * Read from the intent in initData and needed by nearly every later method, so initLayout and
     * the click handlers assume it is non-null.
     */
    private CartRequest cartType;
    private String titleText;

    /**
     * 是否显示条码
     */
    private boolean showScan = true;

    /**
     * 是否显示搜索
     */
    private boolean showSearch = true;

    /**
     * One filter object shared by every filter control; each control changes its own field and
     * then calls refreshGoodsList, so filters combine rather than replace each other.
     */
    private GoodsFilter goodsQuery = new GoodsFilter();
    /**
     * The header item whose dropdown or brand window is open, or null; clicking the same header
     * again closes it instead of reopening.
     */
    private FilterMenuView.FilterItem selectedFilter;
    private SelectCommodityFragment listFragment;
    /**
     * 商品列表的远程源
     */
    private CommodityRemoteSource goodsAdapter;
    private boolean showPromotion = true;
    /**
     * A value above 0 turns on promotion mode in initData; the default -1 and any value at or
     * below 0 mean a normal selection.
     */
    private long groupPromotionId = -1;
    private boolean promotionMode;

    @BindView(R.id.promotion_details)
    PromotionConditionAndReachVIew promotion_details;


    public static void launch(Fragment fragment, int requestCode, CartRequest cartType) {
        // Short form with no promotion id (-1) and the promotion filter shown; initData still
        // hides it for non-buy carts.
        launch(fragment, requestCode, cartType, -1, true);
    }

    public static void launch(Activity activity, int requestCode, String title, CartRequest cartType) {
        launch(activity, requestCode, title, cartType, -1, true);
    }

    public static void launch(Activity activity, int requestCode, CartRequest cartType) {
        launch(activity, requestCode, cartType, -1, true);
    }

    public static void launch(Activity activity, int requestCode, CartRequest cartType, long groupPromotionId) {
        // With a group promotion id, the promotion status filter is hidden, as the inline comment
        // says.
        launch(activity, requestCode, cartType, groupPromotionId, false /*促销模式下不显示买赠内容*/);
    }

    public static void launch(Activity activity, int requestCode, CartRequest cartType, long groupPromotionId, boolean showPromotion) {
        launch(activity, requestCode, null, cartType, groupPromotionId, showPromotion);
    }

    public static void launch(Activity activity, int requestCode, String title, CartRequest cartType, long groupPromotionId, boolean showPromotion) {
        Intent intent = new Intent(activity, SelectCommodityActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("cartType", cartType);
        intent.putExtra("groupPromotionId", groupPromotionId);
        intent.putExtra("showPromotion", showPromotion);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Unlike the Activity variant, this puts no title extra, so the page falls back to the default
     * or promotion title.
     */
    public static void launch(Fragment fragment, int requestCode, CartRequest cartType, long groupPromotionId, boolean showPromotion) {
        Intent intent = new Intent(fragment.getContext(), SelectCommodityActivity.class);
        intent.putExtra("cartType", cartType);
        intent.putExtra("groupPromotionId", groupPromotionId);
        intent.putExtra("showPromotion", showPromotion);
        fragment.startActivityForResult(intent, requestCode);
    }


    /**
     * Builds the header items in the order category, brand, promotion status (only when
     * showPromotion), tag. The indexes -1, -2, 2 and 3 are what the click handler and
     * applyFilterValue switch on, so they must stay in step with those methods.
     */
    public List<FilterMenuView.FilterItem> buildFilterItems() {
        List<FilterMenuView.FilterItem> filterItems = new ArrayList<>();
        filterItems.add(FilterMenuView.FilterItem.createWithResId(-1, R.string.fenlei));

        //品牌筛选
        filterItems.add(FilterMenuView.FilterItem.createWithResId(-2, R.string.brand));

        //促销状态筛选
        if (showPromotion) {
            FilterMenuView.FilterItem promotionItem = FilterMenuView.FilterItem.createWithResId(2, R.string.cuxiaozhuangtai);
            // Passes null for the all entry, so position 0 is the first string of the resource
            // array; applyFilterValue treats that position as clearing the promotion flag.
            List<FilterMenuView.FilterItem> promotionItems =
                    buildFilterOptions(Arrays.asList(getResources().getStringArray(R.array.promotion_status_select_commodity)), null);
            promotionItem.setChildren(promotionItems);
            filterItems.add(promotionItem);
        }

        //标签筛选
        FilterMenuView.FilterItem tagItem = FilterMenuView.FilterItem.createWithResId(3, R.string.tag);
        // Tag names come from the cached tag list with an all entry in front, so menu position n
        // maps to cached tag n-1, as applyFilterValue expects.
        List<FilterMenuView.FilterItem> tagItems =
                buildFilterOptions(CollectionUtils.convert(PurchaseSaleCache.getCommodityTags(),
                        new CollectionUtils.Converter<CommodityTag, String>() {
                            @Override
                            public String convert(int position, CommodityTag t) {
                                return t.getName();
                            }
                        }),
                        "全部");
        tagItem.setChildren(tagItems);
        filterItems.add(tagItem);

        return filterItems;
    }

    /**
     * Each option gets its list position as index, starting at 0. When allItem is non-empty it
     * goes first with index -1, so the menu positions of the real options move up by one.
     */
    private List<FilterMenuView.FilterItem> buildFilterOptions(List<String> options, String allItem) {
        List<FilterMenuView.FilterItem> items = new ArrayList<>();
        if (!TextUtils.isEmpty(allItem)) {
            items.add(FilterMenuView.FilterItem.create(-1, allItem));
        }

        int i = 0;
        for (String s : options) {
            items.add(FilterMenuView.FilterItem.create(i++, s));
        }
        return items;
    }

    private void setupCategoryTree() {
        // After a rotation, the category fragment is still in its container, so it is reused
        // instead of being added twice.
        Fragment topFragment = fragmentManager.findFragmentById(R.id.fl_category_list);
        DataTreeFragment dataTreeFragment;
        if (topFragment != null && topFragment instanceof DataTreeFragment) {
            // 有同名fragment则使用已创建的fragment
            dataTreeFragment = (DataTreeFragment) topFragment;
        } else {
            dataTreeFragment = DataTreeFragment.showLoading2();
            fragmentManager.beginTransaction().add(R.id.fl_category_list, dataTreeFragment).commit();
        }

        // The root node uses code "-1" and an all-categories label; picking it clears the category
        // filter.
        final GoodsCategory rootCode = new GoodsCategory("-1", ResourceHelper.getString2(R.string.quanbufenlei));
        final DataItem rootNode = new DataItem(rootCode.getCode(), rootCode.getName(), true, rootCode);
        final DataTreePresenter treePresenter = new DataTreePresenter(rootNode, goodsAdapter, new ItemSelectListener() {
            @Override
            public void onItemSelected(DataItem dataItem) {
                // 关闭抽屉
                closeCategoryDrawer();

                GoodsCategory rawCategoryItem = (GoodsCategory) dataItem.getRaw();
                // Parses the category code as a number. Example: code "15" gives a filter list
                // [15] and highlights the category header; the root "-1" gives an empty list and
                // removes the highlight.
                long categoryId = Integer.valueOf(rawCategoryItem.getCode());
                List<Long> categoryIdList = new ArrayList<>();
                if (categoryId != -1) {
                    categoryIdList.add(categoryId);
                }
                goodsQuery.setTypeId(categoryIdList);
                updateCategoryFilter(categoryId != -1);
                refreshGoodsList();
            }
        }, new ItemTitleFormatter() {
            @Override
            public CharSequence format(DataItem dataItem) {
                return String.format(ResourceHelper.getString2(R.string.chakansuoyou__deshangping), dataItem.getName());
            }
        });
        // The presenter and the fragment are linked both ways, and goodsAdapter supplies the tree
        // data.
        dataTreeFragment.setPresenter(treePresenter);
        treePresenter.attachView(dataTreeFragment);
    }

    /**
     * The position is the tapped menu row. For tags (3), row 0 clears the tag filter, and row k
     * filters by the id of cached tag k-1. For promotion status (2), row 0 clears the flag, row 2
     * sends "n", and any other row sends "y". Other types change nothing but still refresh the
     * list.
     */
    private void applyFilterValue(int position, int filterType) {
        switch (filterType) {
            case 3:
                goodsQuery.setTagId(position == 0 ? null : Arrays.asList(PurchaseSaleCache.getCommodityTags().get(position - 1).getId()));
                break;
            case 2:
                String promotionFlag = position == 0 ? null :
                        position == 2 ?
                                "n" :
                                "y";
                goodsQuery.setPromotion(promotionFlag);
                break;
            default:
                break;
        }
        refreshGoodsList();
    }

    private void refreshGoodsList() {
        // Hands the shared filter object back to the list fragment, which does the actual reload.
        listFragment.setFilter(goodsQuery);
    }

    @OnClick(R.id.scan_icon)
    void doScan(View view) {
        clearSearchFocus();
        // Request code 2323 is matched in onActivityResult, so the two must stay in step.
        GoodsCodeScan4OrderActivity.start(this, cartType, 2323,showPromotion);
    }

    @OnClick(R.id.et_search)
    void doSearch(View view) {
        clearSearchFocus();
        // Request code 1000 is handled in onActivityResult together with the scan result.
        CommodityModelSearchActivity.start(this, 1000, showPromotion, cartType);
    }

    private void clearSearchFocus() {
        // Uses the list fragment's view, so setupListFragment must have run first.
        listFragment.getView().clearFocus();
    }

    private void showFilterMenu(final FilterMenuView.FilterItem filter, final int position) {
        // Preselects the child whose text equals the header's tag; if none matches, the returned
        // index is passed on as is.
        int selected = CollectionUtils.findIndex(filter.getChildren(), new CollectionUtils.Predicate<FilterMenuView.FilterItem>() {
            @Override
            public boolean test(int index, FilterMenuView.FilterItem filterItem) {
                return TextUtils.equals(filterItem.getText(), filter.getTag());
            }
        });
        mlwListFilter.setMenuItemsFromArray(filter.getChildLabels(), selected);
        mlwListFilter.setMenuClickListener(new OnMenuClickListener() {
            @Override
            public void onMenuItemClick(int menuIndex) {
                List<FilterMenuView.FilterItem> children = filter.getChildren();
                // Guards against a row index outside the child list, for example when the header
                // has no children.
                if (children == null || menuIndex >= children.size()) {
                    return;
                }
                FilterMenuView.FilterItem item = children.get(menuIndex);
                filterMenuView.setItemText(position, item.getText());
                // The header stays highlighted only for a row after the first whose text differs
                // from the header's own label, so picking the first row clears the highlight.
                filterMenuView.setItemSelected(position,
                        menuIndex > 0 && !TextUtils.equals(filter.getText(), item.getText()));
                applyFilterValue(menuIndex, filter.getIndex());

            }
        });
        mlwListFilter.setStatusChangeListener(new MenuStateListener() {
            @Override
            public void onStateChanged(MenuState menuState) {
                // When the window returns to its initial state it no longer counts as open, so the
                // next header click opens a menu instead of closing one.
                if (menuState == MenuState.INIT) {
                    selectedFilter = null;
                }
            }
        });

        mlwListFilter.show();
        // Recorded after show() so that a second click on the same header finds it and dismisses
        // the menu.
        selectedFilter = filter;
    }

    private void dismissFilterMenu() {
        if (mlwListFilter != null) {
            mlwListFilter.collapse();
        }
        // Cleared even when the window is null, so the selected-header state never points at a
        // closed menu.
        selectedFilter = null;
    }

    private void dismissBrandMenu() {
        mswBrand.hide();
    }

    public void openCategoryDrawer() {
        if (smMenu != null) {
            smMenu.openDrawer(categoryContainerView);
        }
    }

    public void closeCategoryDrawer() {
        if (smMenu != null) {
            smMenu.closeDrawer(categoryContainerView);
        }
    }

    /**
     * Header position 0 is the category item, since buildFilterItems always adds it first.
     */
    public void updateCategoryFilter(boolean filterd) {
        filterMenuView.setItemSelected(0, filterd);
    }

    @OnClick({R.id.right_container, R.id.left_container})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_container:
                // For order carts, the back button also submits the cart, so leaving the page
                // confirms the selection once the cart is valid.
                if (cartType.isOrder()) {
                    submitOrder();
                } else if(cartType.isCompleteOrder()){ //来自未完单
                    setResult(RESULT_OK);
                    finish();
                }else {
                    setResult(RESULT_CANCELED);
                    finish();
                }
                break;
            case R.id.right_container:
                clearSearchFocus();
                // The right button checks the same cart kinds as the back button, but for other
                // carts it opens the cart screen and the page stays open.
                if (cartType.isOrder()) {
                    submitOrder();
                }else if(cartType.isCompleteOrder()){//来自未完单
                    setResult(RESULT_OK);
                    finish();
                } else {
                    CartPurchaseActivity.launch(this, cartType);
                }
                break;
            default:
                break;
        }
    }

    private void submitOrder() {
        // Finishes with RESULT_OK only if CartValidator accepts the calculator's model list;
        // otherwise the page stays open.
        if (CartValidator.validateCart(this, cartCalculator, cartCalculator.getModelList())) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // May be null, for example when launched from a Fragment; initLayout then uses a default
        // title.
        titleText = getIntent().getStringExtra("title");
        // Without a cartType extra the page cannot work, so it shows a short toast and finishes.
        if (getIntent().hasExtra("cartType")) {
            cartType = (CartRequest) getIntent().getSerializableExtra("cartType");
            groupPromotionId = getIntent().getLongExtra("groupPromotionId", -1);

            showPromotion = getIntent().getBooleanExtra("showPromotion", true);
            // The promotion filter is only offered for buy carts, whatever the caller passed.
            if(!cartType.isBuy()){
                showPromotion = false;
            }

            if (groupPromotionId > 0) {
                promotionMode = true;
                // Promotion mode restricts the goods list to that one promotion id from the start.
                goodsQuery.setPromoId(Arrays.asList(groupPromotionId));
            }
            cartCalculator = CartCalculator.getInstance(cartType);
            goodsAdapter = new CommodityRemoteSource(cartCalculator);
            fragmentManager = getSupportFragmentManager();

            // For buy carts outside promotion mode, the calculator's cart is updated with null
            // each time the page opens; in promotion mode this step is skipped.
            if (cartType.isBuy()) {
                if (groupPromotionId <= 0) {
                    cartCalculator.updateCart(null);
                }
            }

            // Registered only when the extras are valid; onDestroy unregisters.
            EventBus.getDefault().register(this);
        } else {
            Toast.makeText(this, "无效参数", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void initLayout() {
        // Uses titleText, promotionMode and cartType, so it relies on initData having set them.
        setContentView(R.layout.activity_select_goods);
        ButterKnife.bind(this);

        if (TextUtils.isEmpty(titleText)) {
            title.setText(promotionMode ? ResourceHelper.getString2(R.string.cuxiaoshangpin) : ResourceHelper.getString2(R.string.select_commodity));
        } else {
            title.setText(titleText);
        }

        // Order and complete-order carts show a text button, and the other carts show the cart
        // icon with its count badge.
        if (cartType.isOrder() || cartType.isCompleteOrder()) {
            rightText.setText("订单商品");
            rightImage.setVisibility(View.GONE);
        } else {
            rightText.setText("");
            rightImage.setVisibility(View.VISIBLE);
        }


        filterMenuView.setOnItemClickListener(new FilterMenuView.OnItemClickListener() {
            @Override
            public void onItemClick(FilterMenuView.FilterItem item, int position) {
                // 打开分类目录
                if (item.getIndex() == -1) {
                    dismissFilterMenu();
                    dismissBrandMenu();
                    if (smMenu.isDrawerOpen(categoryContainerView)) {
                        closeCategoryDrawer();
                    } else {
                        openCategoryDrawer();
                    }
                } else {
                    // Any other header closes the category drawer first, so the drawer and a
                    // dropdown are never open together.
                    if (smMenu.isDrawerOpen(categoryContainerView)) {
                        closeCategoryDrawer();
                    }
                    // 已经展开相同的filter
                    if (item.equals(selectedFilter)) {
                        dismissBrandMenu();
                        dismissFilterMenu();
                    } else if (item.getIndex() == -2) {
                        // 品牌
                        dismissFilterMenu();
                        // Marks brand as the open filter, so the next click on the brand header
                        // hides the brand window.
                        selectedFilter = item;
                        mswBrand.show();
                    } else {
                        showFilterMenu(item, position);
                    }
                }

            }
        });

        filterMenuView.setData(buildFilterItems());

        // Both flags are always true in the code shown, so the container is shown; setupSearchMode
        // may hide it again later in initLayout.
        if (!showSearch && !showScan) {
            scanAndFilterContainerView.setVisibility(View.GONE);
        } else {
            scanAndFilterContainerView.setVisibility(View.VISIBLE);
            scanIconView.setVisibility(showScan ? View.VISIBLE : View.GONE);
            searchView.setVisibility(showSearch ? View.VISIBLE : View.GONE);

        }

        // The brand window lists the cached brand names in cache order; the confirm handler
        // depends on that order when it maps indexes back to ids.
        mswBrand.setItems(CollectionUtils.convert(PurchaseSaleCache.getCommodityBrands(), new CollectionUtils.Converter<CommodityBrand, String>() {
            @Override
            public String convert(int position, CommodityBrand commodityBrand) {
                return commodityBrand.getName();
            }
        }));
        mswBrand.setConfirmListener(new OnConfirmListener() {
            @Override
            public void onClick(View anchor, Set<Integer> selected) {
                // Maps each selected row back to the cached brand at that index and parses its id.
                // Example: rows {0, 2} become the ids of the first and third cached brands.
                goodsQuery.setBrandId(CollectionUtils.convert(selected, new CollectionUtils.Converter<Integer, Long>() {
                    @Override
                    public Long convert(int position, Integer index) {
                        return StringUtils.parseLong(PurchaseSaleCache.getCommodityBrands().get(index).getId());
                    }
                }));
                // Header position 1 is always the brand item, because it is added right after
                // category.
                filterMenuView.setItemSelected(1, !CollectionUtils.isEmpty(selected));
                refreshGoodsList();
            }
        });

        updateCartBadge();

        // Called after the filter container's visibility is set, so in promotion mode its hide
        // wins; the list fragment is set up last because the search and filter handlers call into
        // it.
        setupSearchMode();
        setupCategoryTree();
        setupListFragment();

        // Runs after the list setup so the promotion panel reflects the calculator's current
        // state.
        updatePromotionDetails();
    }

    private void updatePromotionDetails() {
        if (promotionMode) {
            if (promotion_details.getVisibility() != View.VISIBLE) {
                promotion_details.setVisibility(View.VISIBLE);
            }
            // Looked up again on every badge update, so the promotion details stay in step with
            // cart changes.
            promotion_details.setPromotion(cartCalculator.findPromotionById(groupPromotionId));
        }
    }

    private void setupSearchMode() {
        // Promotion mode swaps the scan and filter bar for an inline search box that filters the
        // list while the user types.
        if (groupPromotionId > 0) { //促销搜索
            scanAndFilterContainerView.setVisibility(View.GONE);  //隐藏条码和筛选
            searchGroupContainer.setVisibility(View.VISIBLE);

            searchView2.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each keystroke sends the full current text, so clearing the box sends an
                    // empty keyword.
                    filterBySearchText(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

        } else {//普通搜索
            scanAndFilterContainerView.setVisibility(View.VISIBLE); //显示条码和筛选
            searchGroupContainer.setVisibility(View.GONE);
        }

    }


    private void filterBySearchText(String s) {
        listFragment.searchKeyword(s);
    }

    private void setupListFragment() {
        // After a rotation the list fragment is reused. A new fragment gets the shared goodsQuery;
        // a reused one keeps whatever filter it already holds.
        Fragment retainedFragmnet = fragmentManager.findFragmentById(R.id.fl_list_container);
        if (retainedFragmnet != null) {
            //重旋转后，重用原fragment
            listFragment = (SelectCommodityFragment) retainedFragmnet;
        } else {
            listFragment = SelectCommodityFragment.newInstance(cartType, showPromotion, groupPromotionId);
            listFragment.filter = goodsQuery;
            fragmentManager.beginTransaction().add(R.id.fl_list_container, listFragment).commit();
        }
        // Runs the pending add at once, so listFragment has a view before handlers such as
        // clearSearchFocus use it.
        fragmentManager.executePendingTransactions();
    }

    @Override
    public void initListeners() {
        updateCartBadge();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2323: // 扫码
            case 1000:
                //搜索
                if (resultCode == RESULT_OK) {
                    // A confirmed scan or search closes this page too, but only for order and
                    // complete-order carts; other carts stay open for more picking.
                    if (cartType.isOrder() || cartType.isCompleteOrder()) { //订单
                        setResult(RESULT_OK);
                        finish();
                    }
                }
                break;

            default:
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reloads the list before the badge so both show the calculator's latest contents.
     */
    private void reloadCart() {
        listFragment.refreshList();
        updateCartBadge();
    }

    /**
     * 更新购物车
     */
    private void updateCartBadge() {
        // Example: a count of 3 shows "3" on the red point; 0 hides it.
        int count = cartCalculator.getModelCount();
        if (count > 0) {
            rightRedPoint.setVisibility(View.VISIBLE);
            rightRedPoint.setText("" + count);
        } else {
            rightRedPoint.setVisibility(View.GONE);
        }

        // Chained here so that every path that updates the badge also refreshes the promotion
        // panel.
        updatePromotionDetails();
    }

    public void onEventMainThread(CartEvent event) {
        // Calculators exist per cart type, so events for another cart must not reload or close
        // this page.
        if (!cartType.equals(event.getCartType())) {//不关心当前cartType
            return;
        }
        switch (event.getType()) {
            // Type 2 reloads the list and badge, and type 1 closes the page.
            case 2:
                reloadCart();
                break;

            case 1:
                finish();
                break;
            default:
        }
    }

    public void onEventMainThread(EventBusObject obj) {
        // For event type 1031 the page finishes with RESULT_OK, and adds an "id" extra when the
        // payload is a String.
        if (1031 == obj.getType()) {
            Intent intent = new Intent();
            if(obj.getObj()!=null && obj.getObj() instanceof String){
                intent.putExtra("id",(String)obj.getObj());
                setResult(RESULT_OK, intent);
            }else{
                setResult(RESULT_OK);
            }
            finish();
        }
    }
}
