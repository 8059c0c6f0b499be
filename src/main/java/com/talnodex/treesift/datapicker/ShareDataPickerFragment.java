/*
 * Runs a picker page put together in onCreate from three parts: a ReceiverPicker as the page
 * controller, a DataPickerPresenter as the presenter and a ListWithSearchForSharePageRender as the
 * list renderer, with recycler and list adapters wired between them. Nearly every
 * PickerFragmentView method passes straight to one of these three objects, so the fragment mostly
 * routes calls between them. All three fields are built in onCreate, used from onCreateView
 * onwards and set to null in onDestroy. Tapping an item that has children opens it through
 * presenter.applyKeySelection, while tapping a leaf toggles its checked state through the
 * renderer.
 */
package com.talnodex.treesift.datapicker;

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
import com.talnodex.treesift.datapicker.action.ReceiverPicker;
import com.talnodex.treesift.datapicker.contract.ItemSelectionListener;
import com.talnodex.treesift.datapicker.contract.PickerCallback;
import com.talnodex.treesift.datapicker.contract.PickerController;
import com.talnodex.treesift.datapicker.contract.PickerFragmentView;
import com.talnodex.treesift.datapicker.contract.PickerListView;
import com.talnodex.treesift.datapicker.contract.PickerPageView;
import com.talnodex.treesift.datapicker.filter.AuthorityTreeLoader;
import com.talnodex.treesift.datapicker.filter.ExcludeSelfFilter;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class ShareDataPickerFragment extends BaseFragment implements PickerFragmentView {

    /**
     * Builds and wires the collaborators in a fixed order. The controller is attached to this
     * fragment before the presenter exists. Both restore from the same argument bundle. The data
     * source is chosen only after restoreState, because createDataSource queries the presenter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing PARAM_HAS_SELF argument counts as false, which makes hideItems drop the
        // current user's entry.
        this.hasSelf = getArguments().getBoolean("PARAM_HAS_SELF", false);
        this.controller = new ReceiverPicker();
        controller.attachFragmentView(this);
        this.presenter = new DataPickerPresenter(this);
        presenter.restoreState(getArguments());
        controller.onRestoreState(getArguments());

        PickerCallback dataSource = createDataSource();
        presenter.setCallback(dataSource);

        // The chosen-item adapter and the recycler adapter refer to each other: the chosen adapter
        // reads its data from the recycler adapter.
        ChosenItemAdapter chosenItemAdapter = new ChosenItemAdapter();
        PickerRecyclerAdapter recyclerAdapter = new PickerRecyclerAdapter(new ArrayList<MenuItem>(), chosenItemAdapter);
        chosenItemAdapter.setDataSource(recyclerAdapter);

        ReceiverAdapter childAdapter = new ReceiverAdapter();
        SiftListAdapter listAdapter = new SiftListAdapter(getActivity(), new ArrayList<MenuItem>(), childAdapter);
        // The renderer gets the flat list adapter and the recycler adapter; it is the only
        // renderer this fragment ever creates.
        render = new ListWithSearchForSharePageRender(null, this, listAdapter, recyclerAdapter);

        // The cast requires the renderer to implement ItemSelectionListener, or onCreate throws
        // ClassCastException.
        recyclerAdapter.setItemListener((ItemSelectionListener) render);
    }

    /**
     * Uses AuthorityTreeLoader when the presenter reports itself cancelable, and ExcludeSelfFilter
     * otherwise; either one is given the presenter it feeds.
     */
    private PickerCallback createDataSource() {
        if (presenter.isCancelable()) {
            return new AuthorityTreeLoader(presenter);
        } else {
            return new ExcludeSelfFilter(presenter);
        }
    }

    /**
     * Read once in onCreate; consulted only by hideItems.
     */
    private boolean hasSelf;
    /**
     * Holds the DataPickerPresenter despite the interface type; the field is null after onDestroy.
     */
    private PickerController presenter;
    private PickerPageView controller;
    private PickerListView render;


    /**
     * The layout resource id comes from render.getColumnCount(), and the view is inflated with no
     * parent. The renderer and then the controller each receive the new view so they can bind to
     * it. This depends on onCreate having already set render and controller.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(render.getColumnCount(), null);
        render.onViewTouched(view);
        controller.onViewClicked(view);
        return view;
    }


    /**
     * The renderer is refreshed before presenter.reload() starts filling it, so the first load
     * always runs once the activity exists.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        render.notifyDataChanged();
        presenter.reload();
    }


    /**
     * Makes its final calls on the presenter, renderer and controller before dropping the
     * references. Any interface callback that reaches this fragment afterwards dereferences a null
     * field.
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
     * In multi-select the item's state is simply updated in place. Otherwise
     * showMenuItemWithoutChild clears the renderer's list first and then updates the item.
     */
    @Override
    public void setItemAtChecked(MenuItem item, int position, boolean checked) {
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


    /**
     * TextUtils.isEmpty treats both null and "" as empty, so either one falls back to the
     * presenter's display name.
     */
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


    /**
     * The clear runs before the update, so the item is applied to a freshly cleared list rather
     * than added to the earlier state.
     */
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


    @Override
    public List<MenuItem> getSelectedItems() {
        return render.getVisibleItems();
    }

    /**
     * List.remove(Object) matches by equals, so only an element equal to the item built from the
     * current user's Employee record is dropped. When the list is null or empty the lookup is
     * skipped and the list goes to the renderer untouched.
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
     * Adds the presenter's pending items to the caller's list in place, with no check for entries
     * already in it, and then gives the combined list to the controller.
     */
    @Override
    public void markItems(List<MenuItem> list) {
        List<MenuItem> selectedList = getVisibleItems();
        if (!CollectionUtils.isEmpty(selectedList)) {
            list.addAll(selectedList);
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
     * The controller sees every tap first. An item with children then opens its level through the
     * presenter, using the renderer's current selection. A leaf is toggled to the opposite of its
     * current checked flag, for example from false to true.
     */
    @Override
    public void onItemTapped(View v, int position, MenuItem item) {
        this.controller.onItemClicked(v, position, item);
        if (item.isHasChild()) {
            presenter.applyKeySelection(item.getCode(), render.getSelectedItems(), false);
        } else {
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
     * This fragment always reports multi-select mode, whatever the presenter's selection settings.
     */
    @Override
    public boolean isMultiSelectMode() {
        return true;
    }


    /**
     * Results that arrive without an Intent are ignored. Every other result, whatever its request
     * code, goes to the controller.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            controller.onActivityResultHandled(requestCode, resultCode, data);
        }
    }


    /**
     * Only the first back-key event counts; a held key's repeats, and any other key, return false.
     * While the renderer is scrolling the key is always consumed. Otherwise the answer comes from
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
