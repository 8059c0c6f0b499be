/*
 * Renders the detail rows as a SmartTable with three plain columns (number, time and type),
 * followed by grouped in, out and balance columns that each hold quantity, unit cost and cost
 * sub-columns. initTable runs once the view is inflated: it inflates the inner layout and
 * configures the table with no sequence bars or title, a fixed header, an invisible grid, and
 * custom paddings and fonts. It also sets background formats that colour the group headers by
 * column id and underline each content cell. On each call, setData copies the rows into the owned
 * list and builds a fresh TableData with newly built columns. Columns read SummaryRow fields by
 * the name strings given in buildColumns.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.detail.widget;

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
import com.bin.david.form.data.table.TableData;
import com.bin.david.form.core.SmartTable;
import com.talnodex.ResourceHelper;
import com.talnodex.im.utils.DensityUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data.entity.SummaryCost;
import com.talnodex.report.chart.ColorTextDrawer;
import com.talnodex.report.chart.PaddedTextDrawer;
import com.talnodex.util.NoProguard;
import com.talnodex.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class GoodsDeliverSummaryDetailTableView extends FrameLayout {

	/**
	 * Owned list handed to TableData. setData replaces its contents with a copy of the caller's
	 * list, so later changes to that list do not reach the table.
	 */
	private List<SummaryRow> rows;
	SmartTable<SummaryRow> table;

	public GoodsDeliverSummaryDetailTableView(@NonNull Context context) {
		super(context);
	}

	public GoodsDeliverSummaryDetailTableView(@NonNull Context context,
	                                          @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public GoodsDeliverSummaryDetailTableView(@NonNull Context context,
	                                          @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Table setup needs the inner layout, so it waits for inflation to finish. Until then,
		// rows and table are still null.
		initTable();
	}

	public void setData(List<SummaryRow> rows) {

		// rows must not be null, because addAll would throw. An empty list clears the table.
		this.rows.clear();
		this.rows.addAll(rows);

		// A new TableData and new column objects are built on every call, so nothing from a
		// previous data set carries over. The title string is never drawn, because initTable turns
		// the table title off.
		TableData<SummaryRow> formTable = new TableData<>("表格名称", this.rows, buildColumns());
		formTable.setTitleDrawFormat(new ColorTextDrawer());
		// Only a TitleDrawFormat offers setDrawBg, so the cast is guarded by the type check.
		com.bin.david.form.data.format.title.ITitleDrawFormat baseStyle = formTable.getTitleDrawFormat();
		if(baseStyle instanceof com.bin.david.form.data.format.title.TitleDrawFormat) {
			((com.bin.david.form.data.format.title.TitleDrawFormat) baseStyle).setDrawBg(true);
		}
		table.setTableData(formTable);
	}

	private void initTable() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_goods_send_receive_summary, this, true);
		// The cast is unchecked, so the inner layout must contain a SmartTable with this id.
		table = (SmartTable) findViewById(R.id.table_view);

		// Created together with the table, so setData always has a list to fill once inflation is
		// done.
		rows = new ArrayList<>();
		com.bin.david.form.core.TableConfig config = table.getConfig();
		config.setShowXSequence(false);
		config.setShowYSequence(false);
		config.setShowTableTitle(false);
		config.setFixedTitle(true);

		// 设置表格线条
		com.bin.david.form.data.style.LineStyle tableBorder = new com.bin.david.form.data.style.LineStyle();
		// Colour 0 is fully transparent in ARGB and the width is 0, so the built-in grid draws
		// nothing. The content background format below draws its own separators instead.
		tableBorder.setColor(0);
		tableBorder.setWidth(0.0f);
		config.setColumnTitleGridStyle(tableBorder);
		config.setContentGridStyle(tableBorder);

		// Header colour for columns whose id gets no fill in the column background format.
		config.setColumnTitleBackgroundColor(0xFFDDDDDD);

		com.bin.david.form.data.style.FontStyle titleFont = new com.bin.david.form.data.style.FontStyle(getContext(), 12, 0xFF333333);
		titleFont.setAlign(Paint.Align.LEFT);
		config.setColumnTitleStyle(titleFont);

		com.bin.david.form.data.style.FontStyle contentFont = new com.bin.david.form.data.style.FontStyle(getContext(), 12, 0xFF333333);
		contentFont.setAlign(Paint.Align.LEFT);
		config.setContentStyle(contentFont);

		// Content cells get 3 dp of vertical and 10 dp of horizontal padding. Header cells get 15
		// dp vertically, which makes the header rows taller than the content rows.
		config.setVerticalPadding((int) DensityUtils.dpToPx(3.0f));
		config.setHorizontalPadding((int) DensityUtils.dpToPx(10.0f));
		config.setColumnTitleVerticalPadding((int) DensityUtils.dpToPx(15.0f));
		config.setColumnTitleHorizontalPadding((int) DensityUtils.dpToPx(10.0f));

		// Column title background: filled by column group type, white divider on the right
		config.setColumnCellBackgroundFormat(new com.bin.david.form.data.format.bg.ICellBackgroundFormat<com.bin.david.form.data.column.Column>() {

			@Override
			public void drawBackground(Canvas canvas, Rect rect, com.bin.david.form.data.column.Column cellInfo, Paint paint) {
				// buildColumns sets id 2 on the in group, 3 on the out group and 1 on the balance
				// group. Any other id draws no fill here.
				int type = cellInfo.getId();

				if(type == 2) {
					paint.setColor(0xFF4ACDFF);
					paint.setStyle(Paint.Style.FILL);
					canvas.drawRect(rect, paint);
				}else if(type == 3) {
					paint.setColor(0xFFFFCD00);
					paint.setStyle(Paint.Style.FILL);
					canvas.drawRect(rect, paint);
				}else if(type == 1){
					paint.setColor(0xFF00E9DC);
					paint.setStyle(Paint.Style.FILL);
					canvas.drawRect(rect, paint);
				}

				// Every header cell, filled or not, gets a 1 dp white line on its right edge to
				// separate it from its neighbour.
				paint.setStrokeWidth(DensityUtils.dpToPx(1.0f));
				paint.setColor(0xffffffff);

				canvas.drawLine(rect.right, rect.top, rect.right, rect.bottom, paint);
			}

			@Override
			public int getTextColor(com.bin.david.form.data.column.Column cellInfo) {
				int type = cellInfo.getId();
				// Text is white exactly on the three filled ids so it stays readable. All other
				// headers use dark grey.
				if(type == 2 || type == 3 || type == 1) {
					return 0xffffffff;
				}else {
					return 0xFF333333;
				}
			}
		});

		config.setContentCellBackgroundFormat(new com.bin.david.form.data.format.bg.ICellBackgroundFormat<CellInfo>() {
			@Override
			public void drawBackground(Canvas canvas, Rect rect, CellInfo column, Paint paint) {
				// Only a 0.5 dp line along each cell's bottom edge is drawn, giving row separators
				// in place of the transparent grid.
				paint.setColor(0xFFE6E8EA);
				paint.setStrokeWidth(DensityUtils.dpToPx(0.5));
				canvas.drawLine(rect.left, rect.bottom, rect.right, rect.bottom, paint);
			}

			@Override
			public int getTextColor(CellInfo column) {
				if("modelCode".equals(column.column.getFieldName())) {
					return GoodsDeliverSummaryDetailTableView.this.getContext().getResources().getColor(R.color.common_light_blue);
				}else {
					return Color.parseColor("#333333");
				}
			}
		});

		// isInEditMode is true in the layout preview, and there this call is skipped. At runtime
		// it replaces the header horizontal padding set above with a 10 dp value converted by
		// TimeUtils.
		if (!isInEditMode()) {
			table.getConfig().setColumnTitleHorizontalPadding(TimeUtils.dpToPx(this.getContext(), 10.0f));
		}
	}

	private List<com.bin.david.form.data.column.Column> buildColumns() {
		List<com.bin.david.form.data.column.Column> columns = new ArrayList<>();

		// SmartTable looks up SummaryRow fields by these strings, so renaming a SummaryRow field
		// requires changing the matching string here.
		com.bin.david.form.data.column.Column serialNumColumn = new com.bin.david.form.data.column.Column<>(ResourceHelper.getString2(R.string.danhao), "serialNum");
		com.bin.david.form.data.column.Column storageTimeColumn = new com.bin.david.form.data.column.Column<>(ResourceHelper.getString2(R.string.churukushijian), "storageTime");
		com.bin.david.form.data.column.Column recordTypeColumn = new com.bin.david.form.data.column.Column<>(ResourceHelper.getString2(R.string.jiaoyileixing), "recordType");

		// A group column whose title spans its three children. Each child path, such as
		// inStorage.num, reads the num field of the row's inStorage cost object.
		com.bin.david.form.data.column.Column inStorageColumn = new com.bin.david.form.data.column.Column<>(
				ResourceHelper.getString2(R.string.ruku),
				new com.bin.david.form.data.column.Column(ResourceHelper.getString2(R.string.shuliangle), "inStorage.num"),
				new com.bin.david.form.data.column.Column(ResourceHelper.getString2(R.string.danweichengben), "inStorage.unitCost"),
				new com.bin.david.form.data.column.Column(ResourceHelper.getString2(R.string.chengbenjine), "inStorage.cost")
		);
		inStorageColumn.setTextAlign(Paint.Align.CENTER);
		// This id drives the header fill and text colour in initTable's column background format.
		inStorageColumn.setId(2);

		com.bin.david.form.data.column.Column outStorageColumn = new com.bin.david.form.data.column.Column<>(
				ResourceHelper.getString2(R.string.chuku),
				new com.bin.david.form.data.column.Column(ResourceHelper.getString2(R.string.shuliangle), "outStorage.num"),
				new com.bin.david.form.data.column.Column(ResourceHelper.getString2(R.string.danweichengben), "outStorage.unitCost"),
				new com.bin.david.form.data.column.Column(ResourceHelper.getString2(R.string.chengbenjine), "outStorage.cost")
		);
		outStorageColumn.setTextAlign(Paint.Align.CENTER);
		outStorageColumn.setId(3);

		com.bin.david.form.data.column.Column endColumn = new com.bin.david.form.data.column.Column<>(
				ResourceHelper.getString2(R.string.jieyu),
				new com.bin.david.form.data.column.Column(ResourceHelper.getString2(R.string.shuliangle), "end.num"),
				new com.bin.david.form.data.column.Column(ResourceHelper.getString2(R.string.danweichengben), "end.unitCost"),
				new com.bin.david.form.data.column.Column(ResourceHelper.getString2(R.string.chengbenjine), "end.cost")
		);
		endColumn.setTextAlign(Paint.Align.CENTER);
		endColumn.setId(1);

		// The order of adding is the left-to-right display order.
		columns.add(serialNumColumn);
		columns.add(storageTimeColumn);
		columns.add(recordTypeColumn);
		columns.add(inStorageColumn);
		columns.add(outStorageColumn);
		columns.add(endColumn);

		// Only the top-level columns are passed here; setColumnFormat reaches the sub-columns
		// itself.
		for (com.bin.david.form.data.column.Column column : columns) {
			setColumnFormat(column);
		}

		return columns;
	}

	// Applies the text drawer to the column and, recursively, to all its child columns
	private void setColumnFormat(com.bin.david.form.data.column.Column column) {
		column.setDrawFormat(new PaddedTextDrawer());

		List<com.bin.david.form.data.column.Column> childColumns = column.getChildren();
		// Leaf columns, whose child list is null or empty, stop the recursion.
		if (childColumns == null || childColumns.size() <= 0) {
			return;
		}
		for (com.bin.david.form.data.column.Column childColumn : childColumns) {
			setColumnFormat(childColumn);
		}
	}

	/**
	 * The fields have no getters and are read by name through the column strings in buildColumns,
	 * so they must keep those names.
	 */
	@NoProguard
	public static class SummaryRow {
		private String serialNum;

		private String storageTime;

		private String recordType;

		private SummaryCost inStorage;

		private SummaryCost outStorage;

		private SummaryCost end;

		public void setSerialNum(String serialNum) {
			this.serialNum = serialNum;
		}

		public void setStorageTime(String storageTime) {
			this.storageTime = storageTime;
		}

		public void setRecordType(String recordType) {
			this.recordType = recordType;
		}

		public void setInStorage(SummaryCost inStorage) {
			this.inStorage = inStorage;
		}

		public void setOutStorage(SummaryCost outStorage) {
			this.outStorage = outStorage;
		}

		public void setEnd(SummaryCost end) {
			this.end = end;
		}
	}
}
