/*
 * Callback receiving the adapter, clicked view and position for an item click.
 */
package com.talnodex.base.callback;

import android.view.View;
import android.widget.BaseAdapter;

/**
 * 单击项的回调函数
 *
 */

public interface OnItemClickListener {

    void onItemClick3(BaseAdapter adapter,View view, int position);

}
