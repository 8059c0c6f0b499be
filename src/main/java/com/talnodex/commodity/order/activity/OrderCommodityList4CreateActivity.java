/*
 * Shows the shopping cart while an order is being created, as grouped rows, and is started for a
 * result. start puts the customer, consignee, invoice type and special-order flags in the intent.
 * initData reads them back into an OrderCartPresenter and reads the price and amount precision and
 * the weight unit from the commodity config. initListeners starts the first load. The presenter
 * answers through the OrderBatchView callbacks and reads the screen's settings through
 * OrderSettings. Leaving the screen caches the cart and returns RESULT_OK.
 */
package com.talnodex.commodity.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.talnodex.promotion.PromotionItem;

import com.talnodex.ResourceHelper;
import com.talnodex.commodity.entity.CartItemGroup;
import com.talnodex.commodity.entity.CartSummary;
import com.talnodex.commodity.order.cache.memory.CartCommodityCache;
import com.talnodex.commodity.order.adapter.CreateOrderCommodityAdapter;
import com.talnodex.commodity.order.callback.OrderBatchView;
import com.talnodex.commodity.order.callback.OrderSettings;
import com.talnodex.commodity.order.presenter.OrderCartPresenter;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.cache.PurchaseSaleCache;
import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartItem;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderCommodityList4CreateActivity extends BaseActivity implements OrderSettings, OrderBatchView {

  /**
   * Each parameter is stored under its own extra key, and initData reads it back under the same
   * key.
   */
  public static void start(Activity from, String customerCode,String consignee,int invoiceType,boolean isSpecialOrder,double specialPay,double returnAmount, boolean isBuy, int requestCode) {
    Intent it = new Intent();
    it.setClass(from, OrderCommodityList4CreateActivity.class);
    it.putExtra("CustomerCode", customerCode);
    it.putExtra("ISBUY", isBuy);
    it.putExtra("consigneeid",consignee);
    it.putExtra("invoiceType",invoiceType);
    it.putExtra("isSpecialOrder",isSpecialOrder);
    it.putExtra("specialPay",specialPay);
    it.putExtra("returnmoney",returnAmount);
    from.startActivityForResult(it, requestCode);
  }

  public static void start(Activity from, String customerCode,String consignee,
                           int invoiceType,boolean isSpecialOrder,double specialPay,int requestCode) {
    // Defaults to a return amount of 0 and isBuy true.
    start(from, customerCode,consignee,invoiceType,isSpecialOrder,specialPay,0, true, requestCode);
  }

  public static void start(Activity from, String customerCode,double returnAmount, boolean isBuy, int requestCode) {
    // Defaults to an empty consignee, invoice type 0, no special order and a special pay of 0.
    start(from,customerCode,"",0,false,0,returnAmount, isBuy, requestCode);
  }


  @BindView(R.id.top_left_text)
  TextView topLeftText;
  @BindView(R.id.expland_fold)
  TextView expland_fold;
  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;
  private boolean expanded = false;
  /**
   * Shared with the adapter and filled in place by showBatches, so the adapter sees new data
   * without being replaced.
   */
  private List<CartItemGroup> commodityList = new ArrayList<>();
  private CreateOrderCommodityAdapter adapter;

  private boolean isBuy;
  private String customerCode;
  private String consigneeId;
  private int invoiceType;

  private OrderCartPresenter presenter;
  private boolean isSpecialOrder;
  private double specialPay;
  private double returnMoney;

  private int priceDecimal;
  private int amountDecimal;
  private String weightUnit;

  @Override
  public void initData(Bundle savedInstanceState) {
    super.initData(savedInstanceState);
    customerCode = getIntent().getStringExtra("CustomerCode");
    consigneeId = getIntent().getStringExtra("consigneeid");
    // The -1 defaults apply only when the intent lacks the extra. All three start overloads put
    // every key.
    invoiceType = getIntent().getIntExtra("invoiceType",-1);
    isBuy = getIntent().getBooleanExtra("ISBUY", true);
    isSpecialOrder = getIntent().getBooleanExtra("isSpecialOrder",false);
    specialPay = getIntent().getDoubleExtra("specialPay",-1);
    returnMoney = getIntent().getDoubleExtra("returnmoney",-1);

    // The presenter is created here, before initListeners calls loadCart, and it takes the
    // customer and buy flag that were just read.
    presenter = new OrderCartPresenter(this, customerCode, isBuy);
    presenter.setSpecialOrder(isSpecialOrder);
    presenter.setSpecialPay(specialPay);
    presenter.setApprovedRefundAccount(returnMoney);
    presenter.setPriceMode(invoiceType);

    //获取小数精度设置信息
    priceDecimal = PurchaseSaleCache.getCommodityConfig().getCommodityPriceDecimal();
    amountDecimal = PurchaseSaleCache.getCommodityConfig().getCommodityAmountDecimal();
    weightUnit = PurchaseSaleCache.getCommodityConfig().getWeightUnit();

  }

  @Override
  public void initLayout() {
    setContentView(R.layout.activity_order_commodity_list_create);
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    ButterKnife.bind(this);
    RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
    // Lets up to 20 recycled holders of view type 0 wait for reuse in the pool that is handed to
    // the adapter.
    pool.setMaxRecycledViews(0, 20);
    adapter = new CreateOrderCommodityAdapter(this, commodityList, pool);
    final LinearLayoutManager manager = new LinearLayoutManager(this);
    final DividerItemDecoration divider = new DividerItemDecoration(
            recyclerView.getContext(), manager.getOrientation());
    divider.setDrawable(
            ContextCompat.getDrawable(this, R.drawable.recyclerview_item_divider));
    recyclerView.setLayoutManager(manager);
    recyclerView.addItemDecoration(divider);
    // Child views cannot take focus, which together with the hidden soft input keeps the keyboard
    // from opening over the list.
    recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    recyclerView.setAdapter(adapter);
  }

  @Override
  public void initListeners() {
    super.initListeners();
    presenter.loadCart(false);
  }

  @OnClick({ R.id.top_left_text,R.id.expland_fold })
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.top_left_text:
        finishWithResult();
        break;
      case R.id.expland_fold:
        // Each tap flips the state and reloads the cart in that state; showBatches then updates
        // the label from the new value.
        expanded = !expanded;
        presenter.loadCart(expanded);
        break;
    }
  }

  private void finishWithResult() {
    Intent intent = new Intent();
    // The result always carries the same extra, so the caller can tell that the cart screen
    // returned.
    intent.putExtra("cartType", "cartType");
    setResult(RESULT_OK, intent);
    // The cart is cached before finish, so the caller sees the current cart when it handles the
    // result.
    presenter.cacheCart();
    finish();
  }

  @Override
  public void onBackPressed() {
    // Back press takes the same path as the top-left text, so leaving the screen always reports
    // RESULT_OK.
    finishWithResult();
  }

  @Override
  public void showEmpty() {
    // Wrapped in runOnUiThread so the presenter may call it from any thread.
    runOnUiThread(() -> showLoading3());
  }

  @Override
  public void showError() {
    runOnUiThread(() -> hideLoading3());
  }

  @Override
  public void showBatches(List<CartItemGroup> list) {
    runOnUiThread(() -> {
      // The label shows R.string.zhankai while expanded is true, and R.string.zhedie otherwise.
      expland_fold.setText(expanded ? ResourceHelper.getString(R.string.zhankai) : ResourceHelper.getString(R.string.zhedie));
      // The list is cleared and refilled in place on the UI thread, so it is not changed while the
      // adapter reads it.
      commodityList.clear();
      commodityList.addAll(list);
      adapter.notifyDataSetChanged();
    });
  }

  @Override
  public void showMessage(final String message) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // A null message falls back to a fixed string resource.
        Toast toast = Toast.makeText(OrderCommodityList4CreateActivity.this, message == null ? ResourceHelper.getString(R.string.wufahuoqushuju) : message, Toast.LENGTH_SHORT);
        toast.show();
      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only results for request code 2 that carry data are handled.
    if (requestCode != 2 || null == data) {
      return;
    }
    String content = data.getStringExtra("comment");
    String cartItemId = data.getStringExtra("id");
    // The comment is written to the cache first, then to the matching item shown on screen.
    CartCommodityCache.getInstance().setCartItemComment(cartItemId, content);
    for (CartItemGroup group : commodityList) {
      // Only groups of view type 1 hold cart items that can take a comment.
      if (group.getViewType() != 1) {
        continue;
      }
      List<CartItem> cartItemList = group.getCartItemList();
      if (CollectionUtils.isEmpty(cartItemList)) {
        continue;
      }
      for (CartItem item : cartItemList) {
        // Items match when their model id, as a string, equals the returned id; a model id of 0
        // never matches.
        if (item.getModelId() == 0 || !(item.getModelId() + "").equals(cartItemId)) {
          continue;
        }
        if (item != null) {
          item.setComment(content);
          adapter.notifyDataSetChanged();
          // The break leaves only the inner loop, so later groups are still searched.
          break;
        }
      }
    }
  }

  @Override
  public boolean isSelectable() {
    return isBuy;
  }

  @Override
  public String getCustomerCode() {
    return customerCode;
  }

  @Override
  public boolean isEditable() {
    return true;
  }

  @Override
  public boolean isSubmitEnabled() {
    return isSpecialOrder;
  }

  @Override
  public int getMode() {
    // Returns the price decimal precision read from the commodity config.
    return priceDecimal;
  }

  @Override
  public int getCount() {
    // Returns the amount decimal precision read from the commodity config.
    return amountDecimal;
  }

  @Override
  public String getHint() {
    // Returns the weight unit read from the commodity config.
    return weightUnit;
  }

  @Override
  public boolean isShowPrice() {
    return true;
  }

  @Override
  public boolean isShowStock() {
    return false;
  }

  @Override
  public boolean isCollapsed() {
    // Only the first group that has a summary with a promotion decides the answer. Example: if
    // that group's reach text is empty, the result is false even when a later group has reach
    // text.
    for(CartItemGroup group : commodityList) {
      CartSummary summary= group.getOrderSumInfo();
      if(summary == null) {
        continue;
      }
      PromotionItem cartItemPromotionVO = summary.getCartItemPromotionVO();
      if(cartItemPromotionVO == null) {
        continue;
      }
      return !TextUtils.isEmpty(cartItemPromotionVO.getReachText());
    }
    return false;
  }

  @Override
  public boolean isFromSend() {
    return true;
  }

  @Override
  public List<CartItemGroup> getItems() {
    return commodityList;
  }

  @Override
  protected void onStop() {
    super.onStop();
    // The cart is cached again whenever the screen stops, for example when another activity opens
    // over it.
    presenter.cacheCart();
  }
}
