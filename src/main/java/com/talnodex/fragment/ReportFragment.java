/*
 * Shows the report home page as a scrollable list of report cards, one per configuration kept by
 * FirstPageManager, and refreshes their data on background threads through FirstPageReportLoader.
 * Worker threads never touch views: they report through onSyncFinished or post message codes to
 * ReportHandler, which rebuilds every card on the main thread with bindItemViews. The set
 * pendingReports is shared between the main thread and the workers and is locked on itself by the
 * fragment's own add, remove and clear calls, so cards rebuilt while a refresh is running keep
 * their loading state. The fields currentTask and removeTask hold the latest full refresh and the
 * latest single-card refresh, and each new task sets the previous task's flag so that only the
 * newest one posts results. onCreate must run before onActivityCreated, because the handler,
 * manager and loader it creates are used by the first load.
 */
package com.talnodex.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.config.GuideHelper;
import com.talnodex.config.TipHelper;
import com.talnodex.exreport.view.ReportSubscribeActivity;
import com.talnodex.exreport.view.workexecute.WorkTrackMapActivity;
import com.talnodex.log.Logs;
import com.talnodex.support.NetworkUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.PluginApp;
import com.talnodex.plugin.PluginEvent;
import com.talnodex.plugin.PluginManager;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsCategory;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.list.GoodsDeliverSummaryListActivity;
import com.talnodex.report.CustomLevelPieActivity;
import com.talnodex.report.CustomNewLevelPieActivity;
import com.talnodex.report.CustomerVisitedChartActivity;
import com.talnodex.report.ElectricFenceActivity;
import com.talnodex.report.GPSCollectChartActivity;
import com.talnodex.report.JXCCustomerOrderActivity;
import com.talnodex.report.JxcGoodSaleActivity;
import com.talnodex.report.LocationTrajectoryActivity;
import com.talnodex.report.NewCustomerRankChartActivity;
import com.talnodex.report.OrderAndBackStatisticalActivity;
import com.talnodex.report.OrderReceiptActivity;
import com.talnodex.report.SaleProfitStatisticsActivity;
import com.talnodex.report.VisitCollectChartActivity;
import com.talnodex.report.VisitRankChartActivity;
import com.talnodex.report.plugin.entity.PluginReport;
import com.talnodex.report.chart.AttendanceUtil;
import com.talnodex.report.chart.LocationUtil;
import com.talnodex.report.firstpage.AverageOrderCard;
import com.talnodex.report.firstpage.CustomerOrderRankCard;
import com.talnodex.report.firstpage.ElectronicFenceCard;
import com.talnodex.report.firstpage.ElectronicFenceHolder;
import com.talnodex.report.firstpage.FirstPageAmountChartItem;
import com.talnodex.report.firstpage.FirstPageAuditItem;
import com.talnodex.report.firstpage.FirstPageCard;
import com.talnodex.report.firstpage.FirstPageCustomerItem;
import com.talnodex.report.firstpage.FirstPageIdleItem;
import com.talnodex.report.firstpage.FirstPageItem;
import com.talnodex.report.firstpage.FirstPageLineChartItem;
import com.talnodex.report.firstpage.FirstPageLineChartItem2;
import com.talnodex.report.firstpage.FirstPageLineChartItem3;
import com.talnodex.report.firstpage.FirstPageLineChartView;
import com.talnodex.report.firstpage.FirstPageManager;
import com.talnodex.report.firstpage.FirstPageReportAdapter;
import com.talnodex.report.firstpage.FirstPageReportListView;
import com.talnodex.report.firstpage.FirstPageReportLoader;
import com.talnodex.report.firstpage.FirstPageStatGridClickItem;
import com.talnodex.report.firstpage.FirstPageStatGridItem;
import com.talnodex.report.firstpage.FirstPageSubLineChartItem;
import com.talnodex.report.firstpage.FirstPageTimeRangeItem;
import com.talnodex.report.firstpage.GoodsSaleCard;
import com.talnodex.report.firstpage.GoodsCategorySaleCard;
import com.talnodex.report.firstpage.InventoryCostCard;
import com.talnodex.report.firstpage.NewCustomerCard;
import com.talnodex.report.firstpage.NewCustomerReport;
import com.talnodex.report.firstpage.OrderStatusCard;
import com.talnodex.report.firstpage.OrderTrendCard;
import com.talnodex.report.firstpage.RankCardItem;
import com.talnodex.report.firstpage.RankChartItem;
import com.talnodex.report.firstpage.ReceivableCard;
import com.talnodex.report.firstpage.ReportGridCard;
import com.talnodex.report.firstpage.ReportModuleCard;
import com.talnodex.report.firstpage.ReturnOrderCard;
import com.talnodex.report.firstpage.SaleProfitCard;
import com.talnodex.report.firstpage.SalesWorkStatData;
import com.talnodex.report.firstpage.SignManageCard;
import com.talnodex.report.firstpage.TimePeriodPicker;
import com.talnodex.report.firstpage.VisitRankCard;
import com.talnodex.report.firstpage.VisitReportCard;
import com.talnodex.report.firstpage.VisitStatCard;
import com.talnodex.report.firstpage.WorkExecuteCard;
import com.talnodex.report.firstpage.CustomerRankCard;
import com.talnodex.report.firstpage.ProjectReportCard;
import com.talnodex.report.firstpage.CustomerAddHomePageBean;
import com.talnodex.report.module.model.ReportChart;
import com.talnodex.report.module.attendance6point6.AttendanceReportActivity;
import com.talnodex.report.module.project.ProjectReportChartActivity;
import com.talnodex.report.module.saleworkexecute.SaleWorkExecuteActivity;
import com.talnodex.report.module.sign.SignManageChartActivity;
import com.talnodex.report.sync.ReportSyncItem;
import com.talnodex.serverstate.ServerStateEvent;
import com.talnodex.serverstate.ServerStateManager;
import com.talnodex.serverstate.widget.ServerUpdatingView;
import com.talnodex.serverstate.widget.UpdatingDialog;
import com.talnodex.util.FlagRunnable;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.ProductUtils;
import com.talnodex.util.StringUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Acts as the click listener for its own views and cards, the sync callback for report loads, the
 * card action listener for expand, refresh, long-press and button events, and the pull-to-refresh
 * listener, so all these events end up in the methods below.
 */
public class ReportFragment extends BaseMainFragment implements View.OnClickListener, ReportSyncItem,
        FirstPageCard.CardActionListener, PtrFrameLayout.OnRefreshListener {

    /**
     * Ordered list of report configurations; removeItemAt and swapItems change it, and reportItems
     * is rebuilt from it at the same indexes.
     */
    private FirstPageManager reportManager;
    /**
     * Cards built from the configurations, in the same order; buildItemList clears and refills
     * this same object rather than replacing it, so the reference handed to the adapter in
     * setupAdapter stays the list that gets rebuilt.
     */
    private ArrayList<FirstPageCard> reportItems = new ArrayList<FirstPageCard>();
    private PtrClassicDefaultFrameLayout reportPtrLayout;
    private FirstPageReportListView reportListView;
    /**
     * Stays null until the LOAD_CHART_BEGIN message runs setupAdapter, and each use checks for
     * null first.
     */
    private FirstPageReportAdapter reportAdapter = null;
    private TextView topLeftText;
    private ImageView subscribeImage;
    private View noDataView;
    /**
     * Created in onCreate; every result from a worker thread reaches the views through this
     * handler.
     */
    private ReportHandler handler;
    private RelativeLayout loginFailedLayout;// 登录失败布局
    private RelativeLayout loadingLayout;// 正在加载布局
    private TextView loginTipsText;// 登录失败提示说明
    private FirstPageReportLoader reportLoader;// 刷新报表的工具类
    /**
     * Set by a long press on a card and cleared only by cancelEditMode.
     */
    private boolean inEditMode = false;
    /**
     * Latest single-card refresh started by startRemoteSync; an older one still running is flagged
     * so it posts nothing.
     */
    private RemoteSyncTask removeTask;
    /**
     * Latest full refresh, started either by reloadReports or by a pull-to-refresh in onRefresh.
     */
    private FlagRunnable currentTask;
    /**
     * Keeps the subscribe tip to one post, because the pre-draw listener that shows it stays
     * registered and fires on every frame.
     */
    private boolean guideShown = false;
    private TextView titleText;
    private ServerUpdatingView serverUpdatingView;
    /**
     * Set in onCreate and cleared by the first refreshAdapterAndGuide that finds an adapter, so
     * the first card is auto-expanded once per fragment instance.
     */
    private boolean firstLoad = false;

    /**
     * Configurations with a refresh in flight: onCardRefreshRequested adds them on the main
     * thread, and the worker threads remove them once their report is refreshed.
     */
    private Set<FirstPageItem> pendingReports = new HashSet<FirstPageItem>();


    /**
     * Runs on a worker thread, so it lowers its own priority first. Every configured report is
     * refreshed one after another. The task is the calling task, whose cancel flag is read at each
     * report: once a newer task has set it, no result or failure is passed to the handler.
     */
    private void clearReports(FlagRunnable task) {
        // Lowering the priority keeps this loop from competing with the main thread for the
        // processor.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        try {
            // Reports are refreshed in the order the loader's source lists them; an exception in
            // any of them ends the loop, so later reports are not refreshed by this task.
            for (FirstPageItem config : reportLoader.getReportSource().getItems()) {
                reportLoader.refreshReport(config);
                // Locks the same monitor used by the fragment's other add, remove and clear calls
                // on the set.
                synchronized (pendingReports) {
                    pendingReports.remove(config);
                }
                // Posting after each report lets the cards refresh one by one through
                // SINGLE_REPORT_COMPLETE instead of all at the end.
                if (!task.isFlag()) {
                    onSyncFinished(true, "refresh_single_report");
                }
            }
            if (!task.isFlag()) {
                // A final success turns into LOADING_COMPLETE, which also ends the pull-to-refresh
                // and re-enables pulling.
                onSyncFinished(true, "report");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (!task.isFlag()) {
                // The failure message is delayed by 500 ms; ReportHandler then shows the error
                // banner over the list.
                handler.sendEmptyMessageDelayed(LOAD_FAILED, 500);
            }
        }
    }

    /**
     * Picks between the loading path and the empty state; it is false when the manager is missing
     * or holds no configurations.
     */
    private boolean hasReports() {
        return reportManager != null && reportManager.getItems().size() > 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is created first because every later load posts to it.
        handler = new ReportHandler(this);
        // 初始化报表管理
        reportManager = FirstPageManager.createInstance(SOSApplication.getAppContext());
        reportLoader = new FirstPageReportLoader(reportManager);
        // Registers the two onEventMainThread methods for plugin and server-state events;
        // onDestroy unregisters them.
        EventBus.getDefault().register(this);
        firstLoad = true;
    }

    /**
     * 加载完成更新
     */
    static class ReportHandler extends Handler {
        private WeakReference<ReportFragment> fragmentRef;

        public ReportHandler(ReportFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            Logs.debug("ReportActivity", "-----------------" + msg.what);
            final ReportFragment fragment = fragmentRef.get();
            if (null == fragment) {
                return;
            }
            // Messages come from refreshListView, from onSyncFinished and from onActivityResult;
            // every case runs on the main thread, so the views can be touched here.
            switch (msg.what) {
                // Shows the error banner but still rebinds, so cards show whatever data the loader
                // already holds, and ends the pull-to-refresh animation.
                case LOAD_FAILED: {// 当登录失败的时候
                    fragment.showLoginFailed();
                    fragment.refreshAdapterAndGuide();
                    fragment.reportPtrLayout.refreshComplete();
                    break;
                }
                // A full refresh has finished: rebind, end the pull animation, update the refresh
                // time and hide the loading overlay, which turns pulling back on.
                case LOADING_COMPLETE:
                    fragment.refreshAdapterAndGuide();
                    fragment.reportPtrLayout.refreshComplete();
                    fragment.stopPullRefresh();
                    fragment.showLoading2();
                    break;
                // Rebinds and updates the refresh time without ending the pull animation or
                // changing the overlay.
                case LOAD_COMPLETE_RECONNECT:
                    fragment.refreshAdapterAndGuide();
                    fragment.stopPullRefresh();
                    break;
                // Starts a local load, then this code comes back as LOAD_COMPLETE_RECONNECT.
                case LOAD_CLIENT_COMPLETE:
                    fragment.refreshListView(LOAD_COMPLETE_RECONNECT);
                    break;
                // Starts a local load, then this code comes back as LOADING_COMPLETE.
                case CLIENT_REPORT_COMPLETE:
                    fragment.refreshListView(LOADING_COMPLETE);
                    break;
                case SINGLE_REPORT_COMPLETE:
                    fragment.refreshAdapterAndGuide();
                    break;
                // Locally loaded data is ready: build a fresh adapter, show the list with pulling
                // enabled, then start a network reload, which puts the loading overlay back until
                // it ends.
                case LOAD_CHART_BEGIN:
                    fragment.setupAdapter();
                    fragment.showLoading2();
                    fragment.stopPullRefresh();
                    fragment.notifyAdapterChanged();
                    fragment.reloadReports();
                    break;
                // Refreshes only the configuration last set with reportLoader.setCurrentRequest.
                case LAUNCH_CLEAR_REPORTS:
                    fragment.startRemoteSync();
                    break;
            }
        }
    }

    /**
     * Each call builds a new adapter over reportItems and attaches it, replacing any adapter the
     * list had.
     */
    private void setupAdapter() {
        bindItemViews(reportManager.getItems());
        reportAdapter = new FirstPageReportAdapter(SOSApplication.getAppContext(), reportItems);
        reportListView.setAdapter(reportAdapter);
    }

    /**
     * Rebuilds all cards from the manager's current configurations and notifies the adapter if one
     * exists.
     */
    private void refreshAdapterAndGuide() {
        bindItemViews(reportManager.getItems());
        notifyAdapterChanged();
        // The first time this runs with an adapter, it expands the first card after one second,
        // unless that card's layout id is 5, which onReportItemClicked treats as a ReportGridCard.
        if (null != reportAdapter && firstLoad) {
            firstLoad = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    FirstPageCard firstItem = reportAdapter.getCard(0);
                    if (5 != firstItem.getLayoutId()) {
                        firstItem.expand();
                    }
                }
            }, 1000);
        }
    }

    /**
     * Only updates the pull layout's last-refresh time; ending the pull animation is done by
     * refreshComplete.
     */
    private void stopPullRefresh() {
        reportPtrLayout.updateTime();
    }

    /**
     * Refreshes the single config last passed to reportLoader.setCurrentRequest. On success it
     * reports "report", which rebinds all cards. If it throws, the pending marks are cleared and
     * the failure is reported.
     */
    private class RemoteSyncTask extends FlagRunnable {
        @Override
        public void run() {
            // Same background priority as the full refresh in clearReports.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            try {
                // Returns the configuration it refreshed, so its pending mark can be removed.
                FirstPageItem config = reportLoader.refreshCurrentRequest();
                synchronized (pendingReports) {
                    pendingReports.remove(config);
                }
                // flag is set by startRemoteSync when a newer single-card refresh replaces this
                // one.
                if (!flag) {
                    onSyncFinished(true, "report");
                }
            } catch (Exception e) {
                Log.v("Exception", e.toString());
                if (!flag) {
                    // A failure clears every pending mark, not just this card's, so no card keeps
                    // showing the loading state.
                    clearPendingReports();
                    // Because isSuccess is false, onSyncFinished posts LOAD_FAILED whatever
                    // request string is passed.
                    onSyncFinished(false, "refresh_single_report");
                }
            }
        }
    }

    /**
     * Started by reloadReports; it runs the same loop as ClearReportsTask and passes itself, so
     * clearReports reads this task's own flag.
     */
    private class ReloadReportsTask extends FlagRunnable {
        @Override
        public void run() {
            clearReports(this);
        }
    }

    /**
     * Started by onRefresh for a pull-to-refresh; it also passes itself to clearReports for the
     * flag checks.
     */
    private class ClearReportsTask extends FlagRunnable {
        @Override
        public void run() {
            clearReports(this);
        }
    }

    /**
     * Message codes for ReportHandler; each must be distinct, because the handler's switch picks
     * its action by value.
     */
    private static final int LOAD_CHART_BEGIN = 0;
    private static final int LOAD_CLIENT_COMPLETE = 1;
    private static final int LOAD_COMPLETE_RECONNECT = 2;
    private static final int CLIENT_REPORT_COMPLETE = 3;
    private static final int LOAD_FAILED = 4;
    private static final int LOADING_COMPLETE = 5;
    private static final int LAUNCH_CLEAR_REPORTS = 6;
    private static final int SINGLE_REPORT_COMPLETE = 7;

    /**
     * Request code for the detail screens opened here; onActivityResult acts only on results with
     * this code.
     */
    private static final int SIMPLE_CHART = 101;

    /**
     * Does nothing when there is no network. Otherwise it flags the previous single-card task and
     * starts a new thread, so only the newest task reports back.
     */
    private void startRemoteSync() {
        if (NetworkUtils.isNetworkAvailable(SOSApplication.getAppContext())) {
            if (removeTask != null && !removeTask.isFlag()) {
                removeTask.setFlag(true);
            }
            removeTask = new RemoteSyncTask();
            new Thread(removeTask).start();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root means the container's layout parameters are not applied to
        // the inflated root view.
        View view = inflater.inflate(R.layout.firstpage_report_fragment_layout, null);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Listeners are bound here, after onCreateView has found every view they attach to.
        super.onActivityCreated(savedInstanceState);
        bindListeners();
        // With saved configurations it shows the loading overlay and loads locally, which leads to
        // LOAD_CHART_BEGIN; without any it shows the empty view.
        if (hasReports()) {
            showLoadingState();
            refreshListView(LOAD_CHART_BEGIN);
        } else {
            showEmptyState();
        }
        GuideHelper.onGuideEnd(activity, "guide_trace_from_report1");
    }

    /**
     * 加载完成数据刷新
     */
    private void refreshListView(final int what) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                reportLoader.loadAllReports(0);
                Logs.debug("ReportActivity", "--------refreshListView sendMessage---start------" + what);
                handler.sendEmptyMessage(what);
                Logs.debug("ReportActivity", "--------sendMessage---end------" + what);
            }
        }).start();
    }

    private void initViews(View mainView) {
        serverUpdatingView = mainView.findViewById(R.id.server_updating_view);
        topLeftText = mainView.findViewById(R.id.tv_top_left);
        // The back text is hidden in this product, so its click listener has nothing to hit.
        if (ProductUtils.isWqProduct()) {
            topLeftText.setVisibility(View.GONE);
        }
        subscribeImage = mainView.findViewById(R.id.imageview_subscribe);
        /** 下拉加载控件*/
        reportPtrLayout = mainView.findViewById(R.id.report_ptr);
        //报表列表
        reportListView = mainView.findViewById(R.id.report_lsv);
        // An empty header and a "no more data" footer surround the cards in the list.
        reportListView.addHeaderView(new View(activity));
        reportListView.addFooterView(View.inflate(activity, R.layout.item_nomore_data, null));

        //暂无数据
        noDataView = mainView.findViewById(R.id.no_report_data);
        //登录失败布局和布局加载
        loginFailedLayout = mainView.findViewById(R.id.rl_logining_faild);
        loadingLayout = mainView.findViewById(R.id.rl_im_loading);
        loginTipsText = mainView.findViewById(R.id.tv_im_logintips);

        titleText = mainView.findViewById(R.id.titlename);
        titleText.setText(ResourceHelper.getString2(R.string.baobiao));
        // This listener does nothing, but it consumes taps on the title.
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        });

        // The subscribe tip is shown straight away unless this is the sales edition and the flag
        // read by TipHelper is not set.
        boolean isReady = !ApiUrls.isSalesEdition() || TipHelper.readFlag("guide_dialog_from_is_exp");
        if (isReady) {
            // The listener returns true, so drawing goes on, and it is never removed; the
            // guideShown check keeps the tip to a single post.
            mainView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (!guideShown) {
                        // The tip is posted 200 ms later, once the frame being drawn has laid out
                        // the subscribe image it points to.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                TipHelper.showTip(activity, subscribeImage, 1, ResourceHelper.getString2(R.string.keyitianjiaheshanchubaobiao), "guide_dialog_from_report");
                            }
                        }, 200);

                        guideShown = true;
                    }
                    return true;
                }
            });
        }
    }

    @Override
    public void onResume() {
        // onVisible runs before super.onResume, so the GPS check is done before the resume
        // completes.
        onVisible();
        super.onResume();
    }

    /**
     * Returns early until the adapter exists. With GPS off it removes one card, the last one with
     * layout id 0, which onReportItemClicked opens as the GPS collection chart.
     */
    @Override
    public void onVisible() {
        if (reportItems == null || reportAdapter == null) {
            return;
        }
        if (!LocationUtil.isGpsEnabled()) {
            for (int i = reportItems.size() - 1; i >= 0; i--) {
                if (0 == reportItems.get(i).getLayoutId()) {
                    // The card leaves reportItems only; its configuration stays in reportManager,
                    // so the next rebind brings the card back.
                    reportItems.remove(i);
                    break;
                }
            }
            reportAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onInVisible() {
        // Leaving the page ends edit mode and collapses any expanded card.
        cancelEditMode();
    }

    @Override
    public void onPause() {
        super.onPause();
        onInVisible();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from screens started with SIMPLE_CHART are handled, and result codes other
        // than 102 and 103 are ignored.
        if (requestCode == SIMPLE_CHART) {
            if (hasReports()) {
                // Result 102 rebuilds the adapter and reloads every report.
                if (resultCode == 102) {
                    handler.sendEmptyMessage(LOAD_CHART_BEGIN);
                }
                // Result 103 refreshes just the card last set as the current request, which
                // onReportItemClicked records before opening its screen.
                if (resultCode == 103) {
                    handler.sendEmptyMessage(LAUNCH_CLEAR_REPORTS);
                }
            } else {
                // Reports may have been removed while the other screen was open, so the empty
                // state is shown.
                showEmptyState();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued messages and delayed runnables, including the delayed expand of the first
        // card.
        handler.removeCallbacksAndMessages(null);
        // The check guards the unregister call, so it runs only when this fragment is still
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void bindListeners() {
        topLeftText.setOnClickListener(this);
        subscribeImage.setOnClickListener(this);
        reportPtrLayout.setOnRefreshListener(this);
        loginFailedLayout.setOnClickListener(this);
        loadingLayout.setOnClickListener(this);
        loginTipsText.setOnClickListener(this);
        // In edit mode, a press below the last visible card cancels edit mode; returning false
        // lets the list handle the touch as usual.
        reportListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (inEditMode) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        int children = reportListView.getChildCount();
                        if (children > 0) {
                            float clickY = event.getY();
                            final int dividerHeight = reportListView.getDividerHeight();
                            // The cards' heights and the dividers between them are added up from
                            // the list's top. Example: three children 200 px tall with a 2 px
                            // divider give 600 + 2 × 2 = 604, so a press at y = 650 cancels edit
                            // mode.
                            int y = 0;
                            for (int i = 0; i < children; i++) {
                                y += reportListView.getChildAt(i).getHeight();
                            }
                            y += (children - 1) * dividerHeight;
                            if (clickY > y) {
                                cancelEditMode();
                            }
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * 显示正在加载
     */
    private void showLoadingState() {
        noDataView.setVisibility(View.GONE);
        loginFailedLayout.setBackgroundColor(Color.parseColor("#f8f8f8"));
        loadingLayout.setVisibility(View.VISIBLE);
        loginTipsText.setVisibility(View.GONE);
        loginFailedLayout.setVisibility(View.VISIBLE);
        reportPtrLayout.setVisibility(View.VISIBLE);
        reportPtrLayout.setPullRefreshEnable(false); // can't pull refresh now
    }

    /**
     * 显示没有数据
     */
    private void showEmptyState() {
        noDataView.setVisibility(View.VISIBLE);
        reportPtrLayout.setVisibility(View.GONE);
        loginFailedLayout.setVisibility(View.GONE);
    }

    /**
     * 显示加载失败
     */
    private void showLoginFailed() {
        loginFailedLayout.setBackgroundColor(Color.parseColor("#ffeaea"));
        noDataView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        loginTipsText.setVisibility(View.VISIBLE);
        loginFailedLayout.setVisibility(View.VISIBLE);
        reportPtrLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the overlay over the list and turns pulling back on.
     */
    private void showLoading2() {
        noDataView.setVisibility(View.GONE);
        loginFailedLayout.setVisibility(View.GONE);
        reportPtrLayout.setVisibility(View.VISIBLE);
        reportPtrLayout.setPullRefreshEnable(true); // can pull refresh now
    }

    /**
     * 报表数据配置
     */
    private void buildItemList(List<FirstPageItem> items) {
        // The list is cleared and refilled on every bind, so old card objects and their expanded
        // or loading state are dropped.
        reportItems.clear();
        for (int i = 0; i < items.size(); i++) {
            FirstPageItem cfg = items.get(i);
            FirstPageCard item;
            String type = cfg.getType();
            if (type.equals("14")) {
                item = new ReportGridCard();
            } else if (type.equals("6")) {
                item = new FirstPageIdleItem();
            } else if (type.equals("8") ||
                    type.equals("9")) {
                item = new FirstPageLineChartItem();
            } else if (type.equals("10")) {
                item = new FirstPageCustomerItem(cfg.getType());
            } else if (type.equals("11")) {
                item = new FirstPageIdleItem();
            } else if (type.equals("12")) {
                item = new ElectronicFenceHolder();
            } else if (type.equals("13")) {
                item = new FirstPageLineChartView();
            } else if (type.equals("15") ||
                    type.equals("16")) {
                item = new FirstPageTimeRangeItem(cfg.getType());
            } else if (type.equals("18")) {
                item = new FirstPageAmountChartItem(cfg.getType());
            } else if (type.equals("21") ||
                    type.equals("22")) {
                item = new FirstPageLineChartItem2(cfg.getType());
            } else if (type.equals("17") ||
                    type.equals("19")) {
                item = new FirstPageStatGridItem(cfg.getType());
            } else if (type.equals("20")) {
                item = new FirstPageStatGridClickItem(cfg.getType());
            } else if (type.equals("24")) {
                item = new FirstPageAuditItem(cfg.getType());
            } else if (type.equals("23")) {
                item = new FirstPageCustomerItem(type);
            } else if (type.equals("25")) {
                item = new FirstPageSubLineChartItem(cfg.getType());
            } else if (type.equals("26")) {
                item = new FirstPageSubLineChartItem(cfg.getType());
            } else if (type.equals("27")) {
                item = new FirstPageStatGridItem(cfg.getType());
            } else {
                item = new FirstPageCustomerItem(type);
            }
            item.setConfig(cfg);
            // A configuration whose refresh is still running gets a card that starts in the
            // loading state; finding it relies on FirstPageItem's equals and hashCode as used by
            // HashSet.
            if (pendingReports.contains(cfg)) {
                item.setLoading(true);
            }
            reportItems.add(item);
        }
    }

    /**
     * 绑定数据
     */
    private void bindItemViews(List<FirstPageItem> items) {
        buildItemList(items);
        for (int i = 0; i < reportItems.size(); i++) {
            FirstPageCard item = reportItems.get(i);
            item.setListener(this);
            FirstPageItem config = item.getConfig();
            String type = config.getType();
            if (type.equals("14")) {
                ReportGridCard reportView = (ReportGridCard) item;
                // Plugin reports are looked up by the configuration's service id; if none is
                // stored under that id, the lookup returns null and null is passed on.
                String appId = item.getConfig().getServiceId();
                reportView.setReport((PluginReport) reportLoader.getServiceReports().get(appId));
            } else if (type.equals("2")) {
                FirstPageCustomerItem customerItem = (FirstPageCustomerItem) item;
                VisitStatCard view = new VisitStatCard();
                view.setStatBean(reportLoader.getVisitReportHomePage());
                customerItem.setData(view);
                customerItem.setActivity(activity);
            } else if (type.equals("3")) {
                FirstPageCustomerItem customerItem = (FirstPageCustomerItem) item;
                RankCardItem view = new RankCardItem();
                // For this type the display subtype is the key into the loader's customer-add
                // reports.
                String serviceId = config.getDisplaySubType();
                CustomerAddHomePageBean customerAddBean = (CustomerAddHomePageBean) reportLoader.getCustomerAddReports().get(serviceId);
                // Without stored data the card is still named and shown, just with no figures.
                if (null != customerAddBean) {
                    view.setData(customerAddBean);
                }
                view.setName(config.getSubTypeText());
                customerItem.setData(view);
            } else if (type.equals("4")) {
                //新增客户
                FirstPageCustomerItem customerItem = (FirstPageCustomerItem) item;
                NewCustomerCard view = new NewCustomerCard();
                String serviceId = config.getDisplaySubType();
                // The display subtype is also the key into the customer-total reports; a missing
                // entry leaves the card without a report.
                NewCustomerReport newCustomerReport = (NewCustomerReport) reportLoader.getCustomerTotalReports().get(serviceId);
                if (null != newCustomerReport) {
                    view.setReport(newCustomerReport);
                }
                view.setTotalCustomerText(config.getSubTypeText());
                customerItem.setActivity(activity);
                customerItem.setData(view);
            } else if (type.equals("14")) {
                FirstPageCustomerItem customerItem = (FirstPageCustomerItem) item;

                String moduleCode = config.getDisplaySubType();
                ReportChart reportChart = reportLoader.getReportModule(moduleCode);
                customerItem.setData(new ReportModuleCard(reportChart));
            } else if (type.equals("6")) {
                FirstPageIdleItem idleItem = (FirstPageIdleItem) item;
                WorkExecuteCard view = new WorkExecuteCard();
                view.setWorkBean(reportLoader.getWorkExecuteReport());
                idleItem.setData(view);
            } else if (type.equals("8")) {
                //客户拜访排名
                FirstPageLineChartItem rankItem = (FirstPageLineChartItem) item;
                VisitRankCard view = new VisitRankCard();
                view.setRankBean(reportLoader.getVisitRankBean());
                rankItem.setData(view);
            } else if (type.equals("7")) {
                FirstPageCustomerItem customerItem = (FirstPageCustomerItem) item;
                VisitReportCard view = new VisitReportCard();
                view.setModel(reportLoader.getCustomerVisitReport());
                customerItem.setData(view);
            } else if (type.equals("9")) {
                //客户新增排名
                FirstPageLineChartItem rankItem = (FirstPageLineChartItem) item;
                RankChartItem view = new RankChartItem();
                view.setModel(reportLoader.getCustomerAddRankReport());
                rankItem.setData(view);
            } else if (type.equals("10")) {
                //考勤统计
                FirstPageCustomerItem customerItem = (FirstPageCustomerItem) item;
                SignManageCard view = new SignManageCard();
                view.setHomePage(reportLoader.getAttendHomePage());
                customerItem.setData(view);
            } else if (type.equals("11")) {
                //项目报表
                FirstPageIdleItem customerItem = (FirstPageIdleItem) item;
                ProjectReportCard projectReportCard = new ProjectReportCard();
                projectReportCard.setReport(reportLoader.getScheduleHomePage());
                customerItem.setActivity(activity);
                customerItem.setData(projectReportCard);
            } else if (type.equals("12")) {
                //电子围栏
                ElectronicFenceHolder holder = (ElectronicFenceHolder) item;
                ElectronicFenceCard electronicFenceCard = new ElectronicFenceCard();
                electronicFenceCard.setModel(reportLoader.getElectricFenceHomePage());
                holder.setCard(electronicFenceCard);
            } else if (type.equals("13")) {
                //外勤统计
                FirstPageLineChartView lineChartItem3 = (FirstPageLineChartView) item;
                FirstPageLineChartItem3 lineChartItem31 = new FirstPageLineChartItem3();
                lineChartItem31.setHomePage(reportLoader.getTrajectoryHomePage());
                lineChartItem3.setSummary(lineChartItem31);
            } else if (type.equals("15")) {
                //订单统计
                FirstPageTimeRangeItem timeRangeItem = (FirstPageTimeRangeItem) item;
                OrderTrendCard orderTrendCard = new OrderTrendCard();
                orderTrendCard.setHomePage(reportLoader.getOrderHomePage());
                timeRangeItem.setData(orderTrendCard);
                timeRangeItem.setActivity(activity);
            } else if (type.equals("16")) {
                //退货数统计
                FirstPageTimeRangeItem timeRangeItem = (FirstPageTimeRangeItem) item;
                ReturnOrderCard returnOrderCard = new ReturnOrderCard();
                returnOrderCard.setModel(reportLoader.getReturnOrderHomePage());
                timeRangeItem.setData(returnOrderCard);
                timeRangeItem.setActivity(activity);
            } else if (type.equals("18")) {
                //应收款统计
                FirstPageAmountChartItem pieChartItem = (FirstPageAmountChartItem) item;
                ReceivableCard receivableCard = new ReceivableCard();
                receivableCard.setHomePage(reportLoader.getReceiveMoneyHomePage());
                pieChartItem.setData(receivableCard);
                pieChartItem.setActivity(activity);
            } else if (type.equals("21")) {
                //客户订货排行
                FirstPageLineChartItem2 pieChartItem2 = (FirstPageLineChartItem2) item;
                CustomerRankCard customerRankCard = new CustomerRankCard();
                customerRankCard.setModel(reportLoader.getCustomerOrderHomePage());
                pieChartItem2.setData(customerRankCard);
                pieChartItem2.setActivity(attachedActivity);
            } else if (type.equals("22")) {
                //商品销售排行
                FirstPageLineChartItem2 pieChartItem2 = (FirstPageLineChartItem2) item;
                GoodsCategorySaleCard goodsSaleCard2 = new GoodsCategorySaleCard();
                goodsSaleCard2.setHomePage(reportLoader.getGoodsSaleHomePage());
                pieChartItem2.setData(goodsSaleCard2);
                pieChartItem2.setActivity(attachedActivity);
            } else if (type.equals("17")) {
                //销售毛利统计
                FirstPageStatGridItem statGridItem = (FirstPageStatGridItem) item;
                SaleProfitCard saleProfitCard = new SaleProfitCard();
                saleProfitCard.setHomePage(reportLoader.getSaleProfitHomePage());
                statGridItem.setData(saleProfitCard);
                statGridItem.setActivity(activity);
            } else if (type.equals("19")) {
                //客单价统计
                FirstPageStatGridItem statGridItem = (FirstPageStatGridItem) item;
                AverageOrderCard averageOrderCard = new AverageOrderCard();
                averageOrderCard.setHomePage(reportLoader.getKedanjiaHomePage());
                statGridItem.setData(averageOrderCard);
                statGridItem.setActivity(activity);
            } else if (type.equals("20")) {
                //出入库统计
                FirstPageStatGridClickItem clickItem = (FirstPageStatGridClickItem) item;
                InventoryCostCard inventoryCostCard = new InventoryCostCard();
                inventoryCostCard.setHomePage(reportLoader.getSpsfHomePage());
                clickItem.setData(inventoryCostCard);
                clickItem.setActivity(activity);
            } else if (type.equals("24")) {
                //订单状态统计
                FirstPageAuditItem auditItem = (FirstPageAuditItem) item;
                OrderStatusCard orderStatusCard = new OrderStatusCard();
                orderStatusCard.setHomePage(reportLoader.getOrderStatusHomePage());
                auditItem.setData(orderStatusCard);
                auditItem.setActivity(activity);
            } else if (type.equals("25")) {
                //客户订货统计
                FirstPageSubLineChartItem subLineChartItem = (FirstPageSubLineChartItem) item;
                CustomerOrderRankCard customerOrderRankCard = new CustomerOrderRankCard();
                customerOrderRankCard.setRankData(reportLoader.getCustomerOrderRankListHomePage());
                subLineChartItem.setData(customerOrderRankCard);
                subLineChartItem.setActivity(attachedActivity);
            } else if (type.equals("26")) {
                //销售统计
                FirstPageSubLineChartItem subLineChartItem = (FirstPageSubLineChartItem) item;
                GoodsSaleCard goodsSaleCard = new GoodsSaleCard();
                goodsSaleCard.setModel(reportLoader.getGoodsSaleStatisticsHomePage());
                subLineChartItem.setData(goodsSaleCard);
                subLineChartItem.setActivity(attachedActivity);
            } else if (type.equals("27")) {
                //销售工作执行统计
                FirstPageStatGridItem gridItem = (FirstPageStatGridItem) item;
                SalesWorkStatData card = new SalesWorkStatData();
                card.setData(reportLoader.getSaleWorkExecuteHomePage());
                gridItem.setData(card);
                gridItem.setActivity(activity);
            }
        }
    }

    @Override
    public void onClick(View v) {

        int ViewId = v.getId();
        // The subscribe button opens the subscription screen, unless ServerStateManager reports
        // the report module as degraded, in which case it shows the updating dialog.
        if (ViewId == R.id.imageview_subscribe) {

            if (ServerStateManager.getInstance().isDegraded("M_REPORT")) {
                UpdatingDialog dialog = new UpdatingDialog(activity);
                dialog.show();
            } else {
                //订阅
                startActivityForResult(new Intent(activity, ReportSubscribeActivity.class),
                        SIMPLE_CHART);
            }
        } else if (ViewId == R.id.tv_im_logintips) {
            //从新加载报表
            reloadReports();
        } else if (ViewId == R.id.card_remove
                || ViewId == R.id.card_move_up
                || ViewId == R.id.card_move_down) {
            //删除和移动
            onCardAction(v);
        } else if (ViewId == R.id.tv_top_left) {
            // The back text closes the whole host activity.
            activity.finish();
        }
    }


    @Override
    public void onRefresh(PtrFrameLayout arg0) {
        //下拉刷新
        clearPendingReports();
        // Flags the previous full refresh so only this new one posts results; a single-card
        // refresh still running is not flagged.
        if (null != currentTask && !currentTask.isFlag()) {
            currentTask.setFlag(true);
        }
        currentTask = new ClearReportsTask();
        new Thread(currentTask).start();
    }

    private void clearPendingReports() {
        synchronized (pendingReports) {
            pendingReports.clear();
        }
    }

    /**
     * 点击每个模块的条目
     */
    private void onReportItemClicked(FirstPageCard item) {
        if (inEditMode) {
            cancelEditMode();
        } else {
            //根据type执行不同的方法
            int type = item.getLayoutId();
            Logs.debug("ReportActivity", "onItemClick>>" + type);
            if (null != reportLoader) {
                // Recording the request lets result code 103 from the opened screen refresh this
                // exact card.
                reportLoader.setCurrentRequest(item.getConfig());
            }
            // The layout id is compared with the parsed value of "9" before the switch, so that
            // layout opens the new-customer rank chart and returns.
            if (type == StringUtils.parseInt("9")) {
                startActivityForResult(new Intent(activity, NewCustomerRankChartActivity.class), SIMPLE_CHART);
                return;
            }
            switch (type) {
                case 0:
                    startActivityForResult(new Intent(activity, GPSCollectChartActivity.class), SIMPLE_CHART);
                    break;
                case 1:
                    startActivityForResult(new Intent(activity, VisitCollectChartActivity.class), SIMPLE_CHART);
                    break;
                case 2: {
                    Intent intent2 = new Intent(activity, CustomNewLevelPieActivity.class);
                    intent2.putExtra("level", item.getConfig().getDisplaySubType());
                    startActivityForResult(intent2, SIMPLE_CHART);
                    break;
                }
                case 3: {
                    Intent intent = new Intent(activity, CustomLevelPieActivity.class);
                    intent.putExtra("level", item.getConfig().getDisplaySubType());
                    startActivityForResult(intent, SIMPLE_CHART);
                    break;
                }
                // Plugin cards open their mobile URL through PluginManager and start no screen
                // that returns a result.
                case 5:
                    PluginReport pluginReport1 = (PluginReport) ((ReportGridCard) item).getReport();
                    PluginManager.openUrl(activity, pluginReport1.getMobileUrl());
                    break;
                case 6:
                    startActivityForResult(new Intent(activity, WorkTrackMapActivity.class), SIMPLE_CHART);
                    break;
                case 7:
                    //客户拜访统计
                    startActivityForResult(new Intent(activity, CustomerVisitedChartActivity.class), SIMPLE_CHART);
                    break;
                case 8:
                    //客户拜访排名
                    startActivityForResult(new Intent(activity, VisitRankChartActivity.class), SIMPLE_CHART);
                    break;
                case 10:
                    // Depending on AttendanceUtil, either the attendance report or the sign-in
                    // management chart is opened.
                    if (AttendanceUtil.isAttendanceCheckEnabled()) {
                        startActivityForResult(new Intent(activity, AttendanceReportActivity.class), SIMPLE_CHART);
                    } else {
                        startActivityForResult(new Intent(activity, SignManageChartActivity.class), SIMPLE_CHART);
                    }
                    break;
                case 11:
                    startActivityForResult(new Intent(activity, ProjectReportChartActivity.class), SIMPLE_CHART);
                    break;
                case 12:
                    // The preference is cleared before the fence report opens, so the flag reads
                    // false afterwards.
                    PreferenceHelper.setFirstElectricFenceReport(false);
                    startActivityForResult(new Intent(activity, ElectricFenceActivity.class), SIMPLE_CHART);
                    break;
                case 13:
                    //外勤统计
                    PreferenceHelper.setFirstEmptrijReport(false);
                    startActivityForResult(new Intent(activity, LocationTrajectoryActivity.class), SIMPLE_CHART);
                    break;
                // Cases 15 to 27 take the time range from the card's load parameters and fall back
                // to the start of the last 30 days through today. When the map exists but lacks a
                // key, the missing string passed to parseLong is null; only cases 18 and 26 check
                // each key. The start methods used here receive no SIMPLE_CHART code, so
                // onActivityResult never gets results from these screens.
                case 15: {
                    String startTime;
                    String endTime;
                    Map<String, Object> map = item.getConfig().getFirstPageLoadParamsMap();
                    if (map != null) {
                        startTime = (String) map.get("startTime");
                        endTime = (String) map.get("endTime");
                    } else {
                        startTime = TimePeriodPicker.getLast30DaysStartString();
                        endTime = TimePeriodPicker.getTodayString();
                    }
                    OrderAndBackStatisticalActivity.start(getActivity(), 104, StringUtils.parseLong(startTime), StringUtils.parseLong(endTime));
                    break;
                }
                case 16: {
                    String startTime;
                    String endTime;
                    Map<String, Object> map = item.getConfig().getFirstPageLoadParamsMap();
                    if (map != null) {
                        startTime = (String) map.get("startTime");
                        endTime = (String) map.get("endTime");
                    } else {
                        startTime = TimePeriodPicker.getLast30DaysStartString();
                        endTime = TimePeriodPicker.getTodayString();
                    }
                    OrderReceiptActivity.start(getActivity(), StringUtils.parseLong(startTime), StringUtils.parseLong(endTime));
                    break;
                }
                case 17: {
                    String startTime;
                    String endTime;
                    Map<String, Object> map = item.getConfig().getFirstPageLoadParamsMap();
                    if (map != null) {
                        startTime = (String) map.get("startTime");
                        endTime = (String) map.get("endTime");
                    } else {
                        startTime = TimePeriodPicker.getLast30DaysStartString();
                        endTime = TimePeriodPicker.getTodayString();
                    }
                    JXCCustomerOrderActivity.start(getActivity(), 1, StringUtils.parseLong(startTime), StringUtils.parseLong(endTime));
                    break;
                }
                case 18: {
                    String startTime;
                    String endTime;
                    ArrayList<String> categoryCode, categoryName;
                    // Besides times, the map may carry a category_code list, which is split into
                    // two parallel lists of codes and names in the same order.
                    Map<String, Object> map = item.getConfig().getFirstPageLoadParamsMap();
                    if (map != null) {
                        if (map.containsKey("startTime")) {
                            startTime = (String) map.get("startTime");
                        } else {
                            startTime = TimePeriodPicker.getLast30DaysStartString();
                        }
                        if (map.containsKey("endTime")) {
                            endTime = (String) map.get("endTime");
                        } else {
                            endTime = TimePeriodPicker.getTodayString();
                        }
                        ArrayList<GoodsCategory> category = (ArrayList<GoodsCategory>) map.get("category_code");
                        if (category != null) {
                            categoryCode = new ArrayList<>();
                            categoryName = new ArrayList<>();
                            for (GoodsCategory code : category) {
                                categoryCode.add(code.getCode());
                                categoryName.add(code.getName());
                            }
                        } else {
                            // Without a category list, both lists are passed as null.
                            categoryCode = null;
                            categoryName = null;
                        }
                    } else {
                        startTime = TimePeriodPicker.getLast30DaysStartString();
                        endTime = TimePeriodPicker.getTodayString();
                        categoryCode = null;
                        categoryName = null;
                    }
                    JxcGoodSaleActivity.start(getActivity(), categoryCode, categoryName, 3, StringUtils.parseLong(startTime), StringUtils.parseLong(endTime));
                    break;
                }
                case 19: {
                    String startTime;
                    String endTime;
                    Map<String, Object> map = item.getConfig().getFirstPageLoadParamsMap();
                    if (map != null) {
                        startTime = (String) map.get("startTime");
                        endTime = (String) map.get("endTime");
                    } else {
                        startTime = TimePeriodPicker.getLast30DaysStartString();
                        endTime = TimePeriodPicker.getTodayString();
                    }
                    SaleProfitStatisticsActivity.start(getActivity(), StringUtils.parseLong(startTime), StringUtils.parseLong(endTime));
                    break;
                }
                case 20: {
                    String startTime;
                    String endTime;
                    Map<String, Object> map = item.getConfig().getFirstPageLoadParamsMap();
                    if (map != null) {
                        startTime = (String) map.get("startTime");
                        endTime = (String) map.get("endTime");
                    } else {
                        startTime = TimePeriodPicker.getLast30DaysStartString();
                        endTime = TimePeriodPicker.getTodayString();
                    }
                    OrderAndBackStatisticalActivity.start(getActivity(), 102, StringUtils.parseLong(startTime), StringUtils.parseLong(endTime));
                    break;
                }
                case 21: {
                    String startTime;
                    String endTime;
                    Map<String, Object> map = item.getConfig().getFirstPageLoadParamsMap();
                    if (map != null) {
                        startTime = (String) map.get("startTime");
                        endTime = (String) map.get("endTime");
                    } else {
                        startTime = TimePeriodPicker.getLast30DaysStartString();
                        endTime = TimePeriodPicker.getTodayString();
                    }
                    JXCCustomerOrderActivity.start(getActivity(), 2, StringUtils.parseLong(startTime), StringUtils.parseLong(endTime));
                    break;
                }
                case 22: {
                    String startTime;
                    String endTime;
                    Map<String, Object> map = item.getConfig().getFirstPageLoadParamsMap();
                    if (map != null) {
                        startTime = (String) map.get("startTime");
                        endTime = (String) map.get("endTime");
                    } else {
                        startTime = TimePeriodPicker.getLast30DaysStartString();
                        endTime = TimePeriodPicker.getTodayString();
                    }
                    GoodsDeliverSummaryListActivity.start(getActivity(), 5, StringUtils.parseLong(startTime), StringUtils.parseLong(endTime), 1);
                    break;
                }
                // This layout id only shows the updating toast and opens nothing.
                case 24:
                    ToastUtil.showUpdatingToast(getContext(), "地区客户订货统计");
                    break;
                case 25: {
                    String startTime;
                    String endTime;
                    Map<String, Object> map = item.getConfig().getFirstPageLoadParamsMap();
                    if (map != null) {
                        startTime = (String) map.get("startTime");
                        endTime = (String) map.get("endTime");
                    } else {
                        startTime = TimePeriodPicker.getLast30DaysStartString();
                        endTime = TimePeriodPicker.getTodayString();
                    }
                    JXCCustomerOrderActivity.start(getActivity(), 2, StringUtils.parseLong(startTime), StringUtils.parseLong(endTime));
                    break;
                }
                case 26: {
                    String startTime;
                    String endTime;
                    ArrayList<String> categoryCode, categoryName;
                    Map<String, Object> map = item.getConfig().getFirstPageLoadParamsMap();
                    if (map != null) {
                        if (map.containsKey("startTime")) {
                            startTime = (String) map.get("startTime");
                        } else {
                            startTime = TimePeriodPicker.getLast30DaysStartString();
                        }
                        if (map.containsKey("endTime")) {
                            endTime = (String) map.get("endTime");
                        } else {
                            endTime = TimePeriodPicker.getTodayString();
                        }
                        ArrayList<GoodsCategory> category = (ArrayList<GoodsCategory>) map.get("category_code");
                        if (category != null) {
                            categoryCode = new ArrayList<>();
                            categoryName = new ArrayList<>();
                            for (GoodsCategory code : category) {
                                categoryCode.add(code.getCode());
                                categoryName.add(code.getName());
                            }
                        } else {
                            categoryCode = null;
                            categoryName = null;
                        }
                    } else {
                        startTime = TimePeriodPicker.getLast30DaysStartString();
                        endTime = TimePeriodPicker.getTodayString();
                        categoryCode = null;
                        categoryName = null;
                    }
                    JxcGoodSaleActivity.start(getActivity(), categoryCode, categoryName, 2, StringUtils.parseLong(startTime), StringUtils.parseLong(endTime));
                    break;
                }
                case 27: {
                    String saleWorkStartTime, saleWorkEndTime;
                    Map<String, Object> map = item.getConfig().getFirstPageLoadParamsMap();
                    if (map != null) {
                        saleWorkStartTime = (String) map.get("startTime");
                        saleWorkEndTime = (String) map.get("endTime");
                    } else {
                        saleWorkStartTime = TimePeriodPicker.getLast30DaysStartString();
                        saleWorkEndTime = TimePeriodPicker.getTodayString();
                    }
                    SaleWorkExecuteActivity.start(getActivity());
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * The pressed button's tag is its card's root view, and that view's tag is the card's position
     * as an Integer.
     */
    private void onCardAction(View view) {
        View parent = (View) view.getTag();
        int position = (Integer) parent.getTag();
        int viewId = view.getId();
        if (viewId == R.id.card_remove) {
            //删除卡片
            reportManager.removeItemAt(position);
            cancelEditMode();
            reportItems.remove(position);
            notifyAdapterChanged();
            // Removing the last card switches to the empty view.
            if (!hasReports()) {
                showEmptyState();
            }
        } else if (viewId == R.id.card_move_up) {
            //向上移动
            if (position >= 1) {
                reportManager.swapItems(position - 1, position);
                reportListView.moveItem(position, position - 1);
            }
        } else if (viewId == R.id.card_move_down) {
            //向下移动
            if (position < reportItems.size() - 1) {
                reportManager.swapItems(position, position + 1);
                reportListView.moveItem(position, position + 1);
            }
        }
    }

    /**
     * Called from worker threads, so it only posts message codes. A successful single refresh
     * rebinds the cards, a successful full refresh finishes loading, and everything else,
     * including success with any other request string, posts LOAD_FAILED. A null req would throw
     * NullPointerException.
     */
    @Override
    public void onSyncFinished(boolean isSuccess, String req) {
        if (req.equals("refresh_single_report") && isSuccess) {
            //刷新单个的返回
            handler.sendEmptyMessage(SINGLE_REPORT_COMPLETE);
        } else if (req.equals("report") && isSuccess) {
            //所有的返回
            handler.sendEmptyMessage(LOADING_COMPLETE);
        } else {
            //失败的返回
            handler.sendEmptyMessage(LOAD_FAILED);
        }
    }

    /**
     * Progress is not shown.
     */
    @Override
    public void onSyncProgress(String req, int progress) {

    }

    /**
     * Returns true only when edit mode was on and has just been cancelled; otherwise it returns
     * false.
     */
    @Override
    public boolean canExpand() {
        return cancelEditMode();
    }

    /**
     * An expansion request opens the detail screen for that card, or only ends edit mode when it
     * is on.
     */
    @Override
    public void onCardExpandRequested(FirstPageCard card) {
        onReportItemClicked(card);
    }

    @Override
    public void onChildClicked(View v) {
        // The child view's tag holds its position, which the list scrolls to the centre.
        int position = (Integer) v.getTag();
        reportListView.centerItem(position);
    }

    @Override
    public void onCardViewClicked(View view) {
        onCardAction(view);
    }

    /**
     * Without a network it shows a toast and leaves the card unchanged.
     */
    @Override
    public void onCardRefreshRequested(FirstPageCard card) {
        if (!NetworkUtils.isNetworkAvailable(SOSApplication.getAppContext())) {
            ToastUtil.showToast(getActivity(), R.string.report_service_no_internetconnect);
            return;
        }
        if (reportLoader != null) {
            FirstPageItem config = card.getConfig();
            reportLoader.setCurrentRequest(config);
            // The card shows loading at once, and its configuration is added to the pending set
            // before the sync starts, so a rebind during the sync keeps the card in its loading
            // state.
            card.setLoading(true);
            card.showRefresh((View) null);
            synchronized (pendingReports) {
                pendingReports.add(config);
            }
            startRemoteSync();
        }
    }

    /**
     * A long press only turns on edit mode; the touch listener, cancelEditMode and
     * onReportItemClicked act on it.
     */
    @Override
    public void onCardLongPressed(FirstPageCard card) {
        inEditMode = true;
    }

    /**
     * Collapses every expanded card and turns edit mode off. Returns whether edit mode was on, and
     * leaves cards untouched when it was off.
     */
    private boolean cancelEditMode() {
        boolean result = false;
        if (inEditMode) {
            for (FirstPageCard card : reportItems) {
                if (card.isExpanded()) {
                    card.collapse();
                }
            }
            inEditMode = false;
            //去掉编辑状态
            result = true;
        }
        return result;
    }

    /**
     * 通知Adapter
     */
    private void notifyAdapterChanged() {
        if (null != reportAdapter) {
            reportAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 触发重新获取报表
     */
    private void reloadReports() {

        //判断网络
        if (!NetworkUtils.isNetworkAvailable(SOSApplication.getAppContext())) {
            Toast toast = Toast.makeText(SOSApplication.getAppContext(),
                    ResourceHelper.getString2(R.string.wangluoweilianjie_qingjianchawang), Toast.LENGTH_LONG);
            toast.show();
            return;
        }
        showLoadingState();
        if (null != currentTask && !currentTask.isFlag()) {
            currentTask.setFlag(true);
        }
        currentTask = new ReloadReportsTask();
        new Thread(currentTask).start();
    }

    /**
     * Only plugin apps whose type is 1 are handled. An install adds a type "14" configuration
     * keyed by the app's id and name; an uninstall removes the configuration stored under that id,
     * if there is one. Either way a local load follows with LOAD_CHART_BEGIN, which builds a new
     * adapter and reloads.
     */
    public void onEventMainThread(PluginEvent event) {

        if (event == null) {
            return;
        }
        PluginApp app = event.getApp();
        if (app.getApptype() != 1) {
            return;
        }

        // Any other action string leaves the configurations unchanged and starts no load.
        if (event.getAction() == "install") {

            FirstPageManager.getInstance(activity).addItem("14", String.valueOf(app.getAppid()), app.getAppname());
            refreshListView(LOAD_CHART_BEGIN);
        } else if (event.getAction() == "uninstall") {
            String appId = String.valueOf(app.getAppid());
            HashMap<String, FirstPageItem> map = FirstPageManager.getInstance(activity).getPluginItemMap();
            if (map.containsKey(appId)) {
                FirstPageItem item = map.get(appId);
                FirstPageManager.getInstance(activity).removeItem(item);
            }
            refreshListView(LOAD_CHART_BEGIN);
        }

    }

    //事件订阅
    public void onEventMainThread(ServerStateEvent event) {
        // Only events for the report module are handled, and only the codes -902 and 200.
        if (TextUtils.equals("M_REPORT", event.getModule())) {
            // Code -902 empties the adapter's items and shows the server-updating view over the
            // page.
            if (event.getCode() == -902) {
                if (reportAdapter != null) {
                    reportAdapter.getItems().clear();
                    reportAdapter.notifyDataSetChanged();
                }
                serverUpdatingView.setVisibility(View.VISIBLE);
                return;
            }

            // Code 200 hides the updating view and starts a full reload, which needs a network.
            if (event.getCode() == 200) {
                serverUpdatingView.setVisibility(View.GONE);
                reloadReports();
            }
        }
    }

}
