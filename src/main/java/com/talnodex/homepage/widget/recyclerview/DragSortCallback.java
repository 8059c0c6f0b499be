/*
 * Lets the user reorder a RecyclerView's list by dragging rows up or down, keeping the bound list
 * and the adapter in step. Each move shifts the item in the list using positions minus headerCount
 * and reports the unshifted positions to the adapter, while canDropOver keeps drops inside the
 * data rows. Dragging has to be started by the caller because long-press drag is off, and the row
 * background is switched when a drag begins and again when it ends.
 */
package com.talnodex.homepage.widget.recyclerview;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;

import java.util.List;

/**
 * 实现拖动排序的Callback
 * <p/>
 * 具体使用步骤：<br/>
 * 1、仅支持上下拖动，见{@link DragSortCallback#getMovementFlags(RecyclerView, RecyclerView.ViewHolder)}<br/>
 * 2、{@link DragSortCallback#onMove(RecyclerView, RecyclerView.ViewHolder, RecyclerView.ViewHolder)}更新List的数据和Adapter的数据<br/>
 * 3、{@link DragSortCallback#isLongPressDragEnabled()}中返回false，在{@link DragSortCallback#onSwiped(RecyclerView.ViewHolder, int)}中不做处理<br/>
 * 4、拖动时改变背景色，若不需要，设置该处颜色为透明即可。创建该类时请使用
 * {@link DragSortCallback#DragSortCallback(List, RecyclerView.Adapter, int, int)}<br/>
 * 5、如果RecyclerView包含有Header，请调用{@link DragSortCallback#setHeaderCount(int)}设置Header的数量
 * </p>
 */
public class DragSortCallback<T> extends android.support.v7.widget.helper.ItemTouchHelper.Callback {

    /**
     * RecyclerView绑定的数据
     */
    private final List<T> items;
    /**
     * 拖动状态改变时的背景颜色
     */
    private final int normalColor, selectedColor;
    /**
     * RecyclerView的Adatper
     */
    private final RecyclerView.Adapter adapter;
    /**
     * 拖动改变位置是需要加上Header的数量，使其与当前拖动者在ListView中位置对应
     */
    private int headerCount;

    /**
     * @param items         列表绑定的数据
     * @param adapter       列表的Adapter
     * @param normalColor   拖动状态不为0时设置的背景色
     * @param selectedColor 拖动结束后设置的背景色
     */
    public DragSortCallback(List<T> items, RecyclerView.Adapter adapter, int normalColor, int selectedColor) {
        this.items = items;
        this.adapter = adapter;
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        this.headerCount = 0;
    }

    public DragSortCallback(List<T> items, RecyclerView.Adapter adapter) {
        this(items, adapter,
                ResourceHelper.getColorValue(R.color.common_background),
                ResourceHelper.getColorValue(R.color.white));
    }

    /**
     * Must equal the number of rows placed before the data, because onMove and canDropOver turn
     * adapter positions into list indices by subtracting it.
     */
    public DragSortCallback<T> setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
        return this;
    }

    /**
     * 设置拖动的Flag，本实现中只支持上下拖动
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // 3 is ItemTouchHelper.UP (1) plus DOWN (2); swipe flags of 0 disable swiping, which is
        // why onSwiped is empty.
        return makeMovementFlags(3, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        // With headerCount 1, dragging from adapter position 3 onto 1 moves list index 2 to index
        // 0, while the adapter is notified with 3 and 1.
        CollectionUtils.moveItem(items, fromPosition - headerCount, toPosition - headerCount);  // 更新绑定的数据
        adapter.notifyItemMoved(fromPosition, toPosition); // 更新Adapter中的数据
        return true;
    }

    @Override
    public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        // 目标位置需在数据范围内，不包含Header、Footer
        int position = target.getAdapterPosition();
        // With headerCount 1 and five items, count is 6, so only positions 1 to 5 accept a drop; a
        // null list leaves no position that passes.
        int count = (items != null) ? items.size() + headerCount : headerCount;
        return position >= headerCount && position < count;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Drags then begin only when ItemTouchHelper.startDrag is called for a holder.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // 状态不为0时改变背景色
        if (actionState != 0) {
            // Any non-idle state, dragging here, paints normalColor; the idle callback can carry a
            // null holder, and this branch never touches it.
            viewHolder.itemView.setBackgroundColor(normalColor);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // 拖动结束后设置背景色
        viewHolder.itemView.setBackgroundColor(selectedColor);
        // Clears any horizontal offset left on the row before the default cleanup runs.
        ViewCompat.setTranslationX(viewHolder.itemView, 0f);
        super.clearView(recyclerView, viewHolder);
    }
}
