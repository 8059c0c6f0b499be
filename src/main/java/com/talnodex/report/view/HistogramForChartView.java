package com.talnodex.report.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * A HistogramView fed from a ChartConfig: the indexes are the bar heights, the labels go on top of
 * the bars, the legends under them, and the first series entry is the average line.
 */
public class HistogramForChartView extends HistogramView implements ChartDataView {

    public HistogramForChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setMainData(ChartConfig config) {
        ChartData data = new ChartData();
        List<Double> values = new ArrayList<>();
        double maxValue = 0;
        if (config.getIndexes() != null) {
            for (Integer index : config.getIndexes()) {
                values.add(index.doubleValue());
                maxValue = Math.max(maxValue, index);
            }
        }
        data.setValues(values);
        data.setMaxValue(maxValue);
        data.setTopLabels(config.getLabels() == null ? new ArrayList<String>() : config.getLabels());
        data.setBottomLabels(config.getLegends() == null ? new ArrayList<String>() : config.getLegends());
        if (config.getSeries() != null && !config.getSeries().isEmpty()) {
            data.setAvgValue(config.getSeries().get(0).getValue());
        }
        setData(data, config.isAnimated());
    }

    @Override
    public void refresh() {
        postInvalidate();
    }
}
