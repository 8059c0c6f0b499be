/*
 * Wires ServerExpireActivity's views for ButterKnife. The constructor finds each id in the source
 * view, stores the buttons and text views in the activity's package-visible fields, and gives the
 * clickable views debouncing listeners that forward to target.onClick. The logout button gets only
 * a listener and no field. unbind nulls those fields, removes every listener it set and clears
 * target; a second call throws IllegalStateException.
 */
package com.talnodex.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class ServerExpireActivity_ViewBinding<T extends ServerExpireActivity> implements Unbinder {
    /**
     * Activity being bound; null after unbind.
     */
    protected T target;

    /**
     * Clickable views kept so unbind can remove their listeners.
     */
    private View viewBtnClose;
    private View viewBtnLogout;
    private View viewBtContactUs;
    private View viewBtActivate;
    private View viewBtDissolveEnt;

    @UiThread
    public ServerExpireActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout; the text names the field
        // and method for that error.
        view = Utils.findRequiredView(source, R.id.btn_close, "field 'btn_close' and method 'onClick'");
        target.btn_close = Utils.castView(view, R.id.btn_close, "field 'btn_close'", Button.class);
        viewBtnClose = view;
        // The debouncing listener drops repeat clicks that arrive in quick succession, so a double
        // tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_contact_us, "field 'btContactUs' and method 'onClick'");
        target.btContactUs = Utils.castView(view, R.id.bt_contact_us, "field 'btContactUs'", Button.class);
        viewBtContactUs = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_activate, "field 'btActivate' and method 'onClick'");
        target.btActivate = Utils.castView(view, R.id.bt_activate, "field 'btActivate'", Button.class);
        viewBtActivate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Text views need no listener, so each is found and cast in one step.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.title, "field 'tv_title'", TextView.class);
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.content, "field 'tv_content'", TextView.class);
        target.tv_entCode = Utils.findRequiredViewAsType(source, R.id.entCode, "field 'tv_entCode'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bt_dissolve_ent, "field 'btDissolveEnt' and method 'onClick'");
        target.btDissolveEnt = Utils.castView(view, R.id.bt_dissolve_ent, "field 'btDissolveEnt'", Button.class);
        viewBtDissolveEnt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // btn_logout has only a click method in the activity and no bound field.
        view = Utils.findRequiredView(source, R.id.btn_logout, "method 'onClick'");
        viewBtnLogout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.btn_close = null;
        target.btContactUs = null;
        target.btActivate = null;
        target.tv_title = null;
        target.tv_content = null;
        target.tv_entCode = null;
        target.btDissolveEnt = null;

        viewBtnClose.setOnClickListener(null);
        viewBtnClose = null;
        viewBtContactUs.setOnClickListener(null);
        viewBtContactUs = null;
        viewBtActivate.setOnClickListener(null);
        viewBtActivate = null;
        viewBtDissolveEnt.setOnClickListener(null);
        viewBtDissolveEnt = null;
        viewBtnLogout.setOnClickListener(null);
        viewBtnLogout = null;

        this.target = null;
    }
}
