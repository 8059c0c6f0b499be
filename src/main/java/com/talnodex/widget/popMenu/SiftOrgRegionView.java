/*
 * Multi-choice organization filter. It pairs an OrgTitleAdapter breadcrumb over selectedItems with
 * a SiftMenuAdapter list of the current level, plus a select-all checkbox, confirm and reset.
 * Drilling into a department or popping back through the breadcrumb clears the checks of the level
 * being left, then swaps the vertical list's items. Confirm splits the checked items into
 * department codes and employee codes and reports both lists through the SelectionListener. The
 * ignoreCheckEvent flag lets clearChecked uncheck the select-all box without its listener also
 * unchecking every item again.
 */
package com.talnodex.widget.popMenu;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.popMenu.callback.PopMenuView;
import com.talnodex.widget.popMenu.callback.SelectionListener;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.talnodex.widget.recyclerView.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 按照组织进行筛选
 */
public class SiftOrgRegionView extends RelativeLayout implements PopMenuView {

    private static final String TAG = SiftOrgRegionView.class.getSimpleName();
    private ArrayList<MenuItem> menuItems;
    private SparseArray<Integer> defaultPositions;
    private ArrayList<Integer> selectedIndexes;
    private String key;
    private int type;

    private ListView listView;
    private SelectionListener selectListener;
    private CheckBox selectAllCheckBox;
    private Button confirmButton;
    private Button resetButton;
    private RecyclerView horizontalList;
    protected OrgTitleAdapter horizontalAdapter;
    private RecyclerView verticalList;
    protected SiftMenuAdapter verticalAdapter;

    private List<MenuItem> selectedItems;
    private List<MenuItem> currentChildren;
    /**
     * Set by clearChecked just before it unchecks a checked select-all box. The box's listener
     * consumes the flag once and skips that one event.
     */
    boolean ignoreCheckEvent;

    public SiftOrgRegionView(Context context, ArrayList<MenuItem> menuItems,
                             SparseArray<Integer> defaultPositions, ArrayList<Integer> selectedIndexes, String key, int type) {
        super(context);
        this.menuItems = menuItems;
        this.defaultPositions = defaultPositions;
        this.selectedIndexes = selectedIndexes;
        this.key = key;
        this.type = type;
        initViews(context);
    }

    private void initViews(final Context context) {
        // The path always starts at the root here, and selectedIndexes is only passed back on
        // confirm.
        MenuItem menuItem = menuItems.get(0);
        if (menuItem == null || menuItem.getChildMenuItems() == null || menuItem.getChildMenuItems().isEmpty()) return;
        selectedItems = new ArrayList<MenuItem>();
        selectedItems.add(menuItem);
        currentChildren = menuItem.getChildMenuItems();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.sift_org_region, this, true);
        selectAllCheckBox = (CheckBox) findViewById(R.id.cb_sift_all);
        confirmButton = (Button) findViewById(R.id.btn_sift_confirm);
        resetButton = (Button) findViewById(R.id.btn_sift_reset);
        horizontalList = (RecyclerView) findViewById(R.id.id_recyclerview_horizontal);
        verticalList = (RecyclerView) findViewById(R.id.id_recyclerview_vertical);

        horizontalList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        horizontalAdapter = new OrgTitleAdapter(context, selectedItems);
        horizontalList.setAdapter(horizontalAdapter);
        horizontalAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener<MenuItem>() {
            @Override
            public void onItemClick(View view, int position, MenuItem data) {
                if (position != selectedItems.size() - 1) {
                    // Same pop rule as the other region view: remove crumbs from the end until
                    // data is reached, never removing the root at index 0.
                    for (int i = selectedItems.size() - 1; i > 0 && !data.equals(selectedItems.get(i)); i--) {
                        horizontalAdapter.removeItem(i);
                    }
                    List<MenuItem> tempMenu = verticalAdapter.getItems();
                    clearChecked(tempMenu);
                    verticalAdapter.setItems(data.getChildMenuItems());
                }
            }
        });

        verticalList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // No ItemCheckListener or SelectAllCheckListener is set, so ticking a row writes
        // hasChecked into its MenuItem directly. The adapter's own select-all row then changes
        // only on screen.
        verticalAdapter = new SiftMenuAdapter(getContext(), currentChildren);
        verticalList.setAdapter(verticalAdapter);
        verticalAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener<MenuItem>() {
            @Override
            public void onItemClick(View view, int position, MenuItem data) {
                // Only items with at least one child can be opened. Checks in the level being left
                // are cleared before the swap.
                if (!data.isHasChild() || data.getChildMenuItems() == null || data.getChildMenuItems().size() <= 0) {
                    return;
                }
                List<MenuItem> tempMenu = verticalAdapter.getItems();
                clearChecked(tempMenu);
                verticalAdapter.setItems(data.getChildMenuItems());
                horizontalAdapter.addItem(data);
                horizontalList.smoothScrollToPosition(horizontalList.getChildCount());
            }
        });
        selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Consumes the flag set by clearChecked, so the programmatic uncheck does not run
                // the bulk update below.
                if(ignoreCheckEvent){
                    ignoreCheckEvent=false;
                    return;
                }
                // Sets every item in the visible level, departments and employees alike, then
                // rebinds so the row boxes and the adapter's select-all row follow.
                List<MenuItem> tempMenu = verticalAdapter.getItems();
                for (MenuItem menuItem : tempMenu) {
                    menuItem.setHasChecked(isChecked);
                }
                verticalAdapter.notifyDataSetChanged();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<MenuItem> tempMenu = verticalAdapter.getItems();
                List<String> firPartIds = new ArrayList<String>();
                List<String> secPartIds = new ArrayList<String>();
                // Checked items with children go to the first list and others to the second. For
                // example, checked A (department), B (employee) and C (department) give codes [[A,
                // C], [B]].
                for (MenuItem menuItem : tempMenu) {
                    if(menuItem.isHasChecked()){
                        if(menuItem.isHasChild()){
                            firPartIds.add(menuItem.getCode());
                        }else{
                            secPartIds.add(menuItem.getCode());
                        }
                    }
                }
                // Flags are cleared after collecting, so the MenuItems do not keep the choice.
                clearChecked(tempMenu);
                List<List<String>> result = new ArrayList<List<String>>();
                result.add(firPartIds);
                result.add(secPartIds);
                if (selectListener != null) {
                    selectListener.onIdsSelected(selectedIndexes, type);
                    selectListener.onNameSelected(result, key, type);
                }
            }
        });
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same guard as initViews. The breadcrumb is rebuilt as a new list
                // holding only the root and the root's children are shown again, with checks in
                // the visible level cleared first.
                MenuItem menuItem = menuItems.get(0);
                if (menuItem == null || menuItem.getChildMenuItems() == null || menuItem.getChildMenuItems().isEmpty()) return;
                clearChecked(verticalAdapter.getItems());
                selectedItems = new ArrayList<MenuItem>();
                selectedItems.add(menuItem);
                currentChildren = menuItem.getChildMenuItems();
                horizontalAdapter.setItems(selectedItems);
                verticalAdapter.setItems(currentChildren);
            }
        });
    }

    /**
     * Unchecks the given items and the select-all box. An unchanged box fires no check event, so
     * the flag is raised only when the box was checked; otherwise it would stay set and swallow
     * the user's next real toggle.
     */
    private void clearChecked(List<MenuItem> tempMenu) {
        for (MenuItem menuItem : tempMenu) {
            menuItem.setHasChecked(false);
        }if(selectAllCheckBox.isChecked()){
            ignoreCheckEvent=true;
        }
        selectAllCheckBox.setChecked(false);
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
