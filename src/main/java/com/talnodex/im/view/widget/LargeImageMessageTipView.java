package com.talnodex.im.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The "view original image" button of a large image: it shows its label until the download
 * starts, then the progress in percent, and goes away when the download is complete.
 */
public class LargeImageMessageTipView extends TextView {

    public LargeImageMessageTipView(Context context) {
        this(context, null);
    }

    public LargeImageMessageTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setPreShowContent(String content) {
        setText(content);
    }

    public void setDownloadProgress(int progress) {
        if (progress >= 100) {
            setVisibility(GONE);
        } else {
            setText(progress + "%");
        }
    }
}
