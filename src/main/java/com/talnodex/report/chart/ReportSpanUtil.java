/*
 * Turns raw report values, given as strings with a type such as "number" or "percent", into styled
 * SpannableStrings for report cells. The formatValue family builds two lines, value plus unit
 * above a label; formatAmount builds a single line. Both scale "number" values to 亿, 千万 or 万 by
 * magnitude, and the WithoutTenMillion variants skip 千万. Most sizes arrive in dp and are converted
 * to pixels through the application context, and setValueAndUnitSpans does the shared value/unit
 * styling. formatTrend appends an arrow or flat icon, and the build* methods at the end forward to
 * these builders.
 */
package com.talnodex.report.chart;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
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
 * Builds the SpannableStrings shown in report cells. Every span uses
 * Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at a span's edge does not take on that span.
 */
public class ReportSpanUtil {
    /**
     * Two-line value with no unit: 18 dp for the value, 12 dp for the unit, an empty extra, and
     * minFractions 0, so whole numbers show without decimals.
     */
    public static SpannableString formatValue(String label, String value, String type, int color) {
        return formatValue(label, value, "", type, "", color, 18, 12);
    }

    /**
     * Same defaults as the four-argument form, plus a unit that follows the value and any 亿/千万/万
     * scale word.
     */
    public static SpannableString formatValue(String label, String value, String unit, String type, int color) {
        return formatValue(label, value, unit, type, "", color, 18, 12);
    }

    /**
     * minFractions defaults to 0, so 3 shows as "3" and 3.5 as "3.5".
     */
    public static SpannableString formatValue(String label, String value, String unit, String type, String extra, int color, int valueSize, int unitSize) {
        return formatValue(label, value, unit, type, extra, color, valueSize, unitSize, 0);
    }

    /**
     * Value above its label; "number" values are scaled to 亿, 千万 or 万.
     */
    public static SpannableString formatValue(String label, String value, String givenUnit, String type, String extra, int color, int valueSize, int unitSize, int minFractions) {
        // Both sizes arrive in dp and are converted here, because the AbsoluteSizeSpans below are
        // built with pixel sizes.
        int valueSizePx = (int) ViewUtils.dpToPx(SOSApplication.getAppContext(), valueSize);
        int unitSizePx = (int) ViewUtils.dpToPx(SOSApplication.getAppContext(), unitSize);
        String unit;
        // A null or empty unit becomes "", so the concatenations below never insert the text
        // "null".
        if (TextUtils.isEmpty(givenUnit)) {
            unit = "";
        } else {
            unit = givenUnit;
        }
        // Uses locale grouping and at most 2 fraction digits, rounded half up. In a comma-grouping
        // locale 1234.567 becomes "1,234.57". minFractions sets the minimum, so minFractions = 2 shows 3 as "3.00".
        NumberFormat numberInstance = NumberFormat.getNumberInstance();
        numberInstance.setMaximumFractionDigits(2);
        numberInstance.setMinimumFractionDigits(minFractions);
        numberInstance.setRoundingMode(RoundingMode.HALF_UP);
        // An empty or null value is treated as "0". This keeps Double.parseDouble from throwing on
        // it and gives the plain-text branch a non-empty value to style.
        if (TextUtils.isEmpty(value)) {
            value = "0";
        }
        double number = 0.0d;
        // Only "number" and "percent" values are parsed; any other type shows value exactly as
        // given. An unparseable value is logged and left at 0. Zero-valued text such as "0.00" is
        // replaced by "0".
        if (TextUtils.equals("number", type) || TextUtils.equals("percent", type)) {
            try {
                number = Double.parseDouble(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (number == 0.0d) {
                value = "0";
            }
        }
        SpannableString spannableString;
        if (TextUtils.equals("number", type)) {
            // Each variable counts the whole units of that size in number, and the largest
            // non-zero count picks the scale. For 25,000,000, 0.25 floors to 0 for 亿 and 2.5
            // floors to 2 for 千万, so the text is "2.5千万".
            double hundredMillions = Math.floor(number / 1.0E8d);
            double tenMillions = Math.floor(number / 1.0E7d);
            double tenThousands = Math.floor(number / 10000.0d);
            // For negatives, floor would round away from zero: -5,000 / 10,000 = -0.5 floors to -1
            // and would pick 万. ceil gives -0, whose absolute value is 0, so scaling starts at a
            // magnitude of 10,000 in both directions.
            if (number < 0.0d) {
                hundredMillions = Math.ceil(number / 1.0E8d);
                tenMillions = Math.ceil(number / 1.0E7d);
                tenThousands = Math.ceil(number / 10000.0d);
            }
            // Scales are checked from the largest down, so 123,456,789 gives "1.23亿", never a 千万
            // or 万 form. The unit text is the scale word followed by the caller's unit, such as
            // "亿元".
            if (Math.abs(hundredMillions) > 0.0d) {
                String unitText = "亿" + unit;
                int length = unitText.length();
                // The text is the scaled number, the unit text, a newline and the label.
                // setValueAndUnitSpans treats everything before the first occurrence of unitText
                // as the value.
                String text = numberInstance.format(number / 1.0E8d) + unitText + "\n" + label;
                spannableString = new SpannableString(text);
                setValueAndUnitSpans(unitText, color, valueSizePx, unitSizePx, length, text, spannableString);
                applyExtraSpan(extra, spannableString);
            } else if (Math.abs(tenMillions) > 0.0d) {
                String unitText = "千万" + unit;
                int length = unitText.length();
                String text = numberInstance.format(number / 1.0E7d) + unitText + "\n" + label;
                spannableString = new SpannableString(text);
                setValueAndUnitSpans(unitText, color, valueSizePx, unitSizePx, length, text, spannableString);
                applyExtraSpan(extra, spannableString);
            } else if (Math.abs(tenThousands) > 0.0d) {
                String unitText = "万" + unit;
                int length = unitText.length();
                String text = numberInstance.format(number / 10000.0d) + unitText + "\n" + label;
                spannableString = new SpannableString(text);
                applyExtraSpan(extra, spannableString);
                setValueAndUnitSpans(unitText, color, valueSizePx, unitSizePx, length, text, spannableString);
            } else {
                // Below a magnitude of 10,000 the number is shown unscaled but still goes through
                // numberInstance, so 9999.456 becomes "9,999.46" in a comma-grouping locale.
                String text = numberInstance.format(number) + unit + "\n" + label;
                spannableString = new SpannableString(text);
                // With no unit there is nothing to search for, so the value span runs from 0 to
                // where the label starts, newline included. For "512\nOrders" that is characters 0
                // to 4.
                if (TextUtils.isEmpty(unit)) {
                    spannableString.setSpan(new ForegroundColorSpan(color), 0, text.indexOf(label), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new AbsoluteSizeSpan(valueSizePx), 0, text.indexOf(label), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    // The bare unit serves as the unit text, so for "512元\nlabel" the value span
                    // is 0–3 and the unit span is 3–4.
                    setValueAndUnitSpans(unit, color, valueSizePx, unitSizePx, unit.length(), text, spannableString);
                }
                applyExtraSpan(extra, spannableString);
            }
        } else if (TextUtils.equals("percent", type)) {
            // Percent values are neither scaled nor rounded: the text is value as given (or "0"),
            // then "%" and the unit.
            String unitText = "%" + unit;
            int length = unitText.length();
            // For value "12.5" and unit "", the text is "12.5%\nlabel": "12.5" gets valueSize and
            // "%" gets unitSize.
            String text = value + unitText + "\n" + label;
            spannableString = new SpannableString(text);
            setValueAndUnitSpans(unitText, color, valueSizePx, unitSizePx, length, text, spannableString);
            applyExtraSpan(extra, spannableString);
        } else {
            // Any other type, such as plain text, gets size and color over the whole value only;
            // no unit is appended, even if one was given.
            int length = value.length();
            String text = value + "\n" + label;
            spannableString = new SpannableString(text);
            spannableString.setSpan(new ForegroundColorSpan(color), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(valueSizePx), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            applyExtraSpan(extra, spannableString);
        }
        return spannableString;
    }

    private static void applyExtraSpan(String extra, SpannableString spannableString) {
        // no extra span is applied
    }

    /**
     * Colors the text before {@code unitText} at {@code valueSize} and the unit itself at {@code unitSize}.
     */
    private static void setValueAndUnitSpans(String unitText, int color, int valueSize, int unitSize, int unitLength, String text, SpannableString spannableString) {
        // The value span runs from 0 up to the first place unitText appears, and the unit span
        // covers the next unitLength characters. For "1.5万元\nSales" with unitText "万元", these are
        // 0–3 and 3–5. The label after the newline gets no span.
        spannableString.setSpan(new ForegroundColorSpan(color), 0, text.indexOf(unitText), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(valueSize), 0, text.indexOf(unitText), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(color), text.indexOf(unitText), text.indexOf(unitText) + unitLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(unitSize), text.indexOf(unitText), text.indexOf(unitText) + unitLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * unitSize is the unit size in dp. A color of -1 means the text keeps the TextView's color.
     */
    public static SpannableString formatAmount(String value, String type, String unit, int unitSize) {
        return formatAmount(value, type, unit, unitSize, -1);
    }

    /**
     * Single-line value; "number" values are scaled to 亿, 千万 or 万, anything else is shown as a percentage.
     */
    public static SpannableString formatAmount(String value, String type, String unit, int unitSize, int color) {
        // unitSize is converted from dp to px. With color -1 no foreground span is added, so the
        // text color comes from the TextView.
        int unitSizePx = (int) ViewUtils.dpToPx(SOSApplication.getAppContext(), unitSize);
        if (unit == null) {
            unit = "";
        }
        // "#.##" gives at most two fraction digits, no grouping and no trailing zeros, with
        // DecimalFormat's default HALF_EVEN rounding. So 12345 shows as "12345" and 2.50 as "2.5",
        // unlike the grouped HALF_UP output of formatValue.
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        if (TextUtils.isEmpty(value)) {
            value = "0";
        }
        double number;
        // Unlike formatValue, every type is parsed here. An unparseable value is logged and
        // counted as 0, and the zero check below turns its text into "0", so "abc" with a
        // non-number type shows "0%".
        try {
            number = Double.parseDouble(value);
        } catch (Exception e) {
            e.printStackTrace();
            number = 0.0d;
        }
        // Only the percent branch reads value again, so this matters only there.
        if (number == 0.0d) {
            value = "0";
        }
        SpannableString spannableString;
        // Uses the same floor/ceil scale selection as formatValue: magnitudes from 10,000,
        // 10,000,000 and 100,000,000 switch to 万, 千万 and 亿.
        if (TextUtils.equals("number", type)) {
            double hundredMillions = Math.floor(number / 1.0E8d);
            double tenMillions = Math.floor(number / 1.0E7d);
            double tenThousands = Math.floor(number / 10000.0d);
            if (number < 0.0d) {
                hundredMillions = Math.ceil(number / 1.0E8d);
                tenMillions = Math.ceil(number / 1.0E7d);
                tenThousands = Math.ceil(number / 10000.0d);
            }
            String text;
            if (Math.abs(hundredMillions) > 0.0d) {
                // The scale word is prepended to unit itself so the span below can find and size
                // the whole suffix. For example, 123,456 with unit "元" becomes "12.35万元", with
                // "万元" at unitSize.
                unit = "亿" + unit;
                text = decimalFormat.format(number / 1.0E8d) + unit;
            } else if (Math.abs(tenMillions) > 0.0d) {
                unit = "千万" + unit;
                text = decimalFormat.format(number / 1.0E7d) + unit;
            } else if (Math.abs(tenThousands) > 0.0d) {
                unit = "万" + unit;
                text = decimalFormat.format(number / 10000.0d) + unit;
            } else {
                text = decimalFormat.format(number) + unit;
            }
            spannableString = new SpannableString(text);
            // Only the unit suffix is resized; the number keeps the TextView's size. When unit is
            // empty, indexOf("") is 0 and the span covers no characters.
            spannableString.setSpan(new AbsoluteSizeSpan(unitSizePx), text.indexOf(unit), text.indexOf(unit) + unit.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A given color covers the whole string, number and unit alike.
            if (color != -1) {
                spannableString.setSpan(new ForegroundColorSpan(color), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            // Every type other than "number" is shown as a percentage: the raw value, unrounded,
            // plus "%", with only "%" resized.
            String text = value + "%";
            spannableString = new SpannableString(text);
            // Only the "%" sign is resized; the number keeps the TextView's own size.
            spannableString.setSpan(new AbsoluteSizeSpan(unitSizePx), text.indexOf("%"), text.indexOf("%") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (color != -1) {
                spannableString.setSpan(new ForegroundColorSpan(color), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    public static SpannableString formatValueWithUnit(String label, String value, String unit, String type, int color) {
        return formatValue(label, value, unit, type, "", color, 18, 12);
    }

    /**
     * Two colored parts followed by a trend icon: "-1" down, "1" up, "0" flat.
     */
    public static SpannableString formatTrend(String firstPart, String secondPart, String trend, int firstColor, int secondColor, int size) {
        SpannableString spannableString;
        // "-1" uses green_arrow, "1" uses red_arrow (both size/2 wide) and "0" uses figures_flat
        // (square). Any other value, including null, gets no icon and no trailing spaces.
        if (TextUtils.equals("-1", trend)) {
            // Three trailing spaces: the image span below replaces the last two, leaving one space
            // between the text and the icon.
            spannableString = new SpannableString(firstPart + secondPart + "   ");
            spannableString.setSpan(new ForegroundColorSpan(firstColor), 0, firstPart.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(secondColor), firstPart.length(), firstPart.length() + secondPart.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            Drawable greenArrow = ResourceHelper.getDrawableById(R.drawable.green_arrow);
            // Bounds are in pixels, so size 40 gives a 20 by 40 arrow, half as wide as it is tall.
            greenArrow.setBounds(0, 0, size / 2, size);
            // size is used unconverted as a pixel text size, unlike the dp sizes of the other
            // builders. It covers the text, the spaces and the icon's characters.
            spannableString.setSpan(new AbsoluteSizeSpan(size), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new CenteredImageSpan(greenArrow), spannableString.length() - 2, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (TextUtils.equals("1", trend)) {
            spannableString = new SpannableString(firstPart + secondPart + "   ");
            spannableString.setSpan(new ForegroundColorSpan(firstColor), 0, firstPart.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(secondColor), firstPart.length(), firstPart.length() + secondPart.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            Drawable redArrow = ResourceHelper.getDrawableById(R.drawable.red_arrow);
            redArrow.setBounds(0, 0, size / 2, size);
            spannableString.setSpan(new AbsoluteSizeSpan(size), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new CenteredImageSpan(redArrow), spannableString.length() - 2, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (TextUtils.equals("0", trend)) {
            spannableString = new SpannableString(firstPart + secondPart + "   ");
            spannableString.setSpan(new ForegroundColorSpan(firstColor), 0, firstPart.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(secondColor), firstPart.length(), firstPart.length() + secondPart.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            Drawable flatIcon = ResourceHelper.getDrawableById(R.drawable.figures_flat);
            // The flat icon is square, size by size pixels.
            flatIcon.setBounds(0, 0, size, size);
            spannableString.setSpan(new AbsoluteSizeSpan(size), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new CenteredImageSpan(flatIcon), spannableString.length() - 2, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // With no recognised trend, only the two colored parts are built, both at size pixels.
            spannableString = new SpannableString(firstPart + secondPart);
            spannableString.setSpan(new AbsoluteSizeSpan(size), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(firstColor), 0, firstPart.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(secondColor), firstPart.length(), firstPart.length() + secondPart.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Puts value above label. The value is sized valueSize dp and colored color. Passing "\n" with
     * length 0 means the label only gets zero-width spans and keeps the TextView style.
     */
    public static SpannableString formatValueAndLabel(String label, String value, int color, int valueSize, int labelSize) {
        // Both sizes are dp values converted to pixels.
        int valueSizePx = (int) ViewUtils.dpToPx(SOSApplication.getAppContext(), valueSize);
        int labelSizePx = (int) ViewUtils.dpToPx(SOSApplication.getAppContext(), labelSize);
        String text = value + "\n" + label;
        SpannableString spannableString = new SpannableString(text);
        // The newline serves as the unit text, so the value span covers 0 up to the first newline:
        // "128\nOrders" colors and sizes "128" only. If the value contains its own newline, the
        // span ends there.
        setValueAndUnitSpans("\n", color, valueSizePx, labelSizePx, 0, text, spannableString);
        return spannableString;
    }

    /**
     * Four-argument form with no unit, using the 18 dp / 12 dp defaults, an empty extra and
     * minFractions 0.
     */
    public static SpannableString formatValueWithoutTenMillion(String label, String value, String type, int color) {
        return formatValueWithoutTenMillion(label, value, "", type, "", color, 18, 12);
    }

    /**
     * minFractions defaults to 0, as in formatValue.
     */
    public static SpannableString formatValueWithoutTenMillion(String label, String value, String unit, String type, String extra, int color, int valueSize, int unitSize) {
        return formatValueWithoutTenMillion(label, value, unit, type, extra, color, valueSize, unitSize, 0);
    }

    /**
     * Value above its label; "number" values are scaled to 亿 or 万.
     */
    public static SpannableString formatValueWithoutTenMillion(String label, String value, String givenUnit, String type, String extra, int color, int valueSize, int unitSize, int minFractions) {
        // Apart from dropping the 千万 scale, this follows formatValue step by step: dp sizes to px,
        // null unit to "", empty value to "0", and a HALF_UP formatter with at most two fraction
        // digits.
        int valueSizePx = (int) ViewUtils.dpToPx(SOSApplication.getAppContext(), valueSize);
        int unitSizePx = (int) ViewUtils.dpToPx(SOSApplication.getAppContext(), unitSize);
        String unit;
        if (TextUtils.isEmpty(givenUnit)) {
            unit = "";
        } else {
            unit = givenUnit;
        }
        NumberFormat numberInstance = NumberFormat.getNumberInstance();
        numberInstance.setMaximumFractionDigits(2);
        numberInstance.setMinimumFractionDigits(minFractions);
        numberInstance.setRoundingMode(RoundingMode.HALF_UP);
        if (TextUtils.isEmpty(value)) {
            value = "0";
        }
        double number = 0.0d;
        // Only "number" and "percent" values are parsed. An unparseable value is logged and
        // counted as 0, and any zero value is shown as "0".
        if (TextUtils.equals("number", type) || TextUtils.equals("percent", type)) {
            try {
                number = Double.parseDouble(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (number == 0.0d) {
                value = "0";
            }
        }
        SpannableString spannableString;
        if (TextUtils.equals("number", type)) {
            // There is no 千万 step: 25,000,000 gives 0.25 for 亿, floored to 0, and 2,500 for 万, so
            // it shows as "2,500万" in a comma-grouping locale rather than "2.5千万".
            double hundredMillions = Math.floor(number / 1.0E8d);
            double tenThousands = Math.floor(number / 10000.0d);
            // ceil for negatives keeps -0.5 at -0, so values between -10,000 and 0 stay unscaled,
            // as in formatValue.
            if (number < 0.0d) {
                hundredMillions = Math.ceil(number / 1.0E8d);
                tenThousands = Math.ceil(number / 10000.0d);
            }
            if (Math.abs(hundredMillions) > 0.0d) {
                String unitText = "亿" + unit;
                int length = unitText.length();
                String text = numberInstance.format(number / 1.0E8d) + unitText + "\n" + label;
                spannableString = new SpannableString(text);
                setValueAndUnitSpans(unitText, color, valueSizePx, unitSizePx, length, text, spannableString);
                applyExtraSpan(extra, spannableString);
            } else if (Math.abs(tenThousands) > 0.0d) {
                String unitText = "万" + unit;
                int length = unitText.length();
                String text = numberInstance.format(number / 10000.0d) + unitText + "\n" + label;
                spannableString = new SpannableString(text);
                applyExtraSpan(extra, spannableString);
                setValueAndUnitSpans(unitText, color, valueSizePx, unitSizePx, length, text, spannableString);
            } else {
                String text = numberInstance.format(number) + unit + "\n" + label;
                spannableString = new SpannableString(text);
                if (TextUtils.isEmpty(unit)) {
                    spannableString.setSpan(new ForegroundColorSpan(color), 0, text.indexOf(label), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new AbsoluteSizeSpan(valueSizePx), 0, text.indexOf(label), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    setValueAndUnitSpans(unit, color, valueSizePx, unitSizePx, unit.length(), text, spannableString);
                }
                applyExtraSpan(extra, spannableString);
            }
        } else if (TextUtils.equals("percent", type)) {
            // Percent values are printed as given, not rounded, followed by "%" and the unit.
            String unitText = "%" + unit;
            int length = unitText.length();
            String text = value + unitText + "\n" + label;
            spannableString = new SpannableString(text);
            setValueAndUnitSpans(unitText, color, valueSizePx, unitSizePx, length, text, spannableString);
            applyExtraSpan(extra, spannableString);
        } else {
            // Other types show the raw value with only its size and color set.
            int length = value.length();
            String text = value + "\n" + label;
            spannableString = new SpannableString(text);
            spannableString.setSpan(new ForegroundColorSpan(color), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(valueSizePx), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            applyExtraSpan(extra, spannableString);
        }
        return spannableString;
    }

    /**
     * color -1 leaves the text color to the TextView.
     */
    public static SpannableString formatAmountWithoutTenMillion(String value, String type, String unit, int unitSize) {
        return formatAmountWithoutTenMillion(value, type, unit, unitSize, -1);
    }

    /**
     * Single-line value; "number" values are scaled to 亿 or 万, anything else is shown as a percentage.
     */
    public static SpannableString formatAmountWithoutTenMillion(String value, String type, String unit, int unitSize, int color) {
        // Same steps as formatAmount, except that the 千万 scale is skipped.
        int unitSizePx = (int) ViewUtils.dpToPx(SOSApplication.getAppContext(), unitSize);
        if (unit == null) {
            unit = "";
        }
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        if (TextUtils.isEmpty(value)) {
            value = "0";
        }
        double number;
        try {
            number = Double.parseDouble(value);
        } catch (Exception e) {
            e.printStackTrace();
            number = 0.0d;
        }
        if (number == 0.0d) {
            value = "0";
        }
        SpannableString spannableString;
        if (TextUtils.equals("number", type)) {
            double hundredMillions = Math.floor(number / 1.0E8d);
            double tenThousands = Math.floor(number / 10000.0d);
            if (number < 0.0d) {
                hundredMillions = Math.ceil(number / 1.0E8d);
                tenThousands = Math.ceil(number / 10000.0d);
            }
            String text;
            // Largest scale first: 123,456,789 gives "1.23亿", while 25,000,000 gives "2500万"
            // because "#.##" adds no grouping.
            if (Math.abs(hundredMillions) > 0.0d) {
                unit = "亿" + unit;
                text = decimalFormat.format(number / 1.0E8d) + unit;
            } else if (Math.abs(tenThousands) > 0.0d) {
                unit = "万" + unit;
                text = decimalFormat.format(number / 10000.0d) + unit;
            } else {
                text = decimalFormat.format(number) + unit;
            }
            spannableString = new SpannableString(text);
            // Only the unit suffix, scale word included, gets unitSize.
            spannableString.setSpan(new AbsoluteSizeSpan(unitSizePx), text.indexOf(unit), text.indexOf(unit) + unit.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (color != -1) {
                spannableString.setSpan(new ForegroundColorSpan(color), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            // Any type other than "number" shows the value with "%". The value is raw, unless it
            // parsed as zero or failed to parse; then it shows "0%".
            String text = value + "%";
            spannableString = new SpannableString(text);
            spannableString.setSpan(new AbsoluteSizeSpan(unitSizePx), text.indexOf("%"), text.indexOf("%") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (color != -1) {
                spannableString.setSpan(new ForegroundColorSpan(color), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    // The report cards call the builders above under these names.

    public static SpannableString buildAmountSpan(String label, String value, String type, int color) {
        // The buildAmountSpan overloads forward one-to-one to the formatValue overload with the
        // same parameters.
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
        // Takes no unit and calls the same formatValue overload as the four-argument
        // buildAmountSpan.
        return formatValue(label, value, type, color);
    }

    public static SpannableString buildAmountSpanWithUnit(String label, String value, String unit, String type, int color) {
        // formatValueWithUnit makes the same call as the five-argument formatValue.
        return formatValueWithUnit(label, value, unit, type, color);
    }

    public static SpannableString buildAmountSpanNoColor(String value, String type, String unit, int unitSize) {
        // Forwards to formatAmount with color -1, so no foreground span is set.
        return formatAmount(value, type, unit, unitSize);
    }

    public static SpannableString buildPlainAmountSpan(String value, String type, String unit, int unitSize) {
        // Makes the same call as buildAmountSpanNoColor.
        return formatAmount(value, type, unit, unitSize);
    }

    public static SpannableString buildColoredAmountSpan(String value, String type, String unit, int unitSize, int color) {
        // This and buildAmountSpanWithColor pass the color through; -1 still means no color span.
        return formatAmount(value, type, unit, unitSize, color);
    }

    public static SpannableString buildAmountSpanWithColor(String value, String type, String unit, int unitSize, int color) {
        return formatAmount(value, type, unit, unitSize, color);
    }

    public static SpannableString buildTitleSpan(String label, String value, int color, int valueSize, int labelSize) {
        // Value over label, through formatValueAndLabel.
        return formatValueAndLabel(label, value, color, valueSize, labelSize);
    }

    public static SpannableString buildTrendSpan(String text, String text2, String trend, int color, int color2, int size) {
        // text and text2 become the two colored parts, and trend selects the icon.
        return formatTrend(text, text2, trend, color, color2, size);
    }
}
