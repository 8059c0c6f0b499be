/*
 * Holds public, mutable separator strings for date and time formatting, defaulting to "-" between
 * date parts and ":" between time parts.
 */
package com.talnodex.util;

/**
 * 日期、时间分隔符
 */
public class DateSymbols implements DateFormatStrategy{
    public String dateSeparator = "-";
    public String monthSeparator = "-";
    public String daySeparator = "-";
    public String hourSeparator = ":";
    public String minuteSeparator = ":";
    public String secondSeparator = ":";

}
