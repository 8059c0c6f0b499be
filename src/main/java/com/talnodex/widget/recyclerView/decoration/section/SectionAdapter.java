/*
 * Reserves space above each item that starts a section and draws one shared header view in that
 * space, binding the view to each section just before it is measured and drawn. Sections come from
 * the callback and are rebuilt only when the adapter's item count changes. In onDrawOver, the
 * headers of the visible section starts are drawn first. Then, if pinning is on, the section that
 * holds the top item is drawn at the top and pushed upward by the next visible section header as
 * that header approaches.
 */
package com.talnodex.widget.recyclerView.decoration.section;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws section headers in a vertical list: the callback lists the sections, each above the item
 * at its position, and binds the one header view to a section before it is drawn. While the header
 * is visible, the section of the top item also stays pinned at the top of the list.
 */
public class SectionAdapter extends RecyclerView.ItemDecoration {

    public interface SectionCallback {
        void buildSections(List<SectionItem> sections);

        void bindSection(View sectionView, SectionItem sectionItem);
    }

    private final View sectionView;
    private final SectionCallback callback;
    /**
     * Sections are keyed by the adapter position they sit above; two sections with the same
     * position keep only the later one.
     */
    private final SparseArray<SectionItem> sections = new SparseArray<>();
    /**
     * -1 never equals an item count, so the first call always builds the sections.
     */
    private int builtItemCount = -1;
    private boolean headerVisible = true;

    public SectionAdapter(Context context, View sectionView, SectionCallback callback) {
        this.sectionView = sectionView;
        this.callback = callback;
    }

    /** Whether the section of the top item stays pinned at the top. */
    public void setHeaderVisible(boolean headerVisible) {
        this.headerVisible = headerVisible;
    }

    private void ensureSections(RecyclerView parent) {
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // A change that keeps the item count keeps the old sections; the callback is asked again
        // only when the count differs.
        if (count == builtItemCount) {
            return;
        }
        builtItemCount = count;
        sections.clear();
        List<SectionItem> items = new ArrayList<>();
        callback.buildSections(items);
        for (SectionItem item : items) {
            sections.put(item.getPosition(), item);
        }
    }

    /**
     * Because a single view serves every section, it is rebound on each call, and its height is
     * the bound section's height. That height is the space reserved above the item.
     */
    private int bindAndMeasure(RecyclerView parent, SectionItem item) {
        callback.bindSection(sectionView, item);
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        if (sectionView.getLayoutParams() == null) {
            sectionView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Width is the list's inner width, clamped to 0 before the first layout, and height is
        // whatever the content needs. The layout at the origin is required before the view can be
        // drawn.
        sectionView.measure(View.MeasureSpec.makeMeasureSpec(Math.max(width, 0), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        sectionView.layout(0, 0, sectionView.getMeasuredWidth(), sectionView.getMeasuredHeight());
        return sectionView.getMeasuredHeight();
    }

    private void drawAt(Canvas c, RecyclerView parent, int top) {
        c.save();
        // The header is positioned by moving the canvas, since it is not a child of the list.
        c.translate(parent.getPaddingLeft(), top);
        sectionView.draw(c);
        c.restore();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        ensureSections(parent);
        SectionItem item = sections.get(parent.getChildAdapterPosition(view));
        // Only an item at a section's position gets top space, equal to its bound header's height.
        outRect.set(0, item == null ? 0 : bindAndMeasure(parent, item), 0, 0);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        ensureSections(parent);
        int firstPosition = RecyclerView.NO_POSITION;
        // This holds the highest top among the section headers of the visible items below the
        // first one, and stays at MAX_VALUE when there are none.
        int nextSectionTop = Integer.MAX_VALUE;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            if (firstPosition == RecyclerView.NO_POSITION) {
                firstPosition = position;
            }
            SectionItem item = sections.get(position);
            if (item != null) {
                int height = bindAndMeasure(parent, item);
                int top = child.getTop() - height;
                drawAt(c, parent, top);
                // The header of the first visible item is excluded so that it never pushes the
                // pinned header.
                if (position != firstPosition && top < nextSectionTop) {
                    nextSectionTop = top;
                }
            }
        }
        if (!headerVisible || firstPosition == RecyclerView.NO_POSITION) {
            return;
        }
        SectionItem pinned = null;
        // SparseArray keys are sorted ascending, so the loop ends with the section having the
        // largest position not after the top item.
        for (int i = 0; i < sections.size(); i++) {
            if (sections.keyAt(i) <= firstPosition) {
                pinned = sections.valueAt(i);
            }
        }
        if (pinned != null) {
            int height = bindAndMeasure(parent, pinned);
            // The pinned header sits at the top padding until the next header comes within its
            // height. With padding 0, height 40 and the next header at 30, it is drawn at -10.
            drawAt(c, parent, Math.min(parent.getPaddingTop(), nextSectionTop - height));
        }
    }
}
