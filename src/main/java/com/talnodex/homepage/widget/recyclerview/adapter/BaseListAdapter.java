/*
 * Base adapter that inflates one layout per row into a CommonViewHolder and leaves filling it to
 * the subclass's convert method. When a MultiTypeSupport is present it supplies the view type for
 * each item and the layout for each type; otherwise every row uses the layout passed in and type
 * 0. On every bind the row gets click and long-click handlers that report both the holder's
 * position and the data index, found by subtracting headerCount.
 */
package com.talnodex.homepage.widget.recyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.homepage.widget.recyclerview.CommonViewHolder;
import com.talnodex.homepage.widget.recyclerview.MultiTypeSupport;
import com.talnodex.homepage.widget.recyclerview.listener.OnItemClickListener;
import com.talnodex.homepage.widget.recyclerview.listener.OnItemLongClickListener;

import java.util.List;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter {

    private Context context;
    private List<T> data;
    private int layoutId;
    private LayoutInflater inflater;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    private MultiTypeSupport<T> multiTypeSupport;

    /**
     * Taken from the first parent seen in createCommonViewHolder and handed to the click listeners
     * as the parent; it stays null until a holder has been created.
     */
    private RecyclerView recyclerView;

    /**
     * 数据前面Header的数量
     */
    private int headerCount;

    public BaseListAdapter(Context context, List<T> data, int layoutId) {
        this.data = data;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.layoutId = layoutId;
    }

    /**
     * Should match the headers placed in front of this adapter, since getAdapterPosition counts
     * them when the wrapper is the adapter bound to the RecyclerView.
     */
    public void setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // position indexes data directly; when wrapped, HeaderFooterAdapter has already removed
        // the header offset before delegating here.
        return (multiTypeSupport != null) ? multiTypeSupport.getItemViewType(data.get(position), position)
                : super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCommonViewHolder(parent, viewType);
    }

    public CommonViewHolder createCommonViewHolder(ViewGroup parent, int viewType) {
        if (multiTypeSupport != null) {
            // layoutId is overwritten per view type, so with multi-type support it holds the
            // layout of the last type created.
            layoutId = multiTypeSupport.getLayoutId(viewType);
        }
        if (recyclerView == null) {
            recyclerView = (RecyclerView) parent;
        }
        return new CommonViewHolder(inflater.inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because this adapter creates only CommonViewHolder instances.
        bindCommonViewHolder((CommonViewHolder) holder, position);
    }

    public void bindCommonViewHolder(final CommonViewHolder holder, int position) {
        // Both positions are read when the callback fires, so they report where the item is
        // when it is clicked.

        // set listeners
        if (itemClickListener != null) {
            // Listeners are set again on each bind, replacing those left from the item the
            // recycled holder showed before.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int holderPosition = holder.getLayoutPosition();
                    // With two headers and setHeaderCount(2), a tap on adapter position 5 reports
                    // data index 3.
                    final int realPosition = holder.getAdapterPosition() - headerCount; // 在data中的位置，不包含Header、Footer
                    itemClickListener.onItemClick(recyclerView, holder.itemView, holderPosition, realPosition);
                }
            });
        }
        if (itemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    final int holderPosition = holder.getLayoutPosition();
                    final int realPosition = holder.getAdapterPosition() - headerCount; // 在data中的位置，不包含Header、Footer
                    boolean longClick = itemLongClickListener.onItemLongClick(recyclerView, holder.itemView, holderPosition, realPosition);
                    return longClick;
                }
            });
        }

        // 0 matches the default view type RecyclerView.Adapter returns, which getItemViewType
        // falls back to without multi-type support.
        int type = 0;
        if (multiTypeSupport != null) {
            type = multiTypeSupport.getItemViewType(data.get(position), position);
        }

        convert(holder, data.get(position), type);
    }

    @Override
    public int getItemCount() {
        return (data == null) ? 0 : data.size();
    }

    /**
     * 绑定View，完成数据绑定
     *
     * @param viewType 可用于以不同的ViewType显示不同类型的数据
     */
    protected abstract void convert(CommonViewHolder holder, T item, int viewType);

}
