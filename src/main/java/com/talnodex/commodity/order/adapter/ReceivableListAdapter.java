/*
 * Lists payment records for an order. Each row shows the serial number, pay time and amount, with
 * the amount hidden as "***" unless AuthorityManager grants ORDER_PRICE_CHECK for userId.
 * refundMode switches the row between refund text with no bottom bar and the receipt layout. In
 * the receipt layout, the comment, attachment and confirm controls follow the record, and the
 * confirm styling depends on RECEIPT_CONFIRM.
 */
package com.talnodex.commodity.order.adapter;

import android.support.annotation.NonNull;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnodex.ResourceHelper;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.commodity.entity.CapitalDetail;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.order.display.OrderDisplayUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.List;

public class ReceivableListAdapter extends BaseQuickAdapter<CapitalDetail, BaseViewHolder> {

    private boolean refundMode;
    /**
     * Pay times are shown to the second in the device's default time zone and locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private String userId;

    public ReceivableListAdapter(List<CapitalDetail> items, boolean refundMode, String userId) {
        super(R.layout.item_receivable, items);
        this.refundMode = refundMode;
        this.userId = userId;
    }

    @Override
    protected void convert(BaseViewHolder helper, CapitalDetail item) {
        // setGone with true shows the view, so the refund label appears only for trade type 2.
        helper.setGone(R.id.tv_refund_label, 2 == item.getTradeType());
        helper.setText(R.id.order_num_tv, item.getSerialNumber());
        helper.setText(R.id.time_tv, dateFormat.format(item.getPayTime()));
        if (AuthorityManager.getInstance().isAllowedForOwner("F_PSI_ORDER", "ORDER_PRICE_CHECK", userId)) {

            helper.setText(R.id.money_tv, OrderDisplayUtils.formatMoneyWithSymbol(new BigDecimal(item.getMoney())));
        } else {

            helper.setText(R.id.money_tv, "***");
        }
        helper.setText(R.id.status_tv, item.getStateStr(refundMode));
        if (refundMode) {
            helper.setText(R.id.content_tv, ResourceHelper.getString2(R.string.tuikuandao_) + item.getAccountTypeStr());
            helper.setGone(R.id.rl_bottom, false);
        } else {
            helper.setText(R.id.content_tv, getReceiveAccountText(item));
            helper.setVisible(R.id.edit_tv, item.hasComment());
            helper.setVisible(R.id.file_tv, item.hasAttachment());
            helper.setVisible(R.id.confirm_tv, item.hasConfirmButton());
            // The bottom bar is shown when any of the three controls is visible and is gone
            // otherwise.
            helper.setGone(R.id.rl_bottom, item.hasComment() || item.hasAttachment() || item.hasConfirmButton());
            helper.addOnClickListener(R.id.confirm_tv);
            helper.addOnClickListener(R.id.item_receive_ll);
            // confirm_tv and the row are registered for child clicks above regardless of
            // permission, so this branch changes only the button's look and text.
            if (!AuthorityManager.getInstance().isAllowedForOwner("F_PSI_ORDER", "RECEIPT_CONFIRM", userId)) {
                //设置背景色
                helper.getView(R.id.confirm_tv).setBackgroundColor(ResourceHelper.getColorValue(R.color.transparent));
                //设置字体颜色为灰色
                ((TextView) helper.getView(R.id.confirm_tv)).setTextColor(ResourceHelper.getColorValue(R.color.gray));
                helper.setText(R.id.confirm_tv, R.string.daiqueren);

            } else {
                //设置背景色
                helper.getView(R.id.confirm_tv).setBackground(ResourceHelper.getDrawableById(R.drawable.shape_rect_stroke_red));
                //设置字体颜色为红色
                ((TextView) helper.getView(R.id.confirm_tv)).setTextColor(ResourceHelper.getColorValue(R.color.light_red));
                helper.setText(R.id.confirm_tv, R.string.querenshoukuan);
            }
        }
    }

    private String getReceiveAccountText(CapitalDetail item) {
        CapitalDetail.CapitalAccount account = item.getReceivaAccount();
        String accountText;
        if (account != null) {
            if (account.isBank()) {
                // A bank account gives the payment text, a space, the bank name and then the
                // masked number such as "***6789", with no space before the mask.
                accountText = item.getPaymentStr() + " " + account.getBankName() + maskBankAccount(account);
            } else {
                accountText = item.getPaymentStr() + " " + account.getName();
            }
        } else {
            accountText = item.getPaymentStr() + " 未填写收款账户";
        }
        return accountText;
    }

    @NonNull
    private String maskBankAccount(CapitalDetail.CapitalAccount account) {
        String bankAccount = account.getBankAccount();
        // Keeps at most the last four characters. Math.max stops a shorter number from giving a
        // negative start, so "123" becomes "***123".
        return "***" + bankAccount.substring(Math.max(0, bankAccount.length() - 4), bankAccount.length());
    }

}
