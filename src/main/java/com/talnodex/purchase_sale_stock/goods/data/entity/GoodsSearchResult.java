/*
 * Holds one goods search response: a page of commodity models and the promotions returned with it.
 */
package com.talnodex.purchase_sale_stock.goods.data.entity;

import cn.talnodex.promotion.PromotionInfo;

import java.util.List;

public class GoodsSearchResult {
    private List<PromotionInfo> promoList;
    private ModelPage modelPage;

    public List<PromotionInfo> getPromoList() {
        return promoList;
    }

    public void setPromoList(List<PromotionInfo> promoList) {
        this.promoList = promoList;
    }

    public ModelPage getModelPage() {
        return modelPage;
    }

    public void setModelPage(ModelPage modelPage) {
        this.modelPage = modelPage;
    }

    /**
     * Only the model page is printed; the promotion list is left out of the text.
     */
    @Override
    public String toString() {
        return "GoodsSearchResult{" +
                "modelPage=" + modelPage +
                '}';
    }
}
