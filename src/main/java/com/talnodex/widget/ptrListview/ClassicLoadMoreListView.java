/*
 * Supplies the concrete footer for the load-more list: a row with a progress bar and a hint text
 * that the base class switches between loading, normal and no-more looks. Tapping the footer
 * starts the same sequence as scrolling to the bottom.
 */
package com.talnodex.widget.ptrListview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;

public class ClassicLoadMoreListView extends LoadMoreListView {

    private View progressBar;
    private TextView hintText;

    public ClassicLoadMoreListView(Context context) {
        super(context);
    }

    public ClassicLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClassicLoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Runs from the LoadMoreListView constructor, before this class's constructor body.
     * progressBar and hintText keep the values set here only because their declarations have no
     * initializers, which would otherwise reset them afterwards. If inflation throws, null is
     * returned and the base class sets hasMore to false.
     */
    @Override
    public View createFooterView() {
        View view = null;
        try {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = (LinearLayout) inflater.inflate(R.layout.xlistview_footer, null);
            progressBar = view.findViewById(R.id.xlistview_footer_progressbar);
            hintText = (TextView) view.findViewById(R.id.xlistview_footer_hint_textview);

            // The listener field is read at click time, so a listener set after construction is
            // used.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoadingFooter();
                    if (null != moreRefreshListener) {
                        moreRefreshListener.onLoadMore();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void showLoadingFooter() {
        // The loading text is set but hidden; INVISIBLE keeps the row's height, so only the
        // progress bar shows.
        hintText.setText(R.string.xlistview_header_hint_loading);
        hintText.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNormalFooter() {
        hintText.setText(R.string.xlistview_footer_hint_normal);
        hintText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showNoMoreFooter() {
        hintText.setText(R.string.xlistview_footer_hint_nomore);
        hintText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * This replaces only the text, and the next show...Footer call writes its own string over it.
     */
    public void setFooterText(int resId) {
        hintText.setText(resId);
    }
}
