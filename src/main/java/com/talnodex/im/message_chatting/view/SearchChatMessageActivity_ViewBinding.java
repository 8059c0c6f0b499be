/*
 * ButterKnife binding for SearchChatMessageActivity. The constructor looks up the result list and
 * the overlay container, attaches a debounced click on the cancel button, and forwards text
 * changes in the keyword field to the activity. unbind undoes exactly these steps and clears the
 * target. It may run only once per binding.
 */
package com.talnodex.im.message_chatting.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class SearchChatMessageActivity_ViewBinding<T extends SearchChatMessageActivity> implements Unbinder {
    protected T target;

    private View cancelButton;
    private View keywordView;
    private TextWatcher keywordTextWatcher;

    @UiThread
    public SearchChatMessageActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // The required lookups fail with the quoted field description when the layout lacks the
        // view or it has another type.
        target.mSearchResultListView = Utils.findRequiredViewAsType(source, R.id.msgrecord_result, "field 'mSearchResultListView'", ListView.class);
        target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_cancel_search, "method 'cancelClick'");
        cancelButton = view;
        // The debounced listener ignores rapid repeated clicks before calling cancelClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancelClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.et_keyword, "method 'onTextChanged' and method 'afterTextChanged'");
        keywordView = view;
        // One watcher serves both bound methods; beforeTextChanged has no bound method and does
        // nothing.
        keywordTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onTextChanged(p0, p1, p2, p3);
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
                target.afterTextChanged(p0);
            }
        };
        ((TextView) view).addTextChangedListener(keywordTextWatcher);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mSearchResultListView = null;
        target.flContainer = null;

        cancelButton.setOnClickListener(null);
        cancelButton = null;
        ((TextView) keywordView).removeTextChangedListener(keywordTextWatcher);
        keywordTextWatcher = null;
        keywordView = null;

        this.target = null;
    }
}
