/*
 * Shows one promotion in up to three parts: a tag with a background picked by rule, a collapsible
 * list of promotion texts, and a line of reach and next-step texts. setPromotion and
 * setPromotionInfo fill it from two different models through showPromotion. The display flags and
 * the click listener are read inside showPromotion, so they must be set before it runs to affect
 * the result. When there is a next-step text, a listener and a type of "2", a link text is
 * appended to the reach line and reports the stored promotion id.
 */
package com.talnodex.purchase_sale_stock.order.page.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talnodex.promotion.PromotionInfo;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.p.span.NoUnderlineSpan;
import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.PromotionModel;
import com.talnodex.purchase_sale_stock.order.display.OrderDisplayUtils;
import com.talnodex.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PromotionConditionAndReachVIew extends RelativeLayout {
    private TextView tagView;
    private CollapseView collapseView;
    private TextView reachView;
    private boolean showTag = true, showCollapse = true, showReach = true;
    private OnPromotionClickListener clickListener;
    /**
     * Stays -1 until a promotion is set; the link click reports whatever id was stored last.
     */
    private long promotionId = -1;

    public PromotionConditionAndReachVIew(Context context) {
        super(context);
        initView(context);
    }

    public PromotionConditionAndReachVIew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PromotionConditionAndReachVIew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setPromotionClickListener(OnPromotionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Only affects later showPromotion calls; the current display is not refreshed.
     */
    public void setDisplayFlags(boolean showTag, boolean showCollapse, boolean showReach) {
        this.showTag = showTag;
        this.showCollapse = showCollapse;
        this.showReach = showReach;
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_promotion_condition, this, true);
        tagView = (TextView) rootView.findViewById(R.id.promotion_tag);
        collapseView = (CollapseView) rootView.findViewById(R.id.promotion_collapse_view);
        reachView = (TextView) rootView.findViewById(R.id.promotion_reach);
    }

    private String joinLines(List<String> lines) {
        // The separator goes only between lines: joining "A" and "B" gives "A", a newline, then "*
        // B", so the first line has no bullet.
        return StringUtils.join(lines, "\n* ");
    }

    public void setPromotionInfo(PromotionModel pm) {
        if (pm == null) {
            setVisibility(GONE);
        } else {
            promotionId = pm.getPromotionId();
            // This model supplies no tag and no promotion texts, so only the reach line can show;
            // rule 0 goes unused because the empty tag hides the tag view.
            showPromotion("", 0, null, pm.getReachText(), pm.getNextText(), pm.getPromotionType());
        }
    }

    public void setPromotion(PromotionInfo promotionInfo) {
        if (promotionInfo == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            promotionId = promotionInfo.getPromotionId();
            int promotionRule = promotionInfo.getPromotionRule();
            showPromotion(promotionInfo.getTag(),
                    promotionRule,
                    promotionInfo.getPromotionText(),
                    promotionInfo.getReachText(),
                    promotionInfo.getNextText(),
                    promotionInfo.getType());
        }
    }

    public void showPromotion(String tag, int backgroundType, List<String> promotionTexts,
                              String reachText, String nextText, String type) {
        // The tag needs both the flag and non-empty text, and its background comes from
        // backgroundType.
        if (!showTag || TextUtils.isEmpty(tag)) {
            tagView.setVisibility(GONE);
        } else {
            tagView.setText(tag);
            tagView.setBackgroundResource(OrderDisplayUtils.backgroundResource(backgroundType));
            tagView.setVisibility(VISIBLE);
        }
        if (!showCollapse || promotionTexts == null || promotionTexts.size() <= 0) {
            collapseView.setVisibility(GONE);
        } else {
            collapseView.setVisibility(VISIBLE);
            // The first text serves as the summary and the whole list as the tags, so the arrow
            // appears only with two or more texts.
            collapseView.setData(promotionTexts.get(0), promotionTexts);
        }
        // Null or empty reach and next texts are skipped, so the reach line holds zero, one or two
        // lines.
        List<String> reachList = new ArrayList<>();
        if (!TextUtils.isEmpty(reachText)) {
            reachList.add(reachText);
        }
        if (!TextUtils.isEmpty(nextText)) {
            reachList.add(nextText);
        }
        if (!showReach || reachList.size() <= 0) {
            reachView.setVisibility(GONE);
        } else {
            reachView.setVisibility(VISIBLE);
            String reachString = joinLines(reachList);
            // The link needs a listener at display time; setting one afterwards does not add it.
            if (clickListener != null && !TextUtils.isEmpty(nextText) && "2".equals(type)) {
                // 添加去凑单链接
                String action = ResourceHelper.getString(R.string.qucoudan_);
                String text = reachString + action;
                SpannableString spannableString = new SpannableString(text);
                int index = text.indexOf(action);
                // The span covers the appended action text through the end of the string.
                spannableString.setSpan(new NoUnderlineSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Checked again at click time in case the listener was replaced with null
                        // after display.
                        if (clickListener != null) {
                            clickListener.onClick(promotionId);
                        }
                    }
                }, index, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                reachView.setText(spannableString);
                // LinkMovementMethod is what lets the span receive taps.
                reachView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                reachView.setText(reachString);
            }
        }
    }
}
