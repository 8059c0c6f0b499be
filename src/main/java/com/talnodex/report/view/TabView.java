/*
 * Builds a horizontal row of equal-width text tabs from a list of items. Text size, color and
 * background are read when each tab is created, so those setters must run before setTabs to affect
 * the tabs. Tabs already added keep their old look. Each tab's click goes through a wrapper that
 * ignores a missing listener.
 */
package com.talnodex.report.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.util.CollectionUtils;

import java.util.List;

/**
 * description: 标签视图，支持动态生成标签
 */
public class TabView extends LinearLayout {
    private int textSize = 12;
    private int textColor = 0xFF666666;
    @DrawableRes
    private int backgroundRes;

    public TabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.setOrientation(HORIZONTAL);
    }

    /**
     * The value is applied later in dip units, in createTextView.
     */
    public void setTextSize(int textSizeSp) {
        this.textSize = textSizeSp;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * The default of 0 gives the tab no background through setBackgroundResource.
     */
    public void setBackgroundDrawable(@DrawableRes int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    public void setTabs(List<TabItem> tabItems) {
        // Null or empty input leaves the row as it is.
        if (CollectionUtils.isEmpty(tabItems)) {
            return;
        }
        // Tabs are added to any already present and nothing is removed first, so a second call
        // appends more tabs.
        for (TabItem item : tabItems) {
            TextView tv = createTextView();
            tv.setText(item.getText());
            tv.setOnClickListener(new TabClickListener(item.getListener()));
            // Width 0 with weight 1 splits the row evenly among all tabs.
            LinearLayout.LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            addView(tv, lp);
        }
    }

    private TextView createTextView() {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        tv.setTextColor(textColor);
        tv.setBackgroundResource(backgroundRes);
        return tv;
    }

    public static class TabItem {
        private CharSequence text;
        private OnClickListener listener;

        public CharSequence getText() {
            return text;
        }

        public OnClickListener getListener() {
            return listener;
        }
    }

    /**
     * Wraps the item's listener.
     */
    private class TabClickListener implements OnClickListener {
        OnClickListener listener;

        TabClickListener(OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            // A null item listener makes the click a no-op.
            if (listener != null) {
                listener.onClick(v);
            }
        }
    }

}
