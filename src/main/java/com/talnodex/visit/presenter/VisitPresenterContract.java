/*
 * Declares the two sides of the schedule and visit detail screen. The outer interface lists what
 * the presenter handles, from intent and saved-state setup through user taps to activity results.
 * VisitView lists what the screen offers back to it. initFromIntent reads the starting data and
 * saveState writes it, so state survives recreation only if the two handle the same keys.
 */
package com.talnodex.visit.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.talnodex.base.ui.view.BaseView;
import com.talnodex.comment.request.CommentApi;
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
 * Contract for the schedule and visit detail screen: the presenter's entry points here, the
 * view's in VisitView.
 */
public interface VisitPresenterContract {

    /**
     * By Android convention, savedInstanceState is null when there is no saved state, so the
     * Intent is then the only source.
     */
    void initFromIntent(Intent intent, Bundle savedInstanceState);

    /**
     * This is the counterpart of initFromIntent: whatever is written to the Bundle here is what
     * initFromIntent can read back later.
     */
    void saveState(Bundle savedInstanceState);

    void refresh();

    /**
     * Unlike refresh, this takes an id, newExeId, to load in place of the current one.
     */
    void reload(String newExeId);

    CommentApi buildCommentParams();

    void openCustomerDetail();

    void onScheduleClicked();

    void onProjectClicked();

    void onCrmProjectClicked();

    void onCustomerClicked();

    void onEditClicked();

    void refreshView();

    void onPrimaryAction();

    void revokeVisit(boolean isCurrent);

    void onDeleteClicked();

    void onOpenRecords();

    void onSignClicked();

    void onFinishClicked();

    void onPoiClicked();

    /**
     * Both action and choice are plain ints, whose values must agree between the presenter and the
     * view that calls this.
     */
    void onActionSelected(int action, int choice);

    /**
     * Takes the same three arguments as Activity.onActivityResult.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Takes only the result Intent, so any request-code and result-code checks happen before this
     * is called.
     */
    void handleSchedulePicked(Intent data);

    void acceptSchedule(String comment);

    void onChatClicked();

    void onVisitAction();

    void onVisitEndClicked();

    void onShowRouteInfo();

    void onShowVisitRecord();

    void loadCustomerContacts();

    void selectContact(int index, String type);

    /**
     * Grouped by concern: schedule data, page navigation, dialogs, messages and the visit timer.
     */
    interface VisitView {

        //===============================日程数据相关===============================

        void fillDetail(ScheduleEntity originData);

        /**
         * Receives the final schedule data after a load, while fillDetail takes the original data
         * for display.
         */
        void onDataLoaded(ScheduleEntity finalOrigData);

        /**
         * onOperSuccess and onOperFailed both carry the schedule entity that the operation ran on.
         */
        void onOperSuccess(ScheduleEntity originData);

        void onOperFailed(ScheduleEntity originData);

        void setCustomerEnabled(CustomerDetail targetCustomer);

        void setRecords(List<ScheduleChangedEvent.VisitRecordItem> records);

        void loadDetailPage(ScheduleEntity originData);

        void loadComments(ScheduleEntity originData);

        void onLocationUpdated();

        void onLocationCleared();

        //===============================页面跳转相关===============================

        void openCustomerDetail(String customerCode);

        void openChooseEmployee(ScheduleEntity originData);

        void openProjectDetail(String target);

        void openProjectList(ScheduleEntity originData);

        void openCustomerList(ScheduleEntity originData);

        /**
         * noVisitRecord is passed through together with the customer used as the default location.
         */
        void openStartVisit(ScheduleEntity originData, CustomerDetail defaultLocation, boolean noVisitRecord);

        void openEndVisit(ScheduleEntity originData, CustomerDetail defaultLocation);

        /**
         * isPartial also appears on showEditTipDialog, so the dialog and the edit screen can
         * receive the same flag.
         */
        void openEditSchedule(ScheduleEntity originData, boolean isPartial, String translateFlag);

        /**
         * isStart tells the location report whether it belongs to the start of the visit or to its
         * end.
         */
        void openLocationReport(ScheduleVisitRecord defaultRecord, CustomerDetail targetCustomer, boolean isStart);

        void openContacts(ArrayList<ScheduleCustomerContact> contacts);

        void openDuangSend(ScheduleEntity originData);

        void openMap(PointInfo point);

        void shareCard(ScheduleEntity originData);

        /**
         * Carries two separate flags, ok and justRefresh, in the result the page finishes with.
         */
        void finishWithResult(boolean ok, boolean justRefresh);

        void closePage();

        //===============================对话框或者弹出窗相关===============================

        void showOperDialog(ScheduleEntity originData);

        void showEditTipDialog(ScheduleEntity originData, boolean isPartial);

        void showCancelVisitDialog(ScheduleEntity originData);

        void showCancelRouteDialog(ScheduleEntity originData);

        void showCancelScheduleDialog(ScheduleEntity origData);

        void showRefuseDialog(ScheduleEntity entity);

        /**
         * Takes the sign info together with the sign code, POI and work record that the
         * confirmation needs.
         */
        void showSignConfirm(VisitSignInfo info, String signCode, PointInfo poiInfo, String workRecord);

        void showTipDialog(String content);

        void showMustReportTip();

        void showClearConfirm();

        void showCustomerDeleted();

        void showCustomerRemoved();

        void showProjectDeleted();

        //===============================一些弹出的提醒===============================

        void showNotEditable();

        void showErrorMessage(String errMsg);

        void showHistoryError();

        void showNetError();

        void showUnnormal();

        void showUnnormalError();

        void showReplySuccess();

        void showMessageOrDefault(String content);

        void showAlertOrDefault(String message);

        void showTipOrDefault(String tip);

        void showVisitTip(String type);

        void showProcessing();

        void showLoading();

        void hideLoading();

        void showH5Loading();

        void hideH5Loading();

        /**
         * Returns a boolean that the presenter can test before updating the screen.
         */
        boolean isPageActive();

        //===============================计时与路由相关===============================

        long getElapsedMillis();

        /**
         * A second elapsed-time getter beside getElapsedMillis; both return a long count of
         * milliseconds.
         */
        long getElapsedMillisSafe();

        BaseView getBaseView();

        /**
         * Exposes a CrmProjectRouter from the view side for the presenter to use.
         */
        CrmProjectRouter getCrmProjectRouter();
    }
}
