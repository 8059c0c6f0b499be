package com.talnodex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Three bars showing how strong a password is: one for a weak one, two for a medium one, three
 * for a strong one, in red, orange and green.
 */
public class PasswordComplexityView extends View {

    private static final int[] LEVEL_COLORS = {Color.parseColor("#E15151"), Color.parseColor("#F5A623"),
            Color.parseColor("#4CAF50")};
    private static final int EMPTY_COLOR = Color.parseColor("#E6E8EA");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int level;

    public PasswordComplexityView(Context context) {
        super(context);
    }

    public PasswordComplexityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPassword(String password) {
        level = levelOf(password);
        invalidate();
    }

    /**
     * 0 for an empty password; otherwise 1 to 3 by the kinds of characters it mixes (digits,
     * letters, others), one more for 8 characters or more, at most 3.
     */
    static int levelOf(String password) {
        if (password == null || password.isEmpty()) {
            return 0;
        }
        boolean digit = false;
        boolean letter = false;
        boolean other = false;
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if (Character.isDigit(c)) {
                digit = true;
            } else if (Character.isLetter(c)) {
                letter = true;
            } else {
                other = true;
            }
        }
        int kinds = (digit ? 1 : 0) + (letter ? 1 : 0) + (other ? 1 : 0);
        return Math.min(3, kinds + (password.length() >= 8 ? 1 : 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float gap = getHeight();
        float width = (getWidth() - 2 * gap) / 3;
        for (int i = 0; i < 3; i++) {
            paint.setColor(i < level ? LEVEL_COLORS[level - 1] : EMPTY_COLOR);
            float left = i * (width + gap);
            canvas.drawRect(left, 0, left + width, getHeight(), paint);
        }
    }
}
