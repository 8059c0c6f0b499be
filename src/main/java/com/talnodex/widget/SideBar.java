/*
 * Draws each letter centred in an equal slice of the view's height and maps a touch's y to the
 * slice under it. The index of the touched letter is kept in choose, which drives the highlight;
 * the listener and the TextView are updated only when that index changes. Lifting or cancelling
 * clears the highlight and hides the TextView without telling the listener.
 */
package com.talnodex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A vertical strip of index letters beside a sorted list. Touching or sliding over a letter tells
 * the listener, and shows the letter in the given TextView until the finger leaves.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }

    private String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
            "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the highlighted letter, or -1 for none.
     */
    private int choose = -1;
    private TextView textView;
    private OnTouchingLetterChangedListener listener;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setLetters(String[] letters) {
        this.letters = letters;
        // Reset because the old index may point past the end of the new array.
        choose = -1;
        invalidate();
    }

    /** The view that shows the touched letter in large type; hidden while nothing is touched. */
    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.length == 0) {
            return;
        }
        // For example a height of 540 with 27 letters gives cells of 20 pixels.
        float cell = (float) getHeight() / letters.length;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#3296FA") : Color.parseColor("#666666"));
            paint.setFakeBoldText(i == choose);
            // ascent is negative, so subtracting half of descent plus ascent centres the glyphs on
            // the cell's middle; letter 3 with 20-pixel cells centres at 70.
            canvas.drawText(letters[i], getWidth() / 2f, cell * i + cell / 2 - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.length == 0 || getHeight() == 0) {
            // Returning false here lets the touch go elsewhere; the check also avoids dividing by
            // zero.
            return false;
        }
        // For example y 95 on a 540-pixel bar of 27 letters gives 4.75, truncated to 4, the fifth
        // letter.
        int index = (int) (event.getY() / getHeight() * letters.length);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                if (textView != null) {
                    textView.setVisibility(View.INVISIBLE);
                }
                invalidate();
                return true;
            default:
                // Touches outside the letters are ignored, and sliding within the same letter
                // sends nothing again.
                if (index != choose && index >= 0 && index < letters.length) {
                    choose = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(letters[index]);
                    }
                    if (textView != null) {
                        textView.setText(letters[index]);
                        textView.setVisibility(View.VISIBLE);
                    }
                    invalidate();
                }
                // Returning true for every event, including down, keeps the moves that follow
                // coming to this view.
                return true;
        }
    }
}
