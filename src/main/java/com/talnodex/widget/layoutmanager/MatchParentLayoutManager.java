/*
 * Gives a RecyclerView list rows whose default layout params are full width and content height.
 */
package com.talnodex.widget.layoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * A vertical LinearLayoutManager whose rows fill the list's width.
 */
public class MatchParentLayoutManager extends LinearLayoutManager {

    public MatchParentLayoutManager(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // Applied when an item view comes without layout params of its own.
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
