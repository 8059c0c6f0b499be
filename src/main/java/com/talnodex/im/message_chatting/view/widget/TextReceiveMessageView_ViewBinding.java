/*
 * Binds TextReceiveMessageView's text view and group-notice icon to R.id.content_text and
 * R.id.iv_group_notice after the parent binding runs, and sets both back to null in unbind after
 * the parent's unbind.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class TextReceiveMessageView_ViewBinding<T extends TextReceiveMessageView> extends AbsReceiveMessageView_ViewBinding<T> {
    @UiThread
    public TextReceiveMessageView_ViewBinding(T target, View source) {
        super(target, source);

        // Each lookup fails with an exception if the layout lacks the view or if the view has
        // another type.
        target.tv = Utils.findRequiredViewAsType(source, R.id.content_text, "field 'tv'", TextView.class);
        target.iv_group_notice = Utils.findRequiredViewAsType(source, R.id.iv_group_notice, "field 'iv_group_notice'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;

        super.unbind();

        target.tv = null;
        target.iv_group_notice = null;


    }
}
