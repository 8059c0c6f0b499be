package com.talnodex.commodity.view;

import com.talnodex.commodity.entity.CommodityUnit;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * View for editing a commodity. Base, purchase, sale and stock units each have a setter. Some
 * setters are overloads that also take the list of choices.
 */
public interface CommodityEditView {
    void showCommodity(String title, String keywords, ArrayList<CommodityUnit> units);

    void showUnits(List<CommodityUnit> list);

    void showBaseUnit(CommodityUnit commodityUnit);

    void showStockUnit(CommodityUnit commodityUnit);

    void showBarcode(String text);

    void showName(String text);

    void showPurchaseUnit(CommodityUnit value);

    void showSaleUnit(CommodityUnit value);

    void setStockEnabled(boolean enabled);

    void setBarcodeEnabled(boolean enabled);

    void setSaleEnabled(boolean enabled);

    void setNameEnabled(boolean enabled);

    void clearInput();

    void showLoading();

    void showBaseUnit(CommodityUnit baseUnit, List<CommodityUnit> units);

    void showPurchaseUnit(CommodityUnit purchaseUnit, List<CommodityUnit> units);

    void showUnit(CommodityUnit unit);

    void hideLoading();

    void showUnit(CommodityUnit unit, List<CommodityUnit> list);

    void showStatus(int status);

    interface CommodityEditPresenter {
        void loadDetail();

        void save();

        void submit();

        /**
         * isNameValid, validateBarcode and isChanged return results instead of updating the view,
         * so callers can use them as checks before acting.
         */
        boolean isNameValid();

        boolean validateBarcode(String barcode);

        boolean isChanged();

        void delete();

        void showDialog();

        void onScanClick();

        void onEnableChanged(boolean enable);

        void onNameToggle(boolean enable);

        void onBarcodeToggle(boolean enable);

        void onBaseUnitSelected(CommodityUnit commodityUnit);

        void onPurchaseUnitSelected(CommodityUnit commodityUnit);

        void onSaleUnitSelected(CommodityUnit commodityUnit);

        void onAddSpec();

        void onNameChanged(String name);

        /**
         * Cost and price arrive as BigDecimal rather than as text.
         */
        void onCostChanged(BigDecimal bigDecimal);

        void onPriceChanged(BigDecimal bigDecimal);

        void onSpecUnitsChanged(String s, String typeExtValue, List<CommodityUnit> commodityUnits);

        void onRemoveSpec();

        void onPhotoClick();

        void onUnitSelected(CommodityUnit unit);
    }
}
