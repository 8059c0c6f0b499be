/*
 * The presenter receives the already selected ids as strings and toggles rows by position. The
 * view shows TagSelection rows and receives the chosen CommodityTag list in finishWithLabels.
 */
package com.talnodex.commodity.view;

import com.talnodex.commodity.entity.CommodityTag;
import com.talnodex.commodity.entity.TagSelection;

import java.util.ArrayList;

/**
 * View for picking commodity labels.
 */
public interface ImageView2 {
    void finishWithLabels(ArrayList<CommodityTag> tags);

    void showTags(ArrayList<TagSelection> tags);

    void hideLoading3();

    void showLoading3();

    interface ImagePresenter {
        void toggleSelection(int i);

        void setSelectedIds(ArrayList<String> ids);

        void reload();

        void loadTags();

        void submitSelection();
    }
}
