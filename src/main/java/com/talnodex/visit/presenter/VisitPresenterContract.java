package com.talnodex.visit.presenter;

import com.talnodex.base.ui.view.BaseView;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.dao.PointInfo;
import com.talnodex.entity.ScheduleChangedEvent;
import com.talnodex.visit.di.CrmProjectRouter;
import com.talnodex.visit.entity.ScheduleCustomerContact;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.entity.ScheduleVisitRecord;
import com.talnodex.visit.entity.VisitSignInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Contract for the schedule and visit detail screen. Only the view side is declared here.
 */
public interface VisitPresenterContract {
    /**
     * Grouped by concern: schedule data, navigation, toolbar, dialogs, hints, presenter-driven
     * refresh, and routing.
     */
    interface VisitView {

        //===============================日程数据相关===============================

        /**
         * 刷新界面
         */
        void refreshSchedule();

        /**
         * 刷新日程列表
         */
        void refreshList();

        /**
         * 显示ScheduleEntity相关的页面文本信息
         */
        void showSchedule(ScheduleEntity scheduleEntity);

        /**
         * 显示ScheduleEntity相关的页面文本信息，并设置页面是否可编辑
         */
        void showScheduleAndCustomer(ScheduleEntity scheduleEntity, CustomerDetail customerDetail, boolean editable);

        /**
         * 显示ScheduleEntity相关的页面文本信息
         */
        void showScheduleAndCustomer(ScheduleEntity scheduleEntity, CustomerDetail customerDetail);

        /**
         * 显示客户信息相关的页面文本信息
         */
        void showCustomer(CustomerDetail customerDetail);

        /**
         * 显示签到签退信息
         */
        void showSignInResult(VisitSignInfo visitSignInfo, String customerId, PointInfo point, String customerName);

        /**
         * 显示日程签到和签退信息
         */
        void showPoint(PointInfo pointInfo);

        /**
         * 显示拜访记录相关的页面文本信息
         */
        void showVisitRecord(ScheduleVisitRecord visitRecord, CustomerDetail customer, boolean editable);

        /**
         * 显示联系人
         */
        void showContacts(ArrayList<ScheduleCustomerContact> contacts);

        /**
         * No arguments are passed, so any state to reset has to be known to the view itself.
         */
        void onCleared();

        /**
         * 显示日程变更
         */
        void showChangedEvents(List<ScheduleChangedEvent.ChangeInfo> entities);

        /**
         * Takes the whole schedule rather than a list of attachments.
         */
        void showAttachments(ScheduleEntity scheduleEntity);

        //===============================页面跳转相关===============================

        /**
         * 跳转到编辑页面
         */
        void showEditPage(ScheduleEntity scheduleEntity);

        /**
         * 跳转地图信息展示界面
         */
        void showMapPage(ScheduleEntity scheduleEntity);

        /**
         * 显示拜访日程状态非开始状态的时候的界面
         */
        void showDetailPage(ScheduleEntity scheduleEntity);

        /**
         * 人工签到Page
         */
        void showSignInDialog();

        /**
         * 人工签退
         */
        void showSignOutDialog();

        /**
         * 跳转到人工签退Page
         */
        void showSignOutPage(ScheduleEntity scheduleEntity);

        /**
         * 跳转完成界面
         */
        void showFinishPage(ScheduleEntity scheduleEntity);

        /**
         * 跳转取消日程界面
         */
        void showCancelPage(ScheduleEntity scheduleEntity);

        /**
         * 跳转到生成日报界面
         */
        void showReportPage(ScheduleEntity scheduleEntity);

        /**
         * 跳转复制日程
         */
        void showCopyPage(ScheduleEntity scheduleEntity);

        /**
         * 重复设置
         */
        void showRepeatPage(ScheduleEntity scheduleEntity);

        /**
         * 跳转到执行任务页面
         */
        void showTaskPage(ScheduleEntity scheduleEntity);

        /**
         * 跳转到日程备注界面
         */
        void showNotePage(ScheduleEntity scheduleEntity);

        /**
         * 关联选择界面
         */
        void showCustomerPicker();

        /**
         * Unlike the other page openers, this takes no schedule argument.
         */
        void showPhotoPicker();

        /**
         * 显示详细位置信息失败 跳转
         */
        void showLocationError();

        /**
         * 显示分享界面
         */
        void showShareDialog(final ScheduleEntity schedule);

        void showLink(String link);

        /**
         * The caller passes a from value naming where the request came from.
         */
        void showCustomerLocationActivity(String from);

        //===============================toolbar相关===============================

        /**
         * 显示Toolbar两个Item中的每个Item的展示或者隐藏状态
         *
         * @param startStatus 开始状态
         * @param endStatus   结束状态
         */
        void setButtonsState(boolean startStatus, boolean endStatus);

        //===============================对话框或者弹出窗相关===============================

        /**
         * 显示删除提示框文件夹、日程、任务使用同一个逻辑删除
         */
        void showDeleteConfirm(ScheduleEntity scheduleEntity);

        /**
         * 显示提醒弹出框
         */
        void showRemindDialog(ScheduleEntity scheduleEntity);

        /**
         * Overloaded below with a variant that also takes an attendee id.
         */
        void setScheduleEnabled(ScheduleEntity scheduleEntity, boolean isEnable);

        /**
         * Same as the two-argument form but scoped to one attendee id.
         */
        void setScheduleEnabled(ScheduleEntity scheduleEntity, boolean enable, String attendeeId);

        /**
         * 关闭弹出框
         */
        void dismissDialogs();

        //===============================一些弹出的提醒===============================

        /**
         * 显示提示信息
         */
        void showHint(String hint);

        /**
         * Takes the title text directly rather than a schedule.
         */
        void showTitle(String title);

        /**
         * 显示警告消息
         */
        void showWarning(String warn);

        void showToast(String string);

        /**
         * 显示数据加载Dialog
         */
        void showLoadingView();

        /**
         * 关闭数据加载对话框
         */
        void hideLoadingView();

        /**
         * showMessage, showToast, showHint, showWarning and showError are separate entry points.
         * Callers must pick the one the view expects.
         */
        void showMessage(String string);

        /**
         * 展示错误信息 土丝
         */
        void showError(String string);

        /**
         * The start time is in milliseconds, as the method name says, and is read back from the
         * view rather than from a ScheduleEntity.
         */
        long getStartTimeMillis();

        /**
         * The end time is in milliseconds, read back from the view like getStartTimeMillis.
         */
        long getEndTimeMillis();

        /**
         * Gives access to the BaseView behind this screen for calls not declared in this contract.
         */
        BaseView getBaseView();

        //===============================供Presenter调用刷新相关===============================

        void onVisitStarted();

        /**
         * Counterpart of onVisitStarted, called by the presenter.
         */
        void onVisitEnded();

        /**
         * Counterpart of onPageHidden.
         */
        void onPageResumed();

        /**
         * 供Presenter调用来暂停页面
         */
        void onPageHidden();

        //=================================路由相关=====================================
        CrmProjectRouter getProjectRouter();
    }
}
