/*
 * Shows goods categories as rows, each with a name and a drag handle, reading every row straight
 * from the list given to the constructor. Pressing a row's handle asks the attached
 * ItemTouchHelper to start dragging that row, so setItemTouchHelper must be called before any row
 * is touched.
 */
package com.talnodex.purchase_sale_stock.goods.page.category_sort;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsCategory;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter {

    private final LayoutInflater inflater;
    /**
     * Stored by reference, not copied, so item count and row text come from whatever this list
     * holds when a row is bound.
     */
    private List<GoodsCategory> categories;
    private ItemTouchHelper itemTouchHelper;

    public CategoryAdapter(Context context, List<GoodsCategory> categoryList) {
        this.inflater = LayoutInflater.from(context);
        this.categories = categoryList;
    }

    public void setItemTouchHelper(ItemTouchHelper itemTouchHelper) {
        this.itemTouchHelper = itemTouchHelper;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CategoryViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCategoryViewHolder(parent, viewType);
    }

    public CategoryViewHolder createCategoryViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.view_goods_category_sort_item, parent, false);
        return new CategoryViewHolder(view);
    }


    @SuppressLint("ClickableViewAccessibility")
    public void bindViewHolder(final CategoryViewHolder holder, int position) {
        GoodsCategory category = categories.get(position);
        holder.tvName.setText(category.getName());
        // Each bind sets a new listener, replacing the one left from the holder's previous
        // position; holder is captured so the drag starts on the row shown now.
        holder.ivDrag.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Dragging begins as soon as the handle is pressed down, with no long press, and
                // returning false leaves the event unconsumed.
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                    itemTouchHelper.startDrag(holder);
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.iv_drag)
        ImageView ivDrag;

        CategoryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
