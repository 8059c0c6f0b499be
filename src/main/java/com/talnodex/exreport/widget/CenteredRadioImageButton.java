package com.talnodex.exreport.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;

/**
 * A segment of a SegmentedRadioGroup whose text sits in its centre.
 */
public class CenteredRadioImageButton extends RadioButton {

    public CenteredRadioImageButton(Context context) {
        this(context, null);
    }

    public CenteredRadioImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }
}
