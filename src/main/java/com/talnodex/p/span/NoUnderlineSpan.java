/*
 * Clickable text span whose click does nothing; it draws its text in a fixed color with the
 * underline removed.
 */
package com.talnodex.p.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class NoUnderlineSpan extends ClickableSpan {
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(0xFFE15151);
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
    }
}
