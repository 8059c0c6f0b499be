/*
 * Builds a picker page with three parts: a letter-indexed list of MenuItem entries, a horizontal
 * strip of chosen items with a confirm button, and a search box whose results appear in a
 * fragment. onViewTouched must run before the other view methods, because it binds the views and
 * wires the list, side bar, chosen strip and search fragment. Clicks on rows are passed to
 * pickerConfig. Check flags are applied back through updateItemState or applyListFlags, which set
 * the item's flags, add or remove it with updateSelection and refresh the confirm button. The
 * chosen adapter's item list is the shared selection: confirm and the org row hand it to
 * pickerConfig, and the confirm label sums each chosen item's child count.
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
import com.talnodex.data.UserInfo;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.mgm.jdy.R;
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

/**
 * The instance acts as the list adapter's callback, the search adapter's listener and the search
 * fragment's scroll listener, so all of those call back into this object.
 */
public class ListWithSearchPageRender implements ItemCheckedCallback, PickerListView, ItemSelectionListener, CommonSearchListFragment.ScrollUpListener {

    @BindView(R.id.top_left_imgBtn)
    TextView topLeftImgBtn;

    @BindView(R.id.top_activity_name)
    TextView topActivityName;

    @BindView(R.id.top_right)
    TextView topRight;

    @BindView(R.id.rv_choosed)
    RecyclerView rvChoosed;

    @BindView(R.id.btn_sift_confirm)
    Button btnSiftConfirm;

    @BindView(R.id.lv_vertical)
    ListView lvVertical;

    @BindView(R.id.sidrbar)
    SideBar sidrbar;

    @BindView(R.id.tv_center)
    TextView tvCenter;

    @BindView(R.id.et_search)
    ClearEditText mEtSearch;

    @BindView(R.id.fl_search_content)
    FrameLayout flSearchContent;

    @BindView(R.id.fl_selectorg)
    RelativeLayout flSelectOrg;

    @BindView(R.id.rl_sift_confirm)
    RelativeLayout rlSiftConfirm;

    @BindView(R.id.select_group)
    TextView selectGroup;

    @BindView(R.id.select_customer)
    View selectCustomer;

    @BindView(R.id.fl_selectcustomercontact)
    View selectCustomerContact;

    @BindView(R.id.fl_selectphonecontact)
    View selectPhoneContact;

    /**
     * Supplies the context, fragment manager, titles and page settings, and receives every user
     * action. attachPageView can replace it.
     */
    private PickerFragmentView pickerConfig;

    /**
     * Stays null until onViewTouched runs.
     */
    public InputMethodManager inputMethodManager;

    private SiftListAdapter menuAdapter;

    /**
     * Its item list is the current selection; updateSelection edits the list that getItems
     * returns.
     */
    private PickerRecyclerAdapter choosedAdapter;

    /**
     * Created in onViewTouched with an empty list; showItems fills it with search results.
     */
    private OrgSearchItemAdapter searchAdapter;

    private PickerListView pickerView;

    /**
     * Set only by showSearchFragment, which finds it by tag or creates it.
     */
    private CommonSearchListFragment searchListFragment;

    /**
     * menuAdapter must be non-null, because setBinder is called on it straight away.
     */
    public ListWithSearchPageRender(
            PickerListView pickerView,
            PickerFragmentView pickerConfig,
            SiftListAdapter menuAdapter,
            PickerRecyclerAdapter recyclerAdapter) {
        this.pickerView = pickerView;
        this.pickerConfig = pickerConfig;
        this.menuAdapter = menuAdapter;
        // The menu adapter is bound to the config given here. A later attachPageView replaces
        // only this class's field, not the adapter's binder.
        this.menuAdapter.setBinder(pickerConfig);
        this.choosedAdapter = recyclerAdapter;
    }

    @Override
    public void attachPageView(SiftOrgAdapter siftOrgAdapter) {

    }

    @Override
    public void attachPageView(PickerFragmentView pickerConfig) {
        // Views already set up by onViewTouched are not re-read from the new config until it runs
        // again.
        this.pickerConfig = pickerConfig;
    }

    @Override
    public void setOnLoadListener(SiftTreeAdapter siftTreeAdapter) {

    }

    @Override
    public void setOnScrollListener(PickerRecyclerAdapter choosedAdapter) {
        // rvChoosed keeps the adapter it was given in onViewTouched until that method runs again.
        this.choosedAdapter = choosedAdapter;
    }

    @Override
    public int getColumnCount() {
        // Returns the page's layout resource id, not a count; that layout must hold every id bound
        // on this class.
        return R.layout.activity_org_index_sift;
    }

    @Override
    public void onViewTouched(View view) {
        ButterKnife.bind(this, view);
        topActivityName.setText(pickerConfig.getFragmentTag());
        // When topRight is hidden here, updateConfirmButton skips it, because that method checks
        // isShown.
        if (pickerConfig.isBusy()){
            topRight.setText(pickerConfig.showLoading2());
        } else {
            topRight.setVisibility(View.GONE);
        }
        // set as disabled by default.
        btnSiftConfirm.setEnabled(false);
        lvVertical.setDivider(null);
        // Uses a horizontal layout that is not reversed, so the newest chosen item sits last,
        // where the scrolls to getItemCount() - 1 land.
        rvChoosed.setLayoutManager(new LinearLayoutManager(pickerConfig.getContext2(), LinearLayoutManager.HORIZONTAL, false));

        // 设置元素点击事件
        lvVertical.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's state is not changed here: the opposite of its current check flag goes
                // to pickerConfig, and the flags are set when a state update arrives.
                MenuItem menuItem = (MenuItem) menuAdapter.getItem(position);
                if (menuItem != null) {
                    pickerConfig.setItemAtChecked(menuItem, position, !menuItem.isHasChecked());
                }
            }
        });
        menuAdapter.setCallback(this);
        lvVertical.setAdapter(menuAdapter);
        // 设置侧边Listview栏字母排序框
        sidrbar.setTextView(tvCenter);
        sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The arrow entry jumps to the top. For any other letter, getViewType gives a
                // position or -1 for none. The header count is added because ListView positions
                // include headers: a letter at adapter position 5 with one header selects row 6.
                if (s.equals("↑")) {
                    lvVertical.setSelection(0);
                } else {
                    int position = menuAdapter.getViewType(s.charAt(0));
                    if (position != -1) {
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
                    // The listener stays registered, so on each layout pass the side bar shows
                    // only if it is at least 300dp tall.
                    if (sidrbar.getHeight() < TimeUtils.dpToPx(SOSApplication.getAppContext(), 300.0F)) {
                        sidrbar.setVisibility(View.INVISIBLE);
                    } else {
                        sidrbar.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        rvChoosed.setAdapter(choosedAdapter);

        if (pickerConfig.isEditable()) {
            // Show group chat button as default.
            selectGroup.setVisibility(View.VISIBLE);
        } else {
            // Hide group chat button if picker not editable.
            selectGroup.setVisibility(View.GONE);
        }

        if (pickerConfig.isReadyToConfirm()) {
            selectCustomer.setVisibility(View.VISIBLE);
        } else {
            selectCustomer.setVisibility(View.GONE);
        }

        // onTextChanged repeats the group, customer and org rules when the search text is cleared,
        // so keep both places in step.
        if (!pickerConfig.isInitialized()) {
            flSelectOrg.setVisibility(View.GONE);
        } else {
            flSelectOrg.setVisibility(View.VISIBLE);
        }

        if (pickerConfig.isRefreshEnabled()) {
            selectCustomerContact.setVisibility(View.VISIBLE);
            selectPhoneContact.setVisibility(View.VISIBLE);
        } else {
            selectCustomerContact.setVisibility(View.GONE);
            selectPhoneContact.setVisibility(View.GONE);
        }

        // 搜索Items
        inputMethodManager = (InputMethodManager) pickerConfig.getContext2().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The page is its listener, so taps on search results reach onItemClick.
        searchAdapter = new OrgSearchItemAdapter(pickerConfig.getContext2(), new ArrayList<MenuItem>());
        searchAdapter.setListener(this);

        showSearchFragment();
    }

    // Adds the search list fragment once, kept hidden until a keyword is entered.
    private void showSearchFragment() {
        FragmentManager manager = pickerConfig.getFragmentManager();
        // Reusing the fragment found under the tag means that running onViewTouched again does not
        // add a second one.
        searchListFragment = (CommonSearchListFragment) manager.findFragmentByTag("searchListFragment");
        FragmentTransaction transaction = manager.beginTransaction();
        if (searchListFragment == null) {
            searchListFragment = new CommonSearchListFragment();
            // commitAllowingStateLoss avoids an exception if the host's state has already been
            // saved, but the change can then be lost.
            transaction.add(R.id.fl_search_content, searchListFragment, "searchListFragment").hide(searchListFragment).commitAllowingStateLoss();
        } else {
            if (!searchListFragment.isHidden()) {
                transaction.hide(searchListFragment).commitAllowingStateLoss();
            }
        }
        // The listener is set on both paths, so a scroll-up in the search list always reaches
        // onScrollUp.
        searchListFragment.setScrollListener(this);
    }

    @Override
    public void scrollToTop() {
        // Delegates to scrollToEnd, which only dismisses the progress dialog.
        scrollToEnd();
    }

    @Override
    public void updateItemState(MenuItem menuItem, int position, boolean isChecked, boolean isPartCheck) {
        if (!pickerConfig.isMultiSelectMode()) {
            // Disable current user.
            boolean isSelectedSelf = menuItem != null && menuItem.getCode() != null && menuItem.getCode().equals(UserInfo.getUserInfo().getEmpCode());
            if (isSelectedSelf) return;
        }
        menuItem.setHasCheckedPart(isPartCheck);
        menuItem.setHasChecked(isChecked);
        // updateSelection adds or removes the item without creating duplicates. The chosen adapter
        // then needs notifyDataSetChanged to show the change.
        updateSelection(menuItem, isChecked);
        menuAdapter.notifyDataSetChanged();
        choosedAdapter.notifyDataSetChanged();

        // Posting runs the scroll and the button update after the strip has handled the change, so
        // the count and the last position come from the updated list.
        rvChoosed.post(new Runnable() {
            @Override
            public void run() {
                if (choosedAdapter.getItemCount() > 0) {
                    int lastPosition = choosedAdapter.getItemCount() - 1;
                    rvChoosed.smoothScrollToPosition(lastPosition);
                }

                updateConfirmButton();
            }
        });
    }

    @Override
    public void clearList() {
        // This resets the flags on every visible item, empties the chosen strip and updates
        // the confirm button.
        for (MenuItem item : menuAdapter.getItems()) {
            item.setHasCheckedPart(false);
            item.setHasChecked(false);
        }
        menuAdapter.notifyDataSetChanged();
        choosedAdapter.resetItems();
        updateConfirmButton();
    }

    @Override
    public void notifyDataChanged() {
        Context context = pickerConfig.getContext2();
        String msg = ResourceHelper.getString2(R.string.qingshaohou___);
        DialogManager.getInstance(context).showProgress(msg, msg);
        DialogManager.getInstance(context).setDialogCancelable(true);
    }

    @Override
    public void scrollToEnd() {
        // The null checks let this be called before a config or context exists.
        if (pickerConfig != null) {
            Context context = pickerConfig.getContext2();
            if (context != null) {
                DialogManager.getInstance(context).dismissProgressDialog();
            }
        }
    }

    @Override
    public void showItemsWithSelection(final List<MenuItem> items, final List<MenuItem> selectedItems) {
        // Replaces both lists; the posted step then scrolls the strip and recounts the selection.
        menuAdapter.setItems(items);
        choosedAdapter.setItems(selectedItems);
        rvChoosed.post(new Runnable() {
            @Override
            public void run() {
                if (choosedAdapter.getItemCount() > 0) {
                    // With 20 or more chosen items, it first jumps to 20 from the end and then
                    // animates, so the animation covers at most 20 rows. With 45 items it jumps to
                    // 24 and smooth-scrolls to 44.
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

        // Enables confirm right away. The posted updateConfirmButton then runs later and disables
        // it again if the count is 0, unless getEmptyMessage is "1".
        btnSiftConfirm.setEnabled(true);
        scrollToEnd();
    }

    @Override
    public List<MenuItem> getVisibleItems() {
        // Returns the menu adapter's whole list, not only the rows on screen.
        return menuAdapter.getItems();
    }

    @Override
    public List<MenuItem> getSelectedItems() {
        return choosedAdapter.getItems();
    }

    @Override
    public void showItems(List<MenuItem> menuItems) {
        // A null list hides the search list. Any other list, even an empty one, replaces the
        // search results and shows them.
        if (menuItems == null || menuItems.size() < 0) {
            hideSearchList();
        } else {

            searchAdapter.setItems(menuItems);
            showSearchList();
        }
    }

    @Override
    public void applyListFlags(List<MenuItem> menuItems, boolean isChecked, boolean isPartCheck) {
        if (menuItems != null && menuItems.size() > 0) {
            for (MenuItem menuItem : menuItems) {
                int index = menuAdapter.getItems().indexOf(menuItem);
                if (index >= 0) {
                    MenuItem temp = menuAdapter.getItems().get(index);
                    temp.setHasCheckedPart(isPartCheck);
                    temp.setHasChecked(isChecked);
                    updateSelection(temp, isChecked);
                }
            }
            // The adapters and the button are refreshed once after the loop, not per item.
            menuAdapter.notifyDataSetChanged();
            choosedAdapter.notifyDataSetChanged();
            updateConfirmButton();
        }
    }

    @Override
    public boolean isScrolling() {
        // Closes the search list first if it is showing.
        if (searchListFragment != null && searchListFragment.isVisible()) {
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
        return this.inputMethodManager;
    }

    @Override
    public int getFirstVisiblePosition() {
        int filterSelectedSize = 0;
        for (MenuItem item : choosedAdapter.getItems()){
            filterSelectedSize += item.getChildCount();
        }
        return filterSelectedSize;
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
    public void hideKeyboard() {
        if (rlSiftConfirm != null) {
            rlSiftConfirm.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the list index involved: the new last index when an item is added, its former index
     * when it is removed, and 0 when nothing changes. With 3 chosen, adding a new item returns 3.
     * Because indexOf matches by equals, an item is never added twice.
     */
    protected int updateSelection(MenuItem item, boolean isChecked) {
        List<MenuItem> selectedItems = choosedAdapter.getItems();
        int index = 0;
        if (isChecked) {
            if (selectedItems.indexOf(item) == -1) {
                selectedItems.add(item);
                index = selectedItems.size() - 1;
            }
        } else {
            int removeIndex = selectedItems.indexOf(item);
            if (removeIndex != -1) {
                selectedItems.remove(removeIndex);
                index = removeIndex;
            }
        }

        return index;
    }

    /**
     * The label is the queding_ string, then the summed child count, then ")". With chosen items
     * of 2 and 3 children, the count is 5 and the button is enabled.
     */
    protected void updateConfirmButton() {
        int filterSelectedSize = 0;
        for (MenuItem item : choosedAdapter.getItems()){
            filterSelectedSize += item.getChildCount();
        }
        btnSiftConfirm.setText(ResourceHelper.getString2(R.string.queding_) + filterSelectedSize + ")");
        // When getEmptyMessage is "1", the enabled state is left as it is, so the button can stay
        // enabled with nothing chosen.
        if (!"1".equals(pickerConfig.getEmptyMessage())){
            btnSiftConfirm.setEnabled(filterSelectedSize > 0);
        }

        // topRight mirrors the label only while it is on screen.
        if (topRight.isShown()) {
            topRight.setText(ResourceHelper.getString2(R.string.queding_) + filterSelectedSize + ")");
            topRight.setEnabled(filterSelectedSize > 0);
        }
    }

    @Override
    public void hideItems(List<MenuItem> menuItems) {

    }

    @Override
    public void setItemChecked(MenuItem item, int position, boolean checked) {
        pickerConfig.setItemAtChecked(item, position, checked);
    }

    @OnClick({R.id.top_left_imgBtn, R.id.top_right, R.id.btn_sift_confirm})
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.top_left_imgBtn:
                pickerConfig.dismissDialog();
                break;
            case R.id.top_right:
                pickerConfig.refreshView();
                break;
            case R.id.btn_sift_confirm:
                // Confirm hands the current selection list to pickerConfig.showItems.
                List<MenuItem> menuItems = choosedAdapter.getItems();
                if (menuItems != null) {
                    pickerConfig.showItems(menuItems);
                }
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.fl_selectorg)
    public void flSelectOrgClick(View view) {
        List<MenuItem> selectedItems = choosedAdapter.getItems();
        pickerConfig.markItems(selectedItems);
    }

    @OnTextChanged(value = R.id.et_search, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onTextChanged(Editable s) {
        String keyWord = s.toString();
        if (!TextUtils.isEmpty(keyWord)) {
            if (selectGroup != null) {
                selectGroup.setVisibility(View.GONE);
            }

            if (selectCustomer != null) {
                selectCustomer.setVisibility(View.GONE);
            }

            if (flSelectOrg != null) {
                flSelectOrg.setVisibility(View.GONE);
            }

            // show search list
            if (searchListFragment != null && searchListFragment.isHidden()) {
                // Only the fragment is shown here; its container flSearchContent is made visible
                // in showSearchList.
                pickerConfig.getFragmentManager().beginTransaction().show(searchListFragment).commitAllowingStateLoss();
            }

            pickerConfig.setTitle(keyWord);
        } else {
            hideSearchList();
            // Show group chat button as default.
            if (selectGroup != null && pickerConfig.isEditable()) {
                selectGroup.setVisibility(View.VISIBLE);
            }

            if (selectCustomer != null && pickerConfig.isReadyToConfirm()) {
                selectCustomer.setVisibility(View.VISIBLE);
            }

            if (flSelectOrg != null && pickerConfig.isInitialized()) {
                flSelectOrg.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Each shortcut row passes its click straight to pickerConfig; nothing on this page changes.
     */
    @OnClick(R.id.select_group)
    public void onSelectGroupChatClick() {
        pickerConfig.expandAll();
    }

    @OnClick(R.id.select_customer)
    public void onSelectCustomerClick() {
        pickerConfig.collapseAll();
    }

    @OnClick(R.id.fl_selectcustomercontact)
    public void flSelectCustomerContactClick(View view) {
        pickerConfig.hideEmptyView();
    }

    @OnClick(R.id.fl_selectphonecontact)
    public void flSelectPhoneContactClick(View view) {
        pickerConfig.showEmptyView();
    }

    @Override
    public void onItemClick(View view, int position, MenuItem menuItem) {
        pickerConfig.setItemAt(menuItem, position);
    }

    @Override
    public void onItemLongClick(View view, int position, MenuItem menuItem) {

    }

    @Override
    public void onItemCheckChanged(MenuItem menuItem, int position, boolean isChecked) {
        setItemChecked(menuItem, position, isChecked);
    }

    /**
     * These capability flags, and the item-type checks below, all return false for this page.
     */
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

    @Override
    public boolean isDisabledItem() {
        return false;
    }

    @Override
    public void onItemSelected(MenuItem item, int position) {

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
    public void onScrollUp() {
        try {
            inputMethodManager.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs searchListFragment to be set, which only showSearchFragment does. The adapter is
     * attached only if the fragment has none. A hidden fragment is shown; a visible one has its
     * list refreshed instead.
     */
    public void showSearchList() {
        flSearchContent.setVisibility(View.VISIBLE);
        if (searchListFragment.getListAdapter() == null) {
            searchListFragment.setListAdapter(searchAdapter);
        }
        if (searchListFragment.getAdapter() == null) {
            searchListFragment.setAdapter(searchAdapter);
        }
        if (searchListFragment.isHidden()) {
            pickerConfig.getFragmentManager().beginTransaction().show(searchListFragment).commitAllowingStateLoss();
        } else {
            if (searchListFragment.isVisible()) {
                searchAdapter.notifyDataSetChanged();
                searchListFragment.setListShown(true);
            }
        }
    }

    /**
     * Hides the container first, then the fragment if it is visible; a null fragment is allowed.
     */
    public void hideSearchList() {
        flSearchContent.setVisibility(View.GONE);
        if (searchListFragment != null && searchListFragment.isVisible()) {
            pickerConfig.getFragmentManager().beginTransaction().hide(searchListFragment).commitAllowingStateLoss();
        }
    }
}
