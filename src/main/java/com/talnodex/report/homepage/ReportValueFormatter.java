/*
 * Turns report item values into display text. Numbers are scaled to 万 (10^4), 千万 (10^7) or 亿
 * (10^8) with at most two decimals, percents get a % suffix, and spans set sizes and a fixed
 * color. formatValue styles a single value, while buildSpannableText builds a multi-line block of
 * value, name and extra fields. It uses buildValueSpan and buildScaledSpan for the styled main
 * value, and formatValueWithUnit and formatScaled for the plain extra lines. All of them parse the
 * value as a double, treat an empty value as 0, and pick the scale with the same floor/ceil test.
 */
package com.talnodex.report.homepage;

import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.talnodex.report.plugin.entity.PluginReportItem;
import com.talnodex.util.CollectionUtils;

import java.math.RoundingMode;
import java.text.NumberFormat;

public class ReportValueFormatter {
    /**
     * Shared by every method: default locale with its grouping, at most two fraction digits and
     * half-up rounding, so 146.5 stays 146.5 and 2.456 becomes 2.46.
     */
    static final NumberFormat numberFormat = NumberFormat.getNumberInstance();

    static {
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setRoundingMode(RoundingMode.HALF_UP);
    }


    /**
     * Returns the value alone, with only the scale or % suffix resized to fontSize; the digits
     * keep the size of the view showing them, and no color is set. A value that is not a number
     * makes Double.parseDouble throw NumberFormatException, which this method does not catch.
     */
    public static SpannableString formatValue(PluginReportItem field, int fontSize) {
        String value = field.getValue();
        String valueType = field.getValueType();
        if (TextUtils.isEmpty(value)) {
            value = "0";
        }
        double dValue = Double.parseDouble(value);
        // 去掉-0.0的情况
        if (dValue == 0.0) {
            value = "0";
        }
        SpannableString resultSpan;
        if (TextUtils.equals("number", valueType)) {
            // Each variable holds the whole-number count of that unit, and the first non-zero one,
            // largest first, is used. For 1465000 that gives 0 亿, 0 千万 and floor(146.5)=146 万, so
            // the result is 146.5万.
            double dYi = Math.floor(dValue / 100000000);
            double dQianWan = Math.floor(dValue / 10000000);
            double dWan = Math.floor(dValue / 10000);
            // 负数
            if (dValue < 0) {
                dYi = Math.ceil(dValue / 100000000);
                dQianWan = Math.ceil(dValue / 10000000);
                dWan = Math.ceil(dValue / 10000);
            }
            if (Math.abs(dYi) > 0) {
                String strValue = numberFormat.format(dValue / 100000000) + "亿";
                resultSpan = new SpannableString(strValue);
                resultSpan.setSpan(new AbsoluteSizeSpan(fontSize), strValue.indexOf("亿"), strValue.indexOf("亿") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (Math.abs(dQianWan) > 0) {
                String strValue = numberFormat.format(dValue / 10000000) + "千万";
                resultSpan = new SpannableString(strValue);
                resultSpan.setSpan(new AbsoluteSizeSpan(fontSize), strValue.indexOf("千万"), strValue.indexOf("千万") + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (Math.abs(dWan) > 0) {
                String strValue = numberFormat.format(dValue / 10000) + "万";
                resultSpan = new SpannableString(strValue);
                resultSpan.setSpan(new AbsoluteSizeSpan(fontSize), strValue.indexOf("万"), strValue.indexOf("万") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                String strValue = numberFormat.format(dValue);
                resultSpan = new SpannableString(strValue);
            }
        } else if (TextUtils.equals("percent", valueType)) {
            // The percent text is the raw string plus %, with no rescaling, so 12.5 becomes 12.5%.
            String strValue = value + "%";
            resultSpan = new SpannableString(strValue);
            resultSpan.setSpan(new AbsoluteSizeSpan(fontSize), strValue.indexOf("%"), strValue.indexOf("%") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // Any other value type is shown as its raw string.
            resultSpan = new SpannableString(value);
        }
        return resultSpan;
    }


    /**
     * Builds the lines in order: the styled main value, then the item's name, then one line per
     * extend field. A null field yields an empty builder. Any exception, such as a value that does
     * not parse, is printed, and the text appended up to that point is returned.
     */
    public static SpannableStringBuilder buildSpannableText(PluginReportItem field, int fontSize, int unitFontSize) {
        SpannableStringBuilder textBuilder = new SpannableStringBuilder();
        if (field != null) {
            String valueType = field.getValueType();
            try {
                if (TextUtils.equals("text", valueType)) {
                    // 字体大小
                    int textSizeOfText = fontSize * 4 / 7;
                    String value = field.getValue();
                    SpannableString charSequence = new SpannableString(value);
                    charSequence.setSpan(new ForegroundColorSpan(0xFFF5504B), 0, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    charSequence.setSpan(new AbsoluteSizeSpan(textSizeOfText), 0, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textBuilder.append(charSequence);
                } else {
                    textBuilder.append(buildValueSpan(field, fontSize, unitFontSize));
                }
                textBuilder.append("\n").append(field.getName());
                if (!CollectionUtils.isEmpty(field.getExtendFields())) {
                    for (PluginReportItem item : field.getExtendFields()) {
                        // Text extend fields are appended raw; all others go through
                        // formatValueWithUnit, without spans.
                        if (TextUtils.equals("text", item.getValueType())) {
                            textBuilder.append("\n").append(item.getValue());
                        } else {
                            textBuilder.append("\n").append(formatValueWithUnit(item));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return textBuilder;
    }

    /**
     * Plain-string counterpart of buildValueSpan for the extra lines. Scaled numbers get the scale
     * word and then the item's unit. Small numbers keep their original string plus the unit, so
     * 3500 with unit 元 gives 3500元. Percents get %, and other types give an empty string.
     */
    private static String formatValueWithUnit(PluginReportItem field) {
        String value = field.getValue();
        String valueType = field.getValueType();
        String valueUnit = TextUtils.isEmpty(field.getValueUnit()) ? "" : field.getValueUnit();
        if (TextUtils.isEmpty(value)) {
            value = "0";
        }
        double dValue = Double.parseDouble(value);
        // 去掉-0.0的情况
        if (dValue == 0.0) {
            value = "0";
        }
        String resultSpan;
        if (TextUtils.equals("number", valueType)) {
            double dYi = Math.floor(dValue / 100000000);
            double dQianWan = Math.floor(dValue / 10000000);
            double dWan = Math.floor(dValue / 10000);
            // 负数
            if (dValue < 0) {
                dYi = Math.ceil(dValue / 100000000);
                dQianWan = Math.ceil(dValue / 10000000);
                dWan = Math.ceil(dValue / 10000);
            }
            if (Math.abs(dYi) > 0) {
                resultSpan = formatScaled(dValue, 100000000, valueUnit, "亿");
            } else if (Math.abs(dQianWan) > 0) {
                resultSpan = formatScaled(dValue, 10000000, valueUnit, "千万");
            } else if (Math.abs(dWan) > 0) {
                resultSpan = formatScaled(dValue, 10000, valueUnit, "万");
            } else {
                resultSpan = value + valueUnit;
            }
        } else if (TextUtils.equals("percent", valueType)) {
            resultSpan = value + "%";
        } else {
            resultSpan = "";
        }
        return resultSpan;
    }

    /**
     * The scale word comes before the item's unit: 35000 with divisor 10000, unit 元 and scale 万
     * gives 3.5万元.
     */
    private static String formatScaled(double dValue, int divisor, String valueUnit, String unit) {
        return numberFormat.format(dValue / divisor) + unit + valueUnit;
    }

    @NonNull
    private static SpannableString buildValueSpan(PluginReportItem field, int fontSize, int unitFontSize) {
        String value = field.getValue();
        String valueType = field.getValueType();
        String valueUnit = field.getValueUnit() == null ? "" : field.getValueUnit();
        if (TextUtils.isEmpty(value)) {
            value = "0";
        }
        double dValue = Double.parseDouble(value);
        // 去掉-0.0的情况
        if (dValue == 0.0) {
            value = "0";
        }
        SpannableString resultSpan;
        if (TextUtils.equals("number", valueType)) {
            double dYi = Math.floor(dValue / 100000000);
            double dQianWan = Math.floor(dValue / 10000000);
            double dWan = Math.floor(dValue / 10000);
            // 负数
            if (dValue < 0) {
                dYi = Math.ceil(dValue / 100000000);
                dQianWan = Math.ceil(dValue / 10000000);
                dWan = Math.ceil(dValue / 10000);
            }
            if (Math.abs(dYi) > 0) {
                resultSpan = buildScaledSpan(fontSize, unitFontSize, dValue, 100000000, valueUnit, "亿");
            } else if (Math.abs(dQianWan) > 0) {
                resultSpan = buildScaledSpan(fontSize, unitFontSize, dValue, 10000000, valueUnit, "千万");
            } else if (Math.abs(dWan) > 0) {
                resultSpan = buildScaledSpan(fontSize, unitFontSize, dValue, 10000, valueUnit, "万");
            } else {
                String strValue = numberFormat.format(dValue);
                String format = strValue + valueUnit;
                resultSpan = new SpannableString(format);
                resultSpan.setSpan(new ForegroundColorSpan(0xFFF5504B), 0, strValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                resultSpan.setSpan(new AbsoluteSizeSpan(fontSize), 0, strValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The unit is located with indexOf on the combined string; when there is no unit,
                // this span covers no characters.
                resultSpan.setSpan(new ForegroundColorSpan(0xFFF5504B), format.indexOf(valueUnit), format.indexOf(valueUnit) + valueUnit.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                resultSpan.setSpan(new AbsoluteSizeSpan(unitFontSize), format.indexOf(valueUnit), format.indexOf(valueUnit) + valueUnit.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else if (TextUtils.equals("percent", valueType)) {
            String strValue = value + "%";
            resultSpan = new SpannableString(strValue);
            // The digits end where % starts; only the % sign takes unitFontSize.
            resultSpan.setSpan(new ForegroundColorSpan(0xFFF5504B), 0, strValue.indexOf("%"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            resultSpan.setSpan(new AbsoluteSizeSpan(fontSize), 0, strValue.indexOf("%"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            resultSpan.setSpan(new ForegroundColorSpan(0xFFF5504B), strValue.indexOf("%"), strValue.indexOf("%") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            resultSpan.setSpan(new AbsoluteSizeSpan(unitFontSize), strValue.indexOf("%"), strValue.indexOf("%") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            resultSpan = new SpannableString("");
        }
        return resultSpan;
    }

    @NonNull
    private static SpannableString buildScaledSpan(int fontSize, int unitFontSize, double dValue, int divisor, String valueUnit, String unit) {
        String valueUnitAndUnit = unit + valueUnit;
        String strValue = numberFormat.format(dValue / divisor) + valueUnitAndUnit;
        SpannableString resultSpan = new SpannableString(strValue);
        resultSpan.setSpan(new ForegroundColorSpan(0xFFF5504B), 0, strValue.indexOf(valueUnitAndUnit), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        resultSpan.setSpan(new AbsoluteSizeSpan(fontSize), 0, strValue.indexOf(valueUnitAndUnit), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        resultSpan.setSpan(new ForegroundColorSpan(0xFFF5504B), strValue.indexOf(valueUnitAndUnit), strValue.indexOf(valueUnitAndUnit) + valueUnitAndUnit.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        resultSpan.setSpan(new AbsoluteSizeSpan(unitFontSize), strValue.indexOf(valueUnitAndUnit), strValue.indexOf(valueUnitAndUnit) + valueUnitAndUnit.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return resultSpan;
    }
}
