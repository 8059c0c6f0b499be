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

import com.bin.david.form.b.c_2;
import com.bin.david.form.b.d.b_2;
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

/**
 * Wraps a SmartTable whose columns bind to SummaryRow fields by name. Its child views and row list
 * exist only after onFinishInflate, so it must be inflated from XML.
 */
public class GoodsDeliverSummaryDetailTableView extends FrameLayout {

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
		initTable();
	}

	/**
	 * rows must be non-null. The table data is rebuilt on every call from a copy kept in
	 * this.rows. Calling this before onFinishInflate fails because rows and table are still null.
	 */
	public void setData(List<SummaryRow> rows) {

		this.rows.clear();
		this.rows.addAll(rows);

		b_2<SummaryRow> formTable = new b_2<>("表格名称", this.rows, buildColumns());
		formTable.a(new ColorTextDrawer());
		com.bin.david.form.b.b.g.a_2 baseStyle = formTable.j();
		// The instanceof check guards the cast to the subtype that accepts this flag.
		if(baseStyle instanceof com.bin.david.form.b.b.g.b_2) {
			((com.bin.david.form.b.b.g.b_2) baseStyle).a(true);
		}
		table.setTableData(formTable);
	}

	private void initTable() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_goods_send_receive_summary, this, true);
		table = (SmartTable) findViewById(R.id.table_view);

		// The only place rows is created. Code-built instances skip onFinishInflate and never get
		// it.
		rows = new ArrayList<>();
		com.bin.david.form.core.b_2 config = table.getConfig();
		config.b(false);
		config.c(false);
		config.d(false);
		config.a(true);

		// 设置表格线条
		com.bin.david.form.b.c.b_2 tableBorder = new com.bin.david.form.b.c.b_2();
		tableBorder.a(0);
		tableBorder.a(0.0f);
		config.b(tableBorder);
		config.a(tableBorder);

		config.c(0xFFDDDDDD);

		com.bin.david.form.b.c.a_2 titleFont = new com.bin.david.form.b.c.a_2(getContext(), 12, 0xFF333333);
		titleFont.a(Paint.Align.LEFT);
		config.b(titleFont);

		com.bin.david.form.b.c.a_2 contentFont = new com.bin.david.form.b.c.a_2(getContext(), 12, 0xFF333333);
		contentFont.a(Paint.Align.LEFT);
		config.a(contentFont);

		// Sizes are given in dp and converted to pixels so spacing scales with screen density.
		config.d((int) DensityUtils.dpToPx(3.0f));
		config.e((int) DensityUtils.dpToPx(10.0f));
		config.a((int) DensityUtils.dpToPx(15.0f));
		config.b((int) DensityUtils.dpToPx(10.0f));

		// Column title background: filled by column group type, white divider on the right
		config.b(new com.bin.david.form.b.b.a.a_2<com.bin.david.form.b.a.b_2>() {

			@Override
			public void a(Canvas canvas, Rect rect, com.bin.david.form.b.a.b_2 cellInfo, Paint paint) {
				// Types 1, 2 and 3 each get a solid fill. Any other type gets no background, only
				// the white right divider.
				int type = cellInfo.p();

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

				paint.setStrokeWidth(DensityUtils.dpToPx(1.0f));
				paint.setColor(0xffffffff);

				// The divider is drawn after the fill so it stays on top of it.
				canvas.drawLine(rect.right, rect.top, rect.right, rect.bottom, paint);
			}

			@Override
			public int a(com.bin.david.form.b.a.b_2 cellInfo) {
				// Keep in step with the fill branches above: filled types get white text, the rest
				// dark text.
				int type = cellInfo.p();
				if(type == 2 || type == 3 || type == 1) {
					return 0xffffffff;
				}else {
					return 0xFF333333;
				}
			}
		});

		config.a(new com.bin.david.form.b.b.a.a_2<c_2>() {
			@Override
			public void a(Canvas canvas, Rect rect, c_2 column, Paint paint) {
				paint.setColor(0xFFE6E8EA);
				paint.setStrokeWidth(DensityUtils.dpToPx(0.5));
				canvas.drawLine(rect.left, rect.bottom, rect.right, rect.bottom, paint);
			}

			@Override
			public int a(c_2 column) {
				if("modelCode".equals(column.c.f())) {
					return GoodsDeliverSummaryDetailTableView.this.getContext().getResources().getColor(R.color.common_light_blue);
				}else {
					return Color.parseColor("#333333");
				}
			}
		});

		if (!isInEditMode()) {
			table.getConfig().b(TimeUtils.dpToPx(this.getContext(), 10.0f));
		}
	}

	/**
	 * Builds three plain columns and three grouped ones, each group with three sub-columns. The
	 * field strings, such as "inStorage.num", are paths into SummaryRow's and SummaryCost's
	 * fields, so renaming those fields breaks the binding.
	 */
	private List<com.bin.david.form.b.a.b_2> buildColumns() {
		List<com.bin.david.form.b.a.b_2> columns = new ArrayList<>();

		com.bin.david.form.b.a.b_2 serialNumColumn = new com.bin.david.form.b.a.b_2<>(ResourceHelper.getString2(R.string.danhao), "serialNum");
		com.bin.david.form.b.a.b_2 storageTimeColumn = new com.bin.david.form.b.a.b_2<>(ResourceHelper.getString2(R.string.churukushijian), "storageTime");
		com.bin.david.form.b.a.b_2 recordTypeColumn = new com.bin.david.form.b.a.b_2<>(ResourceHelper.getString2(R.string.jiaoyileixing), "recordType");

		com.bin.david.form.b.a.b_2 inStorageColumn = new com.bin.david.form.b.a.b_2<>(
				ResourceHelper.getString2(R.string.ruku),
				new com.bin.david.form.b.a.b_2(ResourceHelper.getString2(R.string.shuliangle), "inStorage.num"),
				new com.bin.david.form.b.a.b_2(ResourceHelper.getString2(R.string.danweichengben), "inStorage.unitCost"),
				new com.bin.david.form.b.a.b_2(ResourceHelper.getString2(R.string.chengbenjine), "inStorage.cost")
		);
		inStorageColumn.a(Paint.Align.CENTER);
		inStorageColumn.d(2);

		com.bin.david.form.b.a.b_2 outStorageColumn = new com.bin.david.form.b.a.b_2<>(
				ResourceHelper.getString2(R.string.chuku),
				new com.bin.david.form.b.a.b_2(ResourceHelper.getString2(R.string.shuliangle), "outStorage.num"),
				new com.bin.david.form.b.a.b_2(ResourceHelper.getString2(R.string.danweichengben), "outStorage.unitCost"),
				new com.bin.david.form.b.a.b_2(ResourceHelper.getString2(R.string.chengbenjine), "outStorage.cost")
		);
		outStorageColumn.a(Paint.Align.CENTER);
		outStorageColumn.d(3);

		com.bin.david.form.b.a.b_2 endColumn = new com.bin.david.form.b.a.b_2<>(
				ResourceHelper.getString2(R.string.jieyu),
				new com.bin.david.form.b.a.b_2(ResourceHelper.getString2(R.string.shuliangle), "end.num"),
				new com.bin.david.form.b.a.b_2(ResourceHelper.getString2(R.string.danweichengben), "end.unitCost"),
				new com.bin.david.form.b.a.b_2(ResourceHelper.getString2(R.string.chengbenjine), "end.cost")
		);
		endColumn.a(Paint.Align.CENTER);
		endColumn.d(1);

		columns.add(serialNumColumn);
		columns.add(storageTimeColumn);
		columns.add(recordTypeColumn);
		columns.add(inStorageColumn);
		columns.add(outStorageColumn);
		columns.add(endColumn);

		// Applied recursively so the grouped columns' sub-columns get the same drawer.
		for (com.bin.david.form.b.a.b_2 column : columns) {
			setColumnFormat(column);
		}

		return columns;
	}

	// Applies the text drawer to the column and, recursively, to all its child columns
	private void setColumnFormat(com.bin.david.form.b.a.b_2 column) {
		column.a(new PaddedTextDrawer());

		List<com.bin.david.form.b.a.b_2> childColumns = column.m();
		// Leaf columns end the recursion.
		if (childColumns == null || childColumns.size() <= 0) {
			return;
		}
		for (com.bin.david.form.b.a.b_2 childColumn : childColumns) {
			setColumnFormat(childColumn);
		}
	}

	/**
	 * Column definitions in buildColumns refer to these private fields by name, so the names must
	 * stay in step with those strings.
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
