/*
 * Draws a line under each list item or, with a GridLayoutManager, under each row, with colour,
 * thickness, skipping and coloured end segments supplied through providers set on Builder.
 * getItemOffsets reserves the divider size below each item unless drawAtTop is set, and leaves the
 * last row without space when includeLast is false. onDraw walks the attached children, passes
 * over those that are not first in their row, skipped rows and the last row, then draws at
 * getDividerBounds. getLastRowCount, isMultiSpanItem and getGroupFirstPosition read the grid's
 * SpanSizeLookup; with other managers each item counts as its own row.
 */
package com.talnodex.widget.recyclerView;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线
 */

public class RecyclerDividerDecoration extends RecyclerView.ItemDecoration {

    private Paint paint;

    /**
     * When false, the items of the last row get neither an offset nor a line.
     */
    protected boolean includeLast;

    protected ColorProvider colorProvider;
    protected SkipProvider skipProvider;
    protected SizeProvider sizeProvider;
    /**
     * When true, the line overlays the bottom of the child and no space is reserved; otherwise it
     * fills the gap reserved below the child.
     */
    protected boolean drawAtTop;
    protected StyleProvider styleProvider;

    public RecyclerDividerDecoration(Builder builder) {
        this.colorProvider = builder.colorProvider;
        this.paint = new Paint();
        // A missing size provider falls back to 1 pixel, so getDividerSize's null check does not
        // fire for instances made through this constructor.
        this.initSizeProvider(builder);
        this.skipProvider = builder.skipProvider;
        this.includeLast = builder.includeLast;
        this.drawAtTop = builder.drawAtTop;
        this.styleProvider = builder.styleProvider;
    }

    private void initSizeProvider(RecyclerDividerDecoration.Builder builder) {
        this.sizeProvider = builder.sizeProvider;
        if (this.sizeProvider == null) {
            this.sizeProvider = new RecyclerDividerDecoration.SizeProvider() {
                public int getSize(int position, RecyclerView parent) {
                    return 1;
                }
            };
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter != null) {
            Resources resources = parent.getContext().getResources();
            int itemCount = adapter.getItemCount();
            // Number of items in the final row, or 1 outside a grid; positions from itemCount
            // minus this value on are treated as the last row.
            int skipCount = this.getLastRowCount(parent);
            int count = parent.getChildCount();
            // Holds the last adapter position handled; a child reporting a smaller position is
            // passed over.
            int position = -1;

            for (int i = 0; i < count; ++i) {
                View childView = parent.getChildAt(i);
                int itemPosition = parent.getChildAdapterPosition(childView);
                if (itemPosition < position) {
                    continue;
                }

                // With 10 items and a last-row count of 1, position 9 draws nothing; with
                // includeLast true every row is drawn.
                if (!this.includeLast && itemPosition >= itemCount - skipCount) {
                    position = itemPosition;
                    continue;
                }

                // A child at a span index above 0 shares its row's line, so only the row's first
                // item draws it.
                if (this.isMultiSpanItem(itemPosition, parent)) {
                    position = itemPosition;
                    continue;
                }


                int groupFirstPosition = this.getGroupFirstPosition(itemPosition, parent);
                // The skip check is given the row's first position, so one answer covers the whole
                // row.
                if (this.skipProvider.shouldSkip(groupFirstPosition, parent)) {
                    position = itemPosition;
                    continue;
                }

                Rect bounds = this.getDividerBounds(groupFirstPosition, parent, childView);
                // Start and end styles draw segments in their own colour at each end and shrink
                // the bounds, so the main colour covers only the middle. A 16-pixel start style on
                // a 0 to 1080 line leaves 16 to 1080 for the main line.
                if (this.styleProvider != null) {
                    RecyclerDividerDecoration.DividerStyle offset = this.styleProvider.getStartStyle(groupFirstPosition, parent);
                    if (offset != null) {
                        this.paint.setColor(resources.getColor(offset.getColorRes()));
                        this.paint.setStrokeWidth((float) this.sizeProvider.getSize(groupFirstPosition, parent));
                        int startWidth = resources.getDimensionPixelOffset(offset.getSizeRes());
                        canvas.drawLine((float) bounds.left, (float) bounds.top, (float) (bounds.left + startWidth), (float) (bounds.bottom), this.paint);
                        bounds.left += startWidth;
                    }

                    offset = this.styleProvider.getEndStyle(groupFirstPosition, parent);
                    if (offset != null) {
                        this.paint.setColor(resources.getColor(offset.getColorRes()));
                        this.paint.setStrokeWidth((float) this.sizeProvider.getSize(groupFirstPosition, parent));
                        int endWidth = resources.getDimensionPixelOffset(offset.getSizeRes());
                        canvas.drawLine((float) (bounds.right - endWidth), (float) bounds.top, (float) bounds.right, (float) bounds.bottom, this.paint);
                        bounds.right -= endWidth;
                    }
                }

                // Colour and thickness are set again for each row, because the end segments above
                // change the shared paint.
                this.paint.setColor(this.colorProvider.getColor(groupFirstPosition, parent));
                this.paint.setStrokeWidth((float) this.sizeProvider.getSize(groupFirstPosition, parent));
                canvas.drawLine((float) bounds.left, (float) bounds.top, (float) bounds.right, (float) bounds.bottom, this.paint);

                position = itemPosition;
            }

        }
    }

    protected Rect getDividerBounds(int groupFirstPosition, RecyclerView recyclerView, View child) {
        Rect bounds = new Rect(0, 0, 0, 0);
        // Translation is added so the line moves with an item while it is translated, for example
        // during an item animation.
        int translationX = (int) ViewCompat.getTranslationX(child);
        int translationY = (int) ViewCompat.getTranslationY(child);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        bounds.left = translationX + recyclerView.getPaddingLeft();
        bounds.right = translationX + (recyclerView.getWidth() - recyclerView.getPaddingRight());
        int dividerSize = this.getDividerSize(groupFirstPosition, recyclerView);
        // A line of stroke width s drawn at y covers y − s/2 to y + s/2. With size 4 and a child
        // bottom at 100, drawAtTop draws at 98, covering 96 to 100 inside the child; otherwise it
        // draws at 102, covering the reserved 100 to 104.
        if (this.drawAtTop) {
            bounds.top = child.getBottom() + params.bottomMargin - dividerSize / 2 + translationY;
        } else {
            bounds.top = child.getBottom() + params.bottomMargin + dividerSize / 2 + translationY;
        }

        // Top equals bottom, so the bounds describe a horizontal line whose thickness comes from
        // the paint's stroke width.
        bounds.bottom = bounds.top;
        return bounds;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int itemCount = parent.getAdapter().getItemCount();
        int lastRowCount = this.getLastRowCount(parent);
        // With a grid of 7 items in span 3, getLastRowCount gives 1, so position 6 gets no offset
        // unless includeLast is set.
        if (this.includeLast || position < itemCount - lastRowCount) {
            this.setItemOffset(outRect, position, parent);
        }
    }

    protected void setItemOffset(Rect outRect, int position, RecyclerView parent) {
        // No space is reserved because the line is drawn over the child's own bottom edge.
        if (this.drawAtTop) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 0, 0, this.getDividerSize(position, parent));
        }

    }

    /**
     * Throws only when sizeProvider is null.
     */
    private int getDividerSize(int position, RecyclerView parent) {
        if (this.sizeProvider == null) {
            throw new RuntimeException("failed to get size");
        } else {
            return this.sizeProvider.getSize(position, parent);
        }
    }

    /**
     * Scans back from the last item to the first one at span index 0, which starts the last row; 8
     * items in span 3 stop at index 6 and return 2. Returns 1 for other managers and for an empty
     * grid adapter, where the loop does not run.
     */
    private int getLastRowCount(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = ((GridLayoutManager) recyclerView.getLayoutManager());
            GridLayoutManager.SpanSizeLookup spanSizeLookup = layoutManager.getSpanSizeLookup();
            int spanCount = layoutManager.getSpanCount();
            int itemCount = recyclerView.getAdapter().getItemCount();

            for (int i = itemCount - 1; i >= 0; --i) {
                if (spanSizeLookup.getSpanIndex(i, spanCount) == 0) {
                    return itemCount - i;
                }
            }
        }

        return 1;
    }

    /**
     * True for any item that is not first in its grid row; always false for other managers.
     */
    private boolean isMultiSpanItem(int position, RecyclerView recyclerView) {
        boolean multiSpan = false;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = ((GridLayoutManager) recyclerView.getLayoutManager());
            GridLayoutManager.SpanSizeLookup spanSizeLookup = layoutManager.getSpanSizeLookup();
            int spanCount = layoutManager.getSpanCount();
            if (spanSizeLookup.getSpanIndex(position, spanCount) > 0) {
                multiSpan = true;
            }
        }

        return multiSpan;
    }

    /**
     * Walks back while the span index is above 0 to reach the row's first item, stopping at
     * position 0.
     */
    private int getGroupFirstPosition(int position, RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = ((GridLayoutManager) recyclerView.getLayoutManager());
            GridLayoutManager.SpanSizeLookup spanSizeLookup = layoutManager.getSpanSizeLookup();
            int spanCount = layoutManager.getSpanCount();
            int groupFirstPosition = position;
            while (groupFirstPosition > 0 && spanSizeLookup.getSpanIndex(groupFirstPosition, spanCount) > 0) {
                --groupFirstPosition;
            }
            return groupFirstPosition;
        } else {
            return position;
        }
    }

    /**
     * Collects providers and flags for the decoration. build refuses a missing colour provider,
     * while the size defaults to 1 pixel in the decoration and the skip provider defaults to never
     * skipping.
     */
    public static class Builder {
        protected Resources resources;
        private RecyclerDividerDecoration.ColorProvider colorProvider;
        private RecyclerDividerDecoration.StyleProvider styleProvider;
        private RecyclerDividerDecoration.SizeProvider sizeProvider;
        private boolean includeLast = false;
        private boolean drawAtTop = false;
        private Context context;
        private RecyclerDividerDecoration.SkipProvider skipProvider = new RecyclerDividerDecoration.SkipProvider() {
            public boolean shouldSkip(int position, RecyclerView parent) {
                return false;
            }
        };

        public Builder(Context context) {
            this.context = context;
            this.resources = context.getResources();
        }

        /**
         * Wraps a fixed colour in a provider; colorRes resolves its resource once, at call time.
         */
        public RecyclerDividerDecoration.Builder color(final int color) {
            return this.colorProvider(new RecyclerDividerDecoration.ColorProvider() {
                public int getColor(int position, RecyclerView parent) {
                    return color;
                }
            });
        }

        public RecyclerDividerDecoration.Builder colorRes(@ColorRes int colorId) {
            return this.color(ContextCompat.getColor(this.context, colorId));
        }

        public RecyclerDividerDecoration.Builder colorProvider(RecyclerDividerDecoration.ColorProvider provider) {
            this.colorProvider = provider;
            return this;
        }

        public RecyclerDividerDecoration.Builder size(final int size) {
            return this.sizeProvider(new RecyclerDividerDecoration.SizeProvider() {
                public int getSize(int position, RecyclerView parent) {
                    return size;
                }
            });
        }

        public RecyclerDividerDecoration.Builder sizeRes(@DimenRes int sizeRes) {
            // getDimensionPixelSize rounds to whole pixels, and a non-zero dimension yields at
            // least 1.
            return this.size(this.resources.getDimensionPixelSize(sizeRes));
        }

        public RecyclerDividerDecoration.Builder sizeProvider(RecyclerDividerDecoration.SizeProvider provider) {
            this.sizeProvider = provider;
            return this;
        }

        public RecyclerDividerDecoration.Builder setDrawAtTop(boolean isDrawAtTop) {
            this.drawAtTop = isDrawAtTop;
            return this;
        }

        public RecyclerDividerDecoration build() {
            this.validate();
            return new RecyclerDividerDecoration(this);
        }

        private void validate() {
            if (this.colorProvider == null) {
                throw new IllegalArgumentException("mColorProvider == null");
            }
        }
    }

    /**
     * Colour and width resources that onDraw reads for a segment returned by a StyleProvider.
     */
    public static class DividerStyle {
        @ColorRes
        private int colorRes;
        @DimenRes
        private int sizeRes;

        public DividerStyle() {
        }

        @ColorRes
        public int getColorRes() {
            return this.colorRes;
        }

        @DimenRes
        public int getSizeRes() {
            return this.sizeRes;
        }
    }

    /**
     * Returning null from either method leaves that end of the line in the main colour.
     */
    public interface StyleProvider {
        RecyclerDividerDecoration.DividerStyle getStartStyle(int position, RecyclerView parent);
        RecyclerDividerDecoration.DividerStyle getEndStyle(int position, RecyclerView parent);
    }

    public interface SizeProvider {
        int getSize(int position, RecyclerView parent);
    }

    /**
     * Called with the row's first position; returning true suppresses that row's line but not its
     * reserved offset.
     */
    public interface SkipProvider {
        boolean shouldSkip(int position, RecyclerView parent);
    }

    public interface ColorProvider {
        int getColor(int position, RecyclerView parent);
    }
}
