/*
 * Edits the codes and barcodes of CommodityModel rows, with selection per row. Each edit arrives
 * with its TextView, row index and text. The view reports empty, duplicate and over-limit codes or
 * barcodes by commodity name, and results leave either as one model with an edit flag or as a
 * list.
 */
package com.talnodex.commodity.view;

import android.widget.TextView;

import com.talnodex.commodity.entity.CommodityModel;
import com.talnodex.commodity.entity.CommoditySpec;

import java.util.ArrayList;

public interface ProductSelectView {
    void showProducts(ArrayList<CommodityModel> commodityModels);

    void showDuplicateBarTip(String name);

    void showDuplicateCodeTip(String name);

    void showEmptyCodeTip(String name);

    void returnSingleBarCode(CommodityModel commodityModel, boolean isedit);

    void setProductSelected(CommodityModel commodityModel, boolean selected);

    void setSelectAll(boolean b);

    void returnBarCodes(ArrayList<CommodityModel> items);

    void showCodeOverLimit(String name);

    void showBarOverLimit(String name);

    void showLoading3();

    void hideLoading3();

    interface ProductSelectPresenter {
        void loadData();

        void setCommodity(CommodityModel commodity, boolean isEditMode);

        void onCodeEdited(TextView view, int itemIndex, String text);

        void save();

        void setSpecs(ArrayList<CommoditySpec> specs);

        /**
         * Takes the specs together with existing models, whereas setSpecs takes the specs alone.
         */
        void setSpecsAndItems(ArrayList<CommoditySpec> specs, ArrayList<CommodityModel> items);

        void onBarEdited(TextView view, int itemIndex, String text);

        /**
         * The validate methods take the TextView and text without a row index, unlike onCodeEdited
         * and onBarEdited.
         */
        void validateBarcode(TextView textView, String text);

        void toggleSelected(int position);

        void validateCode(TextView textView, String text);

        void toggleAllSelected();
    }
}
