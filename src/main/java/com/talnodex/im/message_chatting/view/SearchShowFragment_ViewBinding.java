/*
 * ButterKnife binding for SearchShowFragment. The constructor looks up the title bar, record list
 * and root layout from the fragment's view and assigns them to its fields. unbind nulls those
 * fields and may run only once.
 */
package com.talnodex.im.message_chatting.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.im.message_chatting.chatting.ChattingTitleBarView;
import com.talnodex.mgm.jdy.R;

public class SearchShowFragment_ViewBinding<T extends SearchShowFragment> implements Unbinder {
    protected T target;

    @UiThread
    public SearchShowFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails with the quoted field description if the view is missing or has
        // another type.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", ChattingTitleBarView.class);
        target.searchRecordList = Utils.findRequiredViewAsType(source, R.id.search_record_list, "field 'searchRecordList'", ListView.class);
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Throws on a second unbind, since the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBar = null;
        target.searchRecordList = null;
        target.rootLayout = null;

        this.target = null;
    }
}
