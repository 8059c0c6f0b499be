/*
 * Declares the callbacks the group-notice presenter uses to drive its screen: loading through
 * OperationCallback, plus a success report and an error report.
 */
package com.talnodex.im.group_notice.create;

import com.talnodex.im.utils.OperationCallback;
import com.talnodex.user.data.entity.GroupNotice;

public class CreateGroupNoticeContract {

    public interface CreateGroupNoticeView extends OperationCallback {
        void onPublishSuccess(GroupNotice notice);
        void showError(String message);
    }

}
