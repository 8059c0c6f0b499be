/*
 * Row holder for adapter views. It inflates a layout once, stores itself as the root view's tag so
 * a recycled convertView leads back to it, and caches child lookups by id. Each setter finds a
 * child through that cache, applies one property and returns the holder, so calls can be chained.
 */
package com.talnodex.base.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

public class ViewHolder {

    private SparseArray<View> views;

    private Context context;
    private View itemView;
    /**
     * position is refreshed on each reuse; layoutId is the layout the root was inflated from.
     */
    private int position, layoutId;

    public ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.context = context;
        this.layoutId = layoutId;
        this.position = position;
        views = new SparseArray<View>();
        // Inflated with attachToRoot false, so the parent's layout params apply but the view is
        // not added; the adapter returns it and the list attaches it.
        itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        itemView.setTag(this);
    }

    public static ViewHolder obtain(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder(context, parent, layoutId, position);
        } else {
            // Requires convertView to come from this class, whose constructor set the tag; a view
            // with any other tag throws ClassCastException here.
            holder = (ViewHolder) convertView.getTag();
            holder.position = position;
        }
        return holder;
    }

    public int getPosition() {
        return position;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        // Lookups are cached in a SparseArray keyed by id, so findViewById runs once per found
        // child; an id that is absent from the layout stores null and is searched again next time.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: the caller's target type decides it, so asking for the wrong view type
        // fails with ClassCastException where the result is assigned.
        return (T) view;
    }

    public View getItemView() {
        return itemView;
    }

    public View getConvertView() {
        return getItemView();
    }

    public ViewHolder setText(int viewId, String value) {
        return setText2(viewId, value);
    }

    public ViewHolder setTag(int viewId, Object tag) {
        return setTag2(viewId, tag);
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        return setOnClickListener2(viewId, listener);
    }

    public ViewHolder setText2(int viewId, String value) {
        TextView view = findView(viewId);
        view.setText(value);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = findView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ViewHolder setBackgroundResource(int viewId, int resid) {
        View view = findView(viewId);
        view.setBackgroundResource(resid);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int textColor) {
        TextView view = findView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        View view = findView(viewId);
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the view from layout, so a hidden view takes no space, unlike
            // INVISIBLE.
            view.setVisibility(View.GONE);
        }
        return this;
    }

    public ViewHolder setRating(int viewId, float rating) {
        RatingBar view = findView(viewId);
        view.setRating(rating);
        return this;
    }

    public ViewHolder setTag2(int viewId, Object tag) {
        View view = findView(viewId);
        view.setTag(tag);
        return this;
    }

    public ViewHolder setChecked(int viewId, boolean checked) {
        Checkable view = findView(viewId);
        view.setChecked(checked);
        return this;
    }

    public ViewHolder setOnClickListener2(int viewId, View.OnClickListener listener) {
        View view = findView(viewId);
        view.setOnClickListener(listener);
        return this;
    }
}
