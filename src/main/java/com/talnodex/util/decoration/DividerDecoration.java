/*
 * Leaves a gap of the given size below list rows and paints a horizontal line into it, filled with
 * a drawable if one was set, otherwise with the paint color. getItemOffsets and onDraw both ask
 * hasDivider, so a row gets a gap exactly when it gets a line. Builder collects the settings, and
 * the constructor resolves the drawable resource and sets the paint once.
 */
package com.talnodex.util.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a line of a given size under each row of a vertical list, in a color or a drawable,
 * inset by left and right margins. The last row gets none unless showLastDivider() was set.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private final int size;
    private final int leftMargin;
    private final int rightMargin;
    private final boolean showLastDivider;
    private final Drawable drawable;
    private final Paint paint = new Paint();

    private DividerDecoration(Builder builder) {
        size = builder.size;
        leftMargin = builder.leftMargin;
        rightMargin = builder.rightMargin;
        showLastDivider = builder.showLastDivider;
        // A drawable resource of 0 means none, and then onDraw fills with the paint color.
        drawable = builder.drawableRes == 0 ? null : ContextCompat.getDrawable(builder.context, builder.drawableRes);
        paint.setColor(builder.color);
        paint.setStyle(Paint.Style.FILL);
    }

    private boolean hasDivider(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // Rows with no adapter position (NO_POSITION) get neither gap nor line. With 5 items,
        // positions 0 to 3 get a line, and position 4 gets one only when showLastDivider is set.
        return position != RecyclerView.NO_POSITION && (showLastDivider || position < count - 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom edge is offset, so the line sits under its row.
        outRect.set(0, 0, 0, hasDivider(view, parent) ? size : 0);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + leftMargin;
        // Line span runs inside the list padding and the margins: width 1080, no padding, margins
        // 32 and 16 give 32 to 1064.
        int right = parent.getWidth() - parent.getPaddingRight() - rightMargin;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            // Starts below the child's bottom margin, where getItemOffsets reserved the gap, and
            // adds translationY so the line moves with a row while it animates.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin
                    + Math.round(child.getTranslationY());
            if (drawable != null) {
                drawable.setBounds(left, top, right, top + size);
                drawable.draw(canvas);
            } else {
                canvas.drawRect(left, top, right, top + size, paint);
            }
        }
    }

    public static class Builder {

        private final Context context;
        /**
         * One pixel thick unless size() changes it.
         */
        private int size = 1;
        private int color;
        private int drawableRes;
        private int leftMargin;
        private int rightMargin;
        private boolean showLastDivider;

        public Builder(Context context) {
            this.context = context;
        }

        /** The list runs top to bottom; the lines lie across it. */
        public Builder vertical() {
            return this;
        }

        /** Thickness of the line in pixels. */
        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder colorRes(int colorRes) {
            // The color resource is looked up at once with the builder's context.
            return color(ContextCompat.getColor(context, colorRes));
        }

        /** Draws this drawable instead of the color. */
        public Builder drawable(int drawableRes) {
            this.drawableRes = drawableRes;
            return this;
        }

        /** Insets of the line from the left and right edges, in pixels. */
        public Builder margin(int left, int right) {
            this.leftMargin = left;
            this.rightMargin = right;
            return this;
        }

        public Builder showLastDivider() {
            this.showLastDivider = true;
            return this;
        }

        public DividerDecoration build() {
            return new DividerDecoration(this);
        }
    }
}
