/*
 * Shows visit statistics as a table with a frozen header and a frozen first column. A fixed left
 * list shows row names, a content list shows seven numeric columns, and a header row scrolls
 * sideways with the content. updateData caches two row sets from the data map, summary and detail,
 * and binds the one selected by viewMode. The bottom tabs change viewMode and rebind from the
 * cache without new data. bindScrollSync keeps the lists aligned vertically and the header aligned
 * horizontally, and two shared flags decide which list is leading. Tapping a permitted left row of
 * type "1" opens its contact page.
 */
package com.talnodex.report.module.visit;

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
import com.talnodex.application.SOSApplication;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.entity.ReportDataEntity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.BaseReportFragment;
import com.talnodex.report.adapter.AbstractTableAdapter;
import com.talnodex.report.adapter.TableTitleAdapter;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.report.view.ObservableHoriScrollView;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.CommonUtils;
import com.talnodex.widget.WatermarkDrawable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 拜访总表-列表视图
 */
public class VisitSumFormFragment extends BaseReportFragment implements View.OnClickListener {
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
    @BindView(R.id.visitSummary)
    TextView visitSummary;
    @BindView(R.id.visitDetail)
    TextView visitDetail;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    /**
     * Set in onCreateView and released in onDestroyView; the views bound above are only valid
     * between those two calls.
     */
    private Unbinder unbinder;
    private TableTitleAdapter leftTitleAdapter;
    private SummaryAdapter summaryAdapter;
    private ReportFilter reportModel;
    /**
     * A value of 0 selects summaryRows and anything else selects detailRows. It starts at 0 to
     * match visitSummary being selected in onViewCreated.
     */
    private int viewMode;

    // 同步左边和中心滚动的状态可控制滚动的变量
    boolean leftScrollActive = false;
    boolean contentScrollActive = false;
    /**
     * The header cells and the content adapter both use this width, 100dp converted to pixels, so
     * the columns line up.
     */
    private int columnWidth = CommonUtils.dp2px(SOSApplication.getAppContext(), 100.0F);
    /**
     * The rows are kept after updateData so that switching tabs can rebind without fetching again.
     */
    List<ReportDataEntity.StatisRow> summaryRows = new ArrayList<>();
    List<ReportDataEntity.StatisRow> detailRows = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.commonreport_form_v3, container, false);
        unbinder = ButterKnife.bind(this, root);
        root.setBackgroundDrawable(new WatermarkDrawable(0xffffffff));
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scroll syncing is wired before any adapter exists, so it also covers data bound later.
        bindScrollSync(lvLeftTitle, lvContent, topTitleScroll, ohsvContent);
        lvLeftTitle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ReportDataEntity.StatisRow data = (ReportDataEntity.StatisRow) parent.getAdapter().getItem(position);
                // Only rows of type "1" whose code passes the F_CONTACT ACCESS check open a
                // contact. Other taps do nothing. LeftTitleAdapter.isAccessible uses the same rule
                // to highlight rows.
                if (TextUtils.equals(data.getType(), "1")) {
                    if (AuthorityManager.getInstance().isAllowedForOwner("F_CONTACT", "ACCESS", data.getCode())) {
                        ContactInfoActivity.start(context, data.getCode());
                    }
                }

            }
        });
        // The header is built once per view; updateData and tab switches only change the rows
        // below it.
        setupTopTitles(columnWidth);
        llBottom.setVisibility(View.VISIBLE);
        visitSummary.setOnClickListener(this);
        visitDetail.setOnClickListener(this);
        visitSummary.setSelected(true);
    }

    private void setupTopTitles(int columnWidth) {
        corner.setText(ResourceHelper.getString2(R.string.bumenrenyuan));
        // The seven titles must stay in the same order as the values added in
        // SummaryAdapter.fillTexts, or the headers will label the wrong columns.
        List<String> topTitles = new ArrayList<>(Arrays.asList(ResourceHelper.getString2(R.string.rirenjunbaifang),
                ResourceHelper.getString2(R.string.jihuazongshu), ResourceHelper.getString2(R.string.baifangzongshu),
                ResourceHelper.getString2(R.string.jihuaneibaifang), ResourceHelper.getString2(R.string.linshibaifang),
                ResourceHelper.getString2(R.string.jihuawanchenglu_), ResourceHelper.getString2(R.string.gongzuorishu)));
        // Removing the old children first keeps titles from piling up if this method runs again on
        // the same layout.
        llTopTitle.removeAllViews();
        LinearLayout.LayoutParams params;
        TextView textView;
        for (int i = 0, size = topTitles.size(); i < size; i++) {
            textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.table_textview_title, null);
            textView.setText(topTitles.get(i));
            // Each header cell takes columnWidth and fills the height explicitly, because the cell
            // was inflated without a parent and has no layout params of its own.
            params = new LinearLayout.LayoutParams(columnWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            llTopTitle.addView(textView, params);
        }

    }


    private void bindScrollSync(final ListView leftList, final ListView contentList, final ObservableHoriScrollView titleScrollView, final ObservableHoriScrollView contentScrollView) {
        contentScrollView.setOnScrollListener(new ObservableHoriScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(ObservableHoriScrollView view, int l, int t, int oldl, int oldt) {
                // Horizontal sync runs both ways: scrolling either the content or the header moves
                // the other to the same offset.
                titleScrollView.scrollTo(l, t);
            }
        });
        titleScrollView.setOnScrollListener(new ObservableHoriScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(ObservableHoriScrollView view, int l, int t, int oldl, int oldt) {
                contentScrollView.scrollTo(l, t);
            }
        });
        leftList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        contentList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        leftList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Dragging the left list makes it the leader and mutes the content list's
                // onScroll, so the two lists do not push each other. When scrolling stops, the
                // content list may lead again, while leftScrollActive stays true.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    contentScrollActive = false;
                    leftScrollActive = true;
                } else if (scrollState == SCROLL_STATE_IDLE) {
                    contentScrollActive = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                View c = view.getChildAt(0);
                if (c != null) {
                    // 判断是否正在滚动，流程为：
                    // 1. 中心内容自主滚动->同步左侧滚动
                    // 2. 左侧自主滚动->同步中心内容滚动->阻止中心内容同步左侧的滚动
                    if (leftScrollActive) {
                        // Passing the first visible position and its top offset copies the exact
                        // pixel position. For example, item 5 at top -30 places item 5 of the
                        // content list 30px above its top edge.
                        contentList.setSelectionFromTop(firstVisibleItem, c.getTop());
                    }
                }
            }
        });
        contentList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // This is the mirror of the left listener: dragging the content list makes it the
                // leader and mutes the left list's onScroll.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    leftScrollActive = false;
                    contentScrollActive = true;
                } else if (scrollState == SCROLL_STATE_IDLE) {
                    leftScrollActive = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                View c = view.getChildAt(0);
                // The content list drives the left list only while contentScrollActive is set by
                // its own drag or by the left list going idle.
                if (c != null && contentScrollActive) {
                    leftList.setSelectionFromTop(firstVisibleItem, c.getTop());
                }
            }

        });
    }

    @Override
    public void updateData(HashMap<String, Object> data, ReportFilter filterModel) {
        this.reportModel = filterModel;
        // TABLE_DATA_I holds the summary rows and TABLE_DATA_II holds the detail rows. The lists
        // are raw types and are assumed to contain StatisRow elements. A missing key leaves that
        // set empty.
        ArrayList list1 = (ArrayList) data.get("TABLE_DATA_I");
        ArrayList list2 = (ArrayList) data.get("TABLE_DATA_II");
        // Both caches are cleared first, so rows from an earlier update never linger, even when a
        // key is now missing.
        summaryRows.clear();
        detailRows.clear();
        if (list1 != null) {
            summaryRows.addAll(list1);
        }
        if (list2 != null) {
            detailRows.addAll(list2);
        }
        // Only the set for the current tab is shown; the other set waits in its cache until
        // onClick switches to it.
        if (viewMode == 0) {
            bindLeftAdapter(summaryRows);
            bindContentAdapter(summaryRows);
        } else {
            bindLeftAdapter(detailRows);
            bindContentAdapter(detailRows);
        }

    }

    /**
     * The adapter is created lazily, only for a non-empty list; until then an empty list leaves
     * lvContent without an adapter. Once the adapter exists, even an empty list is passed to
     * update, so stale rows are cleared.
     */
    private void bindContentAdapter(List<ReportDataEntity.StatisRow> data) {
        if (!CollectionUtils.isEmpty(data)) {
            if (summaryAdapter == null) {
                summaryAdapter = new SummaryAdapter(getContext(), data, reportModel, columnWidth);
                lvContent.setAdapter(summaryAdapter);
            } else {
                summaryAdapter.update(data, reportModel, columnWidth);
            }
        } else {
            if (summaryAdapter != null) {
                summaryAdapter.update(data, reportModel, columnWidth);
            }

        }
    }

    /**
     * Turns each StatisRow into the seven cell texts of one content row, using the column width
     * passed in by the fragment.
     */
    static class SummaryAdapter extends AbstractTableAdapter<ReportDataEntity.StatisRow> {

        public SummaryAdapter(Context context, @NonNull List<ReportDataEntity.StatisRow> data, ReportFilter filter, int columnWidth) {
            super(context, data, filter, columnWidth);
        }

        @Override
        public void fillTexts(ReportDataEntity.StatisRow obj, List<String> textList) {
            // The values are added one per column, in the same order as the header titles built in
            // setupTopTitles.
            textList.add(obj.getEmployeeDayAvgCount());
            textList.add(obj.getTotalPlanCount());
            textList.add(obj.getTotalVisitCount());
            textList.add(obj.getPlanVisitCount());
            textList.add(obj.getTempVisitCount());
            // The percentage is shown with a suffix, so a value of 85 becomes "85%".
            textList.add(obj.getPlanFinishPercent() + "%" );
            textList.add(obj.getWorkDayCount());
        }
    }


    /**
     * This follows the same lazy pattern as bindContentAdapter: the adapter is created on the
     * first non-empty list and later updated even with an empty one.
     */
    private void bindLeftAdapter(List<ReportDataEntity.StatisRow> data) {
        if (!CollectionUtils.isEmpty(data)) {
            if (leftTitleAdapter == null) {
                leftTitleAdapter = new LeftTitleAdapter(getContext(), data);
                lvLeftTitle.setAdapter(leftTitleAdapter);
            } else {
                leftTitleAdapter.replaceItems(data);
            }
        } else {
            if (leftTitleAdapter != null) {
                leftTitleAdapter.replaceItems(data);
            }
        }
    }

    /**
     * Supplies each row's name for the frozen column and highlights the rows that the click
     * listener will open.
     */
    static class LeftTitleAdapter extends TableTitleAdapter {

        public LeftTitleAdapter(Context context, @NonNull List<ReportDataEntity.StatisRow> data) {
            super(context, data);
        }

        public CharSequence getDisplayName(ReportDataEntity.StatisRow obj) {
            return obj.getName();
        }

        @Override
        public boolean isHighlighted(Object obj) {
            return isAccessible((ReportDataEntity.StatisRow) obj);
        }

        public boolean isAccessible(ReportDataEntity.StatisRow row) {
            // This must match the check in the lvLeftTitle item click listener; otherwise
            // highlighted rows and clickable rows would differ.
            return TextUtils.equals(row.getType(), "1")  && AuthorityManager.getInstance().isAllowedForOwner("F_CONTACT", "ACCESS", row.getCode());
        }

        @Override
        public CharSequence getTitle(Object obj) {
            return getDisplayName((ReportDataEntity.StatisRow) obj);
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab updates both selected states, records viewMode so a later updateData binds the
        // same set, and rebinds from the cached rows.
        switch (v.getId()) {
            case R.id.visitSummary:
                visitDetail.setSelected(false);
                visitSummary.setSelected(true);
                this.viewMode = 0;
                bindLeftAdapter(summaryRows);
                bindContentAdapter(summaryRows);
                break;
            case R.id.visitDetail:
                visitDetail.setSelected(true);
                visitSummary.setSelected(false);
                this.viewMode = 1;
                bindLeftAdapter(detailRows);
                bindContentAdapter(detailRows);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls every bound view field, so no view may be used after this point.
        unbinder.unbind();
        // The adapters are dropped so that the next onCreateView builds new ones for the new
        // ListViews. Otherwise bindLeftAdapter and bindContentAdapter would update adapters that
        // are still attached to the destroyed lists.
        leftTitleAdapter = null;
        summaryAdapter = null;
    }
}
