package com.talnodex.commodity.view;

import com.talnodex.commodity.entity.CommodityTag;
import com.talnodex.commodity.entity.TagSelection;

import java.util.ArrayList;

/**
 * View for commodity images. onPathsSelected receives the picked images as path strings.
 */
public interface ImageView2 {
    void showImages(ArrayList<TagSelection> list);

    void showTags(ArrayList<CommodityTag> list);

    void showLoading();

    void hideLoading();

    interface ImagePresenter {
        void onImageClick(int position);

        void onPathsSelected(ArrayList<String> list);

        void clear();

        void loadImages();

        void save();
    }
}
