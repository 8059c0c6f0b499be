package com.talnodex.im.smartmessage.view.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

import com.talnodex.im.smartmessage.card3.ImCard;

/**
 * The chat row of a card whose type is not known: its layout shows a fixed "unsupported" text,
 * so the card's own data is not bound.
 */
public class SmartMessageIMUnknowView extends BaseSmartMessageView<ImCard> {

    public SmartMessageIMUnknowView(@NonNull Context context) {
        this(context, null);
    }

    public SmartMessageIMUnknowView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartMessageIMUnknowView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    void bindViews() {
    }

    @Override
    void refreshData() {
    }
}
