/*
 * Swaps the base view's plain title for a two-tab SwitchButton labelled from two string resources,
 * so the tab toggle sits above the pie chart and list. The base constructors run initViews, which
 * calls this initTitleView override first, so the switch becomes the top child before the pie and
 * list are added. Callers use getSwitchButton to read or react to the selected tab.
 */
package com.talnodex.report.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ViewUtils;

/**
 * @Description 带有tab切换的PieView
 */

public class ReportPieAndDataTabTitleView extends ReportPieAndDataView {

    /**
     * Has no field initializer, so the value assigned while the superclass constructor runs
     * initTitleView is kept once this constructor finishes.
     */
    private SwitchButton switchButton;

    public ReportPieAndDataTabTitleView(Context context) {
        super(context);
    }

    public ReportPieAndDataTabTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ReportPieAndDataTabTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override protected void initTitleView() {
        CharSequence[] tabs = new CharSequence[]{
                ResourceHelper.getString2(R.string.dingdanjine),
                ResourceHelper.getString2(R.string.tuihuojine)};
        switchButton = new SwitchButton(getContext());
        switchButton.setCheckedColor(Color.parseColor("#e15151"));
        switchButton.setStrokeColor(Color.parseColor("#e6e8ea"));
        switchButton.setStrokeWidth(1);
        switchButton.setSwitchCount(2);
        switchButton.setTextArray(tabs);
        switchButton.setTextSize(13f);
        int[] colors = new int[]{Color.parseColor("#ffffff"), Color.parseColor("#666666")};
        // The first matching state wins, so checked tabs get white text and the empty state set
        // catches every other state with gray; putting the empty set first would make all text
        // gray.
        int[][] status = new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}};
        ColorStateList colorStateList = new ColorStateList(status, colors);
        switchButton.setTextColor(colorStateList);

        LinearLayout.LayoutParams layoutParams = new LayoutParams(ViewUtils.dpToPx(getContext(), 144f), ViewUtils.dpToPx(getContext(), 24));
        // Unlike the 144dp by 24dp size, these margins are raw pixels and are not scaled by screen
        // density.
        layoutParams.setMargins(5, 15, 5, 15);
        addView(switchButton, layoutParams);
    }

    public SwitchButton getSwitchButton() {
        return switchButton;
    }
}
