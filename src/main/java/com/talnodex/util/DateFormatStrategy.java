package com.talnodex.util;

/** The separators that dates and times are written with; DateSymbols holds them. */
public interface DateFormatStrategy {
}
