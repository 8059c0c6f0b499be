/*
 * The presenter keeps a base unit plus optional second and third units with exchange rates, and an
 * order-permit flag for each level. The view shows these through showMinUnit, showSub1Unit and
 * showSub2Unit, or through showSingleUnit when multi-unit mode is off. Each openXUnitList call
 * hands the current unit and the candidate list to a picker.
 */
package com.talnodex.commodity.view;

import com.talnodex.commodity.entity.CommodityUnit;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * View for editing a commodity's units: the minimum unit with two sub units, or a single unit,
 * and the unit pickers.
 */
public interface CommodityEditView {
    /**
     * The multi-unit and order-switch flags are passed as Strings, the same form in which
     * loadUnits receives them.
     */
    void finishWithResult(String isMultiUnit, String orderUnitSwitch, ArrayList<CommodityUnit> commodityUnits);

    void showUsefulUnits(List<CommodityUnit> units);

    void showMinUnit(CommodityUnit minUnit);

    void showSub1Unit(CommodityUnit sub1Unit);

    /**
     * The empty and duplicate errors both receive the unit name, so the message can point at the
     * offending level.
     */
    void showEmptyError(String unitName);

    void showDuplicateError(String unitName);

    void showSub2Unit(CommodityUnit sub2Unit);

    void showSingleUnit(CommodityUnit singleUnit);

    void showMultiUnit(boolean show);

    void showUsableUnits(boolean show);

    /**
     * Locks the multi-unit switch; showLockedUnitDialog is the view's message for a locked unit.
     */
    void setMultiUnitSwitchLocked(boolean show);

    void setMinUnitLocked(boolean show);

    void showLockedUnitDialog();

    void hideLoading3();

    void openMinUnitList(CommodityUnit minUnit, List<CommodityUnit> units);

    void openSub1UnitList(CommodityUnit sub1Unit, List<CommodityUnit> units);

    void openSingleUnitList(CommodityUnit singleUnit);

    void showLoading3();

    void openSub2UnitList(CommodityUnit sub2Unit, List<CommodityUnit> units);

    /**
     * Receives the number of decimal digits the rate input should accept.
     */
    void setDecimalInput(int decimalLength);

    interface CommodityEditPresenter {
        void toggleMultiUnit();

        boolean hasSecondUnit();

        void submit();

        boolean hasThirdUnit();

        void setCommodityId(String commodityId);

        void loadCommodity();

        void togglePermitOrder();

        void onEditBaseUnit();

        void onEditSecondUnit();

        void setBaseOrderPermit(boolean permit);

        void setSecondOrderPermit(boolean permit);

        void setThirdOrderPermit(boolean permit);

        void setBaseUnit(CommodityUnit baseUnit);

        void setSecondUnit(CommodityUnit secondUnit);

        void setThirdUnit(CommodityUnit thirdUnit);

        void onEditThirdUnit();

        /**
         * Takes the raw rate text, whereas setSecondRate and setThirdRate take an already parsed
         * BigDecimal.
         */
        boolean isDecimalValid(String exchangeRate);

        void setSecondRate(BigDecimal exchangeRate);

        void setThirdRate(BigDecimal exchangeRate);

        void loadUnits(String multiUnitEnabled, String orderEnabled, List<CommodityUnit> units);

        void refreshMinUnit();

        void removeThirdUnit();

        void setMinUnit(CommodityUnit minUnit);
    }
}
