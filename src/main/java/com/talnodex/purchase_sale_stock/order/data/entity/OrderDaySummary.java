/*
 * Describes one row of an order summary: either a bill-status group, when orderStatus holds a
 * code, or a single day, when it is empty and dateTime identifies the day. Each row carries its
 * order count and total amount. getTitle and getDetail turn the row into the two display lines
 * required by GoodsDescribable. equals and hashCode use the same choice of key, a non-empty status
 * first and otherwise the timestamp, so rows can be deduplicated or looked up in hashed
 * collections.
 */
package com.talnodex.purchase_sale_stock.order.data.entity;

import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsDescribable;
import com.talnodex.purchase_sale_stock.order.data.enums.BillStatus;
import com.talnodex.report.chart.NumberFormatUtil;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.DateUtils3;

import java.io.Serializable;
import java.math.BigDecimal;

public class OrderDaySummary implements GoodsDescribable, Serializable {
    public static final String SUMMERY_CODE = "-1";
    private long dateTime;
    private String orderStatus;
    private long totalNum;
    private BigDecimal totalAmount;

    public long getDateTime() {
        return dateTime;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public long getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(long totalNum) {
        this.totalNum = totalNum;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    @Override
    public String getTitle() {
        // A day row shows its formatted time, and when dateTime falls on the current day the
        // jintian string is appended after a space. A status row shows the BillStatus name, and an
        // unknown code leaves the title empty.
        String title = "";
        if (TextUtils.isEmpty(getOrderStatus())) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(DateUtils2.formatTime(getDateTime()));
            if (DateUtils3.isSameDay(System.currentTimeMillis(), getDateTime())) {
                stringBuilder.append(" ");
                stringBuilder.append(ResourceHelper.getString2(R.string.jintian));
            }
            title = stringBuilder.toString();
        } else {
            BillStatus billCountStatue = BillStatus.fromCode(getOrderStatus());
            if (billCountStatue != null) {
                title = billCountStatue.getName();
            }
        }

        return title;
    }

    @Override
    public String getDetail() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.getTotalNum());
        sb.append(ResourceHelper.getString2(R.string.dan));
        sb.append(" / ");

        // The count always appears, but the ¥ sign and formatted total follow only with the
        // F_PSI_ORDER / ORDER_PRICE_CHECK permission. For example, 12 orders read 12, the dan
        // string, then " / ¥" and the amount; without the permission the price_un_authority string
        // takes the amount's place.
        if (AuthorityManager.getInstance().isActionAllowed("F_PSI_ORDER", "ORDER_PRICE_CHECK")) {
            sb.append("\u00a5");
            sb.append(NumberFormatUtil.formatMoney(getTotalAmount()));
        } else {
            sb.append(ResourceHelper.getString2(R.string.price_un_authority));
        }
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof OrderDaySummary) {
            // Status rows match on the code and day rows on the exact timestamp, so a status row
            // never equals a day row.
            if (!TextUtils.isEmpty(getOrderStatus()) && !TextUtils.isEmpty(((OrderDaySummary) o).getOrderStatus())) {
                return TextUtils.equals(getOrderStatus(), ((OrderDaySummary) o).getOrderStatus());
            } else if (TextUtils.isEmpty(getOrderStatus()) && TextUtils.isEmpty(((OrderDaySummary) o).getOrderStatus())) {
                return getDateTime() == ((OrderDaySummary) o).getDateTime();
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Status rows hash their code and day rows fold the 64-bit time into an int the way
        // Long.hashCode does, which keeps equal rows hashing alike.
        if (TextUtils.isEmpty(getOrderStatus())) {
            return (int) (getDateTime() ^ (getDateTime() >>> 32));
        }
        return getOrderStatus().hashCode();
    }
}
