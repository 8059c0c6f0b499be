/*
 * Maps numeric record item types to label strings and icons, and applies a TextStyle to a TextView
 * with per-attribute fallback to a default style. An unknown type makes the label lookup throw,
 * while the icon lookup falls back to the visit icon. In applyStyle, size and color fall back
 * through the default style to fixed values, alignment falls back to the default's alignment and
 * then left, and bold and italic come only from the given style.
 */
package com.talnodex.customer.page.detail.workrecord;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.support.annotation.DrawableRes;
import android.view.Gravity;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.customer.data.entity.TextStyle;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ViewUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The lint check is suppressed because the maps use HashMap with Integer keys instead of a
 * SparseArray.
 */
@SuppressLint("UseSparseArrays")
public class WorkRecordStyles {
    /**
     * Both maps hold the same six keys. A type added to only one would make getTextFor and
     * getIconFor disagree.
     */
    private static final Map<Integer, Integer> textMap;
    private static final Map<Integer, Integer> iconMap;
    static {
        textMap = new HashMap<>();
        textMap.put(7, R.string.genjinjilu);
        textMap.put(16, R.string.huiyi);
        textMap.put(15, R.string.renwu);
        textMap.put(17, R.string.peixun);
        textMap.put(14, R.string.baifang);
        textMap.put(28, R.string.paizhaoxinxi);
    }

    static {
        iconMap = new HashMap<>();
        iconMap.put(7, R.drawable.bg_icon_schedule_visit_ii);
        iconMap.put(16, R.drawable.bg_icon_schedule_meeting_ii);
        iconMap.put(15, R.drawable.bg_icon_schedule_task_ii);
        iconMap.put(17, R.drawable.bg_icon_schedule_training_ii);
        iconMap.put(14, R.drawable.bg_icon_schedule_visit_ii);
        iconMap.put(28, R.drawable.bg_icon_schedule_disable_ii);
    }

    /**
     * An unmapped type, such as 99, throws IllegalArgumentException instead of returning a blank
     * label.
     */
    public static String getTextFor(int itemType) {
        Integer resId = textMap.get(itemType);
        if (resId == null) {
            throw new IllegalArgumentException("unknown code");
        } else {
            return ResourceHelper.getString(resId);
        }
    }

    @DrawableRes
    public static int getIconFor(int itemType) {
        Integer resId = iconMap.get(itemType);
        if (resId == null) {
            return R.drawable.bg_icon_schedule_visit_ii;
        } else {
            return resId;
        }
    }

    /**
     * Nothing changes when textView or style is null, but defaultStyle must be non-null because it
     * is dereferenced. The size is resolved from style, then defaultStyle, then 14sp, all in
     * pixels, and converted to sp because setTextSize(float) takes sp units.
     */
    public static void applyStyle(TextView textView, TextStyle style, TextStyle defaultStyle) {
        if (textView == null || style == null) {
            return;
        }
        Integer size = style.getFontSize();
        if (size == null) {
            size = defaultStyle.getFontSize();
            if (size == null) {
                size = ViewUtils.spToPx(SOSApplication.getAppContext(), 14.0F);
            }
        }
        textView.setTextSize(ViewUtils.pxToSp(SOSApplication.getAppContext(), size));
        String align = style.getAlign();
        String defaultAlign = defaultStyle.getAlign();
        // Only "left", "right" and "center" are recognised. For example, style align "justify"
        // with a default of "right" gives CENTER_VERTICAL | RIGHT, and no match at either level
        // gives left.
        if ("left".equals(align)) {
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        } else if ("right".equals(align)) {
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        } else if ("center".equals(align)) {
            textView.setGravity(Gravity.CENTER);
        } else if ("left".equals(defaultAlign)) {
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        } else if ("right".equals(defaultAlign)) {
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        } else if ("center".equals(defaultAlign)) {
            textView.setGravity(Gravity.CENTER);
        } else {
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        }
        // Each getParsedColor call receives the next level as its argument: the default style's
        // color, and under that R.color.common_content.
        textView.setTextColor(
                style.getParsedColor(
                        defaultStyle.getParsedColor(
                                ResourceHelper.getColorValue(R.color.common_content))));
        // Fake bold is set as well as the typeface style. NORMAL is applied explicitly so a reused
        // view loses an earlier bold or italic.
        textView.getPaint().setFakeBoldText(style.isBold());
        if (style.isBold() && style.isItalic()) {
            textView.setTypeface(textView.getTypeface(), Typeface.BOLD_ITALIC);
        } else if (style.isBold() && !style.isItalic()) {
            textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        } else if (!style.isBold() && style.isItalic()) {
            textView.setTypeface(textView.getTypeface(), Typeface.ITALIC);
        } else {
            textView.setTypeface(textView.getTypeface(), Typeface.NORMAL);
        }
    }
}
