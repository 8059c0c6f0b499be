/*
 * Declares the two callbacks of the function column: a loader gives its callback a flat list of
 * FunctionItem, and the presenter gives the view that list split into pages.
 */
package com.talnodex.im.message_chatting.chatting.interact.function_column;

import com.talnodex.im.message_chatting.chatting.ChatUser;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.host.ChatHost;

import java.util.List;

public class FunctionColumnContract {

    interface FunctionLoader {

        interface FunctionLoadCallback {
            /**
             * 数据加载完成。
             *
             * @param data 数据
             */
            void onFunctionsLoaded(List<FunctionItem> data);
        }

        /**
         * 加载数据，并在完成后通知callback。
         *
         * @param callback 回调
         */
        void loadFunctions(ChatUser chatUser, ChatHost chatHost, FunctionLoadCallback callback);
    }

    /**
     * Called by FunctionColumnPresenter with items already grouped into pages of up to eight.
     */
    interface FunctionPagesCallback {
        void onPagesReady(List<List<FunctionItem>> pages);
    }
}
