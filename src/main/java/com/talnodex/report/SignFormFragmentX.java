/*
 * Shows the sign-in report as a table made of ButterKnife-bound views: a name list on the left, a
 * cell list on the right and a header row on top. bindScrollSync keeps the two horizontal scroll
 * views at the same x, and keeps the two lists at the same first row and offset. updateData
 * computes a column width and rebuilds the header. It then gives the same employee list to a
 * SignTitleAdapter and a SignContentAdapter, creating each once and updating it on later calls.
 * SignContentAdapter.fillTexts writes cells in the order of the header built here, and tapping a
 * highlighted name opens its contact page.
 */
package com.talnodex.report;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.adapter.AbstractTableAdapter;
import com.talnodex.report.adapter.TableTitleAdapter;
import com.talnodex.report.chart.AttendanceUtil;
import com.talnodex.report.entity.ReportEmployee;
import com.talnodex.report.entity.SignManage;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.report.view.ObservableHoriScrollView;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.FormatUtils;
import com.talnodex.util.NumberUtils;
import com.talnodex.util.TimeUtils;
import com.talnodex.widget.WatermarkDrawable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 签到概况
 */
public class SignFormFragmentX extends BaseReportFragment {
    /**
     * These view fields are not private because SignFormFragmentX_ViewBinding assigns and clears
     * them directly.
     */
    @BindView(R.id.corner)
    TextView corner;
    @BindView(R.id.ll_topTitle)
    LinearLayout llTopTitle;
    @BindView(R.id.topTitleScroll)
    ObservableHoriScrollView topTitleScroll;
    @BindView(R.id.lv_left_title)
    ListView lvLeftTitle;
    @BindView(R.id.lv_content)
    ListView lvContent;
    @BindView(R.id.ohsv_content)
    ObservableHoriScrollView ohsvContent;

    private ReportFilter param;
    /**
     * Returned by ButterKnife.bind and released in onDestroyView, which clears the view fields.
     */
    private Unbinder unbinder;
    /**
     * Created on the first non-empty update, reused afterwards, and reset to null together with
     * the view.
     */
    private SignTitleAdapter leftAdapter;
    private SignContentAdapter contentAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.commonreport_form_v3, container, false);
        rootView.setBackgroundDrawable(new WatermarkDrawable(0xFFFFFFFF));
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scroll syncing is wired here, after onCreateView has bound the fields it uses.
        bindScrollSync(lvLeftTitle, lvContent, topTitleScroll, ohsvContent);

        lvLeftTitle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the contact page only when the code is non-empty, numeric and allowed by
                // F_CONTACT ACCESS. This is the same rule as isHighlighted.
                ReportEmployee item = (ReportEmployee) parent.getAdapter().getItem(position);
                if (!TextUtils.isEmpty(item.getEmployeeCode())
                        && NumberUtils.isNumeric(item.getEmployeeCode())
                        && AuthorityManager.getInstance().isAllowedForOwner("F_CONTACT", "ACCESS", item.getEmployeeCode())) {
                    ContactInfoActivity.start(SignFormFragmentX.this.activity, item.getEmployeeCode());
                }
            }
        });
    }


    /**
     * These flags decide which vertical list drives the other. A touch on one list clears the
     * other list's flag, so moves it pushes through setSelectionFromTop are not pushed back; going
     * idle sets the other flag again. Dragging the left list gives leftScrolling true and
     * rightScrolling false, and the content list follows; once the left list is idle, both flags
     * are true.
     */
    boolean leftScrolling = false;
    boolean rightScrolling = false;

    private void bindScrollSync(final ListView lvLeftTitle, final ListView lvContent, final ObservableHoriScrollView topTitleScroll, final ObservableHoriScrollView ohsvContent) {
        // Each horizontal view copies the other's x and y, so dragging either the header or the
        // cell area moves both.
        ohsvContent.setOnScrollListener(new ObservableHoriScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(ObservableHoriScrollView invoker, int x, int y, int oldx, int oldy) {
                topTitleScroll.scrollTo(x, y);
            }
        });
        topTitleScroll.setOnScrollListener(new ObservableHoriScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(ObservableHoriScrollView invoker, int x, int y, int oldx, int oldy) {
                ohsvContent.scrollTo(x, y);
            }
        });

        // Overscroll is turned off on both lists so neither shows an edge effect that the other
        // list doesn't copy.
        lvLeftTitle.setOverScrollMode(View.OVER_SCROLL_NEVER);
        lvContent.setOverScrollMode(View.OVER_SCROLL_NEVER);

        lvLeftTitle.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //用户触摸
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    rightScrolling = false;
                    leftScrolling = true;
                } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    //空闲时
                    rightScrolling = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The first visible child's top gives the pixel offset, so the content list is set
                // to the same row at the same partial offset, e.g. row 5 with its top at -20 px.
                View item = view.getChildAt(0);
                if (item != null && leftScrolling) {
                    lvContent.setSelectionFromTop(firstVisibleItem, item.getTop());
                }
            }
        });

        lvContent.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //用户触摸
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    leftScrolling = false;
                    rightScrolling = true;
                } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    leftScrolling = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The same mirroring in the other direction, guarded by rightScrolling.
                View item = view.getChildAt(0);
                if (item != null && rightScrolling) {
                    lvLeftTitle.setSelectionFromTop(firstVisibleItem, item.getTop());
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // With the adapters gone, the next updateData creates new ones and calls setAdapter on the
        // new ListViews instead of updating adapters tied to the destroyed views.
        leftAdapter = null;
        contentAdapter = null;
    }

    @Override
    public void updateData(HashMap<String, Object> data, ReportFilter param) {
        if (CollectionUtils.isEmpty(data)) {
            return;
        }
        this.param = param;
        SignManage signManage = (SignManage) data.get("fragment_data");
        if (null == signManage) {
            return;
        }
        // 100 dp per column by default; today and yesterday get the screen width less 100 dp, as
        // in the single date column case.
        int width = CommonUtils.dp2px(getContext(), 100.0F);

        if (param.time.equals(ReportFilter.getTodayName()) || param.time.equals(ReportFilter.getYesterdayName())) {
            int i = getContext().getResources().getDisplayMetrics().widthPixels;
            width = i - TimeUtils.dpToPx(getContext(), 100.0F);
        }

        // The header is built first, then both lists from the same employee list, so left names
        // and right rows share positions.
        buildTitles(param, signManage, width);
        refreshLeftTitles(signManage.getEmployeeState());
        refreshContent(param, signManage.getEmployeeState(), width);
    }

    private void refreshLeftTitles(List<ReportEmployee> employees) {
        // An empty list creates no adapter; an adapter that already exists is given the empty list
        // through replaceItems.
        if (!CollectionUtils.isEmpty(employees)) {
            if (null == leftAdapter) {
                leftAdapter = new SignTitleAdapter(getContext(), employees);
                lvLeftTitle.setAdapter(leftAdapter);
            } else {
                leftAdapter.replaceItems(employees);
            }
        } else {
            if (null != leftAdapter) {
                leftAdapter.replaceItems(employees);
            }
        }
    }

    private void refreshContent(ReportFilter param, List<ReportEmployee> employees, int width) {
        if (!CollectionUtils.isEmpty(employees)) {
            // The adapter keeps the filter and width, so update passes them again when the period
            // changes.
            if (null == contentAdapter) {
                contentAdapter = new SignContentAdapter(getContext(), employees, param, width);
                lvContent.setAdapter(contentAdapter);
            } else {
                contentAdapter.update(employees, param, width);
            }
        } else {
            if (null != contentAdapter) {
                contentAdapter.update(employees, param, width);
            }

        }
    }

    /**
     * Period reports get seven fixed titles with attendance enabled and nine without, matching the
     * fixed cells of fillTexts, followed by the first employee's dates.
     */
    protected void buildTitles(ReportFilter param, SignManage signManage, int width) {

        List<String> titles = new ArrayList<String>();
        if (param.time.equals(ReportFilter.getTodayName()) || param.time.equals(ReportFilter.getYesterdayName())) {// 当天或者昨日头部不一样
            Calendar calendar = Calendar.getInstance();
            // The date text uses the pattern in report_trajectory_date_format, applied to the
            // device's current time.
            SimpleDateFormat sdfFull = new SimpleDateFormat(ResourceHelper.getString(R.string.report_trajectory_date_format));
            if (param.time.equals(ReportFilter.getTodayName())) {// 当天
                titles.add(sdfFull.format(calendar.getTime()));
            } else {
                // Moving back one day of year also crosses month and year ends.
                calendar.add(Calendar.DAY_OF_YEAR, -1);
                titles.add(sdfFull.format(calendar.getTime()));
            }
        } else { // 总体签到概况
            if (AttendanceUtil.isAttendanceEnabled()) {
                titles = new ArrayList<String>(Arrays.asList(
                        new String[]{ResourceHelper.getString(R.string.zhengchangchuqin_day),
                                ResourceHelper.getString(R.string.queqin_day),
                                ResourceHelper.getString(R.string.qingjia_day),
                                ResourceHelper.getString(R.string.chucha_waichu_day),
                                ResourceHelper.getString(R.string.wukaoqinyaoqiu_day),
                                ResourceHelper.getString(R.string.exception_day),
                                ResourceHelper.getString(R.string.desc_of_attendence_exception)
                        }));
            } else {
                titles = new ArrayList<String>(Arrays.asList(
                        new String[]{ResourceHelper.getString(R.string.baimingdan),
                                ResourceHelper.getString(R.string.zhengchangchuqin),
                                ResourceHelper.getString(R.string.chidao),
                                ResourceHelper.getString(R.string.zaotui),
                                ResourceHelper.getString(R.string.queqin),
                                ResourceHelper.getString(R.string.qingjia),
                                ResourceHelper.getString(R.string.chucha),
                                ResourceHelper.getString(R.string.xiuxi),
                                ResourceHelper.getString(R.string.wukaoqinyaoqiu_day)
                        }));
            }
            List<ReportEmployee> employees = signManage.getEmployeeState();
            if (employees != null && employees.size() > 0) {
                // Only the first employee's dates become titles; with no employees the header
                // holds only the fixed titles.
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

    private void fillTitleView(List<String> titles, int width) {
        // Removing old views first keeps repeated updates from adding duplicate columns.
        llTopTitle.removeAllViews();
        int size = titles.size();
        for (int i = 0; i < size; i++) {
            TextView view = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.table_textview_title, null);
            view.setText(titles.get(i));
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
            llTopTitle.addView(view, param);
        }
    }

    /**
     * Supplies one row's cell texts through fillTexts. The filter and column width go to
     * AbstractTableAdapter, and the filter is read back here as reportModule.
     */
    static class SignContentAdapter extends AbstractTableAdapter<ReportEmployee> {

        public SignContentAdapter(final Context context, @NonNull final List<ReportEmployee> items, ReportFilter param, int columnWidth) {
            super(context, items, param, columnWidth);
        }

        @Override
        public void fillTexts(ReportEmployee item, List<String> texts) {
            List<String> descs = null;
            // Daily descriptions come from getDescsV64 when attendance is enabled and from
            // getDescs otherwise; both the today/yesterday branch and the date loop use this list.
            if (AttendanceUtil.isAttendanceEnabled()) {
                descs = item.getDescsV64();
            } else {
                descs = item.getDescs();
            }
            // Period reports get the fixed counter cells, then one cell per date; today and
            // yesterday just copy every description, one per column.
            if (!reportModule.time.equals(ReportFilter.getTodayName()) && !reportModule.time.equals(ReportFilter.getYesterdayName())) {
                if (!AttendanceUtil.isAttendanceEnabled()) { // 白名单
                    texts.add(item.getWhiteMsg());
                }
                texts.add(FormatUtils.dashToZero(item.getNormal() + ""));
                if (!AttendanceUtil.isAttendanceEnabled()) {
                    texts.add(FormatUtils.dashToZero(item.getLate() + ""));
                    texts.add(FormatUtils.dashToZero(item.getLeaveEarly() + ""));
                }
                texts.add(FormatUtils.dashToZero(item.getAbsent() + ""));
                texts.add(FormatUtils.dashToZero(item.getVacation() + ""));
                // This cell sits under the chucha title, or under chucha_waichu_day when
                // attendance is enabled.
                texts.add(FormatUtils.dashToZero(item.getAccommodation() + item.getOut() + ""));
                if (!AttendanceUtil.isAttendanceEnabled()) {
                    texts.add(FormatUtils.dashToZero(item.getRest() + ""));
                }
                // getUnneedattend is added in both modes, under wukaoqinyaoqiu_day, which keeps
                // the counts at seven and nine fixed cells.
                texts.add(FormatUtils.dashToZero(item.getUnneedattend() + ""));

                if (AttendanceUtil.isAttendanceEnabled()) {
                    texts.add(item.getUnnormal() + "");
                    String desc = item.getUnnormalDesc();
                    if (desc != null && desc.length() > 6) {
                        // Text longer than six characters keeps the first six plus a single
                        // ellipsis character.
                        desc = desc.substring(0, 6) + "…";
                    }
                    texts.add(desc);
                }
                List<String> dates = item.getDates();
                if (dates != null && dates.size() > 0) {
                    int size = dates.size();
                    for (int i = 0; i < size; i++) {
                        // A date with no matching description gives "-", so each row has one cell
                        // per date.
                        if (descs.size() > i) {
                            String str = FormatUtils.dashToZero(descs.get(i));

                            if (str != null && str.length() > 6) {
                                str = str.substring(0, 6) + "…";
                            }
                            texts.add(str);
                        } else {
                            texts.add("-");
                        }
                    }
                }
            } else {
                texts.addAll(descs);
            }
        }
    }

    /**
     * Left column adapter: shows each employee's name and highlights the ones the click listener
     * will open.
     */
    static class SignTitleAdapter extends TableTitleAdapter<ReportEmployee> {
        public SignTitleAdapter(final Context context, @NonNull final List<ReportEmployee> items) {
            super(context, items);
        }

        @Override
        public CharSequence getTitle(ReportEmployee employee) {
            return employee.getEmployeeName();
        }

        @Override
        public boolean isHighlighted(ReportEmployee employee) {
            // The checks run in order, so isNumeric and the authority check only see non-empty
            // codes; any failing check means no highlight.
            if (TextUtils.isEmpty(employee.getEmployeeCode())
                    || !NumberUtils.isNumeric(employee.getEmployeeCode())
                    || !AuthorityManager.getInstance().isAllowedForOwner("F_CONTACT", "ACCESS", employee.getEmployeeCode())) {
                return false;
            }
            return true;
        }
    }
}
