/*
 * Built around one SortableTag and a list of TagSelection rows. The presenter toggles rows by
 * position, while showTransferDialog receives the current tag and the current selection together.
 * finishWithResult passes a SortableTag out.
 */
package com.talnodex.commodity.view;

import com.talnodex.commodity.entity.SortableTag;
import com.talnodex.commodity.entity.TagSelection;

import java.util.ArrayList;

public interface CommodityDetailView {
    void showCurrentTag(SortableTag sortableTag);

    void showTransferDialog(SortableTag currentTag, TagSelection currentUse);

    void setTopTitle(String title);

    void finishWithResult(SortableTag sortableTag);

    void showTags(ArrayList<TagSelection> tags);

    void showCurrentSelect(TagSelection currentUse);

    void hideLoading3();

    void showLoading3();

    interface CommodityDetailPresenter {
        void loadTransferInfo();

        void submitSelected();

        void setTarget(SortableTag target);

        void toggleSelection(int i);

        void clearBrand();

        void setBrand();
    }
}
