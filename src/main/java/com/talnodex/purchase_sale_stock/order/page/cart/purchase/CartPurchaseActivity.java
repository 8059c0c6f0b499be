/*
 * Shows the purchase or return cart for one customer and lets the user change quantities, select
 * and delete lines, fold lines by commodity, and go on to place the order or the return. The
 * CartRequest passed in the intent picks the mode, and initData turns it into a CartCalculator and
 * CartRemoteRepository; initLayout and initListeners read both, so initData has to run first.
 * Every redraw goes through refreshView, which reads the calculator and fills the adapter, the
 * select-all box and the bottom totals. Quantity edits are queued in pendingUpdates and saved in
 * one batch by CartHandler after a short delay. Deletes and loads run on a pooled thread and post
 * back to the main thread, and EventBus events can refresh or close the screen.
 */
package com.talnodex.purchase_sale_stock.order.page.cart.purchase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.talnodex.commodity.model.UnitCount;
import cn.talnodex.promotion.PromotionItem;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.commodity.activity.NewChargebackActivity;
import com.talnodex.commodity.activity.NewOrderActivity;
import com.talnodex.im.helper.ListScrollHelper;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.lib.common.view.BaseDialogFragment;
import com.talnodex.messages.EventBusObject;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.cache.PurchaseSaleCache;
import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartEvent;
import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartItem;
import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartItemGroup;
import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartItemUpdateParam;
import com.talnodex.purchase_sale_stock.order.display.CartValidator;
import com.talnodex.purchase_sale_stock.order.display.OrderDisplayUtils;
import com.talnodex.purchase_sale_stock.order.cart.calculate.CartCalculator;
import com.talnodex.purchase_sale_stock.order.cart.remote.CartRemoteRepository;
import com.talnodex.purchase_sale_stock.order.page.cart.request.CartRequest;
import com.talnodex.purchase_sale_stock.order.page.cart.select_goods.SelectCommodityActivity;
import com.talnodex.purchase_sale_stock.order.page.cart.select_goods.SelectSpecificationsActivity;
import com.talnodex.purchase_sale_stock.order.page.view.OnPromotionClickListener;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.StringUtils;
import com.talnodex.util.ThreadUtils;
import com.talnodex.util.TimeUtils;
import com.talnodex.widget.page_status.HLayerFrameLayout;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 订货/退货 购物车
 *
 */
public class CartPurchaseActivity extends BaseActivity implements CartOperationListener, CartItemFilter, OnPromotionClickListener {

    /**
     * Request code for the spec-selection screen opened from onCountChanged; onActivityResult
     * refreshes the list when it returns RESULT_OK.
     */
    private static final int REQ_ADD_MODEL = 1;
    /**
     * Request code for the commodity screen opened from a promotion click in onClick; handled the
     * same way as REQ_ADD_MODEL in onActivityResult.
     */
    private static final int REQ_ADD_SHOP = 2;
    /**
     * Request code passed when the add-goods link opens the commodity selection screen.
     */
    private static final int REQ_ADD_COMMODITY = 4369;
    /**
     * Message "what" for the delayed quantity save; onItemChanged also uses it to cancel a save
     * that has not fired yet.
     */
    private static final int UPDATE_SELECTED_ITEMS = 8738;
    //数量修改后延迟提交的时间
    private static final long TYPE_CHANGE_REQTIME = 500L;

    /**
     * Also decides which bottom bar refreshView shows (the select/delete bar in edit mode, the
     * totals/order bar otherwise) and whether the adapter lets rows be edited.
     */
    private boolean editMode = false;//true 编辑模式 false 结算模式
    /**
     * When true the adapter is fed calculator.groupByCommodity() instead of the plain grouped
     * items, and the fold button reads "展开".
     */
    private boolean groupMode = false;

    private CartRequest cartRequest;
    /**
     * Stays null only when initData finishes early because the customer code is missing;
     * initListeners checks isFinishing before anything dereferences it.
     */
    @Nullable
    private CartCalculator cartCalculator;
    private CartRemoteRepository remoteRepository;

    private PurchaseCartAdapter adapter;

    /**
     * Lines checked in edit mode, matched by contains/equals; it is emptied on fold, on a
     * successful delete and when leaving through back.
     */
    private List<CartItem> selectedItems = new ArrayList<>();

    //等待延迟提交的数量修改，按 modelId 保存
    private final Map<Long, CartItemUpdateParam> pendingUpdates = new LinkedHashMap<>();

    @BindView(R.id.back_text)
    TextView backText;
    @BindView(R.id.back_image)
    ImageView backImage;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_text)
    TextView btnFold;
    @BindView(R.id.right_text2)
    TextView btnEdit;
    @BindView(R.id.right_container)
    LinearLayout btnContainerTopBar;
    @BindView(R.id.left_container)
    LinearLayout leftContainer;
    @BindView(R.id.content_container)
    LinearLayout contentContainer;


    @BindView(R.id.tv_to_add)
    TextView tvToAdd;
    @BindView(R.id.gs_goods_recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.rb_btn_select_all)
    CheckBox selectAll;

    @BindView(R.id.purchase_cart_bottom_bar_select)
    ViewGroup purchase_cart_bottom_bar_select;
    @BindView(R.id.purchase_cart_bottom_bar_order)
    RelativeLayout purchaseCartBottomBarOrder;
    @BindView(R.id.purchase_cart_bottom_bar_order_heji)
    TextView purchaseCartBottomBarOrderHeji;
    @BindView(R.id.purchase_cart_bottom_bar_order_discount)
    TextView orderDiscount;
    @BindView(R.id.purchase_cart_bottom_bar_order_pay)
    TextView orderPay;
    @BindView(R.id.purchase_cart_bottom_bar_order_pay_label)
    TextView purchase_cart_bottom_bar_order_pay_label;
    @BindView(R.id.purchase_cart_bottom_bar)
    FrameLayout purchaseCartBottomBar;
    @BindView(R.id.gs_tv_buy_tips)
    TextView gsTvBuyTips;
    @BindView(R.id.order_complete_text)
    TextView orderCompleteText;
    @BindView(R.id.order_complete_group)
    FrameLayout orderCompleteGroup;
    @BindView(R.id.gs_tv_buy)
    TextView gsTvBuy;

    @BindView(R.id.gs_delete_group)
    View gs_delete_group;
    @BindView(R.id.gs_buy_group)
    View gsBuyGroup;

    @BindView(R.id.ll_total)
    LinearLayout llTotal;
    @BindView(R.id.ll_discount)
    LinearLayout llDiscount;
    @BindView(R.id.ll_pay)
    LinearLayout llPay;


    @BindView(R.id.fl_status)
    HLayerFrameLayout flStatus;
    @BindView(R.id.ll_to_add_root)
    LinearLayout llToAddRoot;
    private ListScrollHelper scrollHelper;
    /**
     * Bound to the main looper so handleMessage can touch views; CartHandler holds the activity
     * only weakly, so a queued delayed save does not keep a closed screen alive.
     */
    private Handler handler = new CartHandler(Looper.getMainLooper(), this);

    /**
     * The CartRequest travels as the "cartType" extra and is read back with getSerializableExtra
     * in initData; the caller gets RESULT_OK when an EventBusObject of type 1031 arrives.
     */
    public static void launchForResult(Activity activity, int requestCode, CartRequest cartRequest) {
        Intent intent = new Intent(activity, CartPurchaseActivity.class);
        intent.putExtra("cartType", cartRequest);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void launch(Activity activity, CartRequest cartRequest) {
        Intent intent = new Intent(activity, CartPurchaseActivity.class);
        intent.putExtra("cartType", cartRequest);
        activity.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A missing customer code shows a toast and finishes before the calculator and repository
        // are built and before EventBus registration, so nothing later in this method runs.
        cartRequest = (CartRequest) getIntent().getSerializableExtra("cartType");
        if (TextUtils.isEmpty(cartRequest.getCustomerCode())) {
            showToast3(ResourceHelper.getString(R.string.bixutigongkehubianmaxinxi));
            finish();
            return;
        }
        // The same calculator is handed to the repository here and to the adapter in
        // initListeners, so all three work on one shared cart state.
        this.cartCalculator = CartCalculator.getInstance(cartRequest);
        remoteRepository = new CartRemoteRepository(cartCalculator);

        // Needed for both onEventMainThread overloads; onDestroy removes the registration.
        EventBus.getDefault().register(this);
    }


    @Override
    public void initLayout() {
        // 创建布局
        setContentView(R.layout.activity_purchase_cart);
        ButterKnife.bind(this);
        // isBuy picks the purchase or return title.
        title.setText(cartRequest.isBuy() ? ResourceHelper.getString(R.string.cart_purchase) : ResourceHelper.getString(R.string.cart_returned));
        purchase_cart_bottom_bar_order_pay_label.getPaint().setFakeBoldText(true);
        //如果是二次下单编辑不可编辑，去编辑
        if (cartRequest.isReBuy()) {
            llToAddRoot.setVisibility(View.VISIBLE);
        }

        // A return cart shows only the total, with no discount or amount-to-pay lines.
        if (cartRequest.isRefund()) {
            llDiscount.setVisibility(View.GONE);
            llPay.setVisibility(View.GONE);
        }

        // Relabels the checkout button for returns; submitOrder routes it to the chargeback
        // screen.
        if (cartRequest.isRefund()) {
            gsTvBuy.setText(ResourceHelper.getString(R.string.tuihuo));

        }


    }

    @Override
    public void initListeners() {
        // After initData finished the activity for a missing customer code, cartCalculator is
        // null, so building the adapter would fail.
        if (isFinishing()) {
            return;
        }
        adapter = new PurchaseCartAdapter(this, cartCalculator, this, this, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        scrollHelper = new ListScrollHelper(recyclerView);

        // Only a repeat purchase pulls the cart from the server; any other cart shows the
        // calculator's current state directly.
        if (cartRequest.isReBuy() && cartRequest.isBuy()) {
            loadCartData();
        }

        // Starts with no selection, then draws the list, the select-all box and the bottom bar
        // once.
        clearSelection();
        refreshView();
    }

    private void loadCartData() {
        // The loading indicator is shown on the main thread, loadCart runs on a pooled thread, and
        // hiding the indicator is posted back with runOnUiThread because views may only be touched
        // on the UI thread.
        showLoading3();
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                remoteRepository.loadCart();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading3();
                    }
                });
            }
        });
    }

    /**
     * One handler for every top-bar and bottom-bar button, dispatched on the clicked view id.
     */
    @OnClick({R.id.right_text, R.id.left_container, R.id.right_text2,R.id.gs_buy_group,R.id.rb_btn_select_all, R.id.gs_delete_group,R.id.tv_to_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.right_text://折叠
                toggleFold();
                break;
            case R.id.left_container:
                onBackPressed();
                break;
            case R.id.right_text2://编辑
                toggleEdit();
                break;
            case R.id.gs_buy_group://去结算
                // Focus is cleared so a row being edited loses focus before the cart is checked
                // and submitted.
                recyclerView.clearFocus();
                submitOrder();
                break;
            case R.id.rb_btn_select_all:
                selectAllItems();
                break;
            case R.id.gs_delete_group://删除
                deleteSelected();
                break;
            case R.id.tv_to_add://添加商品
                // Opens commodity selection with -1L as the model id and true as the last flag.
                SelectCommodityActivity.launch(this, REQ_ADD_COMMODITY, cartRequest, -1L, true);
                break;
        }
    }

    /**
     * The set of rows differs between the grouped and flat views, so the selection is dropped
     * before redrawing.
     */
    private void toggleFold() {
        groupMode = !groupMode;
        clearSelection();
        refreshView();
    }

    /**
     * notifyDataSetChanged rebinds every row so the new editable state shows, and refreshView
     * swaps the bottom bar.
     */
    private void toggleEdit() {
        editMode = !editMode;
        adapter.setEditable(editMode);
        adapter.notifyDataSetChanged();
        refreshView();
    }


    /**
     * Layer 1 of the status frame is the empty notice and layer 0 the list; fold and edit are
     * hidden while the cart is empty.
     */
    private void setEmptyState(boolean empty) {
        if (empty) {//空提示
            flStatus.setLayer(1);
            ((TextView) flStatus.findViewById(R.id.tv_empty_text)).setText("暂无商品");
            btnFold.setVisibility(View.GONE);
            btnEdit.setVisibility(View.GONE);
        } else {//正常状态
            flStatus.setLayer(0);
            btnFold.setVisibility(View.VISIBLE);
            btnEdit.setVisibility(View.VISIBLE);
        }
    }


    /**
     * With an empty model list only the empty state is set; the adapter, the select-all box and
     * the bottom bars are left as they were beneath the empty layer. With lines present, for
     * example in edit mode, the select bar is shown, the order bar hidden, and the buttons read
     * "展开"/"折叠" and "完成".
     */
    private void refreshView() {
        if (cartCalculator.getModelList().size() == 0) {
            setEmptyState(true);
        } else {
            setEmptyState(false);
            updateAdapterCart();
            updateSelectAll();
            if (editMode) {
                purchase_cart_bottom_bar_select.setVisibility(View.VISIBLE);
                purchaseCartBottomBarOrder.setVisibility(View.GONE);
            } else {
                purchase_cart_bottom_bar_select.setVisibility(View.GONE);
                purchaseCartBottomBarOrder.setVisibility(View.VISIBLE);
            }
            btnFold.setText(groupMode ? "展开" : "折叠");
            btnEdit.setText(editMode ? "完成" : "编辑");
        }
    }


    /**
     * RecyclerView does not allow its adapter data to change while it is computing a layout, so in
     * that case the whole update, summary included, is skipped rather than deferred.
     */
    private void updateAdapterCart() {
        if (recyclerView.isComputingLayout()) {
            return;
        }
        CartItemGroup expandedCart;
        final CartItemGroup orderCart = cartCalculator.getGroupedItems();
        if (groupMode) {
            expandedCart = cartCalculator.groupByCommodity();
            adapter.setCart(expandedCart, groupMode);
            // Totals and the promotion banner always come from orderCart, so they read the same
            // whether or not the list is folded.
            updateSummary(orderCart);
        } else {
            adapter.setCart(orderCart, groupMode);
            updateSummary(orderCart);
        }
    }

    /**
     * The three amounts come straight from the calculator, and the discount is shown with a
     * leading "-". The banner lists the promotion's own texts first, then the reach and next texts
     * when they are non-empty, joined by line breaks: texts ["A"], reach "B", next "" gives
     * "A\nB". With no promotion the banner is hidden.
     */
    private void updateSummary(CartItemGroup orderCart) {
        final BigDecimal orderHeji = cartCalculator.getOrderAmount();
        purchaseCartBottomBarOrderHeji.setText(OrderDisplayUtils.formatMoneyWithSymbol(orderHeji));
        final BigDecimal disCount = cartCalculator.getDiscountAmount();
        orderDiscount.setText("-" + OrderDisplayUtils.formatMoneyWithSymbol(disCount));
        final BigDecimal pay = cartCalculator.getPayAmount();
        orderPay.setText(OrderDisplayUtils.formatMoneyWithSymbol(pay));
        gsTvBuyTips.setText(String.format("共%s商品", cartCalculator.getSummaryText()));


        PromotionItem promotion = orderCart.getPromotion();
        if (promotion != null) {
            List<String> line = new ArrayList<>();
            if (!TextUtils.isEmpty(promotion.getReachText())){
                line.add(promotion.getReachText());
            }
            if (!TextUtils.isEmpty(promotion.getNextText())){
                line.add(promotion.getNextText());
            }
            List<String> text = new ArrayList<>();
            text.addAll(promotion.getPromotionText());
            text.addAll(line);
            String s = StringUtils.join(text, "\n");
            orderCompleteText.setVisibility(View.VISIBLE);
            orderCompleteText.setText(s);
        } else {
            orderCompleteText.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the selection with every model line. The CheckBox flips itself when clicked, so
     * updateSelectAll inside refreshView resets its checked state from the sizes.
     */
    private void selectAllItems() {
        selectedItems.clear();
        selectedItems.addAll(cartCalculator.getModelList());
        refreshView();
    }


    @Override
    public void onItemChanged(final CartItem item, final int position, @NonNull final UnitCount unitCount) {
        if (item instanceof CartItemGroup) {
            return;
        } else {
            //点击减号时，判断是否减到0
            if (unitCount.getCount().compareTo(BigDecimal.ZERO) == 0) {
                //删除item时，弹出移除购物车确认框
                showDeleteConfirm(Arrays.asList(item), new BaseDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        refreshView();
                    }
                });
            } else {
                //更新选择个数到后台
                handler.removeMessages(UPDATE_SELECTED_ITEMS);
                // Removing the earlier message restarts the 500 ms wait, and the map keeps only
                // the latest count for each modelId. Example: model 7 set to 3, model 9 to 2, then
                // model 7 to 4, all within 500 ms, sends one message with [7→4, 9→2]; a
                // LinkedHashMap keeps 7 first because re-putting an existing key keeps its
                // insertion order.
                Message message = handler.obtainMessage(UPDATE_SELECTED_ITEMS);
                pendingUpdates.put(item.getModelId(), new CartItemUpdateParam(item.getModelId(), unitCount.getCount(), unitCount.getUnit().getUnitId()));
                // A copy is sent so the message's list is unaffected by later puts and by the
                // clear in CartHandler.
                List<CartItemUpdateParam> selectedItems = new ArrayList<>(pendingUpdates.values());
                message.obj = selectedItems;
                handler.sendMessageDelayed(message, TYPE_CHANGE_REQTIME);
            }

        }
    }

    @Override
    public void onItemSelected(CartItem item, int position, boolean checked) {
        if (item instanceof CartItemGroup) {
            for (CartItem itemInGroup : ((CartItemGroup) item).getItemList()) {
                updateSelection(itemInGroup, checked);
            }
            updateSelectAll();
        } else {
            updateSelection(item, checked);
            updateSelectAll();
        }
    }

    @Override
    public void onCountChanged(long modelId, int count) {
        SelectSpecificationsActivity.launch(this, REQ_ADD_MODEL, modelId, cartRequest, cartRequest.isBuy());
    }

    public List<CartItem> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Null is ignored, and the contains checks keep the list free of duplicates, which
     * updateSelectAll's size comparison depends on.
     */
    private void updateSelection(CartItem item, boolean isSelected) {
        if (item == null) {
            return;
        }
        if (isSelected) {
            if (!selectedItems.contains(item)) {
                selectedItems.add(item);
            }
        } else {
            if (selectedItems.contains(item)) {
                selectedItems.remove(item);
            }
        }
    }

    /**
     * Select-all is checked when the selection size equals the model count, for example 3 of 3
     * lines; the select bar is activated whenever at least one line is selected.
     */
    private void updateSelectAll() {
        List<CartItem> selectedItems = getSelectedItems();
        //若选中所有则为全选状态
        if (selectedItems.size() == cartCalculator.getModelList().size()) {
            selectAll.setChecked(true);
        } else {
            selectAll.setChecked(false);
        }
        purchase_cart_bottom_bar_select.setActivated(selectedItems.size() > 0);
    }


    /**
     * Confirming deletes the given lines; the cancel listener may be null, in which case
     * cancelling just closes the dialog.
     */
    private void showDeleteConfirm(final List<CartItem> list, @Nullable BaseDialogFragment.OnClickListener cancelListener) {
        showTwoButtonDialog("从购物车中删除?", "确认", new BaseDialogFragment.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteItems(list);
            }
        }, "取消", cancelListener);
    }

    private void confirmDelete(final List<CartItem> selected) {
        showDeleteConfirm(selected, null);
    }

    private void deleteSelected() {
        // Network availability is checked first, and an empty selection only shows a hint without
        // opening a dialog.
        if (!TimeUtils.isNetworkAvailable(SOSApplication.getAppContext())) {
            ToastUtils.showToast(this, ResourceHelper.getString(R.string.wangluoyichang_qingjianchawangluo));
        } else {
            // This is the live selectedItems list, not a copy, and it is passed on to deleteItems
            // as is.
            final List<CartItem> toDelete = getSelectedItems();
            if (toDelete.size() == 0) {
                showToast3("请选择要删除的商品");
                return;
            }
            confirmDelete(toDelete);
        }
    }

    /**
     * On a pooled thread the lines are mapped to model ids and passed to loadModelDetails with
     * true. Both callbacks switch to the main thread: failure hides loading and toasts the message
     * with the selection kept, while success clears the selection and redraws.
     */
    private void deleteItems(final List<CartItem> itemList) {
        showLoading3();
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                List<Long> idList = CollectionUtils.transform(itemList, new CollectionUtils.Converter<CartItem, Long>() {
                    @Override
                    public Long convert(int index, CartItem originalItem) {
                        return originalItem.getModelId();
                    }
                });

                remoteRepository.loadModelDetails(idList, true, new DataCallback() {
                    @Override
                    public void onFailure(int errorCode, final String msg) {
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading3();
                                ToastUtils.showToast(CartPurchaseActivity.this, msg);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(Object value) {
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading3();
                                selectedItems.clear();
                                refreshView();
                            }
                        });
                    }
                });

            }
        });


    }

    private void clearSelection() {
        selectedItems.clear();
    }

    /**
     * Detaches the adapter from the list and drops the selection.
     */
    private void releaseAdapter() {
        recyclerView.setAdapter(null);
        clearSelection();
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then the adapter is released.
        super.onBackPressed();
        releaseAdapter();
    }

    /**
     * For a purchase every line is validated: an error state of 0 is recomputed by CartValidator
     * using the configured amount decimal places, -1 is skipped, and 1, 2 or 3 shows a dialog for
     * the first such line and aborts; any other value passes. A return goes to the chargeback
     * screen with no checks, and a request that is neither shows a toast.
     */
    private void submitOrder() {
        if (cartRequest.isBuy()) {
            //订货
            if (cartRequest.isBuy()) {
                //检查异常
                int decimal = PurchaseSaleCache.getCommodityConfig().getCommodityAmountDecimal();
                for (CartItem item : cartCalculator.getModelList()) {
                    int errorState = item.getErroState();
                    if (errorState == 0) {
                        errorState = CartValidator.calculateErrorState(cartCalculator, item, decimal);
                    }
                    if (errorState == -1) {
                        continue;
                    }
                    if (errorState == 1 || errorState == 2 || errorState == 3) {
                        CartValidator.showErrorDialog(this, item.getCommodityName() + item.getSpecDesc(), errorState);
                        return;
                    }
                }
            }
            NewOrderActivity.start(this, cartRequest.getCustomerCode());
        } else if (cartRequest.isRefund()) {
            NewChargebackActivity.start(this, cartRequest.getCustomerCode());
        } else {
            Toast.makeText(this, "无效提交", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public boolean isSelected(CartItem cartItem) {
        return selectedItems.contains(cartItem);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_ADD_MODEL) {
            if (resultCode == Activity.RESULT_OK) {
                refreshView();
            }
        } else if (requestCode == REQ_ADD_SHOP) {
            if (resultCode == Activity.RESULT_OK) {
                refreshView();
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Undoes the registration made at the end of initData.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only events for an equal cart request are handled: type 1 closes the screen and type 2
     * redraws. CartHandler posts type 2 after a failed save so the list goes back to the
     * calculator's values.
     */
    public void onEventMainThread(CartEvent event) {
        if (cartRequest.equals(event.getCartType())) {
            switch (event.getType()) {
                case 1:
                    finish();
                    break;
                case 2:
                    refreshView();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Type 1031 reports RESULT_OK to the caller of launchForResult and closes the cart.
     */
    public void onEventMainThread(EventBusObject busObject) {

        int type = busObject.getType();
        if (1031 == type) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(long modelId) {
        SelectCommodityActivity.launch(this, REQ_ADD_SHOP, cartRequest, modelId);
    }
    /**
     * Posting defers the scroll until the RecyclerView has handled its pending layout, so the
     * position exists before scrolling.
     */
    public void scrollToPosition(final int position) {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                scrollHelper.scrollToPositionFromTop(position);
            }
        });
    }

    /**
     * Static and holding a WeakReference, so delayed messages do not pin the activity; every use
     * re-reads the reference and skips the work when it is gone.
     */
    static class CartHandler extends Handler {
        WeakReference<CartPurchaseActivity> activityRef;

        public CartHandler(Looper looper, CartPurchaseActivity activity) {
            super(looper);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_SELECTED_ITEMS:
                    // The list is the snapshot built in onItemChanged.
                    final List<CartItemUpdateParam> items = (List<CartItemUpdateParam>) msg.obj;
                    final CartPurchaseActivity activity = activityRef.get();
                    if (activity != null) {
                        // The pending map is emptied before the save starts, so edits made while
                        // it runs begin a new batch.
                        activity.pendingUpdates.clear();
                        activity.showLoading3();
                        ThreadPools.getCachedExecutor().submit(new Runnable() {
                            @Override
                            public void run() {
                                activity.remoteRepository.saveModelList(items, true, new DataCallback() {
                                    @Override
                                    public void onFailure(int errorCode, final String msg) {
                                        ThreadUtils.runOnMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The callback can arrive after the activity is
                                                // destroyed, so the weak reference is read again
                                                // before touching the UI.
                                                CartPurchaseActivity activity = activityRef.get();
                                                if (activity != null) {
                                                    activity.hideLoading3();
                                                    activity.showToast3(msg);
                                                    //数据刷新
                                                    EventBus.getDefault().post(new CartEvent(2, activity.cartRequest));
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onSuccess(Object value) {
                                        ThreadUtils.runOnMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // On success only the loading indicator is hidden;
                                                // the list is not redrawn here.
                                                CartPurchaseActivity activity = activityRef.get();
                                                if (activity != null) {
                                                    activity.hideLoading3();
                                                }
                                            }
                                        });

                                    }
                                });
                            }
                        });
                    }
                    break;
                default:
            }
        }
    }
}
