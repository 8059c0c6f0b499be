/*
 * Filter panel with three fixed choices, chart, table and map, whose names come from ReportFilter.
 * Each tap builds a one-element list with that name and reports to the SelectionListener. It first
 * sends the index list given at construction and then the name list, both tagged with extraTag and
 * type. The initial highlight comes from the first index. Taps change neither the highlight nor
 * the index list.
 */
package com.talnodex.widget.popMenu;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.widget.popMenu.callback.PopMenuView;
import com.talnodex.widget.popMenu.callback.SelectionListener;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;

public class ReportTypeSiftView extends RelativeLayout implements PopMenuView {

    private static final String TAG = ReportTypeSiftView.class.getSimpleName();

    private ListView listView;
    private TextView chartView;
    private TextView formView;
    private TextView mapView;
    private ArrayList<MenuItem> items;
    private SparseArray<Integer> selectedMap;
    private ArrayList<Integer> selectedIndexes;
    private String extraTag;
    private int type;

    private SelectionListener listener;


    public ReportTypeSiftView(Context context, ArrayList<MenuItem> items, SparseArray<Integer> selectedMap, ArrayList<Integer> selectedIndexes, String extraTag, int type) {
        super(context);
        this.items = items;
        this.selectedMap = selectedMap;
        this.selectedIndexes = selectedIndexes;
        this.extraTag = extraTag;
        this.type = type;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated into this view with attach set to true, so the TextViews are children of this
        // RelativeLayout and are found with its findViewById.
        mInflater.inflate(R.layout.sift_customer_type_report_type, this, true);
        chartView = (TextView) findViewById(R.id.tv_sift_chart);
        formView = (TextView) findViewById(R.id.tv_sift_form);
        mapView = (TextView) findViewById(R.id.tv_to_map);

        // The listener is read at tap time, so setPopMenuViewOnSelectListener may run after
        // construction.
        chartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //图表
                ArrayList<String> names = new ArrayList<String>();
                names.add(ReportFilter.getChartTypeName());
                if(listener != null) {
                    // Indexes go out before the name, and they are the constructor's list as
                    // given, so the listener cannot tell the choice from them.
                    listener.onIdsSelected(selectedIndexes,type);
                    listener.onNameSelected(names,extraTag,type);
                }
            }
        });

        formView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //表格
                ArrayList<String> names = new ArrayList<String>();
                names.add(ReportFilter.getTableTypeName());
                if(listener != null) {
                    listener.onIdsSelected(selectedIndexes,type);
                    listener.onNameSelected(names,extraTag,type);
                }
            }
        });

        mapView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> names = new ArrayList<String>();
                names.add(ReportFilter.getMapTypeName());
                if(listener != null) {
                    listener.onIdsSelected(selectedIndexes,type);
                    listener.onNameSelected(names,extraTag,type);
                }
            }
        });

        // Index 1 selects chart and 2 the table, and every other value, including 0 and -1,
        // selects map. Each branch sets all three, so exactly one stays selected. A null or empty
        // list leaves the layout's states.
        if(selectedIndexes != null && selectedIndexes.size() > 0) {
            int index = selectedIndexes.get(0);
            if(index == 1) {
                chartView.setSelected(true);
                formView.setSelected(false);
                mapView.setSelected(false);
            }else if(index == 2) {
                chartView.setSelected(false);
                formView.setSelected(true);
                mapView.setSelected(false);
            }else {
                chartView.setSelected(false);
                formView.setSelected(false);
                mapView.setSelected(true);
            }
        }
    }

    @Override
    public void setPopMenuViewOnSelectListener(SelectionListener listener) {
        this.listener = listener;
    }


    /**
     * Acts only when listView is non-null, scrolling to the first element of defaultSelectList.
     */
    public void setDefaultSelect(ArrayList<Integer> defaultSelectList) {
        if (listView != null) {
            listView.setSelection(defaultSelectList.get(0));
        }
    }
}
