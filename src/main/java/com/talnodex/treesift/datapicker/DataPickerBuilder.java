/*
 * Builds a PickerState by filling a fresh DefaultPickerConfig through chained setters, then
 * returns that same instance from build. Each builder setter forwards to one PickerState setter
 * whose name differs from the builder's. That pairing, not the name, decides which
 * DefaultPickerConfig field gets written, so anyone adding an option must read the receiving
 * setter's body. Options that are never set keep DefaultPickerConfig's field defaults.
 */
package com.talnodex.treesift.datapicker;

import com.talnodex.lib.authority.data.entity.DeptScope;
import com.talnodex.treesift.datapicker.contract.PickerState;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.List;

public class DataPickerBuilder {

    private PickerState config;

    /**
     * Private, so instances come only from create, and each one starts with its own default
     * config.
     */
    private DataPickerBuilder() {
        config = new DefaultPickerConfig();
    }

    public static DataPickerBuilder create() {
        return new DataPickerBuilder();
    }

    public DataPickerBuilder setTitle(String s) {
        // Ends up in DefaultPickerConfig's title field, which the presenter's getDisplayName reads
        // through getCurrentTitle.
        config.setCurrentKey(s);
        return this;
    }

    public DataPickerBuilder setCanSelectDept(boolean b) {
        // Writes canSelectDept, which the presenter exposes as isDirty through isPrepared.
        config.setMultiSelect(b);
        return this;
    }

    public DataPickerBuilder setSeniorWrapper(boolean b) {
        // Writes seniorWrapper, which the presenter exposes as isSingleSelect through isSearching.
        config.setSingleSelect(b);
        return this;
    }

    public DataPickerBuilder setItems(List<MenuItem> items) {
        config.setSelectedItems(items);
        return this;
    }

    public DataPickerBuilder setHasChecked(boolean b) {
        config.setShowAll(b);
        return this;
    }

    public DataPickerBuilder setCodes(String value) {
        config.setSearchText(value);
        return this;
    }

    public DataPickerBuilder setType(String value) {
        config.setHint(value);
        return this;
    }

    public DataPickerBuilder setTypeMode(String s) {
        config.setTitle(s);
        return this;
    }

    public DataPickerBuilder setDeleteNeedChecked(boolean b) {
        config.setLoading(b);
        return this;
    }

    public DataPickerBuilder setHasSelf(boolean b) {
        config.setConfirmEnabled(b);
        return this;
    }

    public DataPickerBuilder setParentCode(String parentCode) {
        config.setSubtitle(parentCode);
        return this;
    }

    public DataPickerBuilder setExceptItems(List<MenuItem> exceptCodes) {
        config.setPendingItems(exceptCodes);
        return this;
    }

    public DataPickerBuilder setMultiple(boolean b) {
        // Writes the multiple flag, which isOwnerOnly returns and the presenter exposes as
        // isMultiSelect.
        config.setReadOnly(b);
        return this;
    }

    public DataPickerBuilder setSelectCodes(List<String> selectCodes) {
        config.setOwnerIds(selectCodes);
        return this;
    }

    public DataPickerBuilder setShowDepTCode(String depTypeCode) {
        config.setErrorMessage(depTypeCode);
        return this;
    }

    public DataPickerBuilder setReturnEmpCode(boolean b) {
        config.setFirstPage(b);
        return this;
    }

    public DataPickerBuilder setUnderDeptOnly(boolean b) {
        config.setDirty(b);
        return this;
    }

    public DataPickerBuilder setFromWeb(boolean b) {
        config.setCancelable(b);
        return this;
    }

    public DataPickerBuilder setNeedChooseOrgButton(boolean b) {
        config.setSearchMode(b);
        return this;
    }

    public DataPickerBuilder setStyle(int s) {
        // Stores the style int, which DefaultPickerConfig reads back through its own getStyle when
        // building the arguments bundle.
        config.setPageIndex(s);
        return this;
    }

    public DataPickerBuilder setKeepSelected(boolean keepCheckedItem) {
        config.setExpanded(keepCheckedItem);
        return this;
    }

    /**
     * Returns the very object the setters changed, not a copy, so calling setters on this builder
     * after build still changes the returned state.
     */
    public PickerState build() {
        return config;
    }

    public DataPickerBuilder setBizCode(int bizCode) {
        // Lands in DefaultPickerConfig's bizCode field through setTotalCount.
        config.setTotalCount(bizCode);
        return this;
    }

    public DataPickerBuilder setShowPhoneContact(boolean showPhoneContact) {
        config.setShowHeader(showPhoneContact);
        return this;
    }

    public DataPickerBuilder setScopeList(List<DeptScope> scopeList) {
        // Kept as scopeList and returned unchanged by getAuthorityEntries.
        config.setAuthorityEntries(scopeList);
        return this;
    }

    public DataPickerBuilder setFunctionCodeList(List<String> functionCodeList) {
        // Kept as functionCodeList and read back through getUserIds.
        config.setUserIds(functionCodeList);
        return this;
    }


    public DataPickerBuilder setHasDataAuth(boolean b) {
        // Writes hasDataAuth, which defaults to true when this setter is never called.
        config.setRefreshing(b);
        return this;
    }

    public DataPickerBuilder setCanDeleteSelf(boolean b){
        // Writes canDeleteSelf, which the presenter exposes as isSelectable through isCollapsible.
        config.setEmptyVisible(b);
        return this;
    }
}
