/*
 * Two-tab picker for how a report is shown. Tapping the chart tab or the table tab reports
 * selectedIndexes, plus a one-element list holding that tab's name from ReportFilter, together
 * with key and type through the SelectionListener. When the view is built, the first entry of
 * selectedIndexes decides which tab looks selected: 1 marks the chart tab, 2 the table tab, and
 * any other value neither. Tapping a tab does not change either tab's selected state.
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

/**
 * 图形或者表格，图形就相当于单选框的选中
 */
public class SiftReportTypeView extends RelativeLayout implements PopMenuView {

    private static final String TAG = SiftReportTypeView.class.getSimpleName();
    private ArrayList<MenuItem> menuItems;
    private SparseArray<Integer> defaultPositions;
    private ArrayList<Integer> selectedIndexes;
    private String key;
    private int type;

    private ListView listView;
    private SelectionListener selectListener;

    public SiftReportTypeView(Context context, ArrayList<MenuItem> menuItems,
                              SparseArray<Integer> defaultPositions, ArrayList<Integer> selectedIndexes, String key, int type) {
        super(context);
        this.menuItems = menuItems;
        this.defaultPositions = defaultPositions;
        this.selectedIndexes = selectedIndexes;
        this.key = key;
        this.type = type;
        initViews(context);
    }

    /**
     * Assigned in initViews, which the constructor calls.
     */
    private TextView chartTab;
    private TextView formTab;

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.sift_report_type, this, true);
        chartTab = (TextView) findViewById(R.id.tv_sift_chart);
        formTab = (TextView) findViewById(R.id.tv_sift_form);
        // Reports the selectedIndexes given at construction, not a new index. The chosen tab is
        // carried only by the name in the list.
        chartTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> names = new ArrayList<String>();
                names.add(ReportFilter.getChartTypeName());
                if (selectListener != null) {
                    selectListener.onIdsSelected(selectedIndexes,type);
                    selectListener.onNameSelected(names, key,type);
                }
            }
        });
        formTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> names = new ArrayList<String>();
                names.add(ReportFilter.getTableTypeName());
                if (selectListener != null) {
                    selectListener.onIdsSelected(selectedIndexes,type);
                    selectListener.onNameSelected(names, key,type);
                }
            }
        });
        // A null or empty list leaves both tabs in the layout's default state.
        if(selectedIndexes!=null&&selectedIndexes.size()>0){
            final int selectedType=selectedIndexes.get(0);
            if(selectedType==1){
                chartTab.setSelected(true);
                formTab.setSelected(false);
            }else if(selectedType==2){
                chartTab.setSelected(false);
                formTab.setSelected(true);
            }else{
                chartTab.setSelected(false);
                formTab.setSelected(false);
            }
        }
    }

    /**
     * Does nothing while listView is null. Otherwise defaults must contain an element at index 0.
     */
    public void setDefaultSelect(ArrayList<Integer> defaults) {
        if (listView != null) {
            listView.setSelection(defaults.get(0));
        }
    }

    @Override
    public void setPopMenuViewOnSelectListener(SelectionListener listener) {
        this.selectListener = listener;
    }

}
