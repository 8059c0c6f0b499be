/*
 * Fetches a page of a session's messages from the server and delivers them as chat-file items. The
 * path is: fetchSessionMessages, then parseEntities on the JSON strings, then processMessages on
 * the parsed list. The same list is then converted to EMMessage and finally to ChatFileItem.
 * Failures reach the callback as onError: -252 for a null or unsuccessful response, -253 for a
 * request failure.
 */
package com.talnodex.im.chatfile.query;

import com.talnodex.ResourceHelper;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.http.callback.HttpCallback;
import com.talnodex.im.chatfile.data.entity.ChatFileItem;
import com.talnodex.im.chatfile.convert.ChatFileEntityConverter;
import com.talnodex.im.chatfile.convert.ChatFileMapper;
import com.talnodex.im.model.manager.message.SortMessageTask;
import com.talnodex.im.net.entity.ChatFileData;
import com.talnodex.im.net.entity.ChatFileResponse;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天文件的远程加载器
 */
public class RemoteChatFileLoader {

    private final SortMessageTask messageRepository;

    public RemoteChatFileLoader() {
        this.messageRepository = new SortMessageTask();
    }


    public void loadChatFiles(String sessionId, boolean withOrg, long timeStamp, int count, final DataCallback<List<ChatFileItem>> callback) {
        // The repository takes count before timeStamp, the reverse of this method's parameter
        // order.
        messageRepository.fetchSessionMessages(sessionId, withOrg, count, timeStamp, new HttpCallback<ChatFileResponse>() {
            @Override
            public void onSuccess(int code, ChatFileResponse response) {
                if (response != null && response.isSuccess()) {
                    final List<String> data = response.getData();
                    final List<ChatFileItem> items = new ArrayList<>();
                    // parse msg data
                    List<ChatFileData> fileDataList = ChatFileEntityConverter.parseEntities(data);
                    // Receives the parsed list before it is converted for display. Both steps work
                    // on the same fileDataList.
                    messageRepository.processMessages(fileDataList);

                    // map to items
                    List<ChatFileItem> remoteFiles = ChatFileMapper.convertMessages(ChatFileEntityConverter.toEMMessages(fileDataList));
                    items.addAll(remoteFiles);
                    callback.onSuccess(items);
                } else {
                    // A server-side failure passes on the server's error message. A null response
                    // falls back to a localized generic string.
                    String errorMsg = response != null ? response.getErrorMsg() : ResourceHelper.getString2(R.string.wufahuoqushuju);
                    callback.onError(-252, errorMsg);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // The transport's errCode and errMsg are not forwarded. The caller always sees
                // -253 and a fixed localized message.
                callback.onError(-253, ResourceHelper.getString2(R.string.qingqiushibai_qingshaohouzhongshi));
            }
        });
    }

}
