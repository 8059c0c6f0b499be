/*
 * Renders the stock send, receive and balance summary as a scrolling SmartTable inside a
 * FrameLayout. onFinishInflate inflates the layout, finds the table, creates the shared rows list
 * and sets the styles: no grid lines, colored group headers, underlined rows and a tinted
 * model-code column. setData copies the given rows into that list and hands it to a new TableData
 * built with freshly created columns, whose field-name strings select SummaryRow fields. A click
 * on a model-code cell looks up the row by position in the same list and passes it to the
 * registered CellClickListener.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.list.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.bin.david.form.data.CellInfo;
import com.bin.david.form.core.SmartTable;
import com.talnodex.ResourceHelper;
import com.talnodex.im.utils.DensityUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data.entity.Stock;
import com.talnodex.report.chart.ColorTextDrawer;
import com.talnodex.report.chart.PaddedTextDrawer;
import com.talnodex.util.NoProguard;

import java.util.ArrayList;
import java.util.List;

/**
 * 收发存汇总 表格
 *
 */
public class GoodsDeliverSummaryTableView extends FrameLayout {
    /**
     * Bound from the inflated layout in initView, so it is null until onFinishInflate has run.
     */
    SmartTable<SummaryRow> table;
    /**
     * Created in initView and handed to every TableData. setData refills this same list and the
     * click handler indexes into it, so both need the view to be inflated first.
     */
    private List<SummaryRow> rows;

    public GoodsDeliverSummaryTableView(@NonNull Context context) {
        super(context);
    }

    public GoodsDeliverSummaryTableView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsDeliverSummaryTableView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private CellClickListener listener;

    public CellClickListener getListener() {
        return listener;
    }

    public void setListener(CellClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    /**
     * Replaces the contents of rows with the elements of tableRows, then rebuilds the columns and
     * the table data on every call. A null tableRows throws at addAll.
     */
    public void setData(List<SummaryRow> tableRows) {
        rows.clear();
        rows.addAll(tableRows);
        // This title string is never drawn, because initView turns the table title off.
        com.bin.david.form.data.table.TableData tableData = new com.bin.david.form.data.table.TableData<>("表格名称", rows, createColumns());
        tableData.setTitleDrawFormat(new ColorTextDrawer());

        // setDrawBg is applied only when the title drawer in place is a TitleDrawFormat. Any other
        // format is left unchanged.
        com.bin.david.form.data.format.title.ITitleDrawFormat format = tableData.getTitleDrawFormat();
        if (format instanceof com.bin.david.form.data.format.title.TitleDrawFormat) {
            ((com.bin.david.form.data.format.title.TitleDrawFormat) format).setDrawBg(true);
        }
        table.setTableData(tableData);
    }

    /**
     * Runs once from onFinishInflate. It sets up everything that does not depend on the data, so
     * setData only has to supply rows and columns.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_goods_send_receive_summary, this, true);
        table = (SmartTable<SummaryRow>) findViewById(R.id.table_view);
        rows = new ArrayList<>();

        com.bin.david.form.core.TableConfig config = table.getConfig();
        // Hides the row and column index bars and the table title, and keeps the column headers in
        // place while the body scrolls.
        config.setShowXSequence(false);
        config.setShowYSequence(false);
        config.setShowTableTitle(false);
        config.setFixedTitle(true);
        // A zero-width line in color 0, which is fully transparent, serves as both the header grid
        // and the content grid, so no grid is drawn. The content background format below adds the
        // row separators.
        com.bin.david.form.data.style.LineStyle columnCellStyle = new com.bin.david.form.data.style.LineStyle();
        columnCellStyle.setColor(0);
        columnCellStyle.setWidth(0f);

        config.setColumnTitleGridStyle(columnCellStyle);
        config.setContentGridStyle(columnCellStyle);

        config.setColumnTitleBackgroundColor(Color.parseColor("#e6e8ea"));

        com.bin.david.form.data.style.FontStyle titleStyle = new com.bin.david.form.data.style.FontStyle(getContext(), 12, 0xFF333333);
        titleStyle.setAlign(Paint.Align.LEFT);
        config.setColumnTitleStyle(titleStyle);

        com.bin.david.form.data.style.FontStyle contentStyle = new com.bin.david.form.data.style.FontStyle(getContext(), 12, 0xFF333333);
        contentStyle.setAlign(Paint.Align.LEFT);
        config.setContentStyle(contentStyle);

        // Paddings are given in dp and cast to whole pixels, so fractions are dropped. Headers get
        // 15 dp of vertical padding against 2 dp for cells, which makes header rows much taller.
        config.setVerticalPadding((int) DensityUtils.dpToPx(2.0F));
        config.setHorizontalPadding((int) DensityUtils.dpToPx(10.0F));
        config.setColumnTitleVerticalPadding((int) DensityUtils.dpToPx(15.0F));
        config.setColumnTitleHorizontalPadding((int) DensityUtils.dpToPx(10.0F));

        // Sets the header backgrounds. Columns with ids 1 to 4, which createColumns gives to the
        // begin, in, out and end groups, get a solid fill and white text. All other columns get no
        // fill here and dark text.
        config.setColumnCellBackgroundFormat(new com.bin.david.form.data.format.bg.ICellBackgroundFormat<com.bin.david.form.data.column.Column>() {
            @Override
            public void drawBackground(Canvas canvas, Rect rectF, com.bin.david.form.data.column.Column column, Paint paint) {
                int type = column.getId();
                if (type == 3/*入库*/) {
                    paint.setColor(0xFF4ACDFF);
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(rectF, paint);
                } else if (type == 4/*出库*/) {
                    paint.setColor(0xFFFFCD00);
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(rectF, paint);
                } else if (type == 2/*期末库存*/) {
                    paint.setColor(0xFF00E9DC);
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(rectF, paint);
                } else if (type == 1/*期初库存*/) {
                    paint.setColor(0xFFFF726B);
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(rectF, paint);
                }
                // Runs for every header cell, with or without an id. A 1 dp white line on the
                // right edge separates adjacent headers.
                paint.setStrokeWidth(DensityUtils.dpToPx(1.0F));
                paint.setColor(0xFFFFFFFF);
                canvas.drawLine(rectF.right, rectF.top, rectF.right, rectF.bottom, paint);
            }

            @Override
            public int getTextColor(com.bin.david.form.data.column.Column column) {
                int type = column.getId();
                if (type == 3/*入库*/
                        || type == 4/*出库*/
                        || type == 1/*期初库存*/
                        || type == 2/*期末库存*/
                        ) {
                    return 0xFFFFFFFF;
                }
                return 0xFF333333;
            }
        });

        // Each content cell gets a 0.5 dp bottom line in the header gray, giving horizontal
        // separators only.
        config.setContentCellBackgroundFormat(new com.bin.david.form.data.format.bg.ICellBackgroundFormat<CellInfo>() {
            @Override
            public void drawBackground(Canvas canvas, Rect rect, CellInfo cell, Paint paint) {
                paint.setColor(0xFFE6E8EA);
                paint.setStrokeWidth(DensityUtils.dpToPx(0.5d));
                canvas.drawLine(rect.left, rect.bottom, rect.right, rect.bottom, paint);
            }

            @Override
            public int getTextColor(CellInfo cell) {
                // Tints the model-code column light blue; it is the only column with a click
                // listener. Every other cell is dark gray.
                if ("modelCode".equals(cell.column.getFieldName())) {
                    return getContext().getResources().getColor(R.color.common_light_blue);
                }
                return Color.parseColor("#333333");
            }
        });
    }

    /**
     * Builds a new list of nine top-level columns on each call: five plain text columns, then four
     * groups, each with a quantity child and a cost child. Dotted field names such as begin.num
     * reach into the Stock held by the matching SummaryRow field.
     */
    private List<com.bin.david.form.data.column.Column> createColumns() {
        List<com.bin.david.form.data.column.Column> columns = new ArrayList<>();
        com.bin.david.form.data.column.Column columnModelCode = new com.bin.david.form.data.column.Column<>(ResourceHelper.getString2(R.string.shangpinbianma), "modelCode");
        columnModelCode.setOnColumnItemClickListener(new com.bin.david.form.listener.OnColumnItemClickListener() {
            @Override
            public void onClick(com.bin.david.form.data.column.Column column, String value, Object o, int position) {
                // position is the row index in the table and is used directly as an index into
                // rows. This matches only while rows keeps the order that setData gave it.
                if (listener != null) {
                    SummaryRow row = rows.get(position);
                    listener.onCellClick(row, column, position);
                }
            }
        });
        // Keeps the model-code column pinned at the side when the table scrolls horizontally.
        columnModelCode.setFixed(true);
        com.bin.david.form.data.column.Column columnModelName = new com.bin.david.form.data.column.Column<>(ResourceHelper.getString2(R.string.shangpinmingcheng), "commodityName");
        com.bin.david.form.data.column.Column columnSpec = new com.bin.david.form.data.column.Column<>(ResourceHelper.getString2(R.string.guige), "specDesc");
        com.bin.david.form.data.column.Column columnWarehouse = new com.bin.david.form.data.column.Column<>(ResourceHelper.getString2(R.string.suoshucangku), "warehouseName");
        com.bin.david.form.data.column.Column columnUnit = new com.bin.david.form.data.column.Column<>(ResourceHelper.getString2(R.string.danwei), "unitName");

        com.bin.david.form.data.column.Column columnBegin =
                new com.bin.david.form.data.column.Column<>(ResourceHelper.getString2(R.string.qichu),
                        new com.bin.david.form.data.column.Column(ResourceHelper.getString2(R.string.shuliang0), "begin.num"),
                        new com.bin.david.form.data.column.Column(ResourceHelper.getString2(R.string.chengbenjine), "begin.cost"));
        columnBegin.setTextAlign(Paint.Align.CENTER);
        // Ids drive the header colors in the column background format: 1 is begin, 3 is in, 4 is
        // out and 2 is end. Changing an id here changes which fill a group gets.
        columnBegin.setId(1);

        com.bin.david.form.data.column.Column columnIn =
                new com.bin.david.form.data.column.Column<>(ResourceHelper.getString2(R.string.ruku),
                        new com.bin.david.form.data.column.Column(ResourceHelper.getString2(R.string.shuliang0), "inStorage.num"),
                        new com.bin.david.form.data.column.Column(ResourceHelper.getString2(R.string.chengbenjine), "inStorage.cost"));
        columnIn.setTextAlign(Paint.Align.CENTER);
        columnIn.setId(3);

        com.bin.david.form.data.column.Column columnOut =
                new com.bin.david.form.data.column.Column<>(ResourceHelper.getString2(R.string.chuku),
                        new com.bin.david.form.data.column.Column(ResourceHelper.getString2(R.string.shuliang0), "outStorage.num"),
                        new com.bin.david.form.data.column.Column(ResourceHelper.getString2(R.string.chengbenjine), "outStorage.cost"));
        columnOut.setTextAlign(Paint.Align.CENTER);
        columnOut.setId(4);


        com.bin.david.form.data.column.Column columnEND =
                new com.bin.david.form.data.column.Column<>(ResourceHelper.getString2(R.string.qimo),
                        new com.bin.david.form.data.column.Column(ResourceHelper.getString2(R.string.shuliang0), "end.num"),
                        new com.bin.david.form.data.column.Column(ResourceHelper.getString2(R.string.chengbenjine), "end.cost"));
        columnEND.setTextAlign(Paint.Align.CENTER);
        columnEND.setId(2);


        columns.add(columnModelCode);
        columns.add(columnModelName);
        columns.add(columnSpec);
        columns.add(columnWarehouse);
        columns.add(columnUnit);
        columns.add(columnBegin);
        columns.add(columnIn);
        columns.add(columnOut);
        columns.add(columnEND);

        // Applies the padded text drawer to every column, recursing so that the quantity and cost
        // children of each group get it too.
        for (com.bin.david.form.data.column.Column column : columns) {
            setColumnFormat(column);
        }
        return columns;
    }

    /**
     * Recursion stops at any column whose children list is null or empty. Here that is one level
     * below the group columns.
     */
    private void setColumnFormat(com.bin.david.form.data.column.Column column) {
        column.setDrawFormat(new PaddedTextDrawer());
        List<com.bin.david.form.data.column.Column> childList = column.getChildren();
        if (childList != null && childList.size() > 0) {
            for (com.bin.david.form.data.column.Column child : childList) {
                setColumnFormat(child);
            }
        }
    }

    /**
     * One table row. Its private field names are the strings the columns look up, so renaming a
     * field without changing the matching column string breaks that column's lookup.
     */
    @NoProguard
    public static class SummaryRow {
        private String modelCode;
        private String commodityName;
        private String specDesc;
        private String warehouseName;
        private String unitName;

        private Stock begin;
        private Stock inStorage;
        private Stock outStorage;
        private Stock end;

        /**
         * These ids appear in no column. They travel with the row so that a CellClickListener can
         * read them through the getters.
         */
        private long warehouseId;
        private long modelId;

        public void setWarehouseId(long warehouseId) {
            this.warehouseId = warehouseId;
        }

        public long getWarehouseId() {
            return warehouseId;
        }

        public void setModelId(long modelId) {
            this.modelId = modelId;
        }

        public long getModelId() {
            return modelId;
        }

        public void setModelCode(String modelCode) {
            this.modelCode = modelCode;
        }

        public void setCommodityName(String commodityName) {
            this.commodityName = commodityName;
        }

        public void setSpecDesc(String specDesc) {
            this.specDesc = specDesc;
        }

        public void setWarehouseName(String warehouseName) {
            this.warehouseName = warehouseName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public void setBegin(Stock begin) {
            this.begin = begin;
        }

        public void setInStorage(Stock inStorage) {
            this.inStorage = inStorage;
        }

        public void setOutStorage(Stock outStorage) {
            this.outStorage = outStorage;
        }

        public void setEnd(Stock end) {
            this.end = end;
        }
    }

    /**
     * Called only for clicks on model-code cells. It receives the row taken from rows, the clicked
     * column and the row position.
     */
    public interface CellClickListener {
        void onCellClick(SummaryRow row, com.bin.david.form.data.column.Column column, int position);
    }

}
