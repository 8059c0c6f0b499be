/*
 * Three callback interfaces for operating on an order. The outer interface receives an order, a
 * visit attachment, a count, and empty or loading states. OrderOperateActions asks for pages,
 * selection lists, item details, a chooser or an editor to be opened. OrderOperateListener reports
 * the user's confirm, select, choose, cancel or dismiss choice back. openListener hands an
 * OrderOperateListener to the actions side, which links the two.
 */
package com.talnodex.commodity.order.callback;

import android.app.Activity;

import com.talnodex.commodity.entity.CommodityAttribute;
import com.talnodex.commodity.entity.OrderInfo;
import com.talnodex.commodity.entity.OrderInfoItem;
import com.talnodex.visit.entity.Attachment;

import java.util.List;

public interface OrderOperateView {

    void showOperation(OrderInfo obj);

    void showVisitOperation(Attachment visitAttachment);

    void showEmpty();

    void showCount(int count);

    void showLoading3();

    void hideLoading3();


    /**
     * Requests to open screens; four of them take the Activity to open from, together with text
     * values or a flag.
     */
    interface OrderOperateActions {

        void openPage(Activity activity, String message);

        void openPageWithItem(Activity activity, String message, CommodityAttribute commodityAttribute);

        void openPageWithExtras(Activity activity, String content, String footer, String confirmText);

        void openPageWithFlag(Activity activity, String confirmText, boolean flag);

        void openSelectionList(List<String> list);

        void openItemDetail(CommodityAttribute commodityAttribute);

        void openListener(OrderOperateListener listener);

        void openChooser(OrderInfo.ConsigneeInfo consigneeInfo);

        void openEditor(OrderInfo.RefundInfo refundInfo);

        void openPageForResult(Activity activity, String content, boolean flag);
    }


    /**
     * Results of the user's choice; onConfirm, onChoose and onCancel carry the affected order info
     * items, while onDismiss carries nothing.
     */
    interface OrderOperateListener {

        void onConfirm(CommodityAttribute commodityAttribute, List<OrderInfoItem> list);

        void onSelect(OrderInfo orderInfo);

        void onChoose(List<OrderInfoItem> list, OrderInfo.ConsigneeInfo consigneeInfo);

        void onCancel(List<OrderInfoItem> list);

        void onDismiss();
    }
}
