/*
 * Concatenates several child adapters into one RecyclerView adapter, and can itself be a child of
 * another MergeAdapter. Each child gets a ChildAdapterObserver that records the child's index and
 * the inclusive global range it occupies. Position-based calls find the owning wrapper, subtract
 * its startPosition and forward to the child. View types are recorded with the adapter that
 * produced them, so holder creation and holder lifecycle calls reach the right child. Child change
 * notifications come back through the observer, recompute the ranges of that wrapper and all later
 * ones, and are re-emitted at global positions.
 */
package com.talnodex.common.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
class MergeAdapter extends ViewTypeItem<RecyclerView.ViewHolder> {

    /**
     * Total rows across all children, kept equal to the last wrapper's endPosition + 1 by the
     * notify and offset methods.
     */
    private int itemCount = 0;
    /**
     * Ordered like the children; each wrapper's range starts right after the previous wrapper's
     * endPosition.
     */
    private ArrayList<ChildAdapterObserver<?>> wrappers = new ArrayList<>();
    protected final Context context;
    /**
     * Filled in getItemViewType, mapping each returned view type to its adapter; the lookups
     * elsewhere rely on getItemViewType having already been called for that type, which
     * RecyclerView does before creating or binding a holder.
     */
    private SparseArray<WeakReference<ViewTypeItem<?>>> viewTypeOwners = new SparseArray<>();
    /**
     * Remembered so children inserted while attached also receive onAttachedToRecyclerView.
     */
    private RecyclerView recyclerView;

    MergeAdapter(Context context) {
        this.context = context;
        // Null means this adapter is top level; it is set to the parent when this adapter is
        // inserted into another MergeAdapter.
        this.delegateManager = null;
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A nested MergeAdapter gets the full encoded type so it can resolve its own owner, while
        // a leaf adapter gets the type passed through toSignedShort.
        ViewTypeItem<?> ownerAdapter = viewTypeOwners.get(viewType).get();
        return ownerAdapter instanceof MergeAdapter ? ownerAdapter.onCreateViewHolder(parent, viewType) : ownerAdapter.onCreateViewHolder(parent, toSignedShort(viewType));
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The global position becomes the child's own position; for example, position 7 in a
        // wrapper starting at 5 is bound as position 2.
        ChildAdapterObserver wrapper = findWrapper(position);
        int localPosition = localPosition(position, wrapper);
        wrapper.adapter.onBindViewHolder(holder, localPosition);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        ChildAdapterObserver wrapper = findWrapper(position);
        int localPosition = localPosition(position, wrapper);
        wrapper.adapter.onBindViewHolder(holder, localPosition, payloads);
    }

    private <VH extends RecyclerView.ViewHolder> ChildAdapterObserver<VH> wrapAdapter(ViewTypeItem<VH> adapter) {
        ChildAdapterObserver wrapper = new ChildAdapterObserver<>(adapter);
        // The child keeps its wrapper so toGlobalPosition and findChildPosition can read its range
        // without searching.
        adapter.itemDelegate = wrapper;
        // From here on, the child's own notify calls reach this adapter through the wrapper.
        adapter.registerAdapterDataObserver(wrapper);
        return wrapper;
    }

    @SuppressWarnings("SameParameterValue")
    private <VH extends RecyclerView.ViewHolder> void appendAdapter(ViewTypeItem<VH> adapter) {
        insertWrapper(adapter, wrappers.size());
    }

    /**
     * 为 adapter 创建一个包装对象，插入到索引为index的位置。
     *
     * @param adapter 需要插入的adapter
     * @param index   插入的位置
     * @param <VH>    adapter的泛型
     */
    private <VH extends RecyclerView.ViewHolder> void insertWrapper(ViewTypeItem<VH> adapter, int index) {
        ChildAdapterObserver wrapper = wrapAdapter(adapter);
        // Offsets are not computed here; callers follow up with notifyRangeInserted or
        // recalculateOffsets.
        wrappers.add(index, wrapper);
        if (recyclerView != null) {
            adapter.onAttachedToRecyclerView(recyclerView);
        }
        // Sets the child's delegateManager, which the wrapper's callbacks use to reach this
        // adapter.
        attach(adapter, this);
    }

    private static void attach(ViewTypeItem adapter, MergeAdapter owner) {
        adapter.delegateManager = owner;
    }

    @Override
    public final int getItemViewType(int position) {
        ChildAdapterObserver<?> wrapper = findWrapper(position);
        ViewTypeItem adapter = wrapper.adapter;
        int localPosition = localPosition(position, wrapper);
        int viewType = adapter.getItemViewType(localPosition);
        // A null item type leaves the child's view type unchanged; otherwise the code is packed
        // into the high 16 bits.
        Integer ownerCode = adapter.getItemType();
        if (ownerCode != null) {
            // The child's type must fit a signed 16-bit value so it can occupy the low half.
            if (viewType > 0x7fff || viewType < -0x8000)
                throw new IllegalArgumentException("itemViewType 不能大于 0x7fff或者小于-0x8000");
            // Negative types keep only their low 16 bits so the owner code is not overwritten; for
            // example, type -2 with owner code 3 becomes 0xfffe | 0x30000 = 0x3fffe.
            if (viewType < 0) viewType &= 0xffff;
            viewType |= ownerCode << 16;
        }
        //要确保map中对象的相等性
        viewTypeOwners.put(viewType, new WeakReference<ViewTypeItem<?>>(adapter));
        return viewType;
    }

    @Override
    public final void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
        // Children follow the merged setting, since getItemId forwards to them.
        for (ChildAdapterObserver wrapper : wrappers) {
            ViewTypeItem adapter = wrapper.adapter;
            adapter.setHasStableIds(hasStableIds);
        }
    }

    private int localPosition(int position, ChildAdapterObserver wrapper) {
        return position - wrapper.startPosition;
    }

    /**
     * Returns the child's local index for a position, or -1 when it falls outside the child's
     * inclusive range; when this adapter is nested, the position is first converted through the
     * parent.
     */
    final int findChildPosition(int position, ViewTypeItem<?> adapter) {
        if (delegateManager != null) position = delegateManager.findChildPosition(position, this);
        ChildAdapterObserver<?> observer = adapter.itemDelegate;
        return observer != null && position >= observer.startPosition && position <= observer.endPosition ? position - observer.startPosition : -1;
    }

    private ChildAdapterObserver<?> findWrapper(int position) {
        ChildAdapterObserver target = null;
        for (ChildAdapterObserver wrapper : wrappers) {
            // Picks the first wrapper whose range ends at or after the position, so an empty child
            // (endPosition = startPosition - 1) is never chosen; positions past the last row
            // throw.
            if (position <= wrapper.endPosition) {
                target = wrapper;
                break;
            }
        }
        if (target == null) {
            throw new IllegalArgumentException();
        }
        return target;
    }

    @Override
    public final long getItemId(int position) {
        ChildAdapterObserver wrapper = findWrapper(position);
        return wrapper.adapter.getItemId(localPosition(position, wrapper));
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Holder callbacks are routed by the holder's view type through viewTypeOwners, not by
        // position.
        int viewType = holder.getItemViewType();
        ViewTypeItem ownerAdapter = viewTypeOwners.get(viewType).get();
        ownerAdapter.onViewRecycled(holder);
    }

    @Override
    public final boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        int viewType = holder.getItemViewType();
        ViewTypeItem ownerAdapter = viewTypeOwners.get(viewType).get();
        return ownerAdapter.onFailedToRecycleView(holder);
    }

    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        int viewType = holder.getItemViewType();
        ViewTypeItem ownerAdapter = viewTypeOwners.get(viewType).get();
        ownerAdapter.onViewAttachedToWindow(holder);
    }

    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        int viewType = holder.getItemViewType();
        ViewTypeItem ownerAdapter = viewTypeOwners.get(viewType).get();
        ownerAdapter.onViewDetachedFromWindow(holder);
    }

    @Override
    public final void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        for (ChildAdapterObserver wrapper : wrappers) {
            wrapper.adapter.onAttachedToRecyclerView(recyclerView);
        }
    }

    @Override
    public final void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // Children are detached with the method argument, because the field has already been
        // cleared.
        this.recyclerView = null;
        for (ChildAdapterObserver wrapper : wrappers) {
            wrapper.adapter.onDetachedFromRecyclerView(recyclerView);
        }
    }

    public ViewTypeItem<?> getChildAdapter(int index) {
        return wrappers.get(index).adapter;
    }

    public int getChildCount() {
        return wrappers.size();
    }

    @Override
    public final int getItemCount() {
        return itemCount;
    }

    @SuppressWarnings("unused")
    void addAdapter(ViewTypeItem<?> adapter) {
        insertAdapter(adapter, wrappers.size());
    }

    @SuppressWarnings("unused")
    void insertAdapter(ViewTypeItem<?> adapter, int index) {
        insertWrapper(adapter, index);
        // The index is a wrapper index; notifyRangeInserted turns it into the child's global rows.
        notifyRangeInserted(index, 1);
    }

    @SuppressWarnings("unused")
    void clearAdapters() {
        // The size is taken before clearing; with no wrappers left, notifyRangeRemoved reports
        // every previous row removed from 0.
        int size = wrappers.size();
        for (ChildAdapterObserver<?> wrapper : wrappers) {
            unregister(wrapper);
        }
        wrappers.clear();
        notifyRangeRemoved(0, size);
    }

    private void unregister(ChildAdapterObserver wrapper) {
        wrapper.adapter.unregisterAdapterDataObserver(wrapper);
        if (recyclerView != null) {
            wrapper.adapter.onDetachedFromRecyclerView(recyclerView);
        }
        attach(wrapper.adapter, null);
    }

    @SuppressWarnings("unused")
    void setAdapters(List<ViewTypeItem<?>> adapters) {
        // Old children are detached without per-range notifications; after the new ones are
        // appended, recalculateOffsets issues a single notifyDataSetChanged.
        for (ChildAdapterObserver<?> wrapper : wrappers) {
            unregister(wrapper);
        }
        wrappers.clear();
        for (ViewTypeItem<?> adapter : adapters) {
            appendAdapter(adapter);
        }
        recalculateOffsets();
    }

    /**
     * Arguments are wrapper indices. Later wrappers are always re-indexed and re-offset. Example: a
     * 3-item wrapper inserted at index 1 after a wrapper ending at 4 gives
     * notifyItemRangeInserted(5, 3).
     */
    private void notifyRangeInserted(int positionStart, int itemCount) {
        if (itemCount > 0) {
            // Offsets of the inserted wrappers are computed first, then later wrappers are shifted
            // to follow them.
            int numInsertedItems = computeOffsets(positionStart, positionStart + itemCount - 1);
            computeOffsets(positionStart + itemCount, wrappers.size() - 1);
            if (numInsertedItems > 0) {
                this.itemCount += numInsertedItems;
                int globalStartPosition = startOffset(positionStart);
                notifyItemRangeInserted(globalStartPosition, numInsertedItems);
            }
        }
    }

    private void notifyRangeRemoved(int positionStart, int itemCount) {
        if (itemCount > 0) {
            if (wrappers.size() != 0) {
                computeOffsets(positionStart, wrappers.size() - 1);
                // The new total comes from the last wrapper's end, and its difference from the old
                // total is the number of removed rows.
                int maxItemCount = wrappers.get(wrappers.size() - 1).endPosition + 1;
                int numRemovedItems = this.itemCount - maxItemCount;//计算被移除的item数
                if (numRemovedItems > 0) {
                    this.itemCount = maxItemCount;
                    // Removed rows are reported from where the wrapper now at positionStart
                    // begins.
                    int globalStartPosition = startOffset(positionStart);
                    notifyItemRangeRemoved(globalStartPosition, numRemovedItems);
                }
            } else {
                notifyItemRangeRemoved(0, this.itemCount);
                this.itemCount = 0;
            }
        }
    }

    private void onChildRangeInserted(int adapterIndex, int positionStart, int itemCount) {
        if (itemCount > 0) {
            // The wrapper's own startPosition is unchanged by the recompute, since it depends only
            // on the previous wrapper; for example, 2 rows inserted at child position 1 in a
            // wrapper starting at 10 are reported at 11.
            this.itemCount += itemCount;
            ChildAdapterObserver wrapper = wrappers.get(adapterIndex);
            computeOffsets(adapterIndex, wrappers.size() - 1);
            notifyItemRangeInserted(wrapper.startPosition + positionStart, itemCount);
        }
    }

    private void onChildRangeChanged(int adapterIndex, int positionStart, int itemCount, Object payload) {
        if (itemCount > 0) {
            ChildAdapterObserver wrapper = wrappers.get(adapterIndex);
            notifyItemRangeChanged(wrapper.startPosition + positionStart, itemCount, payload);
        }
    }

    private void onChildRangeChanged(int adapterIndex, int positionStart, int itemCount) {
        if (itemCount > 0) {
            ChildAdapterObserver wrapper = wrappers.get(adapterIndex);
            notifyItemRangeChanged(wrapper.startPosition + positionStart, itemCount);
        }
    }

    private void onChildRangeRemoved(int adapterIndex, int positionStart, int itemCount) {
        if (itemCount > 0) {
            this.itemCount -= itemCount;
            ChildAdapterObserver wrapper = wrappers.get(adapterIndex);
            //重新计算其之后的偏移
            computeOffsets(adapterIndex, wrappers.size() - 1);
            notifyItemRangeRemoved(wrapper.startPosition + positionStart, itemCount);
        }
    }

    private void onChildRangeMoved(int adapterIndex, int fromPosition, int toPosition, int itemCount) {
        ChildAdapterObserver wrapper = wrappers.get(adapterIndex);
        // Moves are reported one row at a time at global positions; for example, moving 2 rows
        // from 0 to 5 in a wrapper starting at 10 reports 10→15, then 11→16.
        for (int i = 0; i < itemCount; i++) {
            notifyItemMoved(wrapper.startPosition + fromPosition + i, wrapper.startPosition + toPosition + i);
        }
    }

    /**
     * 重新计算单个包装对象的偏移
     *
     * @param startOffset  该包装对象的起始坐标
     * @param wrapperIndex 对应 adapter 的 index
     * @return wrapper对应的 adapter的 itemCount
     */
    private int updateChildOffset(int startOffset, int wrapperIndex) {
        ChildAdapterObserver wrapper = wrappers.get(wrapperIndex);
        ViewTypeItem adapter = wrapper.adapter;
        int wrapperItemCount = adapter.getItemCount();
        wrapper.startPosition = startOffset;
        // endPosition is inclusive, so an empty child gets endPosition = startOffset - 1.
        wrapper.endPosition = startOffset + wrapperItemCount - 1;
        // Keeps the stored index current after inserts, so the observer forwards callbacks for the
        // right child.
        wrapper.adapterIndex = wrapperIndex;
        return wrapperItemCount;
    }

    /**
     * 计算indexRange范围内所有wrapper对象的偏移
     *
     * @param startIndex wrapper对象的开始坐标
     * @param endIndex   wrapper对象的结束坐标
     * @return wrapper对象的所有子对象的 itemCount之和
     */
    private int computeOffsets(int startIndex, int endIndex) {
        int itemCountSum = 0;
        // Starts right after the wrapper before startIndex, which must already have correct
        // offsets, then lays wrappers out left to right; for example, children with 2 and 3 rows
        // from index 0 get ranges 0–1 and 2–4 and return 5.
        int _startOffset = startOffset(startIndex);
        int startWrapperIndex = startIndex >= 0 ? startIndex : 0;
        int endWrapperIndex = 0;
        int size = wrappers.size();
        // The end index is clamped to the last wrapper; with no wrappers, the loop does not run.
        if (endIndex >= size) endWrapperIndex = size - 1;
        else endWrapperIndex = endIndex;
        for (int wrapperIndex = startWrapperIndex; wrapperIndex <= endWrapperIndex; wrapperIndex++) {
            int wrapperItemCount = updateChildOffset(_startOffset + itemCountSum, wrapperIndex);
            itemCountSum += wrapperItemCount;
        }
        return itemCountSum;
    }

    /**
     * 通过第 wrapperIndex-1 个 wrapper对象，计算出 wrappers[wrapperIndex]的 startPosition
     *
     * @param wrapperIndex wrapper对应的 index
     * @return 某个 wrapper对象的 startPosition
     */
    private int startOffset(int wrapperIndex) {
        int itemOffset = 0;
        // The first wrapper always starts at 0.
        if (wrapperIndex > 0) {
            ChildAdapterObserver lastChildWrapper = wrappers.get(wrapperIndex - 1);
            itemOffset = lastChildWrapper.endPosition + 1;
        }
        return itemOffset;
    }

    /**
     * 计算子 adapter 中的 position 对应的全局 position。若本{@link MergeAdapter}也被其他
     * {@link MergeAdapter}引用，则继续向上计算。
     *
     * @param position 在子 adapter 中的局部position
     * @param adapter  子 adapter
     * @param <H>      这个 adapter的 ViewHolder的泛型
     * @return 以 position为基础，计算出的全局position
     */
    public <H extends RecyclerView.ViewHolder> int toGlobalPosition(int position, ViewTypeItem<H> adapter) {
        ChildAdapterObserver<H> childAdapterObserver = adapter.itemDelegate;
        int globalStartPosition = childAdapterObserver.startPosition;
        // For example, local position 2 in a child starting at 4 gives 6; if this adapter starts
        // at 10 in its parent, the parent returns 16.
        int globalPosition = globalStartPosition + position;
        if (delegateManager != null) {
            globalPosition = delegateManager.toGlobalPosition(globalPosition, this);
        }
        return globalPosition;
    }

    private void updateOffsetsFrom(int childAdapterIndex) {
        computeOffsets(childAdapterIndex, wrappers.size() - 1);
        // Reads the last wrapper, so at least one wrapper must exist; this holds when a child's
        // callback triggers it.
        itemCount = wrappers.get(wrappers.size() - 1).endPosition + 1;
        notifyDataSetChanged();
    }

    private void recalculateOffsets() {
        if (wrappers.size() == 0) {
            itemCount = 0;
        } else {
            computeOffsets(0, wrappers.size() - 1);
            itemCount = wrappers.get(wrappers.size() - 1).endPosition + 1;
        }
        notifyDataSetChanged();
    }

    /**
     * Per-child wrapper whose callbacks forward to the child's delegateManager with adapterIndex,
     * so they need the child to still be attached to a MergeAdapter.
     */
    static class ChildAdapterObserver<VH extends RecyclerView.ViewHolder> extends RecyclerView.AdapterDataObserver {
        private final ViewTypeItem<VH> adapter;
        /**
         * Inclusive global range of the child's rows, set by updateChildOffset.
         */
        private int startPosition;
        private int endPosition;
        private int adapterIndex;

        ChildAdapterObserver(ViewTypeItem<VH> adapter) {
            this.adapter = adapter;
        }

        @Override
        public final void onChanged() {
            adapter.delegateManager.updateOffsetsFrom(adapterIndex);
        }

        @Override
        public final void onItemRangeInserted(int positionStart, int itemCount) {
            adapter.delegateManager.onChildRangeInserted(adapterIndex, positionStart, itemCount);
        }

        @Override
        public final void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            adapter.delegateManager.onChildRangeChanged(adapterIndex, positionStart, itemCount, payload);
        }

        @Override
        public final void onItemRangeChanged(int positionStart, int itemCount) {
            adapter.delegateManager.onChildRangeChanged(adapterIndex, positionStart, itemCount);
        }

        @Override
        public final void onItemRangeRemoved(int positionStart, int itemCount) {
            adapter.delegateManager.onChildRangeRemoved(adapterIndex, positionStart, itemCount);
        }

        @Override
        public final void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            adapter.delegateManager.onChildRangeMoved(adapterIndex, fromPosition, toPosition, itemCount);

        }
    }


}
