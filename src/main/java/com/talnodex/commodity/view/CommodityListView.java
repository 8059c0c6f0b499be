/*
 * The presenter edits SortableTag entries by position: rename, move, delete and add. The view
 * shows the list and the add and edit dialogs. returnBrands passes out two CommodityBrand lists,
 * the second named fromType.
 */
package com.talnodex.commodity.view;

import android.content.Intent;

import com.talnodex.commodity.entity.CommodityBrand;
import com.talnodex.commodity.entity.SortableTag;

import java.util.ArrayList;
import java.util.List;

public interface CommodityListView {
    void showBrands(List<SortableTag> brands);

    void showEditBrandDialog(int index, String name, String hint);

    void returnBrands(ArrayList<CommodityBrand> brands, ArrayList<CommodityBrand> fromType);

    void showAddBrandDialog(String name, String hint);

    void hideLoading3();

    void showLoading3();

    /**
     * handleTransferResult has to be forwarded from the host's onActivityResult, which receives the
     * results.
     */
    interface CommodityListPresenter {
        void loadData();

        void renameTag(int i, String name);
        /**
         * Takes only a position; showEditBrandDialog gets the same index back, so a later
         * renameTag can target that entry.
         */
        void beginEditTag(int i);

        void handleTransferResult(int requestCode, int resultCode, Intent data);

        void deleteTag(int position);

        void clearSearch();

        void addTag(String tag);

        void loadTags();

        void showTags();

        void moveTag(int fromPosition, int toPosition);

    }
}
