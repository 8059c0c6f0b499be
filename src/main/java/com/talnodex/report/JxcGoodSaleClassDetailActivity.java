/*
 * Shows a paged sales table for goods categories, starting from the category code and name given
 * to start, and lets the user drill down into subcategories. readIntent fixes the presenter on
 * statistics type 3 with the chosen category and time range. onInit wires up the data grid, the
 * left name column and the breadcrumb fragment. Every reload goes through hideScrollContent, which
 * asks the presenter for page one, and the presenter answers through showData, which keeps the
 * result in saleEntity and rebuilds headers and rows. Cell taps read saleEntity and rowStates by
 * row index, so both must stay aligned with the rows shown.
 */
package com.talnodex.report;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talnodex.ResourceHelper;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.commodity.util.CommodityDetailNavigator;
import com.talnodex.config.ApiUrls;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.goods.data.datasource.CompositeGoodsDataSource;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsCategory;
import com.talnodex.purchase_sale_stock.order.page.order_list.ReportOrderListActivity;
import com.talnodex.purchase_sale_stock.order.page.refund_list.ReportRefundListActivity;
import com.talnodex.report.adapter.DeptEntry;
import com.talnodex.report.adapter.SiftItem;
import com.talnodex.report.chart.NumberFormatUtil;
import com.talnodex.report.entity.JxcGoodSaleEntity;
import com.talnodex.report.entity.JxcGoodSalePage;
import com.talnodex.report.presenter.GoodSaleStatisticsPresenter;
import com.talnodex.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 销售统计-商品分类
 */
public class JxcGoodSaleClassDetailActivity extends JXCBaseReportDetailActivity implements HorizontalLevelFragment.LevelClickListener, GoodSaleStatisticsPresenter.GoodSaleView {
    /**
     * Built with this activity as its view, so loaded pages come back through showData.
     */
    GoodSaleStatisticsPresenter presenter = new GoodSaleStatisticsPresenter(this);

    /**
     * Last result passed to showData; the click handlers read records from it by row index and do
     * nothing while it is null.
     */
    JxcGoodSaleEntity saleEntity = null;
    /**
     * Breadcrumb of category levels; its first entry is the category from the intent, and a deeper
     * entry is added each time a category with children is tapped.
     */
    private HorizontalLevelFragment levelFragment;
    String paramName = "";
    String paramCode = "";
    /**
     * The time extras are written only when both values are non-zero; passing 0 for either makes
     * readIntent fall back to the current month's start and end from CommonUtils.
     */
    public static void start(Context context, String code, String name, long startTime, long endTime) {
        Intent intent = new Intent(context, JxcGoodSaleClassDetailActivity.class);
        if (endTime != 0 && startTime != 0) {
            intent.putExtra("start", startTime);
            intent.putExtra("end", endTime);
        }
        intent.putExtra("intent_param_code", code);
        intent.putExtra("intent_param_name", name);
        context.startActivity(intent);
    }

    @Override
    protected void readIntent(Intent intent) {
        super.readIntent(intent);
        paramCode = intent.getStringExtra("intent_param_code");
        presenter.addTypeId(paramCode);
        // Type 3 selects the category branch of every switch in this class: the corner text, the
        // query map builders (record id in the third slot) and the left-column drill-down.
        presenter.setStatisticsType(3);
        presenter.setTimeRange(intent.getLongExtra("start", CommonUtils.getMonthStart()),
                intent.getLongExtra("end", CommonUtils.getMonthEnd()));
        paramName = intent.getStringExtra("intent_param_name");
    }

    @Override
    protected void onInit() {
        mTvTitle.setText(R.string.shangpinfenleixiaoshoutongji);
        // Taps on the data grid open an order or refund list for the tapped row; x is the column
        // and y the row, and both are checked against rowStates and the loaded record count before
        // any lookup.
        mFvTable.setOnTouchListener(new CellTouchListener(new CellClickListener() {
            @Override
            public void onCellClick(int x, int y) {
                // Only columns 0 and 1, the order and return document counts from addRow, are
                // linkable, and only when rowStates marks that cell; y must also be below the
                // record count, so a tap on a row with no backing record is ignored.
                if (rowStates.get(y).get(x) && (x == 0 || x == 1) && saleEntity != null && saleEntity.getPage() != null && saleEntity.getPage().getRecords() != null && saleEntity.getPage().getRecords().size() > y) {
                    JxcGoodSalePage.RecordsBean bean = saleEntity.getPage().getRecords().get(y);
                    // Stays empty if statisticsType is not 1, 2 or 3, and the list then opens with
                    // no filter taken from this row.
                    HashMap<String, Object> params = new HashMap<>();
                    switch (x) {
                        case 0://点击了订货单
                            // The record id goes in the first, second or third argument of the
                            // builder according to the statistics type; on this screen type 3 puts
                            // it in the third.
                            switch (presenter.statisticsType) {
                                case 1:
                                    params = presenter.buildQueryMapType1(bean.getId(), null, null);
                                    break;
                                case 2:
                                    params = presenter.buildQueryMapType1(null, bean.getId(), null);
                                    break;
                                case 3:
                                    params = presenter.buildQueryMapType1(null, null, bean.getId());
                                    break;
                            }
                            ReportOrderListActivity.start(JxcGoodSaleClassDetailActivity.this, 0, ApiUrls.getCommodityOrderPage(), params, ResourceHelper.getString(R.string.hongquantong) +
                                    "-" + ResourceHelper.getString(R.string.dinghuodan), "");
                            break;
                        case 1://点击了退货单
                            switch (presenter.statisticsType) {
                                case 1:
                                    params = presenter.buildQueryMapType2(bean.getId(), null, null);
                                    break;
                                case 2:
                                    params = presenter.buildQueryMapType2(null, bean.getId(), null);
                                    break;
                                case 3:
                                    params = presenter.buildQueryMapType2(null, null, bean.getId());
                                    break;
                            }
                            ReportRefundListActivity.launch(JxcGoodSaleClassDetailActivity.this, 0, ApiUrls.getCommodityOrderPage(), params, ResourceHelper.getString(R.string.hongquantong) +
                                    "-" + ResourceHelper.getString(R.string.tuihuodan), "");
                            break;
                    }
                }
            }
        }));
        // Taps on the name column drill down: types 1 and 2 open the goods detail for the row's
        // id, while type 3 first fetches the category.
        mFvLeft.setOnTouchListener(new CellTouchListener(new CellClickListener() {
            @Override
            public void onCellClick(int x, int y) {
                //点击了第一列标题
                if (saleEntity != null && saleEntity.getPage() != null && saleEntity.getPage().getRecords() != null && saleEntity.getPage().getRecords().size() > y) {
                    JxcGoodSalePage.RecordsBean bean = saleEntity.getPage().getRecords().get(y);
                    switch (presenter.statisticsType) {
                        case 1:
                        case 2:
                            CommodityDetailNavigator.start(JxcGoodSaleClassDetailActivity.this, bean.getId(), null);
                            break;
                        case 3:
                            CompositeGoodsDataSource.create().getCategory(bean.getId(), new DataCallback<GoodsCategory>() {
                                @Override
                                public void onSuccess(GoodsCategory response) {
                                    // Only a category with child codes is a drill target: the type
                                    // id list is emptied so the query holds just this code, a
                                    // breadcrumb level is added, and hideScrollContent reloads
                                    // page one. A leaf category, a null response or a failure
                                    // leaves the screen unchanged.
                                    if (response != null && response.getChildrenCodes() != null && response.getChildrenCodes().size() > 0) {//有下级分类
                                        presenter.getPageParam().getTypeIdList().clear();
                                        presenter.setTypeId(response.getCode());
                                        levelFragment.addLevel(new DeptEntry(response.getName(), response.getCode()));
                                        hideScrollContent();
                                    }
                                }

                                @Override
                                public void onFailure(int errCode, String message) {
                                }
                            });
                            break;
                    }
                }
            }
        }));
        // The fragment is looked up in the layout, so it must be declared in
        // activity_jxc_good_sale_class_detail or the calls below throw a NullPointerException.
        levelFragment = (HorizontalLevelFragment) getSupportFragmentManager().findFragmentById(R.id.level_fragment);
        levelFragment.addLevel(new DeptEntry(paramName, paramCode));
        levelFragment.setListener(this);
        //重置数据
        hideScrollContent();
    }

    public String getTitleText() {
        return ResourceHelper.getString(R.string.shangpinfenlei);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        }
    }

    /**
     * Every reset of the table also starts a fresh load: loadPage(true) asks for the first page
     * with the presenter's current type id and time range, so changing presenter filters and then
     * calling this is how the screen refreshes.
     */
    @Override
    protected void hideScrollContent() {
        super.hideScrollContent();
        presenter.loadPage(true);
    }

    @Override
    protected void onReachEnd() {
        super.onReachEnd();
        presenter.loadNextPage();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jxc_good_sale_class_detail;
    }

    @Override
    public void showData(JxcGoodSaleEntity data) {
        // Stored before filling, so the click handlers look up records in the same list the rows
        // are built from.
        saleEntity = data;
        showScrollContent();
        // A result with no page leaves the earlier rows in place; only saleEntity and the visible
        // state change.
        if (data.getPage() != null) {
            fillTable(data.getPage().getRecords());
        }
    }

    @Override
    public void showChartData(JxcGoodSaleEntity data) {

    }

    @Override
    public void showBarData(JxcGoodSaleEntity data) {

    }

    /**
     * A null record list is treated as empty, which still redraws the corner and headers with no
     * rows; nothing is drawn before a first result has arrived.
     */
    private void fillTable(List<JxcGoodSalePage.RecordsBean> records) {
        if (saleEntity != null) {
            if (records == null) {
                records = new ArrayList<>();
            }
            rowStates.clear();
            // The corner text names what the left column lists: goods with spec for type 1, goods
            // name for type 2, category for type 3.
            switch (presenter.statisticsType) {
                case 1:
                    setCornerText(ResourceHelper.getString(R.string.shangpin) + ResourceHelper.getString(R.string.guige));
                    break;
                case 2:
                    setCornerText(ResourceHelper.getString(R.string.shangpinmingcheng));
                    break;
                case 3:
                    setCornerText(ResourceHelper.getString(R.string.shangpinfenlei));
                    break;
            }
            fillHeaders();
            loadRowData(records);
        }
    }

    /**
     * Nine headers, one per cell that addRow appends and in the same order, from the order and
     * return document counts through the three quantities and amounts to the subtotal.
     */
    private void fillHeaders() {
        ArrayList<ArrayList<String>> title = new ArrayList<>();
        ArrayList<String> header = new ArrayList<>();
        header.add(ResourceHelper.getString(R.string.dinghuodanbi));
        header.add(ResourceHelper.getString(R.string.tuihuodanbi));
        header.add(ResourceHelper.getString(R.string.dinghuo) + ResourceHelper.getString(R.string.shuliang0));
        header.add(ResourceHelper.getString(R.string.zhengpin) + ResourceHelper.getString(R.string.shuliang0));
        header.add(ResourceHelper.getString(R.string.zengpin) + ResourceHelper.getString(R.string.shuliang0));
        header.add(ResourceHelper.getString(R.string.tuihuo) + ResourceHelper.getString(R.string.shuliang0));
        header.add(ResourceHelper.getString(R.string.dinghuojine));
        header.add(ResourceHelper.getString(R.string.tuihuojine));
        header.add(ResourceHelper.getString(R.string.jinexiaoji));
        title.add(header);
        setTopTitleData(title);
    }

    /**
     * Fills four parallel lists (left names, grid cells, left colors, grid colors) plus rowStates,
     * all indexed by row. Each record's category is fetched so that its name is colored #4a82e1
     * when it has subcategories, and #333333 otherwise or when the lookup fails. The row itself is
     * added by addRow inside the callback, not by the loop.
     */
    private void loadRowData(List<JxcGoodSalePage.RecordsBean> records) {
        ArrayList<ArrayList<String>> lefts = new ArrayList<>();
        ArrayList<ArrayList<String>> list = new ArrayList<>();
        ArrayList<ArrayList<String>> leftsColor = new ArrayList<>();
        ArrayList<ArrayList<String>> listColor = new ArrayList<>();
        rowStates.clear();
        for (final JxcGoodSalePage.RecordsBean record : records) {
            // Holds the one color of this row's name cell; it is final so the callback can fill it
            // before addRow stores it as the row's left color list.
            final ArrayList<String> colors = new ArrayList<>();
            CompositeGoodsDataSource.create().getCategory(record.getId(), new DataCallback<GoodsCategory>() {
                @Override
                public void onSuccess(GoodsCategory response) {
                    if (response != null && response.getChildrenCodes() != null && response.getChildrenCodes().size() > 0) {//有下级分类
                        colors.add("#4a82e1");
                    } else {
                        colors.add("#333333");
                    }
                    addRow(lefts, list, leftsColor, listColor, colors, record);
                }

                @Override
                public void onFailure(int errCode, String message) {
                    colors.add("#333333");
                    addRow(lefts, list, leftsColor, listColor, colors, record);
                }
            });
        }
        // The left column and the grid get their text and colors separately; their indexes must
        // match so that a row's name lines up with its numbers.
        mFvLeft.setData(lefts, leftsColor);
        mFvTable.setData(list, listColor);
    }

    /**
     * Appends one row to every parallel list at the same index, so row y in the views, in records
     * and in rowStates refers to one record.
     */
    private void addRow(ArrayList<ArrayList<String>> lefts, ArrayList<ArrayList<String>> list
            , ArrayList<ArrayList<String>> leftsColor, ArrayList<ArrayList<String>> listColor, ArrayList<String> colors, JxcGoodSalePage.RecordsBean record) {
        ArrayList<String> strings = new ArrayList<>();
        ArrayList<String> stringColors = new ArrayList<>();
        // Gets one flag per cell from addIntCell or addNormalCell; onCellClick reads it as
        // rowStates.get(y).get(x).
        ArrayList<Boolean> lineStates = new ArrayList<>();//行点击状态
        ArrayList<String> lefts1 = new ArrayList<>();

        lefts1.add(record.getName());
        // The document counts are shown as ints via intValue, which drops any fraction; the
        // quantities are shown as given, and the three amounts go through formatTwoDecimals.
        addIntCell(strings, record.getOrderDocQuality().intValue(), stringColors, lineStates);
        addIntCell(strings, record.getReturnDocQuality().intValue(), stringColors, lineStates);
        addNormalCell(strings, record.getOrderModelQuality().toString(), stringColors, lineStates);
        addNormalCell(strings, record.getOrderModelSaleQuality(), stringColors, lineStates);
        addNormalCell(strings, record.getOrderModelGiveawayQuality(), stringColors, lineStates);
        addNormalCell(strings, record.getReturnModelQuality().toString(), stringColors, lineStates);
        addNormalCell(strings, NumberFormatUtil.formatTwoDecimals(record.getOrderMoney().doubleValue()), stringColors, lineStates);
        addNormalCell(strings, NumberFormatUtil.formatTwoDecimals(record.getReturnMoney().doubleValue()), stringColors, lineStates);
        addNormalCell(strings, NumberFormatUtil.formatTwoDecimals(record.getSubtotal().doubleValue()), stringColors, lineStates);

        lefts.add(lefts1);
        list.add(strings);
        leftsColor.add(colors);
        listColor.add(stringColors);
        rowStates.add(lineStates);
    }

    @Override
    public void onLevelClick(SiftItem item, int position) {
        //点击了层级
        presenter.setTypeId(item.getCode());
        hideScrollContent();
    }

}
