/*
 * Shows the user's approval items in a pull-to-refresh list with paged loading, filtered by one of
 * six tabs picked from a collapsible filter panel. The chosen tab lives in filterState: its tabKey
 * goes to ApproveListPresenter and its tabTitle decides which tab is highlighted. A tab click
 * resets paging and calls autoRefresh, and onRefresh then asks the presenter to load. The
 * presenter is built with uiHandler, and handleMessage takes the messages that carry list pages,
 * the pending count and service-state results. EventBus TemplateChangeMessage events of type
 * "examine" patch the list in place between loads, and the pending count is cached in session
 * preferences to drive the badge and the batch button.
 */
package com.talnodex.userdefined.approve;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talnodex.ResourceHelper;
import com.talnodex.activity.MainFragmentActivity;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.AppInfo;
import com.talnodex.data.UserInfo;
import com.talnodex.desktop_widget.DesktopWidgetUpdater;
import com.talnodex.desktop_widget.WidgetType;
import com.talnodex.im.smartmessage.card2.CardManager;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.log.Logs;
import com.talnodex.messages.SmartMessageEvent;
import com.talnodex.mgm.jdy.R;
import com.talnodex.base.ui.adapter.BaseListAdapter;
import com.talnodex.base.ui.adapter.ViewHolder;
import com.talnodex.plugin.PluginManager;
import com.talnodex.plugin.template.SelectTemplateActivity;
import com.talnodex.plugin.template.event.TemplateChangeMessage;
import com.talnodex.plugin.template.event.TemplateItem;
import com.talnodex.serverstate.widget.ServerUpdatingView;
import com.talnodex.splash.SplashActivity;
import com.talnodex.user.helper.ViewUtils;
import com.talnodex.userdefined.approve.batch.BatchApproveActivity;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.work.common.WorkUtils;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListView;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * The activity is its own listener for clicks, pull-to-refresh (onRefresh) and load-more
 * (onLoadMore), so every list request starts from one of those callbacks.
 */
public class ApproveActivity extends UserTrackActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener,
        LoadMoreListView.OnMoreRefreshListener,
        PtrFrameLayout.OnRefreshListener {

    /**
     * When the launching intent's "TYPE" extra equals this value, the screen opens on tab key "3"
     * instead of the default "0".
     */
    private final static String TYPE = "ISWAITMEAPPROVAL";
    /**
     * These codes are compared with filterState.tabKey. CODE_SEND decides the draft status text,
     * CODE_RECEIVE gates the one-time read marking, and CODE_WAIT gates batch-button updates when
     * a new pending count arrives.
     */
    private final static String CODE_SEND = "1";
    private final static String CODE_RECEIVE = "2";
    private final static String CODE_WAIT = "3";

    /**
     * The adapter holds this same list by reference, and mergeItems, delete and handleMessage
     * change it in place before notifying the adapter, so it must not be reassigned.
     */
    private List<TemplateItem> items = new ArrayList<TemplateItem>();
    private ClassicLoadMoreListView listView;
    private PtrClassicDefaultFrameLayout refreshLayout;
    private ApproveListAdapter adapter;
    private RelativeLayout allLayout;
    private RelativeLayout sendLayout;
    private RelativeLayout receiveLayout;
    private RelativeLayout waitLayout;
    private RelativeLayout startLayout;
    private RelativeLayout batchLayout;
    private TextView waitCountText;
    private RelativeLayout subLayout;
    private String fromFlag;
    private LinearLayout filterLayout;
    private TextView labelText;
    private ImageView labelPointer;
    private FrameLayout filterContainer;
    private LinearLayout filterView;
    private View filterOther;
    /**
     * Tracks whether filterContainer is visible. toggleFilter flips it, and onBackPressed reads it
     * to decide between closing the panel and leaving the screen.
     */
    private boolean filterShown;
    private View dividerLine;
    private RelativeLayout noDataLayout;
    private ImageView waitBadgeIcon;
    /**
     * Makes the markReadByType call on the receive tab run at most once for each activity
     * instance.
     */
    private boolean hasReported;
    private ImageView filterButton;
    private ApproveListPresenter approvePresenter;
    /**
     * updateTabColors compares these six titles with filterState.tabTitle to choose the
     * highlighted tab. If two of them resolved to the same text, the first matching branch there
     * would win.
     */
    private String myApproveTitle = ResourceHelper.getString2(R.string.wodeshenpi);
    private String sentByMeTitle = ResourceHelper.getString2(R.string.wofachude);
    private String receivedTitle = ResourceHelper.getString2(R.string.woshoudaode);
    private String waitingTitle = ResourceHelper.getString2(R.string.daiwoshenpide);
    private String subordinateTitle = ResourceHelper.getString2(R.string.xiashushenpi);
    private String pendingTitle = ResourceHelper.getString2(R.string.daishenpi);
    /**
     * The default state uses key "0" with myApproveTitle, which matches the "all" tab branch in
     * onClick.
     */
    private FilterState filterState = new FilterState("0", myApproveTitle);

    /**
     * Lets the global-layout listener move filterView up by its own height on the first layout
     * pass only.
     */
    private boolean firstLayout = true;
    private ServerUpdatingView noServiceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so that a widget launch without an available login goes to
        // SplashActivity. finish() only schedules closing, so the rest of onCreate still runs.
        checkWidgetSession();
        // Must come before initViews, because initTabState reads filterState to set the label and
        // the highlighted tab.
        applyIntentType(getIntent());
        setContentView(R.layout.activity_approve);
        initViews();
        DesktopWidgetUpdater.refresh(WidgetType.APPROVAL);
    }

    /**
     * Stores "PARAM_FLAG_FROM" in fromFlag. exitPage reads it again to decide whether leaving
     * should reopen MainFragmentActivity.
     */
    private void checkWidgetSession(){
        Intent intent = getIntent();
        fromFlag = intent.getStringExtra("PARAM_FLAG_FROM");
        if (TextUtils.equals("param_flag_widget", fromFlag)) {
            if(!AppInfo.getInstance().isLoginAvailable()){
                startActivity(new Intent(this, SplashActivity.class));
                finish();
            }
        }
    }

    /**
     * Only an exact match with TYPE changes the tab. A null intent or any other value keeps key
     * "0" and myApproveTitle.
     */
    private void applyIntentType(Intent intent){
        if(intent != null && TYPE.equals(intent.getStringExtra("TYPE"))){
            filterState.tabTitle = waitingTitle;
            filterState.tabKey = "3";
        }
    }

    private void initViews() {
        // The presenter gets uiHandler, and its results are handled in handleMessage on this
        // activity.
        approvePresenter = new ApproveListPresenter(uiHandler);
        TextView titleText = (TextView) findViewById(R.id.top_activity_name);
        titleText.setText(getResources().getString(R.string.approve_title));
        findViewById(R.id.top_left_text).setOnClickListener(this);

        filterButton = (ImageView) findViewById(R.id.top_right_text);
        filterButton.setImageResource(R.drawable.approve_filter_drawable);
        filterButton.setOnClickListener(this);

        refreshLayout = (PtrClassicDefaultFrameLayout) findViewById(R.id.listview_ptr);
        refreshLayout.setOnRefreshListener(this);
        noDataLayout = (RelativeLayout) findViewById(R.id.nodata);

        listView = (ClassicLoadMoreListView) findViewById(R.id.listview);
        adapter = new ApproveListAdapter(this, items, R.layout.approve_sendbyme_item);
        listView.setAdapter(adapter);
        // Paging starts off. handleMessage turns it on only when a response fills a page of 20
        // items.
        listView.setHasMore(false);
        listView.setOnMoreRefreshListener(this);

        startLayout = (RelativeLayout) findViewById(R.id.start);
        startLayout.setOnClickListener(this);

        batchLayout = (RelativeLayout) findViewById(R.id.batch);
        batchLayout.setOnClickListener(this);

        filterContainer = (FrameLayout) findViewById(R.id.filter_container);
        filterOther = findViewById(R.id.filter_other);
        filterOther.setOnClickListener(this);
        filterLayout = (LinearLayout) findViewById(R.id.approve_filter);
        filterLayout.setOnClickListener(this);

        labelText = (TextView) findViewById(R.id.label);
        labelPointer = (ImageView) findViewById(R.id.label_pointer);

        allLayout = (RelativeLayout) findViewById(R.id.all);
        allLayout.setOnClickListener(this);

        sendLayout = (RelativeLayout) findViewById(R.id.send);
        sendLayout.setOnClickListener(this);

        receiveLayout = (RelativeLayout) findViewById(R.id.receive);
        receiveLayout.setOnClickListener(this);

        waitLayout = (RelativeLayout) findViewById(R.id.wait);
        waitLayout.setOnClickListener(this);
        waitBadgeIcon = (ImageView)findViewById(R.id.wait_num1);
        waitCountText = (TextView) findViewById(R.id.wait_num2);

        subLayout = (RelativeLayout) findViewById(R.id.sub);
        subLayout.setOnClickListener(this);

        filterView = (LinearLayout) findViewById(R.id.filter_view);
        dividerLine = findViewById(R.id.divider_line);
        // The height is zero until the view has been measured, so the shift waits for a layout
        // pass. For example, a filterView 300 px tall gets translationY -300. The listener stays
        // registered, but once firstLayout is false later passes leave the position alone.
        filterView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (firstLayout) {
                    filterView.setTranslationY(-filterView.getHeight());
                    firstLayout = false;
                }
            }
        });
        // launch() sets "quick". After 1000 ms this simulates a tap on the start entry, which
        // opens the template picker or the server-state dialog, following the check in onClick.
        if (getIntent().getBooleanExtra("quick", false)) {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startLayout.performClick();
                }
            }, 1000);
        }

        // Registration comes before any data arrives so TemplateChangeMessage events are not
        // missed. onDestroy unregisters.
        EventBus.getDefault().register(this);
        // initTabState posts the first autoRefresh. The badge first shows the cached count, and
        // reloadApproveData then asks for a fresh count, which case 20 of handleMessage applies.
        initTabState();
        updateWaitingCount(getWaitingCount());
        reloadApproveData();
        // Makes the same call that handleMessage repeats once on the receive tab, then posts
        // SmartMessageEvent(1) on the shared EventBus.
        CardManager.markReadByType("sec", 13);
        EventBus.getDefault().post(new SmartMessageEvent(1));
        // The sub tab is hidden when hasFunctionAuthority returns true. The start entry and
        // divider are hidden when canCreate returns false.
        hideSubIfAllowed();
        hideStartIfDenied();

        noServiceView = (ServerUpdatingView) findViewById(R.id.no_service_view);
        noServiceView.setRefreshEnable(false);
        // wait_rl is a separate entry that selects tab key "5" with pendingTitle.
        findViewById(R.id.wait_rl).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * This also hides dividerLine. setBatchVisibility can show the divider again later, when the
     * wait tab is active and the count is above zero.
     */
    private void hideStartIfDenied() {
        boolean canCreate = WorkUtils.canCreate("F_APPROVAL");
        if(!canCreate){
            startLayout.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
        }
    }

    private void hideSubIfAllowed(){
        boolean hasFunction = WorkUtils.hasFunctionAuthority("F_APPROVAL");
        if(hasFunction){
            subLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Every tab branch follows the same order. It sets the title and key, closes the panel and
        // turns paging off, ends any running pull refresh, shows the batch button only for the
        // wait tab ("3"), and then reloads page 1.
        int id = v.getId();
        if (id == R.id.top_left_text) {
            exitPage();

        } else if (id == R.id.top_right_text) {
            // When WorkUtils.isServerAvailable("M_APPROVAL") returns true, a state dialog is shown
            // instead of the filter screen. The start entry below uses the same check.
            if (WorkUtils.isServerAvailable("M_APPROVAL")) {
                WorkUtils.showServerStateDialog(this);
            } else {
                Intent intent = new Intent();
                intent.setClass(ApproveActivity.this, ApproveFilterActivity.class);
                startActivity(intent);
            }
        } else if (id == R.id.start) {
            if (WorkUtils.isServerAvailable("M_APPROVAL")) {
                WorkUtils.showServerStateDialog(this);
            } else {
                Intent intent = new Intent(this, SelectTemplateActivity.class);
                intent.putExtra("templateType", "examine");
                startActivity(intent);
            }
        } else if (id == R.id.batch) {
            Intent intent = new Intent(this, BatchApproveActivity.class);
            // Request code 1 is the value onActivityResult checks before reloading.
            startActivityForResult(intent, 1);
        } else if (id == R.id.approve_filter) {
            toggleFilter();

        } else if (id == R.id.filter_other) {
            toggleFilter();

        } else if (id == R.id.all) {
            filterState.tabTitle = myApproveTitle;
            filterState.tabKey = "0";
            collapseFilterAndReset();
            refreshLayout.refreshComplete();
            updateBatchButton(false);
            refreshListAfterTabChange();

        } else if (id == R.id.send) {
            filterState.tabTitle = sentByMeTitle;
            filterState.tabKey = "1";
            collapseFilterAndReset();
            refreshLayout.refreshComplete();
            updateBatchButton(false);
            refreshListAfterTabChange();

        } else if (id == R.id.receive) {
            filterState.tabTitle = receivedTitle;
            filterState.tabKey = "2";
            collapseFilterAndReset();
            refreshLayout.refreshComplete();
            updateBatchButton(false);
            refreshListAfterTabChange();

        } else if (id == R.id.wait) {
            filterState.tabTitle = waitingTitle;
            filterState.tabKey = "3";
            collapseFilterAndReset();
            refreshLayout.refreshComplete();
            updateBatchButton(true);
            refreshListAfterTabChange();

        } else if (id == R.id.sub) {
            filterState.tabTitle = subordinateTitle;
            filterState.tabKey = "4";
            collapseFilterAndReset();
            refreshLayout.refreshComplete();
            updateBatchButton(false);
            refreshListAfterTabChange();

        } else if (id == R.id.wait_rl) {
            filterState.tabTitle = pendingTitle;
            filterState.tabKey = "5";
            collapseFilterAndReset();
            refreshLayout.refreshComplete();
            updateBatchButton(false);
            refreshListAfterTabChange();
        }
    }

    /**
     * toggleFilter flips the current state, so this closes the panel only when it is open. If it
     * is called while the panel is closed, it opens it.
     */
    private void collapseFilterAndReset() {
        toggleFilter();
        listView.setHasMore(false);
    }

    private void toggleFilter() {
        if (!filterShown) {
            filterContainer.setVisibility(View.VISIBLE);
            labelPointer.setImageResource(R.drawable.figures_customer_up);
            filterShown = true;
        } else {
            filterContainer.setVisibility(View.GONE);
            labelPointer.setImageResource(R.drawable.figures_customer_down);
            filterShown = false;
        }
    }

    /**
     * The page is reset to 1 before autoRefresh, so onRefresh loads the first page for the new
     * tabKey rather than continuing the old tab's paging.
     */
    private void refreshListAfterTabChange() {
        updateTabColors();
        labelText.setText(filterState.tabTitle);
        approvePresenter.setPageNo(1);
        refreshLayout.autoRefresh();
    }

    /**
     * Same steps as refreshListAfterTabChange, except autoRefresh is posted to uiHandler. This
     * defers it until the current call returns, for example until after onCreate or
     * onActivityResult has finished.
     */
    private void initTabState() {
        updateTabColors();
        labelText.setText(filterState.tabTitle);
        approvePresenter.setPageNo(1);

        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        });
    }

    /**
     * Every label is first reset to gray rgb(51, 51, 51) with its normal icon. Then the one tab
     * whose title equals filterState.tabTitle turns red rgb(225, 81, 81) with its pressed icon.
     * Matching uses the title, not tabKey, and if no title matches, all tabs stay normal.
     */
    private void updateTabColors() {
        TextView allText = (TextView) findViewById(R.id.all_label);
        ImageView allIcon = (ImageView) findViewById(R.id.all_img);

        TextView sendText = (TextView) findViewById(R.id.send_label);
        ImageView sendIcon = (ImageView) findViewById(R.id.send_img);

        TextView receiveText = (TextView) findViewById(R.id.receive_label);
        ImageView receiveIcon = (ImageView) findViewById(R.id.receive_img);

        TextView waitText = (TextView) findViewById(R.id.wait_label);
        ImageView waitIcon = (ImageView) findViewById(R.id.wait_img);

        TextView subText = (TextView) findViewById(R.id.sub_label);
        ImageView subIcon = (ImageView) findViewById(R.id.sub_img);

        TextView waitTitleText = (TextView) findViewById(R.id.wait_title_tv);
        ImageView waitIv = (ImageView) findViewById(R.id.wait_iv);

        allText.setTextColor(Color.rgb(51, 51, 51));
        sendText.setTextColor(Color.rgb(51, 51, 51));
        receiveText.setTextColor(Color.rgb(51, 51, 51));
        waitText.setTextColor(Color.rgb(51, 51, 51));
        subText.setTextColor(Color.rgb(51, 51, 51));
        waitTitleText.setTextColor(Color.rgb(51, 51, 51));
        allIcon.setImageResource(R.drawable.filter_all_normal);
        sendIcon.setImageResource(R.drawable.bida_send_normal);
        receiveIcon.setImageResource(R.drawable.bida_received_normal);
        waitIcon.setImageResource(R.drawable.bida_confirm_normal);

        subIcon.setImageResource(R.drawable.approve_sub);
        waitIv.setImageResource(R.drawable.approve_waiting);

        if (myApproveTitle.equals(filterState.tabTitle)) {
            allText.setTextColor(Color.rgb(225, 81, 81));
            allIcon.setImageResource(R.drawable.filter_all_pressed);

        } else if (sentByMeTitle.equals(filterState.tabTitle)) {
            sendText.setTextColor(Color.rgb(225, 81, 81));
            sendIcon.setImageResource(R.drawable.bida_send_focus);

        } else if (receivedTitle.equals(filterState.tabTitle)) {
            receiveText.setTextColor(Color.rgb(225, 81, 81));
            receiveIcon.setImageResource(R.drawable.bida_received_focus);

        } else if (waitingTitle.equals(filterState.tabTitle)) {
            waitText.setTextColor(Color.rgb(225, 81, 81));
            waitIcon.setImageResource(R.drawable.bida_confirm_focus);
        } else if (subordinateTitle.equals(filterState.tabTitle)) {
            subText.setTextColor(Color.rgb(225, 81, 81));
            subIcon.setImageResource(R.drawable.approve_sub_press);
        }else if(pendingTitle.equals(filterState.tabTitle)){
            waitTitleText.setTextColor(Color.rgb(225,81,81));
            waitIv.setImageResource(R.drawable.approve_waiting_press);
        }
    }

    /**
     * The first back press closes an open filter panel, and only a later press leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (filterShown) {
            toggleFilter();
        } else {
            exitPage();
        }
    }

    /**
     * When opened from the widget, this starts MainFragmentActivity without animation before
     * finishing, so leaving lands on the main screen.
     */
    private void exitPage() {
        if (TextUtils.equals("param_flag_widget", fromFlag)) {
            Intent intent = new Intent(this, MainFragmentActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Left empty because each row gets its own ApproveItemClickListener in convert.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onLoadMore() {
        approvePresenter.loadByType(filterState.tabKey);
    }

    @Override
    public void onScrollStart() {
    }

    @Override
    public void onScrollIdle() {
    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        approvePresenter.openApproveItem(filterState);
    }

    /**
     * The "quick" extra makes initViews open the template picker automatically after one second.
     */
    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.putExtra("quick", true);
        intent.setClass(context, ApproveActivity.class);
        context.startActivity(intent);
    }

    /**
     * Binds each TemplateItem row. The status text depends on the activity's current filterState
     * through getStatusText.
     */
    class ApproveListAdapter extends BaseListAdapter<TemplateItem> {
        public ApproveListAdapter(Context context, List<TemplateItem> items, int itemLayoutId) {
            super(context, items, itemLayoutId);
        }

        @Override
        public void convert(ViewHolder viewHolder, TemplateItem item) {
            // The icon URL is the image host followed by the template's icon path, passed through
            // formatWithPrecision with 40. The placeholder drawable shows until it loads.
            String icon = CommonUtils.formatWithPrecision(ApiUrls.getImageHost() + item.summary.template.getTemplateIcon(), 40);
            ImageLoader.with(context)
                    .load(icon)
                    .centerCrop()
                    .placeholder(R.drawable.work_approval_leave)
                    .into((ImageView) viewHolder.findView(R.id.icon));
            // The top separator line is shown only on the first row.
            viewHolder.setVisible(R.id.top_line, viewHolder.getPosition() == 0);
            viewHolder.setText2(R.id.status, getStatusText(item));
            String templateName = item.summary.template.getTemplateName();

            // Example: an empName of "ABCDEFGHIJ" becomes "ABCDEFGH" plus the "de" resource plus
            // the template name. An empty empName uses the current user's name instead.
            String title = formatApproverName(item.empName) + ResourceHelper.getString2(R.string.de) + templateName;
            // For status "0", extend.nextFlow.code is read. If it equals the current user's emp
            // code, the status changes to the "dengdaiwoshenpi" text in #E15E15; otherwise it is
            // gray. A missing extend, nextFlow or code leaves nextFlowCode at its empty default.
            if ("0".equals(item.status)) {
                String nextFlowCode = "";
                if (item.extend != null) {
                    JsonObject jsonObject = item.extend.getAsJsonObject()
                            .getAsJsonObject("nextFlow");
                    if (jsonObject != null) {
                        JsonElement jsonElement = jsonObject.get("code");
                        if(jsonElement != null){
                            nextFlowCode = jsonElement.getAsString();
                        }
                    }
                }

                if (UserInfo.getUserInfo().getEmpCode().equals(nextFlowCode)) {
                    viewHolder.setText2(R.id.status, ResourceHelper.getString2(R.string.dengdaiwoshenpi));
                    viewHolder.setTextColor(R.id.status, Color.parseColor("#E15E15"));
                } else {
                    viewHolder.setTextColor(R.id.status, Color.parseColor("#999999"));
                }
            } else {
                viewHolder.setTextColor(R.id.status, Color.parseColor("#999999"));
            }
            viewHolder.setText2(R.id.templateName, title);
            // An empty detailId marks a draft row. Its date cell shows the "caogao" text in
            // #E15E15, and clicking it opens the template editor instead of the detail screen.
            if (TextUtils.isEmpty(item.detailId)) {
                viewHolder.setText2(R.id.date, ResourceHelper.getString2(R.string.caogao));
                viewHolder.setTextColor(R.id.date, Color.parseColor("#E15E15"));
            } else {
                if (!TextUtils.isEmpty(item.createTime)) {
                    // createTime is read as epoch milliseconds in a numeric string and formatted
                    // as yyyy.MM.dd with the default locale and time zone. Non-numeric text would
                    // throw from Long.valueOf.
                    Date date = new Date(Long.valueOf(item.createTime));
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
                    String dateStr = simpleDateFormat.format(date);
                    viewHolder.setTextColor(R.id.date, Color.parseColor("#999999"));
                    viewHolder.setText2(R.id.date, dateStr);
                } else {
                    viewHolder.setTextColor(R.id.date, Color.parseColor("#999999"));
                    viewHolder.setText2(R.id.date, "");
                }
            }
            // A new listener is created on each bind and captures the bound item, so a recycled
            // row view always opens the item it currently shows.
            viewHolder.getConvertView().setOnClickListener(new ApproveItemClickListener(item));
        }

    }

    /**
     * Truncates to at most 8 characters; for example, a 10-character name keeps its first 8. A
     * null or empty input returns the current user's name. Both the approver name and empName go
     * through this.
     */
    private String formatApproverName(String nextFlowName) {
        int max = 8;
        if (!TextUtils.isEmpty(nextFlowName)) {
            if (nextFlowName.length() > max) {
                nextFlowName = nextFlowName.substring(0, max);
            }
        } else {
            nextFlowName = UserInfo.getUserInfo().getName();
        }
        return nextFlowName;
    }

    /**
     * A draft on the send tab ("1") shows "daishenqing". Otherwise the text depends on status "1",
     * "2", "0", "-1" or "3", and any other status leaves it empty. Any exception is caught and ""
     * is returned; for example, status "0" with an extend that has no nextFlow throws before text
     * is assigned.
     */
    private String getStatusText(TemplateItem item) {
        String text = "";
        try {
            if (TextUtils.isEmpty(item.detailId) && CODE_SEND.equals(filterState.tabKey)) {
                text = ResourceHelper.getString2(R.string.daishenqing);
            } else {
                switch (item.status) {
                    case "1":
                        text = ResourceHelper.getString2(R.string.shenpiwancheng_tongyi_shenpi);
                        break;
                    case "2":
                        text = ResourceHelper.getString2(R.string.shenpiwancheng_butongyi_shen);
                        break;
                    case "0": {
                        String nextFlowName = "";
                        // The name goes into the middle of the "dengdai … shenpi" text. A null
                        // extend gives an empty name, and formatApproverName then falls back to
                        // the current user.
                        if (item.extend != null) {
                            nextFlowName = item.extend.getAsJsonObject()
                                    .getAsJsonObject("nextFlow")
                                    .get("name")
                                    .getAsString();
                        }
                        text = ResourceHelper.getString2(R.string.dengdai) + formatApproverName(nextFlowName) + ResourceHelper.getString2(R.string.shenpi);
                        break;
                    }
                    case "-1":
                        text = ResourceHelper.getString2(R.string.yichexiao);
                        break;
                    case "3":
                        text = ResourceHelper.getString2(R.string.yizuofei);
                        break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * Holds one row's item so the click can choose between the draft editor and the detail screen.
     */
    class ApproveItemClickListener implements View.OnClickListener {
        private TemplateItem item;

        public ApproveItemClickListener(TemplateItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            boolean isMyselfSend = item.empCode.equals(UserInfo.getUserInfo().getEmpCode());
            // Drafts open the "examine" template edit URL built from templateId and id through
            // PluginManager. Other items open ApprovesDetailActivity with detailId and whether the
            // current user is the sender.
            if (TextUtils.isEmpty(item.detailId)) {
                String url = ApiUrls.getTemplateEditWithSelectUrl("examine", item.templateId, item.id, false);
                PluginManager.openUrl(ApproveActivity.this, url);

            } else {
                Intent intent = new Intent();
                intent.setClass(ApproveActivity.this, ApprovesDetailActivity.class);
                intent.putExtra("detailId", item.detailId);
                intent.putExtra("isMyselfSend", isMyselfSend);
                startActivity(intent);
            }
        }
    }

    /**
     * Removes every list item that matches any entry in deletedItems. Drafts (empty detailId) are
     * matched by id and other items by detailId. Each list item is checked against the whole
     * deleted list.
     */
    private void delete(List<TemplateItem> deletedItems) {
        Iterator<TemplateItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            TemplateItem item = iterator.next();
            for (TemplateItem deletedItem : deletedItems) {
                if (TextUtils.isEmpty(deletedItem.detailId)) {
                    if (deletedItem.id.equals(item.id)) {
                        iterator.remove();
                    }
                } else {
                    if (deletedItem.detailId.equals(item.detailId)) {
                        iterator.remove();
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * EventBus delivers this on the main thread. Events that are not "examine", and events with
     * empty lists, are ignored. An update also refreshes the pending count.
     */
    public void onEventMainThread(TemplateChangeMessage message) {
        if (message.type == null || !message.type.equals("examine")) {
            return;
        }
        List<TemplateItem> templateItems = message.getAsList(TemplateItem.class);
        if (templateItems.isEmpty()) {
            return;
        }
        if (message.isDelete()) {
            delete(templateItems);
        } else if (message.isUpdate()) {
            reloadApproveData();
            // On the wait tab ("3"), updated items are removed rather than merged, and added items
            // are not inserted at all. Every other tab merges them in.
            if ("3".equals(filterState.tabKey)) {
                delete(templateItems);
            } else {
                mergeItems(templateItems);
            }
            updateEmptyView();
        } else if (message.isAdd()) {
            if (!"3".equals(filterState.tabKey)) {
                mergeItems(templateItems);
            }
            updateEmptyView();
        }
    }

    /**
     * A mutable holder for the selected tab. Keys "0" to "5" go to the all, send, receive, wait,
     * sub and wait_rl entries in onClick order.
     */
    public static class FilterState {
        public String tabKey;
        public String tabTitle;

        FilterState(String key, String title) {
            this.tabKey = key;
            this.tabTitle = title;
        }
    }

    private void updateEmptyView() {
        if (items.isEmpty()) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
    }

    /**
     * indexOf relies on TemplateItem.equals. A match is replaced at its index and anything else is
     * appended, then the whole list is sorted with CreateTimeComparator. Example: [A, B] merged
     * with [B', C], where B' equals B, gives [A, B', C] before sorting.
     */
    private void mergeItems(List<TemplateItem> newItems) {
        for (TemplateItem item : newItems) {
            int index = items.indexOf(item);
            if (index == -1) {
                items.add(item);
            } else {
                items.remove(index);
                items.add(index, item);
            }
        }
        Collections.sort(items, new CreateTimeComparator());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Case 5 is a full page-1 load. The pull refresh ends even for a stale result, and
            // results whose "type" differs from the current tabKey are dropped, so a slow reply
            // for a tab the user already left cannot overwrite the new tab.
            case 5: {
                refreshLayout.refreshComplete();
                //如果当前界面的type相同，才更新数据，不同直接丢弃
                Object type = msg.getData().get("type");
                if (!filterState.tabKey.equals(type)) {
                    Logs.info("SendByMeApproveFragment", ResourceHelper.getString2(R.string.fanhuijieguohedangqianyemianbu));
                    return;
                }
                items.clear();
                List<TemplateItem> values = (List<TemplateItem>) msg.obj;
                mergeItems(values);
                if (!items.isEmpty()) {
                    // With a page size of 20: fewer than 20 items ends paging; exactly 20 enables
                    // it. More than 20, or an empty result, leaves the current paging flag
                    // unchanged.
                    if (items.size() < 20) {
                        listView.onNoMoreData();
                    } else if (items.size() == 20) {
                        listView.setHasMore(true);
                    }
                }
                updateEmptyView();

                // On the receive tab the read marking runs only on the first successful load,
                // guarded by hasReported.
                if (CODE_RECEIVE.equals(filterState.tabKey) && !hasReported) {
                    CardManager.markReadByType("sec", 13);
                    hasReported = true;
                }
                noServiceView.setVisibility(View.GONE);
                break;
            }
            // Case 6 appends a further page. Its own size, not the list total, decides paging; for
            // example, 20 new items keep paging on and 7 end it.
            case 6: {
                List<TemplateItem> values = (List<TemplateItem>) msg.obj;
                mergeItems(values);
                if (values.size() < 20) {
                    listView.onNoMoreData();
                } else {
                    listView.setHasMore(true);
                }
                break;
            }
            // Case 9 handles a full load like case 5. Here the pull refresh ends only after the
            // tab check, and noServiceView and the read marking are left unchanged.
            case 9: {
                Object type = msg.getData().get("type");
                if (!filterState.tabKey.equals(type)) {
                    Logs.info("SendByMeApproveFragment", ResourceHelper.getString2(R.string.fanhuijieguohedangqianyemianbu));
                    return;
                }
                items.clear();
                refreshLayout.refreshComplete();
                List<TemplateItem> values = (List<TemplateItem>) msg.obj;
                mergeItems(values);

                if (!items.isEmpty()) {
                    if (items.size() < 20) {
                        listView.onNoMoreData();
                    } else if (items.size() == 20) {
                        listView.setHasMore(true);
                    }
                }
                updateEmptyView();
                break;
            }
            case 10: {
                List<TemplateItem> values = (List<TemplateItem>) msg.obj;
                mergeItems(values);
                if (values.size() < 20) {
                    listView.onNoMoreData();
                } else {
                    listView.setHasMore(true);
                }
                break;
            }

            // If either service check returns true, the no-service view replaces the empty view.
            // Otherwise a network-error toast is shown.
            case 12:
                boolean approvalOutOfService=WorkUtils.isServerAvailable("M_APPROVAL");
                boolean subApprovalOutOfService=WorkUtils.isServerAvailable("M_APPROVAL_SUB");
                if (approvalOutOfService || subApprovalOutOfService) {
                    noServiceView.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                } else {
                    Toast.makeText(this, ResourceHelper.getString2(R.string.wangluoyichang_qingjianchawangluo1), Toast.LENGTH_SHORT).show();
                }
                break;
            // Case 20 caches the count for getWaitingCount and updateBatchButton, updates the
            // badge, and resizes the batch button only while the wait tab is active.
            case 20:
                int pendingCount = (int) msg.obj;
                PreferenceHelper.getSessionPrefs().edit().putInt("waitingapprovecount",
                        pendingCount).commit();
                updateWaitingCount(pendingCount);
                if (CODE_WAIT.equals(filterState.tabKey)) {
                    setBatchVisibility(true, pendingCount);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only asks the presenter for the pending count. The list itself is reloaded through
     * autoRefresh, not here.
     */
    private void reloadApproveData() {
        approvePresenter.loadPendingCount();
    }

    /**
     * The badge icon appears only for counts above zero. ViewUtils.setCountBadge fills in the
     * number text.
     */
    private void updateWaitingCount(int waitingCount) {
        waitBadgeIcon.setVisibility(waitingCount > 0 ? View.VISIBLE : View.GONE);
        ViewUtils.setCountBadge(waitingCount, waitCountText);
    }

    /**
     * Returns the last count stored by case 20, or 0 if none has been stored in this session.
     */
    private int getWaitingCount() {
        return PreferenceHelper.getSessionPrefs().getInt("waitingapprovecount", 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for request code 1 (the batch screen) when the result carries "needrefresh"
        // set to true. Any other result leaves the list as it is.
        if (data != null && requestCode == 1 && data.getBooleanExtra("needrefresh", false)) {
            initTabState();
            reloadApproveData();
        }
    }

    /**
     * Uses the cached count, so the batch button can change at once on a tab switch without
     * waiting for a fresh count.
     */
    private void updateBatchButton(boolean showBatch) {
        int waitingCount = PreferenceHelper.getSessionPrefs().getInt("waitingapprovecount", 0);
        setBatchVisibility(showBatch, waitingCount);
    }

    /**
     * The batch button and divider show only when showBatch is true and the count is above zero.
     * For example, showBatch true with a count of 0 hides both.
     */
    private void setBatchVisibility(boolean showBatch, int waitingCount) {
        if (showBatch && waitingCount > 0) {
            batchLayout.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.VISIBLE);
        } else {
            batchLayout.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
        }
    }
}
