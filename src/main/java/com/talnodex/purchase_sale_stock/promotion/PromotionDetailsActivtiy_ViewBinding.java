/*
 * Binds the two @BindView fields of PromotionDetailsActivtiy by id from a source view, and clears
 * them on unbind. The constructor fails through findRequiredViewAsType if either view is missing
 * or has the wrong type.
 */
package com.talnodex.purchase_sale_stock.promotion;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.im.view.widget.TitleBarView;
import com.talnodex.mgm.jdy.R;

public class PromotionDetailsActivtiy_ViewBinding<T extends PromotionDetailsActivtiy> implements Unbinder {
    protected T target;

    @UiThread
    public PromotionDetailsActivtiy_ViewBinding(T target, View source) {
        this.target = target;

        target.rlList = Utils.findRequiredViewAsType(source, R.id.rl_list, "field 'rlList'", RecyclerView.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBarView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is set to null at the end of this method, so a second unbind() call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rlList = null;
        target.titleBar = null;

        this.target = null;
    }
}
