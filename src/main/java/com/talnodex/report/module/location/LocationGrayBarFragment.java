/*
 * Framework fragment that inflates its layout and looks up two text views and a horizontal chart
 * view for the gray-point bar; these references are set only once onCreateView has run.
 */
package com.talnodex.report.module.location;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.report.view.ChartHorizontalScrollView;

/**
 * Inflates the gray-point bar layout and keeps its views.
 */
public class LocationGrayBarFragment extends Fragment {
    private ChartHorizontalScrollView chartScrollView;
    private TextView companyText;
    private TextView industryText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves adding the view to the fragment manager, while the
        // container still supplies the layout parameters.
        final View view = inflater.inflate(R.layout.locationgray_bar, container, false);

        companyText = (TextView) view.findViewById(R.id.tv_graypoint_company);
        industryText = (TextView) view.findViewById(R.id.tv_graypoint_industry);

        chartScrollView = (ChartHorizontalScrollView) view.findViewById(R.id.location_bar);

        return view;
    }
}
