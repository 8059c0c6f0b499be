package com.talnodex.commodity.view;

import com.talnodex.commodity.entity.SortableTag;

import java.util.ArrayList;

public interface ImportView {


    void showMessage(String title, String message);

    void showTags(ArrayList<SortableTag> list);

    void showProgress(int i);

    /**
     * Reports how many items were imported successfully, together with a title and a message.
     */
    void showImportResult(int successCount, String title, String message);

    void showLoading();

    void hideLoading();

    interface ImportPresenter {
        void onTypeSelected(int position);

        void onSelectFile(int direction);

        void onPathChanged(String path);

        void startImport();

        void onCancel();

        void onImport(int type, String path);
    }
}
