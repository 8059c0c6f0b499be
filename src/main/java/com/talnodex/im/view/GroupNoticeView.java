/*
 * Callback a screen implements to display a single group notice.
 */
package com.talnodex.im.view;

import com.talnodex.user.data.entity.GroupNotice;

public interface GroupNoticeView {

    void showGroupNotice(GroupNotice groupNotice);
}
