/*
 * Lays out a list of strings as single-line text chips that flow left to right and wrap onto new
 * rows, placing each one by margins inside a RelativeLayout. The usable row width is read once in
 * the constructor from the XML width and horizontal margins. The style setters only affect later
 * calls to setItems, which rebuilds all children. Each chip stores its list index as a tag, and a
 * click passes that index to the registered listener.
 */
package com.talnodex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.List;

public class MultipleTextView extends RelativeLayout {
    private OnTextClickListener listener;
    private int maxWidth;
    private Context context;
    /**
     * Passed to TextView.setTextSize, which treats the value as sp.
     */
    private float textSize = 13;
    private int textColor = 0xFF000000;
    private int defaultTextSizeDp = 14;
    private int horizontalSpacing = 17;
    private int verticalSpacing = 17;
    private int textBackground = R.drawable.frame_search_history;
    private int textHeight;
    private int textPaddingLeftRight;

    public MultipleTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, new int[] {
                android.R.attr.id,
                android.R.attr.background,
                android.R.attr.layout_width,
                android.R.attr.layout_height,
                android.R.attr.layout_marginLeft,
                android.R.attr.layout_marginRight
        });
        // Indexes follow the attribute array above: 4 and 5 are the left and right margins, 2 is
        // layout_width.
        int marginLeft = typedArray.getDimensionPixelSize(4, 0);
        int marginRight = typedArray.getDimensionPixelSize(5, 0);
        int layoutWidth = 0;
        // A width given as match_parent or wrap_content is not a dimension, so the lookup throws
        // and the screen width is used; for example, a 1080 px screen with 30 px margins on each
        // side gives a maxWidth of 1020.
        try {
            layoutWidth = typedArray.getDimensionPixelSize(2, -1);
        } catch (Exception e) {
            layoutWidth = getResources().getDisplayMetrics().widthPixels;
        }
        typedArray.recycle();
        maxWidth = layoutWidth - marginLeft - marginRight;
        // Both gaps become 14 dp in pixels, replacing the 17 the fields start with; at density 3
        // that is 42 px.
        horizontalSpacing = dpToPx(context, defaultTextSizeDp);
        verticalSpacing = dpToPx(context, defaultTextSizeDp);
    }

    public void setTextBackground(int textBackground) {
        this.textBackground = textBackground;
    }

    public void setTextHeight(int textHeight) {
        this.textHeight = textHeight;
    }

    public void setTextLeftRightPadding(int padding) {
        this.textPaddingLeftRight = padding;
    }

    public void setOnMultipleTVItemClickListener(OnTextClickListener clickListener) {
        this.listener = clickListener;
    }

    public void setItems(List<String> items, boolean hasSelectedItem) {
        // A null or empty list returns early and leaves the previous chips in place.
        if (items == null || items.size() == 0) {
            return;
        }
        if (getChildCount() > 0) {
            removeAllViews();
        }
        SparseArray<List<TextView>> lineRecord = new SparseArray<>();
        int topMargin = 0;
        int leftMargin = 0;
        int line = 0;

        lineRecord.put(0, new ArrayList<TextView>());
        for (int i = 0; i < items.size(); i++) {
            String originalText = items.get(i);
            TextView textView = new TextView(context);
            textView.setBackgroundResource(textBackground);
            textView.setGravity(Gravity.CENTER);
            if (textHeight != 0) {
                // The height setter's value is in dp and converted for each chip, while the
                // padding setter's value is used as pixels.
                textView.setHeight(dpToPx(context, textHeight));
            }
            if (textPaddingLeftRight != 0) {
                textView.setPadding(textPaddingLeftRight, 0, textPaddingLeftRight, 0);
            }
            textView.setSingleLine();
            textView.setTextSize(textSize);
            // The colour is chosen on each call, grey when hasSelectedItem is true and black
            // otherwise, and kept in the field.
            if (hasSelectedItem) {
                textColor = 0xFF5E5E5E;
            } else {
                textColor = 0xFF000000;
            }
            textView.setTextColor(textColor);
            textView.setText(originalText);
            textView.setTag(i);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(view, (Integer) view.getTag());
                    }
                }
            });
            // Measuring with UNSPECIFIED specs gives the chip's natural single-line size before it
            // has a parent, which the wrap check needs.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            textView.measure(widthSpec, heightSpec);
            int tempHeight = textView.getMeasuredHeight();
            int tempWidth = textView.getMeasuredWidth();
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            // Wraps when the chip would pass maxWidth: with maxWidth 1020, a gap of 42 and widths
            // 400, 500, 100, the first two chips sit at 0 and 442, the next start is 984, and 984
            // + 100 > 1020 moves the third chip to a new row at left 0.
            if (leftMargin + tempWidth > maxWidth) {
                topMargin += tempHeight + verticalSpacing;
                line++;
                lineRecord.put(line, new ArrayList<TextView>());
                leftMargin = 0;
            }
            layoutParams.leftMargin = leftMargin;
            layoutParams.topMargin = topMargin;
            leftMargin += tempWidth + horizontalSpacing;
            textView.setLayoutParams(layoutParams);
            lineRecord.get(line).add(textView);
        }
        // Rows are added in order, so child order matches item order and the index tags.
        for (int i = 0; i <= line; i++) {
            for (int j = 0; j < lineRecord.get(i).size(); j++) {
                addView(lineRecord.get(i).get(j));
            }
        }
    }

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 14 dp at density 2.625 is
        // 36.75, which gives 37.
        return (int) (dp * scale + 0.5f);
    }

    public interface OnTextClickListener {
        void onItemClick(View view, int position);
    }
}
