/*
 * Turns the loader's flat item list into pages for the view. loadFunctions passes the chat user
 * and the host given at construction to FunctionItemsProvider, splits the result into pages of
 * eight, and posts delivery to the main thread.
 */
package com.talnodex.im.message_chatting.chatting.interact.function_column;

import android.support.annotation.NonNull;

import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.im.message_chatting.chatting.ChatUser;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.host.ChatHost;

import java.util.ArrayList;
import java.util.List;

public class FunctionColumnPresenter extends BasePresenter<FunctionColumnContract.FunctionPagesCallback> {

    private FunctionColumnContract.FunctionLoader itemsProvider;
    private ChatHost host;

    public FunctionColumnPresenter(ChatHost host) {
        this.host = host;
        itemsProvider = new FunctionItemsProvider();
    }

    /**
     * 加载数据
     *
     * @param chatUser 聊天用户
     */
    public void loadFunctions(ChatUser chatUser) {
        itemsProvider.loadFunctions(chatUser, host, new FunctionColumnContract.FunctionLoader.FunctionLoadCallback() {
            @Override
            public void onFunctionsLoaded(List<FunctionItem> data) {
                // Pages are built on whatever thread the loader calls back on; only the delivery
                // is posted.
                final List<List<FunctionItem>> pages = splitIntoPages(data);
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Delivery is skipped when getView() returns null, so results that arrive
                        // with no attached view are dropped.
                        if (getView() != null) {
                            getView().onPagesReady(pages);
                        }
                    }
                });
            }
        });
    }

    /**
     * 把一个数据集合，根据一页的容量，切分成多个页面。
     * 比如：数据A有9个，一页展示4个；
     * 结论就是：0号位在第0页，4号位在第1页，8号位在第2页。
     *
     * @param data 数据集合
     * @return 多个页面
     */
    @NonNull
    private List<List<FunctionItem>> splitIntoPages(List<FunctionItem> data) {
        // 1.确定页总数。
        List<List<FunctionItem>> pages = new ArrayList<>();
        int SIZE = 8;
        int totalSize = data.size();
        // Float division followed by ceiling rounds up. For 10 items, 10/8 = 1.25 gives 2 pages,
        // the second holding items 8 and 9. An empty list gives 0 pages and an empty result.
        int count = (int) Math.ceil(Float.valueOf(totalSize) / SIZE);
        for (int i = 0; i < count; i++) {
            // 2.创建一页，并截取数据。
            List<FunctionItem> one = new ArrayList<>();
            one.addAll(data.subList(i * SIZE, Math.min((i + 1) * SIZE, totalSize)));
            // 3.归档
            pages.add(one);
        }
        return pages;
    }
}
