/*
 * Drives a tree-picker page with four parts: a horizontal path bar of levels, a vertical list of
 * the current level's items, a horizontal strip of chosen items, and a search list hosted in a
 * fragment. The owner must pass in the PickerFragmentView and the three adapters before calling
 * onViewTouched, because that method and most later ones read them without null checks. Most user
 * actions are forwarded to dataProvider, which sends new data back through
 * showItemsWithSelectionAndPending, hideItems and showItems. When dataProvider.isPickerVisible()
 * is true, the page is multi-select, with a select-all header and a confirm button that shows a
 * count; otherwise updateChoosedList keeps the chosen list to at most one entry. While
 * dataProvider.isFinishing() is true and seniorManagerAllowed is false, leaf items with isGaoguan
 * set cannot be checked, and child counts leave them out.
 */
package com.talnodex.treesift.datapicker;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.talnodex.ResourceHelper;
import com.talnodex.config.ApiUrls;
import com.talnodex.db.entity.Department;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.mgm.jdy.R;
import com.talnodex.treesift.callback.ItemCheckedCallback;
import com.talnodex.treesift.datapicker.contract.ItemSelectionListener;
import com.talnodex.treesift.datapicker.contract.PickerFragmentView;
import com.talnodex.treesift.datapicker.contract.PickerListView;
import com.talnodex.treesift.ui.CommonSearchListFragment;
import com.talnodex.treesift.ui.OrgSearchItemAdapter;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.ClearEditText;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.talnodex.widget.recyclerView.BaseListAdapter;
import com.talnodex.widget.recyclerView.HeaderAdapter;
import com.talnodex.widget.recyclerView.IgnoreExceptionLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class TreeListAndSearchPageRender implements PickerListView, ItemSelectionListener,
        CommonSearchListFragment.ScrollUpListener {
    /**
     * Read from ApiUrls.isMsgEnabled() in attachPageView. While it is false and
     * dataProvider.isFinishing() is true, leaf items flagged isGaoguan stay unchecked and are
     * dropped from child counts.
     */
    private boolean seniorManagerAllowed;
    @BindView(R.id.top_left_imgBtn)
    TextView mTopLeftImgBtn;
    @BindView(R.id.top_activity_name)
    TextView mTopActivityName;
    @BindView(R.id.top_right)
    TextView mTopRight;
    @BindView(R.id.tv_close)
    TextView tv_close;
    @BindView(R.id.rv_horizontal)
    RecyclerView mRvHorizontal;
    @BindView(R.id.rv_vertical)
    RecyclerView mRvVertical;
    @BindView(R.id.btn_sift_confirm)
    protected Button mBtnSiftConfirm;
    @BindView(R.id.rv_choosed)
    protected RecyclerView mRvChoosed;
    @BindView(R.id.et_search)
    ClearEditText mEtSearch;
    @BindView(R.id.ll_sift_confirm)
    RelativeLayout llSiftConfirm;
    private View selectAllView;
    private CheckBox selectAllCheckBox;
    /**
     * Attached to the select-all checkbox. updateSelectAllState detaches it while syncing the box,
     * so a programmatic change does not run setAllChecked again.
     */
    CompoundButton.OnCheckedChangeListener selectAllListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            setAllChecked(isChecked);
        }
    };
    private PickerFragmentView dataProvider;
    private SiftOrgAdapter horizontalAdapter;
    private SiftTreeAdapter verticalAdapter;
    private PickerRecyclerAdapter choosedAdapter;
    /**
     * Created only in picker mode, as a wrapper around verticalAdapter. setAllChecked notifies it,
     * which is safe because only the select-all box of that mode calls setAllChecked.
     */
    private HeaderAdapter selectAllAdapter;
    public InputMethodManager inputMethodManager;
    private FrameLayout searchContentLayout;
    private CommonSearchListFragment searchListFragment;
    private OrgSearchItemAdapter searchResultAdapter;
    /**
     * Set by the owner; onViewTouched only compares it with 31.
     */
    private int pageType;

    public TreeListAndSearchPageRender(int pageType) {
        this.pageType = pageType;
    }

    @Override
    public void attachPageView(PickerFragmentView provider) {
        dataProvider = provider;
        seniorManagerAllowed = ApiUrls.isMsgEnabled();
    }

    @Override
    public void attachPageView(SiftOrgAdapter adapter) {
        horizontalAdapter = adapter;
    }

    @Override
    public void setOnLoadListener(SiftTreeAdapter adapter) {
        verticalAdapter = adapter;
    }

    @Override
    public void setOnScrollListener(PickerRecyclerAdapter adapter) {
        choosedAdapter = adapter;
    }

    /**
     * Returns a layout resource id, not a column count.
     */
    @Override
    public int getColumnCount() {
        return R.layout.activity_tree_sift_org;
    }

    @Override
    public void onViewTouched(View parent) {
        ButterKnife.bind(this, parent);
        mTopActivityName.setText(dataProvider.getFragmentTag());

        // The top-right view shows the showLoading2 text only while dataProvider.isBusy() is true;
        // otherwise it is removed from the layout.
        if (dataProvider.isBusy()) {
            mTopRight.setText(dataProvider.showLoading2());
        } else {
            mTopRight.setVisibility(View.GONE);
        }

        mRvHorizontal.setLayoutManager(new LinearLayoutManager(dataProvider.getContext2(), LinearLayoutManager.HORIZONTAL,
                false));
        mRvVertical.setLayoutManager(new LinearLayoutManager(dataProvider.getContext2()));

        mRvChoosed.setLayoutManager(new IgnoreExceptionLinearLayoutManager(dataProvider.getContext2(), LinearLayoutManager.HORIZONTAL,
                false));
        // A tap on a chosen entry is handed to dataProvider.setItemAt with the clicked item and
        // its position in the strip.
        choosedAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener<MenuItem>() {
            @Override
            public void onItemClick(View view, int position, MenuItem data) {

                dataProvider.setItemAt(data, position);
            }
        });

        mRvHorizontal.setAdapter(horizontalAdapter);
        mRvChoosed.setAdapter(choosedAdapter);

        // Picker mode builds a select-all row from the department item layout, hiding its arrow
        // and taking its checkbox. selectAllCheckBox is assigned only here, so
        // updateSelectAllState may only run in this mode.
        if (dataProvider.isPickerVisible()) {
            selectAllView = View.inflate(dataProvider.getContext2(), R.layout.sift_dept_item_base, null);
            ((TextView) selectAllView.findViewById(R.id.tv_name)).setText(ResourceHelper.getString2(R.string.quanxuan));
            ((ImageView) selectAllView.findViewById(R.id.iv_to)).setVisibility(View.GONE);
            selectAllCheckBox = (CheckBox) selectAllView.findViewById(R.id.cb_select);
            // Stays disabled until updateConfirmCount runs and enables it.
            mBtnSiftConfirm.setEnabled(false);

            selectAllCheckBox.setOnCheckedChangeListener(selectAllListener);
            selectAllAdapter = new HeaderAdapter(verticalAdapter);

            // The header row is added only when isRecyclable is true, but the list still uses the
            // wrapper, so setAllChecked's notifyDataSetChanged reaches it.
            if (dataProvider.isRecyclable()) {
                selectAllAdapter.addHeaderView(selectAllView);
            }
            mRvVertical.setAdapter(selectAllAdapter);
        } else {
            mRvVertical.setAdapter(verticalAdapter);
        }

        inputMethodManager = (InputMethodManager) dataProvider.getContext2().getSystemService(Context.INPUT_METHOD_SERVICE);
        searchContentLayout = (FrameLayout) parent.findViewById(R.id.fl_search_content);
        searchResultAdapter = new OrgSearchItemAdapter(dataProvider.getContext2(), new ArrayList<MenuItem>());
        // Checking a search result always passes position 0 to dataProvider, because that position
        // is not used to find the item in the tree list.
        searchResultAdapter.setListener(new ItemCheckedCallback() {
            @Override
            public void setItemChecked(MenuItem item, int position, boolean isChecked) {
                dataProvider.setItemAtChecked(item, 0, isChecked);
            }
        });
        // For page type 31 the search field cannot take focus, so no text can be typed into it; a
        // click still reaches onSearchClick.
        if (pageType == 31) {
            mEtSearch.setFocusable(false);
            mEtSearch.setFocusableInTouchMode(false);

        }
        setupSearchFragment();
    }


    @Override
    public void scrollToTop() {
    }

    /**
     * Applies the select-all box to every item of the current level. An empty or null list leaves
     * everything unchanged.
     */
    public void setAllChecked(boolean isChecked) {
        List<MenuItem> dataList = verticalAdapter.getItems();
        if (dataList == null || dataList.size() <= 0) {
            return;
        }
        if (isChecked) {
            // Starts at the last index of the chosen strip. Each updated item then overwrites it
            // with the index updateChoosedList returns, and the strip scrolls to the final value
            // when it is not negative.
            int currPosition = choosedAdapter.count() - 1;
            for (MenuItem item : dataList) {
                // Only items that are unchecked or partly checked are touched. If
                // computeCheckedState keeps an item unchecked, updateChoosedList is called with
                // false and removes that item from the chosen list if it is there.
                if ((!item.isHasChecked() || item.isHasCheckedPart())) {
                    item.setHasCheckedPart(false);
                    item.setHasChecked(computeCheckedState(item, isChecked));
                    item.setSelectedChildCount(isChecked ? countSelectableChildren(item) : 0);
                    currPosition = updateChoosedList(item, item.isHasChecked());
                }
            }

            selectAllAdapter.notifyDataSetChanged();
            choosedAdapter.notifyDataSetChanged();

            if (currPosition >= 0) {
                mRvChoosed.scrollToPosition(currPosition);
            }

            updateConfirmCount();
            updateSelectAllState();
        } else {
            // Unchecking all goes through setItemsChecked, which also reports the change to
            // dataProvider through applyListSelection.
            setItemsChecked(dataList, 0, false, false);
        }
    }


    // Index of the start node in the path bar; 0 when no start node is set, -1 when it is not in the path
    public int findSelectedPosition() {
        String sortOrder = dataProvider.getSortOrder();
        // An empty sort order or "-1" means there is no start node. Example: sort order "B" with
        // path codes [A,B,C] returns 1, and "D" returns -1.
        if (TextUtils.isEmpty(sortOrder) || "-1".equals(sortOrder)) {
            return 0;
        }
        int count = horizontalAdapter.getItemCount();
        for (int i = 0; i < count; i++) {
            MenuItem item = horizontalAdapter.getItem(i);
            if (sortOrder.equals(item.getCode())) {
                return i;
            }
        }
        return -1;

    }

    /**
     * Sets one item's checked state. In picker mode it updates the tree item and leaves the chosen
     * list to dataProvider; in single mode it replaces or clears the chosen list directly.
     */
    @Override
    public void updateItemState(MenuItem item, int position, boolean hasChecked, boolean shouldScroll) {
        if (dataProvider.isPickerVisible()) {

            // The item code is looked up as a user code. When a matching employee is a senior
            // manager, isFinishing is true and seniorManagerAllowed is false, the call returns
            // before anything changes.
            Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, item.getCode());
            if (employee != null) {
                if (dataProvider.isFinishing()) {
                    if (employee.isSeniorManager()) {
                        if (!seniorManagerAllowed) {
                            return;
                        }
                    }
                }
            }

            // indexOf matches by equals, so the instance shown in the list is the one updated,
            // even when item is a different object such as one from the search results.
            int index = verticalAdapter.getItems().indexOf(item);
            MenuItem cachedItem;
            if (index != -1) {
                cachedItem = verticalAdapter.getItems().get(index);
            } else {
                cachedItem = item;
            }
            cachedItem.setHasCheckedPart(false);
            cachedItem.setHasChecked(computeCheckedState(cachedItem, hasChecked));
            // A checked item counts its selectable children; an unchecked one counts 0.
            cachedItem.setSelectedChildCount(hasChecked ? countSelectableChildren(cachedItem) : 0);
            verticalAdapter.notifyDataSetChanged();

            updateConfirmCount();
            updateSelectAllState();
            // The chosen list is not changed here. dataProvider receives the item, the new state
            // and the current chosen list.
            dataProvider.applyItemSelection(cachedItem, hasChecked, choosedAdapter.getItems());
        } else {
            // Single mode: updateChoosedList makes this item the only chosen entry, or clears the
            // list when it is unchecked.
            item.setHasChecked(hasChecked);
            updateChoosedList(item, hasChecked);

            verticalAdapter.notifyDataSetChanged();
            choosedAdapter.notifyDataSetChanged();

            updateConfirmButton();
        }
    }

    /**
     * Works like updateItemState but for a whole list. A blocked senior manager is skipped with
     * continue rather than stopping the loop, and dataProvider is told once through
     * applyListSelection.
     */
    private void setItemsChecked(List<MenuItem> items, int position, boolean hasChecked, boolean shouldScroll) {
        if (dataProvider.isPickerVisible()) {
            for (MenuItem item : items) {
                Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, item.getCode());
                if (employee != null) {
                    if (dataProvider.isFinishing()) {
                        if (employee.isSeniorManager()) {
                            if (!seniorManagerAllowed) {
                                continue;
                            }
                        }
                    }
                }
                item.setHasCheckedPart(false);
                item.setHasChecked(computeCheckedState(item, hasChecked));
                item.setSelectedChildCount(hasChecked ? countSelectableChildren(item) : 0);
            }
            verticalAdapter.notifyDataSetChanged();

            updateConfirmCount();
            updateSelectAllState();
            dataProvider.applyListSelection(items, hasChecked, choosedAdapter.getItems());
        } else {
            for (MenuItem item : items) {
                item.setHasChecked(hasChecked);
                updateChoosedList(item, hasChecked);
            }

            verticalAdapter.notifyDataSetChanged();
            choosedAdapter.notifyDataSetChanged();

            updateConfirmButton();
        }
    }

    /**
     * Single-mode confirm button: plain text, enabled only while something is chosen.
     */
    protected void updateConfirmButton() {
        mBtnSiftConfirm.setText(ResourceHelper.getString2(R.string.queding));
        mBtnSiftConfirm.setEnabled(choosedAdapter.getItems().size() > 0);
    }

    /**
     * Picker-mode confirm button, which is always enabled. Unless the tag is "1", the count is the
     * sum of each chosen item's child count, using the count without isGaoguan entries under the
     * senior-manager restriction; for example, chosen items with 3 and 5 children give 8. With tag
     * "1" the count is the number of chosen entries.
     */
    protected void updateConfirmCount() {
        Log.i("TreeListA.S.PageRender", "setConfirmNum current Thread :" + Thread.currentThread());

        int count = 0;
        List<MenuItem> dataList = choosedAdapter.getItems();
        if (!"1".equals(dataProvider.getTag())) {

            if (!CollectionUtils.isEmpty(dataList)) {
                for (MenuItem item : dataList) {
                    if (dataProvider.isFinishing()) {
                        if (!seniorManagerAllowed) {
                            count += item.getChildCountWithoutGaoguan();
                            continue;
                        }
                    }
                    count += item.getChildCount();
                }
            }
        } else {
            count = dataList.size();
        }
        mBtnSiftConfirm.setText(ResourceHelper.getString2(R.string.queding_) + count + ")");
        mBtnSiftConfirm.setEnabled(true);
    }

    /**
     * Select-all is on only when every item is either checked or locked by isGaoguanLocked. For
     * example, three items where two are checked and the third is a locked leaf still count as all
     * selected. An empty list hides the row.
     */
    protected void updateSelectAllState() {
        List<MenuItem> datas = verticalAdapter.getItems();

        if (datas != null && datas.size() > 0) {
            boolean isSelectAll = true;
            for (MenuItem item : datas) {
                isSelectAll = isSelectAll && (item.isHasChecked() || isGaoguanLocked(item));
            }

            // The listener is removed while the box is set, so setAllChecked does not run and
            // change every item again.
            if (selectAllCheckBox.isChecked() != isSelectAll) {
                selectAllCheckBox.setOnCheckedChangeListener(null);
                selectAllCheckBox.setChecked(isSelectAll);
                selectAllCheckBox.setOnCheckedChangeListener(selectAllListener);
            }
            selectAllView.setVisibility(View.VISIBLE);
        } else {
            selectAllView.setVisibility(View.GONE);
        }
    }


    /**
     * Changes the chosen list in place and returns an index for scrolling. In picker mode, adding
     * an absent item returns its new last index and removing a present item returns the index it
     * had; all other cases return 0.
     */
    protected int updateChoosedList(MenuItem item, boolean hasChecked) {
        int currPosition = 0;
        List<MenuItem> selectedList = choosedAdapter.getItems();
        if (hasChecked) {
            if (dataProvider.isPickerVisible()) {
                if (selectedList.indexOf(item) == -1) {
                    selectedList.add(item);
                    currPosition = selectedList.size() - 1;
                }
            } else {
                // Single mode: a checked item replaces entry 0 or becomes the only entry, and any
                // uncheck clears the whole list.
                if (selectedList.size() > 0) {
                    selectedList.set(0, item);
                } else {
                    selectedList.add(item);
                }
            }
        } else {
            if (dataProvider.isPickerVisible()) {
                int index = selectedList.indexOf(item);
                if (index != -1) {
                    selectedList.remove(index);
                    currPosition = index;
                }
            } else {
                selectedList.clear();
            }
        }

        return currPosition;
    }


    /**
     * Returns false in place of true only for a leaf item flagged isGaoguan while isFinishing is
     * true and seniorManagerAllowed is false; in every other case it returns hasChecked unchanged.
     */
    public boolean computeCheckedState(MenuItem employeeInfo, boolean hasChecked) {
        if (dataProvider.isFinishing()) {
            if (!seniorManagerAllowed) {
                if (!employeeInfo.isHasChild() && employeeInfo.isGaoguan()) {
                    return false;
                }
            }
        }
        return hasChecked;
    }

    /**
     * Same test as computeCheckedState. A locked item counts as selected for the select-all state
     * even though it stays unchecked.
     */
    private boolean isGaoguanLocked(MenuItem item) {
        if (dataProvider.isFinishing()) {
            if (!seniorManagerAllowed) {
                if (!item.isHasChild() && item.isGaoguan()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Number of children a checked item stands for: getChildCountWithoutGaoguan under the
     * senior-manager restriction, getChildCount otherwise.
     */
    protected int countSelectableChildren(MenuItem item) {
        if (dataProvider.isFinishing()) {
            if (!seniorManagerAllowed) {
                return item.getChildCountWithoutGaoguan();
            }
        }
        return item.getChildCount();
    }

    /**
     * Clears the checked and partial flags of the current level's items and empties the chosen
     * strip through resetItems.
     */
    @Override
    public void clearList() {
        for (MenuItem item : verticalAdapter.getItems()) {
            item.setHasCheckedPart(false);
            item.setHasChecked(false);
        }

        verticalAdapter.notifyDataSetChanged();
        choosedAdapter.resetItems();

    }

    /**
     * Shows a progress dialog that can be cancelled, using the same text for title and message;
     * scrollToEnd dismisses it.
     */
    @Override
    public void notifyDataChanged() {
        Context context = dataProvider.getContext2();
        String message = ResourceHelper.getString2(R.string.qingshaohou___);
        DialogManager.getInstance(context).showProgress(message, message);
        DialogManager.getInstance(context).setDialogCancelable(true);
    }

    /**
     * Dismisses the progress dialog from notifyDataChanged. It does nothing when no provider is
     * attached or its context is null.
     */
    @Override
    public void scrollToEnd() {
        if (dataProvider == null) {
            return;
        }
        Context context = dataProvider.getContext2();
        if (context != null) {
            DialogManager.getInstance(context).dismissProgressDialog();
        }
    }

    /**
     * Shows search results. The size test always passes, so only a null list hides the search
     * list, and an empty list still shows it. Results that equal a chosen entry are marked checked
     * before being handed to the adapter.
     */
    @Override
    public void showItems(List<MenuItem> items) {
        if (items != null && items.size() >= 0) {
            List<MenuItem> selectedItem = getSelectedItems();
            if (!CollectionUtils.isEmpty(selectedItem)) {
                for (MenuItem item : items) {
                    if (selectedItem.contains(item)) {
                        item.setHasChecked(true);
                    }
                }
            }
            searchResultAdapter.addItems(items);
            showSearchList();
        } else {
            hideSearchList();
        }
    }

    @Override
    public List<MenuItem> getVisibleItems() {
        return null;
    }

    @Override
    public List<MenuItem> getSelectedItems() {
        return choosedAdapter.getItems();
    }

    @Override
    public void applyListFlags(List<MenuItem> items, boolean isVisible, boolean isChecked) {

    }

    @Override
    public void showItemsWithSelection(List<MenuItem> horizontalItems, List<MenuItem> visibleItems) {

    }

    /**
     * Replaces the path, the current level and the chosen list together, then refreshes the
     * confirm button for the current mode.
     */
    @Override
    public void showItemsWithSelectionAndPending(List<MenuItem> horizontalItems, List<MenuItem> visibleItems, List<MenuItem>
            pendingItems) {
        horizontalAdapter.setItems(horizontalItems);
        verticalAdapter.setItems(visibleItems);
        choosedAdapter.setItems(pendingItems);
        if (dataProvider.isPickerVisible()) {
            updateConfirmCount();
            updateSelectAllState();
        } else {
            updateConfirmButton();
        }
    }

    @Override
    public InputMethodManager getInputMethodManager() {
        return inputMethodManager;
    }

    // Handles a back step: closes the search list or moves one level up the path; false when nothing was consumed
    @Override
    public boolean isScrolling() {
        if (searchListFragment != null && searchListFragment.isVisible()) {
            hideSearchList();
            return true;
        }
        // With one entry or fewer there is no parent to move to, so the back step is not consumed.
        int count = horizontalAdapter.getItemCount();
        if (count <= 1) {
            return false;
        }
        // The last path entry is the current level and the one before it is its parent. Going up
        // stops at the start node. For example, with path [A,B,C] and start B, back moves to B. At
        // [A,B] it returns false, and onClick then calls dismissDialog.
        MenuItem item = horizontalAdapter.getItem(count - 2);
        if (item == null) {
            return false;
        }

        MenuItem item1 = horizontalAdapter.getItem(count - 1);
        if (item1 != null) {
            // With tag "1" the start node is looked up as a department, and the back step stops
            // when the parent entry is that department's parent. With any other tag, it stops when
            // the current entry is the start node itself.
            if ("1".equals(dataProvider.getTag())) {
                Department department = DepartmentProviderFactory.createDepartmentRepository().getDepartment(dataProvider.getSortOrder
                        ());
                if (department != null && item.getCode().equals(department.getParentCode())) {
                    return false;
                }
            } else {
                if (item1.getCode().equals(dataProvider.getSortOrder())) {
                    return false;
                }
            }
        }
        // Passes the parent entry and its index to dataProvider.removeItemAt, the same call
        // onItemSelected makes when a path entry is tapped.
        dataProvider.removeItemAt(item, count - 2);
        return true;
    }

    /**
     * Reuses a search fragment already registered under the tag, such as one restored by the
     * FragmentManager; otherwise it adds a new one into fl_search_content and hides it at once.
     * Either way the page starts with the tree visible. commitAllowingStateLoss lets the commit go
     * through even after state has been saved.
     */
    private void setupSearchFragment() {
        FragmentManager fragmentManager = dataProvider.getFragmentManager();
        searchListFragment = (CommonSearchListFragment) fragmentManager.findFragmentByTag("searchListFragment");
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (searchListFragment == null) {
            searchListFragment = new CommonSearchListFragment();
            // Only a newly created fragment gets this page as its scroll listener.
            searchListFragment.setScrollListener(this);
            transaction.add(R.id.fl_search_content, searchListFragment, "searchListFragment").hide
                    (searchListFragment).commitAllowingStateLoss();
        } else {
            if (!searchListFragment.isHidden()) {
                transaction.hide(searchListFragment).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Hides the soft keyboard when the search list is scrolled up. Any exception is printed and
     * ignored.
     */
    @Override
    public void onScrollUp() {
        try {
            inputMethodManager.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs setupSearchFragment to have run, because searchListFragment is used without a null
     * check. The result adapter is attached only once, and an already visible fragment just
     * refreshes its list.
     */
    public void showSearchList() {
        searchContentLayout.setVisibility(View.VISIBLE);
        if (searchListFragment.getListAdapter() == null) {
            searchListFragment.setListAdapter(searchResultAdapter);
        }
        if (searchListFragment.getAdapter() == null) {
            searchListFragment.setAdapter(searchResultAdapter);
        }
        if (searchListFragment.isHidden()) {
            FragmentManager fragmentManager = dataProvider.getFragmentManager();
            fragmentManager.beginTransaction().show(searchListFragment).commitAllowingStateLoss();
        } else if (searchListFragment.isVisible()) {
            searchResultAdapter.notifyDataSetChanged();
            searchListFragment.setListShown(true);
        }

    }

    /**
     * The container is always hidden, but the fragment is hidden only if it is currently visible,
     * so calling this twice commits no second transaction.
     */
    public void hideSearchList() {
        searchContentLayout.setVisibility(View.GONE);
        if (searchListFragment != null && searchListFragment.isVisible()) {
            FragmentManager fragmentManager = dataProvider.getFragmentManager();
            fragmentManager.beginTransaction().hide(searchListFragment).commitAllowingStateLoss();
        }
    }


    /**
     * Despite the name, returns the sum of getChildCount over all chosen items, not a list
     * position; for example, chosen counts 3 and 5 give 8.
     */
    @Override
    public int getFirstVisiblePosition() {
        int position = 0;
        List<MenuItem> children = choosedAdapter.getItems();
        for (MenuItem menu : children) {
            position += menu.getChildCount();
        }
        return position;
    }

    /**
     * Returns the number of path entries.
     */
    @Override
    public int getLastVisiblePosition() {
        return horizontalAdapter.getItemCount();
    }

    /**
     * A negative position returns null instead of reaching the adapter.
     */
    @Override
    public MenuItem getItemForPosition(int position) {
        if (position >= 0) {
            return horizontalAdapter.getItem(position);
        } else {
            return null;
        }
    }

    /**
     * Hides the confirm bar, llSiftConfirm, after clearing any running animation on it; the
     * keyboard is not touched.
     */
    @Override
    public void hideKeyboard() {
        if (llSiftConfirm != null) {
            llSiftConfirm.clearAnimation();
            llSiftConfirm.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the chosen list, scrolls to its last entry when it is not empty, and refreshes the
     * confirm button for the current mode.
     */
    @Override
    public synchronized void hideItems(List<MenuItem> items) {
        choosedAdapter.setItems(items);
        if (!CollectionUtils.isEmpty(items)) {
            mRvChoosed.scrollToPosition(items.size() - 1);
        }
        if (dataProvider.isPickerVisible()) {
            updateConfirmCount();
            updateSelectAllState();
        } else {
            updateConfirmButton();
        }
    }

    /**
     * Back first tries isScrolling, which closes the search list or moves up one level, and
     * dismisses the dialog only when that step is not consumed.
     */
    @OnClick({R.id.top_left_imgBtn, R.id.top_right, R.id.tv_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_left_imgBtn:
                if (!isScrolling()) {
                    dataProvider.dismissDialog();
                }
                break;
            case R.id.top_right:
                dataProvider.refreshView();
                break;
            case R.id.tv_close:
                dataProvider.dismissDialog();
                break;
        }
    }

    /**
     * Confirm hands the current chosen list to dataProvider.showItems.
     */
    @OnClick(R.id.btn_sift_confirm)
    public void onClick() {
        dataProvider.showItems(choosedAdapter.getItems());
    }

    /**
     * Non-empty text shows the search fragment and passes the text to dataProvider.setTitle;
     * results arrive later through showItems, which makes the container visible. Empty text hides
     * the search list.
     */
    @OnTextChanged(value = R.id.et_search, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onTextChanged(Editable e) {
        String input = e.toString();
        if (!TextUtils.isEmpty(input)) {
            if (searchListFragment != null && searchListFragment.isHidden()) {
                FragmentManager fragmentManager = dataProvider.getFragmentManager();
                fragmentManager.beginTransaction().show(searchListFragment).commitAllowingStateLoss();
            }
            dataProvider.setTitle(input);
        } else {
            hideSearchList();
        }
    }

    @OnClick(R.id.et_search)
    public void onSearchClick() {
        dataProvider.isSelectAllChecked();
    }

    @Override
    public void onItemClick(View view, int position, MenuItem data) {
        dataProvider.setItemAt(data, position);
    }

    @Override
    public void onItemLongClick(View view, int position, MenuItem data) {
        dataProvider.onItemTapped(view, position, data);
    }

    @Override
    public void onItemCheckChanged(MenuItem item, int position, boolean isChecked) {
        dataProvider.setItemAtChecked(item, position, isChecked);
    }

    @Override
    public boolean isSelectAllEnabled() {
        return dataProvider.isFilterActive();
    }

    @Override
    public boolean isUnselectAllEnabled() {
        return dataProvider.isRecyclable();
    }

    /**
     * Multi-select is off only when the tag is "1", the same tag under which updateConfirmCount
     * counts chosen entries rather than children.
     */
    @Override
    public boolean isMultiSelectEnabled() {
        return !"1".equals(dataProvider.getTag());
    }

    @Override
    public boolean isDisabledItem() {
        return true;
    }

    @Override
    public boolean isGroupItem() {
        return true;
    }

    @Override
    public boolean isLeafItem() {
        return dataProvider.isFinishing();
    }

    @Override
    public boolean isSearchItem() {
        return dataProvider.isNightMode();
    }

    /**
     * A tap on a path entry navigates only if isPositionSelectable allows it.
     */
    @Override
    public void onItemSelected(MenuItem item, int position) {
        if (isPositionSelectable(item, position)) {
            dataProvider.removeItemAt(item, position);
        }
    }

    /**
     * Entries before the start node cannot be tapped. Example: when the start node is at index 1,
     * index 0 is refused and index 1 or later passes, in both tag branches. If the start node is
     * not in the path, every tap is refused.
     */
    private boolean isPositionSelectable(MenuItem item, int position) {
        int selectedPosition = findSelectedPosition();
        if (selectedPosition == -1) {
            return false;
        }
        if ("1".equals(dataProvider.getTag())) {
            position = position + 1;
            return position > selectedPosition;
        }
        return position >= selectedPosition;
    }
}
