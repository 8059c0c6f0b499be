package com.talnodex.report.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * A PieView fed from a ChartConfig: each index is a slice, named by the legend at the same
 * position, and sized by its share of the sum of the indexes.
 */
public class PieChartView extends PieView implements ChartDataView {

    public PieChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setMainData(ChartConfig config) {
        List<PieSlice> slices = new ArrayList<>();
        // the JXC pie cards give their shares as values, the others as indexes
        List<? extends Number> indexes = config.getValues() != null ? config.getValues() : config.getIndexes();
        if (indexes != null) {
            float sum = 0;
            for (Number index : indexes) {
                sum += index.floatValue();
            }
            List<String> legends = config.getLegends();
            for (int i = 0; i < indexes.size(); i++) {
                float percent = sum == 0 ? 0 : indexes.get(i).floatValue() * 100f / sum;
                String label = legends != null && i < legends.size() ? legends.get(i) : null;
                slices.add(new PieSlice(percent, label, Math.round(indexes.get(i).floatValue())));
            }
        }
        setMainDataWitoutSort(slices);
    }
}
