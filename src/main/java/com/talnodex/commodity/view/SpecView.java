package com.talnodex.commodity.view;

import android.widget.TextView;

import com.talnodex.commodity.entity.CommoditySpec;
import com.talnodex.commodity.entity.CommoditySpecGroup;

import java.util.ArrayList;

/**
 * View for spec groups and their values, addressed by group index, then spec index.
 */
public interface SpecView {
    void showSpecGroups(ArrayList<CommoditySpecGroup> list);

    void showSpecValue(int groupIndex, int specIndex);

    void setEditable(boolean editable);

    void showSpecs(ArrayList<CommoditySpec> list);

    interface SpecPresenter {
        void loadSpecs();

        void onSpecsChanged(ArrayList<CommoditySpec> specs);

        void onValueClick(int groupIndex, int specIndex);

        void onMove(int from, int to);

        void onDelete(int groupIndex);

        void addSpec();

        void onNameEdited(TextView v, int groupIndex, String name);

        /**
         * The order here is spec index before group index, the reverse of onValueClick.
         */
        void onValueEdited(TextView v, int specIndex, int groupIndex, String name);

        void onGroupClick(int groupIndex);

        void save();
    }
}
