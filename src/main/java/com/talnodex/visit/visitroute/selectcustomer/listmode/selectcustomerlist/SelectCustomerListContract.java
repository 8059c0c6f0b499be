package com.talnodex.visit.visitroute.selectcustomer.listmode.selectcustomerlist;

import android.content.Intent;
import android.widget.CheckBox;

import com.talnodex.customer.data.event.PlaceholderItem;
import com.talnodex.customer.data.event.StringItem;
import com.talnodex.customer.data.entity.Customer;
import com.talnodex.visit.visitroute.selectcustomer.SelectCustomerCallback;

import java.util.List;

/**
 * MVP contract for the select-customer list. The fragment implements IView and forwards events to
 * Presenter. At start the fragment calls attachCallback (if a callback is already set), then
 * setSearchMode, then loadCustomers; onResumeRefresh is called on every resume with the
 * pending-refresh flag. IView.showCustomers replaces the whole visible list. setCustomTabs ignores
 * null or empty lists. Tab indexes in onCustomTabClick and setCustomTabColor follow the order of
 * the list passed to setCustomTabs.
 */
public interface SelectCustomerListContract {
    /**
     * presenter
     */
    interface Presenter {
        /**----------自定义动作----------*/
        /**
         * 绑定回调
         *
         * @param callback
         */
        void attachCallback(SelectCustomerCallback callback);

        /**
         * 设置查询模式
         *
         * @param searchMode
         */
        void setSearchMode(int searchMode);

        /**
         * 加载数据
         */
        void loadCustomers();

        /**----------事件回调----------*/
        /**
         * 排序切换
         */
        void onSortClick();

        /**
         * 设置自定义tab选择
         *
         * @param position
         */
        void onCustomTabClick(int position);

        /**
         * Forwarded from the drop-down menu listener when its custom tabs are cleared.
         */
        void onCustomTabsCleared();

        /**
         * 筛选切换
         */
        void onFilterClick();

        /**
         * 顶部按钮点击
         */
        void onQuickTopClick();

        /**
         * 搜索框点击
         */
        void onSearchClick();

        /**
         * Forwarded from the drop-down menu listener when search opens. Separate from
         * onSearchClick, which comes from the header search box.
         */
        void onSearchOpen();

        /**
         * listview的item被点击
         *
         * @param customerId
         */
        void onCustomerClick(long customerId);

        /**
         * 全选按钮被点击
         *
         * @param checkBox
         */
        void onSelectAllClick(CheckBox checkBox);

        /**
         * 下拉菜单被选
         */
        void onDropDownSelected(int position);

        /**
         * 客户类型发生变动
         */
        void onCustomerTypeChanged();

        /**
         * 客户被移除
         */
        void onCustomerRemoved();

        /**
         * 回到顶部
         */
        void onListScrollToTop();

        /**
         * Forwarded from the quick index bar when a letter is chosen.
         */
        void onIndexBarSelect();

        /**
         * Forwarded from the quick index bar when its index changes.
         */
        void onIndexBarChanged();

        /**
         * 收到StringItem事件
         * @param item
         */
        void onStringItemUpdated(StringItem item);

        /**
         * 收到PlaceholderItem事件
         * @param clue
         */
        void onCustomerUpdated(PlaceholderItem clue);

        /**
         * 下拉刷新触发事件
         */
        void onPullRefresh();

        /**
         * 加载更多点击
         */
        void onLoadMore();

        /**
         * 加载更多触发事件
         */
        void onLoadMoreRequested();

        /**
         * 结果为选择客户
         *
         * @param resultCode
         * @param data
         */
        void onSelectCustomerResult(int resultCode, Intent data);

        /**
         * 查询界面返回
         *
         * @param resultCode
         * @param data
         */
        void onSearchActivityResult(int resultCode, Intent data);

        /**
         * 输入框输入
         *
         * @param keyword
         */
        void onKeywordChanged(String keyword);

        /**
         * 页面恢复时调用
         *
         * @param isPending 页面不可见期间是否收到过刷新事件
         */
        void onResumeRefresh(boolean isPending);

        /**
         * 页面可见时收到刷新事件
         */
        void onResumedRefresh();
    }

    /**
     * view
     */
    interface IView {

        /**
         * 设置筛选的激活状态
         *
         * @param isActive
         */
        void setFilterActive(boolean isActive);

        /**
         * 设置筛选的可用状态
         *
         * @param isEnabled
         */
        void setFilterEnabled(boolean isEnabled);

        /**
         * 设置排序的可用状态
         *
         * @param isEnabled
         */
        void setSortEnabled(boolean isEnabled);

        /**
         * 设置排序的激活状态
         *
         * @param isActive
         */
        void setSortActive(boolean isActive);

        /**
         * 展开下拉列表，并旋转箭头图标
         */
        void expandDropDown();

        /**
         * 收起下拉列表，并将箭头图标转回
         */
        void collapseDropDown();

        /**
         * 回到顶部
         */
        void scrollToTop();

        /**
         * 显示空数据页面
         */
        void showEmptyView();

        /**
         * 显示客户列表数据
         *
         * @param customers
         */
        void showCustomers(List<Customer> customers);

        /**
         * 设置排序文本
         *
         * @param sort
         */
        void setSortText(String sort);

        /**
         * 设置下拉菜单的选项
         *
         * @param items
         */
        void showDropDownMenu(List<String> items);

        /**
         * 设置下拉菜单的选择
         *
         * @param position
         */
        void setDropDownSelection(int position);

        /**
         * 展示加载对话框
         *
         * @param msg
         */
        void showLoading(String msg);

        /**
         * 关闭加载对话框
         */
        void hideLoading();

        /**
         * toast
         *
         * @param msg
         */
        void showToast(String msg);

        /**
         * 是否显示回到顶部按钮
         *
         * @param visible
         */
        void setQuickTopVisible(boolean visible);

        /**
         * 是否显示屏幕中间首字母
         *
         * @param visible
         */
        void setSelectedCharVisible(boolean visible);

        /**
         * 打开查询页面
         */
        void openSearchPage();

        /**
         * 设置自定义tab名称
         *
         * @param tabs
         */
        void setCustomTabs(List<String> tabs);

        /**
         * 设置自定义tab颜色
         *
         * @param index
         * @param isMatched
         */
        void setCustomTabColor(int index, boolean isMatched);

        /**
         * 结束当前activity
         */
        void finishActivity();

        /**
         * 下拉刷新使能状态
         * @param isEnabled
         */
        void setPullRefreshEnabled(boolean isEnabled);

        /**
         * 加载更多的使能状态
         * @param isEnabled
         */
        void setLoadMoreEnabled(boolean isEnabled);

        /**
         * 停止下拉刷新
         */
        void stopRefresh();

        /**
         * 停止加载更多
         */
        void stopLoadMore();

        /**
         * 显示查询列表item数量
         * @param size
         */
        void showSearchCount(int size);

        /**
         * 隐藏查询列表item数量
         */
        void hideSearchCount();

        /**
         * 设置服务器更新状态的显示
         * @param visible
         */
        void setServerStateVisible(boolean visible);

        /**
         * 显示服务器更新dialog
         */
        void showServerUpdating();
    }
}
