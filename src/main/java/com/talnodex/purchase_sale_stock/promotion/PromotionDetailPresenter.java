/*
 * Drives a promotion detail screen: loadPromotion fetches one promotion through
 * PromotionDataSourceRouter and caches it in the promotion field, which voidPromotion,
 * finishPromotion, sharePromotion and updateActions then read. The two write actions run a
 * blocking HTTP post on a cached thread pool and hand every view update back through
 * postToMainThread. Each request starts with showLoading, and each of its outcome paths calls
 * hideLoading and shows a message. voidPromotion and finishPromotion dereference the cached
 * promotion without a null check, while sharePromotion and updateActions do nothing until it is
 * set, so loadPromotion is expected to succeed first.
 */
package com.talnodex.purchase_sale_stock.promotion;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cn.talnodex.promotion.PromotionInfo;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.config.ApiUrls;
import com.talnodex.im.share.ShareActivity;
import com.talnodex.im.smartmessage.card3.ImCard;
import com.talnodex.lib.common.presenter.WeakViewPresenter;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.promotion.datasource.PromotionDataSourceRouter;
import com.talnodex.util.response.HttpCallbacks;

import java.util.Map;

public class PromotionDetailPresenter extends WeakViewPresenter<PromotionContract.PromotionDetailView> {
    private final PromotionDataSourceRouter promotionRepository;
    /**
     * Last promotion delivered to loadPromotion's success callback; it is written on whatever
     * thread that callback runs on and is changed in place by a successful void.
     */
    private PromotionInfo promotion;

    public PromotionDetailPresenter(PromotionContract.PromotionDetailView view) {
        attachView(view);
        promotionRepository = PromotionDataSourceRouter.create();
    }

    /**
     * queryParams is passed unchanged to queryDetail; on failure the returned errMessage is shown
     * as is and the cached promotion keeps its previous value.
     */
    public void loadPromotion(Map<String, Object> queryParams) {
        getView().showLoading();
        promotionRepository.queryDetail(queryParams, new DataCallback<PromotionInfo>() {
            @Override
            public void onSuccess(final PromotionInfo promotion) {
                // Cached before posting, so later actions see the new promotion even if the posted
                // runnable has not run yet.
                PromotionDetailPresenter.this.promotion = promotion;
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().showPromotion(promotion);
                        getView().hideLoading();
                    }
                });

            }

            @Override
            public void onFailure(int errCode, final String errMessage) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideLoading();
                        getView().showMessage(errMessage);
                    }
                });
            }
        });
    }

    /**
     * Posts the promotion id to the scrap URL; on success the cached promotion is patched locally
     * to status "3" and redrawn rather than reloaded.
     */
    public void voidPromotion() {
        getView().showLoading();
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                RequestBuilder rb = new RequestBuilder();
                // The endpoint takes an array of ids; here it holds only the cached id, so id 42
                // is sent as the array [42].
                rb.putArray("id", new Long[]{promotion.getPromotionId()});
                HttpResult<JsonElement> result = SOSApplication.getInstance().getSyncHttpClient().postJson(ApiUrls.getPromotionScrapUrl(), rb.buildParams(), JsonElement.class);
                // A null result from the synchronous client gets the generic R.string.caozuoshibai
                // message instead of going through HttpCallbacks.
                if (result == null) {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().hideLoading();
                            getView().showMessage(ResourceHelper.getString2(R.string.caozuoshibai));
                        }
                    });
                } else {
                    // handleObject reports success or failure from the HttpResult; both callbacks
                    // re-post through postToMainThread before touching the view.
                    HttpCallbacks.handleObject(result, new DataCallback<JsonElement>() {
                        @Override
                        public void onSuccess(JsonElement data) {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    getView().showMessage(ResourceHelper.getString2(R.string.caozuochenggong));
                                    // Status "3" is the value updateActions tests, so a later
                                    // updateActions hides void and offers delete.
                                    promotion.setStatus("3");
                                    promotion.setStatusDesc(ResourceHelper.getString2(R.string.yizuofei));
                                    getView().showPromotion(promotion);
                                    getView().hideLoading();
                                    // onDeleted comes after the redraw, so the view already shows
                                    // the patched promotion when it reacts.
                                    getView().onDeleted();
                                }
                            });
                        }

                        @Override
                        public void onFailure(int errCode, final String errMessage) {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    getView().showMessage(errMessage);
                                    getView().hideLoading();
                                }
                            });
                        }
                    });
                }
            }
        });

    }

    /**
     * Same request flow as voidPromotion but against the delete URL; success leaves the cached
     * promotion unchanged and only signals onStatusChanged to the view.
     */
    public void finishPromotion() {
        getView().showLoading();
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                RequestBuilder rb = new RequestBuilder();
                rb.putArray("id", new Long[]{promotion.getPromotionId()});
                HttpResult<JsonElement> result = SOSApplication.getInstance().getSyncHttpClient().postJson(ApiUrls.getPromotionDeleteUrl(), rb.buildParams(), JsonElement.class);
                if (result == null) {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().hideLoading();
                            getView().showMessage(ResourceHelper.getString2(R.string.caozuoshibai));
                        }
                    });
                } else {
                    HttpCallbacks.handleObject(result, new DataCallback<JsonElement>() {
                        @Override
                        public void onSuccess(JsonElement data) {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    getView().hideLoading();
                                    getView().showMessage(ResourceHelper.getString2(R.string.caozuochenggong));
                                    getView().onStatusChanged();
                                }
                            });
                        }

                        @Override
                        public void onFailure(int errCode, final String errMessage) {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    getView().showMessage(errMessage);
                                    getView().hideLoading();
                                }
                            });
                        }
                    });
                }
            }
        });

    }

    /**
     * Returns early until a promotion is loaded; any exception from building the card or starting
     * ShareActivity is printed and swallowed.
     */
    public void sharePromotion(final Activity activity) {
        if (promotion == null) return;
        try {
            ImCard card = promotion.buildSmartMessage();
            Intent intent = new Intent(activity, ShareActivity.class);
            intent.putExtra("start_mode", "start_mode_card");
            intent.putExtra("shareactivity_hide_othercompany_group", true);
            // The card is passed as a JSON string under "im_card", together with start_mode set to
            // start_mode_card.
            intent.putExtra("im_card", new Gson().toJson(card));
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One permission, F_PSI_PROMOTION with MANAGE, gates both actions; which of the two is offered
     * depends on whether the status is "3".
     */
    public void updateActions() {
        if (promotion != null) {
            boolean hasOpen = AuthorityManager.getInstance().isActionAllowed("F_PSI_PROMOTION", "MANAGE");
            // 状态为已作废的
            if (TextUtils.equals("3", promotion.getStatus())) {
                // Example: with the permission, status "3" gives (false, true) and any other
                // status gives (true, false); without it both are false.
                getView().setActionVisibility(false, hasOpen);
            } else {
                getView().setActionVisibility(hasOpen, false);
            }
        }
    }
}
