/*
 * Formats numbers, money and prices for order screens, and maps promotion rules to tag names and
 * background drawables. It also joins spec values into descriptions. Prices use the configured
 * number of price decimals, and currency amounts always use two. Promotion rules 10 to 15 pick
 * array entries 0 to 5 for both names and backgrounds.
 */
package com.talnodex.purchase_sale_stock.order.display;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

import cn.talnodex.commodity.model.CommodityModel;
import cn.talnodex.commodity.model.ModelSpec;
import cn.talnodex.promotion.PromotionInfo;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.commodity.order.entity.ModifyOrderEntityFromNet;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.cache.PurchaseSaleCache;
import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartItem;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.StringUtils;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderDisplayUtils {


    /**
     * Indexed by promotion rule minus 10 through backgroundResource. Entries 0 and 3 are the same
     * drawable, as are entries 2 and 5.
     */
    public static final int[] promotionBackgrounds = new int[]{R.drawable.shape_rectangle_green,
            R.drawable.shape_rectangle_blue,
            R.drawable.shape_rectangle_dark_red,
            R.drawable.shape_rectangle_green,
            R.drawable.shape_rectangle_yellow,
            R.drawable.shape_rectangle_dark_red};

    public static String formatNumber(BigDecimal number, int minFractions, int maxFractions) {
        // Uses the default locale's number format, so grouping and separators follow the device.
        // In an English locale, 1234.5 becomes "1,234.5".
        NumberFormat instance = NumberFormat.getNumberInstance();
        instance.setMinimumFractionDigits(minFractions);
        instance.setMaximumFractionDigits(maxFractions);
        // A null number gives an empty string instead of an exception.
        return number == null ? "" : instance.format(number);
    }

    public static String formatMoney(BigDecimal price) {
        // Formats with the configured price decimals and the currency symbol, not the fixed two
        // decimals of formatMoneyWithSymbol.
        return formatPrice(price, true);
    }

    public static String formatMoneyWithSymbol(BigDecimal price) {
        return formatCurrency(price, true);
    }

    public static String formatCurrency(BigDecimal price, boolean hasSymbol) {
        // Always uses two decimals, so 12.5 becomes "12.50".
        String format = formatNumber(price, 2, 2);
        if (hasSymbol) {
            format = ResourceHelper.getString2(R.string.rmb) + format;
        }
        return format;
    }

    public static String formatPrice(BigDecimal price, boolean hasSymbol) {
        int commodityPriceDecimal = PurchaseSaleCache.getCommodityConfig().getCommodityPriceDecimal();
        // A negative configured value falls back to 2 decimals. The minimum is 0, so 12.50 with 3
        // decimals prints as "12.5", and 12 prints as "12".
        if (commodityPriceDecimal < 0) {
            commodityPriceDecimal = 2;
        }

        String format = formatNumber(price, 0, commodityPriceDecimal);
        if (hasSymbol) {
            format = ResourceHelper.getString2(R.string.rmb) + format;
        }
        return format;
    }

    public static SpannableString applyUnitSizeSpan(int size, String originalString) {
        // The first "." marks where the smaller tail begins. If there is no "." the first "/" is
        // used, so "12/box" resizes "/box" and "12.50/box" resizes ".50/box".
        int pIndex = originalString.indexOf(".");
        int sIndex = originalString.indexOf(ResourceHelper.getString2(R.string.rmb));

        if(pIndex == -1) {
             pIndex = originalString.indexOf("/");
        }

        SpannableString spanName = new SpannableString(originalString);
        if(sIndex != -1){
            // Only one character at the currency symbol's first position is resized.
            spanName.setSpan(new AbsoluteSizeSpan(size), sIndex, sIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if(pIndex != -1) {
            spanName.setSpan(new AbsoluteSizeSpan(size), pIndex, originalString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanName;
    }

    public static String promotionTypeName(PromotionInfo promotionInfo) {
        if (promotionInfo == null) return null;
        String typeString = "";
        // Only type "2" adds a prefix. Every other type gets an empty one.
        switch (promotionInfo.getType()) {
            case "2": {
                typeString = ResourceHelper.getString2(R.string.promotion_tag_group);
                break;
            }
        }

        String[] promotionTitles = SOSApplication.getAppContext().getResources().getStringArray(R.array.promotion_type);
        int promotionRule = promotionInfo.getPromotionRule();
        // Rules 10 to 15 map to entries 0 to 5 of the promotion_type array. Any other rule returns
        // null, even for type "2".
        switch (promotionRule) {
            case 10:
                return typeString + promotionTitles[0];
            case 11:
                return typeString + promotionTitles[1];
            case 12:
                return typeString + promotionTitles[2];
            case 13:
                return typeString + promotionTitles[3];
            case 14:
                return typeString + promotionTitles[4];
            case 15:
                return typeString + promotionTitles[5];
            default:
                return null;
        }
    }

    public static int promotionBackgroundOf(PromotionInfo promotionInfo) {
        // A null promotion returns 0 instead of a drawable.
        if (promotionInfo == null) return 0;
        return backgroundResource(promotionInfo.getPromotionRule());
    }

    public static int backgroundResource(int rule) {
        switch (rule) {
            case 10:
                return promotionBackgrounds[0];
            case 11:
                return promotionBackgrounds[1];
            case 12:
                return promotionBackgrounds[2];
            case 13:
                return promotionBackgrounds[3];
            case 14:
                return promotionBackgrounds[4];
            case 15:
                return promotionBackgrounds[5];
            default:
                // Unknown rules use the same drawable as rule 12.
                return promotionBackgrounds[2];
        }
    }

    /**
     * 列表中排除要显示规格拼接
     */
    public static String buildSpecDesc(CommodityModel model, long beExcludedSpecValId) {
        // A null model or an empty spec list gives null. The buildSpecText method below gives an
        // empty string instead.
        if (model == null || model.getSpecList() == null || model.getSpecList().size() == 0) {
            return null;
        }
        List<String> specList = new ArrayList<>();
        for (ModelSpec spec : model.getSpecList()) {
            // Specs whose value id equals the excluded id are dropped. The rest are joined with
            // "-", so sizes M and red with red excluded give "M".
            if (spec.getSpecValId() != beExcludedSpecValId) {
                specList.add(spec.getSpecVal());
            }
        }
        return StringUtils.join(specList, "-");
    }



    /**
     * 列表中排除要显示规格拼接,默认排除无
     */
    public static String buildSpecDesc(CartItem item) {
        // Passing -1 drops only specs whose value id is -1, so usually every spec is kept.
        return buildSpecDesc(item, -1);
    }

    public static String buildSpecDesc(CartItem item, long beExcludedSpecValId) {
        if (item == null || item.getSpecList() == null || item.getSpecList().size() == 0) {
            return null;
        }
        List<String> specList = new ArrayList<>();
        for (ModelSpec spec : item.getSpecList()) {
            if (spec.getSpecValId() != beExcludedSpecValId) {
                specList.add(spec.getSpecVal());
            }
        }
        return StringUtils.join(specList, "-");
    }

    /**
     * 根据规格信息获取规格名称
     */
    public static String buildSpecText(List<ModifyOrderEntityFromNet.Commodity.SpecInfoBean> specInfo) {
        String specsDes = "";
        // Empty or null input gives an empty string, not null.
        if (CollectionUtils.isEmpty(specInfo)) {
            return specsDes;
        } else {
            List<String> list = new ArrayList<>();
            for (ModifyOrderEntityFromNet.Commodity.SpecInfoBean spec : specInfo) {
                list.add(spec.getSpecVal());
            }
            specsDes = StringUtils.join(list, "-");
            return specsDes;

        }
    }

}
