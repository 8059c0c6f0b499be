/*
 * A two-pane filter screen. The left list shows groups (FilterTabAdapter), the right list shows
 * the items of the chosen group (CheckableFilterAdapter), and a horizontal strip shows the
 * selected items (CustomerFilterAdapter). A bottom bar is visible only while the strip is
 * non-empty. Groups arrive from the FilterSource through FilterLoadTask as message 11. Clicking a
 * placeholder item whose value is "0" opens a picker chosen by the source's concrete type, and
 * onActivityResult merges the picker result into the groups and the strip by request code. Confirm
 * hands a copy of the strip to the callback and saves recents, while reset unchecks everything and
 * empties the strip.
 */
package com.talnodex.sifting.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.application.SOSApplication;
import com.talnodex.entity.ItemModel;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.mgm.jdy.R;
import com.talnodex.sifting.adapter.CheckableFilterAdapter;
import com.talnodex.sifting.adapter.CustomerFilterAdapter;
import com.talnodex.sifting.adapter.FilterTabAdapter;
import com.talnodex.sifting.entity.FilterGroup;
import com.talnodex.sifting.entity.FilterItem;
import com.talnodex.sifting.filter.CustomerFilterSource;
import com.talnodex.sifting.filter.FilterDataProvider;
import com.talnodex.sifting.filter.FilterLoadTask;
import com.talnodex.sifting.filter.ProductFilterSource;
import com.talnodex.treesift.datapicker.action.FilterPicker;
import com.talnodex.visit.activity.SubAgendaFiltersActivity;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SiftingFragment extends BaseFragment implements View.OnClickListener, CustomerFilterAdapter.OnItemClickListener {

    private RecyclerView groupRecycler;
    private RecyclerView itemRecycler;
    private RecyclerView selectedRecycler;
    public FilterTabAdapter filterGroupAdapter;
    public CheckableFilterAdapter filterItemAdapter;
    private CustomerFilterAdapter selectedAdapter;
    private FilterLoadTask loader;
    /**
     * Behaviour branches on whether this is a CustomerFilterSource, a ProductFilterSource or a
     * FilterDataProvider. It must be set, normally through newInstance, before onActivityCreated
     * hands it to the loader.
     */
    private FilterSource dataSource;
    private TextView resetButton;
    private TextView confirmButton;
    private SiftCallback callback;
    private RelativeLayout bottomBar;

    public void setCallback(SiftCallback callback) {
        this.callback = callback;
    }

    public void setDataSource(FilterSource dataSource) {
        this.dataSource= dataSource;
    }

    public static SiftingFragment newInstance(FilterSource dataSource, SiftCallback callback) {
        SiftingFragment fragment = new SiftingFragment();
        fragment.setDataSource(dataSource);
        fragment.setCallback(callback);
        return fragment;
    }

    @Override
    public void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        switch (msg.what) {
            // Delivered by FilterLoadTask. When at least one group arrived, the right pane starts
            // on group 0's items, and the strip is filled from the source's selected list.
            case 11:
                filterGroupAdapter.setGroups((List<FilterGroup>) msg.obj);
                filterGroupAdapter.notifyDataSetChanged();
                if (filterGroupAdapter != null && filterGroupAdapter.getItemCount() > 0) {
                    filterItemAdapter.setItems(((FilterGroup) filterGroupAdapter.getGroups().get(0)).getSiftItems());
                    filterItemAdapter.notifyDataSetChanged();
                }
                selectedAdapter.setItems(dataSource.getSelectedItems());
                updateBottomBar();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.customer_filter_fragment_layout, null);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Adapters are created here rather than in onCreateView because they attach to the
        // recyclers that bindViews found there.
        setupAdapters();
    }

    private void setupAdapters() {
        filterGroupAdapter = new FilterTabAdapter(SOSApplication.getAppContext());
        groupRecycler.setAdapter(filterGroupAdapter);
        filterItemAdapter = new CheckableFilterAdapter(SOSApplication.getAppContext());
        itemRecycler.setAdapter(filterItemAdapter);
        selectedAdapter = new CustomerFilterAdapter(SOSApplication.getAppContext());
        selectedRecycler.setAdapter(selectedAdapter);
        selectedAdapter.setOnItemClickListener(this);

        // Loading is started before the click listeners are set. Results only reach the adapters
        // later, through handleMessage2.
        loader = new FilterLoadTask(messageHandler);
        loader.setProvider(dataSource);
        loader.loadFilterGroups();
        filterGroupAdapter.setOnTabClickListener(new FilterTabAdapter.OnTabClickListener() {
            @Override
            public void onTabClick(View pView, int pPosition, FilterGroup pItem) {
                filterGroupAdapter.notifyDataSetChanged();
                // The right pane is given the group's own FilterItem objects, so check states
                // persist when switching tabs back and forth.
                filterItemAdapter.setItems(pItem.getSiftItems());
                filterItemAdapter.notifyDataSetChanged();
            }
        });
        filterItemAdapter.setOnItemClickListener(new CheckableFilterAdapter.OnItemSelectListener() {
            @Override
            public void onItemClick(View pView, int pPosition, FilterItem pItem) {
                // A value of "0" marks a placeholder entry. Its type decides which picker opens,
                // and results come back in onActivityResult: 100 for employeeCode, 121 for
                // classic, 1025 for customers and 300 for employees.
                if (pItem.getValue().equals("0")) {
                    if (pItem.getType().equals("employeeCode")) {
                        if (dataSource instanceof CustomerFilterSource) {
                            ((CustomerFilterSource) dataSource).startSelectActivity(attachedActivity);
                        }
                    }
                    else if (pItem.getType().equals("classic")) {
                        if (dataSource instanceof ProductFilterSource) {
                            ((ProductFilterSource) dataSource).startSelectActivity(attachedActivity, selectedAdapter.getItems());
                        }
                    }
                    else if(pItem.getType().equals("project_filter_customer_type")){
                        if (dataSource instanceof FilterDataProvider) {
                            List<FilterItem> selectItems=selectedAdapter.getItems();
                            // Only customer-type strip items are passed, so the customer picker
                            // opens preselected with the customers already chosen.
                            List<FilterItem> customerItems=new ArrayList<>();
                            for (FilterItem item : selectItems) {
                                if ("project_filter_customer_type".equals(item.getType())) {
                                    customerItems.add(item);
                                }
                            }
                            ((FilterDataProvider) dataSource).openCustomerSelect(attachedActivity,customerItems);
                        }
                    }
                    else if(pItem.getType().equals("project_filter_dept_type")){
                        if (dataSource instanceof FilterDataProvider) {
                            ((FilterDataProvider) dataSource).openDeptPicker(attachedActivity);
                        }
                    } else {
                        // Any other "0" item acts as an exclusive option. Checking it clears the
                        // pane's other selections and removes every strip item of the same type.
                        // For example, checking it in a group with two selected items leaves the
                        // strip without that group's entries.
                        pItem.setIsCheck(!pItem.isCheck());
                        if (pItem.isCheck()) {
                            filterItemAdapter.clearSelection();
                            selectedAdapter.removeItemsOfType(pItem.getType());
                        }
                    }
                } else {
                    // An ordinary item is toggled, any default option in the pane is unchecked,
                    // and the item is added to or removed from the strip to match.
                    pItem.setIsCheck(!pItem.isCheck());
                    filterItemAdapter.uncheckDefault();
                    selectedAdapter.toggleItem(pItem);
                }
                filterItemAdapter.notifyDataSetChanged();
                updateBottomBar();
            }
        });
    }

    /**
     * The bar is hidden whenever the strip is empty. The strip is redrawn here too, so callers
     * don't notify it separately.
     */
    private void updateBottomBar() {
        if(selectedAdapter.getItems().size() == 0){
            bottomBar.setVisibility(View.GONE);
        }else{
            bottomBar.setVisibility(View.VISIBLE);
        }

        selectedAdapter.notifyDataSetChanged();
    }

    private void bindViews(View rootView) {
        resetButton = (TextView) rootView.findViewById(R.id.reset);
        resetButton.setOnClickListener(this);
        confirmButton = (TextView) rootView.findViewById(R.id.confirm);
        confirmButton.setOnClickListener(this);

        groupRecycler = (RecyclerView) rootView.findViewById(R.id.recycleview_left);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(attachedActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        groupRecycler.setLayoutManager(linearLayoutManager);

        itemRecycler = (RecyclerView) rootView.findViewById(R.id.recycleview_right);
        LinearLayoutManager itemManager = new LinearLayoutManager(attachedActivity);
        itemManager.setOrientation(LinearLayoutManager.VERTICAL);
        itemRecycler.setLayoutManager(itemManager);

        selectedRecycler = (RecyclerView) rootView.findViewById(R.id.recyclerview_horizontal);
        LinearLayoutManager horizonManager = new LinearLayoutManager(attachedActivity);
        horizonManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectedRecycler.setLayoutManager(horizonManager);
        selectedRecycler.setItemAnimator(new DefaultItemAnimator());

        bottomBar = (RelativeLayout) rootView.findViewById(R.id.rl_filter_layout);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.reset) {
            // Reset walks every group, not only the one on screen, so hidden tabs are cleared as
            // well.
            Iterator localIterator1 = filterGroupAdapter.getGroups().iterator();
            while (localIterator1.hasNext()) {
                FilterGroup group = (FilterGroup) localIterator1.next();
                for (FilterItem item : group.getSiftItems()) {
                    item.setIsCheck(false);
                }
            }
            filterItemAdapter.notifyDataSetChanged();
            selectedAdapter.clearItems();
            updateBottomBar();
        } else if (id == R.id.confirm) {
            // The callback gets its own list, so later strip changes don't alter it, although the
            // FilterItem objects inside are shared.
            List<FilterItem> filterItems = new ArrayList<>();
            filterItems.addAll(selectedAdapter.getItems());
            // A ProductFilterSource saves only the items currently in the right pane, while a
            // FilterDataProvider saves the items of all groups.
            if (dataSource instanceof ProductFilterSource) {
                ((ProductFilterSource) dataSource).saveRecent(filterItemAdapter.getItems());
            } else if (dataSource instanceof FilterDataProvider) {
                saveRecentSelections();
            }
            if (callback != null) {
                callback.onFilterConfirmed(filterItems);
            }
        }
    }

    /**
     * Every item of each group is collected by type, checked or not, including the placeholder
     * that saveRecentItems skips. The preference keys and JSON names must equal those that
     * FilterDataProvider.loadRecentItems reads.
     */
    private void saveRecentSelections() {
        List<FilterItem> customerItems=new ArrayList<>();
        List<FilterItem> deptItems=new ArrayList<>();
        for (FilterGroup group : filterGroupAdapter.getGroups()) {
            for (FilterItem item : group.getSiftItems()) {
                if ("project_filter_customer_type".equals(item.getType())) {
                    customerItems.add(item);
                }else if ("project_filter_dept_type".equals(item.getType())) {
                    deptItems.add(item);
                }
            }
        }
        ((FilterDataProvider) dataSource).saveRecentItems("project_customer_filter_recently","jsonname_project_recently_customer",customerItems);
        ((FilterDataProvider) dataSource).saveRecentItems("project_dept_filter_recently","jsonname_project_recently_dept",deptItems);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 can return two result codes: 3000 carries an employee filter built from the
        // intent, and 1000 means menu items are waiting in FilterPicker.
        if (requestCode == 100 && resultCode == 3000) {
            List<String> employee = SubAgendaFiltersActivity.getFilterItems(data, 2);
            String filterName = data.getStringExtra("filterName");
            if (dataSource instanceof CustomerFilterSource) {
                FilterItem item = ((CustomerFilterSource) dataSource).createEmployeeItem(employee,filterName);
                addSelectedItem(item);
                updateBottomBar();
            }
        } else if (requestCode == 100 && resultCode == 1000) {
            ArrayList<MenuItem> items = FilterPicker.takePendingItems();
            if (dataSource instanceof CustomerFilterSource) {
                List<FilterItem> filterItems = ((CustomerFilterSource) dataSource).convertMenuItems(items);
                for (FilterItem filterItem : filterItems) {
                    addSelectedItem(filterItem);
                }
                updateBottomBar();
            }
        } else if (requestCode == 121) {
            if (data != null && dataSource instanceof ProductFilterSource) {
                String selected = data.getStringExtra("PARAM_CODES");
                ((ProductFilterSource) dataSource).markChecked(filterItemAdapter.getItems(), selected);
                filterItemAdapter.notifyDataSetChanged();
                selectedAdapter.setItems(((ProductFilterSource) dataSource).loadCheckedItems(selected));
                updateBottomBar();
            }
        } else if (requestCode == 1025) {
            if(data!=null&&dataSource instanceof FilterDataProvider){
                ArrayList<ItemModel> models= (ArrayList<ItemModel>) data.getSerializableExtra("items");
                List<FilterItem> customerItems=filterItemAdapter.getItems();
                ((FilterDataProvider) dataSource).applyCustomerSelection(customerItems,models);
                filterItemAdapter.notifyDataSetChanged();
                List<FilterItem> filterItems=((FilterDataProvider) dataSource).toCustomerItems(models);
                List<FilterItem> selectItems=selectedAdapter.getItems();
                for (FilterItem item : selectItems) {
                    if (!filterItems.contains(item)){
                        filterItems.add(item);
                    }
                }
                selectedAdapter.setItems(filterItems);
                updateBottomBar();
            }
        } else if (requestCode == 300) {
            ArrayList<MenuItem> items = FilterPicker.takePendingItems();
            if (dataSource instanceof FilterDataProvider) {
                if(items!=null) {
                    List<FilterItem> temp = ((FilterDataProvider) dataSource).toDeptItems(items);

                    filterItemAdapter.getItems();
                    //筛选栏的各项遍历,然后加进去
                    for (FilterItem item : temp) {
                        addSelectedItem(item);
                    }

                    updateBottomBar();
                }
            }
        }
    }

    /**
     * Looks for an equal item in the group of the same type. If one is found, the incoming item is
     * marked checked; if not, it is appended to that group so it shows in the right pane. Either
     * way it is added to the strip. For example, an employee picked as "E7" with no recent entry
     * becomes a new last row of the employee group.
     */
    private void addSelectedItem(FilterItem filterItem) {
        boolean has = false;
        for (FilterGroup groupItem : filterGroupAdapter.getGroups()) {
            if (groupItem.getType().equals(filterItem.getType())) {
                for (FilterItem item : groupItem.getSiftItems()) {
                    if (item.equals(filterItem)) {
                        filterItem.setIsCheck(true);
                        has = true;
                    }
                }
            }
        }
        if (!has) {
            for (FilterGroup groupItem : filterGroupAdapter.getGroups()) {
                if (groupItem.getType().equals(filterItem.getType())) {
                    groupItem.getSiftItems().add(filterItem);
                }
            }
        }
        filterItemAdapter.notifyDataSetChanged();
        selectedAdapter.addItem(filterItem);
    }

    @Override
    public void onItemClick(int pPosition) {
        // Clicking a strip item removes it from the strip and unchecks its match in the groups.
        FilterItem selectedItem = (FilterItem) selectedAdapter.getItem(pPosition);
        filterGroupAdapter.uncheckItem(selectedItem);
        filterItemAdapter.notifyDataSetChanged();
        selectedAdapter.removeItem(pPosition);
        updateBottomBar();
    }
}
