/*
 * The presenter keeps CommodityModel rows for one commodity id, adding and removing them by index
 * and taking code and barcode edits together with their TextView. onSpecClicked takes two indexes.
 * Validation problems reach the view as an empty code, an empty spec, a duplicate code or barcode,
 * or missing parameters. returnResult passes the id, spec groups and models out, while
 * showErrorAndFinish ends the screen.
 */
package com.talnodex.commodity.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.talnodex.commodity.entity.CommodityModel;
import com.talnodex.commodity.entity.CommoditySpecGroup;

import java.util.ArrayList;

/**
 * View for adding commodity models (specs) with their codes and barcodes.
 */
public interface PurchaseView {
    void returnResult(String commodityId, ArrayList<CommoditySpecGroup> specs, ArrayList<CommodityModel> commodities);

    void showErrorAndFinish();

    void showCodeEmpty(String code);

    void showEmptyParamError();

    void showSpecEmpty(String spec);

    void showBarcodeDuplicate(String barcode);

    void showCodeDuplicate(String code);

    void showNorms(ArrayList<CommodityModel> commodities);

    void hideLoading3();

    void showLoading3();

    /**
     * saveState and restoreState carry presenter state through Bundles. handleActivityResult has to
     * be forwarded from the host.
     */
    interface PurchasePresenter {
        void setCommodityId(String commodityId);

        void saveState(Bundle outState);

        void addCommodity();

        void checkAndSave();

        void removeCommodity(int indexOfModel);

        void onCodeChanged(TextView view, int index, String code);

        void onSpecClicked(TextView view, int index1, int index2);

        void onBarcodeChanged(TextView view, int index, String barcode);

        void handleActivityResult(int requestCode, int resultCode, Intent data);

        void loadData();

        void restoreState(Bundle savedInstanceState);
    }
}
