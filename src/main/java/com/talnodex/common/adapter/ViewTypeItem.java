/*
 * Base for child adapters placed in a MergeAdapter. Each concrete subclass gets one process-wide
 * integer type id, shared by all of its instances and drawn from a counter that starts at 1;
 * subclasses of MergeAdapter get none. wrapViewType and unwrapViewType hand off to delegateManager
 * when it is set and otherwise return the value unchanged.
 */
package com.talnodex.common.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Child adapter used inside a {@link MergeAdapter}.
 *
 * @see MergeAdapter
 */
public abstract class ViewTypeItem<H extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<H> {

    /**
     * Maps each class to its type id. The counter below is what makes ids unique across classes.
     */
    private static final Map<Class, Integer> typeIds = new ConcurrentHashMap<>();
    private static AtomicInteger nextTypeId = new AtomicInteger(1);

    private final Integer itemType;

    MergeAdapter delegateManager;
    MergeAdapter.ChildAdapterObserver<H> itemDelegate;

    public ViewTypeItem() {
        // A nested MergeAdapter gets a null itemType because it only groups other children.
        if (MergeAdapter.class.isAssignableFrom(this.getClass())) {
            // don't alloc itemType for multiple-item-adapter
            itemType = null;
        } else {
            Class thatClass = getClass();
            Integer typeId = typeIds.get(thatClass);
            // Only the first instance of a class allocates an id; later instances reuse it from
            // the map.
            if (null == typeId) {
                typeId = nextTypeId.getAndIncrement();
                typeIds.put(thatClass, typeId);
            }
            this.itemType = typeId;
        }
    }

    /**
     * With no delegateManager, this returns the value unchanged.
     */
    public int wrapViewType(int viewType) {
        if (null != delegateManager)
            return delegateManager.findChildPosition(viewType, this);
        return viewType;
    }

    /**
     * With no delegateManager, this returns the value unchanged.
     */
    public int unwrapViewType(int viewType) {
        if (null != delegateManager)
            return delegateManager.toGlobalPosition(viewType, this);
        return viewType;
    }

    /**
     * Keeps the low 16 bits and sign-extends them. For example, 0x8000 becomes -32768, 0xffff
     * becomes -1, and 0x12345 becomes 0x2345 (9029).
     */
    public static int toSignedShort(int unsignedShort) {
        unsignedShort &= 0xffff;
        if (unsignedShort > 0x7fff) {
            unsignedShort |= 0xffff0000;
        }
        return unsignedShort;
    }

    final Integer getItemType() {
        return itemType;
    }

}
