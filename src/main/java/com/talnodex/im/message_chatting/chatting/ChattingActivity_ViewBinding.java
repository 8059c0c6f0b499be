/*
 * Finds the chat screen's views by resource id, stores them in the activity's fields, and connects
 * the back-to-long-text container to the activity's click method. unbind later clears those fields
 * and removes that listener. The binding keeps its own reference to the clickable container so
 * unbind can still remove the listener after the activity's field is cleared. A second call to
 * unbind throws, because the first call sets target to null at its end.
 */
package com.talnodex.im.message_chatting.chatting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.im.message_chatting.chatting.widget.ChatGroupNoticeView;
import com.talnodex.mgm.jdy.R;

public class ChattingActivity_ViewBinding<T extends ChattingActivity> implements Unbinder {
    protected T target;

    private View viewBackLongTextContainer;

    @UiThread
    public ChattingActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws instead of returning null when the id is missing from the
        // layout, and the quoted text names the field in that error message.
        target.messageContainerView = Utils.findRequiredView(source, R.id.message_container, "field 'messageContainerView'");
        target.rootLayoutView = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayoutView'");
        target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBarView'", ChattingTitleBarView.class);
        view = Utils.findRequiredView(source, R.id.back_long_text_container, "field 'mBackToLongTextViewContainer' and method 'clickBackLongTextView'");
        target.mBackToLongTextViewContainer = view;
        viewBackLongTextContainer = view;
        // A debouncing listener drops clicks that come in quick succession, so the activity's
        // handler runs once for a burst of taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBackLongTextView(p0);
            }
        });
        target.previeUrlCardContainer = Utils.findRequiredViewAsType(source, R.id.preview_url_card_container, "field 'previeUrlCardContainer'", FrameLayout.class);
        target.groupNoticeContainer = Utils.findRequiredViewAsType(source, R.id.group_notice_container, "field 'groupNoticeContainer'", ChatGroupNoticeView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.messageContainerView = null;
        target.rootLayoutView = null;
        target.titleBarView = null;
        target.mBackToLongTextViewContainer = null;
        target.previeUrlCardContainer = null;
        target.groupNoticeContainer = null;

        // The listener is removed through the binding's own reference, because the activity field
        // that held the same view was set to null above.
        viewBackLongTextContainer.setOnClickListener(null);
        viewBackLongTextContainer = null;

        this.target = null;
    }
}
