/*
 * Shows a customer-level statistics table with a fixed left column of row names, a header row and
 * body that scroll sideways together, and a breadcrumb strip of departments. updateData drives
 * each refresh: it works out the column width, then builds the header titles (which also fills
 * customerTypes), then the left rows, then the body cells, and finally rebuilds the breadcrumb
 * from the filter's department path. bindScrollSync keeps the two lists aligned vertically, using
 * two shared flags to decide which list leads, and keeps the header and body aligned horizontally.
 * Taps on row names open a contact or narrow the host activity's department filter. Taps on body
 * cells open a customer detail list with a deep copy of the filter.
 */
package com.talnodex.report.module.customer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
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
import com.talnodex.base.ui.adapter.BaseRecyclerAdapter;
import com.talnodex.customer.data.entity.CustomerType;
import com.talnodex.customer.page.list.CustomerDetailListActivity;
import com.talnodex.entity.CustomerStatReport;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.BaseReportFragment;
import com.talnodex.report.CustomLevelPieActivity;
import com.talnodex.report.adapter.AbstractTableAdapter;
import com.talnodex.report.adapter.DeptAdapter;
import com.talnodex.report.adapter.DeptEntry;
import com.talnodex.report.adapter.SiftItem;
import com.talnodex.report.adapter.TableTitleAdapter;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.report.view.ObservableHoriScrollView;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.SerializationUtils;
import com.talnodex.util.StringUtils;
import com.talnodex.util.ViewUtils;
import com.talnodex.widget.WatermarkDrawable;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentHelper;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * When levelIndex is 0 the table has total, net increase, one column per customer type and the
 * adjustment-error column; otherwise it has one type column and the error column.
 */
public class CustomerLevelFormFragment extends BaseReportFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.visitsum_form, container, false);
        v.setBackgroundDrawable(new WatermarkDrawable(Color.WHITE));
        // Fills the @BindView fields; onViewCreated reads them, so binding must happen here before
        // the view is returned.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @BindView(R.id.corner)
    TextView corner;

    @BindView(R.id.topTitleScroll)
    ObservableHoriScrollView topTitleScroll;
    @BindView(R.id.lv_left_title)
    ListView lvLeftTitle;
    @BindView(R.id.lv_content)
    ListView lvContent;

    @BindView(R.id.ohsv_content)
    ObservableHoriScrollView ohsvContent;

    @BindView(R.id.ll_topTitle)
    LinearLayout llTopTitle;
    private Unbinder unbinder;

    @BindView(R.id.dept_recycler_view)
    RecyclerView deptRecyclerView;
    private DeptAdapter deptAdapter;
    private CustomerLevelTitleAdapter leftTitleAdapter;
    private CustomerLevelAdapter contentAdapter;
    /**
     * Read from the host activity on each updateData and passed to the body adapter, which
     * forwards it to CustomerDetailListActivity.
     */
    private String mainCode;
    /**
     * Deep copy, so later changes to the caller's filter object do not reach this field.
     */
    private ReportFilter reportParams;
    /**
     * 0 selects the all-levels layout; any other value indexes params.customerlevels directly,
     * which is customerTypes offset by one.
     */
    private int levelIndex;
    /**
     * A subList view of params.customerlevels without its first entry, set in updateTopTitles and
     * handed to the body adapter.
     */
    private List<CustomerType> customerTypes;
    /**
     * Scroll-leader flags: a touch scroll on one list clears the other list's flag so only the
     * touched list drives; going idle sets the other flag back.
     */
    boolean leftScrollActive = false;
    boolean contentScrollActive = false;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        corner.setText(ResourceHelper.getString2(R.string.bumenrenyuan));

        deptRecyclerView.setVisibility(View.VISIBLE);
        // The breadcrumb must be wired before updateData adds items to deptAdapter.
        initDeptRecycler();

        bindScrollSync(lvLeftTitle, lvContent, topTitleScroll, ohsvContent);


        //左侧点击跳转到联系人详情
        lvLeftTitle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The left list and the body list share row positions, so this entry also
                // describes the body row at the same index.
                CustomerStatReport.CustomerStatTable entry = (CustomerStatReport.CustomerStatTable) parent.getAdapter().getItem(position);
                // "directly" rows do nothing on click; isHighlighted in the title adapter gives
                // the same answer.
                if ("directly".equals(entry.getCode())) {
                    return;
                }
                // The error row opens an explanation dialog instead of navigating.
                if ("diffTotal".equals(entry.getCode())) {
                    String content = ResourceHelper.getString2(R.string.error_reason);
                    SpannableString spannableString = new SpannableString(content);
                    // Bolds the first line of the text, from index 0 up to the first line break.
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, content.indexOf("\n"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    int position1 = content.lastIndexOf("\n");
                    // position2 is the line break before the last one, so the second span bolds
                    // the second-to-last line. For "A\nB\nC", position1 is 3, position2 is 1, and
                    // the span covers [1,3). The text needs at least two line breaks.
                    int position2 = content.lastIndexOf("\n",position1 - 1);
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), position2, position1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    DialogFragmentHelper.showSingleConfirmLongContent(getFragmentManager(), ResourceHelper.getString2(R.string.wuchachanshengyuanyin),
                            spannableString, ResourceHelper.getString2(R.string.zhidaole), null);
                    return;
                }
                String code = entry.getCode();
                // Type "1" rows are contacts and open only with F_CONTACT access. Type "0" rows
                // are departments and narrow the host's filter. These are the same conditions
                // isHighlighted uses to mark a row.
                if (TextUtils.equals("1", entry.getType()) &&
                        AuthorityManager.getInstance().isAllowedForOwner("F_CONTACT", "ACCESS", code))
                    ContactInfoActivity.start(activity, code);
                else if (TextUtils.equals("0", entry.getType())
                        && getActivity() instanceof CustomLevelPieActivity) {
                    ((CustomLevelPieActivity)getActivity()).setDepartmentFilter(entry.getName(), entry.getCode());
                }
            }


        });


    }

    /**
     * The breadcrumb scrolls horizontally. A crumb with code "0" ignores taps. Any other crumb
     * first drops the crumbs after it, then reports the selection.
     */
    private void initDeptRecycler() {
        deptRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        deptAdapter = new DeptAdapter(getActivity());
        deptRecyclerView.setAdapter(deptAdapter);
        deptAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                SiftItem item = deptAdapter.getItem(position);
                if ("0".equals(item.getCode())) {
                    return;
                }
                collapseDeptItems(item, position);
                onDeptItemSelected(item, position);
            }
        });
    }

    // Removes the breadcrumb items after the clicked one
    private void collapseDeptItems(SiftItem item, int position) {
        int itemCount = deptAdapter.getItemCount();
        // Tapping the last crumb removes nothing, but onDeptItemSelected still runs.
        if (position == itemCount - 1) {
            return;
        }
        // Removes from the end, so lower indexes stay valid. For [A,B,C,D] with B tapped at 1, it
        // removes D, then C, then stops at B and styles position 1 as last.
        for (int i = itemCount - 1; i >= 0; i--) {
            if (item.equals(deptAdapter.getItem(i))) {
                deptAdapter.setLastItemStyle(position);
                break;
            }
            deptAdapter.removeItem(i);
        }
    }


    /**
     * Does nothing unless the host is a CustomLevelPieActivity.
     */
    protected void onDeptItemSelected(SiftItem item, int position) {
        if (getActivity() instanceof CustomLevelPieActivity) {
            ((CustomLevelPieActivity) getActivity()).setDepartmentFilter(item.getTitle(), item.getCode());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Nulling the adapters makes the next updateData create new ones and attach them to the
        // newly bound ListViews, instead of updating adapters still tied to the old views.
        leftTitleAdapter = null;
        contentAdapter = null;
    }

    /**
     * Runs once per view. The listeners capture the views passed in and write to the fragment's
     * two flags.
     */
    private void bindScrollSync(final ListView lvLeftTitle, final ListView lvContent,
                                final ObservableHoriScrollView topTitleScroll,
                                final ObservableHoriScrollView ohsvContent) {
        ohsvContent.setOnScrollListener(new ObservableHoriScrollView.OnScrollListener() {

            @Override
            public void onScrollChanged(ObservableHoriScrollView scrollView,
                                        int x, int y, int oldx, int oldy) {
                // Mirroring both ways does not loop, because scrolling to the position a view
                // already has raises no further scroll change.
                topTitleScroll.scrollTo(x, y);
            }
        });

        topTitleScroll.setOnScrollListener(new ObservableHoriScrollView.OnScrollListener() {

            @Override
            public void onScrollChanged(ObservableHoriScrollView scrollView,
                                        int x, int y, int oldx, int oldy) {
                ohsvContent.scrollTo(x, y);

            }
        });


        // Edge effects on one list have no counterpart in the other, so both lists turn them off.
        lvLeftTitle.setOverScrollMode(View.OVER_SCROLL_NEVER);
        lvContent.setOverScrollMode(View.OVER_SCROLL_NEVER);


        //实现左侧listView和右侧listView同步滚动
        lvLeftTitle.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A fling keeps whatever flags the touch scroll set, so the touched list keeps
                // leading until it goes idle.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    contentScrollActive = false;
                    leftScrollActive = true;
                } else if (scrollState == SCROLL_STATE_IDLE) {
                    contentScrollActive = true;
                }
            }

            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Child 0 is the topmost visible row, and its top is zero or negative when partly
                // scrolled off. Passing it keeps the pixel offset: firstVisibleItem 5 with top -20
                // puts the other list at row 5, shifted up 20 px. This assumes rows in both lists
                // have equal heights.
                View subView = absListView.getChildAt(0);
                if (subView != null && leftScrollActive) {
                    lvContent.setSelectionFromTop(firstVisibleItem,
                            subView.getTop());
                }
            }

        });

        //实现右侧listView和左侧listView同步滚动
        lvContent.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    leftScrollActive = false;
                    contentScrollActive = true;
                } else if (scrollState == SCROLL_STATE_IDLE) {
                    leftScrollActive = true;
                }
            }

            public void onScroll(AbsListView absListView, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                View subView = absListView.getChildAt(0);
                if (subView != null && contentScrollActive) {
                    lvLeftTitle.setSelectionFromTop(firstVisibleItem,
                            subView.getTop());
                }
            }

        });
    }

    @Override
    public void updateData(HashMap<String, Object> data, ReportFilter params) {
        // Kept as a deep copy; the code below reads params directly.
        reportParams = SerializationUtils.deepCopy(params);
        // The host must be a CustomLevelPieActivity, or this cast throws.
        mainCode = ((CustomLevelPieActivity) getActivity()).getByMode();
        // Each column is 130 dp wide in the all-levels layout. Otherwise both columns get the
        // screen width minus 130 dp, for example 1080 − 390 = 690 px at density 3.
        int width = CommonUtils.dp2px(getContext(), 130.0F);
        levelIndex = params.customerlevelIndex;
        if (levelIndex != 0) {
            width = getContext().getResources().getDisplayMetrics().widthPixels - width;
        }

        // Without a "MAIN" entry the table keeps its previous contents, but the breadcrumb below
        // is still rebuilt.
        ArrayList<CustomerStatReport.CustomerStatTable> list = (ArrayList<CustomerStatReport.CustomerStatTable>) data.get("MAIN");
        if (list != null) {
            // Must come first: it sets customerTypes, which the content adapter receives below.
            updateTopTitles(params, width);
            updateLeftList(list);
            updateContentList(params, list, width);
        }

        // findPathIndexes gives child indexes from the root menu down to params.code. Each index
        // descends one level and adds one crumb, so [2,0] adds the root's child 2, then that
        // item's child 0. The root itself gets no crumb.
        deptAdapter.clear();
        MenuItem menuItem = params.departmentMenuItem;
        ArrayList<Integer> rootIndexes = params.findPathIndexes(params.code, params.departmentMenuItem);
        for (int i = 0; i < rootIndexes.size(); i++) {
            menuItem = menuItem.getChildMenuItems().get(rootIndexes.get(i));
            DeptEntry entry = new DeptEntry(menuItem.getName(), menuItem.getCode());
            deptAdapter.addItem(entry);
        }

    }

    //更新TableListView的每一列的值
    private void updateContentList(ReportFilter params, ArrayList<CustomerStatReport.CustomerStatTable> list, int width) {
        if (!CollectionUtils.isEmpty(list)) {
            // On first use, or after onDestroyView cleared it, a new adapter is created and
            // attached; otherwise the existing one is reconfigured and updated.
            if (contentAdapter == null) {
                contentAdapter = new CustomerLevelAdapter(getContext(), list, params, width);
                contentAdapter.setCustomerTypes(customerTypes);
                contentAdapter.setLevelIndex(levelIndex);
                contentAdapter.setMainCode(mainCode);
                lvContent.setAdapter(contentAdapter);
            } else {
                contentAdapter.setCustomerTypes(customerTypes);
                contentAdapter.setLevelIndex(levelIndex);
                contentAdapter.setMainCode(mainCode);
                contentAdapter.update(list, params, width);
            }
        } else {
            if (contentAdapter != null) {
                contentAdapter.setLevelIndex(levelIndex);
                contentAdapter.update(list, params, width);
            }
        }
    }

    /**
     * Like updateContentList: the first non-empty list creates and attaches the adapter, later
     * lists replace its rows, and an empty list clears rows only if an adapter exists.
     */
    private void updateLeftList(ArrayList<CustomerStatReport.CustomerStatTable> list) {
        if (!CollectionUtils.isEmpty(list)) {
            if (leftTitleAdapter == null) {
                leftTitleAdapter = new CustomerLevelTitleAdapter(getContext(), list);
                lvLeftTitle.setAdapter(leftTitleAdapter);
            } else {
                leftTitleAdapter.replaceItems(list);
            }
        } else {
            if (leftTitleAdapter != null) {
                leftTitleAdapter.replaceItems(list);
            }
        }
    }

    /**
     * Reused on every refresh and cleared at the start of updateTopTitles.
     */
    private List<String> headerTitles = new ArrayList<>();

    private void updateTopTitles(ReportFilter params, int width) {
        headerTitles.clear();
        // Must run before updateContentList, which hands this list to the body adapter.
        customerTypes = params.customerlevels.subList(1, params.customerlevels.size());
        if (levelIndex == 0) {
            headerTitles.add(ResourceHelper.getString2(R.string.kehuzongliang));//总量
            // The net-increase title depends on the time range. If params.time matches none of the
            // five names, no net-increase title is added.
            if (ReportFilter.getYesterdayName().equals(params.time)) {
                headerTitles.add(ResourceHelper.getString2(R.string.zuori) + ResourceHelper.getString2(R.string.jingzeng));
            } else if (ReportFilter.getThisWeekName().equals(params.time)) {
                headerTitles.add(ResourceHelper.getString2(R.string.benzhou) + ResourceHelper.getString2(R.string.jingzeng));
            } else if (ReportFilter.getThisMonthName().equals(params.time)) {
                headerTitles.add(ResourceHelper.getString2(R.string.benyue) + ResourceHelper.getString2(R.string.jingzeng));
            } else if (ReportFilter.getLastMonthName().equals(params.time)) {
                headerTitles.add(ResourceHelper.getString2(R.string.shangyue) + ResourceHelper.getString2(R.string.jingzeng));
            } else if (ReportFilter.getCustomName().equals(params.time)) {
                headerTitles.add(ResourceHelper.getString2(R.string.benshiduan) + ResourceHelper.getString2(R.string.jingzeng));
            }

            for (int i = 0; i < customerTypes.size(); i++) {
                headerTitles.add(customerTypes.get(i).getName());
            }
            headerTitles.add("分类调整误差");
        } else {
            // Needs 1 ≤ levelIndex < customerlevels.size(); the subList offset makes levelIndex −
            // 1 here point at customerlevels[levelIndex].
            headerTitles.add(customerTypes.get(levelIndex - 1).getName());
            headerTitles.add("分类调整误差");
        }
        // Header views are rebuilt from scratch each time. Each one gets the same width that the
        // body adapter receives, so headers line up with cells.
        llTopTitle.removeAllViews();
        int size = headerTitles.size();
        for (int i = 0; i < size; i++) {
            TextView title = (TextView) LayoutInflater.from(getActivity())
                    .inflate(R.layout.table_textview_title, null);
            String text = headerTitles.get(i);
            title.setText(text);
            // The error column title gets a 12 dp question-mark icon and, when tapped, an
            // explanation dialog bolded the same way as the error-row dialog.
            if (text.equals("分类调整误差")) {
                Drawable drawable = ResourceHelper.getDrawableById(R.drawable.white_question_mark);
                drawable.setBounds(0, 0, ViewUtils.dpToPx(SOSApplication.getAppContext(), 12), ViewUtils.dpToPx(SOSApplication.getAppContext(), 12));
                title.setCompoundDrawables(null, null, drawable, null);
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String content = ResourceHelper.getString2(R.string.level_change_error);
                        SpannableString spannableString = new SpannableString(content);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, content.indexOf("\n"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        int position1 = content.lastIndexOf("\n");
                        int position2 = content.lastIndexOf("\n",position1 - 1);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), position2, position1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        DialogFragmentHelper.showSingleConfirmLongContent(getFragmentManager(), ResourceHelper.getString2(R.string.fenleitiaozhengwucha),
                                spannableString, ResourceHelper.getString2(R.string.zhidaole), null);
                    }
                });
            }
            // The header height fills the title strip, and the width is the per-column width
            // computed in updateData.
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
            llTopTitle.addView(title, params1);
        }
    }

    /**
     * Builds each body row's cell texts and click listeners. Both lists follow the header column
     * order, with one listener entry (possibly null) per text.
     */
    static class CustomerLevelAdapter extends AbstractTableAdapter<CustomerStatReport.CustomerStatTable> {
        private List<CustomerType> customerTypes;

        public void setCustomerTypes(List<CustomerType> customerTypes) {
            this.customerTypes = customerTypes;
        }

        public void setLevelIndex(int levelIndex) {
            this.levelIndex = levelIndex;
        }

        /**
         * Set from the fragment before every update; decides which column layout fillTexts and
         * fillClickListeners produce.
         */
        private int levelIndex;

        public CustomerLevelAdapter(Context context, @NonNull List<CustomerStatReport.CustomerStatTable> items, ReportFilter params, int width) {
            super(context, items, params, width);
        }

        /**
         * Empty totals or net values, and type names missing from the row's map, are shown as "0".
         * The error cell is added only when the row's map has that key.
         */
        @Override
        public void fillTexts(CustomerStatReport.CustomerStatTable item, List<String> texts) {
            Map<String, CustomerStatReport.CustomerLevelItem> dataMap = item.getDataMap();
            if (levelIndex == 0) {
                texts.add(TextUtils.isEmpty(item.getTotalCount()) ? "0" : item.getTotalCount());
                texts.add(TextUtils.isEmpty(item.getNetIncrease()) ? "0" : item.getNetIncrease());
                for (CustomerType customerType : customerTypes) {
                    CustomerStatReport.CustomerLevelItem customerLevelItem = dataMap.get(customerType.getName());
                    texts.add(customerLevelItem == null ? "0" : customerLevelItem.getTotalCount());
                }
                if (dataMap.containsKey("分类调整误差")) {
                    texts.add(dataMap.get("分类调整误差").getTotalCount());
                }

            } else {
                // In the single-level layout the cell comes from the current filter's
                // customerlevel value, not from customerTypes.
                CustomerStatReport.CustomerLevelItem customerLevelItem = dataMap.get(reportModule.customerlevel);
                texts.add(customerLevelItem == null ? "0" : customerLevelItem.getTotalCount());
                if (dataMap.containsKey("分类调整误差")) {
                    texts.add(dataMap.get("分类调整误差").getTotalCount());
                }

            }
        }

        /**
         * A cell is tappable only when its count parses above 0 and the row is not the error row.
         * The net-increase and error columns are never tappable.
         */
        @Override
        public void fillClickListeners(final CustomerStatReport.CustomerStatTable item, List<View.OnClickListener> clickListeners) {
            Map<String, CustomerStatReport.CustomerLevelItem> dataMap = item.getDataMap();
            if (levelIndex == 0) {
                if (StringUtils.parseInt(item.getTotalCount()) <= 0
                        || "diffTotal".equals(item.getCode())) {
                    clickListeners.add(null);
                } else {
                    clickListeners.add(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The copy lets code, department and customerlevel be set per tap
                            // without changing the adapter's filter.
                            ReportFilter model = SerializationUtils.deepCopy(reportModule);
                            // "directly" rows use the penetrate variant. "total" rows use the
                            // whole scope. Type "0" rows narrow to that department. Any other row
                            // passes its own code separately and sets only the department name.
                            if ("directly".equals(item.getCode())) {
                                CustomerDetailListActivity.startWithPenetrate((Activity)context, model, null, mainCode, "CUSTOMER_ALL", null, "0");
                            } else {
                                if (item.getCode().equals("total")) {
                                    CustomerDetailListActivity.start((Activity)context, model, null, mainCode, "CUSTOMER_ALL");
                                } else {
                                    if (item.getType().equals("0")) {
                                        model.code = item.getCode();
                                        model.department = item.getName();
                                        CustomerDetailListActivity.start((Activity)context, model, null, mainCode, "CUSTOMER_ALL");
                                    } else {
                                        model.department = item.getName();
                                        CustomerDetailListActivity.start((Activity)context, model, item.getCode(), mainCode, "CUSTOMER_ALL");
                                    }
                                }
                            }
                        }
                    });
                }
                clickListeners.add(null);
                for (CustomerType customerType : customerTypes) { // 分客户类别详情
                    final CustomerStatReport.CustomerLevelItem customerLevelItem = dataMap.get(customerType.getName());
                    // A missing level item counts as "0" and gets a null listener, so the listener
                    // below only captures a non-null item.
                    if (StringUtils.parseInt(customerLevelItem == null ? "0" : customerLevelItem.getTotalCount()) <= 0
                            || "diffTotal".equals(item.getCode())) {
                        clickListeners.add(null);
                    } else {
                        clickListeners.add(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ReportFilter model = SerializationUtils.deepCopy(reportModule);
                                // Narrows the detail list to the tapped column's level.
                                model.customerlevel = customerLevelItem.getLevel();
                                if ("directly".equals(item.getCode())) {
                                    CustomerDetailListActivity.startWithPenetrate((Activity)context, model, null, mainCode, "CUSTOMER_ALL", null, "0");
                                } else {
                                    if (item.getCode().equals("total")) {
                                        CustomerDetailListActivity.start((Activity)context, model, null, mainCode, "CUSTOMER_ALL");
                                    } else {
                                        if (item.getType().equals("0")) {
                                            model.code = item.getCode();
                                            model.department = item.getName();
                                            CustomerDetailListActivity.start((Activity)context, model, null, mainCode, "CUSTOMER_ALL");
                                        } else {
                                            model.department = item.getName();
                                            CustomerDetailListActivity.start((Activity)context, model, item.getCode(), mainCode, "CUSTOMER_ALL");
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
                if (dataMap.containsKey("分类调整误差")) {
                    clickListeners.add(null);
                }
            } else {
                // Looked up by the filter's level name, the same key fillTexts uses for this
                // layout.
                final CustomerStatReport.CustomerLevelItem customerLevelItem = dataMap.get(reportModule.customerlevel);
                if (StringUtils.parseInt(customerLevelItem == null ? "0" : customerLevelItem.getTotalCount()) <= 0
                        || "diffTotal".equals(item.getCode())) {
                    clickListeners.add(null);
                } else {
                    clickListeners.add(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ReportFilter model = SerializationUtils.deepCopy(reportModule);
                            model.customerlevel = customerLevelItem.getLevel();
                            if ("directly".equals(item.getCode())) {
                                CustomerDetailListActivity.startWithPenetrate((Activity)context, model, null, mainCode, "CUSTOMER_ALL", null, "0");
                            } else {
                                if (item.getCode().equals("total")) {
                                    CustomerDetailListActivity.start((Activity)context, model, null, mainCode, "CUSTOMER_ALL");
                                } else {
                                    if (item.getType().equals("0")) {
                                        model.code = item.getCode();
                                        model.department = item.getName();
                                        CustomerDetailListActivity.start((Activity)context, model, null, mainCode, "CUSTOMER_ALL");
                                    } else {
                                        model.department = item.getName();
                                        CustomerDetailListActivity.start((Activity)context, model, item.getCode(), mainCode, "CUSTOMER_ALL");
                                    }
                                }
                            }
                        }
                    });
                }
                if (dataMap.containsKey("分类调整误差")) {
                    clickListeners.add(null);
                }
            }
        }

        /**
         * Must be set before any cell is tapped, because every detail-list launch passes it on.
         */
        public void setMainCode(String mainCode) {
            this.mainCode = mainCode;
        }

        private String mainCode;
    }


    /**
     * Supplies the left column's title, highlight and icon for each row.
     */
    static class CustomerLevelTitleAdapter extends TableTitleAdapter<CustomerStatReport.CustomerStatTable> {
        public CustomerLevelTitleAdapter(Context context, @NonNull List<CustomerStatReport.CustomerStatTable> list) {
            super(context, list);
        }

        @Override
        public boolean isHighlighted(final CustomerStatReport.CustomerStatTable item) {
            // True for department rows, and for contact rows the user may open; "directly" rows
            // are never highlighted.
            return !"directly".equals(item.getCode()) && (TextUtils.equals("0", item.getType())
                    || TextUtils.equals("1", item.getType())
                        && AuthorityManager.getInstance().isAllowedForOwner("F_CONTACT", "ACCESS", item.getCode()));
        }

        @Override
        public CharSequence getTitle(CustomerStatReport.CustomerStatTable item) {
            return item.getName();
        }

        @Override
        public Drawable getIcon(CustomerStatReport.CustomerStatTable item) {
            // Only the error row gets a 12 dp icon; every other row returns null.
            Drawable drawable = null;
            if ("diffTotal".equals(item.getCode())) {
                drawable = ResourceHelper.getDrawableById(R.drawable.sign_chart_drawable);
                drawable.setBounds(0, 0, ViewUtils.dpToPx(SOSApplication.getAppContext(), 12), ViewUtils.dpToPx(SOSApplication.getAppContext(), 12));
            }
            return drawable;
        }
    }

}
