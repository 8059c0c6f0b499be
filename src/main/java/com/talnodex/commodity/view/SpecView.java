/*
 * Each CommoditySpec has a name and indexed values, edited through setSpecName and setSpecValue
 * together with the TextView that changed. showValuePicker receives a spec position and a count,
 * matching the arguments of addSpecVals. finishWithResult passes CommoditySpecGroup lists out.
 */
package com.talnodex.commodity.view;

import android.widget.TextView;

import com.talnodex.commodity.entity.CommoditySpec;
import com.talnodex.commodity.entity.CommoditySpecGroup;

import java.util.ArrayList;

public interface SpecView {
    void finishWithResult(ArrayList<CommoditySpecGroup> normsGroups);

    void setAddEnabled(boolean enable);

    void showNormsGroups(ArrayList<CommoditySpec> groups);

    void showValuePicker(int position, int count);

    interface SpecPresenter {
        void saveSpecs();

        void setSpecs(ArrayList<CommoditySpec> specs);

        void addSpecVals(int specIndex, int count);

        void removeSpecVal(int specIndex, int valIndex);

        void fillSpecVals(int index);

        void addSpec();

        void setSpecName(TextView view, int specIndex, String name);

        void setSpecValue(TextView view, int specIndex, int valIndex, String value);

        void removeSpec(int index);

        void refreshSpecs();
    }
}
