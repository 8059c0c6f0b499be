/*
 * Callbacks that show visit attachments as promotions, taking a concrete ArrayList, or show one
 * operation result; also empty and loading states.
 */
package com.talnodex.commodity.order.callback;

import com.talnodex.commodity.entity.OperationResult;
import com.talnodex.visit.entity.Attachment;

import java.util.ArrayList;

public interface OrderPromotionView {

    void showPromotions(ArrayList<Attachment> list);

    void showPromotion(OperationResult operationResult);

    void showEmpty();

    void showLoading3();
}
