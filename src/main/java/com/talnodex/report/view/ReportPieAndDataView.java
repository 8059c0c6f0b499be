/*
 * Builds a vertical card that stacks a centered title, a 130dp pie chart with a center circle, and
 * a RecyclerView list. Every constructor calls initViews, which runs the three init hooks in that
 * order, so subclasses can override one hook to replace a part. setPieDate feeds the chart and
 * shows placeholder data when the list is empty. setListDate feeds the list, showing at most ten
 * rows plus a "view more" row whose click rebuilds the adapter from the full stored list.
 */
package com.talnodex.report.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 带有列表的饼状图
 */
public class ReportPieAndDataView extends LinearLayout {

    private TextView titleView;
    private PieView pieView;
    private RecyclerView dataView;

    public ReportPieAndDataView(Context context) {
        super(context);
        initViews();
    }

    public ReportPieAndDataView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ReportPieAndDataView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Each hook appends with addView, so the call order below fixes the top-to-bottom order of the
     * children.
     */
    protected void initViews() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        //添加title
        initTitleView();
        //添加饼状图
        initPieView();
        //添加列表
        initDataView();
    }

    protected void initTitleView() {
        titleView = new TextView(getContext());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(titleView, layoutParams);
    }

    public void initPieView() {
        pieView = new PieView(getContext());
        int pieViewSize = ViewUtils.dpToPx(getContext(), 130);

        pieView.setPieHasCenterCircle(true);
        LayoutParams layoutParams = new LayoutParams(pieViewSize, pieViewSize);
        layoutParams.topMargin = ViewUtils.dpToPx(getContext(), 10);
        addView(pieView, layoutParams);
    }

    public void initDataView() {
        dataView = new RecyclerView(getContext());
        // Keeps the list out of nested scrolling, so it does not scroll on its own inside a
        // scrolling parent.
        dataView.setNestedScrollingEnabled(false);
        dataView.setLayoutManager(new LinearLayoutManager(getContext()));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(dataView, layoutParams);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public PieView getPieView() {
        return pieView;
    }

    public RecyclerView getDataView() {
        return dataView;
    }

    /**
     * Only the non-empty branch calls refresh after setting data.
     */
    public void setPieDate(List<PieSlice> data) {
        //需要判断是否为空数据
        if (CollectionUtils.isEmpty(data)) {
            pieView.setPlaceholderData();
        } else {
            pieView.setMainDate(data);
            pieView.refresh();
        }
    }

    /**
     * A full copy of the last list given to setListDate, kept so refreshAdapter can show every row
     * after "view more" is tapped.
     */
    private List<ReportPieDataEntry> listData;

    /**
     * data must be non-null because it is copied first. Example: 15 entries give an adapter with
     * the first 10 plus the marker row (11 rows), and tapping it shows all 15; exactly 10 entries
     * show all 10 with no marker.
     */
    public void setListDate(List<? extends ReportPieDataEntry> data) {
        listData = new ArrayList<ReportPieDataEntry>(data);
        if (data.size() > 10) {
            List<ReportPieDataEntry> tmpLitData = new ArrayList<>();
            for (int i = 0; i < 10; i++) {
                tmpLitData.add(data.get(i));
            }
            // "查看更多"项
            ReportPieDataItem viewMoreItem = new ReportPieDataItem(0, "", "", "abcdefg");
            tmpLitData.add(viewMoreItem);
            dataView.setAdapter(new ReportPieDataAdapter(tmpLitData));
        } else {
            dataView.setAdapter(new ReportPieDataAdapter(listData));
        }
    }

    /**
     * listData never holds the marker item, so the rebuilt list has no "view more" row.
     */
    private void refreshAdapter() {
        dataView.setAdapter(new ReportPieDataAdapter(listData));
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(@StringRes int resId) {
        titleView.setText(resId);
    }

    /**
     * Row data for the list; getItemType from MultiItemEntity picks the row layout, 0 for a data
     * row and 1 for the "view more" row.
     */
    public interface ReportPieDataEntry extends MultiItemEntity {
        int getId();

        String getName();

        String getValue();

        String getPercent();
    }

    public static class ReportPieDataItem implements ReportPieDataEntry {
        private int id;
        private String name;
        private String value;
        private String percent;

        public ReportPieDataItem(int id, String name, String value, String percent) {
            this.id = id;
            this.name = name;
            this.value = value;
            this.percent = percent;
        }

        @Override
        public int getId() {
            return this.id;
        }

        @Override
        public String getName() {
            return this.name;
        }

        @Override
        public String getValue() {
            return this.value;
        }

        @Override
        public String getPercent() {
            return this.percent;
        }

        @Override
        public int getItemType() {
            // Comparing from the literal means a null percent gives type 0 instead of throwing.
            return "abcdefg".equals(this.percent) ? 1 : 0;
        }
    }

    /**
     * Not static, so the "view more" click can call the enclosing view's refreshAdapter.
     */
    private class ReportPieDataAdapter extends BaseMultiItemQuickAdapter<ReportPieDataEntry, BaseViewHolder> {

        public ReportPieDataAdapter(List<ReportPieDataEntry> data) {
            super(data);
            addItemType(0, R.layout.report_item_pie_data);
            addItemType(1, R.layout.report_item_pie_view_more);
        }

        @Override protected void convert(BaseViewHolder helper, ReportPieDataEntry item) {
            switch (helper.getItemViewType()) {
                case 0:
                    PieListPoint pieListPoint = helper.getView(R.id.pie_item_point);
                    // The entry's id is passed to the point's setColor.
                    pieListPoint.setColor(item.getId());
                    helper.setText(R.id.tv_name, item.getName())
                            .setText(R.id.tv_value, item.getValue())
                            .setText(R.id.tv_percent, item.getPercent());
                    break;
                // The "view more" row binds only a click on its name text, which swaps in the full
                // list.
                case 1:
                    TextView tvName = helper.getView(R.id.tv_name);
                    tvName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            refreshAdapter();
                        }
                    });
            }
        }
    }
}
