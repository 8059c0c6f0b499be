package com.talnodex.schedule.edit;

import com.talnodex.schedule.entity.Employee;

import java.util.List;

/**
 * Contract for the followers editing screen: the view implements these methods and the presenter
 * calls them. On save, more than 20 followers brings a warning and more than 50 a hard stop.
 */
public interface EditFollowersContract {
    /**
     * 协助人员页面
     */
    interface EditFollowersView {
        /**
         * 显示添加页面
         */

        void openPicker();

        /**
         * 显示协助人数过多警告
         */
        void showManyFollowersWarning();

        /**
         * 显示协助人数超过上限
         */
        void showTooManyFollowers();

        /**
         * 显示协助人员保存成功
         */
        void showSaveSuccess();

        /**
         * 显示协助人员保存失败
         *
         * @param message 失败消息
         */
        void showSaveError(String message);


        /**
         * 显示选中人员
         *
         * @param selected 选的人
         */
        void showSelectedFollowers(List<Employee> selected);

        /**
         * 显示协助员工列表
         * @param followers 员工列表
         */
        void showFollowers(List<Employee> followers);

        /**
         * 显示正在加载
         */
        void showLoading();

        /**
         * 关闭加载
         */
        void hideLoading();

        /**
         * 显示加载错误
         *
         * @param message 错误消息
         */
        void showLoadError(String message);
    }
}
