/*
 * Typed report data callback that adds no methods of its own.
 */
package com.talnodex.report;

public interface ReportResultView<T> extends ReportDataCallback<T>{
}
