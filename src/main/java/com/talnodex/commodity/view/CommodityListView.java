package com.talnodex.commodity.view;

import android.content.Intent;

import com.talnodex.commodity.entity.CommodityBrand;
import com.talnodex.commodity.entity.SortableTag;

import java.util.ArrayList;
import java.util.List;

public interface CommodityListView {
    /**
     * Takes two brand lists in one call.
     */
    void showBrands(ArrayList<CommodityBrand> brands, ArrayList<CommodityBrand> tag);

    void showItemDetail(int type, String title, String keywords);

    void showTags(List<SortableTag> list);

    void showMessage(String title, String message);

    void showLoading();

    void hideLoading();

    /**
     * onTabSelected passes both a position and a type. onActivityResult has to be forwarded from
     * the host, which receives the results.
     */
    interface CommodityListPresenter {
        void loadList();

        void onSearch(int position, String keywords);
        void onItemClick(int position);

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onPageChanged(int position);

        void onMoreClick();

        void onKeywordChange(String keywords);

        void onRefresh();

        void onAddClick();

        void onTabSelected(int position, int type);

    }
}
