/*
 * Loads smart-message cards for a type code from local storage and from the server, saves what the
 * server returns, then rebuilds cards from the saved data. loadCardsByType does nothing visible
 * until a sync succeeds, then rebuilds only the cards whose keys are in focusIds and passes them
 * to the attached view's onItemsLoaded. loadCardsPaged, and loadCards through it, shows a local
 * page at once and loads the same page again after a successful sync. The CardManager made in the
 * constructor shares the presenter's UiHandler, and that handler also gets message 4 when a paged
 * request fails.
 */
package com.talnodex.im.smartmessage.presenter;

import android.os.Message;

import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.base.ui.handler.UiHandler;
import com.talnodex.db.entity.MessageEntity;
import com.talnodex.im.smartmessage.card.BaseCard;
import com.talnodex.im.smartmessage.card.CardFactoryRegistry;
import com.talnodex.im.smartmessage.card2.CardManager;
import com.talnodex.im.smartmessage.card2.SmartMessageTypes;
import com.talnodex.im.smartmessage.card3.CardSyncItem;
import com.talnodex.im.smartmessage.view.ItemListCallback;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.log.Logs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class SmartCardPresenter extends BasePresenter<ItemListCallback>{

    private static final String LOG_TAG = SmartCardPresenter.class.getSimpleName();

    /**
     * for post msg
     */
    protected UiHandler handler;

    /**
     * Built once in the constructor with the same handler. Every request and page load in this
     * class goes through this instance, while loadCard and the mark-read calls are static on
     * CardManager.
     */
    private CardManager cardStore;

    public SmartCardPresenter(UiHandler handler){
        this.handler = handler;
        this.initCardStore();
    }

    private void initCardStore() {
        cardStore = new CardManager(handler);
    }

    /**
     * 按类别联网拉取卡片并保存到本地, 成功后根据 focusIds 重新生成卡片
     *
     * @param focusIds   id here is their card's key
     */
    public void loadCardsByType(int type, final long targetTime,
                                final int focusPosition, final List<String> focusIds) {

        // The type code is turned into category IDs for the request and a flag that picks the
        // request's first argument: "1" when hasSecFlag holds, otherwise "2".
        JSONArray categoryIDs = SmartMessageTypes
                .categoriesOf(type);
        boolean sec = SmartMessageTypes.hasSecFlag(type);

        // The fourth argument here is focusPosition, where the paged load passes a fixed 20.
        cardStore.requestCards(sec ? "1" : "2", categoryIDs, targetTime, focusPosition, new ApiResponseHandler<List<CardSyncItem>>() {

            @Override
            protected void onSuccess(ApiResponse<List<CardSyncItem>> o, String s) {
                handleResponse(o, s);
            }

            protected void handleResponse(final ApiResponse<List<CardSyncItem>> entity, String msg) {
                // A null response or an empty item list is ignored: nothing is saved and the view
                // is not updated. The items must be saved before loadCardsFromKeys runs, because
                // that method reads them back through CardManager.loadCard.
                if (ObjectUtils.isNotEmpty(entity) && ObjectUtils.isNotEmpty(entity.getConvertedData())) {
                    // 请求到的原始数据保存到本地
                    cardStore.syncCardList(entity.getConvertedData());
                    // 重新生成卡片
                    loadCardsFromKeys(focusIds);
                }
            }

            @Override
            protected void onFailure(int i, boolean b, String s) {
                // A failure on this path is only logged, and no handler message is sent.
                Logs.error(LOG_TAG, "loadCardByType-->>onFailure:" + i);
            }

            // Builds cards in the order of focusIds and skips any key with no stored entity, so
            // three keys with one missing give two cards. If focusIds is null or empty, or no card
            // is built, the view is not called.
            private void loadCardsFromKeys(List<String> focusIds) {
                if (!ObjectUtils.isEmpty(focusIds)) {
                    final List<BaseCard> cards = new ArrayList<>();
                    for (String key : focusIds) {
                        MessageEntity entity = CardManager.loadCard(key);
                        if (null != entity) {
                            cards.add(CardFactoryRegistry.getInstance().createCard(entity));
                        }
                    }
                    // The view must be attached when the list is ready. The call itself runs later
                    // through postToMainThread, with the list built here.
                    if (ObjectUtils.isNotEmpty(cards) && isViewAttached()) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().onItemsLoaded(cards);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Uses a fixed page size of 20, so loadCards(t, 2, time) is the same as loadCardsPaged(t, 2,
     * 20, time).
     */
    public void loadCards(int type, final int page, long targetTime) {
        loadCardsPaged(type,page, 20, targetTime);

    }

    public void loadCardsPaged(int type, final int page, final int batchSize, long targetTime) {

        final List<Integer> types = SmartMessageTypes.typesOf(type);
        JSONArray categoryIDs = SmartMessageTypes
                .categoriesOf(type);
        final boolean sec = SmartMessageTypes.hasSecFlag(type);
        // notOther is false only for 262144, the value SmartMessageActivity gives its last tab
        // when opened with type 1. Only the notify-style page load uses it.
        final boolean notOther = (262144 != type);

        // 显示本地卡片
        if (sec) {
            // The read marker is set before the local page is shown. The sec path uses markSecRead
            // and loadCardPageNotify, the other path uses markWorkRead and loadCardPage, and the
            // final false marks this as the load made before any server reply.
            CardManager.markSecRead();
            cardStore.loadCardPageNotify(page, batchSize, types, notOther, false);
        } else {
            CardManager.markWorkRead();
            cardStore.loadCardPage(page, batchSize, types, false);
        }

        // 联网加载卡片
        cardStore.requestCards(sec ? "1" : "2", categoryIDs, targetTime, 20, new ApiResponseHandler<List<CardSyncItem>>() {

            @Override
            protected void onSuccess(ApiResponse<List<CardSyncItem>> o, String s) {
                handleResponse(o, s);
            }

            protected void handleResponse(final ApiResponse<List<CardSyncItem>> entity, String msg) {
                // An empty or null reply leaves the locally shown page as it is.
                if (ObjectUtils.isNotEmpty(entity) && ObjectUtils.isNotEmpty(entity.getConvertedData())) {

                    // 请求到的原始数据保存到本地
                    cardStore.syncCardList(entity.getConvertedData());
                    Logs.info("xiaomishu", "loadRemoteIMSecCards,entity.getData() size" +
                            entity.getConvertedData().size());

                    // 重新生成卡片
                    if (sec) {
                        // Reloads the same page, size and types as the first local load, this time
                        // with true, after the fetched items have been saved.
                        cardStore.loadCardPageNotify(page, batchSize, types, notOther, true);
                    } else {
                        cardStore.loadCardPage(page, batchSize, types, true);
                    }
                }
            }

            @Override
            protected void onFailure(int i, boolean b, String s) {
                Logs.error(LOG_TAG, "loadCardByType-->>onFailure:" + i);
                // The handler gets what 4 with a new empty Message as obj. This is the only signal
                // this class sends through the handler when a request fails.
                handler.obtainMessage(4, new Message()).sendToTarget();
            }
        });
    }
}
