/*
 * Edits a SpecialOffer: the presenter takes price text, a remark and an on/off toggle, loads
 * approvers and submits. The view shows the offer state and returns it through returnResult.
 * Approvers reach the view as Approver objects and as MenuItem lists for the picker, and
 * setApprovers takes MenuItems back.
 */
package com.talnodex.commodity.view;

import android.os.Bundle;

import com.talnodex.commodity.entity.Approver;
import com.talnodex.commodity.entity.SpecialOffer;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

public interface CommodityMenuView {
    void showApproverPicker(ArrayList<MenuItem> menuItems);

    void returnResult(SpecialOffer specialOffer);

    void showOfferState(SpecialOffer specialOffer);

    void showApprovers(ArrayList<Approver> list);

    /**
     * restoreSpecialOffer and saveSpecialOffer take Bundles, so presenter state can be kept when the
     * host is recreated.
     */
    interface CommodityMenuPresenter {
        void loadSpecialOffer();

        void inputPrice(String price);

        void setSpecialOfferRemark(String remark);

        void toggleSpecialOffer();

        void submit();

        void loadApprovers();

        void setSpecialOffer(SpecialOffer offer);

        void setApprovers(List<MenuItem> approvers);

        void restoreSpecialOffer(Bundle bundle);

        void saveSpecialOffer(Bundle bundle);
    }
}
