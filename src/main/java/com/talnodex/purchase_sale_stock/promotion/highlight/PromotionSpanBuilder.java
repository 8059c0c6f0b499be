/*
 * Turns a promotion's text lines into SpannableStrings for display. For promotion rules 10 and 13
 * it makes a commodity name inside a line clickable, opening that commodity's detail screen; for
 * other rules each line is wrapped unchanged. buildSpannables picks the path. The linked path
 * pairs text lines with PromoRule entries, offset by one for ladder promotions. linkedSpan then
 * locates the name and attaches a blue, underlined ClickableSpan.
 */
package com.talnodex.purchase_sale_stock.promotion.highlight;

import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.talnodex.data.model.promotion.entity.CommodityRef;
import cn.talnodex.promotion.CommodityInfo;
import cn.talnodex.promotion.PromoRule;
import cn.talnodex.promotion.PromotionInfo;

import com.talnodex.ResourceHelper;
import com.talnodex.commodity.util.CommodityDetailNavigator;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class PromotionSpanBuilder {

    /**
     * Returns one SpannableString per output line; a null promotion yields an empty list, not
     * null.
     */
    public static List<SpannableString> buildSpannables(PromotionInfo promotion) {
        if (promotion == null) {
            return new ArrayList<>();
        }
        // 规则为 10 或 13 时，文本中的商品名称可点击
        if (10 == promotion.getPromotionRule() || 13 == promotion.getPromotionRule()) {
            return buildSpannablesWithLinks(promotion);
        } else {
            return buildPlainSpannables(promotion);
        }
    }

    /**
     * Keeps the order and count of getPromotionText, adding no spans.
     */
    private static List<SpannableString> buildPlainSpannables(PromotionInfo promotion) {
        List<SpannableString> list = new ArrayList<>();
        for (String s : promotion.getPromotionText()) {
            list.add(new SpannableString(s));
        }
        return list;
    }

    /**
     * For ladder promotions (getIsLadder() == 1) text 0 stays plain and text i is linked with rule
     * i-1; e.g. texts [h, a, b] with rules [r0, r1] give plain h, a via r0, b via r1. Otherwise
     * the result holds only the first text, linked with the first rule.
     */
    private static List<SpannableString> buildSpannablesWithLinks(PromotionInfo promotion) {
        List<SpannableString> list = new ArrayList<>();
        List<PromoRule> rules = promotion.getPromotionDetail();
        List<String> texts = promotion.getPromotionText();
        if (promotion.getIsLadder() == 1) {
            list.add(new SpannableString(texts.get(0)));
            for (int i = 1; i < texts.size(); i++) {
                list.add(linkedSpan(rules.get(i - 1), texts.get(i)));
            }
        } else {
            list.add(linkedSpan(rules.get(0), texts.get(0)));
        }
        return list;
    }

    /**
     * 为文本中的商品名称添加可点击的链接
     */
    @NonNull
    private static SpannableString linkedSpan(PromoRule rule, String s) {
        // Only the first commodity of the rule is linked; with no commodities the text is returned
        // without a span.
        final List<CommodityRef> commodities = rule.getCommodities();
        if (CollectionUtils.isEmpty(commodities)) {
            return new SpannableString(s);
        }
        CommodityInfo commodityInfo = commodities.get(0).getCommodityInfo();
        String commodityName = commodityInfo.getCommodityName();
        // indexOf finds the first occurrence of the name; if it is absent the text stays plain.
        int start = s.indexOf(commodityName);
        if (start == -1) {
            return new SpannableString(s);
        }
        int lastIndexOfRightCharPrice = s.lastIndexOf("\u3011");
        // 商品名称之后有“】”时链接延伸到最后一个“】”，否则只覆盖商品名称
        int end = lastIndexOfRightCharPrice < start ? start + commodityName.length() : lastIndexOfRightCharPrice + 1;
        SpannableString spannableString = new SpannableString(s);
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the detail screen for the captured commodity's model id, using the clicked
                // view's context.
                CommodityDetailNavigator.navigate(
                        widget.getContext(),
                        String.valueOf(commodityInfo.getModelId()),
                        null);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Replaces the default link styling with the light_blue colour plus underline.
                ds.setColor(ResourceHelper.getColorValue(R.color.light_blue));
                ds.setUnderlineText(true);
            }

        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


}
