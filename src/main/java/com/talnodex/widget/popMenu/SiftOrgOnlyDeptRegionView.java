/*
 * Single-choice department picker for a pop menu. A horizontal breadcrumb over selectedItems shows
 * the path from the root MenuItem, and a vertical OrgMenuAdapter list shows the children of the
 * last breadcrumb entry. The constructor stores its arguments, then initViews rebuilds the
 * starting path from selectedIndexes, checks the earlier choice, inflates the layout and wires the
 * handlers. Tapping a department with children pushes it onto the breadcrumb, and tapping an
 * earlier crumb pops back to it. Every check clears the rest of the visible level, and confirm
 * reports the checked items with key and type through the SelectionListener.
 */
package com.talnodex.widget.popMenu;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.popMenu.callback.PopMenuView;
import com.talnodex.widget.popMenu.callback.SelectionListener;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 按照组织筛选(仅限部门)
 */
public class SiftOrgOnlyDeptRegionView extends RelativeLayout implements PopMenuView {

    private static final String TAG = SiftOrgOnlyDeptRegionView.class.getSimpleName();
    /**
     * Only element 0 is read; it is the root of the tree.
     */
    private ArrayList<MenuItem> menuItems;
    private SparseArray<Integer> defaultPositions;
    /**
     * A path of child indexes from the root. All but the last entry choose which level to open,
     * and the last entry checks a child in that level. For example, [2, 0] opens root child 2 and
     * checks its child 0. Confirm reports this list as given.
     */
    private ArrayList<Integer> selectedIndexes;
    private String key;
    private int type;

    private ListView listView;
    private SelectionListener selectListener;
    private Button confirmButton;
    private RecyclerView horizontalList;
    protected MenuItemAdapter horizontalAdapter;
    private RecyclerView verticalList;
    protected OrgMenuAdapter verticalAdapter;

    /**
     * Handed to horizontalAdapter as its data. The breadcrumb handler reads its size and entries
     * to decide where to cut the path.
     */
    private List<MenuItem> selectedItems;
    private List<MenuItem> currentChildren;
    private boolean isReportContext;
    private int lastIndex;//当前路径最后一级的下标

    public SiftOrgOnlyDeptRegionView(Context context, ArrayList<MenuItem> menuItems,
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
        String superClassName = getSuperclassName(context);
        // Set when the direct superclass name of the host Context contains either activity name.
        isReportContext = superClassName.contains("BaseReportActivity") || superClassName.contains("ElectricFenceActivity");
        MenuItem menuItem = menuItems.get(0);
        // When the root is null or has no children, nothing is inflated, and the view stays empty
        // with its fields null.
        if (menuItem == null || menuItem.getChildMenuItems() == null || menuItem.getChildMenuItems().isEmpty()) return;
        selectedItems = new ArrayList<MenuItem>();
        selectedItems.add(menuItem);
        // With an empty selectedIndexes the bound is -1, so the loop is skipped and the breadcrumb
        // holds only the root.
        for(int i=0;i<selectedIndexes.size()-1;i++){
            menuItem = menuItem.getChildMenuItems().get(selectedIndexes.get(i));
            selectedItems.add(menuItem);
        }
        lastIndex = selectedItems.size() - 1;
        currentChildren = menuItem.getChildMenuItems();
        // The last stored index must be within the opened level's children, or get() throws.
        if(selectedIndexes.size() > 0  && currentChildren.size() > 0){
            currentChildren.get(selectedIndexes.get(selectedIndexes.size()-1)).setHasChecked(true);
        }
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.sift_org_only_dept_region, this, true);
        confirmButton = (Button) findViewById(R.id.btn_sift_confirm);
        horizontalList = (RecyclerView) findViewById(R.id.id_recyclerview_horizontal);
        verticalList = (RecyclerView) findViewById(R.id.id_recyclerview_vertical);

        horizontalList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        horizontalAdapter = new MenuItemAdapter(context, selectedItems);
        horizontalList.setAdapter(horizontalAdapter);
        horizontalAdapter.setOnItemClickListener(new MenuItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, MenuItem data) {
                // Tapping the last crumb does nothing. Otherwise crumbs are removed from the end
                // until data is reached, and index 0 is never removed; for example, path [root, A,
                // B] with a tap on root removes B, then A.
                if (position != selectedItems.size() - 1) {
                    for (int i = selectedItems.size() - 1; i > 0 && !data.equals(selectedItems.get(i)); i--) {
                        horizontalAdapter.removeItem(i);
                    }
                    // Checks in the level being left are cleared first, so a selection the user
                    // can no longer see is never kept.
                    List<MenuItem> tempMenu = verticalAdapter.getItems();
                    clearChecked(tempMenu);
                    verticalAdapter.setItems(data.getChildMenuItems());
                }
            }
        });

        verticalList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        verticalAdapter = new OrgMenuAdapter(currentChildren);
        verticalList.setAdapter(verticalAdapter);
        verticalAdapter.setOnItemClickListener(new OrgMenuAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, MenuItem data) {
                // Only items with at least one child can be opened; taps on the other rows are
                // ignored.
                if (!data.isHasChild() || data.getChildMenuItems() == null || data.getChildMenuItems().size() <= 0) {
                    return;
                }
                List<MenuItem> tempMenu = verticalAdapter.getItems();
                clearChecked(tempMenu);
                verticalAdapter.setItems(data.getChildMenuItems());
                horizontalAdapter.addItem(data);
                // Scrolls toward the end of the breadcrumb so the crumb just added comes into
                // view.
                horizontalList.smoothScrollToPosition(horizontalList.getChildCount());
            }
        });
        verticalAdapter.setOnItemCheckedListener(new OrgMenuAdapter.OnItemCheckedListener() {
            @Override
            public void onItemChecked(View view, int position, MenuItem data,boolean isChecked) {
                // Clearing the whole level before applying the new state keeps the choice single.
                // Unchecking the checked row leaves nothing checked.
                List<MenuItem> tempMenu = verticalAdapter.getItems();
                clearChecked(tempMenu);
                data.setHasChecked(isChecked);
                // The refresh is posted to the list's queue, so it runs after this check callback
                // has returned rather than inside it.
                verticalList.post(new Runnable() {
                    @Override
                    public void run() {
                        verticalAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the visible level is scanned. Checked flags are then cleared, so the
                // MenuItems do not keep the choice after confirm.
                List<MenuItem> tempMenu = verticalAdapter.getItems();
                List<MenuItem> selectedMenu = new ArrayList<MenuItem>();
                for (MenuItem menuItem : tempMenu) {
                    if(menuItem.isHasChecked()){
                        selectedMenu.add(menuItem);
                    }
                }
                clearChecked(tempMenu);
                if (selectListener != null) {
                    selectListener.onIdsSelected(selectedIndexes, type);
                    selectListener.onNameSelected(selectedMenu, key, type);
                }
            }
        });
    }

    /**
     * Resets hasChecked on each item. The list must not be null.
     */
    private void clearChecked(List<MenuItem> tempMenu) {
        for (MenuItem menuItem : tempMenu) {
            menuItem.setHasChecked(false);
        }
    }

    /**
     * Returns the name of the direct superclass of the Context's class. It returns an empty string
     * when the Context is null or its class has no superclass.
     */
    private String getSuperclassName(Context mContext) {
        String supclazzName = "";
        if (mContext == null) {
            return supclazzName;
        }
        Class supclazz = mContext.getClass().getSuperclass();
        if (supclazz != null) {
            supclazzName = supclazz.getName();
        }
        return supclazzName;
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
