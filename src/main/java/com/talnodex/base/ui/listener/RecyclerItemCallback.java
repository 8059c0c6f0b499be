/*
 * Tap and long-press callback; id receives the child's adapter position.
 */
package com.talnodex.base.ui.listener;

import android.view.View;

public interface RecyclerItemCallback {

    void onItemClick(View parent, View view, int position, int id);

    void onItemLongClick(View parent, View view, int position, int id);
}
