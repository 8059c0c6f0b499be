/*
 * Shows a customer-visit report as a frozen-pane table with three tabs. The summary tab shows rows
 * handed in through updateData, while the detail tab and the no-visit tab each page in 20 rows at
 * a time through their own CancelSafeTask. A left ListView holds the row titles, a right ListView
 * holds the cells, and a row of header TextViews sits above them; scroll listeners keep all three
 * aligned. Tab clicks set tabMode, swap the adapters and cancel or restart tasks, and the
 * load-more control calls loadNextPage for the tab that is shown. onCreateView must run before
 * updateData, and updateData before reload or loadNextPage, because those later calls use the
 * views and adapters the earlier ones create.
 */
package com.talnodex.report.module.visit;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.common.widget.RefreshLoadMoreLayout;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.page.detail.CustomerDetailActivity;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.BaseReportFragment;
import com.talnodex.report.adapter.AbstractTableAdapter;
import com.talnodex.report.adapter.TableTitleAdapter;
import com.talnodex.report.model.AllDataItem;
import com.talnodex.report.model.CustomerRecordPage;
import com.talnodex.report.model.ReportData;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.report.view.ObservableHoriScrollView;
import com.talnodex.util.ViewUtils;
import com.talnodex.util.task.CancelSafeTask;
import com.talnodex.util.task.NetManager;
import com.talnodex.widget.WatermarkDrawable;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The fragment is its own click listener for the three tab views, so onClick also acts as the
 * tab-switch routine that updateData calls directly.
 */
public class CustomerVisitedFormFragment extends BaseReportFragment
    implements View.OnClickListener {

    /**
     * Entry point for a new filter and new summary data: it stores both, refreshes or builds the
     * adapters, rebinds whichever tab is selected, and then restarts both paged lists from their
     * first page.
     */
    @Override public void updateData(HashMap<String, Object> extras, ReportFilter filter) {
        reportParams = filter;
        // The summary rows arrive under the key "ALLDATAS" through an unchecked cast. The same
        // list object becomes summaryList and feeds both the left title adapter and the cell
        // adapter.
        List<AllDataItem> allDataItems = (List<AllDataItem>) extras.get("ALLDATAS");
        summaryList = allDataItems;
        summaryHeaderAdapter.replaceItems(allDataItems);
        // The summary adapter is built on the first call and afterwards only updated, so a list
        // already bound to contentList keeps its adapter and just receives the new rows, filter
        // and width.
        if (summaryAdapter == null) {
            summaryAdapter = new SummaryAdapter(getActivity(), summaryList, reportParams, columnWidth);
        } else {
            summaryAdapter.update(summaryList, reportParams, columnWidth);
        }

        // These adapters wrap detailList and noVisitList, which reload and the tasks clear and
        // append to in place, so one instance per list is enough and they are only created here.
        if (detailAdapter == null) {
            detailAdapter = new DetailAdapter(getActivity(), detailList, reportParams, columnWidth);
        }

        if (noVisitAdapter == null) {
            noVisitAdapter = new NoVisitDetailAdapter(getActivity(), noVisitList, reportParams, columnWidth);
        }

        // Load-more stays off until a list tab and its load results turn it on by hasMore.
        loadMoreLayout.setLoadMoreEnabled(false);

        // Calling onClick again for the selected tab rebinds its header titles and adapters to the
        // fresh data and sets the matching tabMode and load-more state.
        if (detailTab.isSelected()) {
            onClick(detailTab);
        } else if(noVisitTab.isSelected()) {
            onClick(noVisitTab);
        } else if (summaryTab.isSelected()) {
            onClick(summaryTab);
        }
        // reload comes last, so the detail and no-visit lists are cleared and fetched again under
        // the filter stored above.
        reload();
    }

    /**
     * The shared filter read by both tasks while they fetch. The fetch methods may also fill in
     * its departmentMenuItem when it is still null.
     */
    private ReportFilter reportParams;
    private TextView summaryTab, detailTab, noVisitTab;

    /**
     * The default of 0 matches the summary tab that onCreateView marks as selected.
     */
    private int tabMode;
    TextView cornerView;
    ObservableHoriScrollView titleScroll;
    ListView leftTitleList;
    ListView contentList;
    ObservableHoriScrollView contentScroll;
    LinearLayout topTitleLayout;
    RefreshLoadMoreLayout loadMoreLayout;

    /**
     * Each field holds the latest task for its list. A field is replaced after the old task is
     * cancelled or finished, and its isCancelled state lets onClick decide whether a first page
     * must be fetched again.
     */
    protected CancelSafeTask detailTask;
    protected CancelSafeTask noVisitTask;

    private SummaryHeaderAdapter summaryHeaderAdapter;
    private SummaryAdapter summaryAdapter;

    private DetailHeaderAdapter detailHeaderAdapter;
    private DetailAdapter detailAdapter;


    private NoVisitHeaderAdapter noVisitHeaderAdapter;
    private NoVisitDetailAdapter noVisitAdapter;

    /**
     * Lists owned by this fragment. The paged lists only grow by appending each loaded page and
     * are emptied only in reload.
     */
    private List<AllDataItem> summaryList = new ArrayList<>();
    private List<ReportData.ReportDetailItem> detailList = new ArrayList<>();
    private List<CustomerRecordPage.CustomerRecord> noVisitList = new ArrayList<>();

    /**
     * Totals come from the last successful response. The hasMore flags start true and are
     * recomputed after each loaded page by comparing the total with the rows held.
     */
    private int detailTotal = 0, noVisitTotal = 0;
    private boolean detailHasMore = true, noVisitHasMore = true;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_customer_visited_form, container, false);

        cornerView = (TextView) contentView.findViewById(R.id.corner);
        titleScroll = (ObservableHoriScrollView) contentView.findViewById(R.id.topTitleScroll);
        leftTitleList = (ListView) contentView.findViewById(R.id.lv_left_title);
        contentList = (ListView) contentView.findViewById(R.id.lv_content);
        contentScroll = (ObservableHoriScrollView) contentView.findViewById(R.id.ohsv_content);
        topTitleLayout = (LinearLayout) contentView.findViewById(R.id.ll_topTitle);
        loadMoreLayout = (RefreshLoadMoreLayout) contentView.findViewById(R.id.load_more_layout);

        // Scroll syncing is wired before any adapter is set, so the first rows shown are already
        // linked.
        bindScrollSync(leftTitleList, contentList, titleScroll, contentScroll);

        summaryTab = (TextView) contentView.findViewById(R.id.customerVisitSummary);
        detailTab = (TextView) contentView.findViewById(R.id.customerVisitDetail);
        noVisitTab = (TextView) contentView.findViewById(R.id.noVisitDetail);
        summaryTab.setOnClickListener(this);
        detailTab.setOnClickListener(this);
        noVisitTab.setOnClickListener(this);

        // Only the selected state is set here; tabMode already defaults to 0, so the summary tab
        // is consistent from the start.
        summaryTab.setSelected(true);

        // Pull-to-refresh stays off for good, and load-more stays off until a list tab with more
        // pages turns it on.
        loadMoreLayout.setLoadMoreEnabled(false);
        loadMoreLayout.setRefreshEnabled(false);

        loadMoreLayout.setOnLoadMoreListener(new RefreshLoadMoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
        // The corner cell above the left column shows a fixed title string, and a watermark
        // drawable on a white base becomes the whole view's background.
        cornerView.setText(ResourceHelper.getString2(R.string.kehufenlei));
        contentView.setBackgroundDrawable(new WatermarkDrawable(Color.WHITE));

        // Created with null items. updateData supplies the rows through replaceItems before the
        // summary tab has anything to show.
        summaryHeaderAdapter = new SummaryHeaderAdapter(getActivity(), null);

        // Shares detailList itself, so rows appended by DetailTask are visible to this adapter
        // once it is notified.
        detailHeaderAdapter = new DetailHeaderAdapter(getActivity(), detailList);

        noVisitHeaderAdapter = new NoVisitHeaderAdapter(getActivity(), null);

        return contentView;
    }

    // Keeps the title row with the content horizontally, and the left column with the content vertically.
    private void bindScrollSync(final ListView leftTitleList, final ListView contentList, final ObservableHoriScrollView titleScroll, final ObservableHoriScrollView contentScroll) {
        // Horizontal syncing runs both ways: dragging the content scrolls the title row, and
        // dragging the title row scrolls the content, using the same x and y offsets.
        contentScroll.setOnScrollListener(new ObservableHoriScrollView.OnScrollListener() {

            @Override
            public void onScrollChanged(ObservableHoriScrollView source, int l, int t, int oldl, int oldt) {
                titleScroll.scrollTo(l, t);
            }
        });

        titleScroll.setOnScrollListener(new ObservableHoriScrollView.OnScrollListener() {

            @Override
            public void onScrollChanged(ObservableHoriScrollView source, int l, int t, int oldl, int oldt) {
                contentScroll.scrollTo(l, t);
            }
        });

        // Over-scroll effects are turned off so neither list bounces past its ends while the other
        // stays put.
        leftTitleList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        contentList.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // The two flags decide which list drives the other vertically. The list touched last
        // drives, so the follower's own onScroll callbacks do not push the position back.
        leftTitleList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A touch on the left list makes it the driver and silences the content list. When
                // it goes idle, contentListScrolling is set again, so after that both flags are
                // true and either list can drive the next scroll.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    leftListScrolling = true;
                    contentListScrolling = false;
                } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    contentListScrolling = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The first visible child's top offset is copied along with its position, so
                // partly scrolled rows line up; for example, row 5 shown 12 pixels above the top
                // gives getTop of -12 and setSelectionFromTop(5, -12).
                View itemView = view.getChildAt(0);
                if (itemView != null && leftListScrolling) {
                    contentList.setSelectionFromTop(firstVisibleItem, itemView.getTop());
                }
            }
        });

        contentList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Mirrors the left list: touching the content list makes it the driver, and going
                // idle re-enables the left list as a driver.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    leftListScrolling = false;
                    contentListScrolling = true;
                } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    leftListScrolling = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                View itemView = view.getChildAt(0);
                if (itemView != null && contentListScrolling) {
                    leftTitleList.setSelectionFromTop(firstVisibleItem, itemView.getTop());
                }
            }
        });
    }

    /**
     * Rebuilds the header row with one title cell per string, each columnWidth wide and filling
     * the row's height. The adapters use the same width, so header cells and data cells stay in
     * column.
     */
    private void setHeaderTitles(List<String> titles) {
        topTitleLayout.removeAllViews();
        int count = titles.size();
        for (int i = 0; i < count; i++) {
            // Inflated without a parent, so the layout params given to addView below set the cell
            // size.
            TextView view = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.table_textview_title, null);
            view.setText(titles.get(i));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(columnWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            topTitleLayout.addView(view, layoutParams);
        }
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        // Any load-more spinner still running is closed before the table switches to another list.
        loadMoreLayout.finishLoadMore();
        if(vid == R.id.customerVisitSummary) {
            detailTab.setSelected(false);
            noVisitTab.setSelected(false);
            summaryTab.setSelected(true);
            // tabMode selects which list loadNextPage advances and whose load results may touch
            // the load-more flag: 0 summary, 1 detail, 2 no-visit.
            tabMode = 0;
            // Summary has no pages, so load-more stays off and both list tasks are cancelled.
            loadMoreLayout.setLoadMoreEnabled(false);
            // Both list tasks are cancelled because neither list is visible on the summary tab.
            // Their pages already loaded stay in memory.
            if (detailTask != null && !detailTask.isCancelled()) {
                detailTask.cancel(true);
            }
            if (noVisitTask != null && !noVisitTask.isCancelled()) {
                noVisitTask.cancel(true);
            }
            // Three column headers match the three texts that SummaryAdapter.fillTexts adds per
            // row.
            List<String> headers = new ArrayList<String>(Arrays.asList(ResourceHelper.getString2(R.string.kehuzongliang), ResourceHelper.getString2(R.string.fugaikehu), ResourceHelper.getString2(R.string.baifangfugailu_)));
            setHeaderTitles(headers);
            leftTitleList.setAdapter(summaryHeaderAdapter);
            contentList.setAdapter(summaryAdapter);
        } else if(vid == R.id.customerVisitDetail) {
            detailTab.setSelected(true);
            summaryTab.setSelected(false);
            noVisitTab.setSelected(false);
            tabMode = 1;
            // The load-more flag follows whether the shown list has more pages.
            loadMoreLayout.setLoadMoreEnabled(detailHasMore);
            // Only the other list's task is cancelled; a running detail task keeps going so its
            // page still arrives.
            if (noVisitTask != null && !noVisitTask.isCancelled()) {
                noVisitTask.cancel(true);
            }
            // A detail task cancelled before its first page arrived leaves detailPageIndex at 1
            // and the list empty, so a fresh task fetches page 1 again. Once a page has loaded,
            // the counter is past 1 and the loaded rows are shown as they are.
            if (detailTask != null && detailTask.isCancelled() && detailPageIndex == 1) {
                detailTask = new DetailTask();
                detailTask.executeOnPool();
            }
            List<String> dheaders = new ArrayList<String>(Arrays.asList(ResourceHelper.getString2(R.string.kehumingchen), ResourceHelper.getString2(R.string.baifangcishu), ResourceHelper.getString2(R.string.baifangzhixingren)));
            setHeaderTitles(dheaders);
            // The adapters are refreshed with the current list because a detail load may have
            // appended rows while another tab was shown.
            detailHeaderAdapter.replaceItems(detailList);
            detailAdapter.update(detailList, reportParams, columnWidth);
            leftTitleList.setAdapter(detailHeaderAdapter);
            contentList.setAdapter(detailAdapter);
        } else if(vid == R.id.noVisitDetail) {
            summaryTab.setSelected(false);
            detailTab.setSelected(false);
            noVisitTab.setSelected(true);
            tabMode = 2;
            loadMoreLayout.setLoadMoreEnabled(noVisitHasMore);
            if (detailTask != null && !detailTask.isCancelled()) {
                detailTask.cancel(true);
            }
            // Same first-page restart rule as the detail tab, using noVisitPageNo.
            if (noVisitTask != null && noVisitTask.isCancelled() && noVisitPageNo == 1) {
                noVisitTask = new NoVisitTask();
                noVisitTask.executeOnPool();
            }
            // Four headers match the four texts per no-visit row; the third joins two strings with
            // the second in parentheses.
            List<String> nheaders = new ArrayList<String>(Arrays.asList(
                    ResourceHelper.getString2(R.string.kehumingchen),
                    ResourceHelper.getString2(R.string.guishubumen),
                    ResourceHelper.getString2(R.string.weigenjinshichang) + "(" + ResourceHelper.getString2(R.string.tian) + ")",
                    ResourceHelper.getString2(R.string.genjinren)));
            setHeaderTitles(nheaders);
            noVisitHeaderAdapter.replaceItems(noVisitList);
            noVisitAdapter.update(noVisitList, reportParams, columnWidth);
            leftTitleList.setAdapter(noVisitHeaderAdapter);
            contentList.setAdapter(noVisitAdapter);
        }
    }

    /**
     * Both counters start at 0 and reload sets them to 1 before the first fetch. Each successful
     * page then adds one, so they always name the next page to ask for.
     */
    private int detailPageIndex = 0;
    private int noVisitPageNo = 0;


    /**
     * Starts both paged lists over: it cancels any running task, resets the page counter to 1,
     * empties the list, and starts a task for page 1. Both lists load whichever tab is shown, so
     * switching tabs later normally finds data ready.
     */
    public void reload() {
        if (detailTask != null && !detailTask.isCancelled()) {
            detailTask.cancel(true);
        }

        if (noVisitTask != null && !noVisitTask.isCancelled()) {
            noVisitTask.cancel(true);
        }

        // Clearing the list and notifying both adapters before the fetch removes the old rows at
        // once instead of leaving them until the new page arrives.
        detailPageIndex = 1;
        detailList.clear();
        detailHeaderAdapter.notifyDataSetChanged();
        detailAdapter.notifyDataSetChanged();
        detailTask = new DetailTask();
        detailTask.executeOnPool();

        noVisitPageNo = 1;
        noVisitList.clear();
        noVisitHeaderAdapter.notifyDataSetChanged();
        noVisitAdapter.notifyDataSetChanged();
        noVisitTask = new NoVisitTask();
        noVisitTask.executeOnPool();
    }

    /**
     * The active list's task is cancelled first (both on the summary tab). Only the active list
     * tab then asks for its next page, and the summary tab (mode 0) loads nothing.
     */
    public void loadNextPage() {
        if (tabMode != 2 && detailTask != null && !detailTask.isCancelled()) {
            detailTask.cancel(true);
        }

        if (tabMode != 1 && noVisitTask != null && !noVisitTask.isCancelled()) {
            noVisitTask.cancel(true);
        }

        // A new task reads the current page counter when it fetches. Only a successful load
        // advances the counter, so after a failed or empty response the next call asks for the
        // same page again.
        if (tabMode == 1) {
            detailTask = new DetailTask();
            detailTask.executeOnPool();
        } else if (tabMode == 2) {
            noVisitTask = new NoVisitTask();
            noVisitTask.executeOnPool();
        }
    }

    private boolean leftListScrolling = false, contentListScrolling = false;
    /**
     * Computed once from 130 through ViewUtils.dpToPx with the application context. The same width
     * is passed to every header cell and every adapter.
     */
    int columnWidth = ViewUtils.dpToPx(SOSApplication.getAppContext(), 130.0F);

    /**
     * Left-column titles for the summary tab are each row's category, and no row is highlighted.
     */
    static class SummaryHeaderAdapter extends TableTitleAdapter<AllDataItem> {

        public SummaryHeaderAdapter(Context context, @NonNull List<AllDataItem> items) {
            super(context, items);
        }

        @Override public CharSequence getTitle(AllDataItem item) {
            return item.getCategory();
        }

        @Override public boolean isHighlighted(AllDataItem item) {
            return false;
        }
    }

    /**
     * Produces three cells per summary row in header order, with the coverage rate shown as a
     * percentage; a rate of "85" is displayed as "85%".
     */
    static class SummaryAdapter extends AbstractTableAdapter<AllDataItem> {

        public SummaryAdapter(Context context, @NonNull List<AllDataItem> items, ReportFilter reportFilter, int columnWidth) {
            super(context, items, reportFilter, columnWidth);
        }

        @Override public void fillTexts(AllDataItem item, List<String> texts) {
            texts.add(item.getTotalCount());
            texts.add(item.getCoveredCount());
            texts.add(item.getCoverageRate() + "%");
        }

    }

    /**
     * Left-column titles for the detail tab are each item's category, with no highlighting.
     */
    static class DetailHeaderAdapter extends TableTitleAdapter<ReportData.ReportDetailItem> {

        public DetailHeaderAdapter(Context context, @NonNull List<ReportData.ReportDetailItem> items) {
            super(context, items);
        }

        @Override public CharSequence getTitle(ReportData.ReportDetailItem item) {
            return item.getCategory();
        }

        @Override public boolean isHighlighted(ReportData.ReportDetailItem item) {
            return false;
        }
    }

    /**
     * Produces the three detail cells in the same order as the headers set in onClick: customer
     * name, visit count and visitor.
     */
    static class DetailAdapter extends AbstractTableAdapter<ReportData.ReportDetailItem> {

        public DetailAdapter(Context context, @NonNull List<ReportData.ReportDetailItem> items, ReportFilter reportFilter, int columnWidth) {
            super(context, items, reportFilter, columnWidth);
        }

        @Override
        public void fillTexts(ReportData.ReportDetailItem item, List<String> texts) {
            texts.add(item.getCustomerName());
            texts.add(item.getVisitCount());
            texts.add(item.getVisitor());
        }

        /**
         * Adds one listener entry per cell that fillTexts adds. Only the first, the customer name,
         * gets a listener, and the remaining two entries are null.
         */
        @Override public void fillClickListeners(final ReportData.ReportDetailItem item, List<View.OnClickListener> listeners) {
            listeners.add(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter's context is cast to Context and used to open the customer's
                    // detail page by customer code.
                    CustomerDetailActivity.checkAndStart((Context) context, item.getCustomerCode());
                }
            });
            for (int i = 0; i < 2; i++) {
                listeners.add(null);
            }
        }
    }

    /**
     * Left-column titles for the no-visit tab are each record's level name, with no highlighting.
     */
    static class NoVisitHeaderAdapter extends TableTitleAdapter<CustomerRecordPage.CustomerRecord> {


        public NoVisitHeaderAdapter(Context context, @NonNull List<CustomerRecordPage.CustomerRecord> items) {
            super(context, items);
        }

        @Override public CharSequence getTitle(CustomerRecordPage.CustomerRecord item) {
            return item.getLevelName();
        }

        @Override public boolean isHighlighted(CustomerRecordPage.CustomerRecord item) {
            return false;
        }
    }

    /**
     * Produces four cells per record in header order: name, department, days without follow-up,
     * and the names of those following up.
     */
    static class NoVisitDetailAdapter extends AbstractTableAdapter<CustomerRecordPage.CustomerRecord> {

        public NoVisitDetailAdapter(Context context, @NonNull List<CustomerRecordPage.CustomerRecord> items, ReportFilter reportParams, int columnWidth) {
            super(context, items, reportParams, columnWidth);
        }

        @Override public void fillTexts(CustomerRecordPage.CustomerRecord item, List<String> texts) {
            texts.add(item.getCustomerName());
            texts.add(item.getCustomerDeptName());
            texts.add(item.getNoFollowDays());
            texts.add(item.getFollowNames());
        }

        /**
         * As in DetailAdapter, only the first cell opens the customer detail page; three null
         * entries fill the other columns, giving four entries to match the four texts.
         */
        @Override public void fillClickListeners(final CustomerRecordPage.CustomerRecord item, List<View.OnClickListener> listeners) {
            listeners.add(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomerDetailActivity.checkAndStart((Context) context, item.getCustomerCode());
                }
            });
            for (int i = 0; i < 3; i++) {
                listeners.add(null);
            }
        }
    }



    /**
     * Loads one page of visit details. The fetch runs in doInBackground and its result is merged
     * in onPostExecute; cancellation is routed through onCancelled so the load-more spinner is
     * closed either way.
     */
    private class DetailTask extends CancelSafeTask<ReportData> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ReportData doInBackground(Void... params) {
            return fetchDetailPage(params);
        }

        @Override protected void onPostExecute(ReportData reportData) {
            onDetailPageLoaded(reportData);
        }

        @Override protected void onCancelled(ReportData reportData) {
            onDetailCancelled(reportData);
        }

        /**
         * Returns null at once if the task was cancelled before it started fetching. A null result
         * is treated as no data by onDetailPageLoaded.
         */
        protected ReportData fetchDetailPage(Void... params) {
            if (isCancelled()) {
                return null;
            }
            // The department menu for this report is looked up only while the shared filter has
            // none. Once filled, it is reused by later fetches from either task.
            if (reportParams.departmentMenuItem == null) {
                reportParams.departmentMenuItem = DepartmentProviderFactory.createDepartmentService().getMenuForFunction("F_CUSTOMER_VISITED");
            }
            ReportData result = null;
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", "v43CustomerVisitReport");
                jsonObject.put("onlyHomePage", 0);
                // The department code is sent only when the filter targets a department.
                if (reportParams.isDept) {
                    jsonObject.put("deptCode", reportParams.code);
                }
                // The filter's time label is compared with each ReportFilter name in turn to pick
                // a dateType value. The custom range also sends getTimeRange, and a label that
                // matches no name sends no dateType at all.
                if (ReportFilter.getYesterdayName().equals(reportParams.time)) {
                    jsonObject.put("dateType", "yesterday");
                } else if (ReportFilter.getThisWeekName().equals(reportParams.time)) {
                    jsonObject.put("dateType", "week");
                } else if (ReportFilter.getThisMonthName().equals(reportParams.time)) {
                    jsonObject.put("dateType", "month");
                } else if (ReportFilter.getLastMonthName().equals(reportParams.time)) {
                    jsonObject.put("dateType", "lastMonth");
                } else if (ReportFilter.getCustomName().equals(reportParams.time)) {
                    jsonObject.put("dateType", "customize");
                    jsonObject.put("customizedTime", reportParams.getTimeRange());
                }
                // The current detailPageIndex is sent with a fixed page size of 20; the totals
                // check after loading assumes this same size.
                jsonObject.put("pageIndex", detailPageIndex);
                jsonObject.put("pageSize", 20);

                // The request JSON is sent as the single query parameter userStr on the report
                // URL, and the response is parsed into ReportData by NetManager.getCacheBeanV2,
                // which receives this task, the URL and the label "report_visit".
                String url = ApiUrls.getReportUrl("customerVisitDetailList");
                RequestParams params2 = new RequestParams();
                params2.put("userStr", jsonObject.toString());
                url = AsyncHttpClient.getUrlWithQueryString(true, url, params2);
                result = NetManager.getCacheBeanV2(this, url, "report_visit", ReportData.class, true);
                if (result != null) {
                    result.getTotal();
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }

            return result;
        }

        /**
         * Appends a loaded page and advances the counter, then recomputes detailHasMore. For
         * example, with a total of 45: page 1 leaves 20 rows, more remain, and the next request is
         * page 2; after page 3 adds 5 rows, 45 is no longer above 45, so load-more turns off.
         */
        protected void onDetailPageLoaded(ReportData data) {
            super.onPostExecute(data);
            // A null response or a response without a list changes nothing: the page counter stays
            // put and only the spinner is closed below.
            if (data != null && data.getList() != null) {
                detailTotal = data.getTotal();
                List<ReportData.ReportDetailItem> details = data.getList();
                detailList.addAll(details);
                detailPageIndex += 1;

                if (detailTotal <= detailList.size()) {
                    detailHasMore = false;
                } else {
                    detailHasMore = true;
                }

                // The load-more flag changes only while this tab is shown, so a detail load
                // finishing in the background leaves the other tab's setting alone. The data is
                // still merged.
                if (tabMode == 1) {
                    loadMoreLayout.setLoadMoreEnabled(detailHasMore);
                }
                // The header and cell adapters are both refreshed from the whole list, so the left
                // titles and the cells keep the same row count.
                detailHeaderAdapter.replaceItems(detailList);
                detailAdapter.update(detailList, reportParams, columnWidth);
            }
            // Closing load-more here runs for every finished load, including a null result, so the
            // spinner never stays open after a failure.
            loadMoreLayout.finishLoadMore();
        }

        /**
         * A cancelled load also closes the spinner. Its result is discarded, and the list and page
         * counter stay as they were.
         */
        protected void onDetailCancelled(ReportData data) {
            loadMoreLayout.finishLoadMore();
            super.onCancelled(data);
        }
    }

    /**
     * Loads one page of customers without visits. It follows the same flow as DetailTask but sends
     * type 2, uses the pageNo key, and reads records and recordCount instead of list and total.
     */
    private class NoVisitTask extends CancelSafeTask<CustomerRecordPage> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected CustomerRecordPage doInBackground(Void... params) {
            return fetchNoVisitPage(params);
        }

        @Override protected void onPostExecute(CustomerRecordPage data) {
            onNoVisitPageLoaded(data);
        }

        @Override protected void onCancelled(CustomerRecordPage data) {
            onNoVisitCancelled(data);
        }

        /**
         * Returns null if cancelled before fetching; the filter and date handling match
         * fetchDetailPage.
         */
        protected CustomerRecordPage fetchNoVisitPage(Void... params) {
            if (isCancelled()) {
                return null;
            }
            if (reportParams.departmentMenuItem == null) {
                reportParams.departmentMenuItem = DepartmentProviderFactory.createDepartmentService().getMenuForFunction("F_CUSTOMER_VISITED");
            }
            CustomerRecordPage result = null;
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", 2);
                if (reportParams.isDept) {
                    jsonObject.put("deptCode", reportParams.code);
                }
                if (ReportFilter.getYesterdayName().equals(reportParams.time)) {
                    jsonObject.put("dateType", "yesterday");
                } else if (ReportFilter.getThisWeekName().equals(reportParams.time)) {
                    jsonObject.put("dateType", "week");
                } else if (ReportFilter.getThisMonthName().equals(reportParams.time)) {
                    jsonObject.put("dateType", "month");
                } else if (ReportFilter.getLastMonthName().equals(reportParams.time)) {
                    jsonObject.put("dateType", "lastMonth");
                } else if (ReportFilter.getCustomName().equals(reportParams.time)) {
                    jsonObject.put("dateType", "customize");
                    jsonObject.put("customizedTime", reportParams.getTimeRange());
                }
                // The current noVisitPageNo is sent with a page size of 20.
                jsonObject.put("pageNo", noVisitPageNo);
                jsonObject.put("pageSize", 20);
                // The same userStr query encoding is used on a different report URL, and the
                // response is parsed into CustomerRecordPage.
                String url = ApiUrls.getReportUrl("customerVisitFreqReportDetail");
                RequestParams params2 = new RequestParams();
                params2.put("userStr", jsonObject.toString());
                url = AsyncHttpClient.getUrlWithQueryString(true, url, params2);
                result = NetManager.getCacheBeanV2(this, url, "report_visit", CustomerRecordPage.class, true);
                if (result != null) {
                    result.getRecordCount();
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }

            return result;
        }

        /**
         * Appends a loaded page and advances noVisitPageNo. noVisitHasMore becomes false once the
         * rows held reach recordCount; for example, a count of 20 is reached after exactly one
         * page.
         */
        protected void onNoVisitPageLoaded(CustomerRecordPage data) {
            super.onPostExecute(data);
            if (data != null && data.getRecords() != null) {
                noVisitTotal = data.getRecordCount();
                List<CustomerRecordPage.CustomerRecord> noVisits = data.getRecords();
                noVisitList.addAll(noVisits);
                noVisitPageNo += 1;

                if (noVisitTotal <= noVisitList.size()) {
                    noVisitHasMore = false;
                } else {
                    noVisitHasMore = true;
                }

                // As with the detail list, load-more changes only while the no-visit tab is shown,
                // though the rows are merged regardless.
                if (tabMode == 2) {
                    loadMoreLayout.setLoadMoreEnabled(noVisitHasMore);
                }
                noVisitHeaderAdapter.replaceItems(noVisitList);
                noVisitAdapter.update(noVisitList, reportParams, columnWidth);
            }
            // Runs for every finished load, so a failed page still ends the spinner.
            loadMoreLayout.finishLoadMore();
        }

        /**
         * A cancelled no-visit load just closes the spinner and keeps the rows and page counter as
         * they were.
         */
        protected void onNoVisitCancelled(CustomerRecordPage data) {
            loadMoreLayout.finishLoadMore();
            super.onCancelled(data);
        }
    }

}
