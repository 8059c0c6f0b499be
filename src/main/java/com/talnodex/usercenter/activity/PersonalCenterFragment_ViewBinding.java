/*
 * Connects a PersonalCenterFragment to the views inside an already inflated root view, and later
 * disconnects it. The constructor looks up each view by resource id, casts it to the required
 * type, and stores it in a field on the fragment. For each clickable view it also keeps a private
 * reference and installs a debounced listener that forwards the click to target.onClick. unbind
 * reverses all of this once: it nulls the fragment's fields, removes every installed listener and
 * clears the target, so a second call throws.
 */
package com.talnodex.usercenter.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

/**
 * The type parameter lets the binding accept the fragment or any subclass of it. Callers keep the
 * instance as an Unbinder and call unbind when the fragment's views are no longer needed.
 */
public class PersonalCenterFragment_ViewBinding<T extends PersonalCenterFragment> implements Unbinder {
  /**
   * Stays non-null from construction until unbind, and unbind uses a null here to detect that the
   * bindings were already cleared. It is protected so a subclass binding can reach the same
   * target.
   */
  protected T target;

  /**
   * Each private View field holds a view that received a click listener, so unbind can detach it.
   * For the click-only views bound near the end of the constructor, this field is the only
   * reference kept.
   */
  private View rolesAndAuthoritySettingView;

  private View entSettingView;

  private View userLogoView;

  private View personLevelView;

  private View rankView;

  private View personIntegralView;

  private View reportLayoutView;

  private View rlExperienceView;

  private View rlPluginMarketView;

  private View personLayoutView;

  private View achievementView;

  private View integralTaskLayoutView;

  private View settingLayoutView;

  private View invitefriendLayoutView;

  private View rlUserhelpView;

  private View serviceManagerRlView;

  private View rlAdView;

  /**
   * Must run on the UI thread after source contains every listed id. Utils.findRequiredView throws
   * IllegalStateException when an id is missing and puts the description string in the message.
   * Bindings are made in order and never rolled back, so a failure partway leaves the earlier
   * fields assigned and their listeners installed.
   */
  @UiThread
  public PersonalCenterFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // The same variable is reused for each clickable view, so the instance that is cast and stored
    // on the target is also the one that gets the listener and is kept for unbind.
    View view;
    // The description names both the field and the onClick method, so a missing-view error shows
    // which binding needed this view.
    view = Utils.findRequiredView(source, R.id.rolesAndAuthoritySettingLayout, "field 'rolesAndAuthoritySettingLayout' and method 'onClick'");
    // castView throws if the found view is not a RelativeLayout instead of letting a
    // ClassCastException happen later.
    target.rolesAndAuthoritySettingLayout = Utils.castView(view, R.id.rolesAndAuthoritySettingLayout, "field 'rolesAndAuthoritySettingLayout'", RelativeLayout.class);
    rolesAndAuthoritySettingView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous click has been
    // processed, so a fast double tap calls onClick only once. Every clickable view shares one
    // debounce gate, so a tap on another bound view in that window is ignored as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All seventeen listeners call the same handler with the clicked view, so onClick must
        // tell them apart by the view it receives, for example by its id.
        target.onClick(v);
      }
    });
    // There is no cast step here, so the fragment's field receives the plain View returned by the
    // lookup.
    target.roleAndAuthorityEntLine = Utils.findRequiredView(source, R.id.role_and_authority_ent_line, "field 'roleAndAuthorityEntLine'");
    view = Utils.findRequiredView(source, R.id.entSettingLayout, "field 'entSettingLayout' and method 'onClick'");
    target.entSettingLayout = Utils.castView(view, R.id.entSettingLayout, "field 'entSettingLayout'", RelativeLayout.class);
    entSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.vEntLine = Utils.findRequiredView(source, R.id.v_ent_line, "field 'vEntLine'");
    // findRequiredViewAsType does the lookup and the type check in one call. It is used for views
    // that only need a field and no listener.
    target.mIntegralTaskView = Utils.findRequiredViewAsType(source, R.id.un_complete_task_text, "field 'mIntegralTaskView'", TextView.class);
    // The id user_logo and the field infoPhotoImage have different names. The error text names the
    // field, so search for the field name when a binding fails.
    view = Utils.findRequiredView(source, R.id.user_logo, "field 'infoPhotoImage' and method 'onClick'");
    target.infoPhotoImage = Utils.castView(view, R.id.user_logo, "field 'infoPhotoImage'", ImageView.class);
    userLogoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.person_name, "field 'mNameView'", TextView.class);
    target.mHeaderLevelView = Utils.findRequiredViewAsType(source, R.id.person_level_head, "field 'mHeaderLevelView'", TextView.class);
    target.mEditUserInfoTipView = Utils.findRequiredViewAsType(source, R.id.person_name_edit, "field 'mEditUserInfoTipView'", TextView.class);
    // This view is checked as a RelativeLayout. Changing its element type in the layout makes this
    // line throw at bind time.
    target.ivUpdateNew = Utils.findRequiredViewAsType(source, R.id.iv_update_new, "field 'ivUpdateNew'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.person_level, "field 'mLevelView' and method 'onClick'");
    target.mLevelView = Utils.castView(view, R.id.person_level, "field 'mLevelView'", TextView.class);
    personLevelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rank, "field 'tvRank' and method 'onClick'");
    target.tvRank = Utils.castView(view, R.id.rank, "field 'tvRank'", TextView.class);
    rankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.person_integral, "field 'mIntegralView' and method 'onClick'");
    target.mIntegralView = Utils.castView(view, R.id.person_integral, "field 'mIntegralView'", TextView.class);
    personIntegralView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.goBack = Utils.findRequiredViewAsType(source, R.id.go_back, "field 'goBack'", ImageView.class);
    target.tvUserHelp = Utils.findRequiredViewAsType(source, R.id.tv_userhelp, "field 'tvUserHelp'", TextView.class);
    target.lvEntApps = Utils.findRequiredViewAsType(source, R.id.lv_ent_apps, "field 'lvEntApps'", ListView.class);
    target.newPluginMarket = Utils.findRequiredViewAsType(source, R.id.new_plugin_market, "field 'newPluginMarket'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.report_layout, "field 'reportLayout' and method 'onClick'");
    target.reportLayout = Utils.castView(view, R.id.report_layout, "field 'reportLayout'", LinearLayout.class);
    reportLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These three lookups only check that each view is a RecyclerView. The binding sets no adapter
    // or layout manager.
    target.psiManager = Utils.findRequiredViewAsType(source, R.id.psi_manager, "field 'psiManager'", RecyclerView.class);
    target.datareportManager = Utils.findRequiredViewAsType(source, R.id.datareport_manager, "field 'datareportManager'", RecyclerView.class);
    target.tblmainManager = Utils.findRequiredViewAsType(source, R.id.tblmain_manager, "field 'tblmainManager'", RecyclerView.class);
    target.lvEntAppsLayout = Utils.findRequiredViewAsType(source, R.id.lv_ent_apps_layout, "field 'lvEntAppsLayout'", LinearLayout.class);
    target.llPsiItems = Utils.findRequiredViewAsType(source, R.id.ll_psi_items, "field 'llPsiItems'", RelativeLayout.class);
    target.llDatareportItems = Utils.findRequiredViewAsType(source, R.id.ll_datareport_items, "field 'llDatareportItems'", RelativeLayout.class);
    target.llWorkItems = Utils.findRequiredViewAsType(source, R.id.ll_work_items, "field 'llWorkItems'", RelativeLayout.class);
    target.experienceName = Utils.findRequiredViewAsType(source, R.id.experience_name, "field 'experienceName'", TextView.class);
    target.tvUserhelpExperience = Utils.findRequiredViewAsType(source, R.id.tv_userhelp_experience, "field 'tvUserhelpExperience'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_experience, "field 'rlExperience' and method 'onClick'");
    target.rlExperience = Utils.castView(view, R.id.rl_experience, "field 'rlExperience'", RelativeLayout.class);
    rlExperienceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.experienceLine = Utils.findRequiredView(source, R.id.experience_line, "field 'experienceLine'");
    target.infoCakeIcon = Utils.findRequiredViewAsType(source, R.id.info_cake_icon, "field 'infoCakeIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_plugin_market, "field 'rlPluginMarket' and method 'onClick'");
    target.rlPluginMarket = Utils.castView(view, R.id.rl_plugin_market, "field 'rlPluginMarket'", RelativeLayout.class);
    rlPluginMarketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Click-only views start here. The description mentions only the method because the fragment
    // has no field for them, and the listener is the only link.
    view = Utils.findRequiredView(source, R.id.person_Layout, "method 'onClick'");
    personLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.achievement, "method 'onClick'");
    achievementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.integralTaskLayout, "method 'onClick'");
    integralTaskLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.settingLayout, "method 'onClick'");
    settingLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.invitefriendLayout, "method 'onClick'");
    invitefriendLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_userhelp, "method 'onClick'");
    rlUserhelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.service_manager_rl, "method 'onClick'");
    serviceManagerRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This is the last binding. Adding a clickable view means adding a private field here, a
    // listener, and a matching pair of lines in unbind.
    view = Utils.findRequiredView(source, R.id.rl_ad, "method 'onClick'");
    rlAdView = view;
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
    // Reading the field once into a local and checking it makes a second unbind fail fast instead
    // of dereferencing cleared state.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field, including those of clickable views, stops the fragment from keeping
    // views alive after unbinding. Only fields assigned in the constructor appear in this list.
    target.rolesAndAuthoritySettingLayout = null;
    target.roleAndAuthorityEntLine = null;
    target.entSettingLayout = null;
    target.vEntLine = null;
    target.mIntegralTaskView = null;
    target.infoPhotoImage = null;
    target.mNameView = null;
    target.mHeaderLevelView = null;
    target.mEditUserInfoTipView = null;
    target.ivUpdateNew = null;
    target.mLevelView = null;
    target.tvRank = null;
    target.mIntegralView = null;
    target.goBack = null;
    target.tvUserHelp = null;
    target.lvEntApps = null;
    target.newPluginMarket = null;
    target.reportLayout = null;
    target.psiManager = null;
    target.datareportManager = null;
    target.tblmainManager = null;
    target.lvEntAppsLayout = null;
    target.llPsiItems = null;
    target.llDatareportItems = null;
    target.llWorkItems = null;
    target.experienceName = null;
    target.tvUserhelpExperience = null;
    target.rlExperience = null;
    target.experienceLine = null;
    target.infoCakeIcon = null;
    target.rlPluginMarket = null;

    // The listener is removed before the reference is dropped because each listener captures the
    // fragment. Otherwise a view that outlives the fragment would still hold it and could deliver
    // clicks to it. All seventeen stored views go through this same pair of steps.
    rolesAndAuthoritySettingView.setOnClickListener(null);
    rolesAndAuthoritySettingView = null;
    entSettingView.setOnClickListener(null);
    entSettingView = null;
    userLogoView.setOnClickListener(null);
    userLogoView = null;
    personLevelView.setOnClickListener(null);
    personLevelView = null;
    rankView.setOnClickListener(null);
    rankView = null;
    personIntegralView.setOnClickListener(null);
    personIntegralView = null;
    reportLayoutView.setOnClickListener(null);
    reportLayoutView = null;
    rlExperienceView.setOnClickListener(null);
    rlExperienceView = null;
    rlPluginMarketView.setOnClickListener(null);
    rlPluginMarketView = null;
    personLayoutView.setOnClickListener(null);
    personLayoutView = null;
    achievementView.setOnClickListener(null);
    achievementView = null;
    integralTaskLayoutView.setOnClickListener(null);
    integralTaskLayoutView = null;
    settingLayoutView.setOnClickListener(null);
    settingLayoutView = null;
    invitefriendLayoutView.setOnClickListener(null);
    invitefriendLayoutView = null;
    rlUserhelpView.setOnClickListener(null);
    rlUserhelpView = null;
    serviceManagerRlView.setOnClickListener(null);
    serviceManagerRlView = null;
    rlAdView.setOnClickListener(null);
    rlAdView = null;

    // This is cleared last so the null check at the top of unbind only sees a null once every
    // earlier step has finished.
    this.target = null;
  }
}
