/*
 * Shows a sign-in report as a table inside a CHTableView, with a fixed name column and a row of
 * value columns beside it. updateData takes a SignManage from the map and picks a column width.
 * buildTitles then fills the header row, and fillTable builds matching name and cell lists for a
 * new SignFormAdapter. The adapter's column count is read from the header's child count. For the
 * today and yesterday filters the header is one date column; otherwise it is a fixed set of
 * counters, chosen by AttendanceUtil.isAttendanceEnabled, followed by the first employee's dates.
 */
package com.talnodex.report;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.chart.AttendanceUtil;
import com.talnodex.report.entity.ReportEmployee;
import com.talnodex.report.entity.SignManage;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.FormatUtils;
import com.talnodex.util.TimeUtils;
import com.talnodex.widget.WatermarkDrawable;
import com.talnodex.widget.excelView.CHTableView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class SignFormFragment extends BaseReportFragment implements View.OnClickListener {

    /**
     * Set in onCreateView and used by both updateData and the adapter's getView, so data can only
     * be shown once the view has been created.
     */
    private CHTableView table;

    private ReportFilter param;

    @Override
    public void updateData(HashMap<String, Object> data, ReportFilter param) {
        // An empty map leaves the table as it is; the report data is read from the key
        // fragment_data.
        if (CollectionUtils.isEmpty(data)) {
            return;
        }
        this.param = param;
        SignManage signManage = (SignManage) data.get("fragment_data");
        if (signManage == null) {
            return;
        }
        // Default width is 100 dp per column, used for the many columns of a period report.
        int width = CommonUtils.dp2px(getContext(), 100.0F);

        // Today and yesterday show one date column, which gets the screen width less 100 dp; e.g.
        // on a 1080 px wide screen where 100 dp converts to 300 px, the column is 780 px wide.
        if (param.time.equals(ReportFilter.getTodayName()) || param.time.equals(ReportFilter.getYesterdayName())) {
            int i = getContext().getResources().getDisplayMetrics().widthPixels;
            width = i - TimeUtils.dpToPx(getContext(), 100.0F);
        }

        // Order matters: fillTable takes its column count from the header views buildTitles has
        // just added, so each row is given as many cells as there are titles.
        buildTitles(param, signManage, width);
        fillTable(param, signManage, width, table.getTitleLinerView().getChildCount());

    }

    /**
     * Builds one name and one cell list per employee in the same order, because the adapter pairs
     * them by position.
     */
    private void fillTable(ReportFilter param, SignManage signManage, int width, int count) {
        List<String> nameList = new ArrayList<String>();
        List<List<String>> contentList = new ArrayList<List<String>>();
        if (param.time.equals(ReportFilter.getTodayName()) || param.time.equals(ReportFilter.getYesterdayName())) {
            List<ReportEmployee> employees = signManage.getEmployeeState();
            if (!CollectionUtils.isEmpty(employees)) {
                for (ReportEmployee employee : employees) {
                    nameList.add(employee.getEmployeeName());
                    List<String> stringList = new ArrayList<String>();
                    stringList.addAll(employee.getDescs());
                    // Pads short rows with "-" so getView finds count cells; e.g. count 1 and no
                    // descs gives ["-"]. Entries beyond count stay in the list but getView never
                    // reads them.
                    while (stringList.size() < count) {
                        stringList.add("-");
                    }
                    contentList.add(stringList);
                }
            }
        } else {
            // Other periods take names and cells from the two helpers, which walk getEmployeeState
            // in the same order.
            nameList = buildNameColumn(signManage);
            contentList = buildRowData(signManage);
        }
        // A new adapter is made on every update and replaces the one in the field.
        adapter = new SignFormAdapter(getContext(), nameList, contentList, count, width);
        table.setAdapter(adapter);
    }

    /**
     * Cell order matches buildTitles: with attendance enabled six fixed cells (normal, absent,
     * vacation, accommodation, unnormal count and its description), otherwise eight, starting with
     * getWhiteMsg. One cell per date follows.
     */
    private List<List<String>> buildRowData(SignManage signManage) {
        List<List<String>> contentList = new ArrayList<List<String>>();
        for (ReportEmployee employee : signManage.getEmployeeState()) {
            List<String> rowList = new ArrayList<String>();
            if (!AttendanceUtil.isAttendanceEnabled()) { // 白名单
                rowList.add(employee.getWhiteMsg());
            }
            // Adding "" turns each value into text for dashToZero; the unnormal count and its
            // description skip dashToZero.
            rowList.add(FormatUtils.dashToZero(employee.getNormal() + ""));
            if (!AttendanceUtil.isAttendanceEnabled()) {
                rowList.add(FormatUtils.dashToZero(employee.getLate() + ""));
                rowList.add(FormatUtils.dashToZero(employee.getLeaveEarly() + ""));
            }
            rowList.add(FormatUtils.dashToZero(employee.getAbsent() + ""));
            rowList.add(FormatUtils.dashToZero(employee.getVacation() + ""));
            rowList.add(FormatUtils.dashToZero(employee.getAccommodation() + ""));
            if (!AttendanceUtil.isAttendanceEnabled()) {
                rowList.add(FormatUtils.dashToZero(employee.getRest() + ""));
            }
            if (AttendanceUtil.isAttendanceEnabled()) {
                rowList.add(employee.getUnnormal() + "");
                String desc = employee.getUnnormalDesc();
                // Descriptions longer than six characters keep the first six plus "...", e.g.
                // "ABCDEFGH" becomes "ABCDEF...".
                if (desc != null && desc.length() > 6) {
                    desc = desc.substring(0, 6) + "...";
                }
                rowList.add(desc);
            }
            // One cell per entry in this employee's own dates; a date with no matching entry in
            // getDescs becomes "-". For example, three dates and two descs give two texts and one
            // dash.
            List<String> dates = employee.getDates();
            if (dates != null && dates.size() > 0) {
                int size = dates.size();
                for (int i = 0; i < size; i++) {
                    if (employee.getDescs().size() > i) {
                        String str = FormatUtils.dashToZero(employee.getDescs().get(i));

                        if (str != null && str.length() > 6) {
                            str = str.substring(0, 6) + "...";
                        }
                        rowList.add(str);
                    } else {
                        rowList.add("-");
                    }
                }
            }
            contentList.add(rowList);
        }
        return contentList;
    }

    private List<String> buildNameColumn(SignManage signManage) {
        List<String> nameList = new ArrayList<String>();
        for (ReportEmployee employee : signManage.getEmployeeState()) {
            nameList.add(employee.getEmployeeName());
        }
        return nameList;
    }

    /**
     * Builds the header strings, then fillTitleView replaces the header views with them.
     */
    protected void buildTitles(ReportFilter param, SignManage signManage, int width) {

        List<String> titles = new ArrayList<String>();
        if (param.time.equals(ReportFilter.getTodayName()) || param.time.equals(ReportFilter.getYesterdayName())) {// 当天或者昨日头部不一样
            Calendar calendar = Calendar.getInstance();
            // The date text uses the pattern in the string resource report_trajectory_date_format,
            // applied to the device's current time.
            SimpleDateFormat sdfFull = new SimpleDateFormat(ResourceHelper.getString(R.string.report_trajectory_date_format));
            if (param.time.equals(ReportFilter.getTodayName())) {// 当天
                titles.add(sdfFull.format(calendar.getTime()));
            } else {
                // Yesterday is today moved back one day of year; Calendar carries across month and
                // year ends, so 1 January gives 31 December.
                calendar.add(Calendar.DAY_OF_YEAR, -1);
                titles.add(sdfFull.format(calendar.getTime()));
            }
        } else { // 总体签到概况
            if (AttendanceUtil.isAttendanceEnabled()) {
                titles = new ArrayList<String>(Arrays.asList(new String[]{ResourceHelper.getString(R.string.zhengchangchuqin_day),
                        ResourceHelper.getString(R.string.queqin_day),
                        ResourceHelper.getString(R.string.qingjia_day), ResourceHelper.getString(R.string.chucha_day), ResourceHelper.getString(R.string.exception_day), ResourceHelper.getString(R.string.desc_of_attendence_exception)}));
            } else {
                titles = new ArrayList<String>(Arrays.asList(new String[]{ResourceHelper.getString(R.string.baimingdan),
                        ResourceHelper.getString(R.string.zhengchangchuqin),
                        ResourceHelper.getString(R.string.chidao), ResourceHelper.getString(R.string.zaotui), ResourceHelper.getString(R.string.queqin),
                        ResourceHelper.getString(R.string.qingjia), ResourceHelper.getString(R.string.chucha), ResourceHelper.getString(R.string.xiuxi)}));
            }
            // Date titles come from the first employee only, so every employee is expected to
            // share those dates; with no employees only the fixed titles appear.
            List<ReportEmployee> employees = signManage.getEmployeeState();
            if (employees != null && employees.size() > 0) {
                List<String> dates = employees.get(0).getDates();
                if (dates != null && dates.size() > 0) {
                    for (String str : dates) {
                        titles.add(str);
                    }
                }

            }
        }
        fillTitleView(titles, width);
    }

    /**
     * Clears the old header views first so repeated updates don't stack columns; each title gets
     * the same width as the cells under it.
     */
    private void fillTitleView(List<String> titles, int width) {
        LinearLayout titleTable = table.getTitleLinerView();
        titleTable.removeAllViews();
        int size = titles.size();
        for (int i = 0; i < size; i++) {
            TextView view = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.table_textview_title, null);
            view.setText(titles.get(i));
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
            titleTable.addView(view, param);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.signreport_form, container, false);
        table = (CHTableView) rootView.findViewById(R.id.myTable);
        table.setTitleLayout(R.layout.table_title_signreport);
        // A WatermarkDrawable built with opaque white is set as the background behind the table.
        rootView.setBackgroundDrawable(new WatermarkDrawable(0xFFFFFFFF));
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    private SignFormAdapter adapter;

    /**
     * Row i shows titles.get(i) in the fixed column and the first columnCount entries of
     * rows.get(i) in the cells, so both lists must be the same length.
     */
    private class SignFormAdapter extends BaseAdapter {

        private Context context;
        private List<String> titles;
        private List<List<String>> rows;
        private int columnCount;
        private int columnWidth;

        public SignFormAdapter(Context context, List<String> titles, List<List<String>> rows, int columnCount, int columnWidth) {
            this.context = context;
            this.titles = titles;
            this.rows = rows;
            this.columnCount = columnCount;
            this.columnWidth = columnWidth;
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Object getItem(int position) {
            return getTitle(position);
        }

        public String getTitle(int position) {
            return titles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout scrollLayout = null;
            // A newly inflated row gets columnCount cell views once; a recycled row keeps the
            // cells it already holds.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.table_row_item_report_customer, null);
                scrollLayout = (LinearLayout) convertView.findViewById(R.id.ll_scroll);

                for (int i = 0; i < columnCount; i++) {
                    TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.table_textview_content, null);
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(columnWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                    scrollLayout.addView(view, param);
                }
            } else {
                scrollLayout = (LinearLayout) convertView.findViewById(R.id.ll_scroll);
            }
            ((TextView) convertView.findViewById(R.id.item_title)).setText(titles.get(position));
            // Even positions get report_form_bg_0 and odd positions report_form_bg_1, which
            // stripes the rows.
            if (position % 2 == 0) {
                scrollLayout.setBackgroundColor(getContext().getResources().getColor(R.color.report_form_bg_0));
            } else {
                scrollLayout.setBackgroundColor(getContext().getResources().getColor(R.color.report_form_bg_1));
            }
            for (int i = 0; i < columnCount; i++) {
                TextView tv = (TextView) scrollLayout.getChildAt(i);
                tv.setText(rows.get(position).get(i));
            }
            // Every returned row, new or recycled, is passed to the table's bindScrollView before
            // it is shown.
            table.bindScrollView(convertView);
            return convertView;
        }

    }
}
