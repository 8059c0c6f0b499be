/*
 * Connects CustomerContactListActivity to its layout and clears those links again on unbind. The
 * constructor looks up five required views into the activity's fields. It also wires three buttons
 * to the activity's onClick through debouncing listeners, keeping each button so that unbind can
 * detach it. unbind nulls the activity's fields, removes the listeners and drops the target, so a
 * second call throws IllegalStateException.
 */
package com.talnodex.customer.contact.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.SideBar;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;

/**
 * The type parameter lets the binding serve the activity or any subclass of it.
 */
public class CustomerContactListActivity_ViewBinding<ContactActivityType extends CustomerContactListActivity> implements Unbinder {
    protected ContactActivityType target;
    private View topLeftButton;
    private View topRightButton;
    private View searchButton;

    @UiThread
    public CustomerContactListActivity_ViewBinding(final ContactActivityType target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the view is missing or has the wrong type. The
        // description string names the field in that error.
        target.mSideBarView = Utils.findRequiredViewAsType(source, R.id.sidrbar, "field 'mSideBarView'", SideBar.class);
        target.tvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tvCenter'", TextView.class);
        target.lvContacts = Utils.findRequiredViewAsType(source, R.id.listview, "field 'lvContacts'", ClassicLoadMoreListView.class);
        target.flListContainer = Utils.findRequiredViewAsType(source, R.id.listview_ptr, "field 'flListContainer'", PtrClassicDefaultFrameLayout.class);
        target.tvStickyHeader = Utils.findRequiredViewAsType(source, R.id.tv_sticky_header, "field 'tvStickyHeader'", TextView.class);
        view = Utils.findRequiredView(source, R.id.top_left_imgBtn, "method 'onClick'");
        topLeftButton = view;
        // A debouncing listener drops rapid repeat taps, so a double tap on one of these buttons
        // triggers onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.top_right, "method 'onClick'");
        topRightButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.im_search, "method 'onClick'");
        searchButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ContactActivityType target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mSideBarView = null;
        target.tvCenter = null;
        target.lvContacts = null;
        target.flListContainer = null;
        target.tvStickyHeader = null;

        // Detaching the listeners stops the buttons from calling back into the activity after
        // unbind.
        topLeftButton.setOnClickListener(null);
        topLeftButton = null;
        topRightButton.setOnClickListener(null);
        topRightButton = null;
        searchButton.setOnClickListener(null);
        searchButton = null;

        this.target = null;
    }
}
