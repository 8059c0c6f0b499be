/*
 * Looks up goods by an entered code on the cached executor from ThreadPools and reports the
 * outcome to the attached view. submitCode shows loading, then asks CompositeGoodsDataSource for
 * goods details using the code, the current cart's customer code and the promotion flag. On
 * success for a buying cart it first feeds the returned promotions into the shared CartCalculator,
 * then shows the matches. An empty result or a failure plays an error sound and shows a message.
 * Sounds and most view calls are posted to the main thread.
 */
package com.talnodex.purchase_sale_stock.scan.code_scan.single_unit;

import cn.talnodex.commodity.model.CommodityModel;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.base.ThreadPools;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.goods.data.datasource.CompositeGoodsDataSource;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsSearchParam;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsSearchResult;
import com.talnodex.purchase_sale_stock.order.cart.calculate.CartCalculator;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.SoundPlayer;

import java.util.List;

public class GoodsCodeScanPresenter extends BasePresenter<GoodsCodeScanContract.CodeScanView> implements GoodsCodeScanContract.CodeInputPresenter {

    private final CompositeGoodsDataSource goodsRepository;
    private final CartCalculator calculator;
    /**
     * Sent to the search as "y" when true and "n" when false, in the last parameter slot.
     */
    private final boolean promotionEnabled;

    /**
     * The view is attached here because submitCode calls getView() without a null check.
     */
    public GoodsCodeScanPresenter(GoodsCodeScanContract.CodeScanView view, CartCalculator calculator, boolean promotionEnabled) {
        attachView(view);

        goodsRepository = CompositeGoodsDataSource.create();
        this.calculator = calculator;
        this.promotionEnabled = promotionEnabled;
    }

    @Override
    public void submitCode(String code) {
        // Runs on the caller's thread before the lookup is queued, so the dialog appears at once.
        getView().showLoading();
        ThreadPools.getCachedExecutor().execute(() -> {
                    // Only the code, the cart's customer code and the promotion flag change
                    // between calls; every other search argument is fixed.
                    goodsRepository.getGoodsDetail(new GoodsSearchParam(
                            code, "y", "y",
                            calculator.getPageCart().getCustomerCode(),
                            1, 20, null, "y",
                            promotionEnabled ? "y" : "n"), new DataCallback<GoodsSearchResult>() {
                        @Override
                        public void onSuccess(GoodsSearchResult result) {
                            // Called directly in the callback, outside postToMainThread, unlike
                            // the other view calls.
                            getView().setLoading(false);
                            // Promotions are added only for a buying cart, and before the goods
                            // list is shown, so the calculator holds them when the user goes on to
                            // add items.
                            if (calculator.getPageCart().isBuy()) {
                                calculator.addPromotions(result.getPromoList());
                            }
                            List<CommodityModel> goodsList = result.getModelPage().getRecords();
                            // Zero matches is treated as an unrecognised product: the "duang"
                            // sound and a fixed message, with no goods list.
                            if (CollectionUtils.size(goodsList) == 0) {
                                postToMainThread(() -> {
                                    getView().hideLoading();
                                    SoundPlayer.playSound(R.raw.duang);
                                    getView().showMessage("无法识别该商品");
                                });
                            } else {
                                postToMainThread(() -> {
                                    SoundPlayer.playSound(R.raw.di);
                                    getView().showGoodsList(goodsList);
                                    getView().hideLoading();
                                });
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String message) {
                            getView().setLoading(false);
                            postToMainThread(() -> {
                                getView().hideLoading();
                                SoundPlayer.playSound(R.raw.duang);
                                getView().showMessage(message);
                            });
                        }
                    });
                }
        );
    }
}
