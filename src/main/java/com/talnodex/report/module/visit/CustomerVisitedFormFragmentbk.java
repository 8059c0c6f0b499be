/*
 * Shows a customer visit report in two tabs that share one IRecyclerView: a summary tab of rows
 * handed in through updateData, and a detail tab of visit rows fetched from the report server 20
 * at a time. updateData stores the filter, redraws the summary and calls onRefresh, which cancels
 * any running LoadDataTask, resets the page to 1, clears the detail rows and starts a new task.
 * The task builds a JSON query from the filter on a background thread, and its onPostExecute
 * appends the returned rows. Both adapters are one inner class that picks its rows by viewMode,
 * which onClick sets along with the attached adapter and the three column titles. Pull-to-refresh
 * and load-more are enabled only while the detail tab is shown.
 */
package com.talnodex.report.module.visit;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.talnodex.ResourceHelper;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.page.detail.CustomerDetailActivity;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.BaseReportFragment;
import com.talnodex.report.model.AllDataItem;
import com.talnodex.report.model.ReportData;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.util.task.CancelSafeTask;
import com.talnodex.util.task.NetManager;
import com.talnodex.widget.WatermarkDrawable;
import com.talnodex.widget.irecyclerview.LoadMoreFooterView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class CustomerVisitedFormFragmentbk extends BaseReportFragment implements View.OnClickListener,
        OnLoadMoreListener, OnRefreshListener {

    /**
     * Summary rows. updateData replaces this reference with the list stored under "ALLDATAS"
     * instead of copying into it, so it can become null, which getItemCount counts as zero rows.
     */
    private List<AllDataItem> rankList = new ArrayList<>();
    /**
     * Detail rows gathered across pages: onRefresh clears it, and each finished task appends one
     * page. Its size also decides the next page in onLoadMore.
     */
    private List<ReportData.ReportDetailItem> detailList = new ArrayList<>();

    //拜访列表总量
    private LocationAdapter summaryAdapter;
    //拜访列表详情
    private LocationAdapter detailAdapter;
    /**
     * Filter from the last updateData call. LoadDataTask reads it on a background thread and may
     * write its departmentMenuItem, so updateData must run before any load.
     */
    private ReportFilter reportParams;
    private TextView title1View;
    private TextView title2View;
    private TextView title3View;
    private IRecyclerView recyclerView;
    private TextView summaryTab;
    private TextView detailTab;
    /**
     * 0 until the first refresh. onRefresh sets it to 1, and onLoadMore sets it to the page after
     * the rows already in detailList before starting a task, so a running task always reads the
     * page it is meant to fetch.
     */
    private int pageIndex = 0;
    /**
     * 0 shows summary rows and any other value detail rows, in both adapters' bind and count. Only
     * onClick changes it, and it starts at 0 to match the summary tab selected in onCreateView.
     */
    private  int viewMode;

    /**
     * The task most recently started. onCancelled compares itself with this field, so a task that
     * a newer one has replaced leaves the indicators alone.
     */
    protected CancelSafeTask loadTask;

    /**
     * Footer of the list; onLoadMore asks it whether a request may start, and the task hides it
     * when it finishes or is cancelled.
     */
    LoadMoreFooterView loadMoreFooter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.locationsum_form, container, false);

        title1View = (TextView) view.findViewById(R.id.tv_title1);
        title2View = (TextView) view.findViewById(R.id.tv_title2);
        title3View = (TextView) view.findViewById(R.id.tv_title3);

        recyclerView = (IRecyclerView) view.findViewById(R.id.rv_locationsum);
        summaryTab = (TextView) view.findViewById(R.id.customerVisitSummary);
        detailTab = (TextView) view.findViewById(R.id.customerVisitDetail);
        summaryTab.setOnClickListener(this);
        detailTab.setOnClickListener(this);
        summaryTab.setSelected(true);

        view.setBackgroundDrawable(new WatermarkDrawable(Color.WHITE));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setOnLoadMoreListener(this);
        recyclerView.setOnRefreshListener(this);

        summaryAdapter = new LocationAdapter(getActivity());
        detailAdapter = new LocationAdapter(getActivity());
        // Summary rows arrive only through updateData, so the summary adapter starts attached with
        // refresh and load-more off.
        recyclerView.setIAdapter(summaryAdapter);
        recyclerView.setRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
        loadMoreFooter = (LoadMoreFooterView)recyclerView.getLoadMoreFooterView();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Same titles that onClick sets for the summary tab, matching the adapter attached in
        // onCreateView.
        title1View.setText(ResourceHelper.getString2(R.string.baifangfugailu_));
        title2View.setText(ResourceHelper.getString2(R.string.kehuzongliang));
        title3View.setText(ResourceHelper.getString2(R.string.fugaikehu));
    }

    /**
     * Fetches one page of detail rows for the current filter and pageIndex and appends it to
     * detailList on the UI thread.
     */
    private class LoadDataTask extends CancelSafeTask<ReportData> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ReportData doInBackground(Void... args) {
            // A task cancelled before it started returns at once without touching the filter or
            // the network.
            if (isCancelled()) {
                return null;
            }

            // The department menu is looked up once and stored in the shared filter, so later
            // tasks for the same filter skip the lookup.
            if (reportParams.departmentMenuItem == null) {
                reportParams.departmentMenuItem = DepartmentProviderFactory.createDepartmentService()
                        .getMenuForFunction("F_CUSTOMER_VISITED");
            }

            ReportData data = null;
            try {
                JSONObject params0 = new JSONObject();
                params0.put("type", "v43CustomerVisitReport");
                params0.put("onlyHomePage", 0);
                // deptCode is sent only when the filter names a department; otherwise the server
                // receives no department.
                if (reportParams.isDept) {
                    params0.put("deptCode", reportParams.code);
                }
                // Maps the filter's time name to a dateType. If the name matches none of the five,
                // no dateType is sent, and only the custom range also sends customizedTime.
                if (ReportFilter.getYesterdayName().equals(reportParams.time)) {
                    params0.put("dateType", "yesterday");
                } else if (ReportFilter.getThisWeekName().equals(reportParams.time)) {
                    params0.put("dateType", "week");
                } else if (ReportFilter.getThisMonthName().equals(reportParams.time)) {
                    params0.put("dateType", "month");
                } else if (ReportFilter.getLastMonthName().equals(reportParams.time)) {
                    params0.put("dateType", "lastMonth");
                } else if (ReportFilter.getCustomName().equals(reportParams.time)) {
                    params0.put("dateType", "customize");
                    params0.put("customizedTime", reportParams.getTimeRange());
                }
                params0.put("pageIndex", pageIndex);
                // Page size 20 must match the divisor used in onLoadMore to turn a row count into
                // a page number.
                params0.put("pageSize", 20);

                String url = ApiUrls.getReportUrl("customerVisitDetailList");
                RequestParams params = new RequestParams();
                // The whole query is serialized into the single userStr parameter and appended to
                // the report URL.
                params.put("userStr", params0.toString());
                data = NetManager.getCacheBeanV2(this, AsyncHttpClient.getUrlWithQueryString(true, url, params),
                        "report_visit", ReportData.class, true);
                if (data != null) {
                    // processData runs here on the background thread, so the UI thread receives
                    // items that are already prepared.
                    data.processData();
                }
            } catch (Exception e) {
                e.printStackTrace();
                data = null;
            }

            return data;
        }

        @Override
        protected void onPostExecute(ReportData data) {
            super.onPostExecute(data);

            // Rows are appended, never replaced; only onRefresh empties the list. A null result
            // adds nothing but still ends the indicators below.
            if (data != null && data.getDetailItems() != null) {
                detailList.addAll(data.getDetailItems());
                detailAdapter.notifyDataSetChanged();
            }
            // Only a load started by onRefresh uses page 1, so only that load turns off the
            // pull-to-refresh spinner.
            if (pageIndex == 1) {
                recyclerView.setRefreshing(false);
            }
            loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
        }
        @Override
        protected void onCancelled(ReportData data) {
            // Only the current task resets the spinner and footer; a replaced task must not hide
            // indicators the newer task is still using.
            if (loadTask == this) {
                recyclerView.setRefreshing(false);
                loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
            }
            super.onCancelled(data);
        }
    }

    @Override
    public void updateData(HashMap<String, Object> dataMap, ReportFilter params) {
        this.reportParams = params;
        // Unchecked cast of the map entry. The summary adapter reads the new list on its next
        // bind.
        rankList = (List<AllDataItem>) dataMap.get("ALLDATAS");
        summaryAdapter.notifyDataSetChanged();
        // Each filter change reloads the detail rows from page 1, even while the summary tab is
        // shown.
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.customerVisitSummary) {
            detailTab.setSelected(false);
            summaryTab.setSelected(true);
            viewMode = 0;
            // Leaving the detail tab cancels the page load in progress, and the summary adapter
            // does not need it.
            if (loadTask != null && !loadTask.isCancelled()) {
                loadTask.cancel(true);
            }
            recyclerView.setIAdapter(summaryAdapter);
            recyclerView.setRefreshEnabled(false);
            recyclerView.setLoadMoreEnabled(false);
            title1View.setText(ResourceHelper.getString2(R.string.baifangfugailu_));
            title2View.setText(ResourceHelper.getString2(R.string.kehuzongliang));
            title3View.setText(ResourceHelper.getString2(R.string.fugaikehu));
        } else if (id == R.id.customerVisitDetail) {
            detailTab.setSelected(true);
            summaryTab.setSelected(false);
            viewMode = 1;
            // A new task starts only when the last one was cancelled, as happens when the summary
            // tab was chosen mid-load. If the last task finished, detailList is shown as it
            // stands.
            if (loadTask != null && loadTask.isCancelled()) {
                loadTask = new LoadDataTask();
                loadTask.executeOnPool();
            }
            recyclerView.setIAdapter(detailAdapter);
            recyclerView.setRefreshEnabled(true);
            recyclerView.setLoadMoreEnabled(true);
            title1View.setText(ResourceHelper.getString2(R.string.baifangzhixingren));
            title2View.setText(ResourceHelper.getString2(R.string.kehumingcheng));
            title3View.setText(ResourceHelper.getString2(R.string.baifangcishu));
        }
    }

    /**
     * Holds the name cell and three value cells of a row; the two tabs put different fields in the
     * same cells.
     */
    static class LocationViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        LinearLayout pointContainer;
        TextView grayPointView;
        TextView bluePointView;
        TextView redPointView;

        public LocationViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_location_name);
            pointContainer = (LinearLayout) view.findViewById(R.id.ll_sift_form_points);
            grayPointView = (TextView) view.findViewById(R.id.tv_location_graypoint);
            bluePointView = (TextView) view.findViewById(R.id.tv_location_bluepoint);
            redPointView = (TextView) view.findViewById(R.id.tv_location_redpoint);
        }
    }

    /**
     * Both instances read viewMode at bind and count time, so the adapter attached for a tab shows
     * that tab's list.
     */
    private class LocationAdapter extends RecyclerView.Adapter<LocationViewHolder> {

        private Context context;

        public LocationAdapter(Context context) {
            this.context = context;
        }

        @Override
        public LocationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.locationsum_form_item, parent, false);
            return new LocationViewHolder(view);
        }


        @Override
        public void onBindViewHolder(LocationViewHolder holder, int position) {
            if (viewMode == 0) {
                AllDataItem item = rankList.get(position);
                if (item != null) {
                    String name = item.getName();
                    holder.nameView.setText(name);
                    // Alternating row backgrounds: odd positions get bg_0 and even ones bg_1, so
                    // position 3 is bg_0 and position 4 is bg_1.
                    if (position % 2 == 1) {
                        holder.pointContainer.setBackgroundColor(getActivity().getResources().getColor(R.color.report_form_bg_0));
                    } else {
                        holder.pointContainer.setBackgroundColor(getActivity().getResources().getColor(R.color.report_form_bg_1));
                    }
                    holder.grayPointView.setText(item.getCustomerTotal());
                    holder.bluePointView.setText(item.getCoveredCount());
                    holder.redPointView.setText(item.getCoverageRate() + "%");
                }
            } else if (viewMode == 1) {
                final ReportData.ReportDetailItem item = detailList.get(position);
                if (item != null) {
                    String name = item.getEmployeeName();
                    holder.nameView.setText(name);
                    if (position % 2 == 1) {
                        holder.pointContainer.setBackgroundColor(getActivity().getResources().getColor(R.color.report_form_bg_0));
                    } else {
                        holder.pointContainer.setBackgroundColor(getActivity().getResources().getColor(R.color.report_form_bg_1));
                    }
                    holder.grayPointView.setText(item.getCustomerName());
                    holder.bluePointView.setText(item.getDeptName());
                    holder.redPointView.setText(item.getVisitCount());
                    // In the detail tab the customer-name cell is colored and opens that
                    // customer's detail page when tapped.
                    holder.grayPointView.setTextColor(ResourceHelper.getColorValue(R.color.common_light_blue));
                    holder.grayPointView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CustomerDetailActivity.checkAndStart((Context) activity, item.getCustomerCode());
                        }
                    });

                }
            }
        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows instead of failing.
            int itemCount = 0;
            if (viewMode == 0) {
                if (rankList != null) {
                    itemCount = rankList.size();
                }
            } else {
                if (detailList != null) {
                    itemCount = detailList.size();
                }
            }
            return itemCount;
        }
    }
    @Override
    public void onRefresh() {
        // The old task is cancelled before the page and the list are reset, so its rows do not mix
        // into the reloaded list.
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
        pageIndex = 1;
        detailList.clear();
        // Notifying right after clearing drops the old rows from the screen before the first new
        // page arrives.
        detailAdapter.notifyDataSetChanged();
        loadTask = new LoadDataTask();
        loadTask.executeOnPool();
    }

    @Override
    public void onLoadMore() {
        // A request starts only when the footer allows it; the footer shows LOADING until the task
        // ends.
        if (loadMoreFooter.canRetry()) {
            loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
            if (loadTask != null && !loadTask.isCancelled()) {
                loadTask.cancel(true);
            }
            // Rounds the row count up to whole pages of 20 and asks for the next one: 0 rows gives
            // 19/20+1 = 1, 20 rows gives 39/20+1 = 2, and 40 rows gives 59/20+1 = 3.
            pageIndex = (detailList.size() + 19) / 20 + 1;
            loadTask = new LoadDataTask();
            loadTask.executeOnPool();
        }
    }
}
