/*
 * Defines both sides of the multi-unit goods picker. The presenter receives page start, list and
 * category tree attachment, filter tab and filter choice events, row ticks, unit count edits, and
 * whole selection lists. The view shows filter names, loading states, the selected count, row
 * refreshes and errors, and it receives the final selection through one of three return methods.
 * In the presenter shown, the list view must be attached before anything that reloads the list.
 */
package com.talnodex.purchase_sale_stock.goods.page.select.multi_unit.list;

import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.DataListContract;
import com.talnodex.common.page.data.menu.tree.DataTreeContract;
import com.talnodex.purchase_sale_stock.goods.data.entity.ModelMultiUnitWrapper;

import java.math.BigDecimal;
import java.util.List;

/**
 * Groups the paired interfaces, so the screen and its presenter refer to them as
 * MultiUnitListContract.MultiUnitPresenter and MultiUnitListContract.MultiUnitView.
 */
public interface MultiUnitListContract {

    /**
     * In the presenter shown, brand and tag indexes count an "all" entry at position 0, so index n
     * refers to the n-th loaded brand or tag. The DataItem arguments come from the list and carry
     * a ModelMultiUnitWrapper as their raw object. Position is the row index that updateItem later
     * receives.
     */
    interface MultiUnitPresenter {

        /**
         * 获取商品属性
         */
        void onStart();

        /**
         * 设置商品列表
         */
        void onListViewAttached(DataListContract.DataListView listView);

        /**
         * 设置商品分类树列表
         */
        void onCategoryTreeAttached(DataTreeContract.DataTreeView view);

        /**
         * 商品分类标题被选中
         */
        void onCategoryTabSelected();

        /**
         * 品牌标题被选中
         */
        void onBrandTabSelected();

        /**
         * 标签标题被选中
         */
        void onTagTabSelected();

        /**
         * 品牌列表单个选中
         */
        void onBrandSelected(int selectedIndex);

        /**
         * 标签列表被选中
         */
        void onTagSelected(int selectedIndex);

        /**
         * 确定选中
         */
        void onConfirmSelection();

        /**
         * 按详情返回选中
         */
        void onConfirmSelectionDetailed();

        /**
         * 按汇总方式返回选择
         */
        void onConfirmSelectionSummary();

        /**
         * 选中列表项改变
         */
        void onItemSelectedChanged(int position, boolean isSelected, DataItem item);

        /**
         * 计量单位其中一个计量个数改变
         */
        void onUnitCountChanged(int position, int codeIndex, BigDecimal value, DataItem item);

        /**
         * 设置初始选择
         */
        void setSelectedItems(List<ModelMultiUnitWrapper> selectedItems);

        /**
         * 合并选择
         * @param incomingItems 要合并的选中项目总汇
         */
        void mergeSelectedItems(List<ModelMultiUnitWrapper> incomingItems);

    }

    /**
     * The presenter posts brand and tag results to the main thread before calling the matching
     * methods here. The three return methods each receive a list built from the presenter's
     * selection map, which holds one wrapper per goods id. setBrandName and setTagName get the
     * chosen index together with the name to display.
     */
    interface MultiUnitView {

        /**
         * 设置品牌名称
         */
        void setBrandName(int index, String brandName);

        /**
         * 设置标签名称
         */
        void setTagName(int index, String tagName);

        /**
         * 显示品牌列表
         */
        void showBrandNames(List<String> brandList);

        /**
         * 显示标签列表
         */
        void showTagNames(List<String> tagList);

        /**
         * 显示已选项目数量
         */
        void showSelectedCount(int count);

        /**
         * 显示分类筛选菜单
         */
        void showCategoryFilter();

        /**
         * 显示品牌筛选菜单
         */
        void showBrandFilter();

        /**
         * 显示标签筛选菜单
         */
        void showTagFilter();

        /**
         * 更新标签到选中状态
         */
        void updateCategoryTab();

        /**
         * 更新标签到选中状态
         */
        void updateBrandTab();

        /**
         * 收起所有筛选视图
         */
        void resetFilters();

        /**
         * 设置是否显示清空筛选按钮
         */
        void setClearFilterVisible(boolean visible);

        /**
         * 返回标准选择数据
         * @param selectedItems 选择的商品列表
         */
        void returnSelection(List<ModelMultiUnitWrapper> selectedItems);

        /**
         * 返回详细选择结果
         * @param selectedItems 选择的商品列表
         */
        void returnDetailedSelection(List<ModelMultiUnitWrapper> selectedItems);

        /**
         * 返回选择结果
         * @param items 选择的商品列表
         */
        void returnSummarySelection(List<ModelMultiUnitWrapper> items);

        /**
         * 更新品牌的加载状态
         */
        void setBrandLoading(boolean loading);

        /**
         * 更新标签的加载状态
         */
        void setTagLoading(boolean loading);

        /**
         * 刷新其中一项
         */
        void updateItem(int position, DataItem item);

        /**
         * 显示错误信息
         */
        void showError(String msg);

    }

}
