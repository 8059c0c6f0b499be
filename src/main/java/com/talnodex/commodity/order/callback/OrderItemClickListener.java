/*
 * Click callback carrying the tapped view, its position and an untyped object that implementations
 * must cast.
 */
package com.talnodex.commodity.order.callback;

import android.view.View;

public interface OrderItemClickListener {
    void onItemClick(View view, int position, Object obj);
}
