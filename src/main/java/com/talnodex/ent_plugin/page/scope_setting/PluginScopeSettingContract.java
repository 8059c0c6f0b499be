/*
 * Pairs the scope-setting screen's view and presenter. The activity implements View2 and calls
 * Presenter methods from onCreate, button clicks and picker callbacks, and the presenter reports
 * back through View2.
 */
package com.talnodex.ent_plugin.page.scope_setting;

import com.talnodex.ent_plugin.data.entity.PluginScope;

import java.util.List;

/**
 * <p>
 * 插件可见区域设置.这里采用的是MVP模式
 */
public interface PluginScopeSettingContract {
    /**
     * Called by the presenter and implemented by PluginScopeSettingActivity. Loading, list and
     * error calls reflect requests, batch mode switches the screen's controls, and selectWholeEnt
     * opens the whole-company picker.
     */
    interface View2 {
        /**
         * 显示加载效果
         */
        void showLoading();

        /**
         * 隐藏加载效果
         */
        void hideLoading();

        /**
         * 将List的数据更新至列表中
         */
        void showList(List<PluginScope> items);

        /**
         * 显示Toast消息
         */
        void showToast(String msg);

        /**
         * 切换成错误状态
         */
        void showErrorState();

        /**
         * 设置是否处于批量设置模式
         */
        void setBatchMode(boolean isBatchMode);


        /**
         * 结束当前页面
         */
        void finishPage();

        /**
         * 选择全公司
         */
        void selectWholeEnt();
    }

    /**
     * The activity calls load once from onCreate and the batch, save and reset methods from button
     * clicks, and calls saveScope after the whole-company picker reports a save.
     */
    interface Presenter{
        /**
         * 加载数据
         */
        void load();

        /**
         * 取消批量设置
         */
        void cancelBatch();

        /**
         * 保存选择的可见范围
         */
        void saveScope(PluginScope scope);

        /**
         * 开始批量设置
         */
        void startBatch();

        /**
         * 批量设置
         */
        void batchSet();

        /**
         * 保存数据
         */
        void save();

        /**
         * 重置数据
         */
        void resetScope();

    }
}
