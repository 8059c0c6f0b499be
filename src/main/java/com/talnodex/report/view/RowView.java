/*
 * Lays out one horizontal row of equal-width, centered text cells, with a thin vertical divider
 * between neighbouring cells. Text size, color and line spacing get defaults in init and are read
 * only when cells are created, so setters affect only the next setContent call. columnNum is only
 * stored and returned here and does not change the layout.
 */
package com.talnodex.report.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ViewUtils;

import java.util.List;

/**
 * 报表指标字段展示行
 */
public class RowView extends LinearLayout {
    private int columnNum;
    /**
     * Applied in dp units; lineSpacing is also in dp and is converted to pixels in createCell.
     */
    private int textSize;
    private int textColor;
    private int lineSpacing;

    public RowView(Context context) {
        super(context);
        init();
    }

    public RowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        textSize = 11;
        lineSpacing = 4;
        // ARGB with a 0xff alpha, so fully opaque.
        textColor = 0xff666666;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public int getColumnNum() {
        return columnNum;
    }

    public void setColumnNum(int columnNum) {
        this.columnNum = columnNum;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * Removes the old cells each time. Example: three strings give cell, divider, cell, divider,
     * cell, five children; empty content leaves the row blank.
     */
    public void setContent(List<CharSequence> content) {
        removeAllViews();

        if (!CollectionUtils.isEmpty(content)) {
            int size = content.size();
            int count = 0;
            for (CharSequence str : content) {
                count++;
                TextView cell = createCell();
                cell.setText(str);
                // Zero width with weight 1 splits the space left after the fixed-width dividers
                // evenly among the cells.
                LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
                layoutParams.weight = 1;
                addView(cell, layoutParams);

                // Skips the divider after the last cell.
                if (count < size) {
                    addDivider();
                }
            }
        }
    }

    private void addDivider() {
        View view = new View(getContext());
        view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.common_divider_line));
        int width = ViewUtils.dpToPx(getContext(), 0.5f);
        // The divider height is a fixed 37dp and does not follow the row's height.
        int height = ViewUtils.dpToPx(getContext(), 37);
        addView(view, new LayoutParams(width, height));
    }

    private TextView createCell() {
        TextView cell = new TextView(getContext());
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        cell.setTextColor(textColor);
        // The first argument is extra pixels added per line and the multiplier 1 keeps normal
        // spacing.
        cell.setLineSpacing(ViewUtils.dpToPx(getContext(), lineSpacing), 1);
        return cell;
    }
}
