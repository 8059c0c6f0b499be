/*
 * Picks one ContentEntry from a list that is shown as TagSelection rows. The presenter takes row
 * positions, the view receives the chosen entry through returnSelected, and saveState and
 * restoreState move presenter state through a Bundle.
 */
package com.talnodex.commodity.view;

import android.os.Bundle;

import com.talnodex.commodity.entity.ContentEntry;
import com.talnodex.commodity.entity.TagSelection;

import java.util.ArrayList;

public interface BarcodeView {
    interface BarcodePresenter {
        void loadContents();

        void selectItem(int pos);

        void setSelectedContent(ContentEntry selectedContent);

        void saveState(Bundle outState);

        void restoreState(Bundle savedInstanceState);
    }

    void returnSelected(ContentEntry item);

    void showTags(ArrayList<TagSelection> result);

    void hideLoading3();

    void showLoading3();
}
