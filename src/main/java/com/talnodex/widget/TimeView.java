package com.talnodex.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A clock that shows the time of a given moment (such as the server's time) and keeps running
 * from it, second by second, while it is on screen.
 */
public class TimeView extends TextView {

    private final SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    private long baseMillis;
    private long baseElapsed;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            showTime();
            postDelayed(this, 1000);
        }
    };

    public TimeView(Context context) {
        super(context);
    }

    public TimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The moment now, in milliseconds since 1970. */
    public void setTimeMillis(long millis) {
        baseMillis = millis;
        baseElapsed = SystemClock.elapsedRealtime();
        showTime();
    }

    private void showTime() {
        if (baseElapsed != 0) {
            setText(format.format(new Date(baseMillis + SystemClock.elapsedRealtime() - baseElapsed)));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(tick);
        post(tick);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
