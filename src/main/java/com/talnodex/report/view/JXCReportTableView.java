/*
 * Builds a grid of centred TextViews from nested LinearLayouts. buildTable adds rowCount
 * horizontal rows of equal weight, each with columnCount equal-width cells, and setText fills the
 * cells in row-major order from a flat list. buildTable must run before setText, which walks
 * whatever rows and cells exist.
 */
package com.talnodex.report.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.util.ViewUtils;

import java.util.List;

/**
 * 進銷存報表 表格组件
 */
public class JXCReportTableView extends LinearLayout {

    private int rowCount;
    private int columnCount;


    public JXCReportTableView(Context context) {
        super(context);
        initAttributes(null, 0);
    }

    public JXCReportTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public JXCReportTableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs, defStyle);
    }

    private void initAttributes(AttributeSet attrs, int defStyle) {

    }

    public void buildTable(int rowCount , int columnCount){
        // Counts that are zero or negative do nothing. A second call appends more rows, because
        // existing children are not removed.
        if(rowCount >0 && columnCount >0){
            setPadding(0,ViewUtils.dpToPx(getContext(),5),0,ViewUtils.dpToPx(getContext(),5));
            setOrientation(LinearLayout.VERTICAL);
            this.rowCount = rowCount;
            this.columnCount = columnCount;
            for (int row = 0; row < rowCount; row++) {
                LinearLayout rowLayout = new LinearLayout(getContext());
                // A height of 0 with weight 1 makes the rows split the vertical space equally
                // after their 10 dp top and bottom margins.
                LayoutParams rowLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,0,1);
                rowLayout.setOrientation(HORIZONTAL);
                rowLayoutParams.setMargins(0,ViewUtils.dpToPx(getContext(),10),0,ViewUtils.dpToPx(getContext(),10));
                rowLayout.setLayoutParams(rowLayoutParams);
                addView(rowLayout);
                for (int column = 0; column < columnCount; column++) {
                    TextView cell = new TextView(getContext());
                    cell.setGravity(Gravity.CENTER);
                    cell.setTextSize(TypedValue.COMPLEX_UNIT_DIP,10);
                    cell.setTextColor(Color.parseColor("#666666"));
                    cell.setLineSpacing(ViewUtils.dpToPx(getContext(),8),1);
                    // A width of 0 with weight 1 gives every cell in a row the same width.
                    LayoutParams cellLayoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT,1);
                    cell.setLayoutParams(cellLayoutParams);
                    rowLayout.addView(cell);
                }
            }
        }
    }

    public void setText(List<CharSequence> text){
        for (int row = 0; row < getChildCount(); row++) {
            LinearLayout rowLayout = (LinearLayout) getChildAt(row);
            for (int column = 0; column < rowLayout.getChildCount(); column++) {
                // The flat index is the column count times the row plus the column. For example,
                // with 3 columns, row 1 column 2 reads item 5, so the list needs at least rows ×
                // columns entries.
                CharSequence cellText = text.get(rowLayout.getChildCount() * row + column);
                TextView cell = (TextView) rowLayout.getChildAt(column);
                cell.setText(cellText);
            }
        }
    }
}
