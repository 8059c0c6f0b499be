/*
 * Keeps a header row and every visible list row scrolled to one shared horizontal offset, so the
 * table behaves as if its title is fixed above the rows. setTitleLayout inflates the header,
 * creates the ListView and registers this view as the header scroll view's listener, and
 * bindScrollView registers each row the same way. Any registered scroll view reports its offset
 * through onScrollXChanged, which stores it in scrollX and pushes it to the header and to every
 * visible row except the one recorded as touching. setTitleLayout must run before setAdapter or
 * any scroll call, because it creates listView.
 */
package com.talnodex.widget.excelView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

public class CHTableView extends LinearLayout implements TableScrollListener {

    private LayoutInflater inflater;
    private ViewGroup titleView;
    private ListView listView;
    private BaseAdapter adapter;

    private CHScrollView titleScrollView;

    private int scrollX;
    private CHScrollView touchingScrollView;


    public CHTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(LinearLayout.VERTICAL);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    /**
     * The touching view is cleared and the old adapter detached before rebuilding, so a repeated
     * call starts over with a new header and list at offset 0.
     */
    public void setTitleLayout(int layoutId) {
        touchingScrollView = null;

        if (listView != null) {
            listView.setAdapter(null);
        }

        removeAllViews();

        titleView = (ViewGroup) inflater.inflate(layoutId, null);
        addView(titleView);
        titleScrollView = getScrollView(titleView);
        listView = new ListView(getContext(), null);
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(listView);

        titleScrollView.setScrollLisener(this);

        setTableScrollX(0);

    }

    public LinearLayout getTitleLinerView() {
        return (LinearLayout) titleScrollView.getChildAt(0);
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    public void setTableScrollX(int dx) {
        scrollX = dx;
        syncScrollX();
    }

    /**
     * Only rows currently attached to the ListView are moved; rows created later get the offset
     * when bindScrollView runs on them.
     */
    void syncScrollX() {
        if (titleScrollView != touchingScrollView)
            titleScrollView.scrollTo(scrollX, 0);

        int childCount = listView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View v = listView.getChildAt(i);
            CHScrollView cellScrollView = getScrollView(v);

            // The touching scroll view is the one producing the offset, so it is not scrolled back
            // onto itself.
            if (cellScrollView == touchingScrollView) continue;
            if (cellScrollView.getScrollX() != scrollX) {
                cellScrollView.scrollTo(scrollX, 0);
            }
        }
    }

    // if your item's layout changed,please Override this method
    public CHScrollView getScrollView(View v) {
        // Expects v to be a ViewGroup whose second child is a CHScrollView; any other row or
        // header layout fails on the cast.
        return (CHScrollView) ((ViewGroup) v).getChildAt(1);
    }

    public int getTableScrollX() {
        return scrollX;
    }

    /**
     * Meant for the adapter's row binding: a recycled row is first moved to the shared offset,
     * then registered so that its own scrolls feed back through onScrollXChanged.
     */
    public void bindScrollView(View v) {
        CHScrollView cellScrollView = getScrollView(v);
        cellScrollView.scrollTo(scrollX, 0);
        cellScrollView.setScrollLisener(this);
    }

    @Override
    public void setTouchingScrollView(CHScrollView touchingScrollView) {
        this.touchingScrollView = touchingScrollView;
    }

    @Override
    public CHScrollView getTouchingScrollView() {
        return touchingScrollView;
    }

    @Override
    public void onScrollXChanged(int x) {
        setTableScrollX(x);
    }

    public ListView getListView() {
        return listView;
    }

    public ViewGroup getTitleView() {
        return titleView;
    }
}
