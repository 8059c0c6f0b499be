/*
 * Lets the user search commodities by keyword and change cart quantities straight from the
 * results, then return to the cart flow. The CartRequest passed to start is read in checkIntent.
 * initData then builds the shared calculator, the remote repository and the presenter, and
 * initLayout wires the search bar, status layers and list fragment to that presenter. Quantity
 * edits from each row arrive in updateCart, are held back by MessageHandler and saved on a
 * background thread. A failed save posts a refresh CartEvent, which onEventMainThread turns into a
 * list and badge redraw, while a close event for the same cart ends the page.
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.DataListAdapter;
import com.talnodex.common.page.data.custom.list.DataListFragment;
import com.talnodex.common.page.data.custom.list.DataListInterceptor;
import com.talnodex.common.page.data.custom.list.ItemViewHolder;
import com.talnodex.common.page.data.custom.list.ItemViewHolderFactory;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.cache.PurchaseSaleCache;
import com.talnodex.purchase_sale_stock.goods.page.list.GoodsMatcher;
import com.talnodex.purchase_sale_stock.goods.page.select.single_unit.list.CommodityModelItemHolder;
import com.talnodex.purchase_sale_stock.goods.page.select.single_unit.search.SingleUnitSearchContract;
import com.talnodex.purchase_sale_stock.goods.page.select.single_unit.search.SingleUnitSearchListPresenter;
import com.talnodex.purchase_sale_stock.order.cart.calculate.CartCalculator;
import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartEvent;
import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartItem;
import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartItemUpdateParam;
import com.talnodex.purchase_sale_stock.order.cart.remote.CartRemoteRepository;
import com.talnodex.purchase_sale_stock.order.display.CartValidator;
import com.talnodex.purchase_sale_stock.order.page.cart.purchase.CartPurchaseActivity;
import com.talnodex.purchase_sale_stock.order.page.cart.request.CartRequest;
import com.talnodex.util.ThreadUtils;
import com.talnodex.widget.page_status.HLayerFrameLayout;
import com.talnodex.widget.searchbar.SearchEditText;

import cn.talnodex.commodity.model.Commodity;
import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.List;

/**
 * Acts as the search view for the presenter, the goods matcher for each row and the cart update
 * callback the rows call after a quantity edit.
 */
public class CommodityModelSearchActivity extends BaseActivity implements GoodsMatcher, CommodityModelItemHolder.CartUpdateCallback, SingleUnitSearchContract.View2 {


    @BindView(R.id.fl_status)
    HLayerFrameLayout flStatus;
    @BindView(R.id.iv_search_bar_back)
    ImageView ivSearchBarBack;
    @BindView(R.id.right_text)
    TextView rightText;
    @BindView(R.id.right_image)
    ImageView rightImage;
    @BindView(R.id.right_red_point)
    TextView rightRedPoint;
    @BindView(R.id.et_search_bar_keyword)
    SearchEditText etSearchBarKeyword;
    @BindView(R.id.iv_search_bar_clear_icon)
    ImageView ivSearchBarClearIcon;

    private FragmentManager fragmentManager;
    /**
     * Obtained per cart request through CartCalculator.getInstance, then shared with the
     * presenter, the repository, every row holder and the badge count.
     */
    private CartCalculator cartCalculator;
    private String customerCode;
    private CartRequest cartType;
    private boolean showPromotion;
    private boolean searchEnabled;
    private CartRemoteRepository cartDataStore;
    @BindView(R.id.fl_fragment_container)
    FrameLayout flFragmentContainer;

    /**
     * The extra keys must match the ones read in checkIntent, and the CartRequest travels as a
     * Serializable extra; the caller receives RESULT_OK from checkAndSubmit or from the
     * complete-order path in onClick.
     */
    public static void start(Activity activity, int requestCode, boolean showPromotion, CartRequest data) {
        Intent intent = new Intent();
        intent.setClass(activity, CommodityModelSearchActivity.class);
        intent.putExtra("cart_type", data);
        intent.putExtra("show_promotion", showPromotion);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onEventMainThread receive CartEvents, and onDestroy unregisters before
        // super.onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initListeners() {

    }

    @Override
    public boolean checkIntent(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A missing cart_type leaves cartType null, and initData dereferences it at once, so start
        // (or an equal intent) is a precondition; showPromotion falls back to true when its extra
        // is absent.
        cartType = (CartRequest) intent.getSerializableExtra("cart_type");
        showPromotion = intent.getBooleanExtra("show_promotion", true);
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Depends on cartType from checkIntent, and must run before initLayout because
        // initListFragment attaches the list to searchPresenter and refreshRedPoint reads
        // cartCalculator.
        customerCode = cartType.getCustomerCode();
        cartCalculator = CartCalculator.getInstance(cartType);
        cartDataStore = new CartRemoteRepository(cartCalculator);
        fragmentManager = getSupportFragmentManager();

        searchPresenter = new SingleUnitSearchListPresenter(this, searchEnabled, cartCalculator);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_order_goods_search);
        ButterKnife.bind(this);

        // Order carts show a text label in the top-right slot, and any other cart shows the image
        // instead with empty text.
        if (cartType.isOrder()) {
            rightText.setText(R.string.dingdanshangpin);
            rightImage.setVisibility(View.GONE);
        } else {
            rightText.setText("");
            rightImage.setVisibility(View.VISIBLE);
        }

        initStatusLayer();
        bindListeners();
        initListFragment();

        refreshRedPoint();
    }

    // Layers: 100 = initial hint, 0 = data, 1 = empty result, 2 = error
    private void initStatusLayer() {
        flStatus.addLayer(100, R.layout.view_goods_search_init);
        // The hint layer stays up until the first load result switches layers, and the clear
        // listener returns to it.
        flStatus.setLayer(100);

        flStatus.addLayer(1);
        flStatus.addLayer(1, R.layout.view_search_commodity_empty);
    }

    private void bindListeners() {
        ivSearchBarClearIcon.setOnClickListener(this::clearKeyword);

        etSearchBarKeyword.setOnClearListener(() -> {
            flStatus.setLayer(100);
        });
        // The empty and auto flags are ignored, so every search event, even with an empty keyword,
        // goes to the presenter unchanged.
        etSearchBarKeyword.setOnSearchListener((empty, auto, keyword) -> {
            searchPresenter.search(keyword);
        });
        etSearchBarKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimming first means a keyword made only of spaces hides the clear icon as if
                // the field were empty.
                if (TextUtils.isEmpty(editable.toString().trim())) {
                    ivSearchBarClearIcon.setVisibility(View.GONE);
                } else {
                    ivSearchBarClearIcon.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Emptying the text fires afterTextChanged, which in turn hides the clear icon.
     */
    final void clearKeyword(View v) {
        etSearchBarKeyword.setText("");
    }

    private DataListFragment listFragment;
    private SingleUnitSearchContract.Presenter searchPresenter;

    private DataListAdapter commodityListAdapter;

    private void initListFragment() {

        // Reuses a DataListFragment the FragmentManager already holds in the container, for
        // example after the activity is recreated, so a second list is not stacked on top.
        Fragment fragment = fragmentManager
                .findFragmentById(R.id.fl_fragment_container);
        if (fragment != null && fragment instanceof DataListFragment) {
            listFragment = (DataListFragment) fragment;
        } else {
            listFragment = DataListFragment.newInstance();
            fragmentManager.beginTransaction()
                    .add(R.id.fl_fragment_container, listFragment)
                    .commit();
        }

        commodityListAdapter =
                new DataListAdapter(CommodityModelSearchActivity.this).setDefaultLayoutId(
                        R.layout.commodity_list_item).setViewHolderFactory(new ItemViewHolderFactory() {
                    @Override
                    public ItemViewHolder createViewHolder(View rootView, int viewType) {
                        // The activity is passed as the context, the goods matcher and the cart
                        // update callback, so quantity edits reach updateCart.
                        return new CommodityModelItemHolder(CommodityModelSearchActivity.this, rootView,
                                CommodityModelSearchActivity.this, cartCalculator, showPromotion, CommodityModelSearchActivity.this);
                    }
                });

        listFragment.setAdapter(commodityListAdapter);

        // Each callback switches the status layer first and then returns the default handling's
        // result, so list behaviour is unchanged apart from the layer.
        listFragment.setInterceptor(new DataListInterceptor() {

            @Override
            protected boolean onDataLoaded(List<DataItem> dataItems) {
                flStatus.setLayer(0);
                return super.onDataLoaded(dataItems);
            }

            @Override
            protected boolean onLoadError(int errorCode, String msg) {
                flStatus.setLayer(2);
                return super.onLoadError(errorCode, msg);
            }

            @Override
            protected boolean onEmpty() {
                flStatus.setLayer(1);
                // An empty result also shows a toast, besides switching to the empty layer.
                onToast(ResourceHelper.getString2(R.string.meiyouzhaodaoxiangguanshangpin));
                return super.onEmpty();
            }
        });

        // From here the presenter feeds search results into this fragment, which the interceptor
        // above reacts to.
        searchPresenter.attachDataList(listFragment);

    }

    /**
     * Answers false for every commodity.
     */
    @Override
    public boolean matches(Commodity commodity) {
        return false;
    }

    /**
     * Bound to the main looper, so delayed save messages are handled on the UI thread.
     */
    private Handler handler = new MessageHandler(Looper.getMainLooper(), this);

    /**
     * Static, with only a weak reference to the activity, so a message still pending for up to 500
     * ms does not keep a finished activity reachable through the handler.
     */
    static class MessageHandler extends Handler {

        WeakReference<CommodityModelSearchActivity> activityRef;

        public MessageHandler(Looper looper, CommodityModelSearchActivity activity) {
            super(looper);
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(final Message message) {

            CommodityModelSearchActivity activity = activityRef.get();
            // If the activity has already been collected, the pending save is dropped without
            // being sent.
            if (activity == null) {
                return;
            }

            switch (message.what) {
                case MSG_SAVE_CART:
                    List<CartItemUpdateParam> cartItemUpdateParamList = (List<CartItemUpdateParam>) message.obj;

                    // If the activity is not active when the delay ends, the change is still
                    // saved, only without showing the loading view.
                    if (activity.isActive()) {
                        activity.showLoading3();
                    }
                    // The network save runs on a cached pool thread, and each callback hops back
                    // to the main thread and reads the weak reference again, because the activity
                    // may be destroyed while the request is in flight.
                    ThreadPools.getCachedExecutor().submit(() -> {
                        activity.cartDataStore.saveModelList(cartItemUpdateParamList, true, new DataCallback() {
                            @Override
                            public void onSuccess(Object o) {
                                ThreadUtils.postToMainThread(() -> {
                                    CommodityModelSearchActivity activity_ = activityRef.get();
                                    if (activity_ != null) {
                                        activity_.hideLoading3();
                                    }
                                });
                            }

                            @Override
                            public void onFailure(int errorType, String errorDesc) {
                                ThreadUtils.postToMainThread(() -> {
                                    CommodityModelSearchActivity activity_ = activityRef.get();
                                    if (activity_ != null) {
                                        activity_.hideLoading3();
                                        // An empty error description falls back to a generic
                                        // string resource.
                                        activity_.showToast3(TextUtils.isEmpty(errorDesc) ? ResourceHelper.getString2(R.string.caozuoshibai) : errorDesc);
                                        // 2 = refresh event
                                        EventBus.getDefault().post(new CartEvent(2, activity_.cartType));
                                    }
                                });
                            }
                        });
                    });
                    break;
            }
        }
    }

    /**
     * Used only as an id for sending and cancelling the save message.
     */
    private static final int MSG_SAVE_CART = 4369;

    // Debounces cart updates: only the last change within 500 ms is saved
    @Override
    public void updateCart(List<CartItemUpdateParam> cartItemUpdateParamList) {
        // Example: edits at 0, 200 and 400 ms each cancel the pending message, so one save runs at
        // about 900 ms, carrying only the list from the third call.
        handler.removeMessages(MSG_SAVE_CART);
        Message message = handler.obtainMessage(MSG_SAVE_CART);
        message.obj = cartItemUpdateParamList;
        handler.sendMessageDelayed(message, 500);
    }

    /**
     * Events for a different cart fail the equals check and are ignored; type 1 closes this page,
     * type 2 reloads it, and other types do nothing.
     */
    public void onEventMainThread(CartEvent cartEvent) {
        if (cartType.equals(cartEvent.getCartType())) {
            switch (cartEvent.getType()) {
                case 1:
                    finish();
                    break;
                case 2:
                    reloadList();
                    break;
            }
        }
    }

    private void reloadList() {
        // Redraws the rows already loaded without running the search again, then updates the badge
        // count.
        commodityListAdapter.notifyDataSetChanged();
        refreshRedPoint();
    }

    @OnClick({R.id.iv_search_bar_back, R.id.right_container})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_search_bar_back:
                onBackPressed();
                break;
            case R.id.right_container:
                // Order carts are validated before returning RESULT_OK; complete-order carts
                // return RESULT_OK with no validation; any other cart opens the purchase page and
                // leaves this one open.
                if (cartType.isOrder()) {
                    checkAndSubmit();
                } else {
                    if (cartType.isCompleteOrder()) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        CartPurchaseActivity.launch(this, cartType);
                    }
                }
                break;
        }
    }

    /**
     * Walks every cart line and stops at the first one in error state 1, showing its name plus
     * spec in a dialog and leaving the page open; otherwise it finishes with RESULT_OK.
     */
    private void checkAndSubmit() {
        int amountDecimal = PurchaseSaleCache.getCommodityConfig().getCommodityAmountDecimal();
        for (CartItem cartItem : cartCalculator.getModelList()) {
            // compareTo ignores scale, so a quantity of 0.00 is skipped just like 0.
            if (cartItem.getNum().compareTo(BigDecimal.ZERO) == 0) {
                continue;
            }
            int erroState = cartItem.getErroState();
            // 0 = not yet checked
            if (erroState == 0) {
                // The stored state is only recomputed when it is still 0, using the configured
                // amount decimals; states other than -1 and 1 fall through and do not block
                // submission.
                erroState = CartValidator.calculateErrorState(cartCalculator, cartItem, amountDecimal);
            }
            if (erroState == -1) {
                continue;
            }
            if (erroState == 1) {
                CartValidator.showErrorDialog(this, cartItem.getCommodityName() + cartItem.getSpecDesc(), erroState);
                return;
            }
        }
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void refreshRedPoint() {
        // Example: 3 distinct lines show a badge reading 3, while a count of 0 or less hides the
        // badge.
        int modelCount = cartCalculator.getModelCount();
        if (modelCount > 0) {
            rightRedPoint.setVisibility(View.VISIBLE);
            rightRedPoint.setText(modelCount + "");
        } else {
            rightRedPoint.setVisibility(View.GONE);
        }
    }
}
