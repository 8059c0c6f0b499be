/*
 * Converts numbers to report text and chart axis values. Rounding goes through BigDecimal with
 * half-up rounding before formatting. Several formatters create a DecimalFormat in a static field
 * on first use, and all later callers then share that one instance. formatChinese scales values by
 * large Chinese units, while roundSignificant and nextUp feed buildTicks, which spreads evenly
 * spaced tick values over an axis range.
 */
package com.talnodex.report.chart;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class NumberFormatUtil {

    public static double round(double value) {
        return round(value, 2);
    }

    public static double round(double value, int numOfDecimal) {
        // BigDecimal.valueOf goes through the shortest decimal string of the double, so 2.675
        // rounds up to 2.68. NaN or infinity throws NumberFormatException.
        BigDecimal bd = BigDecimal.valueOf(value);
        bd = bd.setScale(numOfDecimal, BigDecimal.ROUND_HALF_UP);
        return bd.doubleValue();
    }

    public static String formatInteger(double d) {
        // Groups thousands and drops decimals with the format's default half-even rounding, so
        // 1234.6 gives "1,235".
        DecimalFormat format = new DecimalFormat(",###");
        return format.format(d);
    }

    public static String formatAmount(double d) {
        // Exact zero prints as "0" instead of "0.00".
        if (Double.compare(d, 0) == 0) {
            return formatInteger(d);
        }
        DecimalFormat format = new DecimalFormat(",##0.00");
        return format.format(round(d, 2));
    }

    private static DecimalFormat doubleFormat;

    public static String formatTwoDecimals(double d) {
        if (doubleFormat == null) {
            doubleFormat = new DecimalFormat(",##0.00");
        }
        // Rounds half-up first, so the format's own half-even rounding never decides the second
        // decimal.
        return doubleFormat.format(round(d, 2));
    }

    public static String formatNumber(double d) {
        return formatTwoDecimals(d);
    }

    /**
     * Two decimals without grouping, so that the text parses back as a number: 1234.5 gives
     * "1234.50".
     */
    public static String formatDecimal(double d) {
        return new DecimalFormat("0.00").format(round(d, 2));
    }

    private static DecimalFormat bigDecimalFormat;

    public static String formatMoney(BigDecimal d) {
        if (d == null) {
            return "";
        }
        if (bigDecimalFormat == null) {
            bigDecimalFormat = new DecimalFormat(",##0.00");
        }
        // Scaled to two places with half-up rounding before grouping.
        return bigDecimalFormat.format(d.setScale(2, RoundingMode.HALF_UP));
    }

    private static DecimalFormat preciseFormat;

    public static String formatPrecise(BigDecimal d) {
        if (d == null) {
            return "";
        }
        if (preciseFormat == null) {
            // Keeps up to eight decimals and drops trailing zeros; digits past the eighth round
            // half-up.
            preciseFormat = new DecimalFormat(",##0.########");
            preciseFormat.setRoundingMode(RoundingMode.HALF_UP);
        }
        return preciseFormat.format(d);
    }

    /**
     * Uses the largest unit whose whole-number quotient is non-zero: 123456789 gives "1.23亿",
     * 25000000 gives "2.5千万" and 56789 gives "5.68万". Smaller values print as they are, with up to
     * two decimals.
     */
    public static String formatChinese(double d) {
        DecimalFormat format = new DecimalFormat("#.##");

        double t = Math.floor(d / 100000000);
        double w = Math.floor(d / 10000000);
        double q = Math.floor(d / 10000);
        if (d < 0) {
            t = Math.ceil(d / 100000000);
            w = Math.ceil(d / 10000000);
            // For negatives, ceil truncates toward zero, so -5000 gives 0 for every unit and
            // prints plainly.
            q = Math.ceil(d / 10000);
        }
        if (Math.abs(t) > 0) {
            return format.format(d / 100000000) + "亿";
        } else if (Math.abs(w) > 0) {
            return format.format(d / 10000000) + "千万";
        } else if (Math.abs(q) > 0) {
            return format.format(d / 10000) + "万";
        }
        return "" + format.format(d);
    }

    // Rounds to one significant digit
    public static float roundSignificant(double value) {
        if (Double.isInfinite(value) || Double.isNaN(value) || value == 0) {
            return (float) 0.0;
        }

        final double d = Math.ceil((float) Math.log10(value < 0 ? -value : value));
        final int pow = 1 - (int) (d);
        final float magnitude = (float) Math.pow(10, pow);
        // Example: 37 has ceil(log10) = 2, so pow is -1 and magnitude 0.1. 3.7 rounds to 4, and 4
        // / 0.1 gives 40.
        final float shifted = Math.round(value * magnitude);
        return shifted / magnitude;
    }

    /**
     * Returns an array of values to use as labels for displaying on a chart axis.
     *
     * @param min     - minimum boundary of axis
     * @param max     - maximum boundary of axis
     * @param targetN - target number of ticks; 0 yields null
     * @return array of tick values between min and max boundaries (inclusive),
     * or null if targetN is 0 or the range is empty or infinite
     */
    public static double[] buildTicks(double min, double max, int targetN) {
        double roughSpacing;
        final double range = Math.abs(max - min);

        if (targetN == 0 || range <= 0 || Double.isInfinite(range)) {
            return null;
        }

        roughSpacing = range / targetN; // unscaled, unrounded space between tick labels

        roughSpacing = roundSignificant(roughSpacing); // round to 1 significant place

        // This is the power of ten at or below the spacing when the spacing is at least 1.
        // Example: min 0, max 93 and targetN 5 give 18.6, which rounds to 20, with magnitude 10
        // and leading digit 2.
        final double magnitude = roundSignificant(Math.pow(10, (int) Math.log10(roughSpacing)));
        final int magMsd = (int) (roughSpacing / magnitude);

        // use ten times the magnitude when the leading digit exceeds 5
        if (magMsd > 5) {
            roughSpacing = Math.floor(10 * magnitude);
        }

        final double niceMin = roughSpacing == 0 ? 0 : Math.floor(min / roughSpacing) * roughSpacing;
        // One ulp is added so the accumulated tick sum still passes the <= test at the top end.
        // The example above yields 0, 20, ..., 100, six ticks.
        final double niceMax = roughSpacing == 0 ? 0 : nextUp(Math.ceil(max / roughSpacing) * roughSpacing);

        int i;
        double d;
        double x; // tick value

        int nTicks = 0;
        if (roughSpacing != 0) {
            // Counts ticks with the same repeated additions the fill loop uses, so the array
            // length matches the number of values written.
            for (d = niceMin; d <= niceMax; d += roughSpacing) {
                nTicks++;
            }
        }

        double val[] = new double[nTicks];

        if (roughSpacing != 0) {
            for (x = niceMin, i = 0; i < nTicks; x += roughSpacing, i++) {
                // turns -0.0 into 0.0
                if (x == -0) {
                    x = 0;
                }
                val[i] = x;
            }
        }
        return val;
    }

    /**
     * Returns the next larger double. Adding 0.0 turns -0.0 into +0.0. Raising the raw bits moves
     * a positive value up, and lowering them moves a negative value toward zero, which is also up.
     */
    public static double nextUp(double d) {
        if (d == Double.POSITIVE_INFINITY) {
            return d;
        } else {
            double shifted = d + 0.0;
            long bits = Double.doubleToRawLongBits(shifted);
            return Double.longBitsToDouble(bits + ((shifted >= 0.0) ? +1L : -1L));
        }
    }

}
