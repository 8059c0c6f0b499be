/*
 * Lists the calls ChatFilePresenter makes on its screen: opening an item by type, showing the
 * list, empty view, loading state or a toast, scrolling, ending a pull refresh and closing.
 */
package com.talnodex.im.chatfile;

import com.talnodex.im.chatfile.data.entity.ChatFileItem;

import java.util.List;

public interface ChatFileContract {
    interface ChatFileView {
        void openFile(ChatFileItem item);
        void openImage(ChatFileItem item);
        void openLink(ChatFileItem item);
        void openVideo(ChatFileItem item);
        void scrollToPosition(int pos);
        void showFiles(List<ChatFileItem> files);
        void showToast(String msg);
        void closePage();
        void showLoading();
        void hideLoading();
        void showEmptyView();
        void stopRefreshing();
    }
}
