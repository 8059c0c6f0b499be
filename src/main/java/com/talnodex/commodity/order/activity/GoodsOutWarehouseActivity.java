/*
 * Lets the user pick a warehouse and enter outbound quantities for an order's commodity lines,
 * then either opens AddDeliverRecordActivity with the lines that have a positive quantity or
 * submits an outbound order through the presenter. Startup reads the cached order-flow config into
 * two confirmation flags, and these choose the title, the right-button text, whether the warehouse
 * picker shows and how the summary line is built. The presenter answers through the
 * OrderWarehouseView callbacks. showDelivery picks a default warehouse and calls loadWarehouses,
 * showWarehouse and selectWarehouse request order items, and showInfoDetail fills goodsList, the
 * same list instance the adapter displays. The screen closes on the back button, on showEmpty, or
 * on an EventBus close event.
 */
package com.talnodex.commodity.order.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.commodity.entity.OrderDeliveryInfo;
import com.talnodex.commodity.entity.ProcessNode;
import com.talnodex.commodity.entity.ProcessNodeConfig;
import com.talnodex.commodity.entity.PurchaseChargebackList;
import com.talnodex.commodity.order.adapter.OutWarehouseAdapter;
import com.talnodex.commodity.order.callback.OrderCallback;
import com.talnodex.commodity.order.callback.OrderRefreshEvent;
import com.talnodex.commodity.order.callback.OrderWarehouseView;
import com.talnodex.commodity.order.format.AmountFormat;
import com.talnodex.commodity.order.presenter.OrderWarehousePresenter;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.cache.PurchaseSaleCache;
import com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.data.entity.WarehouseRuleConfig;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.StringUtils;
import com.talnodex.widget.menu_window.MenuState;
import com.talnodex.widget.menu_window.MenuStateListener;
import com.talnodex.widget.menu_window.menu_list.MenuListWindow;
import com.talnodex.widget.menu_window.menu_list.OnMenuClickListener;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class GoodsOutWarehouseActivity extends BaseActivity implements OrderWarehouseView{
    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.tv_top_mark)
    TextView tvTopMark;
    @BindView(R.id.btn_cb)
    CheckBox btnCb;
    @BindView(R.id.out_warehouse_rv)
    RecyclerView outWarehouseRv;
    @BindView(R.id.mlw_sort)
    MenuListWindow mlwSort;
    @BindView(R.id.tv_first)
    TextView tvFirst;
    @BindView(R.id.iv_first)
    ImageView ivFirst;
    @BindView(R.id.ll_first)
    LinearLayout firstLl;
    private OrderWarehousePresenter presenter;
    // 启用出库确认
    private boolean enableTreasuryAudit;
    // 启用发货确认
    private boolean enableConsignmentConfirmation;
    /**
     * Menu labels, index-aligned with warehouseList so that a menu position can be handed to the
     * presenter together with warehouseList.
     */
    private List<String> warehouseNames = new ArrayList<>();
    private ProcessNodeConfig orderConfig;
    /**
     * Full row set from the last showInfoDetail, kept so that unchecking the stock-only box can
     * restore goodsList.
     */
    private List<OrderDeliveryInfo.CommodityLine> allGoodsList;
    /**
     * Same instance the adapter holds, so it is only ever cleared and refilled, never reassigned
     * after initData.
     */
    private List<OrderDeliveryInfo.CommodityLine> goodsList;
    /**
     * Scratch buffer for filterStockAvailable, reused on each call.
     */
    private List<OrderDeliveryInfo.CommodityLine> filteredGoodsList;
    private OutWarehouseAdapter adapter;
    /**
     * Current warehouse, set from the default in showDelivery or later by selectWarehouse, and
     * sent with item loading and with submission.
     */
    private long warehouseId;
    private String orderId;
    private boolean enableFreight;
    private List<OrderDeliveryInfo.WarehouseOut> warehouseList;
    private String customerCode;
    private boolean allowOutNumLargerThanOrderNum;

    /**
     * The two extra keys must match the ones initData reads back.
     */
    public static void start(Context context, String orderId, String customerCode) {
        Intent intent = new Intent(context,GoodsOutWarehouseActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("customerCode", customerCode);
        context.startActivity(intent);
    }

    @Override
    public void initLayout() {
        AmountFormat.refreshDecimals();
        setContentView(R.layout.activity_goods_out_warehouse);
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy; while registered, onEventMainThread receives
        // OrderRefreshEvent posts.
        EventBus.getDefault().register(this);
        outWarehouseRv.setLayoutManager(new LinearLayoutManager(this));
        setupMenuListeners();
        // Must run before initData, which reads both flags to choose titles and to build the
        // presenter and adapter.
        loadNodeConfig();
        initData();
    }

    private void loadNodeConfig() {
        // When the cached config is null, orderConfig stays a fresh ProcessNodeConfig and both
        // flags come from its defaults.
        PurchaseChargebackList flowConfigWithTopRight = PurchaseSaleCache.getOrderFlowConfig();
        // 加载订单配置
        orderConfig = new ProcessNodeConfig();
        if (flowConfigWithTopRight != null) {
            List<ProcessNode> listNode = flowConfigWithTopRight.getPurchase();
            // Only the two listed node codes are kept. Other nodes are ignored, and if a code
            // repeats, the last match wins.
            for (ProcessNode processNode : listNode) {
                if ("DH_DELIVER_CONFIRM".equals(processNode.getNodeCode()))
                    orderConfig.setNODE_CODE_DH_DELIVER_CONFIRM(processNode);
                else if ("DH_WAREHOUSE_OUT_EXAMINE".equals(processNode.getNodeCode()))
                    orderConfig.setNODE_CODE_DH_WAREHOUSE_OUT_EXAMINE(processNode);
            }
        }
        //是否启用 出库确认
        enableTreasuryAudit = orderConfig.isEnableTreasuryAudit();
        //是否启用 发货确认
        enableConsignmentConfirmation = orderConfig.isEnableConsignmentConfirmation();
    }

    private void initData() {
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        customerCode = intent.getStringExtra("customerCode");
        allowOutNumLargerThanOrderNum = PurchaseSaleCache.getWarehouseSettings().isAllowOutNumLargerThanOrderNum();
        // Three modes. Without outbound confirmation, the warehouse picker is hidden. With
        // outbound confirmation but no delivery confirmation, the picker shows and the right
        // button still leads to a next step. With both enabled, the right button confirms outbound
        // directly. The delivery-confirmation flag matters only when outbound confirmation is on.
        if (!enableTreasuryAudit) {//未启用出库确认
            topActivityName.setText(R.string.xuanzefahuoshangpin);
            topRightText.setText(R.string.xiayibu);
            firstLl.setVisibility(View.GONE);
        } else {
            if (!enableConsignmentConfirmation) {//启用出库确认但未启用发货确认
                topActivityName.setText(R.string.xuanzechukushangpin);
                topRightText.setText(R.string.xiayibu);
                firstLl.setVisibility(View.VISIBLE);
            } else {//出库确认和发货确认都已启用
                topActivityName.setText(R.string.tianjiachukujiluwujiahao);
                topRightText.setText(R.string.querenchuku);
                firstLl.setVisibility(View.VISIBLE);
            }
        }
        presenter = new OrderWarehousePresenter(this, enableTreasuryAudit);
        // Starts the presenter chain; the warehouse list comes back through showDelivery.
        presenter.loadWarehousesByCustomer(this, customerCode);
        goodsList = new ArrayList<>();
        filteredGoodsList = new ArrayList<>();
        // The adapter receives goodsList itself, so later in-place edits plus notifyDataSetChanged
        // refresh the rows.
        adapter = new OutWarehouseAdapter(this, goodsList, enableTreasuryAudit, allowOutNumLargerThanOrderNum);
        outWarehouseRv.setAdapter(adapter);
    }

    @OnClick({R.id.top_left_text, R.id.top_right_text, R.id.ll_first})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_left_text:
                finish();
                break;
            case R.id.top_right_text:
                // Takes every row the adapter holds, not only the touched ones. An empty list
                // stops with one toast; a list where no row has a positive amount stops with
                // another.
                List<OrderDeliveryInfo.CommodityLine> selectedItems = adapter.getData();
                if (CollectionUtils.isEmpty(selectedItems)) {
                    ToastUtils.showToast(this, ResourceHelper.getString(R.string.wuchukushangpin));
                    break;
                }
                List<OrderDeliveryInfo.CommodityLine> targetItems = filterPositiveAmount(selectedItems);
                if (CollectionUtils.isEmpty(targetItems)) {
                    ToastUtils.showToast(this, ResourceHelper.getString(R.string.qingshuruchukushangpinshuliang));
                    break;
                }
                // Both non-direct modes open AddDeliverRecordActivity with identical params. Only
                // when both confirmations are enabled is the outbound order submitted here, using
                // warehouseId and the filtered lines.
                if (!enableTreasuryAudit) {
                    AddDeliverRecordActivity.start(this, new AddDeliverRecordActivity.AddDeliverRecordParams(enableFreight, enableTreasuryAudit,
                            enableConsignmentConfirmation, targetItems, warehouseId, orderId));
                } else {
                    if (!enableConsignmentConfirmation) {
                        AddDeliverRecordActivity.start(this, new AddDeliverRecordActivity.AddDeliverRecordParams(enableFreight, enableTreasuryAudit,
                                enableConsignmentConfirmation, targetItems, warehouseId, orderId));
                    }else{
                        presenter.submitOutboundOrder(this, orderId, warehouseId, targetItems);
                    }
                }
                break;
            case R.id.ll_first:
                mlwSort.expand();
                break;

            default:
                break;
        }
    }

    /**
     * Keeps lines whose amount is strictly greater than zero, in their original order; amounts 3,
     * 0, 2 yield two lines. Every amount must be non-null, because compareTo is called on it.
     */
    private List<OrderDeliveryInfo.CommodityLine> filterPositiveAmount(List<OrderDeliveryInfo.CommodityLine> selectedItems) {
        List<OrderDeliveryInfo.CommodityLine> commodityLines = new ArrayList<>();
        for (OrderDeliveryInfo.CommodityLine item : selectedItems) {
            if (item.getAmount().compareTo(BigDecimal.ZERO) > 0) {
                commodityLines.add(item);
            }
        }
        return commodityLines;
    }

    private void setupMenuListeners() {
        mlwSort.setMenuClickListener(new OnMenuClickListener() {
            @Override
            public void onMenuItemClick(int position) {
                // Unchecking here runs onCheck, which restores goodsList from allGoodsList before
                // the new warehouse's rows arrive.
                btnCb.setChecked(false);
                presenter.onWarehouseSelected(warehouseList, position);
            }
        });
        mlwSort.setStatusChangeListener(new MenuStateListener() {

            @Override
            public void onStateChanged(MenuState state) {
                // Red text and arrow while the menu is OPENING or SHOWING, gray in every other
                // state.
                tvFirst.setTextColor(state == MenuState.SHOWING || state == MenuState.OPENING ? ResourceHelper.getColorValue(R.color.main_red) : ResourceHelper.getColorValue(R.color.common_title));
                ivFirst.setImageResource(state == MenuState.SHOWING || state == MenuState.OPENING ? R.drawable.arrow_red_down : R.drawable.arrow_gray_down);
            }
        });
    }

    @Override
    public void showDelivery(OrderDeliveryInfo deliveryInfo) {
        warehouseList = deliveryInfo.getList();
        // With no warehouses, only the empty-state text and the current names are shown;
        // warehouseId stays unset and nothing more is loaded.
        if (CollectionUtils.isEmpty(warehouseList)) {
            mlwSort.setEmptyViewDesc(ResourceHelper.getString(R.string.meiyouninyouquanguanlidecangku));
            mlwSort.setMenuItems(warehouseNames);
        } else {
            int selected = 0;
            for (int i = 0; i < warehouseList.size(); i++) {
                OrderDeliveryInfo.WarehouseOut warehouseOut = warehouseList.get(i);
                warehouseNames.add(warehouseOut.getWarehouseName());
                // Ends on the last warehouse flagged default, or on index 0 if none is flagged;
                // flags false, true, true give index 2.
                selected = warehouseOut.isDefault()?i:selected;
            }
            warehouseId = warehouseList.get(selected).getWarehouseId();
            tvFirst.setText(warehouseList.get(selected).getWarehouseName());
            mlwSort.setMenuItems(warehouseNames, selected);
            // The warehouse rule is requested only after a warehouse is chosen, because
            // showWarehouse then loads items for warehouseId.
            presenter.loadWarehouses(this);
        }
    }

    @Override
    public void showInfoDetail(OrderDeliveryInfo.StateRecord record) {
        // Kept for the AddDeliverRecordParams built on the right-button tap.
        enableFreight = record.isEnableFreight();
        allGoodsList = record.getList();
        // Refilled in place because the adapter shares this instance; a new list would not be
        // shown.
        goodsList.clear();
        goodsList.addAll(allGoodsList);
        adapter.notifyDataSetChanged();
        updateListVisibility(goodsList);
        // In the first two modes the last two format arguments are fixed at 0. Only with both
        // confirmations enabled are live counts computed, and the adapter's onComplete callback
        // recomputes them after quantity edits.
        if (!enableTreasuryAudit) {
            tvTopMark.setText(String.format(ResourceHelper.getString(R.string.fahuoshenhetongji), allGoodsList.size(), calculatePreTotal(allGoodsList), 0, 0));
        }else if (!enableConsignmentConfirmation) {
            tvTopMark.setText(String.format(ResourceHelper.getString(R.string.chukushenhetongji), allGoodsList.size(), calculatePreTotal(allGoodsList), 0, 0));
        } else {
            refreshTopMark();
        }
        adapter.setStockListener(new OrderCallback() {
            @Override
            public void onComplete() {
                if (enableTreasuryAudit && enableConsignmentConfirmation) {
                    refreshTopMark();
                }
            }
        });
    }

    /**
     * Works over goodsList, so with the stock-only box checked it covers only the visible rows.
     * Amounts 2, 0 and 1.5 give num 2 and total 3.5.
     */
    private void refreshTopMark() {
        int num = 0;
        BigDecimal total = BigDecimal.ZERO;
        for (OrderDeliveryInfo.CommodityLine line : goodsList) {
            BigDecimal amount = line.getAmount();
            total = total.add(amount);
            num = amount.compareTo(BigDecimal.ZERO) > 0 ? ++num : num;
        }
        tvTopMark.setText(String.format(ResourceHelper.getString(R.string.chukushenhetongji),
                goodsList.size(),calculatePreTotal(goodsList), num, total));
    }

    /**
     * Lines without a pre quantity are skipped, and a null pre amount counts as zero; pre amounts
     * 2, null and 3 sum to 5 before formatting.
     */
    private String calculatePreTotal(List<OrderDeliveryInfo.CommodityLine> data) {
        BigDecimal typeTotal = BigDecimal.ZERO;
        for (OrderDeliveryInfo.CommodityLine commodityLine : data) {
            OrderDeliveryInfo.Quantity pre = commodityLine.getPre();
            if (null != pre) {
                BigDecimal amount = pre.getAmount();
                amount = null == amount ? BigDecimal.ZERO : amount;
                typeTotal = typeTotal.add(amount);
            }
        }
        return StringUtils.formatDecimal(typeTotal, false);
    }

    @Override
    public void showEmpty() {
        // 通知订单详情刷新后关闭页面
        EventBus.getDefault().post(OrderRefreshEvent.ORDER_DETAIL_REFRESH);
        // Sticky, so a subscriber that registers after this screen closes still receives it.
        EventBus.getDefault().postSticky(OrderRefreshEvent.ORDER_RECEIVE_OUT_DELIVER);
        finish();
    }

    @Override
    public void showMessage(String msg) {
        // Messages from the presenter replace the warehouse label.
        tvFirst.setText(msg);
    }

    @Override
    public void selectWarehouse(long warehouseId) {
        // Stored before loading because later submission and item reloads use this field.
        this.warehouseId = warehouseId;
        presenter.loadOrderItems(this, orderId, warehouseId);
    }

    @Override
    public void showWarehouse(WarehouseRuleConfig warehouseRule) {
        // A null rule leaves the list unloaded. The stock-shortage setting both enables quantity
        // input in the adapter and tells the presenter to ignore stock.
        if (warehouseRule != null) {
            boolean allowInputDeliverCount = warehouseRule.isAllowOutboundWhileStorageNotEnough();
            adapter.setInputEnabled(allowInputDeliverCount);
            presenter.setIgnoreStock(allowInputDeliverCount);
            presenter.loadOrderItems(this, orderId, warehouseId);
        }
    }

    @OnCheckedChanged(R.id.btn_cb)
    public void onCheck(CompoundButton button, boolean check) {
        // Checking filters the rows currently shown; unchecking always restores the full set, or
        // leaves the list empty when none was loaded.
        if (goodsList != null) {
            if (check) {
                filterStockAvailable(goodsList);
            } else {
                goodsList.clear();
                if (!CollectionUtils.isEmpty(allGoodsList)) {
                    goodsList.addAll(allGoodsList);
                }
            }
            adapter.notifyDataSetChanged();
            updateListVisibility(goodsList);
        }
    }

    private void updateListVisibility(List<OrderDeliveryInfo.CommodityLine> data) {
        if (CollectionUtils.isEmpty(data)) {
            outWarehouseRv.setVisibility(View.GONE);
        } else {
            outWarehouseRv.setVisibility(View.VISIBLE);
        }

    }

    // 仅保留库存大于0的商品
    private void filterStockAvailable(List<OrderDeliveryInfo.CommodityLine> data) {
        // Lines with a null storage, a null storage amount or an amount of zero or less are
        // dropped. Storage amounts 5, 0 and null keep only the first line.
        filteredGoodsList.clear();
        for (OrderDeliveryInfo.CommodityLine line : data) {
            OrderDeliveryInfo.Quantity storage = line.getStorage();
            if (storage != null && storage.getAmount() != null && storage.getAmount().compareTo(BigDecimal.ZERO) > 0) {
                filteredGoodsList.add(line);
            }
        }
        // Copies back into the caller's list so the adapter's instance holds the filtered rows.
        data.clear();
        data.addAll(filteredGoodsList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers to this method name on the main thread; any event other than the close
     * request is ignored.
     */
    public void onEventMainThread(OrderRefreshEvent event) {
        if (event == OrderRefreshEvent.ORDER_CLOSE_OUT_HOUSE_ACTIVITY) {
            finish();
        }
    }
}
