/*
 * Wraps a full-screen Dialog whose content layout sits in a container on a dimming background and
 * slides in and out. The constructor inflates the background and the caller's layout, pins the
 * container with a RelativeLayout rule (bottom by default) and sets the background as the dialog's
 * content. show() opens the dialog and runs two animations together: the background fades to
 * translucent black while the container plays the in animation. hide() runs both in reverse and
 * dismisses the dialog only when the out animation ends. Callers reach their own views through
 * findContentView().
 */
package com.talnodex.widget.dialog;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.talnodex.mgm.jdy.R;

public class BottomSlideDialog implements OnClickListener {

    private Dialog dialog;
    private View background;
    private View contentView;
    private ViewGroup container;
    private Activity activity;

    /**
     * Uses ALIGN_PARENT_BOTTOM as the position and has no background-click callback.
     */
    public BottomSlideDialog(Activity activity, int contentLayout,
            boolean dismissOnBackgroundClick) {
        this(activity, contentLayout, dismissOnBackgroundClick, RelativeLayout.ALIGN_PARENT_BOTTOM);
    }

    public BottomSlideDialog(Activity activity, int contentLayout,
            boolean dismissOnBackgroundClick, final Runnable onBackgroundClick) {
        this(activity, contentLayout, dismissOnBackgroundClick,
                RelativeLayout.ALIGN_PARENT_BOTTOM,
                onBackgroundClick);
    }

    public BottomSlideDialog(Activity activity, int contentLayout,
            boolean dismissOnBackgroundClick, int position) {
        this(activity, contentLayout, dismissOnBackgroundClick, position, null);
    }

    /**
     * position is passed to addRule as a rule without an anchor, so it must be a RelativeLayout
     * rule that needs none, such as ALIGN_PARENT_BOTTOM or CENTER_IN_PARENT.
     */
    public BottomSlideDialog(final Activity activity, int contentLayout,
            boolean dismissOnBackgroundClick, int position,
            final Runnable onBackgroundClick) {
        this.activity = activity;
        dialog = new Dialog(activity, R.style.Dialog_Fullscreen_notitle);
        background = activity.getLayoutInflater()
                .inflate(R.layout.common_dialog_bg, null);

        if (dismissOnBackgroundClick) {
            background.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    // Clicks arrive on the UI thread, so runOnUiThread runs the callback at once.
                    // The callback therefore executes while the out animation is still playing,
                    // before the dialog is dismissed.
                    hide();
                    if (onBackgroundClick != null) {
                        activity.runOnUiThread(onBackgroundClick);
                    }
                }
            });
        }
        contentView = activity.getLayoutInflater().inflate(contentLayout,
                null);
        container = (ViewGroup) background.findViewById(R.id.container);

        // The cast requires the container's parent in common_dialog_bg to be a RelativeLayout;
        // otherwise construction throws ClassCastException.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) container
                .getLayoutParams();
        lp.addRule(position);
        container.setLayoutParams(lp);
        container.addView(contentView);

        dialog.setContentView(background);
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public View findContentView(int id) {
        return contentView.findViewById(id);
    }

    public void show() {
        // Nothing is shown for a finishing activity, and neither animation runs.
        if (!activity.isFinishing()) {
            dialog.show();
            ValueAnimator animator = new ValueAnimator();
            animator.setDuration(200);
            // Alpha rises from 0 to 170 out of 255 over 200 ms, so the background settles at about
            // two-thirds opaque black.
            animator.setIntValues(0, 170);
            animator.addUpdateListener(new AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(final ValueAnimator animation) {
                    int a = (Integer) animation.getAnimatedValue();
                    background
                            .setBackgroundColor(Color.argb(a, 0, 0, 0));
                }
            });
            animator.start();

            Animation a = AnimationUtils.loadAnimation(activity,
                    R.anim.dialog_bottom_in);
            a.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationEnd(final Animation animation) {
                    // hide() leaves the container INVISIBLE, and this sets it back to VISIBLE
                    // after a later slide-in.
                    container.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(final Animation animation) {

                }

                @Override
                public void onAnimationStart(final Animation animation) {

                }
            });
            container.startAnimation(a);
        }
    }

    /**
     * Unlike hide(), this does nothing when the dialog is closed, so the fade and slide-out are
     * not replayed.
     */
    public void dismissIfShowing() {
        if (dialog != null && dialog.isShowing()) {
            hide();
        }
    }

    public void hide() {
        ValueAnimator animator = new ValueAnimator();
        animator.setDuration(200);
        animator.setIntValues(170, 0);
        animator.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                int a = (Integer) animation.getAnimatedValue();
                background
                        .setBackgroundColor(Color.argb(a, 0, 0, 0));

            }
        });
        animator.start();

        Animation a = AnimationUtils.loadAnimation(activity,
                R.anim.dialog_bottom_out);
        a.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationEnd(final Animation animation) {
                // Dismissal waits until the slide-out ends, so isShowing() still returns true
                // while the exit animation plays.
                container.setVisibility(View.INVISIBLE);
                dialog.dismiss();
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {
            }

            @Override
            public void onAnimationStart(final Animation animation) {
            }
        });
        container.startAnimation(a);
    }

    @Override
    public void onClick(final View v) {
    }
}
