package com.talnodex.commodity.view;

import android.os.Bundle;

import com.talnodex.commodity.entity.Approver;
import com.talnodex.commodity.entity.SpecialOffer;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

public interface CommodityMenuView {
    void showMenuItems(ArrayList<MenuItem> list);

    void showOffer(SpecialOffer specialOffer);

    void updateOffer(SpecialOffer specialOffer);

    void showApprovers(ArrayList<Approver> list);

    /**
     * handleArguments and saveState take Bundles, so presenter state can be kept when the host is
     * recreated.
     */
    interface CommodityMenuPresenter {
        void loadMenu();

        void onNameChanged(String name);

        void onKeywordChanged(String keyword);

        void onAddClick();

        void onDeleteClick();

        void refresh();

        void onOfferSelected(SpecialOffer offer);

        void onMenuItemsSelected(List<MenuItem> menuItems);

        void handleArguments(Bundle savedInstanceState);

        void saveState(Bundle outState);
    }
}
