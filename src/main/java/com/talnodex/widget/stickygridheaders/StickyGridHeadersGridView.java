/*
 * Replaces a StickyHeaderAdapter with an internal adapter whose positions are grid cells instead
 * of items. rebuild() lays the cells out from the header ids and the current column count; every
 * section begins at a row start with a header cell padded to a full row, followed by its items.
 * Header and filler cells are blank views; dispatchDraw paints the real header view across the
 * header row, and the filler cells in that row take the header's height so the row is tall enough
 * for it. Clicks and setSelection translate between cell and item positions. The cell layout is
 * rebuilt when the sticky adapter reports a change and when the column count changes at measure
 * time. Any other adapter is used unchanged.
 */
package com.talnodex.widget.stickygridheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView whose items are grouped under full-width section headers, when its adapter is a
 * StickyHeaderAdapter. Each section starts on a new row: a header row comes first, then the
 * section's items; empty cells fill the rows up.
 */
public class StickyGridHeadersGridView extends GridView {

    /**
     * Item positions are never negative, so these two negative markers cannot clash with a real
     * item in cells.
     */
    private static final int HEADER = -1;
    private static final int FILLER = -2;

    private StickyHeaderAdapter stickyAdapter;
    private DataSetObserver stickyObserver;
    private final SectionedAdapter sectioned = new SectionedAdapter();
    /** Per cell of the grid: the item's position, or HEADER / FILLER. */
    private final List<Integer> cells = new ArrayList<>();
    /** Per header cell: the position of its section's first item. */
    private final List<Integer> headerItems = new ArrayList<>();
    /**
     * The column count the cells were built for, at least 1.
     */
    private int columns;

    public StickyGridHeadersGridView(Context context) {
        super(context);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The observer on the previous sticky adapter is removed so that it no longer rebuilds
        // this grid's cells.
        if (stickyAdapter != null && stickyObserver != null) {
            stickyAdapter.unregisterDataSetObserver(stickyObserver);
            stickyObserver = null;
        }
        if (adapter instanceof StickyHeaderAdapter) {
            stickyAdapter = (StickyHeaderAdapter) adapter;
            // Any data change of the sticky adapter relays out the cells and refreshes the grid.
            stickyAdapter.registerDataSetObserver(stickyObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    rebuild();
                }
            });
            rebuild();
            // The cells are built before the grid sees the wrapping adapter, so its first count is
            // already correct.
            super.setAdapter(sectioned);
        } else {
            stickyAdapter = null;
            super.setAdapter(adapter);
        }
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(listener == null ? null : new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cell position is turned into an item position; header and filler cells are
                // negative and their clicks are dropped.
                int item = stickyAdapter == null ? position : cells.get(position);
                if (item >= 0) {
                    listener.onItemClick(parent, view, item, id);
                }
            }
        });
    }

    @Override
    public void setSelection(int position) {
        // Maps an item position to its cell; a position that is not found gives -1, and the grid
        // then goes to cell 0.
        super.setSelection(stickyAdapter == null ? position : Math.max(0, cells.indexOf(position)));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The column count may only be known after measuring, for example when columns fit the
        // width. The cells depend on it, so they are rebuilt and the grid is measured again.
        if (stickyAdapter != null && getNumColumns() > 0 && getNumColumns() != columns) {
            rebuild();
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private void rebuild() {
        columns = Math.max(1, getNumColumns());
        cells.clear();
        headerItems.clear();
        long lastHeader = Long.MIN_VALUE;
        for (int i = 0; i < stickyAdapter.getCount(); i++) {
            long header = stickyAdapter.getHeaderId(i);
            // A new section starts at item 0 or wherever the header id changes. With 3 columns,
            // items 0 and 1 in one section and item 2 in another, the cells are H F F 0 1 F H F F
            // 2.
            if (i == 0 || header != lastHeader) {
                // Pads the previous section's last row so that the header starts a row.
                while (cells.size() % columns != 0) {
                    cells.add(FILLER);
                }
                cells.add(HEADER);
                headerItems.add(i);
                // Fills the rest of the header row so that the first item starts the next row.
                while (cells.size() % columns != 0) {
                    cells.add(FILLER);
                }
                lastHeader = header;
            }
            cells.add(i);
        }
        sectioned.notifyDataSetChanged();
    }

    private View headerFor(int cell, View convertView) {
        int header = 0;
        // The header index is the number of header cells before this one, and headerItems gives
        // the section's first item, which is passed to getHeaderView.
        for (int i = 0; i < cell; i++) {
            if (cells.get(i) == HEADER) {
                header++;
            }
        }
        View view = stickyAdapter.getHeaderView(headerItems.get(header), convertView, this);
        // The header is measured to the grid's inner width, clamped to 0, and laid out at the
        // origin so it can be drawn across the whole row.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        view.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (stickyAdapter == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int cell = getFirstVisiblePosition() + i;
            // Child i shows cell firstVisible+i; the header is drawn at the top of the child
            // holding the header cell, starting at the left padding.
            if (cell < cells.size() && cells.get(cell) == HEADER) {
                View header = headerFor(cell, null);
                canvas.save();
                canvas.translate(getPaddingLeft(), child.getTop());
                header.draw(canvas);
                canvas.restore();
            }
        }
    }

    /** The grid's own adapter: the items of the sticky adapter with header and filler cells. */
    private class SectionedAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return cells.size();
        }

        @Override
        public Object getItem(int position) {
            int item = cells.get(position);
            return item >= 0 ? stickyAdapter.getItem(item) : null;
        }

        @Override
        public long getItemId(int position) {
            int item = cells.get(position);
            return item >= 0 ? stickyAdapter.getItemId(item) : -1;
        }

        @Override
        public int getViewTypeCount() {
            // One extra type, numbered right after the sticky adapter's types, is used for all
            // header and filler cells, so their blank views are recycled only among themselves.
            return stickyAdapter.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            int item = cells.get(position);
            return item >= 0 ? stickyAdapter.getItemViewType(item) : stickyAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEnabled(int position) {
            // Header and filler cells are disabled, so they cannot be selected or clicked.
            return cells.get(position) >= 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int item = cells.get(position);
            if (item >= 0) {
                return stickyAdapter.getView(item, convertView, parent);
            }
            View space = convertView != null ? convertView : new View(parent.getContext());
            int height = 0;
            // rowStart is the first cell of this row; with 3 columns, cell 7 gives 6. Fillers in a
            // header row take the header's height, and fillers elsewhere get height 0.
            int rowStart = position - position % columns;
            if (cells.get(rowStart) == HEADER) {
                height = headerFor(rowStart, null).getMeasuredHeight();
            }
            space.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            return space;
        }
    }
}
