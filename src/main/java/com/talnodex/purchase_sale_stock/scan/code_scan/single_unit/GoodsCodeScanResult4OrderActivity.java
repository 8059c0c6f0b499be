/*
 * Shows the goods that a scan matched for an order or purchase cart, and saves each quantity
 * change into the cart. start packs the cart request, the models and a promotion flag into the
 * intent. checkIntent reads them back and rejects the screen when the cart request or models are
 * missing. initData builds the cart calculator and its remote repository, and initLayout feeds the
 * models to a list fragment as one page. Each row holder reports count changes through updateCart,
 * which saves off the main thread and posts the loading and error updates back to it.
 */
package com.talnodex.purchase_sale_stock.scan.code_scan.single_unit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.DataListAdapter;
import com.talnodex.common.page.data.custom.list.DataListFragment;
import com.talnodex.common.page.data.custom.list.DataListPresenter;
import com.talnodex.common.page.data.custom.list.DataSource;
import com.talnodex.common.page.data.custom.list.ItemViewHolder;
import com.talnodex.common.page.data.custom.list.ItemViewHolderFactory;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.goods.page.list.GoodsMatcher;
import com.talnodex.purchase_sale_stock.goods.page.select.single_unit.list.CommodityModelItemHolder;
import com.talnodex.purchase_sale_stock.order.cart.calculate.CartCalculator;
import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartItem;
import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartItemUpdateParam;
import com.talnodex.purchase_sale_stock.order.cart.remote.CartRemoteRepository;
import com.talnodex.purchase_sale_stock.order.page.cart.purchase.CartPurchaseActivity;
import com.talnodex.purchase_sale_stock.order.page.cart.request.CartRequest;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ThreadUtils;

import cn.talnodex.commodity.model.Commodity;
import cn.talnodex.commodity.model.CommodityModel;
import cn.talnodex.commodity.model.UnitCount;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The goods that a scanned or typed bar code matched, for an order or purchase cart: one row per
 * model with its price, unit and quantity, and quantities go into the cart as they change. Back
 * returns to scanning, cancel closes the scanner (result 101) and confirm closes it with success
 * (result 103).
 */
public class GoodsCodeScanResult4OrderActivity extends BaseActivity implements GoodsMatcher, CommodityModelItemHolder.CartUpdateCallback {

    /**
     * Intent keys; start and checkIntent must use the same ones.
     */
    private static final String EXTRA_CART_REQUEST = "carttype";
    private static final String EXTRA_GOODS = "goods";
    private static final String EXTRA_PROMOTION = "promotion";

    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.fl_fragment_container)
    FrameLayout flFragmentContainer;

    /**
     * Set in checkIntent and used without a null check afterwards, including the right_container
     * branch of onClick.
     */
    private CartRequest cartType;
    private ArrayList<CommodityModel> goods;
    private boolean promotionEnabled;
    /**
     * The same calculator instance goes to the repository and to every row holder, so they all
     * work on one cart state.
     */
    private CartCalculator cartCalculator;
    private CartRemoteRepository cartDataStore;

    public static void start(Activity activity, CartRequest cartType, int requestCode, List<CommodityModel> goods, boolean promotionEnabled) {
        Intent intent = new Intent(activity, GoodsCodeScanResult4OrderActivity.class);
        intent.putExtra(EXTRA_CART_REQUEST, cartType);
        // goods must not be null, because the ArrayList copy constructor rejects null. The copy
        // gives the extra a Serializable list type.
        intent.putExtra(EXTRA_GOODS, new ArrayList<>(goods));
        intent.putExtra(EXTRA_PROMOTION, promotionEnabled);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean checkIntent(Bundle savedInstanceState) {
        Intent intent = getIntent();
        cartType = (CartRequest) intent.getSerializableExtra(EXTRA_CART_REQUEST);
        goods = (ArrayList<CommodityModel>) intent.getSerializableExtra(EXTRA_GOODS);
        // Promotion defaults to true when the extra is absent.
        promotionEnabled = intent.getBooleanExtra(EXTRA_PROMOTION, true);
        // Only the cart request and the models are required; the promotion flag always has a
        // value.
        return cartType != null && goods != null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Needs the cartType read in checkIntent.
        cartCalculator = CartCalculator.getInstance(cartType);
        cartDataStore = new CartRemoteRepository(cartCalculator);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_goods_code_scan_result_order);
        ButterKnife.bind(this);

        DataListFragment listFragment = DataListFragment.newInstance();
        getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment_container, listFragment).commit();
        listFragment.setAdapter(new DataListAdapter(this).setDefaultLayoutId(R.layout.commodity_list_item)
                .setViewHolderFactory(new ItemViewHolderFactory() {
                    @Override
                    public ItemViewHolder createViewHolder(View rootView, int viewType) {
                        // Each row gets this activity as both its update callback and its matcher,
                        // plus the shared calculator and the promotion flag.
                        return new GoodsCodeSacn4OrderViewHolder(GoodsCodeScanResult4OrderActivity.this, rootView,
                                GoodsCodeScanResult4OrderActivity.this, cartCalculator, promotionEnabled,
                                GoodsCodeScanResult4OrderActivity.this);
                    }
                }));

        // The matched goods are the only page.
        DataListPresenter listPresenter = new DataListPresenter(1, Integer.MAX_VALUE, new DataSource() {
            @Override
            public void loadPage(int pageNum, int pageSize, DataCallback<List<DataItem>> callback) {
                // With a page size of Integer.MAX_VALUE, page 1 holds every model, and any later
                // page, for example pageNum 2, gets null instead of the list again. Each model
                // becomes a DataItem keyed by its id as text, titled by its commodity name, with
                // the model kept as raw data.
                callback.onSuccess(pageNum > 1 ? null : CollectionUtils.convert(goods, new CollectionUtils.Converter<CommodityModel, DataItem>() {
                    @Override
                    public DataItem convert(int index, CommodityModel model) {
                        return new DataItem(String.valueOf(model.getId()), model.getCommodityName(), model);
                    }
                }));
            }
        });
        // The presenter and fragment are linked both ways before loadFirstPage, so the first page
        // has a view to land in.
        listPresenter.attachView(listFragment);
        listFragment.setPresenter(listPresenter);
        listPresenter.loadFirstPage();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_cancel:
                // 101 tells the caller to close the scanner too, whereas iv_back finishes with the
                // default cancelled result.
                setResult(101);
                finish();
                break;
            case R.id.right_container:
                // Order carts are checked on the order page; other carts open their cart screen.
                if (cartType.isOrder() || cartType.isCompleteOrder()) {
                    setResult(103);
                    finish();
                } else {
                    // For other carts this screen stays open and sets no result.
                    CartPurchaseActivity.launch(this, cartType);
                }
                break;
            case R.id.tv_confirm:
                // 103 is the same success code that the order branch of right_container returns.
                setResult(103);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean matches(Commodity commodity) {
        // No commodity counts as matched on this screen, whatever a row holder asks.
        return false;
    }

    @Override
    public void updateCart(final List<CartItemUpdateParam> paramList) {
        // The loading indicator goes up here, and both save callbacks, success and failure, take
        // it down, so each finished save hides it.
        showLoading3();
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // The save runs on a pooled thread, so each callback posts its UI work back to the
                // main thread.
                cartDataStore.saveModelList(paramList, true, new DataCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        ThreadUtils.postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading3();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorType, final String errorDesc) {
                        ThreadUtils.postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading3();
                                // A null or empty error text falls back to the generic failure
                                // string.
                                showToast3(TextUtils.isEmpty(errorDesc) ? ResourceHelper.getString2(R.string.caozuoshibai) : errorDesc);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * A matched model's row. Its clear actions set a cart line's count to zero and its unit
     * actions switch the line to the given unit.
     */
    public static class GoodsCodeSacn4OrderViewHolder extends CommodityModelItemHolder {

        /**
         * Kept so onScanResultClick can find the cart line of this row's model.
         */
        private final CartCalculator calculator;
        /**
         * Replaced on each bind, so the scan-result actions act on the row the holder currently
         * shows.
         */
        private DataItem row;

        GoodsCodeSacn4OrderViewHolder(Activity activity, View root, CartUpdateCallback callback, CartCalculator calculator,
                                      boolean promotionEnabled, GoodsMatcher matcher) {
            super(activity, root, callback, calculator, promotionEnabled, matcher);
            this.calculator = calculator;
        }

        @Override
        protected void bind(DataItem item, int position) {
            super.bind(item, position);
            row = item;
        }

        final void onCartItemClick(CartItem cartItem, View view) {
            // Zeroes a clone of the line's unit count with its unit kept, for example 3 boxes
            // becomes 0 boxes, and passes that clone to changeCount.
            UnitCount cleared = cartItem.getGoodsUnitCount().clone();
            cleared.setCount(BigDecimal.ZERO);
            changeCount(cleared);
        }

        final void onCartItemSecondaryClick(CartItem cartItem, View view) {
            // Each secondary action does the same as its primary one.
            onCartItemClick(cartItem, view);
        }

        final void onScanResultClick(View view) {
            // Finds the cart line by this row's model id. When the model is not in the cart, there
            // is nothing to clear and the tap does nothing.
            CartItem cartItem = calculator.findItemByModelId(((CommodityModel) row.getRaw()).getId());
            if (cartItem != null) {
                onCartItemClick(cartItem, view);
            }
        }

        final void onScanResultSecondaryClick(View view) {
            onScanResultClick(view);
        }

        final void onUnitClick(UnitCount unitCount, View view) {
            // Passes a clone, so changeCount gets its own object rather than the one the caller
            // holds.
            changeCount(unitCount.clone());
        }

        final void onUnitSecondaryClick(UnitCount unitCount, View view) {
            onUnitClick(unitCount, view);
        }
    }
}
