/*
 * Connects HostSettingActivity's annotated fields to the views in its layout and routes clicks to
 * onViewClicked. The constructor looks up each required view by id, checks its type, stores it on
 * the target, and for clickable ids attaches a debouncing listener that forwards to onViewClicked.
 * Clickable views are also kept in this object's own fields so unbind can detach their listeners
 * later. unbind clears the target's fields and those listeners, and refuses a second call.
 */
package com.talnodex.host.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.control.SwitchOptionBar;
import com.talnodex.widget.searchbar.WatchableEditText;

public class HostSettingActivity_ViewBinding<T extends HostSettingActivity> implements Unbinder {
  /**
   * Activity whose fields are filled; set to null by unbind, which marks the bindings as cleared.
   */
  protected T target;

  /**
   * Views that received click listeners, kept so unbind can remove the listeners even for views
   * with no target field.
   */
  private View viewSobTenant;

  private View viewBtTestTenant;

  private View viewBtPreTenant;

  private View viewBtOfficialTenant;

  private View viewBtTestServer;

  private View viewBtPreServer;

  private View viewBtOfficialServer;

  private View viewBtDemoServer;

  private View viewBtTestPlugin;

  private View viewBtPrePlugin;

  private View viewBtOfficialPlugin;

  private View viewBtDemoPlugin;

  private View viewTvBack;

  private View viewTvComplete;

  /**
   * Must run on the UI thread with source holding the activity's layout, because every lookup is
   * of a required view.
   */
  @UiThread
  public HostSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, and its description string names
    // the field and method for that error.
    view = Utils.findRequiredView(source, R.id.sob_tenant, "field 'sobTenant' and method 'onViewClicked'");
    // castView checks that the found view is a SwitchOptionBar before assigning it to the target
    // field.
    target.sobTenant = Utils.castView(view, R.id.sob_tenant, "field 'sobTenant'", SwitchOptionBar.class);
    viewSobTenant = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick, which forwards
    // the view to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The IM switch is looked up with a type check but gets no click listener, because its id is
    // not in the activity's @OnClick list.
    target.sobIm = Utils.findRequiredViewAsType(source, R.id.sob_im_account, "field 'sobIm'", SwitchOptionBar.class);
    // Each tenant button follows the same steps: find, type-check, store on the target, keep a
    // reference here, and forward clicks.
    view = Utils.findRequiredView(source, R.id.bt_test_tenant, "field 'btTestTenant' and method 'onViewClicked'");
    target.btTestTenant = Utils.castView(view, R.id.bt_test_tenant, "field 'btTestTenant'", Button.class);
    viewBtTestTenant = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_pre_tenant, "field 'btPreTenant' and method 'onViewClicked'");
    target.btPreTenant = Utils.castView(view, R.id.bt_pre_tenant, "field 'btPreTenant'", Button.class);
    viewBtPreTenant = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_official_tenant, "field 'btOfficialTenant' and method 'onViewClicked'");
    target.btOfficialTenant = Utils.castView(view, R.id.bt_official_tenant, "field 'btOfficialTenant'", Button.class);
    viewBtOfficialTenant = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Display views and the tenant block get fields only; they are not clickable through this
    // binding.
    target.tvTenantHost = Utils.findRequiredViewAsType(source, R.id.tv_tenant_host, "field 'tvTenantHost'", TextView.class);
    target.tvHosts = Utils.findRequiredViewAsType(source, R.id.tv_hosts, "field 'tvHosts'", TextView.class);
    target.rlTenantLayout = Utils.findRequiredViewAsType(source, R.id.rl_tenant_layout, "field 'rlTenantLayout'", RelativeLayout.class);
    // Server buttons are bound exactly like the tenant buttons, all feeding the same
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.bt_test_server, "field 'btTestServer' and method 'onViewClicked'");
    target.btTestServer = Utils.castView(view, R.id.bt_test_server, "field 'btTestServer'", Button.class);
    viewBtTestServer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_pre_server, "field 'btPreServer' and method 'onViewClicked'");
    target.btPreServer = Utils.castView(view, R.id.bt_pre_server, "field 'btPreServer'", Button.class);
    viewBtPreServer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_official_server, "field 'btOfficialServer' and method 'onViewClicked'");
    target.btOfficialServer = Utils.castView(view, R.id.bt_official_server, "field 'btOfficialServer'", Button.class);
    viewBtOfficialServer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_demo_server, "field 'btDemoServer' and method 'onViewClicked'");
    target.btDemoServer = Utils.castView(view, R.id.bt_demo_server, "field 'btDemoServer'", Button.class);
    viewBtDemoServer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The custom server field is bound as WatchableEditText; its text listener is attached by the
    // activity itself, not here.
    target.etCustomServer = Utils.findRequiredViewAsType(source, R.id.et_custom_server, "field 'etCustomServer'", WatchableEditText.class);
    target.rlServerLayout = Utils.findRequiredViewAsType(source, R.id.rl_server_layout, "field 'rlServerLayout'", RelativeLayout.class);
    // Plugin buttons repeat the server pattern with the plugin ids.
    view = Utils.findRequiredView(source, R.id.bt_test_plugin, "field 'btTestPlugin' and method 'onViewClicked'");
    target.btTestPlugin = Utils.castView(view, R.id.bt_test_plugin, "field 'btTestPlugin'", Button.class);
    viewBtTestPlugin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_pre_plugin, "field 'btPrePlugin' and method 'onViewClicked'");
    target.btPrePlugin = Utils.castView(view, R.id.bt_pre_plugin, "field 'btPrePlugin'", Button.class);
    viewBtPrePlugin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_official_plugin, "field 'btOfficialPlugin' and method 'onViewClicked'");
    target.btOfficialPlugin = Utils.castView(view, R.id.bt_official_plugin, "field 'btOfficialPlugin'", Button.class);
    viewBtOfficialPlugin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_demo_plugin, "field 'btDemoPlugin' and method 'onViewClicked'");
    target.btDemoPlugin = Utils.castView(view, R.id.bt_demo_plugin, "field 'btDemoPlugin'", Button.class);
    viewBtDemoPlugin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etCustomPlugin = Utils.findRequiredViewAsType(source, R.id.et_custom_plugin, "field 'etCustomPlugin'", WatchableEditText.class);
    target.rlPluginLayout = Utils.findRequiredViewAsType(source, R.id.rl_plugin_layout, "field 'rlPluginLayout'", RelativeLayout.class);
    // Back and complete are click targets only, so no target field is assigned; the description
    // names just the method.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onViewClicked'");
    viewTvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Last view bound; after this every id in the activity's @OnClick list has a forwarding
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_complete, "method 'onViewClicked'");
    viewTvComplete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Releases every binding made by the constructor; after it the activity's view fields are null.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Target fields are nulled first so the activity holds no views after unbinding.
    target.sobTenant = null;
    target.sobIm = null;
    target.btTestTenant = null;
    target.btPreTenant = null;
    target.btOfficialTenant = null;
    target.tvTenantHost = null;
    target.tvHosts = null;
    target.rlTenantLayout = null;
    target.btTestServer = null;
    target.btPreServer = null;
    target.btOfficialServer = null;
    target.btDemoServer = null;
    target.etCustomServer = null;
    target.rlServerLayout = null;
    target.btTestPlugin = null;
    target.btPrePlugin = null;
    target.btOfficialPlugin = null;
    target.btDemoPlugin = null;
    target.etCustomPlugin = null;
    target.rlPluginLayout = null;

    // Each listener is removed before its reference is dropped, so the views can no longer call
    // onViewClicked on the target.
    viewSobTenant.setOnClickListener(null);
    viewSobTenant = null;
    viewBtTestTenant.setOnClickListener(null);
    viewBtTestTenant = null;
    viewBtPreTenant.setOnClickListener(null);
    viewBtPreTenant = null;
    viewBtOfficialTenant.setOnClickListener(null);
    viewBtOfficialTenant = null;
    viewBtTestServer.setOnClickListener(null);
    viewBtTestServer = null;
    viewBtPreServer.setOnClickListener(null);
    viewBtPreServer = null;
    viewBtOfficialServer.setOnClickListener(null);
    viewBtOfficialServer = null;
    viewBtDemoServer.setOnClickListener(null);
    viewBtDemoServer = null;
    viewBtTestPlugin.setOnClickListener(null);
    viewBtTestPlugin = null;
    viewBtPrePlugin.setOnClickListener(null);
    viewBtPrePlugin = null;
    viewBtOfficialPlugin.setOnClickListener(null);
    viewBtOfficialPlugin = null;
    viewBtDemoPlugin.setOnClickListener(null);
    viewBtDemoPlugin = null;
    viewTvBack.setOnClickListener(null);
    viewTvBack = null;
    viewTvComplete.setOnClickListener(null);
    viewTvComplete = null;

    // Clearing target last is what the null check above uses to detect a repeated unbind.
    this.target = null;
  }
}
