/*
 * Renders the shared-page picker screen: a lettered list of MenuItems, a horizontal strip of
 * chosen items, a confirm button, and a search box that shows a search list fragment. Taps and
 * adapter callbacks go to host.setItemAtChecked, and the host answers through updateItemState or
 * applyListFlags. Those set the item flags and keep the chosen adapter's list in step.
 * onViewTouched must run on the inflated layout before the other methods, since it binds the
 * views, wires the adapters and creates the search fragment. The chosen adapter's item list is
 * shared state: updateSelection edits it, and the confirm count is summed from it.
 */
package com.talnodex.treesift.datapicker;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.mgm.jdy.R;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.treesift.callback.ItemCheckedCallback;
import com.talnodex.treesift.datapicker.contract.ItemSelectionListener;
import com.talnodex.treesift.datapicker.contract.PickerFragmentView;
import com.talnodex.treesift.datapicker.contract.PickerListView;
import com.talnodex.treesift.ui.CommonSearchListFragment;
import com.talnodex.treesift.ui.OrgSearchItemAdapter;
import com.talnodex.util.TimeUtils;
import com.talnodex.widget.ClearEditText;
import com.talnodex.widget.SideBar;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class ListWithSearchForSharePageRender implements ItemCheckedCallback, PickerListView, ItemSelectionListener,
        CommonSearchListFragment.ScrollUpListener {

    @BindView(R.id.et_search)
    ClearEditText mEtSearch;
    @BindView(R.id.fl_search_content)
    FrameLayout flSearchContent;
    @BindView(R.id.btn_sift_confirm)
    Button btnSiftConfirm;
    @BindView(R.id.rv_choosed)
    RecyclerView rvChoosed;
    @BindView(R.id.lv_vertical)
    ListView lvVertical;
    @BindView(R.id.sidrbar)
    SideBar sidrbar;
    @BindView(R.id.tv_center)
    TextView tvCenter;
    @BindView(R.id.rl_sift_confirm)
    RelativeLayout rlSiftConfirm;


    /**
     * Set in onViewTouched and null before that, so getInputMethodManager returns null until the
     * view is bound.
     */
    public InputMethodManager inputMethodManager;
    private PickerListView presenter;
    private SiftListAdapter listAdapter;
    private PickerRecyclerAdapter choosedAdapter;

    /**
     * Set by the constructor and replaced by attachPageView; every selection request and fragment
     * transaction goes through it.
     */
    private PickerFragmentView host;

    private OrgSearchItemAdapter searchAdapter;
    private CommonSearchListFragment searchFragment;

    public ListWithSearchForSharePageRender(PickerListView presenter, PickerFragmentView fragmentView,
                                            SiftListAdapter listAdapter, PickerRecyclerAdapter choosedAdapter) {
        this.presenter = presenter;
        this.host = fragmentView;
        this.listAdapter = listAdapter;
        this.choosedAdapter = choosedAdapter;
    }

    @Override
    public void attachPageView(PickerFragmentView host) {
        this.host = host;
    }

    @Override
    public void attachPageView(SiftOrgAdapter view) {
    }

    @Override
    public void setOnLoadListener(SiftTreeAdapter listener) {
    }

    /**
     * The strip only receives an adapter inside onViewTouched, so a swap made after that does not
     * reach the RecyclerView.
     */
    @Override
    public void setOnScrollListener(PickerRecyclerAdapter listener) {
        this.choosedAdapter = listener;
    }

    @Override
    public int getColumnCount() {
        return R.layout.activity_org_index_sift_for_share;
    }


    /**
     * Binds views from the given root and wires all listeners. The confirm button starts disabled
     * until showItemsWithSelection or a positive selection count enables it.
     */
    @Override
    public void onViewTouched(View view) {
        ButterKnife.bind(this, view);
        btnSiftConfirm.setEnabled(false);
        lvVertical.setDivider(null);
        // 已选列表
        rvChoosed.setLayoutManager(new LinearLayoutManager(host.getContext2(), LinearLayoutManager.HORIZONTAL, false));

        lvVertical.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap sends the host the inverse of the current flag, e.g. an unchecked row is
                // sent with true; the flag is not changed here.
                MenuItem item = (MenuItem) listAdapter.getItem(position);
                if (item != null) {
                    host.setItemAtChecked(item, position, !item.isHasChecked());
                }
            }
        });

        // 初始化之类
        listAdapter.setCallback(this);
        // 将整体列表adapter与UI（含右侧字母）绑定
        lvVertical.setAdapter(listAdapter);
        // 侧滑栏与右侧字母绑定 
        sidrbar.setTextView(tvCenter);
        sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // The arrow entry jumps to the top. For any other letter, getViewType gives its
                // first row, and -1 leaves the list where it is.
                if (s.equals("↑")) {
                    lvVertical.setSelection(0);
                } else {
                    int position = listAdapter.getViewType(s.charAt(0));
                    if (position != -1) {
                        // ListView header rows come before adapter rows, so their count is added
                        // to reach the right row.
                        lvVertical.setSelection(position + lvVertical.getHeaderViewsCount());
                    }
                }
            }
        });

        ViewTreeObserver vto = sidrbar.getViewTreeObserver();
        if (vto != null) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Runs on every global layout: the letter bar is hidden while it is shorter
                    // than 300 dp and shown again once it reaches that height.
                    if (sidrbar.getHeight() < TimeUtils.dpToPx(SOSApplication.getAppContext(), 300.0F)) {
                        sidrbar.setVisibility(View.INVISIBLE);
                    } else {
                        sidrbar.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        // 将已选列表与adapter绑定 
        rvChoosed.setAdapter(choosedAdapter);

        inputMethodManager = (InputMethodManager) host.getContext2().getSystemService(Context.INPUT_METHOD_SERVICE);

        searchAdapter = new OrgSearchItemAdapter(host.getContext2(), new ArrayList<MenuItem>());
        searchAdapter.setListener(this);
        initSearchFragment();
    }


    /**
     * Reuses a search fragment already under the tag or adds a new one to the search container;
     * either way it ends hidden. commitAllowingStateLoss lets the transaction run even after state
     * was saved. The scroll listener is set again at the end so a reused fragment also reports
     * here.
     */
    private void initSearchFragment() {

        FragmentManager manager = host.getFragmentManager();
        searchFragment = (CommonSearchListFragment) manager.findFragmentByTag("searchListFragment");
        FragmentTransaction transaction = manager.beginTransaction();
        if (searchFragment == null) {
            searchFragment = new CommonSearchListFragment();
            searchFragment.setScrollListener(this);
            transaction.add(R.id.fl_search_content, searchFragment, "searchListFragment")
                    .hide(searchFragment)
                    .commitAllowingStateLoss();
        } else if (!searchFragment.isHidden()) {
            transaction.hide(searchFragment)
                    .commitAllowingStateLoss();
        }
        searchFragment.setScrollListener(this);
    }


    @Override
    public void scrollToTop() {
        scrollToEnd();
    }


    /**
     * Applies a change decided by the host: isAll goes to the partial flag, isChecked to the
     * checked flag, and the chosen list gains or loses the item. The scroll and button refresh are
     * posted so they run after the strip has handled the change notice, which lets it reach the
     * newest item.
     */
    @Override
    public void updateItemState(MenuItem item, int index, boolean isChecked, boolean isAll) {
        item.setHasCheckedPart(isAll);
        item.setHasChecked(isChecked);

        updateSelection(item, isChecked);
        listAdapter.notifyDataSetChanged();
        choosedAdapter.notifyDataSetChanged();

        rvChoosed.post(new Runnable() {
            @Override
            public void run() {

                if (choosedAdapter.getItemCount() > 0) {
                    int newIndex = choosedAdapter.getItemCount() - 1;
                    rvChoosed.smoothScrollToPosition(newIndex);
                }

                updateConfirmButton();
            }
        });

    }


    /**
     * Every visible item loses both flags and the chosen list is emptied, so the button then shows
     * a count of 0.
     */
    @Override
    public void clearList() {
        // 清空所有已选项
        List<MenuItem> items = listAdapter.getItems();
        for (MenuItem menuItem : items) {
            menuItem.setHasCheckedPart(false);
            menuItem.setHasChecked(false);
        }
        listAdapter.notifyDataSetChanged();

        // 已选列表更新为空
        choosedAdapter.resetItems();
        updateConfirmButton();
    }

    /**
     * The same string is passed for both arguments, and the dialog can be cancelled; scrollToEnd
     * dismisses it.
     */
    @Override
    public void notifyDataChanged() {
        Context context = host.getContext2();
        String message = ResourceHelper.getString2(R.string.qingshaohou___);
        DialogManager.getInstance(context)
                .showProgress(message, message);
        DialogManager.getInstance(context)
                .setDialogCancelable(true);
    }

    @Override
    public void scrollToEnd() {
        if (host != null) {
            Context context = host.getContext2();
            if (context != null) {
                DialogManager.getInstance(context).dismissProgressDialog();
            }
        }
    }


    @Override
    public void showItemsWithSelection(List<MenuItem> items, List<MenuItem> selectedItems) {
        listAdapter.setItems(items);
        choosedAdapter.setItems(selectedItems);
        rvChoosed.post(new Runnable() {
            @Override
            public void run() {
                if (choosedAdapter.getItemCount() > 0) {
                    // From 20 items on, scrollToPosition is called first with count - 20, then smoothScrollToPosition with the last
                    // index. For 25 items that is scrollToPosition(5) then smoothScrollToPosition(24).
                    if (choosedAdapter.getItemCount() >= 20) {
                        rvChoosed.scrollToPosition(choosedAdapter.getItemCount() - 20);
                        rvChoosed.smoothScrollToPosition(choosedAdapter.getItemCount() - 1);
                    } else {
                        rvChoosed.smoothScrollToPosition(choosedAdapter.getItemCount() - 1);
                    }
                }
                updateConfirmButton();
            }
        });


        // Enabled here whatever the count; the posted updateConfirmButton runs later and may
        // disable it again.
        btnSiftConfirm.setEnabled(true);
        scrollToEnd();
    }

    @Override
    public List<MenuItem> getVisibleItems() {
        return listAdapter.getItems();
    }

    @Override
    public List<MenuItem> getSelectedItems() {
        return choosedAdapter.getItems();
    }

    /**
     * Results are put into the search adapter and shown; a null list hides the search list
     * instead.
     */
    @Override
    public void showItems(List<MenuItem> items) {
        if (items != null && items.size() >= 0) {
            searchAdapter.setItems(items);
            showSearchList();
        } else {
            hideSearchList();
        }
    }

    /**
     * Bulk form of updateItemState. Each given item is matched by equals in the visible list, and
     * that list's own instance gets the flags and is added to or removed from the chosen list.
     * Items absent from the visible list are skipped. Notices and the button refresh run once
     * after the loop; a null or empty list does nothing.
     */
    @Override
    public void applyListFlags(List<MenuItem> items, boolean isChecked, boolean isAll) {
        if (items != null && items.size() > 0) {
            for (MenuItem item : items) {
                int index = listAdapter.getItems().indexOf(item);
                if (index >= 0) {
                    MenuItem listItem = listAdapter.getItems().get(index);
                    listItem.setHasCheckedPart(isAll);
                    listItem.setHasChecked(isChecked);
                    updateSelection(listItem, isChecked);
                }
            }
            listAdapter.notifyDataSetChanged();
            choosedAdapter.notifyDataSetChanged();
            updateConfirmButton();
        }
    }

    /**
     * Hides a visible search list and returns true; returns false when none is visible.
     */
    @Override
    public boolean isScrolling() {
        if (searchFragment != null && searchFragment.isVisible()) {
            hideSearchList();
            return true;
        }
        return false;
    }

    @Override
    public void showItemsWithSelectionAndPending(List<MenuItem> items, List<MenuItem> selectedItems, List<MenuItem> pendingItems) {

    }

    @Override
    public InputMethodManager getInputMethodManager() {
        return inputMethodManager;
    }

    /**
     * Returns the sum of getChildCount over the chosen items, the same count the confirm button
     * shows; e.g. chosen items with 3 and 5 children give 8.
     */
    @Override
    public int getFirstVisiblePosition() {
        int count = 0;
        for (MenuItem item : choosedAdapter.getItems()) {
            count += item.getChildCount();
        }
        return count;
    }

    @Override
    public int getLastVisiblePosition() {
        return 0;
    }

    @Override
    public MenuItem getItemForPosition(int position) {
        return null;
    }

    @Override
    public void onItemClick(View view, int position, MenuItem data) {
        host.setItemAt(data, position);
    }

    /**
     * Hides the confirm bar; the null check covers calls made before binding.
     */
    @Override
    public void hideKeyboard() {
        if (rlSiftConfirm != null) {
            rlSiftConfirm.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideItems(List<MenuItem> items) {

    }


    /**
     * Edits the chosen adapter's list in place and returns an index: the new last index after an
     * add, the removed index after a removal, and 0 when nothing changed. Membership uses equals,
     * so checking an item already present adds nothing. E.g. with two chosen items, checking a
     * third returns 2.
     */
    protected int updateSelection(MenuItem item, boolean isChecked) {
        int index = 0;


        List<MenuItem> items = choosedAdapter.getItems();
        if (isChecked) {
            if (items.indexOf(item) == -1) {
                items.add(item);
                index = items.size() - 1;
            }
        } else {
            int removedIndex = items.indexOf(item);
            if (removedIndex != -1) {
                items.remove(removedIndex);
                index = removedIndex;
            }
        }

        return index;
    }


    /**
     * The count is the sum of children of the chosen items, not how many are chosen, and is
     * appended to the label before a closing parenthesis. When host.getEmptyMessage() is "1", the
     * enabled state is left as it was.
     */
    protected void updateConfirmButton() {
        int count = 0;
        for (MenuItem item : choosedAdapter.getItems()) {
            count += item.getChildCount();
        }

        btnSiftConfirm.setText(ResourceHelper.getString2(R.string.queding_) + count + ")");
        if (!"1".equals(host.getEmptyMessage())) {
            btnSiftConfirm.setEnabled(count > 0);
        }

    }


    @OnClick({R.id.btn_sift_confirm})
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btn_sift_confirm: {

                List<MenuItem> items = choosedAdapter.getItems();
                if (items != null) {
                    host.showItems(items);
                }

                break;
            }
        }

    }

    @Override
    public void setItemChecked(MenuItem data, int position, boolean isChecked) {
        host.setItemAtChecked(data, position, isChecked);
    }

    /**
     * Non-empty text shows a hidden search fragment and passes the text to host.setTitle; clearing
     * the text hides the search list.
     */
    @OnTextChanged(value = {R.id.et_search}, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onTextChanged(Editable s) {
        String searchText = s.toString();

        if (!TextUtils.isEmpty(searchText)) {
            if (searchFragment != null && searchFragment.isHidden()) {
                host.getFragmentManager().beginTransaction()
                        .show(searchFragment)
                        .commitAllowingStateLoss();
            }
            host.setTitle(searchText);
        } else {
            hideSearchList();
        }
    }


    @Override
    public boolean isSelectAllEnabled() {
        return false;
    }

    @Override
    public boolean isUnselectAllEnabled() {
        return false;
    }

    @Override
    public boolean isMultiSelectEnabled() {
        return false;
    }

    /**
     * Hides the soft keyboard when the search list scrolls up. Any exception, e.g. from a manager
     * not yet set, is printed and ignored.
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
     * searchFragment must already exist, so onViewTouched has to have run. The search adapter is
     * set only where a slot is still empty. A hidden fragment is shown by a transaction, while a
     * visible one gets a data change notice and shows its list.
     */
    public void showSearchList() {
        flSearchContent.setVisibility(View.VISIBLE);

        if (searchFragment.getListAdapter() == null) {
            searchFragment.setListAdapter(searchAdapter);
        }
        if (searchFragment.getAdapter() == null) {
            searchFragment.setAdapter(searchAdapter);
        }

        if (searchFragment.isHidden()) {
            host.getFragmentManager().beginTransaction()
                    .show(searchFragment).commitAllowingStateLoss();
        } else {
            if (searchFragment.isVisible()) {// fragment已经显示
                searchAdapter.notifyDataSetChanged();
                searchFragment.setListShown(true);
            }
        }
    }

    /**
     * The container is hidden first, so it goes away even when no fragment exists yet.
     */
    public void hideSearchList() {
        flSearchContent.setVisibility(View.GONE);
        if (searchFragment == null) {
            return;
        }
        if (searchFragment.isVisible()) {
            host.getFragmentManager().beginTransaction()
                    .hide(searchFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public boolean isDisabledItem() {
        return false;
    }

    @Override
    public boolean isGroupItem() {
        return false;
    }

    @Override
    public boolean isLeafItem() {
        return false;
    }

    @Override
    public boolean isSearchItem() {
        return false;
    }

    @Override
    public void onItemCheckChanged(MenuItem item, int position, boolean isChecked) {
        setItemChecked(item, position, isChecked);
    }

    @Override
    public void onItemSelected(MenuItem item, int index) {
    }

    @Override
    public void onItemLongClick(View view, int position, MenuItem data) {
    }
}
