package com.talnodex.customer.data.entity;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * Text style of a work record part as the server sends it: colour, size in px, alignment
 * ("left", "right", "center"), bold and italic.
 */
public class TextStyle {
    private String color;
    private Integer fontSize;
    private String align;
    private boolean bold;
    private boolean italic;

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * The colour as an int, or defaultColor when it is empty or can't be parsed.
     */
    public int getParsedColor(int defaultColor) {
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }

    public Integer getFontSize() {
        return fontSize;
    }

    public void setFontSize(Integer fontSize) {
        this.fontSize = fontSize;
    }

    public String getAlign() {
        return align;
    }

    public void setAlign(String align) {
        this.align = align;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }
}
