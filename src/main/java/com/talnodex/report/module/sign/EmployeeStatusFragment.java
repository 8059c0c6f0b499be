/*
 * Lists employees with their attendance counts in a RecyclerView, in one of two modes chosen by
 * AttendanceUtil.isAttendanceEnabled(). When it is enabled, a DotTextSwitchBar picks one of four
 * count types and a direction, and sortEmployees builds a comparator for them. Otherwise a legend
 * with four colored entries is shown, the list is ordered by EmployeeNormalComparator, and a tap
 * on the sort row flips the direction. Both paths end in refreshList, which copies the static
 * employee list, drops the "total" entry, sorts the copy and hands it to the adapter along with
 * the filter date.
 */
package com.talnodex.report.module.sign;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talnodex.ResourceHelper;
import com.talnodex.base.BaseBaseFragment;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.chart.AttendanceUtil;
import com.talnodex.report.entity.ReportEmployee;
import com.talnodex.report.module.DividerItemDecoration;
import com.talnodex.report.module.project.ChartColors;
import com.talnodex.report.module.project.EmployeeNormalComparator;
import com.talnodex.report.module.project.ProjectLegendItem;
import com.talnodex.report.module.sign.adapter.EmpStatusListAdapter;
import com.talnodex.report.view.LegendView;
import com.talnodex.report.view.report.DotTextSwitchBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EmployeeStatusFragment extends BaseBaseFragment implements View.OnClickListener {
    private static final String TAG = EmployeeStatusFragment.class.getSimpleName();
    /**
     * Static and assigned from outside before the view is created; refreshList reads it each time
     * and sorts a copy, leaving this list's order untouched.
     */
    public static List<ReportEmployee> employees;

    /**
     * Count type last chosen on the switch bar, 0 to 3, passed to the adapter together with the
     * sorted list.
     */
    private int sortType;
    private LinearLayout sortLayout;

    private LinearLayout listLayout;
    private ImageView sortArrow;

    private long siftDate;
    private LegendView legendView;

    private DotTextSwitchBar switchBar;

    private RecyclerView recyclerView;
    private EmpStatusListAdapter adapter;
    /**
     * Used by the legend mode; it starts true, so the first tap on the sort row switches to
     * descending.
     */
    private boolean ascending = true;//数据排序方向(升序或降序)
    private Comparator<ReportEmployee> comparator;

    /**
     * Writes the same static field the activity assigns directly, so it affects every instance of
     * this fragment.
     */
    public void setEmployees(ArrayList<ReportEmployee> employees) {
        this.employees = employees;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle parameter = getArguments();
        if (parameter != null) {
            // The current-time default applies only when arguments exist but lack "sift_date";
            // with no arguments siftDate stays 0.
            siftDate = parameter.getLong("sift_date", Calendar.getInstance().getTimeInMillis());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_employee_status, container, false);
        initViews(view);
        setupContent();
        return view;
    }

    private void setupContent() {
        if (AttendanceUtil.isAttendanceEnabled()) {
            listLayout.setVisibility(View.GONE);
            legendView.setVisibility(View.GONE);
            switchBar.setVisibility(View.VISIBLE);

            switchBar.setDefaultOrder(false);
            switchBar.selectItem(0);
            switchBar.setSortListener(new DotTextSwitchBar.SortListener() {
                @Override
                public void onSort(int type, boolean ascending) {
                    sortEmployees(type,ascending);
                }
            });
            // Sorts by count type 0 in descending order before the user touches the bar, and this
            // call also fills the list.
            sortEmployees(0, false);
        } else {
            List<ProjectLegendItem> lengendItems=new ArrayList<ProjectLegendItem>();
            int[] colors= ChartColors.alternateColors;
            String[] titleNames=new String[]{
                    ResourceHelper.getString2(R.string.zhengchangchuqin),
                    ResourceHelper.getString2(R.string.chidaozaotui),
                    ResourceHelper.getString2(R.string.queqin),
                    ResourceHelper.getString2(R.string.qingjiachucha),};
            // colors[i] pairs with titleNames[i], so ChartColors.alternateColors needs at least
            // four entries or this throws ArrayIndexOutOfBoundsException.
            for (int i=0,n=titleNames.length;i<n;i++){
                ProjectLegendItem legendItem=new ProjectLegendItem(colors[i],titleNames[i]);
                lengendItems.add(legendItem);
            }
            legendView.setMainData(lengendItems);
            legendView.setVisibility(View.VISIBLE);
            switchBar.setVisibility(View.GONE);
            listLayout.setVisibility(View.VISIBLE);
            refreshList();
        }
    }

    /**
     * 排序
     */
    private void sortEmployees(final int type,final boolean isAscending){
        // Stored before refreshList runs so the adapter receives the type that matches the new
        // comparator.
        sortType = type;
        comparator=new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareEmployees((ReportEmployee) o1, (ReportEmployee) o2);
            }

            public int compareEmployees(ReportEmployee o1, ReportEmployee o2) {
                int v1;
                int v2;
                // Type 0 adds two counts while types 1 to 3 use one; for example, normal 3 plus
                // accommodation 2 against normal 4 plus accommodation 0 compares 5 with 4.
                switch (type){
                    case 0:// 正常
                        v1=o1.getNormal()+o1.getAccommodation();
                        v2=o2.getNormal()+o2.getAccommodation();
                        break;
                    case 1:// 异常
                        v1=o1.getUnnormal();
                        v2=o2.getUnnormal();
                        break;
                    case 2:// 旷工
                        v1=o1.getAbsent();
                        v2=o2.getAbsent();
                        break;
                    case 3:// 请假
                        v1=o1.getVacation();
                        v2=o2.getVacation();
                        break;
                    default:
                        // Thrown from inside Collections.sort when a type outside 0 to 3 is
                        // sorted.
                        throw new RuntimeException("不支持的排序方式");
                }
                // Descending swaps the operands instead of negating, so with v1 = 5 and v2 = 4
                // ascending returns a positive value and descending a negative one.
                return isAscending ?  Integer.valueOf(v1).compareTo(Integer.valueOf(v2)) : Integer.valueOf(v2).compareTo(Integer.valueOf(v1));

            }
        };
        refreshList();
    }

    private void initViews(View rootView) {
        sortLayout = (LinearLayout) rootView.findViewById(R.id.projectreport_listll);
        listLayout = (LinearLayout) rootView.findViewById(R.id.projectreport_listll);
        sortArrow = (ImageView) rootView.findViewById(R.id.projectreport_listll_iv1);

        legendView = (LegendView) rootView.findViewById(R.id.legendview_card_1);

        switchBar = (DotTextSwitchBar) rootView.findViewById(R.id.dot_text_switch_bar);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_employee_status);

        // Created once per fragment instance with an empty list; refreshList fills it later.
        if (adapter == null) {
            adapter = new EmpStatusListAdapter(getActivity(), new ArrayList<ReportEmployee>());
            recyclerView.setAdapter(adapter);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
                0, 1, getContext().getResources().getColor(R.color.report_divider_line)));
        recyclerView.setVerticalScrollBarEnabled(false);

        bindListeners();
    }

    private void bindListeners() {
        sortLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == sortLayout) {
            // Only the direction flips here; refreshList re-sorts from the static data rather than
            // reversing the shown list.
            ascending = !ascending;
            if (ascending) {
                sortArrow.setImageDrawable(getContext().getResources().getDrawable(R.drawable.report_up_and_down));
            } else {
                sortArrow.setImageDrawable(getContext().getResources().getDrawable(R.drawable.report_down_and_up));
            }
            refreshList();
        }
    }

    public void refreshList() {
        if (employees != null && employees.size() > 0) {
            List<ReportEmployee> sortedEmps = new ArrayList<>();
            sortedEmps.addAll(employees);

            // Only the first entry coded "total" is removed, and the break right after remove
            // keeps the for-each iterator from touching the changed list.
            for (ReportEmployee employee : sortedEmps) {
                if ("total".equals(employee.getEmployeeCode())) {
                    sortedEmps.remove(employee);
                    break;
                }
            }

            if (AttendanceUtil.isAttendanceEnabled()) {
                // Depends on sortEmployees having set comparator; setupContent calls it in this
                // mode before the list is first shown.
                Collections.sort(sortedEmps, comparator);
                adapter.setEmployeesWithMode(sortType, sortedEmps);
            } else {
                // The legend mode always sorts with EmployeeNormalComparator(true) and reverses
                // the result for descending order.
                Collections.sort(sortedEmps, new EmployeeNormalComparator(true));
                if (!ascending) {
                    Collections.reverse(sortedEmps);
                }
                adapter.setEmployees(sortedEmps);
            }
        } else {
            // A null or empty list clears the adapter; the filter date below is passed in both
            // cases.
            adapter.clearEmployees();
        }
        adapter.setStartTime(siftDate);
    }
}
