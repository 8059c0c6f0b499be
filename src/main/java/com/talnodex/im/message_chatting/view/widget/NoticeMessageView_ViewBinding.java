/*
 * Binds NoticeMessageView's timestamp and notice text fields to their layout views and releases
 * them in unbind. It has no parent binding, so it keeps the target reference itself.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class NoticeMessageView_ViewBinding<T extends NoticeMessageView> implements Unbinder {
    protected T target;

    @UiThread
    public NoticeMessageView_ViewBinding(T target, View source) {
        this.target = target;

        target.timestampView = Utils.findRequiredViewAsType(source, R.id.timestamp, "field 'timestampView'", TextView.class);
        target.tv = Utils.findRequiredViewAsType(source, R.id.group_change_text, "field 'tv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a second call fails at once instead of
        // touching fields that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.timestampView = null;
        target.tv = null;

        // Dropping the reference marks this binding as spent, which is what the null check above
        // detects.
        this.target = null;
    }
}
