/*
 * Binds the three fields of LinkSendMessageView to their layout views once the parent binding has
 * set up its own fields, and nulls them in unbind after the parent has cleared its fields.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class LinkSendMessageView_ViewBinding<T extends LinkSendMessageView> extends AbsSendMessageView_ViewBinding<T> {
    @UiThread
    public LinkSendMessageView_ViewBinding(T target, View source) {
        super(target, source);

        target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", LinearLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        // statusView is looked up as a plain View, matching its declared field type, so no type
        // check applies to it.
        target.statusView = Utils.findRequiredView(source, R.id.msg_status, "field 'statusView'");
    }

    @Override
    public void unbind() {
        T target = this.target;

        super.unbind();

        target.contentContainer = null;
        target.progressBar = null;
        target.statusView = null;
    }
}
