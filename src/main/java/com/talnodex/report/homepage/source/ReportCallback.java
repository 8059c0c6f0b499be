/*
 * Receives a loaded report or notice that none is available.
 */
package com.talnodex.report.homepage.source;

/**
 * 统计报表和图表获取回调
 */
public interface ReportCallback<T> {

    void onLoaded(T data);

    void onEmpty();

}
