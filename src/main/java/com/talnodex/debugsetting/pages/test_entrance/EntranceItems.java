/*
 * Supplies the fixed list of screens shown on the test entrance page, each a label paired with an
 * Activity class. TestEntranceActivity wraps this array with Arrays.asList and passes it to
 * EntranceAdapter, so array order is the on-screen order. Most entries are opened by class alone,
 * but launchPage matches some labels exactly. Editing those labels changes how their entries open.
 */
package com.talnodex.debugsetting.pages.test_entrance;

import com.talnodex.commodity.order.activity.EditReceiveGoodsActivity;
import com.talnodex.debugsetting.data.DebugEntry;
import com.talnodex.plugin.PluginActivity;
import com.talnodex.purchase_sale_stock.goods.page.category_manager.GoodsCategoryManagerActivity;
import com.talnodex.purchase_sale_stock.goods.page.list.GoodsListActivity;
import com.talnodex.purchase_sale_stock.goods.page.select.multi_unit.list.CommodityModelListMultiUnitActivity;
import com.talnodex.purchase_sale_stock.goods.page.select.single_unit.list.CommodityModelListSingleUnitActivity;
import com.talnodex.purchase_sale_stock.order.page.cart.select_goods.SelectCommodityActivity;
import com.talnodex.purchase_sale_stock.order.page.choose_order.ChooseOrderFieldActivity;
import com.talnodex.purchase_sale_stock.order.page.choose_order.ChooseOrderListActivity;
import com.talnodex.purchase_sale_stock.order.page.order_list.OrderListActivity;
import com.talnodex.purchase_sale_stock.order.page.order_list.SimpleOrderListActivity;
import com.talnodex.purchase_sale_stock.order.page.refund_list.RefundListActivity;
import com.talnodex.purchase_sale_stock.order.page.refund_list.SimpleRefundListActivity;
import com.talnodex.purchase_sale_stock.warehouse_manage.WarehouseManageFromWorkItemActivity;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.list.GoodsDeliverSummaryListActivity;
import com.talnodex.report.module.attendance6point6.AttendanceReportActivity;
import com.talnodex.report.module.saleworkexecute.SaleWorkExecuteActivity;
import com.talnodex.report.saleworkexecute.SaleWorkListActivity;

public class EntranceItems {
    /**
     * Two entries share PluginActivity.class and are told apart only by label, because launchPage
     * turns each of those labels into its own plugin URL instead of starting the class. The
     * SaleWorkListActivity entry is routed by label to that class's start method. The
     * ChooseOrderListActivity entry is routed by class to start(this, true, null). Every other
     * entry starts with a plain Intent on its class. Repeated classes are fine, since rows are
     * told apart by position.
     */
    static DebugEntry[] entries = new DebugEntry[]{
            new DebugEntry("销售工作执行列表", SaleWorkListActivity.class),
            new DebugEntry("销售工作执行", SaleWorkExecuteActivity.class),
            new DebugEntry("商品列表", GoodsListActivity.class),
            new DebugEntry("6.6考勤报表", AttendanceReportActivity.class),
            new DebugEntry("选择订单", ChooseOrderListActivity.class),
            new DebugEntry("带入订单栏位", ChooseOrderFieldActivity.class),
            new DebugEntry("凑单商品", SelectCommodityActivity.class),
            new DebugEntry("订单列表", OrderListActivity.class),
            new DebugEntry("选择商品", CommodityModelListSingleUnitActivity.class),
            new DebugEntry("商品收发汇总表", GoodsDeliverSummaryListActivity.class),
            new DebugEntry("库存管理", WarehouseManageFromWorkItemActivity.class),
            new DebugEntry("订单列表-简化版", SimpleOrderListActivity.class),
            new DebugEntry("商品类别管理", GoodsCategoryManagerActivity.class),
            new DebugEntry("商品详情", PluginActivity.class),
            new DebugEntry("订单详情", PluginActivity.class),
            new DebugEntry("退单列表", RefundListActivity.class),
            new DebugEntry("退单列表-简易版", SimpleRefundListActivity.class),
            new DebugEntry("选择商品-多单位", CommodityModelListMultiUnitActivity.class),
            new DebugEntry("修改收货信息", EditReceiveGoodsActivity.class),
    };
}
