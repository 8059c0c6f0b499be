/*
 * Connects SearchLocationActivity's @BindView fields and click handler to its layout. The
 * constructor finds each id in the source view, casts it into the activity's field, and wires the
 * back, delete and search views to target.onClick through debouncing listeners. Those three views
 * are kept so unbind can detach their listeners. unbind then nulls every field and makes the
 * binding single-use.
 */
package com.talnodex.visit.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class SearchLocationActivity_ViewBinding<T extends SearchLocationActivity> implements Unbinder {
    protected T target;

    /**
     * These are kept only so unbind can remove the click listeners attached in the constructor.
     */
    private View backView;
    private View deleteView;
    private View searchView;

    @UiThread
    public SearchLocationActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The description string becomes part of the exception message if the id is absent, naming
        // the field and method that needed it.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        backView = view;
        // DebouncingOnClickListener drops rapid repeated clicks, so a double tap on back or search
        // reaches onClick once.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.etKeyword = Utils.findRequiredViewAsType(source, R.id.et_keyword, "field 'etKeyword'", EditText.class);

        view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onClick'");
        target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
        deleteView = view;
        deleteView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);

        view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onClick'");
        target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
        searchView = view;
        searchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.llSearchTop = Utils.findRequiredViewAsType(source, R.id.ll_search_top, "field 'llSearchTop'", LinearLayout.class);
        target.divideLine = Utils.findRequiredView(source, R.id.divide_line, "field 'divideLine'");
        target.lvSearchResults = Utils.findRequiredViewAsType(source, R.id.lv_search_results, "field 'lvSearchResults'", RecyclerView.class);
        target.llResultContainer = Utils.findRequiredViewAsType(source, R.id.ll_result_container, "field 'llResultContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivBack = null;
        target.etKeyword = null;
        target.ivDelete = null;
        target.rlSearch = null;
        target.tvSearch = null;
        target.llSearchTop = null;
        target.divideLine = null;
        target.lvSearchResults = null;
        target.llResultContainer = null;

        // Listeners are removed before the references are dropped, so the detached views no longer
        // call into the activity.
        backView.setOnClickListener(null);
        backView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
        searchView.setOnClickListener(null);
        searchView = null;

        this.target = null;
    }
}
