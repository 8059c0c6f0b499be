/*
 * Binds the search bar, status frame and recycler view of PluginSearchFragment and releases them.
 * The constructor looks each view up by id in the fragment's root view. unbind nulls all three and
 * the target, and throws if called a second time.
 */
package com.talnodex.ent_plugin.page.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.page_status.HLayerFrameLayout;
import com.talnodex.widget.searchbar.SearchBar;

public class PluginSearchFragment_ViewBinding<T extends PluginSearchFragment> implements Unbinder {
    protected T target;

    @UiThread
    public PluginSearchFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws when the id is missing or the view is not of the named type.
        target.sbSearch = Utils.findRequiredViewAsType(source, R.id.sb_search, "field 'sbSearch'", SearchBar.class);
        target.flStatus = Utils.findRequiredViewAsType(source, R.id.fl_status, "field 'flStatus'", HLayerFrameLayout.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", IRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.sbSearch = null;
        target.flStatus = null;
        target.rvList = null;

        this.target = null;
    }
}
