/*
 * Shows a notice bar with scrolling text, a close icon and a divider line, all from its inflated
 * layout. show() and hide() switch both the bar's visibility and the text's scrolling. A tap on
 * the bar goes to every registered click listener and, when auto-dismiss is set, then hides the
 * bar. The close icon has its own listener, set separately from the bar's click listeners.
 */
package com.talnodex.widget.notify;

import android.content.Context;
import android.support.annotation.UiThread;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 滚动消息通知条。
 */
public class NotifyBannerView extends RelativeLayout {

    private ImageView closeIcon;
    private MarqueeTextView marqueeText;
    private View divider;

    /**
     * 点击auto消失
     */
    private boolean autoDismiss;
    /**
     * 显示监听器
     */
    private final List<OnShowListener> showListeners;
    /**
     * 消失监听器
     */
    private final List<OnHideListener> hideListeners;
    /**
     * 点击监听器
     */
    private final List<OnClickListener> clickListeners;

    public NotifyBannerView(Context context) {
        this(context, null);
    }

    public NotifyBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotifyBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_notify_banner_view, this);

        closeIcon = (ImageView) findViewById(R.id.iv_close);
        marqueeText = (MarqueeTextView) findViewById(R.id.mtv_text);
        divider = findViewById(R.id.v_line);

        //点击事件
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Listeners run in the order they were added, and always before any auto-dismiss
                // hide.
                for (OnClickListener o : clickListeners) {
                    o.onClick(NotifyBannerView.this);
                }

                if (autoDismiss) {
                    NotifyBannerView.this.hide();
                }
            }
        });

        showListeners = new LinkedList<>();
        hideListeners = new LinkedList<>();
        clickListeners = new ArrayList<>();
    }

    @UiThread
    public void setText(int id) {
        marqueeText.setText(id);
    }

    @UiThread
    public void setText(String text) {
        marqueeText.setText(text);
    }

    public void setTextColor(int colorId) {
        // The value goes straight to the paint as a color int; it is not looked up as a resource.
        marqueeText.setTextColor(colorId);
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    public void setLineColor(int colorId) {
        // As with the text color, the value is used directly as a color int.
        divider.setBackgroundColor(colorId);
    }

    public void setCloseIcon(int res) {
        closeIcon.setImageResource(res);
    }

    @UiThread
    public void hide() {
        // Stopping the marquee cancels its ticks and resets the text to its start position before
        // the bar is hidden.
        marqueeText.stop();
        setVisibility(GONE);

        for (OnHideListener listener : hideListeners) {
            listener.onHide(this);
        }
    }

    @UiThread
    public void show() {
        // Scrolling starts only after the text view's pause delay, not immediately.
        marqueeText.start();

        setVisibility(VISIBLE);
        for (OnShowListener listener : showListeners) {
            listener.onShow(this);
        }
    }

    public boolean isShowing() {
        // True only for VISIBLE; both INVISIBLE and GONE count as not showing.
        return getVisibility() == VISIBLE;
    }

    public void setOnCloseClickListener(OnClickListener listener) {
        closeIcon.setOnClickListener(listener);
    }

    public void addClickListener(OnClickListener listener) {
        clickListeners.add(listener);
    }

    public interface OnShowListener {
        public void onShow(View view);
    }

    public interface OnHideListener {
        public void onHide(View view);
    }
}
