/*
 * Connects a PreviewUrlCardView's fields and click handlers to views found in source. It does five
 * plain field lookups, makes the card container both a field and a click target, and makes the
 * container view a click target only. Clicks go through debouncing listeners that call
 * clickCardContainerView and clickContainer on the target. unbind nulls every field, removes both
 * listeners and drops the target, and it throws if called a second time.
 */
package com.talnodex.im.view.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class PreviewUrlCardView_ViewBinding<T extends PreviewUrlCardView> implements Unbinder {
    protected T target;

    /**
     * The two clickable views are kept here so that unbind can remove their listeners; the
     * container has no matching field on the target.
     */
    private View cardContainerClickTarget;
    private View containerClickTarget;

    @UiThread
    public PreviewUrlCardView_ViewBinding(final T target, View source) {
        this.target = target;

        target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
        target.contentTextView = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentTextView'", TextView.class);
        target.loadingView = Utils.findRequiredView(source, R.id.pb_loading, "field 'loadingView'");
        target.failLayoutView = Utils.findRequiredView(source, R.id.fail_layout, "field 'failLayoutView'");

        View view;
        // The lookup message names both the field and the method, so a missing card_container view
        // is reported for both uses.
        view = Utils.findRequiredView(source, R.id.card_container, "field 'cardContainerView' and method 'clickCardContainerView'");
        target.cardContainerView = view;
        cardContainerClickTarget = view;
        // The library's debouncing listener filters out rapid repeated clicks before calling
        // doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCardContainerView(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.container, "method 'clickContainer'");
        containerClickTarget = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickContainer(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.imageView = null;
        target.titleTextView = null;
        target.contentTextView = null;
        target.loadingView = null;
        target.failLayoutView = null;
        target.cardContainerView = null;

        cardContainerClickTarget.setOnClickListener(null);
        cardContainerClickTarget = null;
        containerClickTarget.setOnClickListener(null);
        containerClickTarget = null;

        this.target = null;
    }
}
