/*
 * Answers a picker fragment's questions and passes on its actions. restoreState rebuilds a
 * PickerState from the fragment's argument Bundle. The getters then answer by reading that state,
 * and the action methods forward to either the PickerCallback or the PickerFragmentView.
 * restoreState must run before any getter, and setCallback before any method that forwards to the
 * callback, because both fields start null and are used without checks. loadData resets the state,
 * clears the callback's selection and then drops both references. After that, only the methods
 * backed by the fragment view keep working until restoreState and setCallback run again.
 */
package com.talnodex.treesift.datapicker;

import android.os.Bundle;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.lib.authority.data.entity.DeptScope;
import com.talnodex.mgm.jdy.R;
import com.talnodex.treesift.datapicker.contract.PickerCallback;
import com.talnodex.treesift.datapicker.contract.PickerController;
import com.talnodex.treesift.datapicker.contract.PickerDataSource;
import com.talnodex.treesift.datapicker.contract.PickerFragmentView;
import com.talnodex.treesift.datapicker.contract.PickerState;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.List;

public class DataPickerPresenter implements PickerDataSource, PickerController {

    /**
     * Null until restoreState runs; loadData sets it back to null.
     */
    private PickerState config;
    /**
     * Fragment view supplied at construction; it backs text resolution, item lists and the
     * last-page query.
     */
    private PickerFragmentView params;
    /**
     * Set by setCallback; it receives selection and search events.
     */
    private PickerCallback view;

    public DataPickerPresenter(PickerFragmentView params) {
        this.params = params;
    }

    @Override
    public void setCallback(PickerCallback callback) {
        this.view = callback;
    }

    @Override
    public void loadData() {
        // The state and the callback are used before their references are cleared; doing these
        // steps in another order would dereference null.
        config.resetState();
        view.clearSelection();
        config = null;
        view = null;
    }

    @Override
    public void restoreState(Bundle bundle) {
        // Each key matches a key written by DefaultPickerConfig.getArgumentsBundle, so a config
        // survives a round trip through the bundle. A boolean missing from the bundle reads as
        // false, which overrides defaults such as canSelectDept=true. The exceptions are
        // PARAM_HAS_DATA_AUTH and PARAM_CAN_DELETE_SELF, which fall back to true. A missing string
        // or list comes back null.
        config = DataPickerBuilder.create()
                .setTitle(bundle.getString("PARAM_TITLE"))
                .setCanSelectDept(bundle.getBoolean("PARAM_CAN_SELECT_DEPT"))
                .setSeniorWrapper(bundle.getBoolean("PARAM_SENIOR_WRAPPER"))
                .setItems((List<MenuItem>) bundle.getSerializable("PARAM_ITEMS"))
                .setHasChecked(bundle.getBoolean("PARAM_HAS_CHECKED"))
                .setCodes(bundle.getString("PARAM_CODES"))
                .setType(bundle.getString("PARAM_TYPE"))
                .setTypeMode(bundle.getString("PARAM_TYPE_MODE"))
                .setDeleteNeedChecked(bundle.getBoolean("TYPE_MODE_DELETE_NEEDCHECKED"))
                .setHasSelf(bundle.getBoolean("PARAM_HAS_SELF"))
                .setParentCode(bundle.getString("PARAM_PARENT_CODE"))
                .setExceptItems((List<MenuItem>) bundle.getSerializable("PARAM_EXCEPT_ITEMS"))
                .setMultiple(bundle.getBoolean("isMultiple"))
                .setSelectCodes((List<String>) bundle.getSerializable("PARAM_SELECT_CODES"))
                .setShowDepTCode(bundle.getString("PARAM_SHOW_DEP_TCODE"))
                .setReturnEmpCode(bundle.getBoolean("PARAM_IS_RETURN_EMP_CODE"))
                .setUnderDeptOnly(bundle.getBoolean("PARAM_UNDER_DEPT_ONLY"))
                .setFromWeb(bundle.getBoolean("PARAM_FROM_WEB"))
                .setNeedChooseOrgButton(bundle.getBoolean("PARAM_NEED_CHOOSE_ORG_BUTTON"))
                .setStyle(bundle.getInt("DATA_PICKER_STYLE"))
                .setBizCode(bundle.getInt("PARAM_KEY_BIZ_CODE"))
                .setShowPhoneContact(bundle.getBoolean("PARAM_SHOW_PHONE_CONTACT"))
                .setKeepSelected(bundle.getBoolean("PARAM_KEEP_SELECTED"))
                .setScopeList((List<DeptScope>) bundle.getSerializable("PARAM_SCOPE_LIST"))
                .setFunctionCodeList((List<String>) bundle.getSerializable("PARAM_FUNCTION_CODE_LIST"))
                .setHasDataAuth(bundle.getBoolean("PARAM_HAS_DATA_AUTH", true))
                .setCanDeleteSelf(bundle.getBoolean("PARAM_CAN_DELETE_SELF", true))
                .build();
    }

    @Override
    public void reload() {
        // Only calls the callback's isListEmpty.
        view.isListEmpty();
    }

    @Override
    public boolean isMultiSelect() {
        // Multi-select comes from the multiple flag, which defaults to true in
        // DefaultPickerConfig.
        return config.isOwnerOnly();
    }

    @Override
    public String getDisplayName() {
        String displayName = config.getCurrentTitle();
        // TextUtils.isEmpty treats null and "" alike, so either value falls back to the string
        // resource.
        if (TextUtils.isEmpty(displayName)) {
            displayName = ResourceHelper.getString(R.string.xuanzeyuangong);
        }
        return displayName;
    }

    @Override
    public boolean isExpanded() {
        // Reports needChooseOrgButton through isFilterable.
        return config.isFilterable();
    }

    @Override
    public boolean isChildLoaded() {
        // Reports the showPhoneContact flag through isAnimating.
        return config.isAnimating();
    }

    @Override
    public void selectKey(String key) {
        view.onSearch(key);
    }

    @Override
    public void applyKeySelection(String key, List<MenuItem> items, boolean checked) {
        view.onKeySelected(key, items, checked);
    }

    @Override
    public boolean isSingleSelect() {
        return config.isSearching();
    }

    @Override
    public boolean isSearchMode() {
        // Reports keepSelected through isAllSelected.
        return config.isAllSelected();
    }

    @Override
    public boolean isDirty() {
        // Reports canSelectDept through isPrepared.
        return config.isPrepared();
    }

    @Override
    public boolean isSelectable() {
        return config.isCollapsible();
    }

    @Override
    public String getTitle() {
        return config.getSortKey();
    }

    @Override
    public boolean isRootLevel() {
        // Reports returnEmpCode through isPaged.
        return config.isPaged();
    }

    @Override
    public boolean isShowingAll() {
        return config.isSortable();
    }

    @Override
    public void applySelection(MenuItem item, boolean checked, List<MenuItem> list) {
        view.onItemSelected(item, checked, list);
    }

    @Override
    public void applyListSelection(List<MenuItem> items, boolean checked, List<MenuItem> list) {
        view.onSelectionChanged(items, checked, list);
    }

    @Override
    public boolean isCancelable() {
        // Reports hasDataAuth through isDirtyState.
        return config.isDirtyState();
    }

    @Override
    public String getHint() {
        return config.getSubtitleText();
    }

    @Override
    public String resolveText(String message) {
        return params.resolveText(message);
    }

    @Override
    public boolean isLoadingMore() {
        // The only method here that checks params for null; it returns false instead of throwing
        // when there is no fragment view.
        return params != null && params.isLastPage();
    }

    @Override
    public void showItems(List<MenuItem> items) {
        params.unmarkItems(items);
    }

    @Override
    public void showItemsWithSelection(List<MenuItem> items, List<MenuItem> list) {
        params.showItemsWithSelection(items, list);
    }

    @Override
    public String getSearchText() {
        return config.getTitleText();
    }

    @Override
    public boolean isEmptyVisible() {
        return config.isLoadingState();
    }

    @Override
    public String getSubtitle() {
        return config.getHintText();
    }

    @Override
    public boolean isRefreshing() {
        return config.isSelectable();
    }

    @Override
    public List<MenuItem> getSelectedItems() {
        // Returns the list stored under PARAM_EXCEPT_ITEMS, while getPendingItems below returns
        // the PARAM_ITEMS list.
        return config.getSelectedList();
    }

    @Override
    public boolean isConfirmEnabled() {
        return config.isRestored();
    }

    @Override
    public List<MenuItem> getPendingItems() {
        return config.getPendingItems();
    }

    @Override
    public String getCurrentKey() {
        // Returns the PARAM_CODES string through getSearchHint.
        return config.getSearchHint();
    }

    @Override
    public List<MenuItem> getAllItems() {
        return params.getAllItems();
    }

    @Override
    public void hideItems(List<MenuItem> items) {
        params.hideItems(items);
    }

    @Override
    public void showItemsWithSelectionAndPending(List<MenuItem> unmarkList, List<MenuItem> markList, List<MenuItem> lastMarkedList) {
        params.showItemsWithSelectionAndPending(unmarkList, markList, lastMarkedList);
    }

    @Override
    public boolean isSelectAll() {
        // Reports hasChecked (PARAM_HAS_CHECKED) through isEmptyState.
        return config.isEmptyState();
    }

    @Override
    public List<String> getUserIds() {
        // Returns the PARAM_SELECT_CODES list through getOwnerKeys, while getOwnerIds below
        // returns the PARAM_FUNCTION_CODE_LIST list; check this pairing before swapping either.
        return config.getOwnerKeys();
    }

    @Override
    public List<DeptScope> getAuthorityEntries() {
        return config.getAuthorityEntries();
    }

    @Override
    public List<String> getOwnerIds() {
        return config.getUserIds();
    }
}
