package com.talnodex.commodity.view;

import android.os.Bundle;

import com.talnodex.commodity.entity.ContentEntry;
import com.talnodex.commodity.entity.TagSelection;

import java.util.ArrayList;

public interface BarcodeView {
    /**
     * saveState and restoreState let the presenter keep its state in a Bundle across recreation.
     */
    interface BarcodePresenter {
        void loadBarcodes();

        void onSelect(int position);

        void onEntrySelected(ContentEntry contentEntry);

        void saveState(Bundle outState);

        void restoreState(Bundle savedInstanceState);
    }

    void showContent(ContentEntry contentEntry);

    void showTagSelections(ArrayList<TagSelection> list);

    void showLoading();

    void hideLoading();
}
