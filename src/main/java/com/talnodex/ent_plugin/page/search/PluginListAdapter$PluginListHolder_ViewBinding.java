/*
 * Binds the four views of one plugin search row into a PluginListHolder and releases them. The
 * constructor looks each field up by id in the row view. unbind nulls the fields and the stored
 * target, so a second unbind throws IllegalStateException.
 */
package com.talnodex.ent_plugin.page.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class PluginListAdapter$PluginListHolder_ViewBinding<T extends PluginListAdapter.PluginListHolder>
        implements Unbinder {
    protected T target;

    /**
     * Each lookup throws if the id is missing from the row or the view found is of a different
     * type.
     */
    @UiThread
    public PluginListAdapter$PluginListHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.rlRoot = null;
        target.ivIcon = null;
        target.tvTitle = null;
        target.tvDesc = null;

        this.target = null;
    }
}
