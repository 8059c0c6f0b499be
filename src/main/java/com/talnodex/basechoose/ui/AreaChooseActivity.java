/*
 * Runs a screen for picking areas from a tree of MenuItem nodes, with a breadcrumb row for the
 * path, a list of the current level's children and a horizontal bar of chosen items. MenuPresenter
 * loads the tree and hands it to onItemsLoaded, which pre-checks any codes passed in the "receive"
 * extra and shows the root's children. Checking an item cascades its state down to every
 * descendant and up through each ancestor, which become fully or partly checked. The chosen bar
 * keeps checked items, and checking a parent drops its descendants from that bar. On confirm, a
 * copy of the chosen items goes into a static cache slot chosen by setCacheKey, and a background,
 * pinyin-aware search over the leaves fills an overlay fragment.
 */
package com.talnodex.basechoose.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.basechoose.data.MenuPresenter;
import com.talnodex.basechoose.ui.adapter.AreaChooseAdapter;
import com.talnodex.basechoose.ui.adapter.AreaChooseTitleAdapter;
import com.talnodex.basechoose.ui.adapter.ListAreaChooseAdapter;
import com.talnodex.mgm.jdy.R;
import com.talnodex.treesift.PickerHost;
import com.talnodex.treesift.callback.ItemCheckListener;
import com.talnodex.treesift.callback.ItemCheckedCallback;
import com.talnodex.treesift.ui.CommonSearchListFragment;
import com.talnodex.treesift.ui.ChoosedItemAdapter;
import com.talnodex.util.PinyinUtils;
import com.talnodex.widget.ClearEditText;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.talnodex.widget.recyclerView.BaseListAdapter;
import com.talnodex.widget.recyclerView.HeaderAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the presenter's load callback, the text watcher for the search box, the host and check
 * callback for the search list, and the listener for its scroll-up events.
 */
public class AreaChooseActivity extends UserTrackActivity implements TextWatcher, MenuPresenter.MenuItemCallback,
        PickerHost, ItemCheckedCallback, CommonSearchListFragment.ScrollUpListener {

    //选择的搜索
    private ClearEditText searchEditText;
    /**
     * Breadcrumb path from the root down to the level being shown. Index 0 is always the root once
     * loaded.
     */
    private List<MenuItem> horizontalItems = new ArrayList<>();
    /**
     * Children of the last breadcrumb item; these are the rows of the vertical list.
     */
    private List<MenuItem> verticalItems = new ArrayList<>();
    /**
     * Backing list for chosenAdapter. Elsewhere the code reaches it through
     * chosenAdapter.getItems() and updateChosenList.
     */
    protected List<MenuItem> chosenItems = new ArrayList<>();
    protected AreaChooseTitleAdapter horizontalAdapter;
    protected AreaChooseAdapter verticalAdapter;
    public InputMethodManager keyboardManager;
    protected ChoosedItemAdapter chosenAdapter;
    /**
     * Sum of getChildCount over the chosen items, recomputed by updateConfirmButton and shown on
     * the confirm button.
     */
    protected int selectedCount;

    private MenuPresenter presenter;
    private TextView backButton;
    private TextView closeButton;
    private Button confirmButton;
    private RecyclerView horizontalRecycler;
    private RecyclerView verticalRecycler;
    private RecyclerView chosenRecycler;
    private CheckBox selectAllCheckBox;

    /**
     * Tree root set in onItemsLoaded. goBack and the search do nothing with the tree while it is
     * null.
     */
    private MenuItem rootMenuItem;

    private View selectAllView;

    /**
     * Codes from the optional "receive" extra; matching items are checked when the tree arrives.
     */
    private ArrayList<String> receivedCodes;
    private HeaderAdapter headerAdapter;
    //缓存选过的数据，以备使用
    private static String currentCacheKey;
    /**
     * Static, so saved selections outlive this activity instance and are shared by all of them,
     * one list per cache key.
     */
    private static Map<String, List<MenuItem>> cachedResults = new HashMap<>();
    //搜索模块
    private static final long SEARCH_DELAY = 300;

    private PinyinUtils pinyinConverter = PinyinUtils.getInstance();
    private CommonSearchListFragment searchFragment;
    private ListAreaChooseAdapter searchAdapter;
    private FrameLayout searchContainer;
    /**
     * Latest search task, kept so a newer keystroke or the back key can cancel it.
     */
    private AreaSearchTask searchTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new MenuPresenter(this);
        setContentView(R.layout.activity_area_choose);
        // A row built from the item layout with its arrow hidden, added as a list header so it
        // acts as the "select all" entry for the current level.
        selectAllView = View.inflate(this, R.layout.area_choose_content_item, null);
        ((TextView) (selectAllView.findViewById(R.id.tv_name))).setText(ResourceHelper.getString2(R.string.quanxuan));
        ((ImageView) (selectAllView.findViewById(R.id.iv_to))).setVisibility(View.GONE);
        selectAllCheckBox = (CheckBox) (selectAllView.findViewById(R.id.cb_select));

        backButton = ((TextView) findViewById(R.id.top_left_imgBtn));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        closeButton = ((TextView) findViewById(R.id.tv_close));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeChooser();
            }
        });
        horizontalRecycler = ((RecyclerView) findViewById(R.id.horizontal_recyclerview));
        verticalRecycler = ((RecyclerView) findViewById(R.id.vertical_recyclerview));
        chosenRecycler = ((RecyclerView) findViewById(R.id.choosed_recyclerview));
        confirmButton = ((Button) findViewById(R.id.btn_sift_confirm));
        searchEditText = (ClearEditText) findViewById(R.id.et_search);
        searchContainer = (FrameLayout) findViewById(R.id.fl_search_content);
        // The extra is optional; without it nothing is pre-checked.
        if (getIntent() != null && getIntent().getSerializableExtra("receive") != null) {
            receivedCodes = (ArrayList<String>) getIntent().getSerializableExtra("receive");
        }
        keyboardManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Stays disabled until updateConfirmButton finds a selected count above zero.
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The intent's "result" is an empty list. The selection itself is stored only in
                // the static cache under the current key, where getCachedItems returns it. With no
                // key set, nothing is saved.
                intent.putExtra("result", new ArrayList<>());
                if (!TextUtils.isEmpty(currentCacheKey)) {
                    cachedResults.put(currentCacheKey, copyChosenItems());
                }
                setResult(1, intent);
                finish();
            }
        });
        horizontalAdapter = new AreaChooseTitleAdapter(this, horizontalItems);
        verticalAdapter = new AreaChooseAdapter(this, verticalItems);
        // Wraps the vertical adapter so the select-all row sits above the children; headerAdapter,
        // not verticalAdapter, is what the recycler gets below.
        headerAdapter = new HeaderAdapter(verticalAdapter);
        headerAdapter.addHeaderView(selectAllView);
        chosenAdapter = new ChoosedItemAdapter(chosenItems);
        horizontalAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object itemData) {
                // A breadcrumb tap trims the path back to the tapped item, and the select-all box
                // is then re-evaluated for the new level.
                MenuItem data = (MenuItem) itemData;
                expandItem(data, position);
                updateSelectAllBox();
            }
        });
        verticalAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object itemData) {
                MenuItem data = (MenuItem) itemData;
                onItemClicked(data, position);
                // Only a drill-down changes the level here. A leaf toggle goes through
                // setItemChecked, which updates the box itself.
                if (data.isHasChild()) {
                    updateSelectAllBox();
                }
            }
        });
        //check
        verticalAdapter.setOnItemClickListener(new ItemCheckListener() {
            // A checkbox change on a row goes straight to setItemChecked, so a branch can be
            // checked without opening it.
            @Override
            public void onItemCheckChanged(View view, int position, MenuItem itemData, boolean isChecked) {
                setItemChecked(itemData, isChecked);
            }
        });
        selectAllCheckBox.setOnCheckedChangeListener(selectAllListener);
        chosenAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener<MenuItem>() {
            @Override
            public void onItemClick(View view, int position, MenuItem itemData) {
                // Tapping a chip in the chosen bar unchecks that item and all its descendants. The
                // ancestors are then walked with the last breadcrumb item as the level parent,
                // which triggers a vertical refresh when a grandparent matches it.
                MenuItem data = itemData;
                data.setHasCheckedPart(false);
                data.setHasChecked(false);
                setChildrenChecked(data, false);
                updateParentChecked(data, false, horizontalAdapter.getItems().get(horizontalAdapter.getItems().size() - 1));
                // The index the item was removed from, kept so the bar can scroll to where the gap
                // opened.
                final int delPosition = updateChosenList(data, false);
                verticalAdapter.notifyDataSetChanged();
                chosenAdapter.notifyDataSetChanged();
                // Deferred to a later UI-thread message so the scroll and counters run after the
                // change notifications above.
                chosenRecycler.post(new Runnable() {
                    @Override
                    public void run() {
                        chosenRecycler.smoothScrollToPosition(delPosition);
                        updateConfirmButton();
                        updateSelectAllBox();
                    }
                });
            }
        });
        horizontalRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        verticalRecycler.setLayoutManager(new LinearLayoutManager(this));
        chosenRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        horizontalRecycler.setAdapter(horizontalAdapter);
        verticalRecycler.setAdapter(headerAdapter);
        chosenRecycler.setAdapter(chosenAdapter);
        //init search fragment
        searchAdapter = new ListAreaChooseAdapter(this, new ArrayList<MenuItem>());
        // Checks made in the search list come back through setItemChecked(item, position,
        // checked).
        searchAdapter.setCheckListener(this);
        initSearchFragment();
        // The tree arrives later through onItemsLoaded; until then all three lists are empty.
        presenter.loadData();
    }

    /**
     * 传入的key决定缓存的区域
     *
     * @param key
     */
    public static void setCacheKey(String key) {
        currentCacheKey = key;
    }

    /**
     * Returns the stored list itself when the current key has one. In every other case it returns
     * a fresh empty list, never null.
     */
    public static List<MenuItem> getCachedItems() {
        if (!TextUtils.isEmpty(currentCacheKey) && cachedResults.get(currentCacheKey) != null) {
            List<MenuItem> results = cachedResults.get(currentCacheKey);
            return results == null ? new ArrayList<MenuItem>() : results;
        }
        return new ArrayList<>();
    }

    /**
     * Drops only the slot for the current key; other keys' lists stay.
     */
    public static void clearCache() {
        if (!TextUtils.isEmpty(currentCacheKey)) {
            cachedResults.remove(currentCacheKey);
        }
    }

    /**
     * Reuses a fragment found by tag, so a recreated activity does not add a second one; a new
     * fragment is added already hidden. The search results show it later.
     */
    private void initSearchFragment() {
        FragmentManager manager = getSupportFragmentManager();
        searchFragment = (CommonSearchListFragment) manager.findFragmentByTag("searchListFragment");
        FragmentTransaction transaction = manager.beginTransaction();
        if (searchFragment == null) {
            searchFragment = new CommonSearchListFragment();
            searchFragment.setScrollListener(this);
            transaction.add(R.id.fl_search_content, searchFragment,
                    "searchListFragment").hide(searchFragment).commitAllowingStateLoss();
        } else if (!searchFragment.isHidden()) {
            transaction.hide(searchFragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The watcher is attached only while resumed, so text set while paused does not start a
        // search.
        searchEditText.addTextChangedListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        searchEditText.removeTextChangedListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // First press only. When the search overlay is up, back closes the search instead of
        // leaving the level. Held-key repeats go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (searchFragment != null && searchFragment.isVisible()) {
                cancelSearchTask();
                hideSearchResults();
            } else {
                goBack();
            }
            // The back press is consumed in both branches.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void cancelSearchTask() {
        if (searchTask != null && !searchTask.isCancelled()) {
            searchTask.cancel(true);
        }
    }

    protected void goBack() {
        // At the root, with only one breadcrumb item, back closes the screen.
        if (horizontalAdapter.getItemCount() <= 1) {
            closeChooser();
            return;
        }
        if (rootMenuItem != null) {
            // The parent of the current level is the second-to-last breadcrumb entry.
            // navigateToItem then trims everything after it, so a path of A, B, C becomes A, B.
            MenuItem item = horizontalAdapter.getItems().get(horizontalAdapter.getItemCount() - 2);
            if (item == null) {
                closeChooser();
                return;
            }
            navigateToItem(item, false, horizontalAdapter.getItemCount() - 2);
        }
    }

    /**
     * Shows item's children and adjusts the breadcrumb. append pushes item as the new last entry,
     * while a non-negative position trims back to item.
     */
    protected void navigateToItem(MenuItem item, boolean append, int position) {
        verticalAdapter.setItems(item.getChildMenuItems());
        if (append) {
            // 添加至列表末尾
            horizontalAdapter.appendItem(item);
        } else if (position >= 0) {
            // The list is switched first, so a call for the current last entry refreshes the rows
            // but leaves the breadcrumb unchanged.
            if (position >= horizontalItems.size() - 1) {
                return;
            }
            int index = horizontalItems.size() - 1;
            // Walks down from the end of horizontalItems, which onItemsLoaded hands to the
            // adapter, removing entries until it reaches item. Index 0, the root, is never
            // removed.
            while (index > 0 && !item.equals(horizontalItems.get(index))) {
                horizontalAdapter.removeItem(index);
                index--;
            }
        }
        // Posted so the scroll targets the new last entry after the breadcrumb adapter has been
        // updated.
        horizontalRecycler.post(new Runnable() {
            @Override
            public void run() {
                horizontalRecycler.smoothScrollToPosition(horizontalAdapter.getItemCount() - 1);
            }
        });
    }

    protected void closeChooser() {
        finish();
    }

    protected void expandItem(MenuItem itemData, int position) {
        // Tapping the last breadcrumb entry, the current level, does nothing.
        if (position >= horizontalItems.size() - 1) {
            return;
        }
        int index = horizontalItems.size() - 1;
        while (index > 0 && !itemData.equals(horizontalItems.get(index))) {
            horizontalAdapter.removeItem(index);
            index--;
        }
        verticalAdapter.setItems(itemData.getChildMenuItems());
    }

    protected void onItemClicked(MenuItem itemData, int position) {
        // Branches open only when their child list is non-empty; a branch flagged with children
        // but holding none is ignored on tap.
        if (itemData.isHasChild() && itemData.getChildMenuItems() != null && itemData.getChildMenuItems().size() > 0) {
            navigateToItem(itemData, true, position);
        }
        // Leaves toggle instead of opening.
        if (!itemData.isHasChild()) {
            onItemChecked(itemData, position);
        }
    }

    protected void onItemChecked(MenuItem itemData, int position) {
        setItemChecked(itemData, !itemData.isHasChecked());
    }

    /**
     * Recursively forces every descendant to the given state, clears its partial flag and sets its
     * selected count to all or none. Each descendant is removed from the chosen bar, because a
     * checked ancestor stands for it there.
     */
    protected void setChildrenChecked(MenuItem menuItem, boolean check) {
        if (menuItem.isHasChild()) {
            for (MenuItem childMenuItem : menuItem.getChildMenuItems()) {
                childMenuItem.setHasCheckedPart(false);
                childMenuItem.setHasChecked(check);
                childMenuItem.setSelectedChildCount(check ? childMenuItem.getChildCount(): 0);
                updateChosenList(childMenuItem, false);
                setChildrenChecked(childMenuItem, check);
            }
        }
    }

    /**
     * Recomputes each ancestor from its children, bottom up, until an item with no parent is
     * reached. When unchecking under a fully checked parent, the siblings that stay checked are
     * moved into the chosen bar before the parent loses its checked state. Example: P with checked
     * leaves a, b, c. Unchecking b adds a and c, P turns partial with count 2, and P leaves the
     * bar.
     */
    protected void updateParentChecked(MenuItem menuItem, boolean checked, MenuItem rootItem) {
        if (menuItem.isHasParent()) {
            MenuItem parentMenuItem = menuItem.getParentMenuItem();
            if (!checked && parentMenuItem.isHasChecked()) {
                for (MenuItem childMenuItem : parentMenuItem.getChildMenuItems()) {
                    // The item being changed is skipped; its own chosen-bar entry is handled by
                    // the caller.
                    if (menuItem != childMenuItem) {
                        updateChosenList(childMenuItem, childMenuItem.isHasChecked());
                    }
                }
            }
            if (rootItem != null) {
                if (parentMenuItem.getParentMenuItem() == rootItem) {
                    verticalAdapter.notifyDataSetChanged();
                }
            }
            // The else-if order matters: noChildChecked is only evaluated when not every child is
            // checked, and it also stores the selected count for the none and partial cases.
            if (allChildrenChecked(parentMenuItem)) {
                parentMenuItem.setHasChecked(true);
                parentMenuItem.setHasCheckedPart(false);
                parentMenuItem.setSelectedChildCount(parentMenuItem.getChildCount());
            } else if (noChildChecked(parentMenuItem)) {
                parentMenuItem.setHasChecked(false);
                parentMenuItem.setHasCheckedPart(false);
            } else {
                parentMenuItem.setHasChecked(false);
                parentMenuItem.setHasCheckedPart(true);
            }
            // Ancestors never stay in the chosen bar here, even when they turn fully checked; the
            // leaves or lower items already listed represent them.
            updateChosenList(parentMenuItem, false);
            updateParentChecked(parentMenuItem, checked, rootItem);
        }
    }

    /**
     * Adds or removes menuItem by equals, never adding a duplicate. Returns the index added at or
     * removed from, or 0 when the list was left unchanged.
     */
    protected int updateChosenList(MenuItem menuItem, boolean checked) {
        List<MenuItem> choosedItems = chosenAdapter.getItems();
        int index = 0;
        if (checked) {
            if (choosedItems.indexOf(menuItem) == -1) {
                choosedItems.add(menuItem);
                index = choosedItems.size() - 1;
            }
        } else {
            int removeIndex = choosedItems.indexOf(menuItem);
            if (removeIndex != -1) {
                choosedItems.remove(removeIndex);
                index = removeIndex;
            }
        }
        return index;
    }

    /**
     * Returns true when every child is checked, including when there are no children.
     */
    private boolean allChildrenChecked(MenuItem menuItem) {
        for (MenuItem cmi : menuItem.getChildMenuItems()) {
            if (!cmi.isHasChecked()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true when no child is checked or partly checked, and as a side effect stores on
     * menuItem the number of selected leaves below it. Branch children add their own selected
     * count, and checked leaf children add 1. Example: a partial branch counting 3 plus one
     * checked leaf gives 4 and returns false.
     */
    private boolean noChildChecked(MenuItem menuItem) {
        boolean ret = true;
        int count = 0;
        for (MenuItem cmi : menuItem.getChildMenuItems()) {
            if (cmi.isHasChild()) {
                if (cmi.isHasCheckedPart() || cmi.isHasChecked()) {
                    ret = false;
                    count += cmi.getSelectedChildCount();
                }
            } else {
                if (cmi.isHasChecked()) {
                    ret = false;
                    count++;
                }
            }
        }
        menuItem.setSelectedChildCount(count);
        return ret;
    }

    /**
     * Totals getChildCount over the chosen items for the button label, and enables the button only
     * when the total is above zero.
     */
    protected void updateConfirmButton() {
        selectedCount = 0;
        for (MenuItem item : chosenAdapter.getItems()) {
            selectedCount += item.getChildCount();
        }
        confirmButton.setText(ResourceHelper.getString2(R.string.queding_) + selectedCount + ")");
        if (selectedCount > 0) {
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
        }
    }

    CompoundButton.OnCheckedChangeListener selectAllListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            selectAll(isChecked);
        }
    };

    /**
     * Applies isChecked to every item on the current level and all their descendants, adding or
     * removing each one in the chosen bar. Does nothing on an empty level.
     */
    public void selectAll(boolean isChecked) {
        List<MenuItem> items = verticalAdapter.getItems();
        if (items == null || items.size() <= 0) {
            return;
        }
        int index = chosenAdapter.count() - 1;
        for (MenuItem item : items) {
            item.setHasCheckedPart(false);
            item.setHasChecked(isChecked);
            item.setSelectedChildCount(isChecked? item.getChildCount(): 0);
            setChildrenChecked(item, isChecked);
            // Left holding the index from the last item on the level, which the bar scrolls to
            // afterwards.
            index = updateChosenList(item, item.isHasChecked());
        }
        // Every item on a level shares one parent, so walking up from the first item updates all
        // the ancestors.
        updateParentChecked(items.get(0), isChecked, null);
        verticalAdapter.notifyDataSetChanged();
        chosenAdapter.notifyDataSetChanged();
        final int scrollTo = index;
        chosenRecycler.post(new Runnable() {
            @Override
            public void run() {
                chosenRecycler.smoothScrollToPosition(scrollTo);
                updateConfirmButton();
                updateSelectAllBox();
            }
        });
    }

    /**
     * The box is checked only when every item on the level is fully checked; partly checked items
     * leave it unchecked.
     */
    protected void updateSelectAllBox() {
        List<MenuItem> items = verticalAdapter.getItems();
        if (items != null && items.size() > 0) {
            boolean checked = true;
            for (MenuItem item : items) {
                if (!item.isHasChecked()) {
                    checked = false;
                }
            }
            if (selectAllCheckBox.isChecked() != checked) {
                // The listener is detached around the programmatic change; otherwise setChecked
                // would call selectAll and check or uncheck the whole level.
                selectAllCheckBox.setOnCheckedChangeListener(null);
                selectAllCheckBox.setChecked(checked);
                selectAllCheckBox.setOnCheckedChangeListener(selectAllListener);
            }
            selectAllView.setVisibility(View.VISIBLE);
        } else {
            // An empty level hides the select-all row.
            selectAllView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new list so the cache does not hold the adapter's own list. Each entry is a
     * cloneWithSimpleProp copy given the original's parent code and parent item.
     */
    protected ArrayList<MenuItem> copyChosenItems() {
        List<MenuItem> originChosenItems = chosenAdapter.getItems();
        ArrayList<MenuItem> newChosenItems = new ArrayList<>();
        if (originChosenItems != null) {
            for (MenuItem item : originChosenItems) {
                MenuItem it = item.cloneWithSimpleProp();
                it.setParentCode(item.getParentCode());
                it.setParentMenuItem(item.getParentMenuItem());
                newChosenItems.add(it);
            }
        }
        return newChosenItems;
    }

    /**
     * Order matters here. The item's flags are set first so the upward walk sees its new state,
     * the descendants are cleared from the bar, and the item itself is added or removed last so
     * the ancestor pass cannot remove it again.
     */
    public void setItemChecked(MenuItem itemData, boolean isChecked) {
        itemData.setHasCheckedPart(false);
        itemData.setHasChecked(isChecked);
        itemData.setSelectedChildCount(isChecked ? itemData.getChildCount(): 0);
        setChildrenChecked(itemData, isChecked);
        updateParentChecked(itemData, isChecked, null);
        final int position = updateChosenList(itemData, itemData.isHasChecked());
        verticalAdapter.notifyDataSetChanged();
        chosenAdapter.notifyDataSetChanged();
        chosenRecycler.post(new Runnable() {
            @Override
            public void run() {
                chosenRecycler.smoothScrollToPosition(position);
                updateConfirmButton();
                updateSelectAllBox();
            }
        });
    }

    /**
     * Pre-order flattening: the node itself, then each subtree in child order.
     */
    private void collectItemTree(MenuItem rootItem, List<MenuItem> items) {
        items.add(rootItem);
        if (rootItem.getChildMenuItems() != null) {
            for (MenuItem item : rootItem.getChildMenuItems()) {
                collectItemTree(item, items);
            }
        }
    }

    @Override
    public void onItemsLoaded(final List<MenuItem> items) {
        //parse received items
        List<MenuItem> stores = new ArrayList<>();
        // items.get(0) is taken as the root, so a non-empty list is required.
        collectItemTree(items.get(0), stores);
        if (receivedCodes != null) {
            // Each received code is checked against every node, so a code matching several nodes
            // checks all of them; the chosen bar still holds each item only once.
            for (String code : receivedCodes) {
                for (MenuItem item : stores) {
                    if (code.equals(item.getCode())) {
                        item.setHasCheckedPart(false);
                        item.setHasChecked(true);
                        item.setSelectedChildCount(item.getChildCount());
                        setChildrenChecked(item, true);
                        updateParentChecked(item, true, null);
                        updateChosenList(item, true);
                    }
                }
            }
        }
        // The tree is updated on the calling thread, while the lists and views are refreshed on
        // the UI thread. runOnUiThread runs at once if the caller is already on it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Fresh lists replace the field lists, and the breadcrumb restarts with the root
                // alone, showing the root's direct children.
                horizontalItems = new ArrayList<>();
                verticalItems = new ArrayList<>();
                rootMenuItem = items.get(0);
                horizontalItems.add(items.get(0));
                verticalItems.addAll(items.get(0).getChildMenuItems());
                horizontalAdapter.setItems(horizontalItems);
                verticalAdapter.setItems(verticalItems);
                chosenAdapter.notifyDataSetChanged();
                updateConfirmButton();
                updateSelectAllBox();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any non-empty text starts a new search, while clearing the box hides the overlay.
        String input = s.toString();
        if (!TextUtils.isEmpty(input)) {
            startSearch(input);
        } else {
            hideSearchResults();
        }
    }

    /**
     * Attaches the search adapter on first use. A hidden fragment is shown, and an already visible
     * one just refreshes its list.
     */
    public void showSearchResults() {
        searchContainer.setVisibility(View.VISIBLE);
        if (searchFragment.getListAdapter() == null) {
            searchFragment.setListAdapter(searchAdapter);
        }
        if (searchFragment.getAdapter() == null) {
            searchFragment.setAdapter(searchAdapter);
        }
        if (searchFragment.isHidden()) {
            getSupportFragmentManager().beginTransaction().show(searchFragment).commitAllowingStateLoss();
        } else if (searchFragment.isVisible()) {
            searchAdapter.notifyDataSetChanged();
            searchFragment.setListShown(true);
        }
    }

    private void startSearch(String input) {
        // A superseded task still finishes its search, but AsyncTask then calls onCancelled
        // instead of onPostExecute, so only the newest input is displayed.
        cancelSearchTask();
        searchTask = new AreaSearchTask();
        searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
    }

    public void hideSearchResults() {
        // The container is hidden on every call; the fragment is hidden only when it is showing.
        searchContainer.setVisibility(View.GONE);
        if (searchFragment != null && searchFragment.isVisible()) {
            getSupportFragmentManager().beginTransaction().hide(searchFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onScrollUp() {
        // Hides the soft keyboard when the result list is scrolled up. Failures are only logged.
        try {
            keyboardManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setItemChecked(MenuItem item, int position, boolean isChecked) {
        // The list position plays no part; the item is toggled exactly as from the tree.
        setItemChecked(item, isChecked);
    }

    @NonNull
    @Override
    public InputMethodManager getInputMethodManager() {
        return keyboardManager;
    }

    private class AreaSearchTask extends AsyncTask<String, Object, List<MenuItem>> {

        @Override
        protected List<MenuItem> doInBackground(String... params) {
            return searchInBackground(params);
        }

        @Override
        protected void onPostExecute(List<MenuItem> searchResult) {
            publishResults(searchResult);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (searchFragment != null) {
                // Runs on the UI thread before the search starts, taking the old list content off
                // screen and showing the fragment if it was hidden.
                if (searchFragment.isContentShown()) {
                    searchFragment.setListShownNoAnimation(false);
                }
                if (searchFragment.isHidden()) {
                    getSupportFragmentManager().beginTransaction().show(searchFragment).commitAllowingStateLoss();
                }
            }
        }

        protected List<MenuItem> searchInBackground(String... input) {
            // The pause lets quick typing cancel this task before its result is delivered.
            SystemClock.sleep(SEARCH_DELAY);
            List<MenuItem> results = null;
            // Returns null before the tree is loaded, which makes publishResults hide the overlay.
            if (rootMenuItem != null) {
                String search = input[0];
                results = new ArrayList<MenuItem>();
                searchItems(search, rootMenuItem, results);
            }
            return results;
        }

        protected void publishResults(List<MenuItem> searchResult) {
            // Results are dropped when the activity is not resumed, per the inherited isResumed
            // flag, or when this task has been cancelled.
            if (!AreaChooseActivity.this.isResumed || isCancelled()) {
                return;
            }
            // Empty or null results close the overlay instead of showing an empty list.
            if (searchResult != null && searchResult.size() > 0) {
                searchAdapter.setItems(searchResult);
                showSearchResults();
            } else {
                hideSearchResults();
            }
        }

    }

    /**
     * Recursive walk that matches only leaves; branch nodes are descended into but never added
     * themselves.
     */
    private void searchItems(String text, MenuItem rootItem, List<MenuItem> matchItems) {
        List<MenuItem> childItems = rootItem.getChildMenuItems();
        if (childItems != null && childItems.size() > 0) {
            for (MenuItem childItem : childItems) {
                if (!childItem.isHasChild()) {
                    String name = childItem.getName();
                    // Highlights from earlier searches are cleared on every leaf visited, matched
                    // or not.
                    childItem.setNameDescSpannable(null);
                    childItem.setTelDescSpannable(null);
                    if (matchesKeyword(name, text)) {
                        // A match found through pinyin alone is added without a name highlight;
                        // the highlight is set only when the raw name contains the text.
                        if (name.contains(text)) {
                            childItem.setNameDescSpannable(text);
                        }
                        matchItems.add(childItem);
                    }
                } else {
                    searchItems(text, childItem, matchItems);
                }
            }
        }
    }

    /**
     * Matches when the name or its pinyin form from PinyinUtils contains the text. An empty or
     * null name never matches.
     */
    private boolean matchesKeyword(String name, String text) {
        String py = "";
        if (!TextUtils.isEmpty(name)) {
            py = pinyinConverter.toPinyin(name);
            if (name.contains(text) || py.contains(text)) {
                return true;
            }
        }
        return false;
    }

}
