/*
 * Filter panel with category groups on the left and the items of the chosen group on the right.
 * ProductFilterManager, built on messageHandler, loads groups for the "filter" argument strings
 * and delivers them as message 109, which fills the groups and shows the first group's items. Both
 * adapters hold the fragment's lists by reference, so the fragment edits those lists in place and
 * notifies the adapters. Item taps toggle checks and tell the host FilterListener. An item with
 * value "0" opens ProductTypeSelectActivity for a multi-select, and the codes it returns are
 * applied back to the shown items.
 */
package com.talnodex.product.productfilter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodex.sifting.entity.FilterGroup;
import com.talnodex.sifting.entity.FilterItem;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.mgm.jdy.R;
import com.talnodex.product.activity.ProductTypeSelectActivity;
import com.talnodex.product.manager.ProductFilterManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品筛选面板
 */
public class ProductFilterFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Holds every item of the group shown on the right, checked or not; the check state lives on
     * each FilterItem.
     */
    private List<FilterItem> selectedItems = new ArrayList<>();

    private List<FilterGroup> categoryGroups = new ArrayList<>();

    private TextView resetButton, confirmButton;

    private FilterListener listener;
    private RecyclerView leftList;
    private RecyclerView rightList;

    private FilterCategoryAdapter categoryAdapter;
    private FilterItemAdapter itemAdapter;

    private ArrayList<String> filterParams;

    private ProductFilterManager filterHelper;

    @Override
    public void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        switch (msg.what) {
            case 109:
                List<FilterGroup> groups = (List<FilterGroup>) msg.obj;
                // The lists are refilled with clear and addAll, not replaced, because
                // categoryAdapter holds this same list.
                categoryGroups.clear();
                categoryGroups.addAll(groups);
                // A new load always resets the highlight to the first group, matching the items
                // shown below.
                categoryAdapter.setSelectedPosition(0);
                categoryAdapter.notifyDataSetChanged();
                if (groups != null && groups.size() > 0) {
                    selectedItems.clear();
                    selectedItems.addAll(groups.get(0).getSiftItems());
                    itemAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that implements FilterListener is told of the choices made on the panel.
        if (activity instanceof FilterListener) {
            listener = (FilterListener) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be present with a "filter" list; it is passed unchanged to
        // loadFilterGroups.
        filterParams = getArguments().getStringArrayList("filter");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.customer_filter_fragment_layout, null);
        initViews(view);
        // This runs after initViews because message 109 uses both adapters, which must exist when
        // it arrives.
        initFilterHelper();
        return view;
    }

    private void initViews(View view) {
        resetButton = (TextView) view.findViewById(R.id.reset);
        confirmButton = (TextView) view.findViewById(R.id.confirm);
        leftList = (RecyclerView)view.findViewById(R.id.recycleview_left);
        rightList = (RecyclerView)view.findViewById(R.id.recycleview_right);
        LinearLayoutManager layoutManager = new LinearLayoutManager(attachedActivity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        leftList.setLayoutManager(layoutManager);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(attachedActivity);
        layoutManager2.setOrientation(RecyclerView.VERTICAL);
        rightList.setLayoutManager(layoutManager2);

        resetButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        categoryAdapter = new FilterCategoryAdapter(attachedActivity.getApplicationContext(), categoryGroups);
        leftList.setAdapter(categoryAdapter);

        itemAdapter = new FilterItemAdapter(attachedActivity.getApplicationContext(), selectedItems);
        rightList.setAdapter(itemAdapter);

        categoryAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is set by FilterCategoryAdapter when it binds the row.
                FilterGroup group = (FilterGroup) v.getTag();
                selectedItems.clear();
                selectedItems.addAll(group.getSiftItems());
                itemAdapter.notifyDataSetChanged();
            }
        });
        itemAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilterItem item = (FilterItem) v.getTag();
                // Value "0" opens the picker instead of toggling. The picker is sent the checked
                // codes, and its result comes back under request 121.
                if (item.getValue().equals("0")) {
                    Intent intent = new Intent();
                    intent.setClass(attachedActivity, ProductTypeSelectActivity.class);
                    intent.putExtra("flag_select_filter_items", getSelectedCodes());
                    intent.putExtra("isMult", true);
                    startActivityForResult(intent, 121);
                } else {
                    // The check is flipped on the shared FilterItem itself, so the adapter sees
                    // the change on redraw.
                    item.setIsCheck(!item.isCheck());
                    if (listener != null) {
                        listener.onItemSelected(item);
                    }
                    itemAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Joins the values of checked items with commas and trims the trailing comma. For example,
     * checked values "A" and "B" build "A,B," and return "A,B". With none checked, or an empty
     * list, it returns "".
     */
    private String getSelectedCodes() {
        if (selectedItems != null && selectedItems.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (FilterItem item : selectedItems) {
                if (item.isCheck()) {
                    sb.append(item.getValue());
                    sb.append(",");
                }
            }
            String string = sb.toString();
            if (!TextUtils.isEmpty(string) && string.length() > 1) {
                return string.substring(0, string.length() - 1);
            }
        }
        return "";
    }

    private void initFilterHelper() {
        filterHelper = new ProductFilterManager(messageHandler);
        filterHelper.loadFilterGroups(filterParams);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.reset) {
            // Only the items of the group now shown are unchecked, since the adapter holds
            // selectedItems.
            itemAdapter.clearSelection();
            if (listener != null) {
                listener.onReset();
            }

        } else if (id == R.id.confirm) {
            // Both saveRecent and onConfirm receive every shown item, checked or not, so callers
            // must read isCheck.
            filterHelper.saveRecent(selectedItems);
            if (listener != null) {
                listener.onConfirm(selectedItems);
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; any non-null data is applied.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 121:
                if (data != null) {
                    String codes = data.getStringExtra("PARAM_CODES");
                    // After codes are applied, every shown item is reported to the listener, not
                    // only the ones whose check changed.
                    filterHelper.checkSelectedItems(selectedItems, codes);
                    itemAdapter.notifyDataSetChanged();
                    for (FilterItem item : selectedItems) {
                        if (listener != null) {
                            listener.onItemSelected(item);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The host set in onAttach is dropped here, so later clicks reach no listener.
        listener = null;
    }
}
