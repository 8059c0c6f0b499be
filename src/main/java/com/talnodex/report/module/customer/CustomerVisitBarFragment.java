/*
 * Inflates the visit pie layout and keeps references to its scroll view, total label, pie and
 * slice list. Outside the sales edition it also registers a tap handler on the slice list. The
 * handler reads visitItems at the tapped position and returns when that slice is null.
 */
package com.talnodex.report.module.customer;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talnodex.config.ApiUrls;
import com.talnodex.deprecated._customer.bean.ChartSlice;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.view.ListViewForScrollView;
import com.talnodex.report.view.PieView;

import java.util.ArrayList;

/**
 * Pie chart of visits with its slice list inside a scroll view.
 */
public class CustomerVisitBarFragment extends Fragment {
    /**
     * Slices read by list position in the tap handler, so their order must match the rows of
     * pieListView.
     */
    private ArrayList<ChartSlice> visitItems;

    private ScrollView scrollView;
    private TextView customerSumView;
    private PieView pieView;
    private ListViewForScrollView pieListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.customervisit_pie, container, false);

        scrollView = (ScrollView) view.findViewById(R.id.sv_main);
        customerSumView = (TextView) view.findViewById(R.id.tv_customer_sum);
        pieView = (PieView) view.findViewById(R.id.pie_view_ss);
        pieListView = (ListViewForScrollView) view.findViewById(R.id.pie_list);
        // ApiUrls.isSalesEdition() decides, once per view creation, whether slice taps are handled
        // at all.
        if (!ApiUrls.isSalesEdition()) {
            setupPieListListener();
        }

        return view;
    }

    private void setupPieListListener() {
        pieListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes visitItems directly, so the list must be assigned and at least
                // as long as the displayed rows by the time a row is tapped.
                ChartSlice item = visitItems.get(position);
                if (item == null) {
                    return;
                }
            }
        });
    }

}
