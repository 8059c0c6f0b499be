/*
 * Holds every picker option as a plain field and turns them into an argument Bundle whose keys
 * DataPickerPresenter.restoreState reads back. Each PickerState method reads or writes one field,
 * but the interface names rarely match the field they touch; for example, setMultiSelect writes
 * canSelectDept and isPrepared reads it. The field names and bundle keys are therefore the
 * reliable guide to each value. DataPickerBuilder fills the object, which is then either queried
 * through the presenter or turned into a Bundle by getArgumentsBundle.
 */
package com.talnodex.treesift.datapicker;

import android.os.Bundle;
import android.text.TextUtils;

import com.talnodex.lib.authority.data.entity.DeptScope;
import com.talnodex.treesift.datapicker.contract.PickerState;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.io.Serializable;
import java.util.List;

class DefaultPickerConfig implements PickerState {

    /**
     * Picker title; it is put under PARAM_TITLE only when non-empty.
     */
    private String title;

    /**
     * Items under PARAM_ITEMS; written by setSelectedItems but read by getPendingItems.
     */
    private List<MenuItem> items;

    private String codes;

    private String type;

    private String typeMode;

    private String parentCode;

    /**
     * Items under PARAM_EXCEPT_ITEMS; written by setPendingItems but read by getSelectedList.
     */
    private List<MenuItem> exceptItems;

    /**
     * Codes under PARAM_SELECT_CODES; written by setOwnerIds and read by getOwnerKeys.
     */
    private List<String> selectCodes;

    private String showDepTCode;

    private int style;

    private int bizCode;

    private List<DeptScope> scopeList;

    private List<String> functionCodeList;

    /**
     * These defaults apply only when a builder setter is not called; restoreState calls every
     * setter, so after a restore each flag comes from the bundle.
     */
    private boolean canSelectDept = true;

    private boolean seniorWrapper = false;

    private boolean hasChecked = false;

    private boolean deleteNeedChecked = true;

    private boolean hasSelf = true;

    /**
     * Read by isOwnerOnly and stored under the key "isMultiple".
     */
    private boolean multiple = true;

    private boolean returnEmpCode = false;

    private boolean underDeptOnly = false;

    private boolean fromWeb = false;

    private boolean needChooseOrgButton = false;

    private boolean keepSelected = false;

    private boolean showPhoneContact = false;

    /**
     * hasDataAuth and canDeleteSelf both default to true, matching the true fallbacks that
     * restoreState passes for their keys.
     */
    private boolean hasDataAuth = true;

    private boolean canDeleteSelf = true;

    @Override
    public String getCurrentTitle() {
        return title;
    }

    @Override
    public void setCurrentKey(String title) {
        this.title = title;
    }

    @Override
    public boolean isPrepared() {
        // Returns canSelectDept, stored under PARAM_CAN_SELECT_DEPT.
        return canSelectDept;
    }

    @Override
    public void setMultiSelect(boolean canSelectDept) {
        this.canSelectDept = canSelectDept;
    }

    @Override
    public boolean isSearching() {
        return seniorWrapper;
    }

    @Override
    public void setSingleSelect(boolean seniorWrapper) {
        this.seniorWrapper = seniorWrapper;
    }

    @Override
    public List<MenuItem> getPendingItems() {
        return items;
    }

    @Override
    public void setSelectedItems(List<MenuItem> items) {
        this.items = items;
    }

    @Override
    public boolean isEmptyState() {
        return hasChecked;
    }

    @Override
    public void setShowAll(boolean hasChecked) {
        this.hasChecked = hasChecked;
    }

    @Override
    public String getSearchHint() {
        return codes;
    }

    @Override
    public void setSearchText(String codes) {
        this.codes = codes;
    }

    @Override
    public String getSortKey() {
        return type;
    }

    @Override
    public void setHint(String type) {
        this.type = type;
    }

    /**
     * Writes keepSelected, which isAllSelected reads back.
     */
    @Override
    public void setExpanded(boolean keepSelected) {
        this.keepSelected = keepSelected;
    }


    @Override
    public void setAuthorityEntries(List<DeptScope> scopeList) {
        this.scopeList = scopeList;
    }

    @Override
    public List<DeptScope> getAuthorityEntries() {
        return this.scopeList;
    }

    @Override
    public void setUserIds(List<String> functionCodeList) {
        this.functionCodeList = functionCodeList;
    }

    /**
     * Returns functionCodeList, the list set by setUserIds, which the presenter exposes as
     * getOwnerIds.
     */
    @Override
    public List<String> getUserIds() {
        return this.functionCodeList;
    }

    @Override
    public void setRefreshing(boolean hasDataAuth) {
        this.hasDataAuth = hasDataAuth;
    }

    /**
     * Returns hasDataAuth, the flag set by setRefreshing.
     */
    @Override
    public boolean isDirtyState() {
        return hasDataAuth;
    }

    @Override
    public String getTitleText() {
        return typeMode;
    }

    @Override
    public void setTitle(String typeMode) {
        this.typeMode = typeMode;
    }

    @Override
    public boolean isLoadingState() {
        // Returns deleteNeedChecked, stored under TYPE_MODE_DELETE_NEEDCHECKED.
        return deleteNeedChecked;
    }

    @Override
    public void setLoading(boolean deleteNeedChecked) {
        this.deleteNeedChecked = deleteNeedChecked;
    }

    @Override
    public boolean isRestored() {
        return hasSelf;
    }

    @Override
    public void setConfirmEnabled(boolean hasSelf) {
        this.hasSelf = hasSelf;
    }

    @Override
    public String getHintText() {
        return parentCode;
    }

    @Override
    public void setSubtitle(String parentCode) {
        this.parentCode = parentCode;
    }

    @Override
    public List<MenuItem> getSelectedList() {
        return exceptItems;
    }

    @Override
    public void setPendingItems(List<MenuItem> pendingItems) {
        this.exceptItems = pendingItems;
    }

    @Override
    public boolean isOwnerOnly() {

        return multiple;
    }

    @Override
    public void setReadOnly(boolean multiple) {
        this.multiple = multiple;
    }

    @Override
    public List<String> getOwnerKeys() {
        return selectCodes;
    }

    @Override
    public void setOwnerIds(List<String> selectCodes) {
        this.selectCodes = selectCodes;
    }

    @Override
    public String getSubtitleText() {
        return showDepTCode;
    }

    @Override
    public void setErrorMessage(String showDepTCode) {
        this.showDepTCode = showDepTCode;
    }

    @Override
    public boolean isPaged() {
        return returnEmpCode;
    }

    @Override
    public void setFirstPage(boolean returnEmpCode) {
        this.returnEmpCode = returnEmpCode;
    }

    @Override
    public boolean isSelectable() {
        // Returns underDeptOnly, which the presenter exposes as isRefreshing.
        return underDeptOnly;
    }

    @Override
    public void setDirty(boolean underDeptOnly) {
        this.underDeptOnly = underDeptOnly;
    }

    @Override
    public boolean isSortable() {
        return fromWeb;
    }

    @Override
    public void setCancelable(boolean fromWeb) {
        this.fromWeb = fromWeb;
    }

    @Override
    public boolean isFilterable() {
        return needChooseOrgButton;
    }

    @Override
    public void setSearchMode(boolean needChooseOrgButton) {
        this.needChooseOrgButton = needChooseOrgButton;
    }

    @Override
    public void setEmptyVisible(boolean canDeleteSelf) {
        this.canDeleteSelf = canDeleteSelf;
    }

    @Override
    public boolean isCollapsible() {
        // Returns canDeleteSelf, the flag set by setEmptyVisible.
        return this.canDeleteSelf;
    }

    public int getStyle() {
        return style;
    }

    @Override
    public void setPageIndex(int pageIndex) {
        this.style = pageIndex;
    }

    public int getBizCode() {
        return bizCode;
    }

    @Override
    public void setTotalCount(int bizCode) {
        this.bizCode = bizCode;
    }

    @Override
    public boolean isAnimating() {
        return showPhoneContact;
    }

    @Override
    public void setShowHeader(boolean showHeader) {
        this.showPhoneContact = showHeader;
    }

    @Override
    public boolean isAllSelected() {
        return keepSelected;
    }

    @Override
    public void resetState() {
        // nothing to do
    }

    @Override
    public Bundle getArgumentsBundle() {
        // Strings and the first three lists are put only when non-empty, so restoreState reads
        // null for them. Booleans and ints are always put, so false and 0 survive the round trip.
        // For example, an empty title writes no PARAM_TITLE, getString then returns null, and
        // getDisplayName falls back to its string resource.
        Bundle arguments = new Bundle();
        if (!TextUtils.isEmpty(this.getCurrentTitle())) {
            arguments.putString("PARAM_TITLE", this.getCurrentTitle());
        }
        arguments.putBoolean("PARAM_CAN_SELECT_DEPT", this.isPrepared());
        arguments.putBoolean("PARAM_SENIOR_WRAPPER", this.isSearching());
        if (!CollectionUtils.isEmpty(this.getPendingItems())) {
            // The list is cast to Serializable, so the List passed to the builder must be a
            // serializable implementation or the cast throws ClassCastException.
            arguments.putSerializable("PARAM_ITEMS", (Serializable) this.getPendingItems());
        }
        arguments.putBoolean("PARAM_HAS_CHECKED", this.isEmptyState());
        if (!TextUtils.isEmpty(this.getSearchHint())) {
            arguments.putString("PARAM_CODES", this.getSearchHint());
        }
        if (!TextUtils.isEmpty(this.getSortKey())) {
            arguments.putString("PARAM_TYPE", this.getSortKey());
        }
        if (!TextUtils.isEmpty(this.getTitleText())) {
            arguments.putString("PARAM_TYPE_MODE", this.getTitleText());
        }
        arguments.putBoolean("TYPE_MODE_DELETE_NEEDCHECKED", this.isLoadingState());
        arguments.putBoolean("PARAM_HAS_SELF", this.isRestored());
        if (!TextUtils.isEmpty(this.getHintText())) {
            arguments.putString("PARAM_PARENT_CODE", this.getHintText());
        }
        if (!CollectionUtils.isEmpty(this.getSelectedList())) {
            arguments.putSerializable("PARAM_EXCEPT_ITEMS", (Serializable) this.getSelectedList());
        }
        // restoreState reads the same literal "isMultiple"; both sides must change together.
        arguments.putBoolean("isMultiple", this.isOwnerOnly());
        if (!CollectionUtils.isEmpty(this.getOwnerKeys())) {
            arguments.putSerializable("PARAM_SELECT_CODES", (Serializable) this.getOwnerKeys());
        }
        if (!TextUtils.isEmpty(this.getSubtitleText())) {
            arguments.putString("PARAM_SHOW_DEP_TCODE", this.getSubtitleText());
        }
        arguments.putBoolean("PARAM_IS_RETURN_EMP_CODE", this.isPaged());
        arguments.putBoolean("PARAM_UNDER_DEPT_ONLY", this.isSelectable());
        arguments.putBoolean("PARAM_FROM_WEB", this.isSortable());
        arguments.putBoolean("PARAM_NEED_CHOOSE_ORG_BUTTON", this.isFilterable());
        arguments.putInt("DATA_PICKER_STYLE", this.getStyle());
        arguments.putInt("PARAM_KEY_BIZ_CODE", this.getBizCode());
        // Reads the field directly instead of isAnimating; both give showPhoneContact.
        arguments.putBoolean("PARAM_SHOW_PHONE_CONTACT", showPhoneContact);
        arguments.putBoolean("PARAM_KEEP_SELECTED", this.isAllSelected());
        // scopeList and functionCodeList are put even when null or empty, unlike the lists above,
        // so restoreState can get back a null or an empty list.
        arguments.putSerializable("PARAM_SCOPE_LIST", (Serializable) scopeList);
        arguments.putSerializable("PARAM_FUNCTION_CODE_LIST", (Serializable) functionCodeList);
        // Stored as a boxed Boolean through putSerializable; Bundle.getBoolean in restoreState
        // still reads it because the stored value is a Boolean.
        arguments.putSerializable("PARAM_HAS_DATA_AUTH", hasDataAuth);
        arguments.putBoolean("PARAM_CAN_DELETE_SELF", this.canDeleteSelf);
        return arguments;
    }
}
