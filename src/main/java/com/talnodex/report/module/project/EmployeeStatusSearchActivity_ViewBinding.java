/*
 * Wires the search screen's layout into EmployeeStatusSearchActivity: it fills the rlList and
 * etKeyword fields and routes clicks on the back, search and delete views to onViewClicked. unbind
 * undoes all of it.
 */
package com.talnodex.report.module.project;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class EmployeeStatusSearchActivity_ViewBinding<T extends EmployeeStatusSearchActivity> implements Unbinder
{
    /**
     * Non-null only between construction and unbind; unbind uses it to detect a second call.
     */
    protected T target;
    private View backView;
    private View searchView;
    private View deleteView;
    
    /**
     * The findRequired lookups fail with an exception naming the field or method if the layout
     * lacks that id. All three click listeners are DebouncingOnClickListener, which filters rapid
     * repeated clicks.
     */
    @UiThread
    public EmployeeStatusSearchActivity_ViewBinding(final T target, final View source) {
        this.target = target;
        target.rlList = Utils.findRequiredViewAsType(source, R.id.rl_list, "field 'rlList'", RecyclerView.class);
        target.etKeyword = Utils.findRequiredViewAsType(source, R.id.et_keyword, "field 'etKeyword'", EditText.class);
        (this.backView = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                target.onViewClicked(view);
            }
        });
        (this.searchView = Utils.findRequiredView(source, R.id.btn_search, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                target.onViewClicked(view);
            }
        });
        (this.deleteView = Utils.findRequiredView(source, R.id.iv_delete, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                target.onViewClicked(view);
            }
        });
    }
    
    /**
     * Clears the activity's fields and the three click listeners so the views no longer reference
     * the activity. Because target is nulled last, a second call throws IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        final T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.rlList = null;
        target.etKeyword = null;
        this.backView.setOnClickListener((View.OnClickListener)null);
        this.backView = null;
        this.searchView.setOnClickListener((View.OnClickListener)null);
        this.searchView = null;
        this.deleteView.setOnClickListener((View.OnClickListener)null);
        this.deleteView = null;
        this.target = null;
    }
}
