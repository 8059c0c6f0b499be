/*
 * Presenter methods address tags by list position, while view callbacks receive CommodityTag
 * objects and lists. Loading work is framed by showLoading3 and hideLoading3, and finishWithLabels
 * passes the final tag list out of the screen.
 */
package com.talnodex.commodity.view;

import com.talnodex.commodity.entity.CommodityTag;

import java.util.ArrayList;

/**
 * View for commodity tags. The presenter handles renaming, reordering by from and to position,
 * add and delete.
 */
public interface AttributeView {
    interface AttributePresenter {
        void renameTag(int i, String newName);

        void reorderTag(int from, int to);

        void showAddDialog();

        void addTag(String name);

        void removeTag(int i);

        void showTags();

        void showEditDialog(int i);

        void loadTags();
    }

    /**
     * Receives both the position and the tag, so the dialog's result can be passed back to
     * renameTag with the same position.
     */
    void showRenameDialog(int position, CommodityTag tag, String title, String defaultValue);

    void showLabels(ArrayList<CommodityTag> labels);

    void finishWithLabels(ArrayList<CommodityTag> labels);

    void setAddLabelVisible(boolean visible);

    void hideLoading3();

    void showLoading3();

    void showAddLabelDialog(String title, String defaultValue);
}
