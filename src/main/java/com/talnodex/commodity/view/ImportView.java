/*
 * Edits a list of text entries that is shown as SortableTag rows. The presenter adds, edits,
 * updates and removes entries by index, and the view closes through finishWithCount, which takes
 * an int.
 */
package com.talnodex.commodity.view;

import com.talnodex.commodity.entity.SortableTag;

import java.util.ArrayList;

public interface ImportView {


    void showAddDialog(String content, String hint);

    void showTags(ArrayList<SortableTag> list);

    void finishWithCount(int i);

    void showEditDialog(int position, String content, String hint);

    void hideLoading3();

    void showLoading3();

    interface ImportPresenter {
        void removeContent(int index);

        void editContent(int index);

        void addContent(String content);

        void loadContents();

        void saveContents();

        void updateContent(int index, String content);
    }
}
