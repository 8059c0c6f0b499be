/*
 * Joins the names with the separator and, when the line is wider than the text area, drops names
 * from the end and adds a suffix with the total count. setEllipsisData gathers the names and lays
 * them out at the current width. onSizeChanged repeats this after the width changes, because
 * before layout the width is 0 and updateText then shows every name.
 */
package com.talnodex.widget.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of names on one line, separated by "、". When they do not all fit the width, as
 * many as fit are shown, followed by the count of all of them ("... deng N ren").
 */
public class AutoEllipsisTextView extends TextView {

    private static final String SEPARATOR = "、";

    /** One entry of the list; the flag asks to show the current user as "myself". */
    public interface EllipsisDataProvider {
        String getEllipsisDataString(boolean showSelfLabel);
    }

    private final List<String> names = new ArrayList<>();

    public AutoEllipsisTextView(Context context) {
        super(context);
    }

    public AutoEllipsisTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoEllipsisTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAutoEllipsisData(List<? extends EllipsisDataProvider> data) {
        setEllipsisData(data, false);
    }

    public void setEllipsisData(List<? extends EllipsisDataProvider> data, boolean showSelfLabel) {
        names.clear();
        if (data != null) {
            for (EllipsisDataProvider item : data) {
                // Null entries and empty names are skipped, so the count in the suffix covers only
                // the names kept.
                String name = item == null ? null : item.getEllipsisDataString(showSelfLabel);
                if (!TextUtils.isEmpty(name)) {
                    names.add(name);
                }
            }
        }
        setSingleLine(true);
        updateText(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw && !names.isEmpty()) {
            // Posted so the text is recomputed after the current layout pass rather than inside
            // it.
            post(new Runnable() {
                @Override
                public void run() {
                    updateText(getWidth());
                }
            });
        }
    }

    private void updateText(int width) {
        String all = TextUtils.join(SEPARATOR, names);
        int available = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // With no width yet, a single name or a line that fits, the full join is shown.
        if (available <= 0 || names.size() <= 1 || getPaint().measureText(all) <= available) {
            setText(all);
            return;
        }
        String suffix = getContext().getString(R.string.deng_ren, names.size());
        int count = names.size() - 1;
        String text = TextUtils.join(SEPARATOR, names.subList(0, count)) + suffix;
        // Example: four names whose join is too wide. The suffix states 4, the first try shows
        // three names before it, and names are removed until the line fits. At least one name is
        // always kept, even if the line still overflows.
        while (count > 1 && getPaint().measureText(text) > available) {
            count--;
            text = TextUtils.join(SEPARATOR, names.subList(0, count)) + suffix;
        }
        setText(text);
    }
}
