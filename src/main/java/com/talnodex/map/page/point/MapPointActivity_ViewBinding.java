/*
 * Binds the title bar of a MapPointActivity by id and clears it again on unbind. Construction
 * requires that view to exist in source with the TitleBarView type.
 */
package com.talnodex.map.page.point;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.im.view.widget.TitleBarView;
import com.talnodex.mgm.jdy.R;

public class MapPointActivity_ViewBinding<T extends MapPointActivity> implements Unbinder {
    protected T target;

    @UiThread
    public MapPointActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBarView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of unbind, so a second call throws here. Callers must unbind
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitleBar = null;

        this.target = null;
    }
}
