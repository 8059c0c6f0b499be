package com.talnodex.report.chart;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.view.CenteredImageSpan;
import com.talnodex.user.helper.ViewUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Builds the SpannableStrings shown in report cells. Every span uses flag 33,
 * Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at a span's edge does not take on that span.
 */
public class ReportSpanUtil {
    /**
     * Defaults: no unit and no extra span. The value is drawn at 18dp and the unit at 12dp, with
     * no minimum fraction digits.
     */
    public static SpannableString formatValue(String str, String str2, String str3, int i) {
        return formatValue(str, str2, "", str3, "", i, 18, 12);
    }

    public static SpannableString formatValue(String str, String str2, String str3, String str4, int i) {
        return formatValue(str, str2, str3, str4, "", i, 18, 12);
    }

    public static SpannableString formatValue(String str, String str2, String str3, String str4, String str5, int i, int i2, int i3) {
        return formatValue(str, str2, str3, str4, str5, i, i2, i3, 0);
    }

    /**
     * Value above its label; "number" values are scaled to 亿, 千万 or 万.
     */
    public static SpannableString formatValue(String str, String str2, String str3, String str4, String str5, int i, int i2, int i3, int i4) {
        int dpToPx = (int) ViewUtils.dpToPx(SOSApplication.getAppContext(), i2);
        int dpToPx2 = (int) ViewUtils.dpToPx(SOSApplication.getAppContext(), i3);
        String unit;
        if (TextUtils.isEmpty(str3)) {
            unit = "";
        } else {
            unit = str3;
        }
        // Uses locale grouping and at most 2 fraction digits, rounded half up. In a comma-grouping
        // locale 1234.567 becomes "1,234.57". i4 sets the minimum, so i4 = 2 shows 3 as "3.00".
        NumberFormat numberInstance = NumberFormat.getNumberInstance();
        numberInstance.setMaximumFractionDigits(2);
        numberInstance.setMinimumFractionDigits(i4);
        numberInstance.setRoundingMode(RoundingMode.HALF_UP);
        // A null or empty value is treated as 0.
        if (TextUtils.isEmpty(str2)) {
            str2 = "0";
        }
        double parseDouble = 0.0d;
        // Only "number" and "percent" values are parsed; any other type shows str2 exactly as
        // given. An unparseable value is logged and left at 0. Zero-valued text such as "0.00" is
        // replaced by "0".
        if (TextUtils.equals("number", str4) || TextUtils.equals("percent", str4)) {
            try {
                parseDouble = Double.parseDouble(str2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (parseDouble == 0.0d) {
                str2 = "0";
            }
        }
        SpannableString spannableString;
        if (TextUtils.equals("number", str4)) {
            // Worked numbers: 123456789 gives floor(1.23...) = 1 and shows "1.23亿". 56000000 gives
            // 0 亿 but 5 千万 and shows "5.6千万". 35000 shows "3.5万". 9999 is not scaled.
            double floor = Math.floor(parseDouble / 1.0E8d);
            double floor2 = Math.floor(parseDouble / 1.0E7d);
            double floor3 = Math.floor(parseDouble / 10000.0d);
            // For negative values ceil truncates toward zero. So -3500 gives ceil(-0.35) = 0 and
            // stays unscaled. floor would give -1 and print "-0.35万".
            if (parseDouble < 0.0d) {
                floor = Math.ceil(parseDouble / 1.0E8d);
                floor2 = Math.ceil(parseDouble / 1.0E7d);
                floor3 = Math.ceil(parseDouble / 10000.0d);
            }
            // Units are tried from largest to smallest; the first nonzero quotient picks the unit.
            if (Math.abs(floor) > 0.0d) {
                String unitText = "亿" + unit;
                int length = unitText.length();
                String text = numberInstance.format(parseDouble / 1.0E8d) + unitText + "\n" + str;
                spannableString = new SpannableString(text);
                setValueAndUnitSpans(unitText, i, dpToPx, dpToPx2, length, text, spannableString);
                applyExtraSpan(str5, spannableString);
            } else if (Math.abs(floor2) > 0.0d) {
                String unitText = "千万" + unit;
                int length = unitText.length();
                String text = numberInstance.format(parseDouble / 1.0E7d) + unitText + "\n" + str;
                spannableString = new SpannableString(text);
                setValueAndUnitSpans(unitText, i, dpToPx, dpToPx2, length, text, spannableString);
                applyExtraSpan(str5, spannableString);
            } else if (Math.abs(floor3) > 0.0d) {
                String unitText = "万" + unit;
                int length = unitText.length();
                String text = numberInstance.format(parseDouble / 10000.0d) + unitText + "\n" + str;
                spannableString = new SpannableString(text);
                applyExtraSpan(str5, spannableString);
                setValueAndUnitSpans(unitText, i, dpToPx, dpToPx2, length, text, spannableString);
            } else {
                String text = numberInstance.format(parseDouble) + unit + "\n" + str;
                spannableString = new SpannableString(text);
                // With no unit, the value span runs up to the first occurrence of the label, so
                // the label text must not also appear inside the value text.
                if (TextUtils.isEmpty(unit)) {
                    spannableString.setSpan(new ForegroundColorSpan(i), 0, text.indexOf(str), 33);
                    spannableString.setSpan(new AbsoluteSizeSpan(dpToPx), 0, text.indexOf(str), 33);
                } else {
                    setValueAndUnitSpans(unit, i, dpToPx, dpToPx2, unit.length(), text, spannableString);
                }
                applyExtraSpan(str5, spannableString);
            }
        } else if (TextUtils.equals("percent", str4)) {
            // Percent values are neither scaled nor rounded: the text is str2 as given (or "0"),
            // then "%" and the unit.
            String unitText = "%" + unit;
            int length = unitText.length();
            String text = str2 + unitText + "\n" + str;
            spannableString = new SpannableString(text);
            setValueAndUnitSpans(unitText, i, dpToPx, dpToPx2, length, text, spannableString);
            applyExtraSpan(str5, spannableString);
        } else {
            // For other types only the value is colored and sized; the label keeps the TextView's
            // own style.
            int length = str2.length();
            String text = str2 + "\n" + str;
            spannableString = new SpannableString(text);
            spannableString.setSpan(new ForegroundColorSpan(i), 0, length, 33);
            spannableString.setSpan(new AbsoluteSizeSpan(dpToPx), 0, length, 33);
            applyExtraSpan(str5, spannableString);
        }
        return spannableString;
    }

    private static void applyExtraSpan(String str, SpannableString spannableString) {
        // no extra span is applied
    }

    /**
     * Colors the text before {@code unitText} at {@code valueSize} and the unit itself at {@code unitSize}.
     */
    private static void setValueAndUnitSpans(String unitText, int color, int valueSize, int unitSize, int unitLength, String text, SpannableString spannableString) {
        // Spans start at the first occurrence of unitText, so the unit must not also appear inside
        // the value text. The label after the newline gets no span here.
        spannableString.setSpan(new ForegroundColorSpan(color), 0, text.indexOf(unitText), 33);
        spannableString.setSpan(new AbsoluteSizeSpan(valueSize), 0, text.indexOf(unitText), 33);
        spannableString.setSpan(new ForegroundColorSpan(color), text.indexOf(unitText), text.indexOf(unitText) + unitLength, 33);
        spannableString.setSpan(new AbsoluteSizeSpan(unitSize), text.indexOf(unitText), text.indexOf(unitText) + unitLength, 33);
    }

    /**
     * i is the unit size in dp. A color of -1 means the text keeps the TextView's color.
     */
    public static SpannableString formatAmount(String str, String str2, String str3, int i) {
        return formatAmount(str, str2, str3, i, -1);
    }

    /**
     * Single-line value; "number" values are scaled to 亿, 千万 or 万, anything else is shown as a percentage.
     */
    public static SpannableString formatAmount(String str, String str2, String str3, int i, int i2) {
        // Only the unit is resized; the number keeps the TextView's size.
        int dpToPx = (int) ViewUtils.dpToPx(SOSApplication.getAppContext(), i);
        if (str3 == null) {
            str3 = "";
        }
        // "#.##" allows at most two decimals, uses no grouping, drops trailing zeros and rounds
        // HALF_EVEN. So 12.50 becomes "12.5" and 0.125 becomes "0.12".
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        if (TextUtils.isEmpty(str)) {
            str = "0";
        }
        double parseDouble;
        try {
            parseDouble = Double.parseDouble(str);
        } catch (Exception e) {
            e.printStackTrace();
            parseDouble = 0.0d;
        }
        // Only the percent branch reads str again, so this matters only there.
        if (parseDouble == 0.0d) {
            str = "0";
        }
        SpannableString spannableString;
        if (TextUtils.equals("number", str2)) {
            double floor = Math.floor(parseDouble / 1.0E8d);
            double floor2 = Math.floor(parseDouble / 1.0E7d);
            double floor3 = Math.floor(parseDouble / 10000.0d);
            if (parseDouble < 0.0d) {
                floor = Math.ceil(parseDouble / 1.0E8d);
                floor2 = Math.ceil(parseDouble / 1.0E7d);
                floor3 = Math.ceil(parseDouble / 10000.0d);
            }
            String str4;
            if (Math.abs(floor) > 0.0d) {
                // The scale word is prefixed to the unit so the size span covers both. Example:
                // 123456789 becomes "1.23亿".
                str3 = "亿" + str3;
                str4 = decimalFormat.format(parseDouble / 1.0E8d) + str3;
            } else if (Math.abs(floor2) > 0.0d) {
                str3 = "千万" + str3;
                str4 = decimalFormat.format(parseDouble / 1.0E7d) + str3;
            } else if (Math.abs(floor3) > 0.0d) {
                str3 = "万" + str3;
                str4 = decimalFormat.format(parseDouble / 10000.0d) + str3;
            } else {
                str4 = decimalFormat.format(parseDouble) + str3;
            }
            spannableString = new SpannableString(str4);
            // The span starts at the first occurrence of the unit text, so a custom unit must not
            // also appear in the number part.
            spannableString.setSpan(new AbsoluteSizeSpan(dpToPx), str4.indexOf(str3), str4.indexOf(str3) + str3.length(), 33);
            // -1 means "no color". As an ARGB int it is opaque white, so white cannot be requested
            // through this parameter.
            if (i2 != -1) {
                spannableString.setSpan(new ForegroundColorSpan(i2), 0, spannableString.length(), 33);
            }
        } else {
            // Every type other than "number" is shown as a percentage: the raw str, unrounded,
            // plus "%", with only "%" resized.
            String str4 = str + "%";
            spannableString = new SpannableString(str4);
            spannableString.setSpan(new AbsoluteSizeSpan(dpToPx), str4.indexOf("%"), str4.indexOf("%") + 1, 33);
            if (i2 != -1) {
                spannableString.setSpan(new ForegroundColorSpan(i2), 0, spannableString.length(), 33);
            }
        }
        return spannableString;
    }

    public static SpannableString formatValueWithUnit(String str, String str2, String str3, String str4, int i) {
        return formatValue(str, str2, str3, str4, "", i, 18, 12);
    }

    /**
     * Two colored parts followed by a trend icon: "-1" down, "1" up, "0" flat.
     */
    public static SpannableString formatTrend(String str, String str2, String str3, int i, int i2, int i3) {
        SpannableString spannableString;
        // "-1" uses green_arrow, "1" uses red_arrow (both i3/2 wide) and "0" uses figures_flat
        // (square). Any other value, including null, gets no icon and no trailing spaces.
        if (TextUtils.equals("-1", str3)) {
            spannableString = new SpannableString(str + str2 + "   ");
            spannableString.setSpan(new ForegroundColorSpan(i), 0, str.length(), 33);
            spannableString.setSpan(new ForegroundColorSpan(i2), str.length(), str.length() + str2.length(), 33);
            Drawable drawableById = ResourceHelper.getDrawableById(R.drawable.green_arrow);
            drawableById.setBounds(0, 0, i3 / 2, i3);
            spannableString.setSpan(new AbsoluteSizeSpan(i3), 0, spannableString.length(), 33);
            spannableString.setSpan(new CenteredImageSpan(drawableById), spannableString.length() - 2, spannableString.length(), 33);
        } else if (TextUtils.equals("1", str3)) {
            spannableString = new SpannableString(str + str2 + "   ");
            spannableString.setSpan(new ForegroundColorSpan(i), 0, str.length(), 33);
            spannableString.setSpan(new ForegroundColorSpan(i2), str.length(), str.length() + str2.length(), 33);
            Drawable drawableById2 = ResourceHelper.getDrawableById(R.drawable.red_arrow);
            drawableById2.setBounds(0, 0, i3 / 2, i3);
            spannableString.setSpan(new AbsoluteSizeSpan(i3), 0, spannableString.length(), 33);
            spannableString.setSpan(new CenteredImageSpan(drawableById2), spannableString.length() - 2, spannableString.length(), 33);
        } else if (TextUtils.equals("0", str3)) {
            spannableString = new SpannableString(str + str2 + "   ");
            spannableString.setSpan(new ForegroundColorSpan(i), 0, str.length(), 33);
            spannableString.setSpan(new ForegroundColorSpan(i2), str.length(), str.length() + str2.length(), 33);
            Drawable drawableById3 = ResourceHelper.getDrawableById(R.drawable.figures_flat);
            drawableById3.setBounds(0, 0, i3, i3);
            spannableString.setSpan(new AbsoluteSizeSpan(i3), 0, spannableString.length(), 33);
            spannableString.setSpan(new CenteredImageSpan(drawableById3), spannableString.length() - 2, spannableString.length(), 33);
        } else {
            spannableString = new SpannableString(str + str2);
            spannableString.setSpan(new AbsoluteSizeSpan(i3), 0, spannableString.length(), 33);
            spannableString.setSpan(new ForegroundColorSpan(i), 0, str.length(), 33);
            spannableString.setSpan(new ForegroundColorSpan(i2), str.length(), str.length() + str2.length(), 33);
        }
        return spannableString;
    }

    /**
     * Puts value str2 above label str. The value is sized i2 dp and colored i. Passing "\n" with
     * length 0 means the label only gets zero-width spans and keeps the TextView style.
     */
    public static SpannableString formatValueAndLabel(String str, String str2, int i, int i2, int i3) {
        int dpToPx = (int) ViewUtils.dpToPx(SOSApplication.getAppContext(), i2);
        int dpToPx2 = (int) ViewUtils.dpToPx(SOSApplication.getAppContext(), i3);
        String text = str2 + "\n" + str;
        SpannableString spannableString = new SpannableString(text);
        setValueAndUnitSpans("\n", i, dpToPx, dpToPx2, 0, text, spannableString);
        return spannableString;
    }

    public static SpannableString formatValueWithoutTenMillion(String str, String str2, String str3, int i) {
        return formatValueWithoutTenMillion(str, str2, "", str3, "", i, 18, 12);
    }

    public static SpannableString formatValueWithoutTenMillion(String str, String str2, String str3, String str4, String str5, int i, int i2, int i3) {
        return formatValueWithoutTenMillion(str, str2, str3, str4, str5, i, i2, i3, 0);
    }

    /**
     * Value above its label; "number" values are scaled to 亿 or 万.
     */
    public static SpannableString formatValueWithoutTenMillion(String str, String str2, String str3, String str4, String str5, int i, int i2, int i3, int i4) {
        int dpToPx = (int) ViewUtils.dpToPx(SOSApplication.getAppContext(), i2);
        int dpToPx2 = (int) ViewUtils.dpToPx(SOSApplication.getAppContext(), i3);
        String unit;
        if (TextUtils.isEmpty(str3)) {
            unit = "";
        } else {
            unit = str3;
        }
        NumberFormat numberInstance = NumberFormat.getNumberInstance();
        numberInstance.setMaximumFractionDigits(2);
        numberInstance.setMinimumFractionDigits(i4);
        numberInstance.setRoundingMode(RoundingMode.HALF_UP);
        if (TextUtils.isEmpty(str2)) {
            str2 = "0";
        }
        double parseDouble = 0.0d;
        if (TextUtils.equals("number", str4) || TextUtils.equals("percent", str4)) {
            try {
                parseDouble = Double.parseDouble(str2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (parseDouble == 0.0d) {
                str2 = "0";
            }
        }
        SpannableString spannableString;
        if (TextUtils.equals("number", str4)) {
            double floor = Math.floor(parseDouble / 1.0E8d);
            double floor2 = Math.floor(parseDouble / 10000.0d);
            // Truncates toward zero for negatives, as in formatValue.
            if (parseDouble < 0.0d) {
                floor = Math.ceil(parseDouble / 1.0E8d);
                floor2 = Math.ceil(parseDouble / 10000.0d);
            }
            if (Math.abs(floor) > 0.0d) {
                String unitText = "亿" + unit;
                int length = unitText.length();
                String text = numberInstance.format(parseDouble / 1.0E8d) + unitText + "\n" + str;
                spannableString = new SpannableString(text);
                setValueAndUnitSpans(unitText, i, dpToPx, dpToPx2, length, text, spannableString);
                applyExtraSpan(str5, spannableString);
            } else if (Math.abs(floor2) > 0.0d) {
                String unitText = "万" + unit;
                int length = unitText.length();
                String text = numberInstance.format(parseDouble / 10000.0d) + unitText + "\n" + str;
                spannableString = new SpannableString(text);
                applyExtraSpan(str5, spannableString);
                setValueAndUnitSpans(unitText, i, dpToPx, dpToPx2, length, text, spannableString);
            } else {
                String text = numberInstance.format(parseDouble) + unit + "\n" + str;
                spannableString = new SpannableString(text);
                if (TextUtils.isEmpty(unit)) {
                    spannableString.setSpan(new ForegroundColorSpan(i), 0, text.indexOf(str), 33);
                    spannableString.setSpan(new AbsoluteSizeSpan(dpToPx), 0, text.indexOf(str), 33);
                } else {
                    setValueAndUnitSpans(unit, i, dpToPx, dpToPx2, unit.length(), text, spannableString);
                }
                applyExtraSpan(str5, spannableString);
            }
        } else if (TextUtils.equals("percent", str4)) {
            String unitText = "%" + unit;
            int length = unitText.length();
            String text = str2 + unitText + "\n" + str;
            spannableString = new SpannableString(text);
            setValueAndUnitSpans(unitText, i, dpToPx, dpToPx2, length, text, spannableString);
            applyExtraSpan(str5, spannableString);
        } else {
            int length = str2.length();
            String text = str2 + "\n" + str;
            spannableString = new SpannableString(text);
            spannableString.setSpan(new ForegroundColorSpan(i), 0, length, 33);
            spannableString.setSpan(new AbsoluteSizeSpan(dpToPx), 0, length, 33);
            applyExtraSpan(str5, spannableString);
        }
        return spannableString;
    }

    public static SpannableString formatAmountWithoutTenMillion(String str, String str2, String str3, int i) {
        return formatAmountWithoutTenMillion(str, str2, str3, i, -1);
    }

    /**
     * Single-line value; "number" values are scaled to 亿 or 万, anything else is shown as a percentage.
     */
    public static SpannableString formatAmountWithoutTenMillion(String str, String str2, String str3, int i, int i2) {
        int dpToPx = (int) ViewUtils.dpToPx(SOSApplication.getAppContext(), i);
        if (str3 == null) {
            str3 = "";
        }
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        if (TextUtils.isEmpty(str)) {
            str = "0";
        }
        double parseDouble;
        try {
            parseDouble = Double.parseDouble(str);
        } catch (Exception e) {
            e.printStackTrace();
            parseDouble = 0.0d;
        }
        if (parseDouble == 0.0d) {
            str = "0";
        }
        SpannableString spannableString;
        if (TextUtils.equals("number", str2)) {
            double floor = Math.floor(parseDouble / 1.0E8d);
            double floor2 = Math.floor(parseDouble / 10000.0d);
            if (parseDouble < 0.0d) {
                floor = Math.ceil(parseDouble / 1.0E8d);
                floor2 = Math.ceil(parseDouble / 10000.0d);
            }
            String str4;
            if (Math.abs(floor) > 0.0d) {
                str3 = "亿" + str3;
                str4 = decimalFormat.format(parseDouble / 1.0E8d) + str3;
            } else if (Math.abs(floor2) > 0.0d) {
                str3 = "万" + str3;
                str4 = decimalFormat.format(parseDouble / 10000.0d) + str3;
            } else {
                str4 = decimalFormat.format(parseDouble) + str3;
            }
            spannableString = new SpannableString(str4);
            spannableString.setSpan(new AbsoluteSizeSpan(dpToPx), str4.indexOf(str3), str4.indexOf(str3) + str3.length(), 33);
            if (i2 != -1) {
                spannableString.setSpan(new ForegroundColorSpan(i2), 0, spannableString.length(), 33);
            }
        } else {
            String str4 = str + "%";
            spannableString = new SpannableString(str4);
            spannableString.setSpan(new AbsoluteSizeSpan(dpToPx), str4.indexOf("%"), str4.indexOf("%") + 1, 33);
            if (i2 != -1) {
                spannableString.setSpan(new ForegroundColorSpan(i2), 0, spannableString.length(), 33);
            }
        }
        return spannableString;
    }

    // The report cards call the builders above under these names.

    public static SpannableString buildAmountSpan(String label, String value, String type, int color) {
        return formatValue(label, value, type, color);
    }

    public static SpannableString buildAmountSpan(String label, String value, String unit, String type, int color) {
        return formatValue(label, value, unit, type, color);
    }

    public static SpannableString buildAmountSpan(String label, String value, String unit, String type, String extra, int color, int valueSize, int unitSize) {
        return formatValue(label, value, unit, type, extra, color, valueSize, unitSize);
    }

    public static SpannableString buildAmountSpan(String label, String value, String unit, String type, String extra, int color, int valueSize, int unitSize, int minFractions) {
        return formatValue(label, value, unit, type, extra, color, valueSize, unitSize, minFractions);
    }

    public static SpannableString buildAmountSpanWithUnit(String label, String value, String type, int color) {
        return formatValue(label, value, type, color);
    }

    public static SpannableString buildAmountSpanWithUnit(String label, String value, String unit, String type, int color) {
        return formatValueWithUnit(label, value, unit, type, color);
    }

    public static SpannableString buildAmountSpanNoColor(String value, String type, String unit, int unitSize) {
        return formatAmount(value, type, unit, unitSize);
    }

    public static SpannableString buildPlainAmountSpan(String value, String type, String unit, int unitSize) {
        return formatAmount(value, type, unit, unitSize);
    }

    public static SpannableString buildColoredAmountSpan(String value, String type, String unit, int unitSize, int color) {
        return formatAmount(value, type, unit, unitSize, color);
    }

    public static SpannableString buildAmountSpanWithColor(String value, String type, String unit, int unitSize, int color) {
        return formatAmount(value, type, unit, unitSize, color);
    }

    public static SpannableString buildTitleSpan(String label, String value, int color, int valueSize, int labelSize) {
        return formatValueAndLabel(label, value, color, valueSize, labelSize);
    }

    public static SpannableString buildTrendSpan(String text, String text2, String trend, int color, int color2, int size) {
        return formatTrend(text, text2, trend, color, color2, size);
    }
}
