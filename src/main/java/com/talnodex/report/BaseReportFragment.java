package com.talnodex.report;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.talnodex.report.module.ReportFilter;

import java.util.HashMap;

/**
 * Base of the chart and table pages of a report screen. The host BaseReportActivity hands each
 * loaded result to the current page through updateData.
 */
public abstract class BaseReportFragment extends Fragment {

    protected Activity activity;
    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = getActivity();
    }

    /**
     * Shows the loaded report data under the filter it was loaded with.
     */
    public abstract void updateData(HashMap<String, Object> data, ReportFilter filter);
}
