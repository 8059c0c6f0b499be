/*
 * Connects ListWithSearchForSharePageRender to its layout. The constructor finds each required
 * view by id and casts it into the target's fields. It also attaches a click listener to the
 * confirm button and an after-text-changed watcher to the search box, which call the target's
 * onClick and onTextChanged. The two listened views and the watcher are kept so unbind can detach
 * exactly those listeners and clear every bound field. unbind works once; a second call throws
 * IllegalStateException.
 */
package com.talnodex.treesift.datapicker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.ClearEditText;
import com.talnodex.widget.SideBar;

public class ListWithSearchForSharePageRender_ViewBinding<T extends ListWithSearchForSharePageRender> implements Unbinder {
    protected T target;

    private View confirmButtonView;
    private View searchInputView;
    private TextWatcher searchInputWatcher;

    @UiThread
    public ListWithSearchForSharePageRender_ViewBinding(final T target, View source) {
        this.target = target;

        View confirmView, searchView;
        // findRequiredView fails with the given description when the id is missing, so the
        // inflated layout must contain each id used here.
        confirmView = Utils.findRequiredView(source, R.id.btn_sift_confirm, "field 'btnSiftConfirm' and method 'onClick'");
        target.btnSiftConfirm = Utils.castView(confirmView, R.id.btn_sift_confirm, "field 'btnSiftConfirm'", Button.class);
        confirmButtonView = confirmView;
        // DebouncingOnClickListener drops clicks that follow one another too quickly, so a fast
        // double tap reaches onClick once.
        confirmView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rvChoosed = Utils.findRequiredViewAsType(source, R.id.rv_choosed, "field 'rvChoosed'", RecyclerView.class);
        target.lvVertical = Utils.findRequiredViewAsType(source, R.id.lv_vertical, "field 'lvVertical'", ListView.class);
        target.sidrbar = Utils.findRequiredViewAsType(source, R.id.sidrbar, "field 'sidrbar'", SideBar.class);
        target.tvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tvCenter'", TextView.class);
        searchView = Utils.findRequiredView(source, R.id.et_search, "field 'mEtSearch' and method 'onTextChanged'");
        target.mEtSearch = Utils.castView(searchView, R.id.et_search, "field 'mEtSearch'", ClearEditText.class);
        searchInputView = searchView;
        // Only afterTextChanged forwards, which matches the AFTER_TEXT_CHANGED callback the target
        // declares.
        searchInputWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                target.onTextChanged(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };
        ((TextView) searchView).addTextChangedListener(searchInputWatcher);
        target.flSearchContent = Utils.findRequiredViewAsType(source, R.id.fl_search_content, "field 'flSearchContent'", FrameLayout.class);
        target.rlSiftConfirm = Utils.findRequiredViewAsType(source, R.id.rl_sift_confirm, "field 'rlSiftConfirm'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T t;
        t = this.target;
        if (t == null) throw new IllegalStateException("Bindings already cleared.");
        t.btnSiftConfirm = null;
        t.rvChoosed = null;
        t.lvVertical = null;
        t.sidrbar = null;
        t.tvCenter = null;
        t.mEtSearch = null;
        t.flSearchContent = null;
        t.rlSiftConfirm = null;

        // Listeners come off the stored views, because the target's fields were already cleared
        // above.
        confirmButtonView.setOnClickListener(null);
        confirmButtonView = null;
        ((TextView) searchInputView).removeTextChangedListener(searchInputWatcher);
        searchInputWatcher = null;
        searchInputView = null;
        this.target = null;
    }
}
