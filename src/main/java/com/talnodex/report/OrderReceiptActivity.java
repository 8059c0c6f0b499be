/*
 * Shows the order-receipt report. A presenter loads receipts for the current filters, and
 * showReceipt fills two summary rows and a table with an order-number column beside seven detail
 * columns. Choices from the time, pay-status and department filters come back through
 * onNameSelected or onDateChanged, are written into reportModule and trigger a reload with
 * loadReceipts(true), while reaching the end of the list calls loadReceipts(false). The presenter
 * is created lazily by hideScrollContent, which onInit calls last, so the click handlers depend on
 * onInit having run.
 */
package com.talnodex.report;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.entity.DateRange;
import com.talnodex.im.utils.DensityUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.entity.OrderReceiptResponse;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.report.presenter.OrderReceiptPresenter;
import com.talnodex.report.view.RowView;
import com.talnodex.util.DateUtils3;
import com.talnodex.util.StringUtils;
import com.talnodex.widget.ClearEditText;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

//订单回款
public class OrderReceiptActivity extends JXCBaseReportDetailActivity implements OrderReceiptView {

    @BindView(R.id.row_view1)
    RowView rowView1;

    @BindView(R.id.row_view2)
    RowView rowView2;

    @BindView(R.id.et_keyword)
    ClearEditText et_keyword;

    /**
     * Created once in hideScrollContent and reused afterwards; onDestroy calls it only when it
     * exists.
     */
    OrderReceiptPresenter presenter;

    @BindView(R.id.click_refresh_parent)
    View click_refresh_layout;
    @BindView(R.id.tv_click_refresh)
    View click_refresh_btn;

    public static void start(Context ctx, long start, long end) {
        Intent intent = new Intent(ctx, OrderReceiptActivity.class);
        // The range is passed only when both ends are non-zero; otherwise the intent carries no
        // extras.
        if (end != 0L && start != 0L) {
            intent.putExtra("start", start);
            intent.putExtra("end", end);
        }
        ctx.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.report_order_receipt;
    }

    @Override
    protected void onInit() {

        mTvTitle.setText(R.string.report_order_receipt_title);

        tv_sift_second.setText(R.string.quanbufukuanzhangtai);

        mFvLeft.setOnTouchListener(new CellTouchListener(new CellClickListener() {
            @Override
            public void onCellClick(int row, int position) {
                // Tapping an order number opens its detail by row position.
                OrderReceiptActivity.this.presenter.openDetail(OrderReceiptActivity.this, position);
            }
        }));

        mFvTable.setOnTouchListener(new CellTouchListener(new CellClickListener() {
            @Override
            public void onCellClick(int row, int position) {
                //表格没有跳转
            }
        }));

        et_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int imeOptions, KeyEvent keyEvent) {
                //搜索按钮
                if (imeOptions == EditorInfo.IME_ACTION_SEARCH) {
                    //关闭键盘
                    InputMethodManager imm = (InputMethodManager) et_keyword.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden before searching, and returning true consumes the
                    // search action; any other action returns false and is left to the editor.
                    imm.hideSoftInputFromWindow(OrderReceiptActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    OrderReceiptActivity.this.presenter.search(textView.getText().toString());
                    return true;
                }
                return false;
            }
        });
        et_keyword.setClearListener(new ClearEditText.OnClearListener() {
            @Override
            public void onClear() {
                // Clearing the box searches with null; the null check covers a clear that arrives
                // before the presenter exists.
                if (OrderReceiptActivity.this.presenter != null)
                    OrderReceiptActivity.this.presenter.search(null);
            }
        });

        //设置输入法显示模式，不会挤压内容布局
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Called last so the first load starts only after the listeners and window mode are set;
        // it also creates the presenter.
        hideScrollContent();

    }

    @Override
    protected void hideScrollContent() {
        super.hideScrollContent();
        // On the first call the presenter is built and the filter is applied with "-1" as the
        // starting pay-status code. Every call then reloads with loadReceipts(true), which is how
        // the filter changes in onNameSelected take effect.
        if (presenter == null) {
            presenter = new OrderReceiptPresenter(this);
            reportModule.code = "-1";
            presenter.applyFilter(reportModule);
        }
        presenter.loadReceipts(true);
    }

    @OnClick(R.id.tv_sift_time)
    void onTimeClick() {
        // Type 1 marks this as the time menu when the choice comes back in onNameSelected.
        ArrayList<MenuItem> menuItems = presenter.buildMenuItems();
        ArrayList<Integer> times = findTimeSelection(menuItems);
        showPopMenu(tv_sift_time, menuItems, 1, null, ResourceHelper.getString(R.string.shijian), times, 1);
    }

    @OnClick(R.id.tv_sift_second)
    void onPayStatusClick() {
        ArrayList<MenuItem> menuItems = presenter.buildPayStatusMenu();
        // The current label text picks the preselected entry, and type 2 routes the choice to the
        // pay-status branch of onNameSelected.
        ArrayList<Integer> times = findSelection(tv_sift_second.getText()
                .toString(), menuItems);
        showPopMenu(tv_sift_second, menuItems, 1, null, ResourceHelper.getString(R.string.shijian), times, 2);
    }

    @OnClick(R.id.tv_sift_three)
    void onFilterClick() {
        // Only asks the presenter for department names; nothing is shown here.
        presenter.loadDepartmentNames();
    }

    @Override
    protected void onDateChanged() {
        // The custom-date entry name becomes the time filter while the label shows the picked
        // range.
        reportModule.time = ReportFilter.getSelectDateName();
        DateRange dateBean = reportModule.startEndTimeBean;
        String text1 = formatTimeRange(dateBean.startTime, dateBean.endTime);
        dismissPopMenu();
        tv_sift_time.setText(text1);
        presenter.loadReceipts(true);
    }

    @Override
    protected void onReachEnd() {
        super.onReachEnd();
        // Passes false, unlike filter changes, which pass true.
        presenter.loadReceipts(false);
    }

    @Override
    public void onNameSelected(List names, String address, int type) {
        if (type == 1) {
            String timeName = (String) names.get(0);
            // Choosing the custom-date entry opens the picker and returns without reloading; the
            // reload then comes from onDateChanged.
            if (ReportFilter.getSelectDateName().equals(timeName)) {
                openDefaultDatePicker();
                return;
            }

            reportModule.time = timeName;
            tv_sift_time.setText(timeName);

        } else if (type == 2) {
            String isPay = (String) names.get(0);
            tv_sift_second.setText(isPay);
            // names holds the shown label first and the filter code second.
            reportModule.code = (String) names.get(1);
        }
        presenter.applyFilter(reportModule);
        dismissPopMenu();
        // The presenter already exists here, so this call only reloads.
        hideScrollContent();
    }

    @Override
    public void showReceipt(OrderReceiptResponse result) {
        showScrollContent();
        if (result != null) {
            // The content list must hold at least five items: the first three go to rowView1 and
            // items 3 and 4 to rowView2. With fewer items, subList throws
            // IndexOutOfBoundsException.
            rowView1.setContent(result.getContentList().subList(0, 3));
            rowView2.setContent(result.getContentList().subList(3, 5));
            fillTable(result.getTableData());
        } else {
            // A null result fills the summary rows with blanks, three in the first and two in the
            // second, and empties the table.
            List<CharSequence> list = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                list.add("");
            }
            rowView1.setContent(list);
            rowView2.setContent(list.subList(0, 2));
            fillTable(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to the presenter after the base class handles it.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onBack();
        }
    }

    public void fillTable(List<OrderReceiptResponse.PaginationBean.ResultBean> data) {
        List<OrderReceiptResponse.PaginationBean.ResultBean> temp = data;

        if (temp == null) {
            //初始化空数据
            temp = new ArrayList<>();
        }

        showScrollContent();
        // rowStates is cleared here and again in fillRows, which rebuilds it with one list per
        // row.
        rowStates.clear();
        //设置左测表头
        setCornerText(ResourceHelper.getString(R.string.danhao));
        //设置左测表头宽度
        setCornerWidth(150);
        //设置右测表头
        fillHeader();
        //设置右测表格内容
        fillRows(temp);

    }

    @Override
    public void showReceiptError(String msg) {
        // The message replaces the time filter's label text.
        tv_sift_time.setText(msg);
    }

    @Override
    public void showReceiptTip(String msg) {
        // The message replaces the pay-status filter's label text.
        tv_sift_second.setText(msg);
    }

    /**
     * The seven titles must stay in the same order as the cells fillRows adds to each row.
     */
    private void fillHeader() {
        ArrayList<ArrayList<String>> topTitles = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        data.add(ResourceHelper.getString(R.string.xiadanshijian));
        data.add(ResourceHelper.getString(R.string.kehumingcheng));
        data.add(ResourceHelper.getString(R.string.dinghuojine));
        data.add(ResourceHelper.getString(R.string.yunfei));
        data.add(ResourceHelper.getString(R.string.yingshoujine));
        data.add(ResourceHelper.getString(R.string.yishoujine));
        data.add(ResourceHelper.getString(R.string.daishoujine));

        topTitles.add(data);
        setTopTitleData(topTitles);
    }

    private void fillRows(List<OrderReceiptResponse.PaginationBean.ResultBean> list) {
        final ArrayList<ArrayList<String>> leftRowList = new ArrayList<>();
        final ArrayList<ArrayList<String>> rightRowList = new ArrayList<>();
        final ArrayList<ArrayList<String>> leftcolorList = new ArrayList<>();
        final ArrayList<ArrayList<String>> rightcolorList = new ArrayList<>();

        rowStates.clear();
        for (OrderReceiptResponse.PaginationBean.ResultBean bean : list) {
            ArrayList<String> leftRow = new ArrayList<>();
            // The order number is shortened with StringUtils.ellipsize using 14 and 7 to fit the
            // fixed left column.
            leftRow.add(StringUtils.ellipsize(String.valueOf(bean.getOrderNo()), 14, 7));

            ArrayList<String> data = new ArrayList<>();
            ArrayList<String> colorList = new ArrayList<>();
            ArrayList<Boolean> rowStateList = new ArrayList<>();

            addNormalCell(data, DateUtils3.formatMillis(bean.getCreatedOn(), "yyyy-MM-dd HH:mm:ss"), colorList, rowStateList);
            addNormalCell(data, bean.getCustomerName(), colorList, rowStateList);
            addNormalCell(data, bean.getOrderAmount().toString(), colorList, rowStateList);
            addNormalCell(data, bean.getFreightAmount().toString(), colorList, rowStateList);
            addNormalCell(data, bean.getPayAmount().toString(), colorList, rowStateList);
            addNormalCell(data, bean.getReceivedAmount().toString(), colorList, rowStateList);
            addNormalCell(data, bean.getDueInAmount().toString(), colorList, rowStateList);

            leftRowList.add(leftRow);
            rightRowList.add(data);

            //左测字段颜色
            ArrayList<String> leftRowColor = new ArrayList<>();
            // Every order number gets the same highlight colour, since any left cell opens a
            // detail when tapped.
            leftRowColor.add("#4a82e1");
            leftcolorList.add(leftRowColor);
            rightcolorList.add(colorList);
            //是否高亮填充
            rowStates.add(rowStateList);
        }
        mFvLeft.setData(leftRowList, leftcolorList);
        // The left column gets 150 dp converted to pixels, the same 150 passed to setCornerWidth
        // in fillTable.
        mFvLeft.setItemWidth((int) DensityUtils.dpToPx(150.0F));
        mFvTable.setData(rightRowList, rightcolorList);
        adjustColumnWidths();
    }
}
