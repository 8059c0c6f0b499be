/*
 * A horizontal row that puts a clickable selection label on the left and a SearchEditText on the
 * right. The search field fills the remaining width and has auto search turned on. The setters
 * forward to the label or to the field; setSearchKeyword changes the field's text, which goes
 * through the field's usual change handling.
 */
package com.talnodex.widget.searchbar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A search field with a selection (such as the city searched in) shown before it; tapping the
 * selection calls the selection listener.
 */
public class SelectionSearchBar extends LinearLayout {

    private final TextView selectionView;
    private final SearchEditText searchEditText;

    public SelectionSearchBar(Context context) {
        this(context, null);
    }

    public SelectionSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 8 dp is converted to pixels for the label's padding on all sides.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        selectionView = new TextView(context);
        selectionView.setPadding(padding, padding, padding, padding);
        addView(selectionView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        searchEditText = new SearchEditText(context);
        // Auto search is on, so each change of the keyword leads to a search after the field's
        // delay.
        searchEditText.setAutoSearchEnable(true);
        // A width of 0 with weight 1 lets the field take all the space the label leaves.
        addView(searchEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setSelectionText(CharSequence text) {
        selectionView.setText(text);
    }

    public void setSelectionOnClickListener(View.OnClickListener listener) {
        selectionView.setOnClickListener(listener);
    }

    /** Puts the keyword in the field, cursor at the end. */
    public void setSearchKeyword(CharSequence keyword) {
        // If the field lacks focus, this counts as a programmatic change. With programmatic
        // triggering left at its default, an auto search follows after the delay; an empty keyword
        // calls the clear listener instead.
        searchEditText.setText(keyword);
        searchEditText.setSelection(searchEditText.getText().length());
    }

    public void setSearchDelayMills(int searchDelayMills) {
        searchEditText.setSearchDelayMills(searchDelayMills);
    }

    public void setOnSearchListener(OnSearchListener listener) {
        searchEditText.setOnSearchListener(listener);
    }
}
