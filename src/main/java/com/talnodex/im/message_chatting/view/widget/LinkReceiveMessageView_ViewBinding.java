/*
 * Connects LinkReceiveMessageView's contentContainer field to its layout view after the parent
 * binding has run, and clears it again in unbind.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class LinkReceiveMessageView_ViewBinding<T extends LinkReceiveMessageView> extends AbsReceiveMessageView_ViewBinding<T> {
    @UiThread
    public LinkReceiveMessageView_ViewBinding(T target, View source) {
        super(target, source);

        target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // The target is read before super.unbind() so the field below can still be cleared if the
        // parent's unbind drops its own reference.
        T target = this.target;

        super.unbind();

        target.contentContainer = null;

    }
}
