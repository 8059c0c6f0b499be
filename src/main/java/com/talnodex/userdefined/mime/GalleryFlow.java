package com.talnodex.userdefined.mime;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The sideways-scrolling strip of medals and certificates.
 */
public class GalleryFlow extends Gallery {

    public GalleryFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
