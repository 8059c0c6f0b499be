/*
 * Shows employee location statistics as a table with a fixed left column of employee names, a
 * horizontally scrolling header row, and a content grid whose rows line up with the names.
 * updateData builds header titles, cell strings and per-cell colors on a background executor
 * according to formType, then posts them to the handler, which rebuilds the header and refreshes
 * both list adapters. bindScrollSync keeps the header and content horizontal scrolls in step, and
 * uses two shared flags to decide which vertical list leads. Tapping a name opens a day
 * trajectory, a contact page or a monthly trajectory history, depending on the filter's period and
 * on formType.
 */
package com.talnodex.report.module.location;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.talnodex.application.SOSApplication;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.base.ThreadPools;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.BaseReportFragment;
import com.talnodex.report.adapter.AbstractTableAdapter;
import com.talnodex.report.adapter.TableTitleAdapter;
import com.talnodex.report.entity.EmpLocation;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.report.view.ObservableHoriScrollView;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.DateUtils3;
import com.talnodex.util.NumberUtils;
import com.talnodex.util.ViewUtils;
import com.talnodex.widget.WatermarkDrawable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class LocationFenceFormFragment extends BaseReportFragment {
    /**
     * Selects the table layout built in updateData and the click behaviour. 1 shows work,
     * out-of-fence, offline and online minutes; 2 shows a colored status; 3 shows offline, online
     * and their total. Any other value produces no titles and no rows. The worker thread reads it,
     * so it must be set before updateData runs.
     */
    private int formType;

    public void setFormType(int formType) {
        this.formType = formType;
    }

    /**
     * 左上角部门标识
     */
    @BindView(R.id.corner)
    TextView corner;

    /**
     * 横向滚动
     */
    @BindView(R.id.topTitleScroll)
    ObservableHoriScrollView topTitleScroll;

    /**
     * 左侧成员列
     */
    @BindView(R.id.lv_left_title)
    ListView lvLeftTitle;


    /**
     * 内容部分
     */
    @BindView(R.id.lv_content)
    ListView lvContent;

    /**
     * Horizontal scroller around the content list, kept at the same scroll position as
     * topTitleScroll.
     */
    @BindView(R.id.ohsv_content)
    ObservableHoriScrollView ohsvContent;

    /**
     * 标题容器
     */
    @BindView(R.id.ll_topTitle)
    LinearLayout llTopTitle;

    private LeftTitleAdapter leftAdapter;
    private ContentAdapter contentAdapter;
    private Unbinder unbinder;

    /**
     * Filter from the most recent updateData call, or null before the first one. The click handler
     * reads its time period and the content adapter receives it.
     */
    private ReportFilter reportFilter;
    /**
     * These two flags decide which vertical list's onScroll moves the other. The scroll-state
     * callbacks in bindScrollSync set them.
     */
    boolean syncFromLeft = false;
    boolean syncFromContent = false;
    /**
     * The no-argument Handler is tied to the looper of the thread that creates the fragment,
     * normally the main thread. Message 1 from the worker is therefore handled where views may be
     * touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Bundle data = msg.getData();
                    ArrayList<String> topTitles = (ArrayList<String>) data.getSerializable("top");
                    ArrayList<EmpLocation> employees = (ArrayList<EmpLocation>) data.getSerializable("left");
                    ArrayList<ArrayList<String>> contentData = (ArrayList<ArrayList<String>>) data.getSerializable("content");
                    ArrayList<ArrayList<String>> colors = (ArrayList<ArrayList<String>>) data.getSerializable("contentcolor");
                    // The worker can finish after onDestroyView, and unbinding nulls the bound
                    // views. In that case the result is dropped instead of touching missing views.
                    if (llTopTitle == null) {
                        break;
                    }
                    // The header is rebuilt first, then the names, then the cells, all from the
                    // same message. Row i on the left therefore still matches row i of the
                    // content.
                    setTopTitles(topTitles);
                    refreshLeftColumn(employees);
                    refreshContent(reportFilter, contentData, colors);
                    break;
            }
        }
    };

    /**
     * Header cells and content cells share this 100dp width, which is what keeps each title above
     * its column.
     */
    private int columnWidth = CommonUtils.dp2px(SOSApplication.getAppContext(), 100f);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.commonreport_form_v3, container, false);
        rootView.setBackgroundDrawable(new WatermarkDrawable(Color.WHITE));
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        corner.setText(ResourceHelper.getString2(R.string.person));
        bindScrollSync(lvLeftTitle, lvContent, topTitleScroll, ohsvContent);
        lvLeftTitle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The left list's row i is formData's item i, so the clicked item is the employee
                // of that row.
                EmpLocation employee = (EmpLocation) adapterView.getAdapter().getItem(i);
                String employeeCode = employee.getEmployeeCode();
                // A day string is returned only for the today, yesterday and selected-date
                // periods. Any other period yields null and goes to the monthly history branch
                // below.
                String formData = getSelectedDate();
                if (!TextUtils.isEmpty(formData)) {
                    // In the status table, zero online minutes means there is no trajectory to
                    // show. Instead, the contact page opens, but only for a numeric employee code
                    // that AuthorityManager allows; otherwise the tap does nothing.
                    if (formType == 2
                            && employee.getOnlineTimeInteger() == 0) {
                        if (!TextUtils.isEmpty(employeeCode) && NumberUtils.isNumeric(employeeCode)) {
                            if (AuthorityManager.getInstance().isAllowedForOwner("F_CONTACT",
                                    "ACCESS", employeeCode)) {
                                ContactInfoActivity.start(activity, employeeCode);
                            }
                        }
                    } else {
                        EmpTrajDetailActivity.startTrackWithDay(activity, employeeCode, formData);
                    }
                } else {
                    // Calendar.MONTH is zero-based, hence the +1. For the last-month period the
                    // month steps back one, and January wraps to December of the previous year
                    // (month 1 gives 12 and curYear − 1; month 7 gives 6). The start millis of
                    // that month are then passed to the history screen.
                    Calendar date = Calendar.getInstance();
                    int curYear = date.get(Calendar.YEAR);
                    int curMonth = date.get(Calendar.MONTH) + 1;
                    int month = curMonth;
                    int year = curYear;
                    if (ReportFilter.getLastMonthName().equals(reportFilter.time)) {
                        if (curMonth == 1) {
                            month = 12;
                            year = curYear - 1;
                        } else {
                            month--;
                        }
                    }
                    long millis = DateUtils3.getMonthStartMillis(year, month);
                    PersonTracHistoryActivity.start(activity, employeeCode, millis);
                }
            }
        });
    }

    /**
     * Returns the day as "yyyy-MM-dd" for today or yesterday. Calendar.add rolls over month and
     * year, so the 1st becomes the last day of the previous month. For a chosen date it returns
     * history_day exactly as stored. It returns null for a null filter or any other period.
     */
    private String getSelectedDate() {
        String formData = null;
        if (reportFilter != null) {
            if (ReportFilter.getTodayName().equals(reportFilter.time)) {
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                formData = sdf.format(calendar.getTime());
            } else if (ReportFilter.getYesterdayName().equals(reportFilter.time)) {
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                formData = sdf.format(calendar.getTime());
            } else if (ReportFilter.getSelectDateName().equals(reportFilter.time)) {
                formData = reportFilter.history_day;
            }
        }
        return formData;
    }

    /**
     * The two horizontal scrollers copy each other's offset through scrollTo, so dragging either
     * the header or the content moves both.
     */
    private void bindScrollSync(final ListView left, final ListView content,
                                final ObservableHoriScrollView topTitle,
                                final ObservableHoriScrollView content1) {
        content1.setOnScrollListener(new ObservableHoriScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(ObservableHoriScrollView scrollView, int scrollX, int scrollY, int oldX, int oldY) {
                topTitle.scrollTo(scrollX, scrollY);
            }
        });
        topTitle.setOnScrollListener(new ObservableHoriScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(ObservableHoriScrollView scrollView, int scrollX, int scrollY, int oldX, int oldY) {
                content1.scrollTo(scrollX, scrollY);
            }
        });

        // Turning off overscroll keeps either list from showing a bounce offset that the other
        // list cannot copy.
        left.setOverScrollMode(View.OVER_SCROLL_NEVER);
        content.setOverScrollMode(View.OVER_SCROLL_NEVER);

        //滚动同步
        left.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A touch on the left list makes it the leader and stops the content list from
                // driving it. When the left list comes to rest, syncFromContent is turned back on
                // while syncFromLeft stays true. A later content scroll is then mirrored even
                // before its own touch state arrives.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    syncFromLeft = true;
                    syncFromContent = false;
                } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    syncFromContent = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // The first visible child's top gives the partial-row offset. It is null when the
                // list has no rows, and then there is nothing to align.
                View c = view.getChildAt(0);
                if (c == null) {
                    return;
                }
                if (syncFromLeft) {

                    // The other list is put at the same row index and pixel offset. This relies on
                    // both lists holding the same rows in the same order, which holds because both
                    // come from formData in order.
                    content.setSelectionFromTop(firstVisibleItem, c.getTop());
                }
            }
        });

        content.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // This is the mirror of the left list's state handling: touching the content list
                // makes it the leader, and when it comes to rest the left list may lead again.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    syncFromLeft = false;
                    syncFromContent = true;
                } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    syncFromLeft = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                View c = view.getChildAt(0);
                if (c == null) {
                    return;
                }
                if (syncFromContent) {

                    //以 view对齐显示的第一个位置为基准，设置另一边list的显示位置
                    left.setSelectionFromTop(firstVisibleItem, c.getTop());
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
    }

    /**
     * Does nothing for an empty map or a missing "form_Data" entry. The filter is stored before
     * that second check. The worker builds one content row per EmpLocation in list order, and
     * sends the same list unchanged as the left column.
     */
    @Override
    public void updateData(HashMap<String, Object> hashMap, ReportFilter reportFilter) {
        if (CollectionUtils.isEmpty(hashMap)) {
            return;
        }
        this.reportFilter = reportFilter;

        final ArrayList<EmpLocation> formData
                = (ArrayList<EmpLocation>) hashMap.get("form_Data");
        if (formData == null) {
            return;
        }
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> topTitles = new ArrayList<>();
                ArrayList<ArrayList<String>> content = new ArrayList<>();
                ArrayList<ArrayList<String>> contentColors = new ArrayList<>();
                switch (formType) {
                    case 1:
                        topTitles.add(SOSApplication.getAppContext().getString(R.string.department));
                        topTitles.add(SOSApplication.getAppContext().getString(R.string.work_lengh));
                        topTitles.add(SOSApplication.getAppContext().getString(R.string.out_fence_time));
                        topTitles.add(SOSApplication.getAppContext().getString(R.string.no_connection_time));
                        topTitles.add(SOSApplication.getAppContext().getString(R.string.online_time));
                        // One row per employee, with minute counts turned into text by
                        // DateUtils3.formatMinutes. contentColors stays empty here, so every cell
                        // uses the default text color.
                        for (int i = 0; i < formData.size(); i++) {
                            EmpLocation location = formData.get(i);
                            ArrayList<String> strings = new ArrayList<>();
                            strings.add(location.getDeptName());
                            strings.add(DateUtils3.formatMinutes(location.getWorkTimeInteger()));
                            strings.add(DateUtils3.formatMinutes(location.getOutFenceTimeInteger()));
                            strings.add(DateUtils3.formatMinutes(location.getOfflineTimeInteger()));
                            strings.add(DateUtils3.formatMinutes(location.getOnlineTimeInteger()));
                            content.add(strings);
                        }
                        break;
                    case 2:
                        topTitles.add(SOSApplication.getAppContext().getString(R.string.department));
                        topTitles.add(SOSApplication.getAppContext().getString(R.string.status));
                        topTitles.add(SOSApplication.getAppContext().getString(R.string.no_connection_time));
                        topTitles.add(SOSApplication.getAppContext().getString(R.string.online_time));
                        for (int i = 0; i < formData.size(); i++) {
                            EmpLocation location = formData.get(i);
                            ArrayList<String> strings = new ArrayList<>();
                            // This list holds one color per cell, in the same order as strings;
                            // null means the default text color. Only this case fills
                            // contentColors.
                            ArrayList<String> colors = new ArrayList<>();
                            strings.add(location.getDeptName());
                            colors.add(null);

                            int onlineTime = location.getOnlineTimeInteger();
                            int offlineTime = location.getOfflineTimeInteger();
                            // Status is chosen in this order: zero online minutes gives no
                            // trajectory (red); otherwise zero offline minutes gives a normal
                            // trajectory (green); otherwise a partial trajectory (orange). For
                            // example, online 120 and offline 30 gives partial and orange.
                            if (onlineTime == 0) {
                                strings.add(SOSApplication.getAppContext().getString(R.string.sta_no_trajectory));
                                colors.add("#e15151");
                            } else if (offlineTime == 0) {
                                strings.add(SOSApplication.getAppContext().getString(R.string.sta_normal_trajectory));
                                colors.add("#78c750");
                            } else {
                                strings.add(SOSApplication.getAppContext().getString(R.string.sta_lack_trajectory));
                                colors.add("#ffc000");
                                // 橙色 #ffc000
                            }
                            strings.add(DateUtils3.formatMinutes(offlineTime));
                            colors.add(null);
                            strings.add(DateUtils3.formatMinutes(onlineTime));
                            colors.add(null);
                            content.add(strings);
                            contentColors.add(colors);
                        }
                        break;
                    case 3:
                        topTitles.add(SOSApplication.getAppContext().getString(R.string.department));
                        topTitles.add(SOSApplication.getAppContext().getString(R.string.stackbar_label_offline));
                        topTitles.add(SOSApplication.getAppContext().getString(R.string.onlin_time_sum));
                        topTitles.add(SOSApplication.getAppContext().getString(R.string.location_time));
                        for (int i = 0; i < formData.size(); i++) {
                            EmpLocation location = formData.get(i);
                            ArrayList<String> strings = new ArrayList<>();
                            strings.add(location.getDeptName());
                            strings.add(DateUtils3.formatMinutes(location.getOfflineTimeInteger()));
                            strings.add(DateUtils3.formatMinutes(location.getOnlineTimeInteger()));
                            // 总计
                            int allTime = location.getOfflineTimeInteger() + location.getOnlineTimeInteger();
                            strings.add(DateUtils3.formatMinutes(allTime));
                            content.add(strings);
                        }
                        break;
                }
                // Results travel as serializable Bundle entries under the keys that handleMessage
                // reads, with what = 1 selecting that branch.
                Message msg = handler.obtainMessage(1);
                Bundle data = new Bundle();
                data.putSerializable("top", topTitles);
                data.putSerializable("left", formData);
                data.putSerializable("content", content);
                data.putSerializable("contentcolor", contentColors);
                msg.setData(data);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 刷新内容区域
     */
    private void refreshContent(ReportFilter reportFilter,
                                ArrayList<ArrayList<String>> strings,
                                ArrayList<ArrayList<String>> colors) {
        // The first non-empty data creates the adapter and attaches it. Later data updates it in
        // place. Empty data empties an existing adapter and does nothing if none exists yet.
        // Colors are set before update so the redrawn rows read the new colors.
        if (!CollectionUtils.isEmpty(strings)) {
            if (contentAdapter == null) {
                contentAdapter = new ContentAdapter(getContext(), strings, reportFilter, columnWidth);
                contentAdapter.setColors(colors);
                lvContent.setAdapter(contentAdapter);
            } else {
                contentAdapter.setColors(colors);
                contentAdapter.update(strings, reportFilter, columnWidth);
            }
        } else if (contentAdapter != null) {
            contentAdapter.update(strings, reportFilter, columnWidth);
        }
    }

    /**
     * Follows the same create-once, then replace-items rule as refreshContent, for the name
     * column.
     */
    private void refreshLeftColumn(ArrayList<EmpLocation> strings) {
        if (!CollectionUtils.isEmpty(strings)) {
            if (leftAdapter == null) {
                leftAdapter = new LeftTitleAdapter(getContext(), strings);
                lvLeftTitle.setAdapter(leftAdapter);
            } else {
                leftAdapter.replaceItems(strings);
            }
        } else if (leftAdapter != null) {
            leftAdapter.replaceItems(strings);
        }
    }

    /**
     * All header cells are removed and inflated again on each call, one per title and each
     * columnWidth wide, to match the content cells.
     */
    private void setTopTitles(List<String> stringCompatList) {
        llTopTitle.removeAllViews();
        int length = stringCompatList.size();
        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < length; i++) {
            TextView mTextView = (TextView) mInflater.inflate(R.layout.table_textview_title, null);
            mTextView.setText(stringCompatList.get(i));
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(columnWidth,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            llTopTitle.addView(mTextView, mParams);
        }
    }

    /**
     * Shows each employee's name. A row is highlighted when the employee code is non-empty and
     * numeric, which is the same test that gates the contact page on click.
     */
    static class LeftTitleAdapter extends TableTitleAdapter<EmpLocation> {
        @Override
        public boolean isHighlighted(EmpLocation empLocation) {
            return isCodeValid(empLocation);
        }

        public LeftTitleAdapter(Context context, @NonNull List<EmpLocation> items) {
            super(context, items);
        }

        @Override
        public CharSequence getTitle(EmpLocation empLocation) {
            return getEmployeeName(empLocation);
        }

        public CharSequence getEmployeeName(EmpLocation empLocation) {
            return empLocation.getEmployeeName();
        }

        public boolean isCodeValid(EmpLocation empLocation) {
            String employeeCode = empLocation.getEmployeeCode();
            return !TextUtils.isEmpty(employeeCode) && NumberUtils.isNumeric(employeeCode);
        }
    }

    /**
     * Draws each row as a line of fixed-width text cells. Cell colors come from a list parallel to
     * the rows, indexed by row position and then by cell index.
     */
    static class ContentAdapter extends AbstractTableAdapter<ArrayList<String>> {
        private ArrayList<ArrayList<String>> colors = new ArrayList<>();

        public ContentAdapter(Context context,
                              @NonNull List<ArrayList<String>> items,
                              ReportFilter reportFilter,
                              int columnWidth) {
            super(context, items, reportFilter, columnWidth);
        }

        /**
         * The given rows are copied into this adapter's own list, replacing the previous colors.
         */
        public void setColors(ArrayList<ArrayList<String>> colors) {
            this.colors.clear();
            this.colors.addAll(colors);
        }

        /**
         * The row holder is reused. Cell views are inflated again only when the cell count differs
         * from the views already in the row; otherwise the existing cells get new text and color.
         * Even positions get report_form_bg_1 and odd positions get report_form_bg_0, giving
         * striped rows.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TableContentHolder mTableContentHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.table_content_item, null);
                AbsListView.LayoutParams params =
                        new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                                ViewUtils.dpToPx(SOSApplication.getAppContext(), 40f));
                convertView.setLayoutParams(params);
                mTableContentHolder = new TableContentHolder(convertView);
                convertView.setTag(mTableContentHolder);
            } else {
                mTableContentHolder = (TableContentHolder) convertView.getTag();
            }

            ArrayList<String> rowData = getItem(position);
            List<String> fixRows = new ArrayList<>();
            fillTexts(rowData, fixRows);
            int contentChildCount = mTableContentHolder.contentLayout.getChildCount();
            if (fixRows.size() != contentChildCount) {
                mTableContentHolder.contentLayout.removeAllViews();
                for (int i = 0; i < fixRows.size(); i++) {
                    int textColorValue = resolveTextColor(position, i);
                    String mString = fixRows.get(i);
                    TextView mTextView = (TextView) LayoutInflater.from(context).inflate(R.layout.table_textview_content_2, null);
                    mTextView.setText(mString);
                    mTextView.setTextColor(textColorValue);
                    LinearLayout.LayoutParams mParams =
                            new LinearLayout.LayoutParams(columnWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                    mTableContentHolder.contentLayout.addView(mTextView, mParams);
                }
            } else {
                for (int i = 0; i < fixRows.size(); i++) {
                    TextView child = (TextView) mTableContentHolder.contentLayout.getChildAt(i);
                    int textColorValue = resolveTextColor(position, i);
                    child.setTextColor(textColorValue);
                    child.setText(fixRows.get(i));
                }
            }
            if (position % 2 == 0) {
                convertView.setBackgroundColor(ResourceHelper.getColorValue(R.color.report_form_bg_1));
            } else {
                convertView.setBackgroundColor(ResourceHelper.getColorValue(R.color.report_form_bg_0));
            }
            return convertView;
        }

        /**
         * The content_text color is used when there is no color table, when the row is past the
         * table's end, when the row has no entry for the cell, or when the entry is empty.
         * Otherwise the string is parsed as a color. For example, in status mode, cell 1 "#e15151"
         * gives red and cell 0 (null) gives the default.
         */
        private int resolveTextColor(int position, int i) {
            int textColorValue;
            if (CollectionUtils.isEmpty(colors)
                    || colors.size() < position + 1) {
                return ResourceHelper.getColorValue(R.color.content_text);
            }
            ArrayList<String> rowColors = colors.get(position);
            if (!CollectionUtils.isEmpty(rowColors) && rowColors.size() >= i + 1) {
                String color = rowColors.get(i);
                if (TextUtils.isEmpty(color)) {
                    textColorValue = ResourceHelper.getColorValue(R.color.content_text);
                } else {
                    textColorValue = Color.parseColor(color);
                }
            } else {
                textColorValue = ResourceHelper.getColorValue(R.color.content_text);
            }
            return textColorValue;
        }

        @Override
        public void fillTexts(ArrayList<String> object, List<String> ret) {
            // The row's strings are used unchanged as the cell texts.
            ret.addAll(object);
        }
    }
}
