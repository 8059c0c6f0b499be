/*
 * Static helpers that turn numbers into display strings and back: ratio formatting, lenient
 * parsing that falls back to zero, percentages, chart palette and position colours, money and
 * large-number formatting with unit suffixes, and null-tolerant amount comparison. The money
 * formatters all pass through formatMoney or formatNumberRange. Both treat a null amount as zero
 * and round half up before adding the optional R.string.rmb prefix. formatAmountWithUnit reads its
 * decimal count from the PurchaseSaleCache commodity config on each call.
 */
package com.talnodex.util;

import android.graphics.Color;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.cache.PurchaseSaleCache;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;

/**
 * 格式处理工具类
 * 使用方法   FormatUtils.parseIntSafe("")
 */
public class FormatUtils {

    private static final String logTag = FormatUtils.class.getSimpleName();
    /**
     * Base palette colours as {hue in degrees, saturation, value}, the layout Color.HSVToColor
     * expects; createPaletteColors derives darker and paler variants from them.
     */
    private static final float[] redHsv = new float[]{7, .63f, .965f};
    private static final float[] yellowHsv = new float[]{48, .735f, .961f};
    private static final float[] blueHsv = new float[]{204, .551f, .918f};
    private static final float[] purpleHsv = new float[]{279, .308f, .827f};
    private static final float[] cyanHsv = new float[]{204, .76f, .86f};
    private static final float[] greenHsv = new float[]{100, .6f, .78f};


    /**
     * 将分子和分母 转换成 一位小数的分数，如果他们任意一个为0即表示无效，输出0
     */
    public static String formatRatioOneDecimal(int fenZi, int fenMu) {
        // Returning early on a zero denominator avoids the float division; e.g. 1 and 3 give
        // "0.3".
        if (fenZi == 0 || fenMu == 0) {
            return "0";
        }
        return new DecimalFormat("0.0").format(1.0f * fenZi / fenMu * 1.0f);
    }

    /**
     * 传入分数，返回2位小数的占比
     */
    public static String formatRatioTwoDecimals(int fenZi, int fenMu) {
        String percent;
        if (fenZi == 0 || fenMu == 0) {
            percent = "0";
        } else {
            // The result is the plain quotient, not multiplied by 100: 1 and 4 give "0.25", with
            // the default locale's separators.
            float ratio = 1.0f * fenZi / fenMu * 1.0f;
            NumberFormat nf = NumberFormat.getNumberInstance();
            nf.setMaximumFractionDigits(2);
            percent = nf.format(ratio);
        }
        return percent;
    }

    /**
     * Integer.parseInt throws NumberFormatException for null as well as for bad text, so both give
     * 0.
     */
    public static int parseIntSafe(String i) {
        try {
            return Integer.parseInt(i);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static float parseFloatSafe(String f) {
        try {
            // Float.valueOf throws NullPointerException for null, hence the second catch type; bad
            // text or null gives 0.
            return Float.valueOf(f);
        } catch (NumberFormatException | NullPointerException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static long parseLongSafe(String l) {
        // Long.valueOf reports null as NumberFormatException, so null gives 0 here too.
        try {
            return Long.valueOf(l);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static double parseDoubleSafe(String d) {
        try {
            return Double.valueOf(d);
        } catch (NumberFormatException | NullPointerException e) {
            e.printStackTrace();
        }
        return 0.0;
    }

    public static int percentOf(float current, float max) {
        // Float division, truncated by the cast: 30 of 120 gives 25, 1 of 3 gives 33. A zero max
        // gives infinity or NaN, which the cast turns into Integer.MAX_VALUE, MIN_VALUE or 0.
        return (int) (current / max * 100);
    }

    public static int percentOf(double current, double max) {
        return (int) (current / max * 100);
    }

    /**
     * Indexes 0-5 take the base colours, 6-11 the same colours with value lowered by 0.2, and
     * 12-17 with saturation lowered by 0.2. From 18 on the base colours repeat by i % 6, e.g. i =
     * 20 gives blue. A negative num throws from the array allocation.
     */
    public static int[] createPaletteColors(int num) {
        float[][] sources = new float[][]{
                redHsv, yellowHsv, blueHsv, purpleHsv, cyanHsv, greenHsv
        };
        int[] colors = new int[num];
        for (int i = 0; i < num; i++) {
            if (i < 6) {
                colors[i] = Color.HSVToColor(sources[i]);
            } else if (i < 12) {
                int index = i - 6;
                // Copying keeps the shared static arrays unchanged between calls.
                float[] oriColor = Arrays.copyOf(sources[index], sources[index].length);
                oriColor[2] -= 0.2f;
                colors[i] = Color.HSVToColor(oriColor);
            } else if (i < 18) {
                int index = i - 12;
                float[] oriColor = Arrays.copyOf(sources[index], sources[index].length);
                oriColor[1] -= 0.2f;
                colors[i] = Color.HSVToColor(oriColor);
            } else {
                colors[i] = Color.HSVToColor(sources[i % sources.length]);
            }
        }
        return colors;
    }

    public static int getPositionColor(int index) {
        int colorId;
        // Colours cycle every 11 positions, e.g. 13 gives position_number_03; a negative index
        // leaves a negative remainder and falls to the default.
        switch (index % 11) {
            case 0:
                colorId = R.color.position_number_01;
                break;
            case 1:
                colorId = R.color.position_number_02;
                break;
            case 2:
                colorId = R.color.position_number_03;
                break;
            case 3:
                colorId = R.color.position_number_04;
                break;
            case 4:
                colorId = R.color.position_number_05;
                break;
            case 5:
                colorId = R.color.position_number_06;
                break;
            case 6:
                colorId = R.color.position_number_07;
                break;
            case 7:
                colorId = R.color.position_number_08;
                break;
            case 8:
                colorId = R.color.position_number_09;
                break;
            case 9:
                colorId = R.color.position_number_10;
                break;
            case 10:
                colorId = R.color.position_number_11;
                break;
            default:
                colorId = R.color.position_number_08;
                break;
        }
        return SOSApplication.getAppContext().getResources().getColor(colorId);
    }

    public static String emptyToDashes(String value) {
        // Only the exact text "---" becomes "0"; anything else goes through dashToZero, which
        // turns null or empty into "--".
        if ("---".equals(value)) {
            return "0";
        } else
            return dashToZero(value);
    }

    public static String formatAmountWithUnit(BigDecimal bigDecimal) {
        String str;
        int commodityAmountDecimal = PurchaseSaleCache.getCommodityConfig().getCommodityAmountDecimal();
        // Magnitudes up to and including 100000000 are grouped in full; the commodity decimal
        // setting caps the fraction digits only when the value carries more decimals than it
        // allows.
        if (new BigDecimal(100000000).compareTo(bigDecimal.abs()) >= 0) {
            NumberFormat numberFormat = NumberFormat.getNumberInstance();
            numberFormat.setGroupingUsed(true);
            if (bigDecimal.scale() > commodityAmountDecimal) {
                numberFormat.setMaximumFractionDigits(commodityAmountDecimal);
            }
            str = numberFormat.format(bigDecimal);
        } else {
            // Larger magnitudes are shown in units of 100000000 with up to four decimals plus the
            // R.string.yiNum suffix, e.g. 250000000 gives "2.5" and the suffix. Dividing by a
            // power of ten is exact, so divide without a scale does not throw.
            str = new DecimalFormat("#.####").format(bigDecimal.divide(new BigDecimal(100000000)).doubleValue()) + ResourceHelper.getString2(R.string.yiNum);
        }
        return str;
    }

    /**
     * 将数据进行单位切换，返回如 2.65千万,38.56亿,5.67万这样的格式
     */
    public static String formatLargeNumber(String inputString) {
        DecimalFormat df = new DecimalFormat("#.##");
        if (TextUtils.isEmpty(inputString)) {
            inputString = "0";
        }
        double a = 0d;
        try {
            a = Double.parseDouble(inputString);
        } catch (Exception e) {
            e.printStackTrace();

        }
        // Floor for positive values and ceil for negative ones both truncate toward zero, so a
        // nonzero quotient means the magnitude reaches that unit. E.g. 26500000 has yi 0 and
        // qianwan 2 and gives "2.65千万", and -3856000000 gives "-38.56亿". Unparseable or empty
        // input stays 0 and gives "0".
        double yi = Math.floor(a / 100000000);
        double qianwan = Math.floor(a / 10000000);
        double wan = Math.floor(a / 10000);
        if (a < 0) {
            yi = Math.ceil(a / 100000000);
            qianwan = Math.ceil(a / 10000000);
            wan = Math.ceil(a / 10000);
        }
        if (Math.abs(yi) > 0) {
            return df.format(a / 100000000) + "亿";
        } else if (Math.abs(qianwan) > 0) {
            return df.format(a / 10000000) + "千万";
        } else if (Math.abs(wan) > 0) {
            return df.format(a / 10000) + "万";
        } else {
            return df.format(a);
        }

    }

    public static String dashToZero(String value) {
        return TextUtils.isEmpty(value) ? "--" : value;
    }

    /**
     * 保留小数点后{scale}位，并添加人民币标识
     *
     * @param amount 需要格式化的数值
     * @param scale  保留的小数
     */
    public static String formatRmbAmount(BigDecimal amount, int scale) {
        return formatMoney(amount, scale, true);
    }

    public static String formatRmbAmount(double amount, int scale, boolean isshow) {
        // new BigDecimal(double) keeps the exact binary value of the double, and that value is
        // what gets rounded to scale.
        return formatMoney(new BigDecimal(amount), scale, isshow);
    }

    public static BigDecimal parseRmbAmount(String text) {
        BigDecimal value;
        if (!TextUtils.isEmpty(text)) {
            String rmbAmount = text;
            // Strips the R.string.rmb text and the grouping commas. Any other non-numeric text
            // makes the BigDecimal constructor throw NumberFormatException to the caller, while
            // null or empty gives zero.
            if (rmbAmount.contains(ResourceHelper.getString2(R.string.rmb))) {
                rmbAmount = rmbAmount.replace(ResourceHelper.getString2(R.string.rmb), "");
            }
            rmbAmount = rmbAmount.replace(",", "");
            value = new BigDecimal(rmbAmount);
        } else {
            value = BigDecimal.ZERO;
        }
        return value;
    }

    public static String formatMoney(BigDecimal amount, int scale, boolean isshow) {
        if (amount == null) {
            amount = BigDecimal.ZERO;
        }
        // Rounds half up to the given scale and pads with zeros, e.g. 2.345 at scale 2 gives
        // "2.35" and 5 gives "5.00".
        return (isshow ? ResourceHelper.getString2(R.string.rmb) : "") + amount.setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }

    public static String formatGroupedNumber(BigDecimal amount, boolean isshow, boolean isShowSplit) {
        return formatNumberRange(amount, 0, 6, isshow, isShowSplit);
    }

    public static String formatGroupedNumber(BigDecimal amount, int digit, boolean isShow, boolean split) {
        return formatNumberRange(amount, digit, digit, isShow, split);
    }

    public static String formatNumberRange(BigDecimal amount, int smallestDigit, int largestDigit, boolean isShow, boolean isShowSplit) {
        if (amount == null) {
            amount = BigDecimal.ZERO;
        }
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setGroupingUsed(isShowSplit);
        numberFormat.setMinimumFractionDigits(smallestDigit);
        numberFormat.setMaximumFractionDigits(largestDigit);
        // Rounding half up here first leaves NumberFormat only padding or trimming zeros, e.g.
        // 1234.5 with 2 and 2 digits and grouping gives "1,234.50" in a comma-grouping locale.
        amount = amount.setScale(largestDigit, BigDecimal.ROUND_HALF_UP);
        return (isShow ? ResourceHelper.getString2(R.string.rmb) : "") + numberFormat.format(amount);
    }

    public static boolean isEqualAmount(BigDecimal amountA, BigDecimal amountB) {
        // compareTo ignores scale, so 1.0 and 1.00 are equal; two nulls are equal, and exactly one
        // null is not.
        boolean equal = true;
        if (amountA != null && amountB != null) {
            if (amountA.compareTo(amountB) != 0) {
                equal = false;
            }
        } else if (amountA != null || amountB != null) {
            equal = false;
        }
        return equal;
    }
}
