/*
 * Shows a content view inside a translucent full-window Dialog as a bubble whose arrow points at a
 * screen coordinate, either set directly or derived from an anchor view. The builder-style setters
 * change the arrow, colours, width, margins and cancel behaviour on views inflated from
 * R.layout.layout_dialog. show() puts the content into the bubble and opens the dialog. A
 * global-layout listener then runs layoutArrow on every layout pass to place the arrow and the
 * content box around the stored location. The constructor needs an Activity context, because it
 * inflates through the Activity and isFullScreen reads its window flags.
 */
package com.talnodex.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.List;

public class BubblePopup {
    private View contentView;
    private Context context;
    private Dialog dialog;
    private RelativeLayout outsideBackground;

    // 箭头的方向，分别对应箭头在上下左右四个位置的方向
    private static final int ARROW_UP = 0;
    private static final int ARROW_DOWN = 1;
    private static final int ARROW_LEFT = 2;
    private static final int ARROW_RIGHT = 3;
    private LinearLayout contentLayout;

    private ImageView arrow; // 箭头图片
    private int arrowDirection; //箭头方向

    /**
     * 气泡属性
     */
    private int[] location; // 箭头指向的坐标
    /**
     * While true, a touch on the outside background dismisses the bubble.
     */
    private boolean cancelable; //触摸外部是否可取消
    private int contentColor; //内容区域的颜色

    /**
     * 气泡动画
     */
    private AnimatorSet showAnimator;
    private AnimatorSet dismissAnimator;
    /**
     * These lists are played together only when they are non-empty; with empty lists the dialog
     * opens and closes without animation.
     */
    private List<Animator> showAnimators;
    private List<Animator> dismissAnimators;

    public BubblePopup(Context context) {
        initView(context);
    }

    // 初始化
    private void initView(Context context) {
        this.context = context;
        View view = ((Activity) context).getLayoutInflater().inflate(
                R.layout.layout_dialog, null);
        // Sizes of the arrow and content are only known after layout, so positioning is redone on
        // each layout pass using whatever location is current at that moment.
        view.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        layoutArrow(location);
                    }
                });
        outsideBackground = (RelativeLayout) view
                .findViewById(R.id.rlOutsideBackground);
        setCancelable(true);
        arrow = (ImageView) view.findViewById(R.id.ivTriangle);
        contentLayout = (LinearLayout) view.findViewById(R.id.llContent);
        // The dialog's fullscreen theme follows the host Activity, so the status-bar correction in
        // layoutArrow matches the window the dialog actually gets.
        dialog = new Dialog(context, isFullScreen() ?
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen : android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(view);

        showAnimator = new AnimatorSet();
        dismissAnimator = new AnimatorSet();

        showAnimators = new ArrayList<>();
        dismissAnimators = new ArrayList<>();

        applyDefaults();
    }

    /**
     * 应用默认值设置
     */
    private void applyDefaults() {
        // setArrowDirection runs while contentColor is still 0. setContentColor(Color.BLUE) later
        // in the chain sets the real default.
        setLocation(new int[]{0, 0}).setArrowDirection(ARROW_DOWN).setCancelable(true).setOutsideColor(Color.TRANSPARENT).setContentColor(Color.BLUE).setFullWidth(true).setContentMargins(24, 24);
    }

    // 添加内容view
    public BubblePopup setContent(View customView) {
        // A null view is ignored, so the previous content stays in place.
        if (null != customView) {
            contentView = customView;
        }
        return this;
    }

    // 设置气泡窗口显示的坐标
    public BubblePopup setLocation(int[] location) {
        this.location = location;
        return this;
    }

    private View anchor = null;

    /**
     * Computes the arrow tip from the view's screen rectangle and the current arrow direction,
     * pulled 15 px into the view. For example, with ARROW_DOWN a view at (100, 400) of size 200x80
     * gives {200, 465}, which is the bottom centre minus 15. The anchor is remembered, so a later
     * direction change recomputes the point.
     */
    public BubblePopup anchorTo(View view) {
        if (view != null) {
            anchor = view;
            anchorOffset = null;
            int[] loc = new int[2];
            view.getLocationOnScreen(loc);
            int arrowRadius = 15;
            switch (arrowDirection) {
                case ARROW_DOWN:
                    loc[0] += view.getWidth() / 2;
                    loc[1] = loc[1] + view.getHeight() - arrowRadius;
                    break;

                case ARROW_UP:
                    loc[0] += view.getWidth() / 2;
                    loc[1] += arrowRadius;
                    break;

                case ARROW_LEFT:
                    loc[0] = loc[0] + view.getWidth() - arrowRadius;
                    loc[1] += view.getHeight() / 2;
                    break;

                case ARROW_RIGHT:
                    loc[0] += arrowRadius;
                    loc[1] += view.getHeight() / 2;
                    break;
                default:
                    break;
            }
            setLocation(loc);
        }
        return this;
    }

    private int[] anchorOffset;

    /**
     * The (x, y) offset is measured from the view's top-left on screen, and the 15 px nudge
     * depends only on the direction. For example, ARROW_UP with view (100, 400) and offset (50,
     * 10) gives {150, 425}. Clearing or keeping anchorOffset decides which anchor method
     * setArrowDirection replays.
     */
    public BubblePopup anchorToWithOffset(View view, int x, int y) {
        if (view != null) {
            anchor = view;
            anchorOffset = new int[]{x, y};
            int[] loc = new int[2];
            view.getLocationOnScreen(loc);
            int arrowRadius = 15;
            loc[0] += x;
            loc[1] += y;
            switch (arrowDirection) {
                case ARROW_DOWN:
                    loc[1] = loc[1] - arrowRadius;
                    break;

                case ARROW_UP:
                    loc[1] = loc[1] + arrowRadius;
                    break;

                case ARROW_LEFT:
                    loc[0] = loc[0] - arrowRadius;
                    break;

                case ARROW_RIGHT:
                    loc[0] = loc[0] + arrowRadius;
                    break;
                default:
                    break;
            }
            setLocation(loc);
        }
        return this;
    }

    //设置箭头的方向
    public BubblePopup setArrowDirection(int direction) {
        // Each direction loads a different arrow image. The content background resource is also
        // reset, which drops any colour set before, so contentColor is applied again at the end.
        arrowDirection = (direction == ARROW_DOWN || direction == ARROW_UP || direction == ARROW_LEFT || direction == ARROW_RIGHT) ? direction : ARROW_DOWN;
        switch (arrowDirection) {
            case ARROW_DOWN:
                arrow.setBackgroundResource(R.drawable.dianline);
                break;

            case ARROW_UP:
                arrow.setBackgroundResource(R.drawable.linedian);
                break;

            case ARROW_LEFT:
                arrow.setBackgroundResource(R.drawable.leftdianline);
                break;

            case ARROW_RIGHT:
                arrow.setBackgroundResource(R.drawable.rightlinedian);
                break;
            default:
                break;
        }
        contentLayout.setBackgroundResource(R.drawable.round_corner_bg);
        // The anchor point depends on the direction, so a stored anchor is measured again with the
        // new direction.
        if (anchor != null) {
            if (anchorOffset == null) {
                anchorTo(anchor);
            } else {
                anchorToWithOffset(anchor, anchorOffset[0], anchorOffset[1]);
            }
        }
        setContentColor(contentColor);
        return this;
    }

    //设置内容区域是否占满宽度
    public BubblePopup setFullWidth(boolean fullwidth) {
        ViewGroup.LayoutParams lps = contentLayout.getLayoutParams();
        if (fullwidth) {
            lps.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }else {
            lps.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        contentLayout.setLayoutParams(lps);
        return this;
    }

    //设置LinearLayout的margins
    public BubblePopup setContentMargins(int left, int right) {
        // This requires contentLayout to sit in a RelativeLayout. The top and bottom margins are
        // forced to 0, which the clamping in layoutArrow then uses.
        RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        lps.setMargins(left, 0, right, 0);
        contentLayout.setLayoutParams(lps);
        return this;
    }

    public BubblePopup setCancelable(boolean b_cancel) {
        cancelable = b_cancel;
        if (cancelable) {
            outsideBackground.setOnTouchListener(outsideTouchListener);
        } else {
            outsideBackground.setOnTouchListener(null);
        }
        return this;
    }

    //设置气泡外部区域背景颜色
    public BubblePopup setOutsideColor(int color) {
        outsideBackground.setBackgroundColor(color);
        return this;
    }

    /**
     * Returns false so the touch is not consumed after it triggers dismiss.
     */
    final View.OnTouchListener outsideTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (cancelable) {
                if (dialog != null) {
                    dismiss();
                }
            }
            return false;
        }
    };

    public BubblePopup setContentColor(int color) {
        contentColor = color;
        // The background must be a GradientDrawable, which is what setArrowDirection installs.
        // mutate() stops the colour from spreading to other users of the same drawable resource.
        GradientDrawable gradientDrawable = (GradientDrawable) contentLayout.getBackground();
        if (gradientDrawable != null)
        {
            ((GradientDrawable) gradientDrawable.mutate()).setColor(color);
        }
        return this;
    }

    /**
     * setContent must have supplied a view first, or this throws RuntimeException. Each call
     * removes the previous children before adding contentView again. Exceptions from dialog.show()
     * and the animation are caught, so show() still returns this.
     */
    public BubblePopup show() {
        if (dialog != null) {
            if (contentView == null) {
                throw new RuntimeException("");
            }
            if (contentLayout.getChildCount() > 0) {
                contentLayout.removeAllViews();
            }

            contentLayout.addView(contentView);

            try {
                dialog.show();
                playShowAnimation();
            } catch (Exception e) {
            }

        }
        return this;
    }

    private void playShowAnimation() {
        if (showAnimator != null) {
            if (showAnimators != null && showAnimators.size() > 0) {
                showAnimator.playTogether(showAnimators);
                showAnimator.start();
            }
        }
    }

    @SuppressLint("NewApi")
    private void dismiss() {
        // A second call made while the dismiss animation is still running is ignored.
        if (!dismissAnimator.isRunning()) {
            if (dismissAnimator != null) {
                // With dismiss animators, the dialog closes only when the animation ends. Without
                // them, it closes at once.
                if (dismissAnimators != null && dismissAnimators.size() > 0) {
                    dismissAnimator.playTogether(dismissAnimators);
                    dismissAnimator.start();
                    dismissAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (context != null && context instanceof Activity) {
                                // On API 17 and later, the dialog is not dismissed when the
                                // Activity has already been destroyed. On older APIs, exceptions
                                // from dismiss are caught instead, and dialog is cleared in the
                                // finally block, so show() and dismissIfShowing() do nothing after
                                // that.
                                if (Build.VERSION.SDK_INT >= 17) {
                                    if (!((Activity) context).isDestroyed()) {
                                        dialog.dismiss();
                                    }
                                } else {
                                    try {
                                        dialog.dismiss();
                                    } catch (IllegalArgumentException e) {
                                        return;
                                    } catch (Exception e) {
                                        return;
                                    } finally {
                                        dialog = null;
                                    }
                                }
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                } else {
                    dialog.dismiss();
                }

            } else {
                dialog.dismiss();
            }

            // The listener runs right after the call, before any dismiss animation has finished.
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        }
    }

    public void dismissIfShowing() {
        if (dialog != null && dialog.isShowing()) {
            dismiss();
        }
    }

    /**
     * Places the arrow against loc, then puts the content on the opposite side along the arrow's
     * axis. The status-bar height is subtracted when the window is not fullscreen, because loc is
     * in screen coordinates. Across the other axis, the content is centred on the arrow when it
     * fits within the margins, and otherwise it is pushed to the side with less room.
     */
    private void layoutArrow(int[] loc) {
        switch (arrowDirection) {
            case ARROW_UP:
                arrow.setX(loc[0] - arrow.getWidth() / 2);
                arrow.setY(loc[1] - arrow.getHeight() - (isFullScreen() ? 0 : getStatusBarHeight()));
                contentLayout.setY(loc[1] - contentLayout.getHeight() - arrow.getHeight() - (isFullScreen() ? 0 : getStatusBarHeight()));
                break;

            case ARROW_DOWN:
                arrow.setX(loc[0] - arrow.getWidth() / 2);
                arrow.setY(loc[1] - (isFullScreen() ? 0 : getStatusBarHeight()));
                contentLayout.setY(loc[1] + arrow.getHeight() - (isFullScreen() ? 0 : getStatusBarHeight()));
                break;

            case ARROW_LEFT:
                arrow.setX(loc[0]);
                arrow.setY(loc[1] - arrow.getHeight() / 2 - (isFullScreen() ? 0 : getStatusBarHeight()));
                contentLayout.setX(loc[0] + arrow.getWidth());
                break;

            case ARROW_RIGHT:
                arrow.setX(loc[0] - arrow.getWidth());
                arrow.setY(loc[1] - arrow.getHeight() / 2 - (isFullScreen() ? 0 : getStatusBarHeight()));
                contentLayout.setX(loc[0] - arrow.getWidth() - contentLayout.getWidth());
                break;
            default:
                break;
        }
        if (arrowDirection != ARROW_UP && arrowDirection != ARROW_DOWN) {
            // side
            int arrowY = (int) (arrow.getY() + arrow.getHeight() / 2);
            int height = contentLayout.getHeight();

            // fromBottom works out to arrowY itself. So top is the room above the arrow less
            // topMargin, and down is the room below it less bottomMargin.
            int fromTop = getScreenHeight() - arrowY;
            int fromBottom = getScreenHeight() - fromTop;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            int top = fromBottom - layoutParams.topMargin;
            int down = fromTop - layoutParams.bottomMargin;
            int y = 0;
            // For example, with screen height 2000, arrowY 300 and content height 800: top = 300
            // is less than 400 (half the height), and top <= down, so y = topMargin = 0.
            if (height / 2 <= top && height / 2 <= down) {
                // 放中间
                y = arrowY - height / 2;
            } else if (top <= down) {
                // 放顶部
                y = layoutParams.topMargin;
            } else {
                // 放底部
                y = getScreenHeight() - (layoutParams.bottomMargin + height);
            }
            contentLayout.setY(y);
        } else {
            // up or down
            int arrowX = (int) (arrow.getX() + arrow.getWidth() / 2);
            int width = contentLayout.getWidth();

            int fromLeft = getScreenWidth() - arrowX;
            int fromRight = getScreenWidth() - fromLeft;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            int left = fromRight - layoutParams.leftMargin;
            int right = fromLeft - layoutParams.rightMargin;
            int x = 0;
            // For example, with width 1080, arrowX 540, margins of 24 and content width 1032: left
            // = right = 516 and half the width is 516, so the content is centred at x = 24.
            if (width / 2 <= left && width / 2 <= right) {
                // 放中间
                x = arrowX - width / 2;
            } else if (left <= right) {
                // 放左边
                x = layoutParams.leftMargin;
            } else {
                // 放右边
                x = getScreenWidth() - (layoutParams.rightMargin + width);
            }
            contentLayout.setX(x);
        }
    }

    private int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    private int getScreenHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    private int getStatusBarHeight() {
        int statusBarHeight = 0;
        // Looks up the platform's status_bar_height dimension and returns 0 when the resource id
        // is not found.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * This reads the Activity window's FLAG_FULLSCREEN, so it requires the context to be an
     * Activity.
     */
    public boolean isFullScreen() {
        return (((Activity) context).getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    DismissListener dismissListener;

    public interface DismissListener {
        void onDismiss();
    }

    public BubblePopup setOnDismissListener(DismissListener listener) {
        dismissListener = listener;
        return this;
    }
}
