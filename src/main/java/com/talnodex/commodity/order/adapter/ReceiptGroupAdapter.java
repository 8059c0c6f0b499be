/*
 * Turns each SendOrderInfo in the list into its own DefaultMultiTypeAdapter made of stacked
 * sections. Those sections are a title, an optional goods list, then either shipment sections in
 * send mode or a warehouse-entry section otherwise, and finally a change log. Setter-provided
 * flags, listeners and the send order id are read only when a delegate is created. They must
 * therefore be set before items are added or rebuilt, or existing delegates keep the old values. A
 * record whose state is 1 is passed on as greyed to most sections.
 */
package com.talnodex.commodity.order.adapter;

import android.content.Context;

import com.talnodex.common.adapter.DefaultMultiTypeAdapter;
import com.talnodex.common.adapter.MultiTypeListAdapter;
import com.talnodex.commodity.order.entity.SendOrderInfo;
import com.talnodex.util.CollectionUtils;

/**
 * Description : 详情列表Adapter，包含标题adapter、物流adapter等子Adapter
 */

public class ReceiptGroupAdapter extends MultiTypeListAdapter<SendOrderInfo> {

    /**
     * Chooses between shipment sections and the warehouse-entry section. It is also passed to the
     * title and goods adapters.
     */
    private final boolean sendMode;
    private ReceiptTitleAdapter.OnTitleClickListener titleListener;
    private ReceiptGoodsListWithTitleAdapter.OnGoodsClickListener goodsListener;

    /**
     * Read at delegate creation only. Each flag maps to the child setter named in
     * createItemDelegate, not always to what its own name suggests.
     */
    private boolean showTitle;
    private boolean showCount;
    private boolean showTitleTip;
    private boolean showConfirm;
    private boolean showPackage;

    private long sendOrderId;

    /**
     * Fixed at construction and forwarded only to the shipment section in send mode.
     */
    private final boolean showPrice;
    private final boolean showQuantity;
    private final boolean showAmount;


    public ReceiptGroupAdapter(Context context, boolean sendMode, boolean showPrice,
                               boolean showQuantity, boolean showAmount) {
        super(context);
        this.sendMode = sendMode;
        this.showPrice = showPrice;
        this.showQuantity = showQuantity;
        this.showAmount = showAmount;
    }

    public void setTitleListener(ReceiptTitleAdapter.OnTitleClickListener titleListener) {
        this.titleListener = titleListener;
    }

    public void setGoodsListener(ReceiptGoodsListWithTitleAdapter.OnGoodsClickListener goodsListener) {
        this.goodsListener = goodsListener;
    }

    @Override
    protected DefaultMultiTypeAdapter createItemDelegate(SendOrderInfo data) {
        DefaultMultiTypeAdapter adapter = new DefaultMultiTypeAdapter(context);
        // The same flag means different things downstream: it expands the goods list, sets
        // showTitle on the send and entry sections, and greys the logistics and confirmation
        // sections.
        final boolean greyed = data.getState() == 1;
        //标题区域
        {
            ReceiptTitleAdapter adapter1 = new ReceiptTitleAdapter(data, sendMode);
            // showTitle controls freight editing, showCount controls receive editing, and
            // showTitleTip controls freight-edit visibility.
            adapter1.setFreightEditEnabled(showTitle);
            adapter1.setReceiveEditEnabled(showCount);
            adapter1.setListener(titleListener);
            adapter1.setFreightEditVisible(showTitleTip);
            adapter.addAdapter(adapter1);
        }
        //商品列表
        if (!CollectionUtils.isEmpty(data.getModelList())) {
            ReceiptGoodsListWithTitleAdapter adapter1 =
                    new ReceiptGoodsListWithTitleAdapter(context, sendMode);
            adapter1.setExpanded(greyed);
            adapter1.setReceipt(data);
            adapter1.setClickListener(goodsListener);
            adapter1.addGoods(data.getModelList());
            adapter.addAdapter(adapter1);
        }
        //发货点信息
        if (sendMode) {
            ReceiptSendWithTitleAdapter adapter1 =
                    new ReceiptSendWithTitleAdapter(sendMode, showPrice, showQuantity, showAmount);
            adapter1.setReceipt(data);
            // Every record's shipment section gets the same sendOrderId, taken from the adapter's
            // current value.
            adapter1.setSendId(sendOrderId);
            adapter1.setShowTitle(greyed);
            adapter.addAdapter(adapter1);

            // Logistics needs both showPackage and package info on the record. The confirmation
            // section depends only on showConfirm.
            if (showPackage && data.getPackageInfo() != null) {
                ReceiptLogisticsAdapter log = new ReceiptLogisticsAdapter();
                log.setLogisticsInfo(data.getPackageInfo());
                log.setGreyed(greyed);
                adapter.addAdapter(log);
            }

            if (showConfirm) {
                ReceiptShouhuoquerenAdpater queren = new ReceiptShouhuoquerenAdpater(data);
                queren.setGreyed(greyed);
                adapter.addAdapter(queren);
            }

        } else {
            // Outside send mode the warehouse-entry section takes the place of all shipment,
            // logistics and confirmation sections.
            ReceiptRukuWithTitleAdapter adapter1 = new ReceiptRukuWithTitleAdapter();
            adapter1.setReceipt(data);
            adapter1.setShowTitle(greyed);
            adapter.addAdapter(adapter1);
        }
        //变更日志
        {
            // The change log is added last for every record, so it always ends the record's block.
            ReceiptChangeLogAdapter adapter1 = new ReceiptChangeLogAdapter();
            adapter1.bindChangeLog(data);
            adapter.addAdapter(adapter1);
        }
        return adapter;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public void setShowTitleTip(boolean showTitleTip) {
        this.showTitleTip = showTitleTip;
    }

    public void setShowConfirm(boolean showConfirm) {
        this.showConfirm = showConfirm;
    }

    public void setShowPackage(boolean showPackage) {
        this.showPackage = showPackage;
    }

    public void setSendOrderId(long sendOrderId) {
        this.sendOrderId = sendOrderId;
    }

    public void setShowCount(boolean showCount) {
        this.showCount = showCount;
    }
}
