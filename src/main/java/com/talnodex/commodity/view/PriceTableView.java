/*
 * Edits a FreightSetting made of FreightSettingBasis rules, each with areas, an initial amount and
 * freight, and a continuing amount and freight. Presenter edits take a rule position, the raw text
 * and TextViews, so results can be written back into the field or its hint. The view switches the
 * amount and weight bases through setFreightBasisAmount and setWeightBasisVisible, and ends the
 * screen with closeView.
 */
package com.talnodex.commodity.view;

import android.widget.TextView;

import com.talnodex.commodity.entity.FreightSetting;

import java.util.ArrayList;
import java.util.List;

public interface PriceTableView {
    void showFreightConfig(FreightSetting freightSetting);

    void showRules(ArrayList<FreightSetting.FreightSettingBasis> list);

    /**
     * Receives the rule position with its selected areas and all areas; the picker's result comes
     * back through onAreasChanged with that same position.
     */
    void showRegionPicker(int position, List<FreightSetting.FreightSettingBasis.FreightSettingArea> selectedAreas, List<FreightSetting.FreightSettingBasis.FreightSettingArea> allAreas);

    void setFreightEnabled(boolean enabled);

    void closeView();

    void setFreightBasisAmount(boolean freightBasisAmount);

    void setWeightBasisVisible(boolean visible);

    void hideLoading3();

    void showLoading3();

    /**
     * Area edits arrive with the area position and the TextView that changed.
     */
    interface PriceTablePresenter {
        void loadData();

        void onDeleteBasis(int index);

        void onAreasChanged(int position, ArrayList<FreightSetting.FreightSettingBasis.FreightSettingArea> areas);

        void onInitialAmountChanged(int position, String amountText, TextView hintView);

        void onInitialFreightChanged(int position, String freightText, TextView view);

        void onContinueAmountChanged(int position, String amountText, TextView hintView);

        void onSelectArea(TextView areaView, int index, TextView hintView);

        void onContinueFreightChanged(int position, String freightText, TextView view);

        /**
         * The free-freight threshold arrives as raw text, separately from its on/off flag in
         * setFreeFreightEnabled.
         */
        void setFreeFreightBase(String base);

        void setFreeFreightEnabled(boolean enabled);

        void toggleEnableFreight();

        void setFreightByAmount();

        void onSave();

        void setFreightByWeight();

        void addBasis();
    }
}
