/*
 * A pull-to-refresh header that inflates the list header layout into itself and hides its hint
 * text. After that it only toggles the progress bar: visible for the loading and progress
 * callbacks, and GONE on hideLoading.
 */
package com.talnodex.visit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeRefreshHeaderLayout;

public class SwipeHeaderLayout extends SwipeRefreshHeaderLayout {

    private ProgressBar progressBar;
    private TextView hintTextView;

    public SwipeHeaderLayout(Context context) {
        this(context, null);
    }

    public SwipeHeaderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);

        View inflate = inflater.inflate(R.layout.xlistview_header, null);
        progressBar = (ProgressBar) inflate.findViewById(R.id.xlistview_header_progressbar);
        hintTextView = (TextView) inflate.findViewById(R.id.xlistview_header_hint_textview);
        // The hint text is hidden once here, and nothing in this class shows it again.
        hintTextView.setVisibility(GONE);

        addView(inflate);
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(VISIBLE);
    }

    @Override
    public void startLoading() {
        progressBar.setVisibility(VISIBLE);
    }


    @Override
    public void updateProgress(int currentTargetOffsetTop, boolean pullDownDirection, boolean canRefresh) {
        progressBar.setVisibility(VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(GONE);
    }
}
