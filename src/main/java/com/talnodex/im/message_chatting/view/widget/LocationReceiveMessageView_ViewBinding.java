/*
 * Binds LocationReceiveMessageView's tv field to R.id.tv_location after the parent binding's own
 * fields, and sets it back to null in unbind once the parent has cleared its fields.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class LocationReceiveMessageView_ViewBinding<T extends LocationReceiveMessageView> extends AbsReceiveMessageView_ViewBinding<T> {
    @UiThread
    public LocationReceiveMessageView_ViewBinding(T target, View source) {
        super(target, source);

        target.tv = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tv'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;

        super.unbind();

        target.tv = null;
    }
}
