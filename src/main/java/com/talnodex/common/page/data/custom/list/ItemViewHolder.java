/*
 * Base holder the adapter binds: bind gets the item and its row position, while bindPayloads,
 * empty by default, runs instead when an update carries payloads.
 */
package com.talnodex.common.page.data.custom.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talnodex.common.page.data.DataItem;

import java.util.List;

/**
 * 通用的ItemViewHolder, 使用者各司其职,不需要了解列表显示细节
 */

public abstract class ItemViewHolder extends RecyclerView.ViewHolder {

    protected ItemViewHolder(View itemView) {
        super(itemView);
    }

    protected abstract void bind(DataItem dataItem, int position);

    protected void bindPayloads(List<Object> payloads) {

    }

}
