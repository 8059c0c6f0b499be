package com.talnodex.homepage.widget.recyclerview.listener;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * BaseListAdapter fills treasure by subtracting its headerCount from the holder position.
 */
public interface OnItemClickListener {

    /**
     * RecyclerView中的Item被点击时执行的回调方法
     *
     * @param parent   所在的RecyclerView
     * @param view     被点击的Item
     * @param position 包含Header的位置
     * @param treasure 在数据中的位置
     */
    void onItemClick(RecyclerView parent, View view, int position, int treasure);

}
