/*
 * Draws a report as a frozen-header table: a fixed corner, a top title row that scrolls sideways,
 * a left title column that scrolls up and down, and a grid that scrolls both ways. The fragment
 * listens to all four scroll views and copies each scroll onto its partner, so the titles stay
 * lined up with the grid. A presenter made in onCreate loads the data and reports back through
 * ReportResultView, which switches between the table and a tap-to-refresh panel. Subclasses fill
 * the grid with the cell helpers, size columns with adjustItemWidth and handle cell taps through
 * the touch hooks.
 */
package com.talnodex.report;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.application.SOSApplication;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.presenter.BaseReportPresenter;
import com.talnodex.report.view.DrawableFormView;
import com.talnodex.report.view.FormView;
import com.talnodex.report.view.ObservableHoriScrollView;
import com.talnodex.report.view.ObservableScrollView;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFormFragment<T> extends BaseFragment implements ReportResultView<T>, ObservableHoriScrollView.OnScrollListener, ObservableScrollView.OnScrollListener {

    @BindView(R.id.topTitleScroll)
    ObservableHoriScrollView mHsvTop;
    @BindView(R.id.leftTitleScroll) ObservableScrollView mSvLeft;
    @BindView(R.id.contentScroll) ObservableScrollView mSvContent;
    @BindView(R.id.contentHScroll)
    ObservableHoriScrollView mHsvContent;
    @BindView(R.id.corner)
    TextView mTvCorner;
    @BindView(R.id.topTitle)
    DrawableFormView mFvtop;
    @BindView(R.id.leftTitle)
    FormView mFvLeft;
    @BindView(R.id.myTable)
    FormView mFvTable;

    @BindView(R.id.rl_parent_form) View formContent;
    @BindView(R.id.click_refresh_parent) View click_refresh_parent;

    /**
     * Made once in onCreate and kept when the view is rebuilt. It is null when showLoading2
     * returns null, and then setKeyword, refresh and the onDestroyView call do nothing.
     */
    private BaseReportPresenter<T, ? extends ReportResultView<T>> presenter;

    protected List<Boolean> highlightFlags = new ArrayList<>();
    protected List<ArrayList<Boolean>> highlightFlagRows = new ArrayList<>();

    /**
     * Optional extra observer, called after the two horizontal views have been synced. It gets
     * events from both the top row and the grid, so the scrollView argument tells them apart.
     */
    private ObservableHoriScrollView.OnScrollListener horizontalScrollListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = showLoading2();
        if(presenter != null) {
            Bundle bundle = getArguments();
            if(bundle != null) {
                // "key_code" becomes the presenter's key and "key_name" its filter; with no
                // arguments neither is set.
                presenter.setKey(bundle.getString("key_code"));
                presenter.setFilter(bundle.getString("key_name"));
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_report_form, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mHsvTop.setOnScrollListener(this);
        mSvLeft.setOnScrollListener(this);
        mSvContent.setOnScrollListener(this);
        mHsvContent.setOnScrollListener(this);

        // Cell taps on the left column and on the grid go to hooks that do nothing unless a
        // subclass overrides them.
        mFvLeft.setOnTouchListener(new JXCBaseReportDetailActivity.CellTouchListener(new JXCBaseReportDetailActivity.CellClickListener(){
            @Override
            public void onCellClick(int row, int col) {
                onLeftTouch(row, col);
            }
        }));

        mFvTable.setOnTouchListener(new JXCBaseReportDetailActivity.CellTouchListener(new JXCBaseReportDetailActivity.CellClickListener(){
            @Override
            public void onCellClick(int row, int col) {
                onTableTouch(row, col);
            }
        }));

        // The subclass hook runs before the first refresh, so whatever it prepares is ready when
        // loading starts.
        onLoadData();
        refresh();
    }

    public void setKeyword(String filter){
        if(presenter != null)
            presenter.setKey(filter);
    }

    protected void onLeftTouch(int row, int col){

    }

    protected void onTableTouch(int row, int col){

    }

    protected void onLoadData(){

    }

    @OnClick(R.id.tv_click_refresh)
    protected void reload(){
        refresh();
    }

    public void refresh(){
        if(presenter != null)
            presenter.refresh();
    }

    /**
     * By default builds a presenter that reports to this fragment; override to use another
     * presenter, or return null for none.
     */
    protected BaseReportPresenter<T, ? extends ReportResultView<T>> showLoading2(){
        return new BaseReportPresenter<T, ReportResultView<T>>(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if(presenter != null) {
            presenter.onBack();
        }
    }

    public void setHorizontalScrollListener(ObservableHoriScrollView.OnScrollListener horizontalScrollListener) {
        this.horizontalScrollListener = horizontalScrollListener;
    }

    /**
     * Moves the grid to (x, y) but the top row only to x, so the title row never scrolls
     * vertically.
     */
    public void scrollContentAndTop(int x, int y, int oldX, int oldY){
        mHsvContent.scrollTo(x, y);
        mHsvTop.scrollTo(x, 0);
    }

    @Override
    public void onScrollChanged(ObservableHoriScrollView scrollView, int x, int y, int oldX, int oldY) {
        // The getScrollX check stops an endless echo: when the top row moves the grid, this method
        // runs again for the grid, but the top row is already at x, so nothing more scrolls.
        if(scrollView == mHsvTop){
            if(mHsvContent != null && mHsvContent.getScrollX() != x)
                mHsvContent.scrollTo(x, y);
        } else if(scrollView == mHsvContent){
            if(mHsvTop != null && mHsvTop.getScrollX() != x)
                mHsvTop.scrollTo(x, 0);
        }

        if(horizontalScrollListener != null){
            horizontalScrollListener.onScrollChanged(scrollView, x, y, oldX, oldY);
        }
    }

    @Override
    public void onScrolled(ObservableScrollView scrollView, int x, int y, int oldX, int oldY) {
        // Same mirroring for vertical scrolling: the left column stays at x = 0 and follows the
        // grid's y, and the getScrollY check ends the loop after one round.
        if(scrollView == mSvLeft){
            if(mSvContent != null && mSvContent.getScrollY() != y)
                mSvContent.scrollTo(x, y);
        } else if(scrollView == mSvContent){
            if(mSvLeft != null && mSvLeft.getScrollY() != y)
                mSvLeft.scrollTo(0, y);
        }
    }

    /**
     * Gives every column in the grid and the top row one shared width: the widest text in either,
     * plus 4dp of padding, but never less than defaultWidth. With title text 150px, content 180px,
     * padding 8px and a default of 200px, max(158, max(188, 200)) gives 200.
     */
    protected void adjustItemWidth(int defaultWidth) {
        float mFvWidth = mFvtop.getMaxTextWidth();
        float mContentWidth = mFvTable.getMaxTextWidth();

        int left = ViewUtils.dpToPx(SOSApplication.getAppContext(), 4.0F);

        float maxWidth = Math.max(mFvWidth + left, Math.max(mContentWidth + left, defaultWidth));
        mFvTable.setItemWidth((int) maxWidth);
        mFvtop.setItemWidth((int) maxWidth);
    }

    protected void adjustDefaultItemWidth(){
        adjustItemWidth(  TimeUtils.dpToPx(SOSApplication.getAppContext(), 100.0F));
    }

    /**
     * Adds one entry to each of the three parallel lists, so their indexes stay matched. Num 3
     * adds "#4a82e1", true, "3"; zero and negative numbers use the plain color and false, so num 0
     * adds "#333333", false, "0".
     */
    protected void addNumberCell(ArrayList<String> cells, long num, ArrayList<String> colors, ArrayList<Boolean> flags){
        if(num > 0) {
            colors.add("#4a82e1");
            flags.add(true);
        } else {
            colors.add("#333333");
            flags.add(false);
        }
        cells.add(Long.toString(num));
    }

    protected void addTextCell(ArrayList<String> cells, String text, ArrayList<String> colors, ArrayList<Boolean> flags){
        colors.add("#333333");
        flags.add(false);
        cells.add(text);
    }

    private void showContent(){
        formContent.setVisibility(View.VISIBLE);
        click_refresh_parent.setVisibility(View.GONE);
    }

    @Override
    public void onDataLoaded(T data) {
        showContent();
    }

    /**
     * Hides the table and shows the refresh panel; tapping it calls reload.
     */
    @Override
    public void initReportData() {
        formContent.setVisibility(View.GONE);
        click_refresh_parent.setVisibility(View.VISIBLE);
    }
}
