/*
 * Connects CommonModule to the Dagger 1 runtime. The constructor passes the module class and the
 * member keys of the types it may inject. getBindings hands each @Provides method to the
 * BindingsGroup as a ProvidesBinding keyed by a type string. Each binding's get() calls into the
 * module instance it was built with, and newModule supplies that instance by constructing
 * CommonModule. Injection sites are matched against the key strings, not the Java return types, so
 * renaming or retyping a provider in CommonModule means changing its key, adapter class and
 * contributeBindingsFor line here too.
 */
package com.talnodex.di;

import com.talnodex.deprecated._customer.model.ICustomerContactDataManager;
import com.talnodex.deprecated._customernew.entity.OrderModeHolder;
import com.talnodex.fragment.BaseMainFragment;
import com.talnodex.hqcrm.presenter.ProjectSearchPresenter;
import com.talnodex.hqcrm.repo.OnlineSelectProjectRepoImpl;
import com.talnodex.im.model.ICmdMessageDeliver;
import com.talnodex.sync.model.MainSyncHandlerHook;
import com.talnodex.visit.schedule3.ScheduleDataSource;
import com.talnodex.widget.popMenu.entity.MenuItem;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.List;

/**
 * A manifest of {@link CommonModule} and its injectable types.
 */
public final class CommonModule$$ModuleAdapter extends ModuleAdapter {
  /**
   * Keys prefixed with "members/" for the eight classes in CommonModule's injects list, in the
   * same order; a class added there needs its key added here.
   */
  private static final String[] memberKeys = {
      "members/com.talnodex.activity.MainFragmentActivity",
      "members/com.talnodex.visit.fragment.ScheduleListFragment",
      "members/com.talnodex.hqcrm.ui.impl.OnlineSelectActivity",
      "members/com.talnodex.customer.page.createorupdate.CustomerCreateOrUpdateActivity",
      "members/com.talnodex.customer.page.detail.baseinfo.CustomerBaseInfoFragment",
      "members/com.talnodex.sync.model.MainSyncHandler",
      "members/com.talnodex.hqcrm.repo.OnlineSelectProjectRepoImpl",
      "members/com.talnodex.customer.contact.choose.ChooseCustomerContactPresenter"
    };
  private static final Class<?>[] includedModules = {
    };
  private static final Class<?>[] overriddenModules = {
    };

  public CommonModule$$ModuleAdapter() {
    // The literal arguments follow the @Module annotation on CommonModule, including its library =
    // true setting.
    super(CommonModule.class, memberKeys, includedModules, false, overriddenModules, true, true);
  }

  @Override public void getBindings(BindingsGroup b, Object module) {
    // The cast expects the object made by newModule; passing any other type would throw
    // ClassCastException.
    contributeBindingsFor(b, (CommonModule) module);
  }

  @Override public Object newModule() {
    // Each call constructs a fresh CommonModule; the module has no fields, so one instance is as
    // good as another.
    return createModule();
  }

  /**
   * Returns a new instance of {@link CommonModule}.
   */
  public CommonModule createModule() {
    return new CommonModule();
  }

  /**
   * Contributes the bindings provided by this module.
   *
   * @param binding the bindings group to contribute bindings to.
   * @param module the module whose bindings are being requested.
   */
  public void contributeBindingsFor(BindingsGroup binding,
      CommonModule module) {
    // Every binding receives the same module instance, so all the providers call into one object.
    binding.contributeProvidesBinding("com.talnodex.fragment.BaseMainFragment", new ProvideCrmProjectFragmentProvidesAdapter(module));
    // The key names IScheduleListDataSource while the provider is declared to return
    // ScheduleDataSource; a request for that key gets whatever provideScheduleDataSource returns.
    binding.contributeProvidesBinding("com.talnodex.visit.manager.IScheduleListDataSource", new ProvideScheduleDataSourceProvidesAdapter(module));
    // Generic keys are written out in full, so this binding answers only a request for
    // List<MenuItem>.
    binding.contributeProvidesBinding("java.util.List<com.talnodex.widget.popMenu.entity.MenuItem>", new ProvideIndustrysProvidesAdapter(module));
    binding.contributeProvidesBinding("com.talnodex.deprecated._customernew.entity.CustomerModifySettings", new ProvideCustomerModifySettingsProvidesAdapter(module));
    binding.contributeProvidesBinding("com.talnodex.sync.model.MainSyncHandlerHook", new ProvideMainSyncHandlerHookProvidesAdapter(module));
    binding.contributeProvidesBinding("com.talnodex.hqcrm.presenter.OnlineSelectPresenter", new ProvideProjectSelectPresenterProvidesAdapter(module));
    binding.contributeProvidesBinding("com.talnodex.hqcrm.repo.OnlineSelectProjectRepoImpl$OnlineSelectRemoteRepo", new ProvideOnlineSelectRemoteRepoProvidesAdapter(module));
    // There are nine bindings, one per @Provides method of CommonModule; a new provider needs a
    // line here and its own adapter class.
    binding.contributeProvidesBinding("com.talnodex.deprecated._customer.model.ICustomerContactDataManager", new ProvideICustomerContactDataManagerProvidesAdapter(module));
    binding.contributeProvidesBinding("com.talnodex.im.model.ICmdMessageDeliver", new ProvideCmdMessageDeliverProvidesAdapter(module));
  }

  /**
   * Binding for {@link CommonModule#provideCmdMessageDeliver()}.
   */
  public static final class ProvideCmdMessageDeliverProvidesAdapter extends ProvidesBinding {
    /**
     * The module given by contributeBindingsFor; get() calls it on every request.
     */
    private final CommonModule module;


    public ProvideCmdMessageDeliverProvidesAdapter(CommonModule module) {
      // false because the provider carries no @Singleton, so each lookup calls
      // provideCmdMessageDeliver again; the last two arguments name the module class and the
      // provider method.
      super("com.talnodex.im.model.ICmdMessageDeliver", false, "com.talnodex.di.CommonModule", "provideCmdMessageDeliver");
      this.module = module;
      // Marks the binding as a library binding, in line with library = true on CommonModule.
      setLibrary(true);
    }

    @Override public Object get() {
      // Unlike the other adapters, this one has no typed invokeProvider and calls the module
      // method directly from get().
      return module.provideCmdMessageDeliver();
    }
  }

  /**
   * Binding for {@link CommonModule#provideICustomerContactDataManager()}.
   */
  public static final class ProvideICustomerContactDataManagerProvidesAdapter extends ProvidesBinding {
    private final CommonModule module;


    public ProvideICustomerContactDataManagerProvidesAdapter(CommonModule module) {
      super("com.talnodex.deprecated._customer.model.ICustomerContactDataManager", false, "com.talnodex.di.CommonModule", "provideICustomerContactDataManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public Object get() {
      // get() returns Object to the binding framework, while invokeProvider exposes the same call
      // with its declared type.
      return invokeProvider();
    }

    public ICustomerContactDataManager invokeProvider() {
      return module.provideICustomerContactDataManager();
    }
  }

  /**
   * Binding for {@link CommonModule#provideOnlineSelectRemoteRepo()}.
   */
  public static final class ProvideOnlineSelectRemoteRepoProvidesAdapter extends ProvidesBinding {
    private final CommonModule module;


    public ProvideOnlineSelectRemoteRepoProvidesAdapter(CommonModule module) {
      // The $ gives the binary name of the nested OnlineSelectRemoteRepo type, which is how a
      // nested class is spelled in a key.
      super("com.talnodex.hqcrm.repo.OnlineSelectProjectRepoImpl$OnlineSelectRemoteRepo", false, "com.talnodex.di.CommonModule", "provideOnlineSelectRemoteRepo");
      this.module = module;
      setLibrary(true);
    }

    @Override public Object get() {
      return invokeProvider();
    }

    public OnlineSelectProjectRepoImpl.OnlineSelectRemoteRepo invokeProvider() {
      return module.provideOnlineSelectRemoteRepo();
    }
  }

  /**
   * Binding for {@link CommonModule#provideProjectSelectPresenter()}.
   */
  public static final class ProvideProjectSelectPresenterProvidesAdapter extends ProvidesBinding {
    private final CommonModule module;


    public ProvideProjectSelectPresenterProvidesAdapter(CommonModule module) {
      // Requests for the OnlineSelectPresenter key are answered by provideProjectSelectPresenter,
      // which is declared to return ProjectSearchPresenter.
      super("com.talnodex.hqcrm.presenter.OnlineSelectPresenter", false, "com.talnodex.di.CommonModule", "provideProjectSelectPresenter");
      this.module = module;
      setLibrary(true);
    }

    @Override public Object get() {
      return invokeProvider();
    }

    public ProjectSearchPresenter invokeProvider() {
      return module.provideProjectSelectPresenter();
    }
  }

  /**
   * Binding for {@link CommonModule#provideMainSyncHandlerHook()}.
   */
  public static final class ProvideMainSyncHandlerHookProvidesAdapter extends ProvidesBinding {
    private final CommonModule module;


    public ProvideMainSyncHandlerHookProvidesAdapter(CommonModule module) {
      // Requests for MainSyncHandlerHook reach provideMainSyncHandlerHook anew each time, since
      // the binding is not a singleton.
      super("com.talnodex.sync.model.MainSyncHandlerHook", false, "com.talnodex.di.CommonModule", "provideMainSyncHandlerHook");
      this.module = module;
      setLibrary(true);
    }

    @Override public Object get() {
      return invokeProvider();
    }

    public MainSyncHandlerHook invokeProvider() {
      return module.provideMainSyncHandlerHook();
    }
  }

  /**
   * Binding for {@link CommonModule#provideCustomerModifySettings()}.
   */
  public static final class ProvideCustomerModifySettingsProvidesAdapter extends ProvidesBinding {
    private final CommonModule module;


    public ProvideCustomerModifySettingsProvidesAdapter(CommonModule module) {
      // Registered under the CustomerModifySettings key, while invokeProvider is declared to
      // return OrderModeHolder.
      super("com.talnodex.deprecated._customernew.entity.CustomerModifySettings", false, "com.talnodex.di.CommonModule", "provideCustomerModifySettings");
      this.module = module;
      setLibrary(true);
    }

    @Override public Object get() {
      return invokeProvider();
    }

    public OrderModeHolder invokeProvider() {
      return module.provideCustomerModifySettings();
    }
  }

  /**
   * Binding for {@link CommonModule#provideIndustrys()}.
   */
  public static final class ProvideIndustrysProvidesAdapter extends ProvidesBinding {
    private final CommonModule module;


    public ProvideIndustrysProvidesAdapter(CommonModule module) {
      // The key keeps the type argument, so a raw List would not match it.
      super("java.util.List<com.talnodex.widget.popMenu.entity.MenuItem>", false, "com.talnodex.di.CommonModule", "provideIndustrys");
      this.module = module;
      setLibrary(true);
    }

    @Override public Object get() {
      return invokeProvider();
    }

    public List<MenuItem> invokeProvider() {
      return module.provideIndustrys();
    }
  }

  /**
   * Binding for {@link CommonModule#provideScheduleDataSource()}.
   */
  public static final class ProvideScheduleDataSourceProvidesAdapter extends ProvidesBinding {
    private final CommonModule module;


    public ProvideScheduleDataSourceProvidesAdapter(CommonModule module) {
      // Requests for IScheduleListDataSource are served by this adapter's
      // provideScheduleDataSource call.
      super("com.talnodex.visit.manager.IScheduleListDataSource", false, "com.talnodex.di.CommonModule", "provideScheduleDataSource");
      this.module = module;
      setLibrary(true);
    }

    @Override public Object get() {
      return invokeProvider();
    }

    public ScheduleDataSource invokeProvider() {
      return module.provideScheduleDataSource();
    }
  }

  /**
   * Binding for {@link CommonModule#provideCrmProjectFragment()}.
   */
  public static final class ProvideCrmProjectFragmentProvidesAdapter extends ProvidesBinding {
    private final CommonModule module;


    public ProvideCrmProjectFragmentProvidesAdapter(CommonModule module) {
      // Requests for BaseMainFragment are served by provideCrmProjectFragment.
      super("com.talnodex.fragment.BaseMainFragment", false, "com.talnodex.di.CommonModule", "provideCrmProjectFragment");
      this.module = module;
      setLibrary(true);
    }

    @Override public Object get() {
      return invokeProvider();
    }

    public BaseMainFragment invokeProvider() {
      return module.provideCrmProjectFragment();
    }
  }
}
