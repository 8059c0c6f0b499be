/*
 * A list-row view that, once inflated from XML, inflates item_warehouse_manager into itself and
 * binds a WarehouseItemData to its icon, two titles and bottom divider. The child views are looked
 * up in onFinishInflate, so setData must come after that callback; refresh copies every field of
 * the data object onto those views on each setData call.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;

public class WarehouseMangerItemView extends RelativeLayout {
    private ImageView icon;
    private TextView mainTitle;
    private TextView subTitle;
    private View bottomDivider;
    
    private WarehouseItemData itemData;

    public WarehouseMangerItemView(@NonNull Context context) {
        super(context);
    }

    public WarehouseMangerItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WarehouseMangerItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Attaches the row layout to this view itself, so the ids found below belong to this
        // view's own hierarchy. Only XML inflation triggers this callback; a view built with a
        // constructor alone never gets its children bound.
        LayoutInflater.from(getContext()).inflate(R.layout.item_warehouse_manager, this, true);
        icon = findViewById(R.id.icon);
        mainTitle = findViewById(R.id.main_title);
        subTitle = findViewById(R.id.sub_title);
        bottomDivider = findViewById(R.id.bottom_divider);
    }

    /**
     * Expects non-null data, because refresh dereferences it at once.
     */
    public void setData(WarehouseItemData itemData) {
        this.itemData = itemData;
        refresh();
    }

    private void refresh() {
        icon.setImageResource(itemData.getIconRes());
        mainTitle.setText(itemData.getTitle());
        subTitle.setText(itemData.getSubtitle());
        // INVISIBLE rather than GONE keeps the space the divider takes up in the layout, whether
        // or not the line shows.
        bottomDivider.setVisibility(itemData.showDivider ? VISIBLE : INVISIBLE);
    }

    /**
     * 列表数据
     */
    public static class WarehouseItemData {
        private int iconRes;
        private String title;
        private String subtitle;
        private boolean showDivider = true;

        /**
         * Private so that instances come only from create, which sets all four fields.
         */
        private WarehouseItemData() {

        }

        public static WarehouseItemData create(int icon, String mainTitle, String subtitle, boolean divider) {
            WarehouseItemData itemData = new WarehouseItemData();
            itemData.iconRes = icon;
            itemData.title = mainTitle;
            itemData.subtitle = subtitle;
            itemData.showDivider = divider;
            return itemData;
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }
    }
}
