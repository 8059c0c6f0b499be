/*
 * A ConstraintLayout that inflates an icon and a label and switches both between a red selected
 * look and a grey normal look. The two colours and two drawables are loaded once in the
 * constructor, and setFilterActive only swaps between them.
 */
package com.talnodex.widget.menu_window.menu_button;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;

public class FilterButton extends ConstraintLayout {

    private ImageView iconView;
    private TextView textView;

    private int selectedTextColor, normalTextColor;
    private Drawable selectedIcon, normalIcon;

    public FilterButton(Context context) {
        this(context, null);
    }

    public FilterButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaches the inflated layout to this view, so the icon and text become the button's own
        // children.
        final View itemView = LayoutInflater.from(context).inflate(R.layout.view_filter_button, this, true);
        iconView = itemView.findViewById(R.id.iv_filter);
        textView = itemView.findViewById(R.id.tv_filter);

        // These are resolved once here; setFilterActive reuses the same values on every call.
        selectedTextColor = ResourceHelper.getColorValue(R.color.common_red);
        normalTextColor = ResourceHelper.getColorValue(R.color.common_content);
        selectedIcon = ResourceHelper.getDrawableById(R.drawable.filter_red);
        normalIcon = ResourceHelper.getDrawableById(R.drawable.filter_gray);
    }

    /**
     * Nothing is applied before the first call, so the inflated layout's own colours show until
     * then.
     */
    public void setFilterActive(boolean active) {
        textView.setTextColor(active ? selectedTextColor : normalTextColor);
        iconView.setImageDrawable(active ? selectedIcon : normalIcon);
    }
}
