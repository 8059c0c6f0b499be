package com.talnodex.commodity.view;

import com.talnodex.commodity.entity.SortableTag;

import java.util.List;

public interface WarehouseView {

    void showWarehouses(List<SortableTag> list);

    void showMessage(String title, String message);

    void showLoading();

    void hideLoading();

    interface WarehousePresenter {
        void loadWarehouses();

        /**
         * Moves one warehouse in the list from the old position to the new one.
         */
        void onMove(int oldPosition, int newPosition);

        void onSearch(String keywords);

        void save();

        void refresh();

        void onSelect(int position);

    }
}
