/*
 * Shows the detail of one sales-profit statistic. The activity reads a SaleProfitStatisticsParams
 * from its launch intent and asks SaleProfitPresenter for page 1. The presenter answers through
 * showDetail, which fills the header views, the income and cost summary items and a SmartTable of
 * transactions. The filter's statType is read again in initData, showDetail and buildColumns, and
 * it decides which header views are hidden, which fields are filled and which table columns exist,
 * so the three switches must stay in step. A pull to load more bumps the page number in params and
 * repeats the same presenter call, and tapping a linked-order cell opens the sale or return order
 * screen.
 */
package com.talnodex.report;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bin.david.form.data.column.Column;
import com.bin.david.form.core.SmartTable;
import com.talnodex.ResourceHelper;
import com.talnodex.base.ui.BaseActivity;
import com.talnodex.commodity.order.activity.OrderDetailActivity;
import com.talnodex.commodity.order.activity.ReturnOrderDetailActivity;
import com.talnodex.im.utils.DensityUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.list.widget.GoodsCostItemView;
import com.talnodex.report.chart.ColorTextDrawer;
import com.talnodex.report.chart.NumberFormatUtil;
import com.talnodex.report.chart.PaddedTextDrawer;
import com.talnodex.report.entity.SaleProfitStatisticDetail;
import com.talnodex.report.entity.SaleProfitStatisticsParams;
import com.talnodex.report.presenter.SaleProfitPresenter;
import com.talnodex.util.DateUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：销售毛利查询-详情页
 */
public class SaleProfitStatisticDetailActivity extends BaseActivity implements SaleProfitDetailView {

    @BindView(R.id.top_activity_name)
    TextView tvActivityName;


    @BindView(R.id.tv_customer_name)
    TextView tvCustomerName;


    @BindView(R.id.tv_customer_department)
    TextView tvCustomerDepartment;

    @BindView(R.id.tv_good_name)
    TextView tvGoodName;

    @BindView(R.id.ll_good_code_parent)
    LinearLayout llGoodCode;

    @BindView(R.id.tv_good_code)
    TextView tvGoodCode;

    @BindView(R.id.tv_profit)
    TextView tvProfit;

    @BindView(R.id.tv_profit_percent)
    TextView tvProfitPercent;

    @BindView(R.id.tv_serial_status)
    TextView tvCustomerLevel;

    @BindView(R.id.cost_item_sale_income)
    GoodsCostItemView costItemIncome;

    @BindView(R.id.cost_item_sale_cost)
    GoodsCostItemView costItemCost;

    @BindView(R.id.table_view)
    SmartTable<SaleProfitStatisticDetail.ListBean> tableView;

    @BindView(R.id.refreshLayout)
    com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout;


    /**
     * The params go in under the same extra key that initData reads back, and initData relies on
     * that extra being present.
     */
    public static void start(Activity activity, SaleProfitStatisticsParams params) {
        Intent intent = new Intent(activity, SaleProfitStatisticDetailActivity.class);
        intent.putExtra("intent_activity_params", params);
        activity.startActivity(intent);
    }


    /**
     * Request state shared with the presenter: initData resets the page number and size, the
     * load-more listener increments the page number in place, and showDetail and buildColumns read
     * statType from its filters.
     */
    SaleProfitStatisticsParams params;

    /**
     * Built at field initialization with this activity as its view, before any view is bound; it
     * is asked to load only at the end of onCreate.
     */
    SaleProfitPresenter presenter = new SaleProfitPresenter(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_profit_statistic_detail);
        // Views must be bound before initData, which writes to them, and initData must run before
        // loading, because loadDetail receives the params that initData reads from the intent.
        ButterKnife.bind(this);
        initData();
        presenter.loadDetail(params);
    }


    private void initData() {
        params = (SaleProfitStatisticsParams) getIntent().getSerializableExtra("intent_activity_params");
        // Paging always restarts at page 1 with 10 rows per page, whatever the caller put in the
        // params.
        params.setPageNum(1);
        params.setPageSize(10);

        // Start and end times arrive as strings and are parsed to long, so a non-numeric value
        // makes Long.valueOf throw NumberFormatException; the title then reads "start - end" as
        // formatted by DateUtils2.formatTime.
        long startTime = Long.valueOf(params.getFilters().getTime().getStartTime());
        long endTime = Long.valueOf(params.getFilters().getTime().getEndTime());
        tvActivityName.setText(DateUtils2.formatTime(startTime) + " - " + DateUtils2.formatTime(endTime));


        String statType = params.getFilters().getStatType();

        // Values other than "2" and "3" keep every header view, as "1" does; "2" hides the goods
        // name and code row, and "3" hides the department and goods name because showDetail then
        // writes the commodity name into the customer-name view.
        switch (statType) {
            case "1":
            default:
                break;
            case "2":
                tvGoodName.setVisibility(View.GONE);
                llGoodCode.setVisibility(View.GONE);
                break;
            case "3":
                tvCustomerDepartment.setVisibility(View.GONE);
                tvGoodName.setVisibility(View.GONE);
                break;
        }

        // Pull-to-refresh and automatic load-more are off, so a new page is fetched only when the
        // user pulls up; each pull advances the page number by one and reuses the same params
        // object for the request.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                params.setPageNum(params.getPageNum() + 1);
                presenter.loadDetail(params);
            }
        });
    }

    @OnClick(R.id.top_left_imgBtn)
    void onBackClick() {
        finish();
    }


    @Override
    public void showDetail(SaleProfitStatisticDetail detail) {
        // Switches on the same statType as initData, so the views filled here are the ones
        // initData left visible.
        String statType = params.getFilters().getStatType();

        switch (statType) {
            case "1":
            default:
                // For "1" and unknown types both the customer and commodity sections are filled; a
                // missing section blanks its views.
                if (detail.getCustomerInfo() != null) {
                    tvCustomerName.setText(detail.getCustomerInfo().getCustomerName());
                    // The department line is the kehuguishu label followed by deptInfo, or the
                    // bare label when deptInfo is null.
                    String text = ResourceHelper.getString2(R.string.kehuguishu) + (detail.getCustomerInfo().getDeptInfo() == null ? "" : detail.getCustomerInfo().getDeptInfo());
                    tvCustomerDepartment.setText(text);
                    // The level badge is shown only for a non-empty level name; otherwise it is
                    // hidden.
                    if (!TextUtils.isEmpty(detail.getCustomerInfo().getCustomerLevelName())) {
                        tvCustomerLevel.setVisibility(View.VISIBLE);
                        tvCustomerLevel.setText(detail.getCustomerInfo().getCustomerLevelName());
                    } else {
                        tvCustomerLevel.setVisibility(View.GONE);
                    }
                } else {
                    tvCustomerName.setText("");
                    tvCustomerDepartment.setText(ResourceHelper.getString2(R.string.kehuguishu));
                    tvCustomerLevel.setVisibility(View.GONE);
                }
                if (detail.getCommodityInfo() != null) {
                    String specStr = detail.getCommodityInfo().getSpecString();

                    // A spec is appended in 【】 brackets when present, e.g. name "Tea" with spec
                    // "500g" gives "Tea【500g】"; an empty or null spec shows the name alone.
                    if (TextUtils.isEmpty(specStr)) {
                        tvGoodName.setText(detail.getCommodityInfo().getCommodityName());
                    } else {
                        tvGoodName.setText(detail.getCommodityInfo().getCommodityName() + "【" + specStr + "】");
                    }
                    tvGoodCode.setText(detail.getCommodityInfo().getCommodityCode());
                } else {
                    tvGoodName.setText("");
                    tvGoodCode.setText("");
                }
                break;
            case "2":
                // For "2" only the customer fields are filled; with no customerInfo the views keep
                // their current text and visibility.
                if (detail.getCustomerInfo() != null) {
                    tvCustomerName.setText(detail.getCustomerInfo().getCustomerName());
                    tvCustomerDepartment.setText(ResourceHelper.getString2(R.string.kehuguishu) + (detail.getCustomerInfo().getDeptInfo() == null ? "" : detail.getCustomerInfo().getDeptInfo()));
                    if (!TextUtils.isEmpty(detail.getCustomerInfo().getCustomerLevelName())) {
                        tvCustomerLevel.setVisibility(View.VISIBLE);
                        tvCustomerLevel.setText(detail.getCustomerInfo().getCustomerLevelName());
                    } else {
                        tvCustomerLevel.setVisibility(View.GONE);
                    }
                }
                break;
            case "3":
                // For "3" the commodity name, with any spec, goes into the customer-name view, and
                // the level badge is always hidden.
                if (detail.getCommodityInfo() != null) {
                    String specStr = detail.getCommodityInfo().getSpecString();

                    if (TextUtils.isEmpty(specStr)) {
                        tvCustomerName.setText(detail.getCommodityInfo().getCommodityName());
                    } else {
                        tvCustomerName.setText(detail.getCommodityInfo().getCommodityName() + "【" + specStr + "】");
                    }
                    tvGoodCode.setText(detail.getCommodityInfo().getCommodityCode());
                }
                tvCustomerLevel.setVisibility(View.GONE);
                break;
        }


        // Profit and rate go through NumberFormatUtil.formatTwoDecimals, with a percent sign after
        // the rate; with no statistics the labels stay and every value is blank.
        if (detail.getStatistics() != null) {
            tvProfit.setText(ResourceHelper.getString2(R.string.maoli) + ": " + NumberFormatUtil.formatTwoDecimals(detail.getStatistics().getProfit()));
            tvProfitPercent.setText(NumberFormatUtil.formatTwoDecimals(detail.getStatistics().getProfitRate()) + "%");


            // Each summary item takes the formatted value, an empty second field, a label with the
            // yuan unit in parentheses, and the same highlight color.
            costItemIncome.setData(GoodsCostItemView.Info.create(NumberFormatUtil.formatTwoDecimals(detail.getStatistics().getIncome()), "", ResourceHelper.getString2(R.string.xiaoshoushouru) + "(" + ResourceHelper.getString2(R.string.yuan) + ")", Color.parseColor("#ff726b")));
            costItemCost.setData(GoodsCostItemView.Info.create(NumberFormatUtil.formatTwoDecimals(detail.getStatistics().getCost()), "", ResourceHelper.getString2(R.string.xiaoshouchengben) + "(" + ResourceHelper.getString2(R.string.yuan) + ")", Color.parseColor("#ff726b")));
        } else {
            tvProfit.setText(ResourceHelper.getString2(R.string.maoli) + ": ");
            tvProfitPercent.setText("");

            costItemIncome.setData(GoodsCostItemView.Info.create("", "", ResourceHelper.getString2(R.string.xiaoshoushouru) + "(" + ResourceHelper.getString2(R.string.yuan) + ")", Color.parseColor("#ff726b")));
            costItemCost.setData(GoodsCostItemView.Info.create("", "", ResourceHelper.getString2(R.string.xiaoshouchengben) + "(" + ResourceHelper.getString2(R.string.yuan) + ")", Color.parseColor("#ff726b")));
        }


        // The table is rebuilt from this response's list, then finishLoadMore ends the indicator
        // started by the pull.
        fillTable(detail.getList());
        refreshLayout.finishLoadMore();
    }

    @Override
    public void setLoadingState(boolean isLoading) {
        // Passes the presenter's flag straight to refreshLayout.finishLoadMore.
        refreshLayout.finishLoadMore(isLoading);
    }


    /**
     * Applies the whole table configuration again and replaces the table data on every call, so
     * the rows shown are exactly the list passed in, under columns rebuilt from the current
     * statType.
     */
    private void fillTable(final List<SaleProfitStatisticDetail.ListBean> list) {


        //设置显示风格
        tableView.getConfig().setShowXSequence(false);
        tableView.getConfig().setShowYSequence(false);
        tableView.getConfig().setShowTableTitle(false);
        tableView.getConfig().setFixedTitle(true);

        //设置字体padding
        tableView.getConfig().setVerticalPadding((int) DensityUtils.dpToPx(5.0F));
        // Paddings are given in dp and converted to pixels, and the int cast drops any fraction.
        tableView.getConfig().setHorizontalPadding((int) DensityUtils.dpToPx(10.0F));
        tableView.getConfig().setColumnTitleVerticalPadding((int) DensityUtils.dpToPx(15.0F));
        tableView.getConfig().setColumnTitleHorizontalPadding((int) DensityUtils.dpToPx(10.0F));



        // One left-aligned size-12 style serves both header and body cells.
        com.bin.david.form.data.style.FontStyle fontStyle = new com.bin.david.form.data.style.FontStyle(this, 12, Color.parseColor("#333333"));
        fontStyle.setAlign(Paint.Align.LEFT);
        tableView.getConfig().setColumnTitleStyle(fontStyle);
        tableView.getConfig().setContentStyle(fontStyle);


        // Each body cell is filled white, then a divider-colored line is drawn along its top edge
        // and its bottom edge.
        tableView.getConfig().setContentCellBackgroundFormat(new com.bin.david.form.data.format.bg.ICellBackgroundFormat<com.bin.david.form.data.CellInfo>() {

            @Override
            public void drawBackground(Canvas canvas, Rect rect, com.bin.david.form.data.CellInfo cellInfo, Paint paint) {
                paint.setColor(Color.parseColor("#ffffff"));
                canvas.drawRect(rect, paint);


                paint.setColor(ResourceHelper.getColorValue(R.color.divider_line));
                canvas.drawLine(rect.left, rect.top, rect.right, rect.top, paint);

                canvas.drawLine(rect.left, rect.bottom, rect.right, rect.bottom, paint);
            }

            @Override
            public int getTextColor(com.bin.david.form.data.CellInfo cellInfo) {

                // Cells whose column field is orderNo, the linked-order column that opens order
                // screens on tap, are drawn in light blue; every other cell uses the dark body
                // color.
                if ("orderNo".equals(cellInfo.column.getFieldName())) {
                    return getResources().getColor(R.color.common_light_blue);
                }

                return Color.parseColor("#333333");
            }
        });


        tableView.getConfig().setColumnTitleBackgroundColor(Color.parseColor("#e6e8ea"));

        // This one LineStyle object is shared by the body grid and the header grid, so changing it
        // changes both.
        com.bin.david.form.data.style.LineStyle verticalLine = new com.bin.david.form.data.style.LineStyle();
        verticalLine.setWidth(2f);
        verticalLine.setColor(-16777217);

        tableView.getConfig().setContentGridStyle(verticalLine);
        tableView.getConfig().setColumnTitleGridStyle(verticalLine);
        // The columns are built anew here on every call, so they always match the current
        // statType.
        com.bin.david.form.data.table.TableData<SaleProfitStatisticDetail.ListBean> tableData = new com.bin.david.form.data.table.TableData<>("", list, buildColumns());
        tableData.setTitleDrawFormat(new ColorTextDrawer());
        tableView.setTableData(tableData);

    }


    /**
     * Each Column pairs a header label with a ListBean field name that SmartTable reads the cell
     * value from; dotted names such as incomeInfo.unitPrice_twopoints reach into the nested income
     * and cost objects.
     */
    private List<Column> buildColumns() {
        List<Column> columns = new ArrayList<>();
        final Column column1 = new Column(ResourceHelper.getString2(R.string.jiaoyishijian), "orderTimeStr");
        Column column2 = new Column(ResourceHelper.getString2(R.string.danhao), "serialNum");
        Column column3 = new Column(ResourceHelper.getString2(R.string.jiaoyileixing), "businessTypeDesc");
        Column column4 = new Column(ResourceHelper.getString2(R.string.guanliandingdan), "orderNo");

        // The third argument is the tapped cell's orderNo value, which the presenter maps back to
        // a row bean; order type 1 opens OrderDetailActivity with 0 as the last argument, type 2
        // opens ReturnOrderDetailActivity, and any other type, or an order number the presenter
        // cannot find, does nothing.
        column4.setOnColumnItemClickListener(new com.bin.david.form.listener.OnColumnItemClickListener<String>() {
            @Override
            public void onClick(Column column, String value, String orderNo, int position) {
                SaleProfitStatisticDetail.ListBean bean = presenter.findBeanByOrderNo(orderNo);
                if (bean != null) {

                    if (bean.getOrderType() == 1) {
                        //销售订单
                        OrderDetailActivity.start(SaleProfitStatisticDetailActivity.this, bean.getOrderId(), 0);
                    } else if (bean.getOrderType() == 2) {
                        //退货订单
                        ReturnOrderDetailActivity.start(SaleProfitStatisticDetailActivity.this, bean.getOrderId());
                    }

                }
            }
        });


        final Column column5 = new Column(ResourceHelper.getString2(R.string.danwei), "unitName");
        final Column column6 = new Column(ResourceHelper.getString2(R.string.shuliang), "num");
        final Column column7a = new Column(ResourceHelper.getString2(R.string.danjia), "incomeInfo.unitPrice_twopoints");
        final Column column7b = new Column(ResourceHelper.getString2(R.string.jinexiaoji), "incomeInfo.subTotalPrice_twopoints");
        final Column column7c = new Column(ResourceHelper.getString2(R.string.cuxiaofentan), "incomeInfo.discountPrice_twopoints");
        final Column column7d = new Column(ResourceHelper.getString2(R.string.xiaoshoushouru), "incomeInfo.income_twopoints");
        // These are grouping columns: column7 spans four income sub-columns and column8 spans two
        // cost sub-columns, which gives a two-row header.
        final Column column7 = new Column(ResourceHelper.getString2(R.string.xiaoshoushouru), column7a, column7b, column7c, column7d);

        final Column column8a = new Column(ResourceHelper.getString2(R.string.xiaoshouchengben), "costInfo.unitCost_twopoints");
        final Column column8b = new Column(ResourceHelper.getString2(R.string.chengbenjine), "costInfo.subTotalCost_twopoints");
        final Column column8 = new Column(ResourceHelper.getString2(R.string.xiaoshouchengben), column8a, column8b);

        final Column column9 = new Column(ResourceHelper.getString2(R.string.maoli), "profit_twopoints");
        final Column column10 = new Column(ResourceHelper.getString2(R.string.maolilv), "profitRate_twopoints");

        final Column column11 = new Column(ResourceHelper.getString2(R.string.kehumingcheng), "customerName");
        final Column column12 = new Column(ResourceHelper.getString2(R.string.shangpinbianma), "commodityCode");
        final Column column13 = new Column(ResourceHelper.getString2(R.string.shangpinmingcheng), "commodityName");
        final Column column14 = new Column(ResourceHelper.getString2(R.string.guige), "specStr");

        // Unknown values get the same ten top-level columns as "1"; "2" inserts goods code, name
        // and spec after the linked order, for 13, and "3" inserts the customer name after the
        // trade time, for 11.
        String statType = params.getFilters().getStatType();

        //"1":产品客户双维度分析详情（多了客户和商品两个子维度信息）；"2":客户维度分析详情（只需要显示商品相关信息）；"3":产品维度分析详情（只需要显示客户相关信息）
        switch (statType) {
            case "1":
            default:
                columns.add(column1);
                columns.add(column2);
                columns.add(column3);
                columns.add(column4);
                columns.add(column5);
                columns.add(column6);
                columns.add(column7);
                columns.add(column8);
                columns.add(column9);
                columns.add(column10);
                break;
            case "2":
                columns.add(column1);
                columns.add(column2);
                columns.add(column3);
                columns.add(column4);

                columns.add(column12);
                columns.add(column13);
                columns.add(column14);


                columns.add(column5);
                columns.add(column6);
                columns.add(column7);
                columns.add(column8);
                columns.add(column9);
                columns.add(column10);
                break;
            case "3":
                columns.add(column1);
                columns.add(column11);
                columns.add(column2);
                columns.add(column3);
                columns.add(column4);
                columns.add(column5);
                columns.add(column6);
                columns.add(column7);
                columns.add(column8);
                columns.add(column9);
                columns.add(column10);
                break;
        }


        // Only top-level columns are in the list, so the recursion is what reaches the leaf
        // columns under the income and cost groups.
        for (Column column : columns) {
            applyFormatterRecursively(column);
        }

        return columns;
    }

    private void applyFormatterRecursively(Column column) {
        // Every column, group or leaf, gets its own PaddedTextDrawer; column7 yields five, itself
        // plus its four children.
        column.setDrawFormat(new PaddedTextDrawer());

        List<Column> children = column.getChildren();
        if (children != null && children.size() > 0) {
            for (Column child : children) {
                applyFormatterRecursively(child);
            }
        }
    }


}
