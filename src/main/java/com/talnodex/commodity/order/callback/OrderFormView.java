/*
 * Callbacks a form screen implements: it receives order detail rows, an order, a title and
 * warnings, and is told to enable saving, allow editing, clear the form or submit it.
 */
package com.talnodex.commodity.order.callback;

import com.talnodex.commodity.entity.OrderInfo;
import com.talnodex.commodity.order.entity.OrderDetailData;

import java.util.List;

public interface OrderFormView {

    void showFormItems(List<OrderDetailData> list);

    void showForm(OrderInfo orderInfo);

    void showTitle(String message);

    void setSaveEnabled(boolean enabled);

    void showEmpty();

    void showWarning(String message);

    void setEditable(boolean editable);

    void showError();

    void clearForm();

    void submitForm();
}
