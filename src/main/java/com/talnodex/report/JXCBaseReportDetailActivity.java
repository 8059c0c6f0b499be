/*
 * Base activity for report detail screens built around a frozen-header table: a corner cell, a
 * horizontally scrolling header row, a vertically scrolling left column and a content grid. An
 * optional second copy of the header (the title_* views) appears as a sticky title once the outer
 * NestedScrollView scrolls past the table. onCreate binds the subclass layout from getLayoutId,
 * then initViews wires listeners, creates the ReportFilter, reads the intent and calls onInit, in
 * that order; subclasses customise through those hooks and through onReachEnd, onDateChanged and
 * getHeaderOffset. The scroll callbacks keep header, sticky header, left column and grid aligned,
 * and the header and corner setters apply to both copies. Filter menus go through a
 * PopMenuFragment whose open state is shared by showPopMenu and dismissPopMenu through menuType.
 */
package com.talnodex.report;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.CompletableCallback;
import com.talnodex.base.picker.datepicker.DatePickerDialogs;
import com.talnodex.base.ui.BaseActivity;
import com.talnodex.customer.data.entity.CustomerType;
import com.talnodex.entity.DateRange;
import com.talnodex.im.utils.DensityUtils;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.report.view.DrawableFormView;
import com.talnodex.report.view.FormView;
import com.talnodex.report.view.ObservableHoriScrollView;
import com.talnodex.report.view.ObservableScrollView;
import com.talnodex.report.view.OnScrollNestedScrollView;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.DateUtils3;
import com.talnodex.util.ScreenshotHelper;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.ViewUtils;
import com.talnodex.widget.WatermarkDrawable;
import com.talnodex.widget.popMenu.PopMenuFragment;
import com.talnodex.widget.popMenu.callback.SelectionListener;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class JXCBaseReportDetailActivity extends BaseActivity implements View.OnClickListener, ReportSetup,
ObservableHoriScrollView.OnScrollListener, ObservableScrollView.OnScrollListener, SelectionListener {



    @Nullable
    @BindView(R.id.top_activity_name) public  TextView mTvTitle;
    @Nullable
    @BindView(R.id.tv_top_left) TextView mTvTopLeft;
    @BindView(R.id.iv_menu_pop) public  ImageView ivMenuPop;
    @Nullable
    @BindView(R.id.scroll_view) OnScrollNestedScrollView nestedScrollView;
    @Nullable
    @BindView(R.id.click_refresh_parent) View click_refresh_parent;
    @Nullable
    @BindView(R.id.tv_sift_time) public  TextView tv_sift_time;
    @Nullable
    @BindView(R.id.tv_sift_status) public  TextView tv_sift_second;
    @Nullable
    @BindView(R.id.tv_sift_sift) public  TextView tv_sift_third;
    /**
     * showPopMenu and dismissPopMenu use sift_zhezhao without a null check, so layouts that show
     * pop menus must contain it.
     */
    @Nullable
    @BindView(R.id.sift_zhezhao) protected  View sift_zhezhao;

    /**
     * Type of the pop menu currently open, 0 when none is open; showPopMenu compares against it so
     * that requesting the same type again closes the menu.
     */
    protected int menuType;
    protected List<Boolean> checkedStates = new ArrayList<>();
    protected List<ArrayList<Boolean>> rowStates = new ArrayList<ArrayList<Boolean>>();

    protected FragmentTransaction transaction;
    protected PopMenuFragment popMenuFragment = null;
    protected ReportFilter reportModule;
    /**
     * Filter tab whose text colour and arrow show which menu is open; updateMenuArrow restyles it.
     */
    protected TextView currentMenuView;

    @Nullable
    @BindView(R.id.leftTitle) public FormView mFvLeft;
    @Nullable
    @BindView(R.id.topTitle) DrawableFormView mFvtop;
    @Nullable
    @BindView(R.id.myTable) public FormView mFvTable;
    @Nullable
    @BindView(R.id.contentScroll) ObservableScrollView mSvContent;
    @Nullable
    @BindView(R.id.leftTitleScroll) ObservableScrollView mSvLeft;
    @Nullable
    @BindView(R.id.topTitleScroll) ObservableHoriScrollView mHsvTop;
    @Nullable
    @BindView(R.id.contentHScroll) ObservableHoriScrollView mHsvContent;

    @Nullable
    @BindView(R.id.corner) public TextView mTvCorner;

    /**
     * Sticky copy of the table header, made visible once the outer scroll reaches the table
     * (view).
     */
    @Nullable
    @BindView(R.id.rl_parent_form_title) View titleView;
    @Nullable
    @BindView(R.id.rl_parent_form) View view;
    @Nullable
    @BindView(R.id.title_topTitle) DrawableFormView mTitleFvtop;
    @Nullable
    @BindView(R.id.title_topTitleScroll) ObservableHoriScrollView mHsvTitleTop;
    @Nullable
    @BindView(R.id.title_corner) TextView mTitleTvCorner;


    /**
     * Given 10dp square bounds in onCreate, which they need because setCompoundDrawables draws
     * drawables at their set bounds.
     */
    private Drawable sortUpIcon;
    private Drawable sortDownIcon;
    private Drawable sortNoneIcon;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initViews(savedInstanceState);
        // The sort icons are loaded only after initViews, and therefore onInit, has returned;
        // setCornerSortIcon called from those hooks would pass a null drawable and clear the icon.
        sortUpIcon = ContextCompat.getDrawable(this, R.drawable.sort_up);
        sortDownIcon = ContextCompat.getDrawable(this, R.drawable.sort_down);
        sortNoneIcon = ContextCompat.getDrawable(this, R.drawable.sort_unable);
        final int w = ViewUtils.dpToPx(this, 10);
        sortUpIcon.setBounds(0, 0, w, w);
        sortDownIcon.setBounds(0, 0, w, w);
        sortNoneIcon.setBounds(0, 0, w, w);
    }


    /**
     * This base returns 0, so every subclass must override it to supply its layout before
     * setContentView and binding.
     */
    protected int getLayoutId() {
        return 0;
    }

    public ReportFilter getFilter() {
        return reportModule;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open filter menu; the activity handles back normally only when no
        // menu was open.
        if (!dismissPopMenu()) {
            super.onBackPressed();
        }
    }



    /**
     * Registers this activity on every scroll view that is present so the scroll callbacks can
     * keep them in step, and hooks the share, back and sift_zhezhao clicks before the filter and
     * intent are processed.
     */
    protected void initViews(Bundle savedInstanceState) {

        if (mHsvTop != null){
            mHsvTop.setOnScrollListener(this);
        }
        if (mSvLeft != null){
            mSvLeft.setOnScrollListener(this);
        }
        if (mSvContent != null){
            mSvContent.setOnScrollListener(this);
        }
        if (mHsvContent != null){
            mHsvContent.setOnScrollListener(this);
        }

        if (mHsvTitleTop != null){
            mHsvTitleTop.setOnScrollListener(this);
        }

        if (ivMenuPop != null){
            ivMenuPop.setVisibility(View.VISIBLE);
            ivMenuPop.setOnClickListener(this);
        }

        if (mTvTopLeft != null){
            mTvTopLeft.setOnClickListener(this);
        }

        if (sift_zhezhao != null){
            sift_zhezhao.setOnClickListener(this);
        }

        if (nestedScrollView != null){
            nestedScrollView.setOnScrollListener(new OnScrollNestedScrollView.OnScrollListener() {
                @Override
                public void onScrolled(NestedScrollView scrollView, int l, int t, int oldl, int oldt) {
                    // d is the pixel distance from the visible bottom to the content bottom; child
                    // bottom 2000, height 800 and scrollY 1200 give 0, meaning the end is reached.
                    int d = scrollView.getChildAt(0).getBottom() - (scrollView.getHeight() + scrollView.getScrollY());
                    Logs.warn("onScrollChanged", "d = " + d);
                    if (d == 0) {
                        Logs.warn("onScrollChanged", "you are at the end of the list in scrollview");
                        onReachEnd();
                    }
                    if (view != null && titleView != null) {
                        // The sticky header shows once the scroll offset plus getHeaderOffset
                        // reaches the table's top; with table top 600 and offset 100 it appears
                        // from t = 500 and hides again below that.
                        int offset = getHeaderOffset ();
                        int scrollV = t + offset;
                        if (scrollV >= view.getTop()) {
                            titleView.setVisibility(View.VISIBLE);
                        } else {
                            titleView.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            });

            ViewCompat.setBackground(nestedScrollView, new WatermarkDrawable(-1));
        }
        setVerticalDividerVisible(true);

        // The filter must exist before readIntent, which writes the intent's date range into it.
        reportModule = createReportModule();
        Intent intent = getIntent();
        if (intent != null){
            readIntent(intent);
        }

        onInit();

    }

    protected int getHeaderOffset() {
        return 0;
    }

    protected ReportFilter createReportModule() {
        return new ReportFilter();
    }

    protected void readIntent(Intent intent) {
        // The range is applied only when both "start" and "end" extras are present; it is stored
        // on reportModule and shown in tv_sift_time when that view exists.
        if (intent.hasExtra("start") && intent.hasExtra("end")) {
            long start = intent.getLongExtra("start", 0);
            long end = intent.getLongExtra("end", 0);
            // findTimeSelection later matches this time name against the time menu items.
            reportModule.time = ReportFilter.getSelectDateName();
            reportModule.startEndTimeBean = new DateRange(start, end);
            String intentTime = formatTimeRange(reportModule.startEndTimeBean.startTime, reportModule.startEndTimeBean.endTime);
            if (tv_sift_time != null){
                tv_sift_time.setText(intentTime);
            }
        }
    }

    /**
     * Builds the label for a millisecond range: each end is formatted as MM.dd when it falls in
     * the current year and as yy.MM.dd otherwise. Only the 8-character yy.MM.dd form exceeds five
     * characters, so when either end lies in another year a newline follows the dash, giving
     * "yy.MM.dd-" over "MM.dd"; two current-year ends stay on one line as "MM.dd-MM.dd".
     */
    public static String formatTimeRange(long start, long end) {
        String calendar_start = DateUtils3.formatMillis(start, "yyyy");
        String now = DateUtils3.formatMillis(CommonUtils.getCurrentMillis(), "yyyy");
        String month_start;
        if (now.equals(calendar_start)) {
            month_start = DateUtils3.formatMillis(start, "MM.dd");
        } else {
            month_start = DateUtils3.formatMillis(start, "yy.MM.dd");
        }
        String calendar_end = DateUtils3.formatMillis(end, "yyyy");
        String month_end;
        if (now.equals(calendar_end)) {
            month_end = DateUtils3.formatMillis(end, "MM.dd");
        } else {
            month_end = DateUtils3.formatMillis(end, "yy.MM.dd");
        }

        if (month_start.length() > 5 || month_end.length() > 5) {
            return month_start + "-" + "\n" + month_end;
        }
        return month_start + "-" + month_end;
    }

    /**
     * Called from the outer scroll listener on every scroll event that leaves the remaining
     * distance at exactly 0, so it can run more than once while the view stays at the end.
     */
    protected void onReachEnd() {
    }

    /**
     * Last step of initViews, run after the filter has been created and the intent read.
     */
    protected void onInit() {
    }

    protected void showContent(){
        if (nestedScrollView != null){
            nestedScrollView.setVisibility(View.VISIBLE);
        }
        // click_refresh_parent is not null-checked, so layouts that use showContent or
        // initReportData must contain it.
        click_refresh_parent.setVisibility(View.GONE);
    }

    @Override
    public void initReportData(){
        if (nestedScrollView != null){
            nestedScrollView.setVisibility(View.GONE);
        }
        click_refresh_parent.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.tv_click_refresh)
    public void onRefreshClick(){
        // In this base class a refresh tap only hides the scroll content and leaves the refresh
        // panel as it is.
        hideScrollContent();
    }

    /**
     * 当外层整个gridview横向滑动的时候，同步上层标题项的滑动
     *
     */
    @Override
    public void onScrollChanged(ObservableHoriScrollView scrollView, int x, int y, int oldx,
            int oldy) {
        // Each branch moves the other horizontal views to the same x; the getScrollX() != x checks
        // end any callbacks those scrollTo calls set off once the views agree. The sticky-header
        // branch moves both others without checking.
        if (scrollView == mHsvTop) {
            if(mHsvContent != null && mHsvContent.getScrollX() != x) {
                mHsvContent.scrollTo(x, y);
                if (mHsvTitleTop != null){
                    mHsvTitleTop.scrollTo(x, 0);
                }
            }
        } else if (scrollView == mHsvContent) {
            if (mHsvTop != null && mHsvTop.getScrollX() != x) {
                mHsvTop.scrollTo(x, 0);
                if (mHsvTitleTop != null){
                    mHsvTitleTop.scrollTo(x, 0);
                }
            }
        } else if (scrollView == mHsvTitleTop){
            if (mHsvTop != null){
                mHsvTop.scrollTo(x, 0);
            }
            if (mHsvContent != null) {
                mHsvContent.scrollTo(x, 0);
            }
        }
    }

    /**
     * 左侧的listview和右侧的listview联动
     */
    @Override
    public void onScrolled(ObservableScrollView scrollView, int x, int y, int oldx,
            int oldy) {
        // Keeps the left column and the content grid at the same vertical offset; the inequality
        // checks stop the two from moving each other back and forth.
        if (scrollView == mSvLeft) {
            if (mSvContent != null && mSvContent.getScrollY() != y) {
                mSvContent.scrollTo(x, y);
            }
        } else if (scrollView == mSvContent) {
            if (mSvLeft != null && mSvLeft.getScrollY() != y) {
                mSvLeft.scrollTo(0, y);
            }
        }
    }

    protected void setCornerText(String text){
        if (mTvCorner != null){
            mTvCorner.setText(text);
        }

        if (mTitleTvCorner != null){
            mTitleTvCorner.setText(text);
        }
    }

    /**
     * Tri-state: true shows the up icon, false the down icon and null the disabled icon, on both
     * corner cells.
     */
    protected void setCornerSortIcon(Boolean sortType){
        Drawable drawable;
        if (sortType != null){
            if (sortType){
                drawable = sortUpIcon;
            } else {
                drawable = sortDownIcon;
            }

        } else {
            drawable = sortNoneIcon;
        }

        if (mTvCorner != null){
            mTvCorner.setCompoundDrawables(null, null, drawable, null);
        }

        if (mTitleTvCorner != null){
            mTitleTvCorner.setCompoundDrawables(null, null, drawable, null);
        }
    }

    protected void setCornerClickListener(View.OnClickListener listener){
        if (mTvCorner != null){
            mTvCorner.setOnClickListener(listener);
        }

        if (mTitleTvCorner != null){
            mTitleTvCorner.setOnClickListener(listener);
        }
    }

    /**
     * width is in dp and converted to pixels for both corner cells; for example, 80 becomes 80
     * times the screen density.
     */
    protected void setCornerWidth(int width){
        if (mTvCorner != null){
            mTvCorner.getLayoutParams().width = (int) DensityUtils.dpToPx(width);
        }

        if (mTitleTvCorner != null){
            mTitleTvCorner.getLayoutParams().width = (int) DensityUtils.dpToPx(width);
        }
    }

    protected void setTopTitleData(ArrayList<ArrayList<String>> topTitleData){
        if (mFvtop != null){
            mFvtop.setTitleData(topTitleData);
        }
        if (mTitleFvtop != null){
            mTitleFvtop.setTitleData(topTitleData);
        }
    }

    /**
     * Each header copy gets its own CellTouchListener, because the listener stores the down point
     * of the gesture in progress.
     */
    protected void setCellTouchListener(CellClickListener listener){
        if (mFvtop != null){
            mFvtop.setOnTouchListener(new CellTouchListener(listener));
        }
        if (mTitleFvtop != null){
            mTitleFvtop.setOnTouchListener(new CellTouchListener(listener));
        }
    }
    protected void setVerticalDividerVisible(boolean showVerticalDivider){
        if (mFvtop != null){
            mFvtop.setShowVerticalDivider(showVerticalDivider);
        }
        if (mTitleFvtop != null){
            mTitleFvtop.setShowVerticalDivider(showVerticalDivider);
        }
    }

    protected void clearSortFlags(){
        if (mFvtop != null){
            mFvtop.clearSortFlags();
        }
        if (mTitleFvtop != null){
            mTitleFvtop.clearSortFlags();
        }
    }

    /**
     * These column setters forward to differently named FormView methods: checked sets the
     * column's sort state, highlight calls setSortEnabled, and enabling the top row shows the sort
     * icons, in each case on both header copies.
     */
    protected void setColumnChecked(int position, boolean checked){
        if (mFvtop != null){
            mFvtop.setSortState(position, checked);
        }
        if (mTitleFvtop != null){
            mTitleFvtop.setSortState(position, checked);
        }
    }

    protected void setColumnHighlight(int position, boolean highlight){
        if (mFvtop != null){
            mFvtop.setSortEnabled(position, highlight);
        }
        if (mTitleFvtop != null){
            mTitleFvtop.setSortEnabled(position, highlight);
        }
    }

    protected void setTopRowEnabled(boolean enabled){
        if (mFvtop != null){
            mFvtop.setShowSortIcons(enabled);
        }
        if (mTitleFvtop != null){
            mTitleFvtop.setShowSortIcons(enabled);
        }
    }

    /**
     * column and row are zero-based cell indexes that CellTouchListener derives from the touch
     * point.
     */
    public interface CellClickListener {
        void onCellClick(int column, int row);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_menu_pop:
                ScreenshotHelper.share(this);
                break;
            case R.id.tv_top_left:
                finish();
                break;
            // sift_zhezhao is visible only while a pop menu is shown, and tapping it closes that
            // menu.
            case R.id.sift_zhezhao:
                dismissPopMenu();
                break;
        }
    }

    /**
     * Turns a tap on a FormView into a cell click. The down point is stored, and on up, if the
     * finger moved less than the system touch slop, the up point is divided by the item size; with
     * item width 100 and height 40, an up at (250, 90) gives column 2 and row 2. onTouch returns
     * true for every event, so the view's own touch handling never runs, and a longer move
     * produces no click.
     */
    public static class CellTouchListener implements View.OnTouchListener {


        private CellClickListener listener;
        private final int touchSlop;
        private float downX;
        private float upX;
        private float downY;
        private float upY;

        CellTouchListener(CellClickListener listener) {
            this.listener = listener;
            touchSlop = ViewConfiguration.get(SOSApplication.getAppContext()).getScaledTouchSlop();
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v instanceof  FormView){
                FormView fv = (FormView)v;
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        upX = event.getX();
                        upY = event.getY();
                        double distance = Math.sqrt((upY - downY) * (upY - downY) + (upX - downX) * (upX - downX));
                        if (distance < touchSlop){
                            int column = (int)upX / fv.getItemWidth();
                            int row = (int)upY / fv.getItemHeight();
                            if (listener != null){
                                listener.onCellClick(column, row);
                            }
                        }
                        break;
                }
            }
            return true;
        }
    }

    protected void hideScrollContent() {
        if (nestedScrollView != null){
            nestedScrollView.setVisibility(View.GONE);
        }
    }

    protected void showScrollContent() {
        if (nestedScrollView != null){
            nestedScrollView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 产生各种类型的cell
     *
     */
    protected void addIntCell(ArrayList<String> tables, int count, ArrayList<String> cellColors, ArrayList<Boolean> heightLights){
        // Each add*Cell helper appends one entry to each of the three parallel lists (text,
        // colour, highlight flag), keeping them index-aligned. A count of 0 gets the normal colour
        // without highlight and any other count, negatives included, is highlighted; 5 adds "5",
        // "#4a82e1" and true.
        int color = count;
        if (color == 0) {
            cellColors.add("#333333");
            heightLights.add(false);
        } else {
            cellColors.add("#4a82e1");
            heightLights.add(true);
        }
        tables.add(String.valueOf(count));
    }

    protected void addNormalCell(ArrayList<String> tables, String content, ArrayList<String> cellColors, ArrayList<Boolean> heightLights){
        cellColors.add("#333333");
        heightLights.add(false);
        // Null or empty content becomes a single space, so the cell still gets a text entry.
        tables.add(TextUtils.isEmpty(content) ? " " : content);
    }

    protected void addHighlightCell( ArrayList<String> tables, String content, ArrayList<String> cellColors, ArrayList<Boolean> heightLights){
        cellColors.add("#4a82e1");
        heightLights.add(true);
        tables.add(TextUtils.isEmpty(content) ? " " : content);
    }

    protected void openDefaultDatePicker(){
        showDatePicker(93);
    }


    /**
     * Starts the picker at the stored range, or at a range from now to now when none is set. On
     * success the chosen range replaces reportModule.startEndTimeBean before onDateChanged runs;
     * failure and cancel leave the range unchanged.
     */
    protected void showDatePicker(int requestCode) {
        DateRange dateRange;
        if (reportModule.startEndTimeBean == null) {
            long now = System.currentTimeMillis();
            dateRange = new DateRange(now, now);
        } else {
            dateRange = reportModule.startEndTimeBean;
        }

        DatePickerDialogs.showDateIntervalPickerLimited(this, dateRange, requestCode,
                false, true, true, new CompletableCallback<DateRange>() {
            @Override
            public void onSuccess(DateRange object) {
                reportModule.startEndTimeBean = object;
                onDateChanged();
            }

            @Override
            public void onFailure() {}

            @Override
            public void onCancel() {}
        });
    }



    /**
     * Returns a one-element list holding the index of the first non-null menu item whose name
     * equals reportModule.time, or index 0 when data is null or nothing matches.
     */
    protected ArrayList<Integer> findTimeSelection(List<MenuItem> data) {
        ArrayList<Integer> list = new ArrayList<>(1);
        if (data != null) {
            int count = data.size();
            for (int i = 0; i < count; i++) {
                MenuItem entity = data.get(i);
                if (entity != null && TextUtils.equals(entity.getName(), reportModule.time)) {
                    list.add(i);
                    break;
                }
            }
        }

        if (list.isEmpty()) {
            list.add(0);
        }
        return list;
    }

    /**
     * Same search as findTimeSelection, but it matches against the given name instead of the
     * filter's time.
     */
    protected ArrayList<Integer> findSelection(String seletectName, List<MenuItem> data) {
        ArrayList<Integer> list = new ArrayList<>(1);
        if (data != null) {
            int count = data.size();
            for (int i = 0; i < count; i++) {
                MenuItem entity = data.get(i);
                if (entity != null && TextUtils.equals(entity.getName(), seletectName)) {
                    list.add(i);
                    break;
                }
            }
        }

        if (list.isEmpty()) {
            list.add(0);
        }
        return list;
    }

    /**
     * Hook run after showDatePicker has stored a newly picked range in reportModule.
     */
    protected void  onDateChanged(){

    }

    /**
     * With a minimum of 0 pixels, the text widths alone decide the column width.
     */
    protected void adjustColumnWidths(){
        setColumnWidths(TimeUtils.dpToPx(this, 0));
    }

    /**
     * Uses one width for every column of the header, sticky header and grid: the widest text in
     * the header or grid plus FormView.ITEM_PADDING and 10dp, but never less than minWidth. For
     * example, header text 120px, grid text 90px, padding plus 10dp of 40px and a minimum of 0
     * give 160px. mFvtop and mFvTable are used without a null check here, so both must be in the
     * layout.
     */
    protected void setColumnWidths(int minWidth){
        float left = mFvtop.getMaxTextWidth();
        float right = mFvTable.getMaxTextWidth();
        int offset = FormView.ITEM_PADDING + ViewUtils.dpToPx(SOSApplication.getAppContext(), 10);
        int itemWidth = (int)Math.max(left + offset, Math.max(right + offset, minWidth));
        mFvTable.setItemWidth(itemWidth);
        mFvtop.setItemWidth(itemWidth);
        if (mTitleFvtop != null){
            mTitleFvtop.setItemWidth(itemWidth);
        }
    }

    /**
     * 显示popFragment
     */
    protected void showPopMenu(TextView view, ArrayList<MenuItem> menuData,int singleChoice, SparseArray<Integer> maxNum, String moreMenuTitle, ArrayList<Integer> benefitBeans,int menutypeUiState) {
        // Acts as a toggle: requesting the menu type that is already open closes it. Otherwise a
        // fresh PopMenuFragment is built from the given data. The first menu is added to
        // R.id.popFragment, while a later one removes the old fragment and replaces it in the same
        // transaction. Without benefitBeans the menu starts with no selected ids and an empty
        // customer-type list; otherwise it uses those ids and reportModule.customerlevels. Commits
        // allow state loss, so they do not throw after the activity state has been saved.
        if(menuType == menutypeUiState){
            dismissPopMenu();
        }else{
            // The previous tab is restored before currentMenuView switches, and only then is the
            // new tab marked as open.
            updateMenuArrow(true);
            currentMenuView = view;
            updateMenuArrow(false);
            menuType = menutypeUiState;
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.short_menu_pop_in, 0);
            if (popMenuFragment == null) {
                popMenuFragment = new PopMenuFragment();
                popMenuFragment.setData(menuData, singleChoice, maxNum,  moreMenuTitle, menutypeUiState);
                if (benefitBeans == null) {
                    popMenuFragment.setSelectedIds((ArrayList<Integer>) null);
                    popMenuFragment.setCustomerTypes(new ArrayList<CustomerType>());
                } else {
                    popMenuFragment.setSelectedIds(benefitBeans);
                    popMenuFragment.setCustomerTypes(reportModule.customerlevels);
                }
                popMenuFragment.setListener(this);
                transaction.add(R.id.popFragment, popMenuFragment).commitAllowingStateLoss();
                sift_zhezhao.setVisibility(View.VISIBLE);
            } else {
                transaction.remove(popMenuFragment);
                popMenuFragment = new PopMenuFragment();
                popMenuFragment.setData(menuData, singleChoice, maxNum,  moreMenuTitle, menutypeUiState);
                if (benefitBeans == null) {
                    popMenuFragment.setSelectedIds((ArrayList<Integer>) null);
                    popMenuFragment.setCustomerTypes(new ArrayList<CustomerType>());
                } else {
                    popMenuFragment.setSelectedIds(benefitBeans);
                    popMenuFragment.setCustomerTypes(reportModule.customerlevels);
                }
                popMenuFragment.setListener(this);
                transaction.replace(R.id.popFragment, popMenuFragment).commitAllowingStateLoss();
                sift_zhezhao.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Selection callbacks from the pop menu, empty here; a subclass receives menu results by
     * overriding them.
     */
    @Override
    public void onNameSelected(List names, String name, int menutypeUiState) {

    }

    @Override
    public void onIdsSelected(List<Integer> ids, int tab) {

    }

    /**
     * Removes the open menu, restores the tab arrow, hides sift_zhezhao, calls
     * PopMenuFragment.clearInstance() and resets menuType to 0, so that the next showPopMenu opens
     * a menu instead of toggling. The return value tells onBackPressed whether a menu was open.
     */
    protected boolean dismissPopMenu(){
        if (popMenuFragment != null) {
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(popMenuFragment).commitAllowingStateLoss();
            updateMenuArrow(true);
            sift_zhezhao.setVisibility(View.GONE);
            PopMenuFragment.clearInstance();
            popMenuFragment = null;
            menuType = 0;
            return true;
        }
        return false;
    }

    /**
     * true restores the tab's normal colour and down arrow; false marks it as open with main_red
     * and the up icon. Nothing happens until showPopMenu has recorded a tab.
     */
    protected void updateMenuArrow(boolean visitable) {
        if (currentMenuView != null) {
            if (visitable) {
                currentMenuView.setTextColor(getResources().getColor(R.color.tab_bar_text_normal));
                Drawable nav_up = getResources().getDrawable(R.drawable.arrow_gray_down);
                currentMenuView.setCompoundDrawablesWithIntrinsicBounds(null, null, nav_up, null);
            } else {
                currentMenuView.setTextColor(getResources().getColor(R.color.main_red));
                Drawable nav_up = getResources().getDrawable(R.drawable.public_icon_redup);
                currentMenuView.setCompoundDrawablesWithIntrinsicBounds(null, null, nav_up, null);
            }
        }
    }

}
