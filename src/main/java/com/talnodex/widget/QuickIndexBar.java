package com.talnodex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The letter index beside a customer list. The listener hears the letter touched (so the list
 * can jump to it), when a touch starts, ends or is cancelled (to show and hide the big letter),
 * and when the touch reaches or leaves the first entry of the index (the top of the list).
 */
public class QuickIndexBar extends SideBar {

    public interface ActionListener {
        void onIndexSelected(String index);

        /** A touch on the index started. */
        void onSmsClick();

        /** The touch was lifted. */
        void onSortClick();

        /** The touch was cancelled. */
        void onFilterClick();

        /** The touch reached the first entry. */
        void onMapClick();

        /** The touch left the first entry, or ended on it. */
        void onCallClick();
    }

    private ActionListener actionListener;
    /** First entry of the index; SideBar starts with "A". */
    private String firstLetter = "A";
    private boolean onFirst;

    public QuickIndexBar(Context context) {
        super(context);
    }

    public QuickIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActionListener(final ActionListener listener) {
        actionListener = listener;
        setOnTouchingLetterChangedListener(listener == null ? null : new OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                listener.onIndexSelected(letter);
                boolean first = letter.equals(firstLetter);
                if (first != onFirst) {
                    onFirst = first;
                    if (first) {
                        listener.onMapClick();
                    } else {
                        listener.onCallClick();
                    }
                }
            }
        });
    }

    @Override
    public void setLetters(String[] letters) {
        super.setLetters(letters);
        firstLetter = letters.length > 0 ? letters[0] : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (actionListener != null && action == MotionEvent.ACTION_DOWN) {
            actionListener.onSmsClick();
        }
        boolean handled = super.onTouchEvent(event);
        if (actionListener != null && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            if (action == MotionEvent.ACTION_UP) {
                actionListener.onSortClick();
            } else {
                actionListener.onFilterClick();
            }
            if (onFirst) {
                onFirst = false;
                actionListener.onCallClick();
            }
        }
        return handled;
    }
}
