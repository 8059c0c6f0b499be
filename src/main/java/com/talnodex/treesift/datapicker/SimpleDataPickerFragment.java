/*
 * Runs a configurable picker page driven by its argument bundle. A business code there picks the
 * page controller from PickerActionFactory and the data source filter. A style value chooses
 * between a searchable flat list renderer (style 0) and a tree renderer with its own tree and
 * organization-title adapters. The fragment implements PickerFragmentView mostly by forwarding to
 * the presenter, controller and renderer made in onCreate, which stay set until onDestroy clears
 * them. After the activity is created, loadData either reloads the flat list or works out a
 * starting key and opens that level of the tree. A contact picked on the phone-contact screen
 * comes back through onActivityResult as a pre-checked phone item.
 */
package com.talnodex.treesift.datapicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.im.phone_contact.list.PhoneContactActivity;
import com.talnodex.lib.pageroute.PageRouter;
import com.talnodex.treesift.datapicker.action.PickerActionFactory;
import com.talnodex.treesift.datapicker.contract.ItemSelectionListener;
import com.talnodex.treesift.datapicker.contract.PickerCallback;
import com.talnodex.treesift.datapicker.contract.PickerController;
import com.talnodex.treesift.datapicker.contract.PickerFragmentView;
import com.talnodex.treesift.datapicker.contract.PickerListView;
import com.talnodex.treesift.datapicker.contract.PickerPageView;
import com.talnodex.treesift.datapicker.filter.FilterDispatcher;
import com.talnodex.treesift.datapicker.filter.FilterFactory;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.PinyinUtils;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class SimpleDataPickerFragment extends BaseFragment implements PickerFragmentView {

    /**
     * The order matters. The controller comes from the business code and is attached before the
     * presenter exists. Presenter and controller restore from the arguments before the data source
     * is chosen. dataLoader is assigned just before createDataSource, which may use it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.hasSelf = getArguments().getBoolean("PARAM_HAS_SELF", false);
        // A missing business code reads as 0. It is read again in loadData rather than kept in a
        // field.
        int bizCode = getArguments().getInt("PARAM_KEY_BIZ_CODE", 0);
        this.controller = PickerActionFactory.create(bizCode);
        controller.attachFragmentView(this);
        // Bundle.getInt with no default gives 0 for a missing key, so a bundle without
        // DATA_PICKER_STYLE gets the flat list renderer.
        this.pickerStyle = getArguments().getInt("DATA_PICKER_STYLE");
        this.presenter = new DataPickerPresenter(this);

        presenter.restoreState(getArguments());
        controller.onRestoreState(getArguments());

        this.dataLoader = new FilterFactory();
        PickerCallback dataSource = createDataSource(bizCode);
        presenter.setCallback(dataSource);

        ChosenItemAdapter chosenAdapter = new ChosenItemAdapter();
        PickerRecyclerAdapter recyclerAdapter = new PickerRecyclerAdapter(new ArrayList<MenuItem>(), chosenAdapter);
        chosenAdapter.setDataSource(recyclerAdapter);

        // Style 0 uses a flat list with search, backed by the list adapter and the recycler
        // adapter. Any other value builds the tree renderer for this business code and wires its
        // adapters around it.
        if (pickerStyle == 0) {
            ReceiverAdapter childAdapter = new ReceiverAdapter();
            SiftListAdapter listAdapter = new SiftListAdapter(getActivity(), new ArrayList<MenuItem>(), childAdapter);
            render = new ListWithSearchPageRender(null, this, listAdapter, recyclerAdapter);
            render.attachPageView(this);


        } else {
            // The tree renderer is attached to this fragment and takes the recycler adapter as its
            // scroll listener. Its tree adapter reports selections back to the renderer and serves
            // as the renderer's load listener.
            render = new TreeListAndSearchPageRender(bizCode);
            render.attachPageView(this);
            render.setOnScrollListener(recyclerAdapter);

            SiftTreeAdapter adapter = new SiftTreeAdapter(getContext2(), new ArrayList<MenuItem>());
            SiftItemProvider provider = new SiftItemProvider();
            provider.setAdapter(adapter);
            provider.setBinder(this);
            adapter.setProvider(provider);
            adapter.setCallback((ItemSelectionListener) render);
            render.setOnLoadListener(adapter);

            // The organization-title adapter and its provider refer to each other, and the adapter
            // is also handed to the renderer through a second attachPageView call.
            SiftOrgTitleProvider ptnProvider = new SiftOrgTitleProvider();
            SiftOrgAdapter ptnAdapter = new SiftOrgAdapter(getContext2(), new ArrayList<MenuItem>(), ptnProvider, (ItemSelectionListener) render);
            ptnProvider.setHost(ptnAdapter);
            render.attachPageView(ptnAdapter);
        }

        // Both branches require the chosen renderer to implement ItemSelectionListener; the casts
        // throw ClassCastException otherwise.
        recyclerAdapter.setItemListener((ItemSelectionListener) render);

    }


    /**
     * The FilterFactory instance is used only when the business code is in the listed set and the
     * presenter is cancelable. For example, code 7 with a cancelable presenter takes the factory
     * path, while code 7 without one, or code 5 in any case, goes to the static
     * FilterDispatcher.createFilter.
     */
    private PickerCallback createDataSource(int bizCode) {
        presenter.isShowingAll();
        boolean cancelable = presenter.isCancelable();

        boolean delegate = (bizCode == 31
                || bizCode == 7
                || bizCode == 24
                || bizCode == 15
                || bizCode == 11
                || bizCode == 13
                || bizCode == 14
                || bizCode == 9
                || bizCode == 8
                || bizCode == 6
                || bizCode == 28
                || bizCode == 3
                || bizCode == 2
                || bizCode == 33
                || bizCode == 17
                || bizCode == 32
                || bizCode == 20
                || bizCode == 34
                || bizCode == 36
                || bizCode == 38
                || bizCode == 39
                );

        if (delegate) {
            if (cancelable) {
                return dataLoader.createFilter(pickerStyle, bizCode, presenter);
            } else {
                return FilterDispatcher.createFilter(pickerStyle, bizCode, presenter);
            }
        } else {
            return FilterDispatcher.createFilter(pickerStyle, bizCode, presenter);
        }
    }


    /**
     * Read once in onCreate; when false, hideItems removes the current user's entry.
     */
    private boolean hasSelf;
    /**
     * The style value fixed in onCreate; onCreate and loadData both branch on it.
     */
    private int pickerStyle;
    private FilterFactory dataLoader;

    private PickerController presenter;
    private PickerPageView controller;
    private PickerListView render;


    /**
     * Inflates the layout whose resource id render.getColumnCount() returns, with no parent, then
     * hands the view to the renderer and the controller. It relies on onCreate having set both.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(render.getColumnCount(), null);
        render.onViewTouched(view);
        controller.onViewClicked(view);
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }


    /**
     * Refreshes the renderer first, and then starts loading in the way the style requires.
     */
    private void loadData() {
        render.notifyDataChanged();
        if (pickerStyle == 0) { // 默认样式
            presenter.reload();
        } else { // 树状样式
            // Each tree-style path opens a level with a fresh empty selection list and true as the
            // last argument. The key is worked out by priority.
            String defaultKey = presenter.getSubtitle();

            int bizCode = getArguments().getInt("PARAM_KEY_BIZ_CODE", 0);
            // Business code 5 always starts from "-1", whatever the subtitle says.
            if (bizCode == 5) {
                defaultKey = "-1";
            }
            // When the presenter is showing all and the title is "0" or "1", an empty subtitle or
            // "-1" opens "-1" and any other subtitle opens that subtitle; with code 5 this path
            // therefore always opens "-1".
            if (presenter.isShowingAll() && ("0".equals(getPickerTitle()) || "1".equals(getPickerTitle()))) {
                if (TextUtils.isEmpty(defaultKey) || "-1".equals(defaultKey)) {
                    presenter.applyKeySelection("-1", new ArrayList<MenuItem>(), true);
                } else {
                    presenter.applyKeySelection(defaultKey, new ArrayList<MenuItem>(), true);
                }
            } else {
                // Otherwise a non-empty hint from the presenter comes first. Failing that, the
                // subtitle is used, and the user's enterprise code only when the subtitle is
                // empty. So code 5 without a hint opens "-1", since the forced default is never
                // empty.
                String savedKey = presenter.getHint();
                if (!TextUtils.isEmpty(savedKey)) {
                    presenter.applyKeySelection(savedKey, new ArrayList<MenuItem>(), true);
                } else {
                    String key = TextUtils.isEmpty(defaultKey) ? UserInfo.getUserInfo().getEntCode() : defaultKey;
                    presenter.applyKeySelection(key, new ArrayList<MenuItem>(), true);
                }
            }
        }
    }


    /**
     * Makes its last calls on the three collaborators and then drops them. Any later callback that
     * reaches this fragment dereferences a null field.
     */
    @Override
    public void onDestroy() {
        presenter.loadData();
        render.scrollToTop();
        controller.clearSelection();
        presenter = null;
        render = null;
        controller = null;
        super.onDestroy();
    }


    /**
     * When not in multi-select mode, tapping the current user's own entry does nothing: its code
     * matches the user's employee code and the method returns early. A null item or a null code
     * skips this check.
     */
    @Override
    public void setItemAtChecked(MenuItem item, int position, boolean checked) {
        if (!isMultiSelectMode() && item != null) {
            String code = item.getCode();
            if (code != null && code.equals(UserInfo.getUserInfo().getEmpCode())) {
                return;
            }
        }
        if (presenter.isMultiSelect()) {
            showMenuItemWithChild(item, position, checked);
        } else {
            showMenuItemWithoutChild(item, position, checked);
        }
    }


    @Override
    public void setItemAt(MenuItem item, int position) {
        render.updateItemState(item, position, false, false);
    }


    @Override
    public String getFragmentTag() {
        String tag = controller.getPageName();
        return TextUtils.isEmpty(tag) ? presenter.getDisplayName() : tag;
    }


    @Override
    public boolean isBusy() {
        return controller.isListEmpty();
    }


    @Override
    public String showLoading2() {
        return controller.getSearchKeyword();
    }


    @Override
    public Context getContext2() {
        return getActivity();
    }


    public void showMenuItemWithChild(MenuItem opt, int clickedPos, boolean checked) {
        render.updateItemState(opt, clickedPos, checked, false);
    }


    public void showMenuItemWithoutChild(MenuItem opt, int clickedPos, boolean checked) {
        render.clearList();
        render.updateItemState(opt, clickedPos, checked, false);
    }


    @Override
    public boolean isAttachedToWindow() {
        return controller.isChecked();
    }


    @Override
    public void refreshView() {
        controller.refreshPage();
    }


    @Override
    public void showItems(List<MenuItem> list) {
        controller.hideList(list);
    }


    @Override
    public void showItemsWithSelection(List<MenuItem> list, List<MenuItem> selectedList) {
        render.showItemsWithSelection(list, selectedList);
    }


    @Override
    public boolean isInitialized() {
        return presenter.isExpanded();
    }


    @Override
    public FragmentManager getPickerFragmentManager() {
        return getChildFragmentManager();
    }


    @Override
    public void setTitle(String titile) {
        presenter.selectKey(titile);
    }


    /**
     * This returns the renderer's selected items, the same list getAllItems returns.
     */
    @Override
    public List<MenuItem> getSelectedItems() {
        return render.getSelectedItems();
    }


    /**
     * Matching uses equals, so only an element equal to the item built from the current user's
     * Employee record is removed. A null or empty list skips the lookup and goes to the renderer
     * as it is.
     */
    @Override
    public void hideItems(List<MenuItem> all) {
        if (!hasSelf && !CollectionUtils.isEmpty(all)) {
            String empCode = UserInfo.getUserInfo().getEmpCode();
            Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, empCode);
            all.remove(DepartmentProviderFactory.createDepartmentService().employeeToItem(employee));
        }
        render.showItems(all);
    }


    /**
     * Merges the presenter's pending items into the caller's list in place, adding each one only
     * if no element already equals it. For example, a list holding A with pending A and B ends as
     * A, B. The merged list then goes to the controller.
     */
    @Override
    public void markItems(List<MenuItem> list) {
        List<MenuItem> selectedList = getVisibleItems();
        if (!CollectionUtils.isEmpty(selectedList)) {
            for (MenuItem item : selectedList) {
                if (!list.contains(item)) {
                    list.add(item);
                }
            }
        }
        controller.showList(list);
    }


    @Override
    public void removeItemAt(MenuItem item, int position) {
        presenter.applyKeySelection(item.getCode(), render.getSelectedItems(), false);
    }


    @Override
    public void dismissDialog() {
        getActivity().finish();
    }


    /**
     * The controller is notified before the item is handled. A branch node opens its level through
     * the presenter, using the renderer's current selection. A leaf gets its checked flag flipped
     * through setItemAtChecked, which can refuse the current user's own entry.
     */
    @Override
    public void onItemTapped(View v, int position, MenuItem item) { // 点击列表条目
        controller.onItemClicked(v, position, item);
        if (item.isHasChild()) {
            presenter.applyKeySelection(item.getCode(), render.getSelectedItems(), false);
        } else { // item 是叶子结点
            setItemAtChecked(item, position, !item.isHasChecked());
        }
    }


    @Override
    public void showItemsWithSelectionAndPending(List<MenuItem> list, List<MenuItem> selectedList, List<MenuItem> cachedList) {
        render.scrollToEnd();
        render.showItemsWithSelectionAndPending(list, selectedList, cachedList);
    }


    @Override
    public boolean isPickerVisible() {
        return presenter.isMultiSelect();
    }


    @Override
    public boolean isFinishing() {
        return presenter.isSingleSelect();
    }


    @Override
    public boolean isNightMode() {
        return controller.isDetached();
    }


    @Override
    public boolean isRecyclable() {
        return presenter.isDirty();
    }


    @Override
    public String getPickerTitle() {
        return presenter.getTitle();
    }


    @Override
    public int getPageSize() {
        return render.getFirstVisiblePosition();
    }


    @Override
    public boolean isSearchable() {
        return presenter.isRootLevel();
    }


    @Override
    public List<MenuItem> getAllItems() {
        return render.getSelectedItems();
    }


    @Override
    public int getItemCount() {
        return render.getLastVisiblePosition();
    }


    @Override
    public MenuItem getItemAt(int index) {
        return render.getItemForPosition(index);
    }


    @Override
    public void setItemCheckedAt(MenuItem item, boolean checked, int position) {
        presenter.applyKeySelection(item.getCode(), render.getSelectedItems(), false);
    }


    @Override
    public boolean isSelectAllChecked() {
        return controller.isAttached();
    }


    @Override
    public void clearAll() {
        render.hideKeyboard();
    }


    @Override
    public boolean isFilterActive() {
        return controller.isLoading();
    }


    @Override
    public boolean isEditable() {
        return controller.isReadOnly();
    }


    @Override
    public boolean isReadyToConfirm() {
        return controller.isFirstPage();
    }


    @Override
    public void expandAll() {
        controller.showProgress();
    }


    @Override
    public void collapseAll() {
        controller.hideProgress();
    }


    @Override
    public void applyListFlags(List<MenuItem> opts, boolean adapterReset, boolean pendEnabled) {
        render.applyListFlags(opts, adapterReset, pendEnabled);
    }


    @Override
    public List<MenuItem> getVisibleItems() {
        return presenter.getPendingItems();
    }


    @Override
    public String resolveText(String key) {
        return controller.getLocalizedText(key);
    }


    @Override
    public boolean isLastPage() {
        return isActive();
    }


    @Override
    public void applyItemSelection(MenuItem item, boolean checked, List<MenuItem> selectedList) {
        presenter.applySelection(item, checked, selectedList);
    }


    @Override
    public void applyListSelection(List<MenuItem> allItems, boolean checked, List<MenuItem> selectedList) {
        presenter.applyListSelection(allItems, checked, selectedList);
    }


    @Override
    public void unmarkItems(List<MenuItem> list) {
        render.hideItems(list);
    }


    @Override
    public String getSortOrder() {
        return presenter.getSubtitle();
    }


    @Override
    public boolean isRefreshEnabled() {
        return presenter.isChildLoaded();
    }


    @Override
    public void showEmptyView() {
        PhoneContactActivity.start(getActivity(), 1002);
    }


    @Override
    public void hideEmptyView() {
        getActivity().startActivityForResult(
                PageRouter.getInstance().newIntent(getContext(), "com.talnodex.bizphone.ui.BizPhoneContactsActivity")
                , 1003);
    }


    @Override
    public String getEmptyMessage() {
        return presenter.getSearchText();
    }


    /**
     * Unlike the list checks, this reads the presenter's selectable flag, so setItemAtChecked's
     * self-exclusion depends on it.
     */
    @Override
    public boolean isMultiSelectMode() {
        return presenter.isSelectable();
    }


    /**
     * Results with no Intent are dropped entirely. Request code 1002, the one showEmptyView uses,
     * is handled here and returns before the controller sees it. Code 1003, used by hideEmptyView,
     * and every other code reach the controller.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                case 1002:
                    handleContactResult(resultCode, data);
                    return;
                case 1003:
                    onPhonePickResult(resultCode, data);
                    break;
                default:
                    break;
            }
            controller.onActivityResultHandled(requestCode, resultCode, data);
        }
    }


    private void onPhonePickResult(int resultCode, Intent data) {}


    /**
     * Builds an already-checked phone item whose code is the PHONE extra
     * and whose name is the NAME extra, with its sort letter taken from the name's pinyin.
     */
    private void handleContactResult(int resultCode, Intent data) {
        // Only a RESULT_OK answer adds anything; a cancelled pick leaves the list unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            String phone = data.getStringExtra("PHONE");
            String name = data.getStringExtra("NAME");

            MenuItem opt = new MenuItem();
            opt.setHasChecked(true);
            opt.setHasCheckedPart(true);
            opt.setCode(phone);
            opt.setName(name);
            opt.setDesc("ITEM_TYPE_FLAG_PHONE");
            opt.setSortLetter(PinyinUtils.getInstance().toPinyin(opt.getName()));
            opt.setChildCount(1);

            // In multi-select the item is applied to the existing list at position 1 with the last
            // flag set. Otherwise the list is cleared first, so the contact replaces the earlier
            // state.
            if (isPickerVisible()) {
                render.updateItemState(opt, 1, true, true);
            } else {
                showMenuItemWithoutChild(opt, 1, true);
            }
        }
    }


    /**
     * Only the first back-key event is handled; a held key's repeats and any other key return
     * false. While the renderer is scrolling the key is consumed. Otherwise the result is
     * isAttachedToWindow(), which returns controller.isChecked().
     */
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return (!render.isScrolling()) ? isAttachedToWindow() : true;
        }
        return false;
    }


    public InputMethodManager getInputMethodManager() {
        return render.getInputMethodManager();
    }

}
