/*
 * Drives a drop-down panel: a root overlay whose black background fades in while the content view
 * slides down from one content height above its resting place, and the reverse on hide. Two
 * ValueAnimators are built once in the constructor. Each carries a fraction and an alpha, which
 * its update listener turns into translationY and a background colour. Their start and end
 * listeners move the MenuState, report it to the state listener, and set visibility. show, hide,
 * toggle and dismissImmediately act on that state, and an optional MenuButton arrow is rotated
 * alongside.
 */
package com.talnodex.widget.menu_window;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLayoutChangeListener;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.menu_window.menu_button.MenuButton;

public class MenuWindowAnimator {

    /**
     * Overlay that is made visible at show start and GONE at hide end; its background carries the
     * animated dim, and clicking it while SHOWING hides the panel.
     */
    private final View rootView;
    /**
     * Panel that slides; its height scales the animators' fraction into pixels.
     */
    private final View contentView;
    /**
     * Views that share the root's click-to-hide and hold the dim colour while the panel rests
     * open.
     */
    @Nullable private final View[] extraViews;
    /**
     * Told only when the show animation starts and ends; hide events never reach it.
     */
    @Nullable private final Animator.AnimatorListener externalListener;
    /**
     * Run after each hide animation ends; set through setOnHidden.
     */
    @Nullable private Runnable hiddenCallback;

    /**
     * Changed only through setState, so each change reaches stateListener.
     */
    @NonNull private MenuState state = MenuState.INIT;
    private MenuStateListener stateListener;
    @Nullable private MenuButton menuButton;

    /**
     * Stays 0 until the content has been laid out with a non-zero height; while it is 0, show
     * moves the content by 0 pixels and keeps it invisible.
     */
    private int contentHeight;

    /**
     * Set by toggle before it starts an animation and cleared in each animator's end callback, so
     * toggle ignores calls while one runs; show and hide called directly don't set it.
     */
    private boolean animating;

    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;

    @Nullable private OnLayoutChangeListener layoutListener;

    public MenuWindowAnimator(final View rootView, final View contentView, @Nullable final View[] extraViews) {
        this(rootView, contentView, extraViews, null);
    }


    /**
     * The listener argument is wired only into the show animator.
     */
    public MenuWindowAnimator(final View rootView, final View contentView, @Nullable final View[] extraViews, @Nullable final Animator.AnimatorListener listener) {
        this.rootView = rootView;
        this.contentView = contentView;
        rootView.setFocusable(true);

        this.extraViews = extraViews;
        this.externalListener = listener;
        initAnimators();

        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The show start callback moves state straight to SHOWING, so a click during the
                // slide-in already starts the hide.
                if (state == MenuState.SHOWING) {
                    MenuWindowAnimator.this.hide();
                }
            }
        };
        rootView.setOnClickListener(clickListener);
        if (extraViews != null) {
            for (View extraView : extraViews) {
                extraView.setOnClickListener(clickListener);
            }
        }

        // At rest the extra views carry the dim and the root is transparent; the show end callback
        // restores this same pair.
        setExtraBackgroundColor(Color.argb(102, 0, 0, 0));
        rootView.setBackgroundColor(Color.argb(0, 0, 0, 0));

        // Remember the content height once a layout gives it a non-zero height, then stop listening
        layoutListener = new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                contentHeight = contentView.getHeight();
                // A zero height means no sized layout has happened yet, so the listener stays
                // attached for the next one.
                if (contentHeight != 0 && layoutListener != null) {
                    contentView.removeOnLayoutChangeListener(layoutListener);
                    layoutListener = null;
                }
            }
        };
        contentView.addOnLayoutChangeListener(layoutListener);
    }

    private void setExtraBackgroundColor(int color) {
        if (extraViews != null) {
            for (View extraView : extraViews) {
                extraView.setBackgroundColor(color);
            }
        }
    }

    private void initAnimators() {
        initShowAnimator();
        initHideAnimator();
    }

    private void initShowAnimator() {
        // "translateY" is a fraction of the content height, from -1 (fully above) to 0 (resting),
        // and "alpha" runs 0 to 102 for the root's black background; both names are only keys read
        // back in the update listener.
        showAnimator = ValueAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder.ofFloat("translateY", -1, 0),
                PropertyValuesHolder.ofInt("alpha", 0, 102));

        showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The content stays INVISIBLE until a non-zero height is known, so it is not drawn
                // before the offset can be computed.
                if (contentHeight != 0 && contentView.getVisibility() != View.VISIBLE) {
                    contentView.setVisibility(View.VISIBLE);
                }
                float transYPercent = (float) animation.getAnimatedValue("translateY");
                // Example: with contentHeight 400 and a fraction of -0.25, the content sits 100
                // pixels above its resting place.
                int transY = (int) (transYPercent * contentHeight);
                int alpha = (int) animation.getAnimatedValue("alpha");

                contentView.setTranslationY(transY);
                rootView.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
            }
        });

        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Hands the dim from the animated root background back to the extra views once the
                // slide is done.
                setExtraBackgroundColor(Color.argb(102, 0, 0, 0));
                rootView.setBackgroundColor(Color.argb(0, 0, 0, 0));
                animating = false;
                if (externalListener != null) {
                    externalListener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // State passes through OPENING and then SHOWING in this one callback, so listeners
                // see both changes but state reads SHOWING for the whole animation.
                setState(MenuState.OPENING);
                // Clears the extra views' dim so that only the root's animated alpha shows while
                // sliding.
                setExtraBackgroundColor(Color.argb(0, 0, 0, 0));
                // Stays hidden until the first update with a known height makes it visible.
                contentView.setVisibility(View.INVISIBLE);
                setState(MenuState.SHOWING);
                rootView.setVisibility(View.VISIBLE);
                if (externalListener != null) {
                    externalListener.onAnimationStart(animation);
                }
            }
        });

        showAnimator.setDuration(300);
    }

    private void initHideAnimator() {
        // Mirror of the show animator: the fraction runs from 0 to -1 and the alpha from 102 to 0.
        hideAnimator = ValueAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder.ofFloat("translateY", 0, -1),
                PropertyValuesHolder.ofInt("alpha", 102, 0));
        hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Reads the live height rather than contentHeight, so a panel whose size changed
                // after its first layout still slides fully out.
                int distance = contentView.getHeight();
                float transYPercent = (float) animation.getAnimatedValue("translateY");
                int transY = (int) (transYPercent * distance);
                int alpha = (int) animation.getAnimatedValue("alpha");

                contentView.setTranslationY(transY);
                rootView.setBackgroundColor(Color.argb(alpha, 0, 0, 0));

            }
        });
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                rootView.setVisibility(View.GONE);
                animating = false;
                if (hiddenCallback != null) {
                    hiddenCallback.run();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // State passes through DISMISSING and then INIT in this one callback, so it reads
                // INIT during the slide-out: a further hide is ignored while show is allowed.
                setState(MenuState.DISMISSING);


                setExtraBackgroundColor(Color.argb(0, 0, 0, 0));
                setState(MenuState.INIT);
                // Moves the dim onto the root at the animator's starting alpha, so the update
                // listener can fade it to 0.
                rootView.setBackgroundColor(Color.argb(102, 0, 0, 0));

            }
        });
        hideAnimator.setDuration(300);
    }

    public void setStateListener(MenuStateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void show() {
        // Only SHOWING is skipped; because state becomes SHOWING at show start, a second show
        // during the slide-in does nothing.
        if (state != MenuState.SHOWING) {
            if (menuButton != null) {
                menuButton.expandArrow();
            }
            // Cancelling a running hide lets show take over mid-way. ValueAnimator.cancel also
            // fires the hide end callback, which sets the root GONE and runs hiddenCallback before
            // the show start callback makes the root visible again.
            hideAnimator.cancel();
            showAnimator.start();
        }
    }

    public void hide() {
        // Hide start sets state to INIT, so repeated calls after the first do nothing.
        if (state != MenuState.INIT) {
            if (menuButton != null) {
                menuButton.collapseArrow();
            }
            hideAnimator.start();
        }
    }

    public void toggle() {
        // Only INIT and SHOWING act; the other states fall through the switch without effect.
        if (!animating) {
            switch (state) {
                case INIT:
                    animating = true;
                    show();
                    break;
                case SHOWING:
                    animating = true;
                    hide();
                    break;
            }
        }
    }


    /**
     * Bypasses both animators: the root goes GONE and state goes to INIT at once, without running
     * hiddenCallback. The arrow gets a 10 ms collapse only if the panel was showing.
     */
    public void dismissImmediately() {
        if (state == MenuState.SHOWING) {
            if (menuButton != null) {
                menuButton.collapseArrowWithDuration(10);
            }
        }
        rootView.setVisibility(View.GONE);
        setState(MenuState.INIT);
    }

    /**
     * The listener is called synchronously, after the field is updated.
     */
    private void setState(@NonNull MenuState state) {
        this.state = state;
        if (stateListener != null) {
            stateListener.onStateChanged(this.state);
        }
    }

    public void setOnHidden(Runnable callback) {
        this.hiddenCallback = callback;
    }

    public void setMenuButton(MenuButton menuButton) {
        this.menuButton = menuButton;
    }

    @Override
    public String toString() {
        // Returns the attached MenuButton's tv_name text, or the default Object string when no
        // button is set.
        if (menuButton != null) {
            String name = ((TextView) menuButton.findViewById(R.id.tv_name)).getText().toString();
            return name;
        } else {
            return super.toString();
        }
    }
}
