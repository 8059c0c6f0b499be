package com.talnodex.purchase_sale_stock.promotion;

import cn.talnodex.promotion.PromotionInfo;

/**
 * Contracts between the promotion screens and their presenters.
 */
public interface PromotionContract {
    /**
     * PromotionDetailPresenter posts its network results to the main thread before calling these.
     */
    interface PromotionCommonView {
        void showLoading();

        void showPromotion(PromotionInfo promotion);

        void showMessage(String text);

        void hideLoading();
    }

    interface PromotionDetailView extends PromotionCommonView {
        /**
         * @param showVoid show void action or not.
         * @param showDelete show delete action or not.
         */
        void setActionVisibility(boolean showVoid, boolean showDelete);

        void onStatusChanged();

        void onDeleted();
    }
}
