/*
 * A FrameLayout for cart pages that can be inflated from XML: the two-argument constructor
 * forwards with a zero default style attribute, and the three-argument one runs init after the
 * parent is set up.
 */
package com.talnodex.purchase_sale_stock.order.page.cart.common;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CartFunctionView extends FrameLayout {

    public CartFunctionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CartFunctionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {

    }
}
