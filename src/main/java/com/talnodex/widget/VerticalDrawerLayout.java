/*
 * Slides the first child down from above the layout and back up, while the layout's own background
 * acts as a tinted, tappable backdrop for the other children. onFinishInflate has to run first: it
 * makes a tap on the backdrop call close() and hides the panel. After that, open() and close()
 * switch the shared open flag, the backdrop's clickability and tint, and animate the panel's
 * translationY over DURATION milliseconds.
 */
package com.talnodex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A panel that drops down from the top over the page (its first child is the panel, the rest the
 * page behind a dimmed layer); tapping the dimmed area closes it.
 */
public class VerticalDrawerLayout extends FrameLayout {

    private static final int DURATION = 250;
    private boolean open;

    public VerticalDrawerLayout(Context context) {
        super(context);
    }

    public VerticalDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // The closed layout starts unclickable, so touches fall through to the page. The panel is
        // made clickable so that a tap on it is consumed by the panel and never reaches the
        // layout's close listener.
        setClickable(false);
        if (getChildCount() > 0) {
            getChildAt(0).setClickable(true);
            getChildAt(0).setVisibility(GONE);
        }
    }

    public boolean isOpen() {
        return open;
    }

    public void open() {
        View panel = getChildCount() > 0 ? getChildAt(0) : null;
        open = true;
        setClickable(true);
        setBackgroundColor(0x66000000);
        if (panel != null) {
            panel.setVisibility(VISIBLE);
            // The panel starts above the top, lifted by the larger of its own height and the
            // layout's height. A panel with no height yet (0) is therefore still pushed out of
            // sight by the layout's height.
            panel.setTranslationY(-Math.max(panel.getHeight(), getHeight()));
            panel.animate().translationY(0).setDuration(DURATION).start();
        }
    }

    public void close() {
        final View panel = getChildCount() > 0 ? getChildAt(0) : null;
        open = false;
        setClickable(false);
        setBackgroundColor(0);
        // A panel that is already hidden is not animated. The end action hides the panel only if
        // the drawer is still closed, so an open() made during the slide is not undone.
        if (panel != null && panel.getVisibility() == VISIBLE) {
            panel.animate().translationY(-Math.max(panel.getHeight(), 1)).setDuration(DURATION)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            if (!open) {
                                panel.setVisibility(GONE);
                            }
                        }
                    }).start();
        }
    }
}
