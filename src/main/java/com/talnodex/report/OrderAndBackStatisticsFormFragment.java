/*
 * Builds the order-and-return statistics table from one loaded response. onDataLoaded keeps the
 * response and redraws a table whose left column lists departments (viewMode 24) or periods
 * (viewMode 22) and whose seven data columns hold counts and amounts. Flags filled while drawing
 * decide which cells react to taps. A tapped department either opens a new statistics screen or
 * drills down in place and tells the host, and a tapped count cell opens an order, return or
 * customer list scoped to that row. getParams supplies the time range and department those
 * navigations start from.
 */
package com.talnodex.report;

import android.content.Context;
import android.os.Bundle;

import com.talnodex.ResourceHelper;
import com.talnodex.config.ApiUrls;
import com.talnodex.db.entity.Department;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.entity.DateRange;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.order.page.order_list.CustomerListWithOrderActivity;
import com.talnodex.purchase_sale_stock.order.page.order_list.ReportOrderListActivity;
import com.talnodex.report.adapter.DeptEntry;
import com.talnodex.report.chart.NumberFormatUtil;
import com.talnodex.report.chart.StatisticsParamBuilder;
import com.talnodex.report.entity.OrderAndBackStatisticsParams;
import com.talnodex.report.entity.OrderAndBackStatisticsResponse;
import com.talnodex.report.order.OrderReportDelegate;
import com.talnodex.report.presenter.BaseReportPresenter;
import com.talnodex.util.DateUtils2;

import java.util.ArrayList;
import java.util.List;

public class OrderAndBackStatisticsFormFragment extends BaseFormFragment<OrderAndBackStatisticsResponse> {

    // 24：按部门统计，22：按时间统计
    private int viewMode = 24;
    // 0：点击部门打开新页面，否则在当前页下钻
    private int clickAction = 0;

    /**
     * Created only when the fragment has arguments; getParams falls back to its buildParams before
     * any response has arrived.
     */
    private StatisticsLoader loader;
    /**
     * The last loaded response; both touch handlers ignore taps while it is null.
     */
    private OrderAndBackStatisticsResponse response;
    /**
     * Set in onAttach only when the host implements LevelSelectListener; otherwise in-place
     * drill-downs are not reported.
     */
    private HorizontalLevelFragment.LevelSelectListener levelListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof HorizontalLevelFragment.LevelSelectListener) {
            levelListener = (HorizontalLevelFragment.LevelSelectListener) context;
        }
    }

    /**
     * With arguments, the returned presenter is a StatisticsLoader carrying the argument time
     * range (0 for a missing key), and clickAction becomes 22, so department taps drill down in
     * place. Without arguments the base class supplies the presenter and clickAction stays 0.
     */
    @Override
    protected BaseReportPresenter<OrderAndBackStatisticsResponse, ? extends ReportResultView<OrderAndBackStatisticsResponse>> showLoading2() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            loader = new StatisticsLoader(this);
            loader.setTimeRange(bundle.getLong("key_start_time"), bundle.getLong("key_end_time"));
            clickAction = 22;
            return loader;
        } else {
            return super.showLoading2();
        }
    }

    @Override
    protected void onLeftTouch(int row, int position) {
        // Only rows flagged true respond, and fillTable flags only departments in viewMode 24
        // whose hasSubDept is "1", which is why the department list is indexed directly here.
        if (!highlightFlags.get(position) || response == null) {
            return;
        }

        OrderAndBackStatisticsResponse.OrderInfo info = response.getListByDept().get(position);
        // With clickAction 0 a new statistics screen opens for the tapped department over the same
        // time range. Otherwise the keyword switches to that department, the table reloads, and
        // the listener is told so it can add a breadcrumb level.
        if (clickAction == 0) {
            OrderAndBackStatisticsParams params = getParams();
            OrderAndBackStatisticsFormActivity.start(getActivity(), info.getDeptCode(), info.getDeptName(), params.getStartTime(), params.getEndTime());
        } else {
            setKeyword(info.getDeptCode());
            refresh();

            if (levelListener != null)
                levelListener.onLevelSelected(new DeptEntry(info.getDeptName(), info.getDeptCode()));
        }
    }

    @Override
    protected void onTableTouch(int row, int position) {
        // Here row is the data column index and position the line index; the per-cell flags are
        // the lists filled through addNumberCell and addTextCell in fillTable, in the same column
        // order.
        if (!highlightFlagRows.get(position).get(row) || response == null) {
            return;
        }

        List<OrderAndBackStatisticsResponse.OrderInfo> list = viewMode == 22 ? response.getListByTime() : response.getListByDept();
        OrderAndBackStatisticsResponse.OrderInfo info = list.get(position);

        OrderAndBackStatisticsParams params = getParams();
        DateRange range = StatisticsParamBuilder.parseTimeRange(info.getDate());
        // The range from the clicked period replaces the selected range only in time mode and only
        // when info.getDate() parses; in department mode the row's department code and type
        // replace the selected department and the range stays as selected.
        if (viewMode == 22) {
            // 点击时间 + 所选部门
            if (range != null) {
                params.setStartTime(range.startTime);
                params.setEndTime(range.endTime);
            }
        } else {
            // 所选时间段 + 点击部门
            params.setDeptCode(info.getDeptCode());
            params.setDeptType(info.getDeptType());
        }

        // Cases 0 to 3 match the first four headers from buildTopHeaders: order documents (list
        // type 1), return documents (type 2) and the two customer lists. The three amount columns
        // have no case, so tapping them does nothing.
        switch (row) {
            case 0:
                if (viewMode == 22) {
                    // A period row carries no department name, so the title uses the name found
                    // for the selected department code, or an empty string when the repository has
                    // none. The subtitle is the row's period label, whereas in department mode it
                    // is the formatted start~end of the range.
                    Department department = DepartmentProviderFactory.createDepartmentRepository().getDepartment(params.getDeptCode());
                    String deptName = department != null ? department.getName() : "";
                    ReportOrderListActivity.start(getActivity(), 0, ApiUrls.getOrderReturnDetailAltUrl(),
                            StatisticsParamBuilder.buildOrderParams(params, 1), deptName + "-" + ResourceHelper.getString(R.string.dinghuodan), info.getDate());
                } else {
                    ReportOrderListActivity.start(getActivity(), 0, ApiUrls.getOrderReturnDetailAltUrl(),
                            StatisticsParamBuilder.buildOrderParams(params, 1), info.getDeptName() + "-" + ResourceHelper.getString(R.string.dinghuodan), DateUtils2.formatDate(params.getStartTime()) + "~" + DateUtils2.formatDate(params.getEndTime()));
                }
                break;
            case 1:
                if (viewMode == 22) {
                    Department department = DepartmentProviderFactory.createDepartmentRepository().getDepartment(params.getDeptCode());
                    String deptName = department != null ? department.getName() : "";
                    ReportOrderListActivity.start(getActivity(), 0, ApiUrls.getOrderReturnDetailAltUrl(),
                            StatisticsParamBuilder.buildOrderParams(params, 2), deptName + "-" + ResourceHelper.getString(R.string.tuihuodan), info.getDate());
                } else {
                    ReportOrderListActivity.start(getActivity(), 0, ApiUrls.getOrderReturnDetailAltUrl(),
                            StatisticsParamBuilder.buildOrderParams(params, 2), info.getDeptName() + "-" + ResourceHelper.getString(R.string.tuihuodan), DateUtils2.formatDate(params.getStartTime()) + "~" + DateUtils2.formatDate(params.getEndTime()));
                }
                break;
            case 2: {
                // treeMode is always 1 in time mode; in department mode it is 0 only when the dept
                // type is "directly", so a null or any other type gives 1.
                int isDept = !"directly".equals(params.getDeptType()) ? 1 : 0;
                int treeMode = viewMode == 22 ? 1 : isDept;
                // The customer list uses the parsed period whenever parsing succeeded, in either
                // mode, and otherwise the range from params.
                CustomerListWithOrderActivity.start(getActivity(),
                        range != null ? range.startTime : params.getStartTime(),
                        range != null ? range.endTime : params.getEndTime(),
                        params.getDeptCode(), viewMode == 22 ? lookupDeptName(params.getDeptCode()) : info.getDeptName(), treeMode);
            }
            break;
            case 3: {
                int isDept = !"directly".equals(params.getDeptType()) ? 1 : 0;
                int treeMode = viewMode == 22 ? 1 : isDept;
                CustomerListWithOrderActivity.startSecondary(getActivity(),
                        range != null ? range.startTime : params.getStartTime(),
                        range != null ? range.endTime : params.getEndTime(),
                        params.getDeptCode(), viewMode == 22 ? lookupDeptName(params.getDeptCode()) : info.getDeptName(), treeMode);
            }
            break;
        }
    }

    /**
     * Returns an empty string rather than null for an unknown code, so the result can go straight
     * into titles.
     */
    private String lookupDeptName(String deptCode) {
        Department department = DepartmentProviderFactory.createDepartmentRepository().getDepartment(deptCode);
        return department != null ? department.getName() : "";
    }

    /**
     * Fallback order: a copy of the params returned with the last response, then those the loader
     * builds, then a new empty object. The method never returns null.
     */
    private OrderAndBackStatisticsParams getParams() {
        OrderAndBackStatisticsParams params = null;
        if (response != null) {
            params = response.getParams();
            if (params != null) {
                // Copying field by field lets callers such as onTableTouch change the result
                // without altering the params stored in the response.
                OrderAndBackStatisticsParams copy = new OrderAndBackStatisticsParams();
                copy.setStartTime(params.getStartTime());
                copy.setEndTime(params.getEndTime());
                copy.setDeptCode(params.getDeptCode());
                copy.setDeptType(params.getDeptType());
                return copy;
            }
        }

        if (loader != null) {
            params = loader.buildParams();
            if (params != null) {
                return params;
            }
        }

        return new OrderAndBackStatisticsParams();
    }

    @Override
    public void onDataLoaded(OrderAndBackStatisticsResponse orderAndBackStatisticsResponse) {
        super.onDataLoaded(orderAndBackStatisticsResponse);
        // The response is stored before refreshData so the redraw and later taps read the same
        // data.
        response = orderAndBackStatisticsResponse;
        refreshData();
    }

    /**
     * Only stores the mode; the table changes at the next refreshData, which runs when data loads.
     */
    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    private void refreshData() {
        List<OrderAndBackStatisticsResponse.OrderInfo> datas = null;
        if (response != null) {
            // A null response leaves datas null, which fillTable turns into an empty table.
            datas = viewMode == 22 ? response.getListByTime() : response.getListByDept();
        }

        mTvCorner.setText(showContent());
        updateTopHeader();
        fillTable(datas);
    }

    public String showContent() {
        if (viewMode == 24) {
            String rawText = ResourceHelper.getString(R.string.tongjifanwei);
            // In department mode the corner label is the resource text without its final
            // character; any other mode uses the other resource unchanged.
            return rawText.substring(0, rawText.length() - 1);
        } else {
            return ResourceHelper.getString(R.string.tongjizhouqi);
        }
    }

    private void updateTopHeader() {
        mFvtop.setTitleData(buildTopHeaders());
    }

    /**
     * A single header row of seven titles, whose order must stay in step with the seven cells
     * added per row in fillTable and with the column cases in onTableTouch.
     */
    public ArrayList<ArrayList<String>> buildTopHeaders() {
        ArrayList<ArrayList<String>> headerData = new ArrayList<>();
        ArrayList<String> subData = new ArrayList<>();
        subData.add(ResourceHelper.getString(R.string.dinghuodan));
        subData.add(ResourceHelper.getString(R.string.tuihuodan));
        subData.add(ResourceHelper.getString(R.string.dinghuokehushu));
        subData.add(ResourceHelper.getString(R.string.tuihuokehushu));
        subData.add(ResourceHelper.getString(R.string.dinghuojine));
        subData.add(ResourceHelper.getString(R.string.tuihuojine));
        subData.add(ResourceHelper.getString(R.string.jinexiaoji));
        headerData.add(subData);
        return headerData;
    }

    private void fillTable(List<OrderAndBackStatisticsResponse.OrderInfo> list) {
        List<OrderAndBackStatisticsResponse.OrderInfo> datas = list;
        if (datas == null) {
            datas = new ArrayList<>();
        }

        ArrayList<ArrayList<String>> leftData = new ArrayList<>();
        ArrayList<ArrayList<String>> tableData = new ArrayList<>();
        ArrayList<ArrayList<String>> leftColor = new ArrayList<>();
        ArrayList<ArrayList<String>> tableColor = new ArrayList<>();
        // Both flag lists are rebuilt one entry per row, so a position in the touch handlers maps
        // to the same index in the response list.
        highlightFlags.clear();
        highlightFlagRows.clear();


        for (OrderAndBackStatisticsResponse.OrderInfo o : datas) {
            ArrayList<String> subData = new ArrayList<>();
            ArrayList<String> subColor = new ArrayList<>();
            ArrayList<Boolean> subHightLight = new ArrayList<>();
            // 左侧列
            ArrayList<String> leftText = new ArrayList<>();
            ArrayList<String> leftTextColor = new ArrayList<>();
            if (viewMode == 24) {
                leftText.add(o.getDeptName());

                // Only departments with subdepartments are flagged and drawn in the highlight
                // colour, so only they react in onLeftTouch; period rows are never flagged.
                boolean leftTextHighLight = "1".equals(o.getHasSubDept());
                highlightFlags.add(leftTextHighLight);
                leftTextColor.add(leftTextHighLight ? "#4a82e1" : "#333333");
            } else {
                leftText.add(o.getDate());
                highlightFlags.add(false);
                leftTextColor.add("#333333");
            }

            addNumberCell(subData, o.getOrderCount(), subColor, subHightLight);
            addNumberCell(subData, o.getReturnCount(), subColor, subHightLight);
            addNumberCell(subData, o.getOrderCustomerCount(), subColor, subHightLight);
            addNumberCell(subData, o.getReturnCustomerCount(), subColor, subHightLight);
            addTextCell(subData, NumberFormatUtil.formatTwoDecimals(o.getOrderMoney()), subColor, subHightLight);
            addTextCell(subData, NumberFormatUtil.formatTwoDecimals(o.getReturnMoney()), subColor, subHightLight);
            // The last column is the net of the two amounts; for example, 150.5 ordered and 20
            // returned gives 130.5 before formatting.
            addTextCell(subData, NumberFormatUtil.formatTwoDecimals(o.getOrderMoney() - o.getReturnMoney()), subColor, subHightLight);

            leftData.add(leftText);
            tableData.add(subData);
            leftColor.add(leftTextColor);
            tableColor.add(subColor);
            highlightFlagRows.add(subHightLight);
        }

        mFvLeft.setData(leftData, leftColor);
        mFvTable.setData(tableData, tableColor);
        adjustDefaultItemWidth();
    }

    /**
     * Presenter used when the fragment has arguments; each load builds fresh params from the
     * stored range and the key the base presenter holds at that moment.
     */
    static class StatisticsLoader extends BaseReportPresenter<OrderAndBackStatisticsResponse, ReportResultView<OrderAndBackStatisticsResponse>> {
        private OrderReportDelegate dataSource = OrderReportDelegate.create();
        private long startTime;
        private long endTime;

        public StatisticsLoader(ReportResultView<OrderAndBackStatisticsResponse> view) {
            super(view);
        }

        @Override
        protected io.reactivex.Observable<OrderAndBackStatisticsResponse> createSource() {
            return dataSource.getOrderAndBackStatistics(buildParams());
        }

        public OrderAndBackStatisticsParams buildParams() {
            OrderAndBackStatisticsParams params = new OrderAndBackStatisticsParams();
            params.setStartTime(startTime);
            params.setEndTime(endTime);
            params.setDeptCode(getKey());

            return params;
        }

        /**
         * Until this is called both times stay 0 and are sent as such.
         */
        public void setTimeRange(long start, long end) {
            startTime = start;
            endTime = end;
        }
    }
}
