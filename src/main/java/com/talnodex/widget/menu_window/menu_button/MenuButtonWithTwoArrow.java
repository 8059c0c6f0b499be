/*
 * A horizontal LinearLayout with a title and a pair of arrow icons, one up and one down, both
 * drawn from the same red and grey arrow drawables. setActive colours the title and both arrows
 * together. setArrowState always colours the title red and makes exactly one arrow red and the
 * other grey.
 */
package com.talnodex.widget.menu_window.menu_button;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;

public class MenuButtonWithTwoArrow extends LinearLayout {

    private TextView nameView;
    private ImageView unreadIcon;
    private final ImageView upArrow;
    private final ImageView downArrow;
    private final LinearLayout iconsLayout;

    private int activeColor;
    private int inactiveColor;
    private Drawable activeArrow;
    private Drawable inactiveArrow;

    public MenuButtonWithTwoArrow(Context context) {
        this(context, null);
    }

    public MenuButtonWithTwoArrow(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuButtonWithTwoArrow(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        final View itemView = LayoutInflater.from(context).inflate(R.layout.view_menu_button_with_two_arrow, this, true);
        nameView = (TextView) itemView.findViewById(R.id.tv_name);
        unreadIcon = itemView.findViewById(R.id.unread_iv);
        upArrow = (ImageView) itemView.findViewById(R.id.iv_icon_up);
        downArrow = (ImageView) itemView.findViewById(R.id.iv_icon_down);
        iconsLayout = itemView.findViewById(R.id.ll_icons);

        activeColor = ResourceHelper.getColorValue(R.color.common_red);
        inactiveColor = ResourceHelper.getColorValue(R.color.common_content);
        // Both arrow views are given these same two drawable instances.
        activeArrow = ResourceHelper.getDrawableById(R.drawable.down_arrow_red);
        inactiveArrow = ResourceHelper.getDrawableById(R.drawable.down_arrow_grey);
    }

    public MenuButtonWithTwoArrow setTitle(String title) {
        nameView.setText(title);
        nameView.requestLayout();
        return this;
    }

    public MenuButtonWithTwoArrow setActive(boolean active){
        nameView.setTextColor(active ? activeColor : inactiveColor);
        upArrow.setImageDrawable(active ? activeArrow : inactiveArrow);
        downArrow.setImageDrawable(active ? activeArrow : inactiveArrow);
        return this;
    }

    /**
     * Example: upVisible true gives the up arrow the red drawable and the down arrow the grey one;
     * false swaps them. The flag picks which arrow is highlighted; neither arrow's visibility
     * changes.
     */
    public MenuButtonWithTwoArrow setArrowState(boolean upVisible){
        nameView.setTextColor(activeColor);
        upArrow.setImageDrawable(upVisible ? activeArrow : inactiveArrow);
        downArrow.setImageDrawable(!upVisible ? activeArrow : inactiveArrow);
        return this;
    }

}
