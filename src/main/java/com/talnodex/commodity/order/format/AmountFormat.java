/*
 * Provides static formatters for sales-order amounts, quantities and prices. refreshDecimals must
 * run before formatAmount, formatNum, formatPrice and the helpers built on them, because it
 * creates amountFormat and priceFormat and loads the decimal counts and price-view permission. The
 * Secured variants return "***" unless that permission was granted at the last refresh. Before any
 * refresh, priceCheckEnabled is false, so they all mask. The report and RMB helpers delegate to
 * NumberFormatUtil.formatMoney.
 */
package com.talnodex.commodity.order.format;

import com.talnodex.ResourceHelper;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.cache.PurchaseSaleCache;
import com.talnodex.report.chart.NumberFormatUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 销售单模金额块格式化
 *
 */
public class AmountFormat {

    private static int amountDecimals;
    private static int priceDecimals;
    private static DecimalFormat amountFormat;
    private static DecimalFormat priceFormat;
    private static DecimalFormat yiFormat;
    /**
     * Amounts whose absolute value is above this are shown divided by it, with the yiNum suffix.
     */
    private static BigDecimal yiThreshold = new BigDecimal(100000000);
    private static boolean priceCheckEnabled;

    public static int getAmountDecimals() {
        return amountDecimals;
    }

    public static void refreshDecimals(){
        amountDecimals = PurchaseSaleCache.getCommodityConfig().getCommodityAmountDecimal();
        priceDecimals = PurchaseSaleCache.getCommodityConfig().getCommodityPriceDecimal();

        // Each format is created once and reconfigured on every refresh, so changed settings apply
        // to later calls.
        if (amountFormat == null) {
            amountFormat = new DecimalFormat(",##0");
        }
        if (priceFormat == null) {
            priceFormat = new DecimalFormat(",##0");
        }

        amountFormat.setMaximumFractionDigits(amountDecimals);
        // Amounts drop trailing zeros while prices keep them. With 2 decimals, 1234.50 formats as
        // "1,234.5" as an amount and 1234.5 as "1,234.50" as a price.
        amountFormat.setMinimumFractionDigits(0);

        priceFormat.setMaximumFractionDigits(priceDecimals);
        priceFormat.setMinimumFractionDigits(priceDecimals);
        priceCheckEnabled = AuthorityManager.getInstance().isActionAllowed("F_PSI_ORDER", "ORDER_PRICE_CHECK");
    }

    /**
     * Resolved once, when the class is initialized.
     */
    private static final String rmbSymbol = ResourceHelper.getString(R.string.rmb);

    /**
     * 销售单模金额格式化
     * 普通金额格式： 逗号分隔千位和整数部分，每组三位，小数部分根据配置精度显示;
     * 绝对值超过一亿时以亿为单位，保留四位小数；
     */
    public static String formatAmount(BigDecimal number) {
        String s;
        // The comparison is strict, so exactly 100000000 takes the normal path. 123456789 becomes
        // 1.2346 and is formatted as "1.2346" plus yiNum.
        if(number.abs().compareTo(yiThreshold) > 0){
            if(yiFormat == null) {
                yiFormat = new DecimalFormat(",##0.0000");
            }
            s = yiFormat.format(number.divide(yiThreshold, 4, RoundingMode.HALF_UP)) + ResourceHelper.getString(R.string.yiNum);
        }else{
            // Rounding HALF_UP first means DecimalFormat's own rounding mode never changes the
            // digits shown.
            s = amountFormat.format(number.setScale(amountDecimals, RoundingMode.HALF_UP));
        }
        return s;
    }

    /**
     * 数量格式化：与金额相同的精度和千位分隔，但不换算为亿
     */
    public static String formatNum(BigDecimal number) {
        return amountFormat.format(number.setScale(amountDecimals, RoundingMode.HALF_UP));
    }

    /**
     * Null or non-numeric input is caught, its stack trace printed, and "" returned.
     */
    public static String formatAmountString(String number){
        String result = "";
        try{
            result = formatReport(new BigDecimal(number));
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    public static String formatReport(BigDecimal number){
        return NumberFormatUtil.formatMoney(number);
    }

    public static String formatStringSecured(String number)
    {
        // Masked strings are never parsed, so bad input returns "***" rather than "".
        return priceCheckEnabled ? formatAmountString(number) : "***";
    }

    public static String formatSecuredAmount(BigDecimal number)
    {
        return priceCheckEnabled ? formatReport(number) : "***";
    }

    public static String formatWithRmb(BigDecimal number){
        return rmbSymbol + formatReport(number);
    }


    public static String formatSecuredRmb(BigDecimal number){
        return priceCheckEnabled ? formatWithRmb(number) : "***";
    }

    /**
     * 销售单模价格格式化
     * 配置精度显示；
     */
    public static String formatPrice(BigDecimal number){
        // Always shows exactly priceDecimals digits, rounded HALF_UP.
        return priceFormat.format(number.setScale(priceDecimals, RoundingMode.HALF_UP));
    }


    public static String formatSecuredPrice(BigDecimal number){
        return priceCheckEnabled ? formatPrice(number) : "***";
    }

    public static String formatPriceWithRmb(BigDecimal number){
        return rmbSymbol + formatPrice(number);
    }

    public static String formatSecuredPriceWithRmb(BigDecimal number){
        return priceCheckEnabled ? formatPriceWithRmb(number) : "***";
    }


}
