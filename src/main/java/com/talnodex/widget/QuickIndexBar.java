package com.talnodex.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The letter index beside a customer list: touching a letter tells the listener, so the list
 * can jump to it.
 */
public class QuickIndexBar extends SideBar {

    public interface ActionListener {
        void onIndexSelected(String index);
    }

    public QuickIndexBar(Context context) {
        super(context);
    }

    public QuickIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActionListener(final ActionListener listener) {
        setOnTouchingLetterChangedListener(listener == null ? null : new OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                listener.onIndexSelected(letter);
            }
        });
    }
}
