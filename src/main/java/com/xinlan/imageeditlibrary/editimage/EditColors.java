package com.xinlan.imageeditlibrary.editimage;

import android.graphics.Color;

/**
 * Colours that new lines and new texts of the image editor start with.
 */
public final class EditColors {
    public static final int DEFAULT_LINE_COLOR = Color.RED;
    public static final int DEFAULT_TEXT_COLOR = Color.WHITE;

    private EditColors() {
    }
}
