/*
 * A horizontal LinearLayout with a title, an unread marker and an arrow, attached to
 * MenuWindowAnimator as the menu's header button. Most setters return the button so calls can be
 * chained. setActive picks red or grey for the title and arrow. expandArrow and collapseArrow
 * rotate the arrow half a turn one way or the other; the animator calls them when it shows and
 * hides.
 */
package com.talnodex.widget.menu_window.menu_button;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.TimeUtils;

public class MenuButton extends LinearLayout {

    private TextView nameView;
    private ImageView unreadIcon;
    private ImageView arrowIcon;

    private int activeColor;
    private int inactiveColor;
    private Drawable activeArrow;
    private Drawable inactiveArrow;

    public MenuButton(Context context) {
        this(context, null);
    }

    public MenuButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        final View itemView = LayoutInflater.from(context).inflate(R.layout.view_menu_button, this, true);
        nameView = (TextView) itemView.findViewById(R.id.tv_name);
        unreadIcon = itemView.findViewById(R.id.unread_iv);
        arrowIcon = itemView.findViewById(R.id.iv_icon);

        activeColor = ResourceHelper.getColorValue(R.color.common_red);
        inactiveColor = ResourceHelper.getColorValue(R.color.common_content);
        activeArrow = ResourceHelper.getDrawableById(R.drawable.arrow_red_down);
        inactiveArrow = ResourceHelper.getDrawableById(R.drawable.arrow_gray_down);
    }

    public MenuButton setTitle(String title) {
        nameView.setText(title);
        // Asks for a new layout because the title's width can change with the text.
        nameView.requestLayout();
        return this;
    }

    public MenuButton setTitleRes(@StringRes int resId) {
        nameView.setText(resId);
        nameView.requestLayout();
        return this;
    }


    @SuppressLint("SetTextI18n")
    public MenuButton setUnreadCount(int unread) {
        // Visibility is set here and again in the branches below, with the same result.
        unreadIcon.setVisibility(unread > 0 ? VISIBLE : GONE);
        if(unread > 0){
            unreadIcon.setVisibility(VISIBLE);
            // The arrow's left margin changes only when its params are LinearLayout params: 0 when
            // the marker is shown, 5 dp when it is gone.
            if(arrowIcon.getLayoutParams() instanceof LayoutParams)
                ((LayoutParams) arrowIcon.getLayoutParams()).leftMargin = 0;
        } else {
            unreadIcon.setVisibility(GONE);
            if(arrowIcon.getLayoutParams() instanceof LayoutParams)
                ((LayoutParams) arrowIcon.getLayoutParams()).leftMargin = TimeUtils.dpToPx(getContext(), 5);
        }
        return this;
    }


    /**
     * Changes only colour and drawable; any rotation left by expandArrow stays in place.
     */
    public MenuButton setActive(boolean active){
        nameView.setTextColor(active ? activeColor : inactiveColor);
        arrowIcon.setImageDrawable(active ? activeArrow : inactiveArrow);
        return this;
    }

    public void setArrowVisible(boolean visible) {
        arrowIcon.setVisibility(visible ? VISIBLE : GONE);
    }

    public void expandArrow() {
        // Rotates about the arrow's centre, at half its own width and height, from 0 to 180
        // degrees; fillAfter keeps it flipped after the 300 ms run ends.
        RotateAnimation arrowAnimation = new RotateAnimation(0, 180,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        arrowAnimation.setDuration(300);
        arrowAnimation.setFillAfter(true);
        arrowIcon.startAnimation(arrowAnimation);
    }

    public void collapseArrow() {
        collapseArrowWithDuration(300);
    }

    public void collapseArrowWithDuration(long duration) {
        // Runs from 180 back to 0 without fillAfter, so the view ends untransformed, which looks
        // the same as 0 degrees. A short duration, such as the 10 ms from dismissImmediately,
        // makes the flip almost instant.
        RotateAnimation arrowAnimation = new RotateAnimation(180, 0,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        arrowAnimation.setDuration(duration);
        arrowIcon.startAnimation(arrowAnimation);
    }
}
