/*
 * CRM view contract for order receipts: it shows a loaded receipt, a tip message, or a receipt
 * error.
 */
package com.talnodex.report;

import com.talnodex.fromcrm.view.FromCrmView;
import com.talnodex.report.entity.OrderReceiptResponse;

public interface OrderReceiptView extends FromCrmView {

    void showReceipt(OrderReceiptResponse receipt);

    void showReceiptTip(String error);

    void showReceiptError(String receiptError);
}
