/*
 * Getter and setter surface over the model's picker state: authority filter lists, pending and
 * selected items, and title, hint, subtitle and search texts. It also holds paging, loading and
 * select-mode flags, plus a reset. toBundle and getBundle are default methods that return
 * getArgumentsBundle, so implementers supply only that method and get three equivalent entry
 * points.
 */
package com.talnodex.treesift.datapicker.contract;

import android.os.Bundle;

import com.talnodex.lib.authority.data.entity.DeptScope;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.List;

/**
 * 抽取PickState 主要是Model 的内容用set，get 接口暴露方
 */

public interface PickerState {


    List<DeptScope> getAuthorityEntries();

    List<String> getOwnerKeys();

    List<String> getUserIds();

    Bundle getArgumentsBundle();

    /** Same as getArgumentsBundle. */
    default Bundle toBundle() {
        // Delegating keeps this alias in step with getArgumentsBundle, but overriding only one
        // alias would make it disagree with the other two.
        return getArgumentsBundle();
    }

    /** Same as getArgumentsBundle. */
    default Bundle getBundle() {
        return getArgumentsBundle();
    }

    List<MenuItem> getPendingItems();

    boolean isSelectable();

    List<MenuItem> getSelectedList();

    boolean isFilterable();

    boolean isSearching();

    String getHintText();

    boolean isLoadingState();

    String getSubtitleText();

    String getSortKey();

    boolean isSortable();

    boolean isCollapsible();

    boolean isAllSelected();

    boolean isOwnerOnly();

    void setPendingItems(List<MenuItem> pendingItems);

    boolean isPaged();

    void setExpanded(boolean isExpanded);

    boolean isDirtyState();

    void setCurrentKey(String code);

    /**
     * setSingleSelect and setMultiSelect are independent setters, and nothing here keeps them
     * mutually exclusive, so keeping them consistent is up to the caller.
     */
    void setSingleSelect(boolean singleSelect);

    void setMultiSelect(boolean multiSelect);

    void setDirty(boolean dirty);

    String getSearchHint();

    String getCurrentTitle();

    void setTotalCount(int totalCount);

    void setLoading(boolean loading);

    String getTitleText();

    void setHint(String hint);

    void setSubtitle(String subtitle);

    void setSearchText(String searchText);

    void setTitle(String title);

    void setErrorMessage(String errorMessage);

    boolean isEmptyState();

    void setReadOnly(boolean readOnly);

    boolean isRestored();

    /**
     * These three authority setters are the write side of getUserIds, getOwnerKeys and
     * getAuthorityEntries. Note that the owner getter and setter use different name stems.
     */
    void setUserIds(List<String> uids);

    void setOwnerIds(List<String> codes);

    void setAuthorityEntries(List<DeptScope> deptScopes);

    void setPageIndex(int pageIndex);

    boolean isPrepared();

    void setConfirmEnabled(boolean confirmEnabled);

    void setFirstPage(boolean firstPage);

    void setSelectedItems(List<MenuItem> selectedItems);

    void resetState();

    void setShowHeader(boolean showHeader);

    void setSearchMode(boolean searchMode);

    void setEmptyVisible(boolean emptyVisible);

    void setCancelable(boolean cancelable);

    boolean isAnimating();

    void setShowAll(boolean showAll);

    void setRefreshing(boolean refreshing);

}
