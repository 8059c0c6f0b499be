/*
 * Fills the legend with one row per ProjectLegendItem: a colored PieListPoint dot followed by the
 * item's name, each row added as a child of this GFlowLayout. setMainData is the only entry point,
 * and every call rebuilds all children from the given list.
 */
package com.talnodex.report.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.report.module.project.ProjectLegendItem;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.ViewUtils;

import java.util.List;

public class LegendView extends GFlowLayout {

    private Context context;
    private List<ProjectLegendItem> mainData;//图例数据

    public LegendView(Context context) {
        this(context, null);
    }

    public LegendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Replaces all rows. A null or empty list leaves the legend with no children, and the list
     * itself is stored by reference.
     */
    public void setMainData(List<ProjectLegendItem> mainData) {
        // Runs before the empty check so that old rows never survive a new call, even one with no
        // data.
        removeAllViews();
        this.mainData = mainData;
        if (this.mainData == null || this.mainData.size() == 0) {
            return;
        }
        int size = this.mainData.size();
        LinearLayout itemLL;
        // Gap between each dot and its text, computed once for all rows.
        int marginPx5 = TimeUtils.dpToPx(context, 5.0F);
        for (int i = 0; i < size; i++) {
            ProjectLegendItem legendItem = this.mainData.get(i);
            itemLL = new LinearLayout(context);
            itemLL.setGravity(Gravity.CENTER_VERTICAL);
            itemLL.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            itemLL.setOrientation(LinearLayout.HORIZONTAL);
            PieListPoint point = new PieListPoint(context);
            // An 8 dp square dot with 5 dp of space on its right.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewUtils.dpToPx(context, 8.0F), ViewUtils.dpToPx(context, 8.0F));
            params.setMargins(0, 0, marginPx5, 0);
            point.setLayoutParams(params);
            point.setColor(legendItem.getColor());
            TextView itemTV = new TextView(context);
            itemTV.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            itemTV.setText(legendItem.getName());
            // Gray 12 dp text, so the label size follows screen density rather than the user's
            // font scale.
            itemTV.setTextColor(Color.parseColor("#666666"));
            itemTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            itemLL.addView(point);
            itemLL.addView(itemTV);
            addView(itemLL);
        }

    }
}
