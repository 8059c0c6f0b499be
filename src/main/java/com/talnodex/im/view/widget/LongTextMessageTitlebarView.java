/*
 * Title bar for the long-text message preview, with a back area, a send button and an unread count
 * label. The constructor inflates the layout, finds the three views and registers this view as the
 * click listener for back and send. onClick routes by view id: back goes to handleBack, and send
 * is forwarded to the listener given through setTitleBarClickListener.
 */
package com.talnodex.im.view.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;

/**
 * 长文本消息预览头部
 */
public class LongTextMessageTitlebarView extends FrameLayout implements View.OnClickListener {

    private Context context;

    /**
     * Null until setTitleBarClickListener is called; handleBack checks for null before calling it.
     */
    private TitleBarClickListener titleBarClickListener;

    private TextView unReadCountView;


    /**
     * 回退控件
     */
    private View backContainerView;

    private View sendView;

    public interface TitleBarClickListener {
        void onBackClick();

        void onSendClick();
    }

    public LongTextMessageTitlebarView(Context context) {
        this(context, null);
    }

    public LongTextMessageTitlebarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LongTextMessageTitlebarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    public void setTitleBarClickListener(TitleBarClickListener listener) {
        this.titleBarClickListener = listener;
    }


    private void init(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        inflate(context, R.layout.titlebar_longtext_message, this);
        backContainerView = findViewById(R.id.back_container);
        sendView = findViewById(R.id.send_message);
        unReadCountView = (TextView) findViewById(R.id.unread_message_count);
        backContainerView.setOnClickListener(this);
        sendView.setOnClickListener(this);
    }

    /**
     * @param text 未读消息数量
     */
    public void setUnReadCountViewText(String text) {
        // Wraps the given text in parentheses, so "3" is displayed as "(3)".
        unReadCountView.setText("(" + text + ")");
    }

    /**
     * @param visiable 未读消息控件是否显示
     */
    public void setUnReadCountViewVisiable(boolean visiable) {
        unReadCountView.setVisibility(visiable ? VISIBLE : GONE);
    }

    public void setSendViewEnable(boolean enable) {
        // findViewById returns null when the inflated layout has no send_message view, and this
        // check covers that case.
        if (sendView != null) {
            sendView.setEnabled(enable);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_container) {
            handleBack();

        } else if (id == R.id.send_message) {
            titleBarClickListener.onSendClick();

        }
    }

    /**
     * 处理回退
     */
    private void handleBack() {
        // Acts only when hosted by an Activity: the listener is told first and the Activity is
        // then finished, so the callback runs before the screen closes. With any other context
        // nothing happens, not even the callback.
        if (context instanceof Activity) {
            if (titleBarClickListener != null) {
                titleBarClickListener.onBackClick();
            }
            ((Activity) context).finish();
        }
    }


}
