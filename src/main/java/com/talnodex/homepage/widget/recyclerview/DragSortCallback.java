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
 * 1、仅支持上下拖动，见{@link DragSortCallback#a(RecyclerView, RecyclerView.r)}<br/>
 * 2、{@link DragSortCallback#b(RecyclerView, RecyclerView.r, RecyclerView.r)}更新List的数据和Adapter的数据<br/>
 * 3、{@link DragSortCallback#a()}中返回false，在{@link DragSortCallback#a(RecyclerView.r, int)}中不做处理<br/>
 * 4、拖动时改变背景色，若不需要，设置该处颜色为透明即可。创建该类时请使用
 * {@link DragSortCallback#DragSortCallback(List, RecyclerView.a_2, int, int)}<br/>
 * 5、如果RecyclerView包含有Header，请调用{@link DragSortCallback#setHeaderCount(int)}设置Header的数量
 * </p>
 */
public class DragSortCallback<T> extends android.support.v7.widget.a.a_2.a_3 {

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
    private final RecyclerView.a_2 adapter;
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
    public DragSortCallback(List<T> items, RecyclerView.a_2 adapter, int normalColor, int selectedColor) {
        this.items = items;
        this.adapter = adapter;
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        this.headerCount = 0;
    }

    /**
     * Defaults to common_background while dragging and white once the drag ends.
     */
    public DragSortCallback(List<T> items, RecyclerView.a_2 adapter) {
        this(items, adapter,
                ResourceHelper.getColorValue(R.color.common_background),
                ResourceHelper.getColorValue(R.color.white));
    }

    /**
     * Must match the number of headers in the adapter. Returns this for chaining.
     */
    public DragSortCallback<T> setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
        return this;
    }

    /**
     * 设置拖动的Flag，本实现中只支持上下拖动
     */
    @Override
    public int a(RecyclerView recyclerView, RecyclerView.r viewHolder) {
        return b(3, 0);
    }

    @Override
    public boolean b(RecyclerView recyclerView, RecyclerView.r viewHolder, RecyclerView.r target) {
        // Both positions include headers. With headerCount 1, moving 3 to 5 moves list index 2 to
        // 4, while the adapter gets 3 and 5 unchanged.
        int fromPosition = viewHolder.f();
        int toPosition = target.f();
        CollectionUtils.moveItem(items, fromPosition - headerCount, toPosition - headerCount);  // 更新绑定的数据
        adapter.b(fromPosition, toPosition); // 更新Adapter中的数据
        return true;
    }

    @Override
    public boolean a(RecyclerView recyclerView, RecyclerView.r current, RecyclerView.r target) {
        // 目标位置需在数据范围内，不包含Header、Footer
        int position = target.f();
        // Allowed targets are headerCount up to, but not including, headerCount plus the list
        // size. With 2 headers and 5 items that is positions 2 to 6. A null list accepts none.
        int count = (items != null) ? items.size() + headerCount : headerCount;
        return position >= headerCount && position < count;
    }

    @Override
    public boolean a() {
        return false;
    }

    @Override
    public void a(RecyclerView.r viewHolder, int i) {
    }

    @Override
    public void b(RecyclerView.r viewHolder, int actionState) {
        // 状态不为0时改变背景色
        if (actionState != 0) {
            viewHolder.a.setBackgroundColor(normalColor);
        }
    }

    @Override
    public void d(RecyclerView recyclerView, RecyclerView.r viewHolder) {
        // 拖动结束后设置背景色
        viewHolder.a.setBackgroundColor(selectedColor);
        ViewCompat.a(viewHolder.a, 0f);
    }
}
