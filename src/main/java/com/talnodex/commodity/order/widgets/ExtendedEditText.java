/*
 * Behaves as an EditText that records each TextWatcher added through it, so clearTextWatchers can
 * detach all of them in one call; removeTextChangedListener keeps that record in step with the
 * widget.
 */
package com.talnodex.commodity.order.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextWatcher;
import android.util.AttributeSet;

import java.util.ArrayList;

public class ExtendedEditText extends AppCompatEditText {

    /**
     * Stays null until the first watcher is added, and is reset to null by clearTextWatchers.
     */
    private ArrayList<TextWatcher> textWatchers = null;

    public ExtendedEditText(Context context) {
        super(context);
    }

    public ExtendedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        if (textWatchers == null)
            textWatchers = new ArrayList<>();
        textWatchers.add(watcher);
        super.addTextChangedListener(watcher);
    }

    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        if (textWatchers != null) {
            // Only the first matching entry is dropped, so a watcher added twice is still recorded
            // once after one removal.
            int indexOfWatcher = textWatchers.indexOf(watcher);
            if (indexOfWatcher >= 0)
                textWatchers.remove(indexOfWatcher);
        }
        super.removeTextChangedListener(watcher);
    }

    /**
     * Detaches only watchers that were added through this class's addTextChangedListener.
     */
    public void clearTextWatchers()
    {
        if (textWatchers != null) {
            for (TextWatcher watcher : textWatchers) {
                super.removeTextChangedListener(watcher);
            }
            textWatchers.clear();
            textWatchers = null;
        }
    }
}
