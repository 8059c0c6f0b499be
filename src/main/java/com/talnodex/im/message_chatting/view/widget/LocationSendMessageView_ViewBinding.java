/*
 * Binds LocationSendMessageView's address text, sending progress bar and status view to their
 * layout IDs after the parent binding runs, and clears all three in unbind after calling the
 * parent's unbind.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class LocationSendMessageView_ViewBinding<T extends LocationSendMessageView> extends AbsSendMessageView_ViewBinding<T> {
    @UiThread
    public LocationSendMessageView_ViewBinding(T target, View source) {
        super(target, source);

        target.tv = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tv'", TextView.class);
        target.pb = Utils.findRequiredViewAsType(source, R.id.pb_sending, "field 'pb'", ProgressBar.class);
        // Looked up as a plain View, matching the field's declared type, so no type check applies.
        target.statusView = Utils.findRequiredView(source, R.id.msg_status, "field 'statusView'");
    }

    @Override
    public void unbind() {
        T target = this.target;

        super.unbind();

        target.tv = null;
        target.pb = null;
        target.statusView = null;
    }
}
