/*
 * Single-list region picker. A ChooseMenuAdapter shows the given items, and a tap records the row
 * in selectedIndexes and reports it to the SelectionListener along with the item's name and code.
 * Without a starting selection the list is seeded with -1, so nothing is highlighted. A starting
 * index pre-selects that row quietly and scrolls to it.
 */
package com.talnodex.widget.popMenu;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.popMenu.adapter.ChooseMenuAdapter;
import com.talnodex.widget.popMenu.callback.PopMenuView;
import com.talnodex.widget.popMenu.callback.SelectionListener;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;

public class RegionSiftView extends LinearLayout implements PopMenuView {

    private static final String TAG = RegionSiftView.class.getSimpleName();

    private ListView listView;
    private ChooseMenuAdapter adapter;
    private ArrayList<MenuItem> items;
    private SparseArray<Integer> selectedMap;
    private ArrayList<Integer> selectedIndexes;
    private String extraTag;
    private int type;
    /**
     * Reused for every tap: element 0 holds the name and element 1 the code, overwritten in place,
     * so a listener that keeps the reference sees later taps.
     */
    private ArrayList<String> values;

    private String regionCode;
    private String regionName;

    private SelectionListener listener;



    public RegionSiftView(Context context, ArrayList<MenuItem> items, SparseArray<Integer> selectedMap, ArrayList<Integer> selectedIndexes, String extraTag, int type) {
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
        mInflater.inflate(R.layout.sift_1region, this, true);
        listView = (ListView) findViewById(R.id.listView);

        // Two placeholders give the set calls in the click handler slots to overwrite.
        values = new ArrayList<>();
        values.add("");
        values.add("");

        if(selectedIndexes == null) {
            selectedIndexes = new ArrayList<>();
            selectedIndexes.add(-1);
        }

        adapter = new ChooseMenuAdapter(context,items,0,0);
        // Only non-negative indexes are applied, and they must be below items.size(); e.g. 3
        // highlights the fourth item and takes its name.
        if(selectedIndexes.get(0) > -1) {
            adapter.setSelectedPositionQuiet(selectedIndexes.get(0));
            regionName = items.get(selectedIndexes.get(0)).getName();
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MenuItem menuItem = items.get(position);
                regionName = menuItem.getName();
                regionCode = menuItem.getCode();
                // When the caller supplied the list, this writes into it, so the caller's indexes
                // track taps.
                selectedIndexes.set(0,position);
                values.set(0,regionName);
                values.set(1,regionCode);
                if(listener != null) {
                    listener.onIdsSelected(selectedIndexes,type);
                    listener.onNameSelected(values,extraTag,type);
                }
            }
        });
        setDefaultSelect(selectedIndexes);
    }

    @Override
    public void setPopMenuViewOnSelectListener(SelectionListener listener) {
        this.listener = listener;
    }


    public void setDefaultSelect(ArrayList<Integer> defaultSelectList) {
        listView.setSelection(defaultSelectList.get(0));
    }
}
