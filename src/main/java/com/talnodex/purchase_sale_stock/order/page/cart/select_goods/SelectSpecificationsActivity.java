/*
 * Lets the user set a quantity and unit for each model of one commodity and writes those choices
 * into the cart of the given cart type. The commodity loads in the background and then
 * onCommodityLoaded indexes its spec values, groups the priced models under each value and builds
 * cartItems, which are clones of existing cart entries or fresh entries. TabAdapter shows the
 * values of the current spec with count badges, and SpecAdapter lists the models of the selected
 * tab. Row edits go through SpecHolder.updateUnitCount into cartItems; for buy carts,
 * ActivityHandler sends them to the server after a 600 ms debounce.
 */
package com.talnodex.purchase_sale_stock.order.page.cart.select_goods;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Keep;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.talnodex.commodity.model.Commodity;
import cn.talnodex.commodity.model.CommodityModel;
import cn.talnodex.commodity.model.CommodityPrice;
import cn.talnodex.commodity.model.CommoditySpecVal;
import cn.talnodex.commodity.model.CommodityUnit;
import cn.talnodex.commodity.model.ModelSpec;
import cn.talnodex.commodity.model.Specification;
import cn.talnodex.commodity.model.UnitCount;
import cn.talnodex.promotion.PromotionInfo;

import com.talnodex.ResUtil;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.cache.PurchaseSaleCache;
import com.talnodex.purchase_sale_stock.cartview.CartItemViewHelper;
import com.talnodex.purchase_sale_stock.goods.GoodsUnitDialog;
import com.talnodex.purchase_sale_stock.order.cart.calculate.CartCalculator;
import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartEvent;
import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartItem;
import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartItemUpdateParam;
import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartSummary;
import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.PromotionModel;
import com.talnodex.purchase_sale_stock.order.cart.remote.CartRemoteRepository;
import com.talnodex.purchase_sale_stock.order.display.CartValidator;
import com.talnodex.purchase_sale_stock.order.display.OrderDisplayUtils;
import com.talnodex.purchase_sale_stock.order.page.cart.request.CartRequest;
import com.talnodex.purchase_sale_stock.order.page.cart.select_goods.data.CommodityRemoteSource;
import com.talnodex.purchase_sale_stock.order.page.view.OnPromotionClickListener;
import com.talnodex.purchase_sale_stock.order.page.view.PromotionConditionAndReachVIew;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.ThreadUtils;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.ViewUtils;
import com.talnodex.widget.NumberPicker;
import com.talnodex.widget.recyclerView.decoration.DividerItemDecoration2;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Bottom-sheet style screen that slides up over a dimmed background; all state is read and written
 * on the main thread except the request-building work the handler and loadCommodity hand to the
 * cached thread pool.
 */
public class SelectSpecificationsActivity extends BaseActivity {
    /**
     * Specification whose values are shown as tabs; stays null when the commodity has at most one
     * spec, and then getSelectedSpecVal returns null and the list shows every model.
     */
    private Specification currentSpec;
    /**
     * Position of currentSpec in the sorted commodity.getSpecList(), advanced cyclically by
     * switchSpecification.
     */
    private int specIndex;
    /**
     * Taken from the "commodityID" extra (0 when absent); used to load the commodity and to choose
     * between the add and update button labels.
     */
    private long commodityId;
    private Commodity commodity;
    private RecyclerView specTabRecyclerView;
    private RecyclerView goodsRecyclerView;
    private ImageView goodsImage;
    private TextView goodsTitle;
    private TextView goodsPrice;
    private View specTabsGroup;
    private ViewGroup specContainer;
    private int screenHeight;
    private ValueAnimator animator;
    private View buyGroup;
    private TextView buyButton;
    private TabAdapter tabAdapter = new TabAdapter();
    private SpecAdapter specAdapter = new SpecAdapter();
    /**
     * Number of decimal places the number pickers accept, read once from the cached commodity
     * config when the activity object is constructed.
     */
    private final int amountDecimal = PurchaseSaleCache.getCommodityConfig().getCommodityAmountDecimal();
    /**
     * Index into currentSpec.getValList() of the highlighted tab; switchSpecification resets it to
     * 0 through selectTab.
     */
    private int selectedTabIndex = 0;
    private CartRequest cartType;
    private CartCalculator cartCalculator;
    private boolean showPromotion;
    private CartRemoteRepository remoteRepo;
    /**
     * Local working copies of the cart entries for this commodity's models. They are built once by
     * getCartItems, edited by the rows, and are what the submit, save and addItems paths send.
     */
    private ArrayList<CartItem> cartItems;
    private View exchangeView;
    private boolean hasGroupPromotion;
    /**
     * When positive, onCommodityLoaded keeps only models whose first promotion id equals it; stays
     * -1 when launched through the Activity overload, which never sets the extra.
     */
    private long groupPromotionId = -1L;
    /**
     * Same CartItem objects as cartItems, keyed by model id, so SpecAdapter can find a row's entry
     * without scanning the list.
     */
    private HashMap<Long, CartItem> cartItemMap;

    /**
     * Bound to the main looper. Every send is preceded by removeMessages for the same code, so a
     * burst of edits collapses into one request 600 ms after the last edit.
     */
    private Handler handler = new ActivityHandler(Looper.getMainLooper(), this);
    /**
     * Text of the first promo tag for models that were not already in the cart; bindPromotion
     * falls back to it when the item carries no promotion.
     */
    private HashMap<Long, String> promoTags = new HashMap<>();
    /**
     * 12 dp converted to pixels, passed to the price-binding helpers for spacing.
     */
    private int spacingPx = ViewUtils.dpToPx(SOSApplication.getAppContext(), 12.0F);

    @Override
    public void initData(Bundle savedInstanceState) {
        // The "showPromotion" extra defaults to true and the group promotion id defaults to -1, so
        // hasGroupPromotion is true only for a positive id.
        commodityId = getIntent().getLongExtra("commodityID", 0L);
        cartType = (CartRequest) getIntent().getSerializableExtra("cartType");
        showPromotion = getIntent().getBooleanExtra("showPromotion", true);
        groupPromotionId = getIntent().getLongExtra("intent_group_promotion_id", -1L);
        hasGroupPromotion = groupPromotionId > 0;
        // The calculator obtained here also backs the remote repository, so local edits and server
        // results go through the same cart model.
        cartCalculator = CartCalculator.getInstance(cartType);
        remoteRepo = new CartRemoteRepository(cartCalculator);
    }

    /**
     * Handles the two debounced cart messages. It holds the activity through a WeakReference and
     * drops a message if the activity is already gone.
     */
    static class ActivityHandler extends Handler {

        WeakReference<SelectSpecificationsActivity> activityRef;

        public ActivityHandler(Looper looper, SelectSpecificationsActivity activity) {
            super(looper);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SelectSpecificationsActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                // 提交购物车
                case 13107:
                    // A delayed message can arrive after the user has left the screen, so nothing
                    // is sent then.
                    if (!activity.isActive()) {
                        return;
                    }
                    activity.showLoading(false);
                    final CartCalculator cartCalculator = activity.cartCalculator;
                    // Builds the request off the main thread. It starts from every model in the
                    // calculator's cart and then overwrites or adds the entries from this screen's
                    // cartItems, so the whole cart is submitted and the local picks win. Example:
                    // the cart holds model 5 with num 2 and model 9 with num 1, and local items
                    // are model 5 with num 4 and model 7 with num 0; the request then carries 5:4,
                    // 9:1 and 7:0.
                    ThreadPools.getCachedExecutor().submit(() -> {
                        List<CartItem> serverItems = cartCalculator.getModelList();
                        HashMap<Long, CartItemUpdateParam> paramHashMap = new HashMap<>();
                        for (CartItem item : serverItems) {
                            paramHashMap.put(item.getModelId(),
                                    new CartItemUpdateParam(item.getModelId(), item.getNum(), item.getUnitId()));
                        }
                        //用选择的规格项本地的去完全覆盖
                        for (CartItem cartItem : activity.cartItems) {
                            CartItemUpdateParam param = paramHashMap.get(cartItem.getModelId());
                            if (param != null) {
                                param.num = cartItem.getNum();
                                param.unitId = cartItem.getUnitId();
                            } else {
                                paramHashMap.put(cartItem.getModelId(),
                                        new CartItemUpdateParam(cartItem.getModelId(), cartItem.getNum(), cartItem.getUnitId()));
                            }
                        }
                        // The callbacks re-read activityRef and isActive because the response can
                        // arrive after the screen has closed.
                        activity.remoteRepo.submitCommodityList(new ArrayList<>(paramHashMap.values()), true, new DataCallback<CartSummary>() {

                            @Override
                            public void onFailure(int errCode, String errMessage) {
                                SelectSpecificationsActivity currentActivity = activityRef.get();
                                if (currentActivity == null || !currentActivity.isActive()) {
                                    return;
                                }
                                // On failure the server message is shown and both lists are
                                // redrawn from the unchanged local items.
                                ThreadUtils.runOnMainThread(() -> {
                                    ToastUtils.showToast(SOSApplication.getAppContext(), errMessage);
                                    currentActivity.tabAdapter.notifyDataSetChanged();
                                    currentActivity.specAdapter.notifyDataSetChanged();
                                    currentActivity.hideLoading3();
                                });
                            }

                            @Override
                            public void onSuccess(CartSummary cartSummary) {
                                SelectSpecificationsActivity currentActivity = activityRef.get();
                                if (currentActivity == null || !currentActivity.isActive()) {
                                    return;
                                }
                                // Only prices, unit, num and promotion are copied onto the
                                // matching local items, matched by model id. The local objects are
                                // kept because cartItemMap and the bound rows refer to them; local
                                // items missing from the response stay as they were. Badge counts
                                // are then rebuilt from the merged values.
                                ThreadUtils.runOnMainThread(() -> {
                                    List<CartItem> newModelList = cartSummary.modelList;
                                    // 不能用服务端的数据去完全覆盖！只能覆盖价格等数据
                                    for (CartItem oldItem : currentActivity.cartItems) {
                                        for (CartItem newItem : newModelList) {
                                            if (newItem.getModelId() == oldItem.getModelId()) {
                                                oldItem.setMinUnitPrice(newItem.getMinUnitPrice());
                                                oldItem.setUnitPrice(newItem.getUnitPrice());
                                                oldItem.setUnitId(newItem.getUnitId());
                                                oldItem.setNum(newItem.getNum());
                                                oldItem.setPromotion(newItem.getPromotion());
                                                oldItem.setOriginalPrice(newItem.getOriginalPrice());
                                                break;
                                            }
                                        }
                                    }
                                    currentActivity.countSpecVals();
                                    currentActivity.tabAdapter.notifyDataSetChanged();
                                    currentActivity.specAdapter.notifyDataSetChanged();
                                    currentActivity.hideLoading3();
                                });
                            }
                        });
                    });
                    break;
                // 保存购物车
                case 13108:
                    if (!activity.isActive()) {
                        return;
                    }
                    // Unlike the submit path, this one sends only this screen's items, not the
                    // rest of the cart, and it closes the screen on success.
                    activity.showLoading3();
                    ThreadPools.getCachedExecutor().execute(() -> {
                        List<CartItemUpdateParam> paramList = new ArrayList<>();
                        for (CartItem item : activity.cartItems) {
                            paramList.add(
                                    new CartItemUpdateParam(item.getModelId(), item.getNum(), item.getUnitId())
                            );
                        }
                        activity.remoteRepo.saveModelList(paramList, true, new DataCallback() {

                            @Override
                            public void onFailure(int errCode, String errMessage) {
                                SelectSpecificationsActivity currentActivity = activityRef.get();
                                if (currentActivity == null || !currentActivity.isActive()) {
                                    return;
                                }
                                ThreadUtils.runOnMainThread(() -> {
                                    ToastUtils.showToast(SOSApplication.getAppContext(), errMessage);
                                    currentActivity.hideLoading3();
                                });
                            }

                            @Override
                            public void onSuccess(Object cartSummary) {
                                SelectSpecificationsActivity currentActivity = activityRef.get();
                                if (currentActivity == null || !currentActivity.isActive()) {
                                    return;
                                }
                                ThreadUtils.runOnMainThread(() -> {
                                    // A successful save ends the screen; any failure keeps it open
                                    // with the error shown.
                                    currentActivity.finish();
                                    currentActivity.hideLoading3();
                                });
                            }
                        });
                    });
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.select_goods_specifications);
        goodsImage = (ImageView) findViewById(R.id.gs_iv_goods);
        goodsTitle = (TextView) findViewById(R.id.gs_goods_title);
        goodsPrice = (TextView) findViewById(R.id.gs_goods_price);
        specTabsGroup = findViewById(R.id.gs_goods_spec_tabs_group);
        exchangeView = findViewById(R.id.gs_goods_exchange);
        // Both the exchange view and the spec tabs area control which specification drives the
        // tabs.
        exchangeView.setOnClickListener(this::onExchangeClick);
        buyGroup = findViewById(R.id.gs_buy_group);
        buyGroup.setOnClickListener(this::onBuyClick);
        buyButton = (TextView) findViewById(R.id.gs_tv_buy);
        // Reads cartCalculator and cartType, so initData must already have set them.
        updateBuyButtonText();
        specContainer = (ViewGroup) findViewById(R.id.spec_container);

        // Index 1 of getScreenSize is used as the starting vertical offset, so the sheet begins
        // fully below the screen.
        screenHeight = CommonUtils.getScreenSize(SOSApplication.getAppContext())[1];
        startEntryAnimation();
        goodsRecyclerView = (RecyclerView) findViewById(R.id.gs_goods_recyclerView);
        goodsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        goodsRecyclerView.setAdapter(specAdapter);
        // Draws a 0.5 dp divider between model rows.
        goodsRecyclerView.addItemDecoration(new DividerItemDecoration2(
                ViewUtils.dpToPx(SOSApplication.getAppContext(), 0.5f),
                0xFFE6E8EA));

        specTabRecyclerView = (RecyclerView) findViewById(R.id.gs_goods_spec_tabs);
        specTabRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        specTabRecyclerView.setAdapter(tabAdapter);

        View closeView = findViewById(R.id.gs_iv_close);
        closeView.setOnClickListener(this::onCloseClick);
        // 注册
        EventBus.getDefault().register(this);
    }

    /**
     * Cycles the tabs to the next specification of the commodity.
     */
    void onExchangeClick(View view) {
        switchSpecification();
    }

    void onBuyClick(View view) {
        // Removes focus from the model list before the picks in cartItems are read.
        goodsRecyclerView.clearFocus();
        // cartItems is null or empty when the commodity never loaded or had no priced models; the
        // screen then just closes without touching the cart.
        if (CollectionUtils.isEmpty(cartItems)) {
            //什么都填写没有，当然也不能加入或者更新
            finish();
            return;
        }
        // Buy and refund carts schedule the debounced save, which closes the screen on success.
        // Order carts must pass CartValidator before the items are added locally. Complete-order
        // carts are added without validation. Any other type leaves the screen open.
        if (cartType.isBuy() || cartType.isRefund()) {
            // 更新购物车
            handler.removeMessages(13108);
            Message msg = handler.obtainMessage(13108);
            handler.sendMessageDelayed(msg, 600);
        } else if (cartType.isOrder()) {
            if (CartValidator.validateCart(this, cartCalculator, cartItems)) {
                cartCalculator.addItems(cartItems);
                setResult(RESULT_OK);
                finish();
            }
        } else if (cartType.isCompleteOrder()) {
            cartCalculator.addItems(cartItems);
            setResult(RESULT_OK);
            finish();
        }
    }

    void onCloseClick(View view) {
        onBackPressed();
    }

    @Override
    public void initListeners() {
        loadCommodity();
    }

    /**
     * The label depends on whether any cart entry belongs to this commodity. Type values 1, 2 and
     * 3 each pick an add or update string pair; any other type keeps the text from the layout.
     */
    private void updateBuyButtonText() {
        boolean bought = false;
        for (CartItem item : cartCalculator.getModelList()) {
            if (item.getCommodityId() == commodityId) {
                bought = true;
                break;
            }
        }
        switch (cartType.getType()) {
            case 1: {
                buyButton.setText(bought ? R.string.cart_purchase_udpate : R.string.cart_purchase_add);
            }
            break;
            case 2: {
                buyButton.setText(bought ? R.string.cart_returned_update : R.string.cart_returned_add);
            }
            break;
            case 3:
                buyButton.setText(bought ? R.string.cart_purchase_order_update : R.string.cart_purchase_order_add);
                break;
        }
    }

    /**
     * Shows the loading indicator, fetches the commodity on the cached pool and hands the result,
     * possibly null, to onCommodityLoaded on the UI thread, which hides the indicator.
     */
    private void loadCommodity() {
        showLoading3();
        ThreadPools.getCachedExecutor().execute(() -> {
            CommodityRemoteSource source = new CommodityRemoteSource(cartCalculator);
            Commodity com = source.loadCommodity(commodityId);
            runOnUiThread(() -> {
                onCommodityLoaded(com);
            });
        });
        // Runs right after the fetch is scheduled, not after it completes.
        Log.d("SelectSpecifications", "loadCommodity finished..");
    }

    /**
     * One tab per key of specValCounts, that is, per value of currentSpec, each with its badge
     * count. The map starts empty, so no tabs show before loading.
     */
    private class TabAdapter extends RecyclerView.Adapter {


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindTab((TabHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createTabHolder(parent, viewType);
        }

        public TabHolder createTabHolder(ViewGroup parent, int viewType) {
            return new TabHolder(LayoutInflater.from(SelectSpecificationsActivity.this).inflate(R.layout.spec_tab_item, parent, false));
        }

        public void bindTab(TabHolder tabHolder, int position) {
            // The position indexes the value list while the item count comes from the map; both
            // line up because countSpecVals inserts the values into a LinkedHashMap in list order.
            CommoditySpecVal val = currentSpec.getValList().get(position);
            // Unboxing is safe here because countSpecVals puts every value of currentSpec with at
            // least 0.
            int count = specValCounts.get(val);
            tabHolder.bind(
                    val.getVal(), count, position, getItemCount(),
                    position == selectedTabIndex);
        }

        @Override
        public int getItemCount() {
            return specValCounts.size();
        }
    }

    /**
     * Changing the tab changes getCurrentModels, so the image and both lists are refreshed
     * together.
     */
    public void selectTab(int position) {
        selectedTabIndex = position;
        loadCommodityImage();

        tabAdapter.notifyDataSetChanged();
        specAdapter.notifyDataSetChanged();
    }

    private CommoditySpecVal getSelectedSpecVal() {
        // A null result makes getCurrentModels fall back to every model of the commodity.
        return currentSpec == null ? null : currentSpec.getValList().get(selectedTabIndex);
    }

    /**
     * Animates the offset from screenHeight to 0 over 300 ms; onBackPressed reverses this same
     * animator to slide the sheet back out.
     */
    private void startEntryAnimation() {
        animator = ValueAnimator.ofInt(screenHeight, 0);
        animator.addUpdateListener((valueAnimator) -> {
            int y = (int) valueAnimator.getAnimatedValue();
            applyAnimationProgress(y, valueAnimator.getAnimatedFraction());
        });
        animator.setDuration(300);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    /**
     * The container fades in with the fraction, and the parent background darkens toward a black
     * with alpha 170 of 255. At fraction 0.5, for example, the alpha is 85.
     */
    private void applyAnimationProgress(int y, float percent) {
        specContainer.setTranslationY(y);
        specContainer.setAlpha(percent);
        int alpha = (int) (170 * percent);
        int color = Color.argb(alpha, 0, 0, 0);
        ViewGroup viewParent = (ViewGroup) specContainer.getParent();
        viewParent.setBackgroundColor(color);
    }

    /**
     * Passes the group promotion id extra. overridePendingTransition(0, 0) turns off the window
     * transition because the screen animates itself.
     */
    public static void launch(Fragment fragment, int requestCode, long commodityId, CartRequest cartType,
                              boolean showPromotion, long groupPromotionId) {
        Activity activity = fragment.getActivity();
        Intent intent = new Intent(activity, SelectSpecificationsActivity.class);
        intent.putExtra("commodityID", commodityId);
        intent.putExtra("cartType", cartType);
        intent.putExtra("showPromotion", showPromotion);
        intent.putExtra("intent_group_promotion_id", groupPromotionId);
        fragment.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * No group promotion extra is set, so initData falls back to -1 and no model filtering
     * happens.
     */
    public static void launch(Activity activity, int requestCode, long commodityId, CartRequest cartType, boolean showPromotion) {
        Intent intent = new Intent(activity, SelectSpecificationsActivity.class);
        intent.putExtra("commodityID", commodityId);
        intent.putExtra("cartType", cartType);
        intent.putExtra("showPromotion", showPromotion);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 291 matches SpecHolder.onClick. On a buy cart, returning from that screen
        // schedules the same debounced submit as a row edit, or only shows a toast when there is
        // no network.
        if (requestCode == 291 &&
                cartCalculator.getPageCart().isBuy()) {
            // 更新购物车
            if (!TimeUtils.isNetworkAvailable(SOSApplication.getAppContext())) {
                ToastUtils.showToast(this, ResUtil.getString2(R.string.wangluoyichang_qingjianchawangluo));
            } else {
                handler.removeMessages(13107);
                Message msg = handler.obtainMessage(13107);
                handler.sendMessageDelayed(msg, 600);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The listener finishes the activity once the reversed slide-out ends. Each back press
        // adds another listener to the same animator.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finish();
            }
        });
        animator.reverse();
    }

    private String formatMoney(BigDecimal priceDecimal) {
        return OrderDisplayUtils.formatMoney(priceDecimal);
    }

    /**
     * Shows the range of minimum-unit prices over the local items. Equal minimum and maximum show
     * one price; otherwise "min-max/unit" is shown, for example 3.00 and 5.50. With no items the
     * two starting bounds differ and neither flag is set, so the text is left as it was.
     */
    private void updatePriceRange() {
        BigDecimal minPriceDecimal = new BigDecimal(Integer.MAX_VALUE);
        BigDecimal maxPriceDecimal = new BigDecimal(Integer.MIN_VALUE);
        boolean setMin = false;
        boolean setMax = false;
        // By the time this runs cartItems is built, so getCartItems returns the local clones.
        for (CartItem item : getCartItems()) {
            BigDecimal priceDecimal = item.getMinUnitPrice();
            if (minPriceDecimal.compareTo(priceDecimal) > 0) {
                minPriceDecimal = priceDecimal;
                setMin = true;
            }
            if (maxPriceDecimal.compareTo(priceDecimal) < 0) {
                maxPriceDecimal = priceDecimal;
                setMax = true;
            }
        }

        if (minPriceDecimal.compareTo(maxPriceDecimal) == 0) {
            String minPrice = formatMoney(minPriceDecimal);
            goodsPrice.setText(minPrice + "/" + UnitCount.getMinUnitName(commodity));
        } else {
            if (setMin && setMax) {
                String minPrice = formatMoney(minPriceDecimal);
                String maxPrice = OrderDisplayUtils.formatPrice(maxPriceDecimal, false);
                goodsPrice.setText(minPrice + "-" + maxPrice + "/" + UnitCount.getMinUnitName(commodity));
            }
        }
    }

    /**
     * A null commodity, from an invalid id or a failed fetch, shows a toast and closes the screen.
     */
    public void onCommodityLoaded(Commodity commodity) {
        hideLoading3();
        if (commodity == null) {
            Toast toast = Toast.makeText(this, "商品无效或网络错误，请重试", Toast.LENGTH_SHORT);
            toast.show();
            finish();
            return;
        }
        this.commodity = commodity;
        specValMap.clear();
        goodsTitle.setText(commodity.getName());
        // 排序一下单位
        Collections.sort(commodity.getUnitList(), new CommodityUnit.UnitComparator());
        int specCount = 0;
        if (commodity.getSpecList() != null && commodity.getSpecList().size() > 0) {
            //排序
            Collections.sort(commodity.getSpecList());
            for (Specification spec : commodity.getSpecList()) {
                Collections.sort(spec.getValList());
                for (CommoditySpecVal val : spec.getValList()) {
                    specValMap.put(val.getId(), val);
                }
            }
            specCount = commodity.getSpecList().size();
        }

        // Only the first promotion id of a model is checked. For example, with group id 42, a
        // model with promo ids [42, 7] is kept and one with [7, 42] is removed.
        if (groupPromotionId > 0 && commodity.getModelList() != null) {
            Iterator<CommodityModel> iterator = commodity.getModelList().iterator();
            while (iterator.hasNext()) {
                CommodityModel next = iterator.next();
                List<Long> idList = next.getPromoIdList();
                // 没有促销, 过滤掉
                if (CollectionUtils.isEmpty(idList)) {
                    iterator.remove();
                    continue;
                }
                // 有促销要特定促销
                long promoId = idList.get(0);
                if (promoId != groupPromotionId) {
                    iterator.remove();
                }
            }
        }

        // Groups each model that has a first price with a non-null order price under every spec
        // value it carries. A model with color red and size M lands in both the red and the M
        // lists. Models with no price list throw, are logged and are skipped.
        for (CommodityModel model : commodity.getModelList()) {
            try {
                CommodityPrice price = model.getPriceList().get(0);
                if (price.getOrderPrice() == null) {
                    continue;
                }
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
            for (ModelSpec modelSpec : model.getSpecList()) {
                CommoditySpecVal val = getSpecValOf(modelSpec);
                List<CommodityModel> models = specValModels.get(val);
                if (models == null) {
                    models = new ArrayList<>();
                }
                models.add(model);
                specValModels.put(val, models);
            }
        }
        // Runs while currentSpec is still null, so the local items cover every model of the
        // commodity, not just the first tab. The returned list is not needed here.
        getCartItems();
        // More than one spec shows the tabs and selects the first spec. Exactly one hides the tabs
        // and lists all models. None shows a toast.
        if (specCount > 1) {
            specTabsGroup.setVisibility(View.VISIBLE);
            switchSpecification();
        } else if (specCount == 1) {
            currentSpec = null;
            specTabsGroup.setVisibility(View.GONE);
            specAdapter.notifyDataSetChanged();
        } else {
            specTabsGroup.setVisibility(View.GONE);
            Toast toast = Toast.makeText(this, "没有规格可供选择", Toast.LENGTH_LONG);
            toast.show();
        }
        loadCommodityImage();
        updatePriceRange();
    }

    /**
     * Returns the priced models of the selected value, or the commodity's full model list when
     * there is no selected value. It never returns null.
     */
    private List<CommodityModel> getCurrentModels() {
        List<CommodityModel> specModels = null;
        if (getSelectedSpecVal() != null) {
            specModels = specValModels.get(getSelectedSpecVal());
        } else if (commodity != null) {
            specModels = commodity.getModelList();
        }
        return specModels == null ? new ArrayList<>() : specModels;
    }

    /**
     * Does its work only on the first call. For each current model it reuses the calculator's cart
     * entry, or else creates a fresh one when the first price has an order price. Clones are
     * stored so that edits reach the calculator only through submit, save or addItems. The first
     * call returns the originals; later calls return cartItems itself.
     */
    private List<CartItem> getCartItems() {
        List<CartItem> lastTimeItemList = cartItems == null ? new ArrayList<>() : cartItems;
        if (cartItems == null) {
            cartItemMap = new HashMap<>();
            for (CommodityModel model : getCurrentModels()) {
                CartItem item = cartCalculator.findItemByModelId(model.getId());
                if (item == null) {
                    // 和购物车无关的一个CartItem
                    try {
                        CommodityPrice price = model.getPriceList().get(0);
                        if (price.getOrderPrice() != null) {
                            item = new CartItem(commodity, model);
                            if (!CollectionUtils.isEmpty(model.getPromoTagList())) {
                                promoTags.put(model.getId(), model.getPromoTagList().get(0).getText());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (item != null) {
                    lastTimeItemList.add(item);
                }
            }

            cartItems = new ArrayList<>();
            for (CartItem item : lastTimeItemList) {
                CartItem newItem = item.clone();
                // In order and complete-order carts, models whose ids are in the calculator's
                // checked set cannot be edited from this screen.
                if ((cartType.isOrder() || cartType.isCompleteOrder())
                        && cartCalculator.getCheckedIds().contains(newItem.getModelId())) {
                    newItem.setEditable(false);
                }
                // Applies the promotional minimum price to the clone, not to the calculator's own
                // entry.
                CartItemViewHelper.applyPromoMinPrice(cartCalculator, newItem, false);
                cartItems.add(newItem);
                cartItemMap.put(newItem.getModelId(), newItem);
            }
        }
        return lastTimeItemList;
    }

    /**
     * Shows the picture of the first model of the current tab; an empty tab leaves the current
     * image.
     */
    private void loadCommodityImage() {
        List<CommodityModel> specModels = getCurrentModels();
        if (specModels != null && specModels.size() > 0) {
            CommodityModel model = specModels.get(0);
            Activity activity = this;
            ImageLoader.with(activity)
                    .load(model.getMainPicture())
                    .placeholder(R.drawable.icon_commodity_default)
                    .into(goodsImage);
        }
    }

    /**
     * Returns null for a value id that is not in the commodity's spec lists; callers skip such
     * values.
     */
    private CommoditySpecVal getSpecValOf(ModelSpec modelSpec) {
        long specValId = modelSpec.getSpecValId();
        CommoditySpecVal val = specValMap.get(specValId);
        return val;
    }

    // 循环切换到下一个规格
    private void switchSpecification() {
        // Cycles through the specs: from null or from the last index it goes to 0, otherwise to
        // the next index. With 3 specs the order is 0, 1, 2, 0. It then recounts the badges and
        // selects the first tab.
        if (commodity == null) {
            return;
        }
        int maxIndex = commodity.getSpecList().size() - 1;
        if (currentSpec == null || specIndex == maxIndex) {
            specIndex = 0;
        } else {
            specIndex++;
        }
        currentSpec = commodity.getSpecList().get(specIndex);
        countSpecVals();
        selectTab(0);
    }

    /**
     * For each value of currentSpec, counts the local items with a nonzero num that carry that
     * value. If red has model A with num 2 and model B with num 0, the red badge is 1. Values that
     * belong to other specs are ignored, and an unknown value of this spec is logged.
     */
    private void countSpecVals() {
        if (currentSpec == null) {
            return;
        }
        Specification spec = currentSpec;
        specValCounts = new LinkedHashMap<>();
        for (CommoditySpecVal val : spec.getValList()) {
            specValCounts.put(val, 0);
        }
        for (CommoditySpecVal key : specValCounts.keySet()) {
            specValCounts.put(key, 0);
        }
        for (CartItem item : cartItems) {
            if (item.getNum().compareTo(BigDecimal.ZERO) == 0) {
                continue;
            }
            if (item.getSpecList() == null) {
                continue;
            }
            for (ModelSpec modelSpec : item.getSpecList()) {
                CommoditySpecVal val = getSpecValOf(modelSpec);
                if (val == null) {
                    continue;
                }
                if (val.getSpecId() == spec.getId()) {
                    if (specValCounts.containsKey(val)) {
                        specValCounts.put(val, specValCounts.get(val) + 1);
                    } else {
                        Logs.error("SelectSpecifications", "发现了不属于当前规格的SpecValue:" + val.getId());
                    }
                }
            }
        }
    }

    /**
     * Priced models per spec value, filled in onCommodityLoaded and read by getCurrentModels.
     */
    private Map<CommoditySpecVal, List<CommodityModel>> specValModels = new HashMap<>();
    /**
     * Spec value id to value, rebuilt on each load and used by getSpecValOf.
     */
    private Map<Long, CommoditySpecVal> specValMap = new HashMap<>();
    /**
     * Badge count per value, keyed in the order of currentSpec's value list; also the source of
     * the tab count.
     */
    private LinkedHashMap<CommoditySpecVal, Integer> specValCounts = new LinkedHashMap<>();

    @Override
    protected void onDestroy() {
        // Hides any loading indicator still showing and undoes the EventBus registration from
        // initLayout.
        super.onDestroy();
        hideLoading3();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Stores the bound position so that a click on a recycled view selects the tab it currently
     * shows.
     */
    class TabHolder extends RecyclerView.ViewHolder {
        private TextView countView;
        private TextView titleView;
        private ViewGroup root;
        private int position;

        public TabHolder(View itemView) {
            super(itemView);
            root = (ViewGroup) itemView;
            countView = (TextView) root.findViewById(R.id.spec_item_count);
            titleView = (TextView) root.findViewById(R.id.spec_item_title);
            itemView.setOnClickListener(this::onItemClick);
        }

        final void onItemClick(View view) {
            selectTab(position);
        }

        /**
         * Only the last tab gets 20 dp of right padding; all others get none.
         */
        private void applyPadding(boolean lastPadding) {
            if (lastPadding) {
                root.setPadding(0, 0, TimeUtils.dpToPx(SOSApplication.getAppContext(), 20.0F), 0);
            } else {
                root.setPadding(0, 0, 0, 0);
            }
        }

        /**
         * A zero count hides the badge with INVISIBLE rather than GONE, so it still takes its
         * space.
         */
        private void bind(String value, int count, int position, int itemCount, boolean selected) {
            titleView.setText(value);
            if (count > 0) {
                countView.setText(count + "");
                countView.setVisibility(View.VISIBLE);
            } else {
                countView.setText("");
                countView.setVisibility(View.INVISIBLE);
            }
            this.position = position;
            applyPadding(position == itemCount - 1);
            root.setSelected(selected);
        }

    }


    private class SpecAdapter extends RecyclerView.Adapter {


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindSpec((SpecHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createSpecHolder(parent, viewType);
        }

        public SpecHolder createSpecHolder(ViewGroup parent, int viewType) {
            return new SpecHolder(
                    LayoutInflater.from(SelectSpecificationsActivity.this)
                            .inflate(R.layout.select_goods_specifications_item, parent, false));
        }

        /**
         * Finds the row's local item by model id. When there is none, such as an unpriced model in
         * the single-spec list, the commodity's default unit count is used and a null item is
         * passed on.
         */
        public void bindSpec(SpecHolder holder, int position) {
            CommodityModel model = getCurrentModels().get(position);
            CartItem item = cartItemMap.get(model.getId());
            UnitCount unitCount = null;
            if (item != null) {
                unitCount = item.getGoodsUnitCount();
            }
            if (unitCount == null) {
                unitCount = UnitCount.getDefaultUnitCount(commodity);
            }
            holder.bind(item, model, unitCount, position);
        }

        @Override
        public int getItemCount() {
            return getCurrentModels().size();
        }
    }


    /**
     * One row per model. It implements OnPromotionClickListener so that tapping a reached
     * promotion opens the group selection screen.
     */
    class SpecHolder extends RecyclerView.ViewHolder implements OnPromotionClickListener {
        private ViewGroup root;
        private TextView titleView;
        private TextView priceView;
        private TextView originalPriceView;
        private TextView codeView;
        private UnitCount unitCount;
        @Keep
        private PromotionConditionAndReachVIew reachVIew;
        private TextView inventoryView;
        private NumberPicker numberPicker;
        private CommodityModel model;
        private TextView storageDeficiencyView;
        private TextView deleteView;
        private int position;
        private CartItem cartItem;
        private TextView noEditView;

        public SpecHolder(View itemView) {
            super(itemView);
            root = (ViewGroup) itemView;
            titleView = (TextView) itemView.findViewById(R.id.spec_item_title);
            priceView = (TextView) itemView.findViewById(R.id.spec_item_price);
            originalPriceView = (TextView) itemView.findViewById(R.id.spec_item_price_original);
            codeView = (TextView) itemView.findViewById(R.id.spec_item_goods_id);
            // Placeholder until bind replaces it with the row's real unit count.
            unitCount = UnitCount.getDefaultUnitCount(commodity);

            reachVIew = (PromotionConditionAndReachVIew) itemView.findViewById(R.id.spec_item_promotion_group);
            // Shows the original price struck through next to the current price.
            originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            inventoryView = (TextView) itemView.findViewById(R.id.spec_item_inventory);
            numberPicker = (NumberPicker) itemView.findViewById(R.id.spec_item_np);

            storageDeficiencyView = (TextView) itemView.findViewById(R.id.tv_status_storage_deficiency);
            deleteView = (TextView) itemView.findViewById(R.id.tv_status_delete);
            noEditView = (TextView) itemView.findViewById(R.id.tv_status_no_edit);
        }

        /**
         * Passes the selected value id, or -1 when there are no tabs, to buildSpecDesc.
         */
        private String getSpecDesc() {
            CommoditySpecVal val = getSelectedSpecVal();
            long selectedValId = val == null ? -1 : val.getId();
            return OrderDisplayUtils.buildSpecDesc(model, selectedValId);
        }

        /**
         * The picker setup depends on the page cart. Buy carts use the stock picker and order
         * carts the order picker. In a complete-order cart, checked models show a not-editable
         * label instead of a picker; other carts show a plain picker.
         */
        private void bind(CartItem item, CommodityModel model, UnitCount unitCount, int position) {
            this.model = model;
            this.cartItem = item;
            codeView.setText(model.getCode());
            this.unitCount = unitCount;
            this.position = position;

            numberPicker.setMaxScale(amountDecimal);
            if (cartCalculator.getPageCart().isBuy()) {
                CartItemViewHelper.bindStockPicker(cartCalculator, item, amountDecimal,
                        unitCount, inventoryView, true, ResUtil.getString2(R.string.douhao), numberPicker,
                        storageDeficiencyView, deleteView,
                        view -> zeroCount1(unitCount, view));
            } else if (cartCalculator.getPageCart().isOrder()) {
                CartItemViewHelper.bindOrderPicker(cartCalculator, item, amountDecimal,
                        unitCount, inventoryView, false, "，", numberPicker,
                        storageDeficiencyView, deleteView, noEditView, view -> zeroCount2(unitCount, view));
            } else {
                if (cartCalculator.getPageCart().isCompleteOrder()
                        && cartCalculator.getCheckedIds().contains(item.getModelId())) {
                    noEditView.setVisibility(View.VISIBLE);
                    numberPicker.setVisibility(View.GONE);
                    inventoryView.setText("");
                } else {
                    noEditView.setVisibility(View.GONE);
                    numberPicker.setVisibility(View.VISIBLE);
                    numberPicker.setValue(unitCount.getCount(), false);
                }
                storageDeficiencyView.setVisibility(View.GONE);
                deleteView.setVisibility(View.GONE);
            }

            // Clones the row's current unitCount so the UnitCount taken from the item is not
            // changed in place.
            numberPicker.setOnChangeListener(count -> {
                UnitCount newCount = this.unitCount.clone();
                newCount.setCount(count);
                updateUnitCount(newCount);
            });
            // Tapping the price opens the unit picker for this row's item.
            priceView.setOnClickListener(view -> showUnitPicker(item, view));

            List<Long> promoIdList = model.getPromoIdList();
            // The promotion row appears only when promotions are enabled for this screen and the
            // model has promo ids.
            if (showPromotion && !CollectionUtils.isEmpty(promoIdList)) {
                reachVIew.setVisibility(View.VISIBLE);
                bindPromotion(item, model, unitCount, promoIdList);
            } else {
                reachVIew.setVisibility(View.GONE);
            }

            CartItemViewHelper.bindPriceText(cartCalculator, item, priceView, originalPriceView, spacingPx);
            titleView.setText(getSpecDesc());
        }

        /**
         * Delete handler for the stock picker: sets the count to zero in the same unit and goes
         * through updateUnitCount.
         */
        final void zeroCount1(UnitCount priceUnit, View view) {
            UnitCount newCount = priceUnit.clone();
            newCount.setCount(BigDecimal.ZERO);
            updateUnitCount(newCount);
        }

        /**
         * Delete handler for the order picker, with the same effect as zeroCount1.
         */
        final void zeroCount2(UnitCount priceUnit, View view) {
            UnitCount newCount = priceUnit.clone();
            newCount.setCount(BigDecimal.ZERO);
            updateUnitCount(newCount);
        }

        /**
         * Opens the dialog only when the item allows more than one unit. The chosen position
         * indexes the item's unit list; the count is kept and only the unit changes. unitCount is
         * read when the callback runs, so it reflects the row's latest edit.
         */
        final void showUnitPicker(CartItem cartItem, View view) {
            CartCalculator calculator = cartCalculator;
            int count = cartItem.getPermitUnitCount(cartCalculator.getPageCart());
            if (count > 1) {
                GoodsUnitDialog.showUnitDialog(SelectSpecificationsActivity.this,
                        calculator.getPageCart(),
                        cartItem.getUnitList(),
                        cartItem.getUnitId(),
                        (pos) -> {
                            UnitCount newUnit = unitCount.clone();
                            newUnit.setUnit(cartItem.getUnitList().get(pos));
                            updateUnitCount(newUnit);
                        });
            }
        }

        /**
         * At zero count, the calculator's promotion model is used when there is one, and its
         * minimum prices are pushed into the item. Otherwise the general info for the first promo
         * id is shown, tagged with the item's own tag or the stored promoTags entry. At a nonzero
         * count, the item's own promotion is shown and is clickable.
         */
        private void bindPromotion(CartItem item, CommodityModel model, UnitCount priceUnit, List<Long> promoIdList) {
            if (priceUnit.getCount().compareTo(BigDecimal.ZERO) == 0) {
                PromotionModel promotionModel = cartCalculator.getPromotionModel(model.getId());
                if (promotionModel != null) {
                    item.setMinUnitPrice(promotionModel.getMinUnitPrice(), true);
                    item.setMinOriginalPrice(promotionModel.getMinOriginalPrice(), true);
                    reachVIew.setPromotionInfo(promotionModel);
                } else {
                    PromotionInfo info = cartCalculator.getPromotion2(promoIdList.get(0));
                    if (item.getPromotion() == null) {
                        info.setTag(promoTags.get(item.getModelId()));
                    } else {
                        info.setTag(item.getPromotion().getTag());
                    }
                    reachVIew.setPromotion(info);
                }
            } else {
                reachVIew.setPromotionClickListener(this);
                reachVIew.setPromotion(item.getPromotion());
            }
        }

        /**
         * Writes the new num, unit id and unit name into the row's local item and sets the unit
         * price to the minimum unit price times the exchange rate; for example, 2.00 with a box
         * rate of 12 gives 24.00. The price and picker are rebound in place instead of through the
         * adapter.
         */
        public void updateUnitCount(UnitCount unitCount) {
            this.unitCount = unitCount.clone();
            for (CartItem item : cartItems) {
                if (item.getModelId() == model.getId()) {
                    BigDecimal oldNum = item.getNum();
                    item.setNum(unitCount.getCount());
                    item.setUnitId(unitCount.getUnit().getUnitId());
                    item.setUnitName(unitCount.getUnit().getUnitName());
                    item.setUnitPrice(item.getMinUnitPrice().multiply(unitCount.getUnit().getExchangeRate()));
                    // cartItem is the same object as item because both come from cartItems through
                    // cartItemMap.
                    CartItemViewHelper.bindPriceTexts(cartCalculator, cartItem, priceView, originalPriceView, spacingPx, true);
                    if (cartCalculator.getPageCart().isBuy()) {
                        CartItemViewHelper.bindStockPicker(cartCalculator, cartItem, amountDecimal,
                                unitCount, inventoryView, true, ResUtil.getString2(R.string.douhao), numberPicker, storageDeficiencyView,
                                deleteView, view -> zeroCount3(unitCount, view));
                    } else if (cartCalculator.getPageCart().isOrder()) {
                        CartItemViewHelper.bindOrderPicker(cartCalculator, cartItem, amountDecimal,
                                unitCount, inventoryView, false, "\n", numberPicker,
                                storageDeficiencyView, deleteView, noEditView, view -> zeroCount4(unitCount, view));
                    }
                    // 数量前后都为0时不再处理
                    if (oldNum.compareTo(BigDecimal.ZERO) == 0
                            && unitCount.getCount().compareTo(BigDecimal.ZERO) == 0) {
                        return;
                    }
                    break;
                }
            }
            // Buy carts schedule the debounced submit, and their badges are refreshed in its
            // success callback. Other carts keep the edit local and only recount the badges now.
            if (cartCalculator.getPageCart().isBuy()) {
                if (!TimeUtils.isNetworkAvailable(SOSApplication.getAppContext())) {
                    ToastUtils.showToast(SelectSpecificationsActivity.this, ResUtil.getString2(R.string.wangluoyichang_qingjianchawangluo));
                } else {
                    handler.removeMessages(13107);
                    Message msg = handler.obtainMessage(13107);
                    handler.sendMessageDelayed(msg, 600);
                }
            } else {
                countSpecVals();
                tabAdapter.notifyDataSetChanged();
            }
        }

        /**
         * Delete handler installed after a stock picker rebind in updateUnitCount; sets the count
         * to zero in the same unit.
         */
        final void zeroCount3(UnitCount priceUnit, View view) {
            UnitCount newCount = priceUnit.clone();
            newCount.setCount(BigDecimal.ZERO);
            updateUnitCount(newCount);
        }

        /**
         * Delete handler installed after an order picker rebind in updateUnitCount; sets the count
         * to zero in the same unit.
         */
        final void zeroCount4(UnitCount priceUnit, View view) {
            UnitCount newCount = priceUnit.clone();
            newCount.setCount(BigDecimal.ZERO);
            updateUnitCount(newCount);
        }

        /**
         * Opens the group's commodity selection with request code 291; its result is handled in
         * onActivityResult.
         */
        @Override
        public void onClick(long groupId) {
            SelectCommodityActivity.launch(
                    SelectSpecificationsActivity.this,
                    291,
                    cartCalculator.getPageCart(),
                    groupId);
        }
    }

    /**
     * EventBus calls this on the main thread. A type 1 event for the same cart type closes this
     * screen; every other event is ignored.
     */
    public void onEventMainThread(CartEvent event) {
        switch (event.getType()) {
            case 1:
                if (cartType.equals(event.getCartType())) {
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
