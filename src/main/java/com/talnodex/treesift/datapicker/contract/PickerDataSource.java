/*
 * Data the presenter pulls from its model side: the selected, pending and full item lists, and the
 * authority filter inputs (user ids, department scopes, owner ids). It also covers display state
 * such as title, hint, subtitle, search text and select-mode flags. Item lists can be pushed in to
 * be shown, shown with selection and pending lists, or hidden.
 */
package com.talnodex.treesift.datapicker.contract;

import com.talnodex.lib.authority.data.entity.DeptScope;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.List;

/**
 * 与 TreePickerPresenter 对接 Model的接口
 * <p>
 * 1.需要向Model请求的数据接口方，为Presenter提供Model数据。
 * 2.self的mvp接口方为Presenter提供的数据
 */

public interface PickerDataSource {

    //获取已经选择的条目(已被选中的条目) ; //被用来进行选中判断
    List<MenuItem> getSelectedItems();

    //预览
    List<MenuItem> getPendingItems();

    //获取全部条目(全部被展示的条目，用来,进行全选等操作)
    List<MenuItem> getAllItems();


    //终端鉴权过滤参数
    //获取用户id集合(可选择id集合) ;
    List<String> getUserIds();

    //获取公司权限集合(可选择公司集合) ;
    List<DeptScope> getAuthorityEntries();

    //获取权限过滤参数 ownerIds
    List<String> getOwnerIds();

    void showItems(List<MenuItem> menuItems);

    void showItemsWithSelection(List<MenuItem> selection, List<MenuItem> selection2);

    void showItemsWithSelectionAndPending(List<MenuItem> dataList, List<MenuItem> selection, List<MenuItem> pending);

    boolean isSelectAll();

    String resolveText(String key);

    void hideItems(List<MenuItem> menuItems);

    String getHint();

    boolean isLoadingMore();

    String getSearchText();

    boolean isEmptyVisible();

    String getSubtitle();

    boolean isRefreshing();

    boolean isConfirmEnabled();

    String getCurrentKey();

    boolean isSearchMode();

    /***
     * 选择类型设置
     */
    String getTitle();

    /**
     * isSingleSelect and isMultiSelect are separate flags, so nothing in this interface forces
     * exactly one of them to be true.
     */
    boolean isSingleSelect();

    boolean isMultiSelect();

}
