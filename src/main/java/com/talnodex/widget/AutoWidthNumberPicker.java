/*
 * A NumberPicker variant that expands and collapses by animating the width and alpha of a filler
 * view. initAnimator builds a 300 ms animator whose value runs from 1 down to 0. Each frame calls
 * applyAnimationFraction, which sizes the filler to (totalWidth − contentHeight) × (1 − fraction).
 * While the animator runs the plus and minus buttons are unclickable. When it ends, setExpanded
 * applies pendingExpanded as the final state and clears both animation flags.
 */
package com.talnodex.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.talnodex.mgm.jdy.R;

/**
 * 数字选择器，展开/收起时以动画改变宽度
 */
public class AutoWidthNumberPicker extends NumberPicker {

    public AutoWidthNumberPicker(Context context) {
        this(context, null);
    }

    public AutoWidthNumberPicker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoWidthNumberPicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getContentLayoutRes() {
        // Layout resource handed to NumberPicker as this variant's content layout.
        return R.layout.number_picker_auto_width;
    }



    @Override
    protected void initAnimator() {
        animator = ValueAnimator.ofFloat(1, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                applyAnimationFraction(fraction);
            }
        });
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                plusButton.setClickable(false);
                minusButton.setClickable(false);
                // animating is raised only when collapsing (pendingExpanded false); setExpanded
                // lowers it again at the end.
                animating = !pendingExpanded;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                plusButton.setClickable(true);
                minusButton.setClickable(true);

                // Final state is applied here, so the pending flag must be set before the animator
                // starts.
                setExpanded(pendingExpanded);
            }
        });
    }

    @Override
    protected void setExpanded(boolean e) {
        // Expansion also needs canExpand; with canExpand false, setExpanded(true) takes the
        // collapsed branch.
        expanded = e && canExpand;
        if (expanded) {
            // Fraction 1 collapses the filler to width 0 and alpha 0; fraction 0 gives it the full
            // span and alpha 1.
            applyAnimationFraction((float) 1);
            // An iconRes of 0 means no custom icon, so the plus button keeps its current image in
            // either state.
            if (iconRes != 0) {
                plusButton.setImageResource(iconRes);
            }
            plusButton.setBackgroundResource(R.drawable.square_bg);
        } else {
            applyAnimationFraction((float) 0);
            if (iconRes != 0) {
                plusButton.setImageResource(R.drawable.np_plus_selector);
            }
            plusButton.setBackgroundResource(R.drawable.square_bg_right);
        }
        animating = false;
        pendingExpanded = false;
    }

    @Override
    protected void updateLayoutParams() {
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = contentHeight;
        contentView.setLayoutParams(params);

        params = filler.getLayoutParams();
        // Example: totalWidth 300 and contentHeight 60 give a filler width of 240, the same as
        // fraction 0 below.
        params.width = totalWidth - contentHeight;
        filler.setLayoutParams(params);
    }

    @Override
    protected void applyAnimationFraction(float fraction) {
        ViewGroup.MarginLayoutParams params =
                (ViewGroup.MarginLayoutParams) filler.getLayoutParams();
        // Midway example with a 240 span: fraction 0.5 gives width 120 and alpha 0.5.
        params.width = (int) ((totalWidth - contentHeight) * (1 - fraction));
        filler.setLayoutParams(params);

        filler.setAlpha(1 - fraction);
    }
}
