/*
 * Registers the five providers of YXPersonalCenterModule with the runtime object graph and
 * declares AllModuleActivity and PersonalCenterFragment as its injection targets. Each nested
 * binding holds the module instance and asks the linker in attach for the bindings it needs by key
 * string. It reports those bindings from getDependencies, and in get passes their values to the
 * matching module method. The key strings given to contributeProvidesBinding must equal the
 * strings requested in attach, or a dependency would not resolve. Values flow from
 * CompositeAppListRepository into AppListDataSource and AppListPresenter, then into
 * WorkbenchPresenter, and finally into UserCenterFragmentDelegate.
 */
package com.talnodex.usercenter.module;

import com.talnodex.usercenter.module.repository.CompositeAppListRepository;
import com.talnodex.usercenter.common.WorkbenchPresenter;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

/**
 * Dagger module adapter for {@link YXPersonalCenterModule}; registers a
 * binding for each of its {@code @Provides} methods.
 */
public final class YXPersonalCenterModule$$ModuleAdapter extends ModuleAdapter<YXPersonalCenterModule> {
  /**
   * Members-injection keys for the classes this module may inject; the members/ prefix marks field
   * injection rather than construction.
   */
  private static final String[] INJECTS = {
    "members/com.talnodex.usercenter.module.AllModuleActivity",
    "members/com.talnodex.usercenter.activity.PersonalCenterFragment"
  };

  /**
   * The module has no static injections and includes no other modules, so this array and INCLUDES
   * stay empty.
   */
  private static final Class<?>[] STATIC_INJECTIONS = {

  };

  private static final Class<?>[] INCLUDES = {

  };

  public YXPersonalCenterModule$$ModuleAdapter() {
    // Not an overriding module; it is marked complete, so every dependency must be satisfiable
    // from this graph, and it is not a library module.
    super(YXPersonalCenterModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, /*complete*/ true, /*library*/ false);
  }

  /**
   * Returns a new {@code YXPersonalCenterModule}.
   */
  @Override
  public YXPersonalCenterModule newModule() {
    return new YXPersonalCenterModule();
  }

  /**
   * Registers bindings for each of the {@code @Provides} methods of {@code module}.
   */
  @Override
  public void getBindings(BindingsGroup bindings,
      YXPersonalCenterModule module) {
    // Each key is the fully qualified type name the binding provides; bindings and injected fields
    // are matched to it by this exact string.
    bindings.contributeProvidesBinding("com.talnodex.usercenter.module.AppListPresenter", new ProviderAllModulePresenterProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.talnodex.usercenter.common.WorkbenchPresenter", new ProviderPersonalCenterPresenterProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.talnodex.usercenter.module.AppListDataSource", new ProviderPersonalCenterRepoProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.talnodex.usercenter.module.repository.CompositeAppListRepository", new ProviderModuleDataSourceProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.talnodex.usercenter.module.UserCenterFragmentDelegate", new ProviderPersonalCenterViewDelegateProvidesAdapter(module));
  }

  /**
   * Binding for {@code providerPersonalCenterViewDelegate}.
   */
  public static final class ProviderPersonalCenterViewDelegateProvidesAdapter extends ProvidesBinding<UserCenterFragmentDelegate> {
    private final YXPersonalCenterModule module;

    /**
     * Set only in attach, so get depends on the linker having attached this binding first.
     */
    private Binding<WorkbenchPresenter> dependencyBinding;

    public ProviderPersonalCenterViewDelegateProvidesAdapter(YXPersonalCenterModule module) {
      // The false argument leaves this binding unscoped, so each get builds a new delegate, though
      // they all share the singleton WorkbenchPresenter.
      super("com.talnodex.usercenter.module.UserCenterFragmentDelegate", false, "com.talnodex.usercenter.module.YXPersonalCenterModule", "providerPersonalCenterViewDelegate");
      this.module = module;
      setLibrary(false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      dependencyBinding = (Binding<WorkbenchPresenter>) linker.requestBinding("com.talnodex.usercenter.common.WorkbenchPresenter", YXPersonalCenterModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings,
        Set<Binding<?>> injectMembersBindings) {
      // Listed as a get dependency because the presenter is obtained as a value, not
      // member-injected.
      getBindings.add(dependencyBinding);
    }

    @Override
    public UserCenterFragmentDelegate get() {
      return module.providerPersonalCenterViewDelegate(dependencyBinding.get());
    }
  }

  /**
   * Binding for {@code providerModuleDataSource}.
   */
  public static final class ProviderModuleDataSourceProvidesAdapter extends ProvidesBinding<CompositeAppListRepository> {
    private final YXPersonalCenterModule module;

    public ProviderModuleDataSourceProvidesAdapter(YXPersonalCenterModule module) {
      // Has no dependencies, so it overrides neither attach nor getDependencies.
      super("com.talnodex.usercenter.module.repository.CompositeAppListRepository", false, "com.talnodex.usercenter.module.YXPersonalCenterModule", "providerModuleDataSource");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public CompositeAppListRepository get() {
      // Returns whatever CompositeAppListRepository.getInstance gives; no caching happens at this layer.
      return module.providerModuleDataSource();
    }
  }

  /**
   * Binding for {@code providerPersonalCenterRepo}.
   */
  public static final class ProviderPersonalCenterRepoProvidesAdapter extends ProvidesBinding<AppListDataSource> {
    private final YXPersonalCenterModule module;

    /**
     * Binding for the CompositeAppListRepository key, filled in by attach.
     */
    private Binding<CompositeAppListRepository> dependencyBinding;

    public ProviderPersonalCenterRepoProvidesAdapter(YXPersonalCenterModule module) {
      super("com.talnodex.usercenter.module.AppListDataSource", false, "com.talnodex.usercenter.module.YXPersonalCenterModule", "providerPersonalCenterRepo");
      this.module = module;
      setLibrary(false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      dependencyBinding = (Binding<CompositeAppListRepository>) linker.requestBinding("com.talnodex.usercenter.module.repository.CompositeAppListRepository", YXPersonalCenterModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings,
        Set<Binding<?>> injectMembersBindings) {
      getBindings.add(dependencyBinding);
    }

    @Override
    public AppListDataSource get() {
      // Wraps CompositeAppListRepository in AppListDataSourceImpl through the module method.
      return module.providerPersonalCenterRepo(dependencyBinding.get());
    }
  }

  /**
   * Binding for {@code providerPersonalCenterPresenter}.
   */
  public static final class ProviderPersonalCenterPresenterProvidesAdapter extends ProvidesBinding<WorkbenchPresenter> {
    private final YXPersonalCenterModule module;

    private Binding<AppListDataSource> dependencyBinding;

    public ProviderPersonalCenterPresenterProvidesAdapter(YXPersonalCenterModule module) {
      // The true argument marks this binding as a singleton, matching @Singleton on the module
      // method, so the graph hands every consumer the same WorkbenchPresenter.
      super("com.talnodex.usercenter.common.WorkbenchPresenter", true, "com.talnodex.usercenter.module.YXPersonalCenterModule", "providerPersonalCenterPresenter");
      this.module = module;
      setLibrary(false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Chain: this presenter needs the repo binding, which in turn needs CompositeAppListRepository.
      dependencyBinding = (Binding<AppListDataSource>) linker.requestBinding("com.talnodex.usercenter.module.AppListDataSource", YXPersonalCenterModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings,
        Set<Binding<?>> injectMembersBindings) {
      getBindings.add(dependencyBinding);
    }

    @Override
    public WorkbenchPresenter get() {
      // For the singleton this runs once, and the AppListDataSource it receives comes from the
      // unscoped repo binding.
      return module.providerPersonalCenterPresenter(dependencyBinding.get());
    }
  }

  /**
   * Binding for {@code providerAllModulePresenter}.
   */
  public static final class ProviderAllModulePresenterProvidesAdapter extends ProvidesBinding<AppListPresenter> {
    private final YXPersonalCenterModule module;

    private Binding<CompositeAppListRepository> dependencyBinding;

    public ProviderAllModulePresenterProvidesAdapter(YXPersonalCenterModule module) {
      // Unscoped, so each AllModuleActivity injection receives its own AppListPresenter.
      super("com.talnodex.usercenter.module.AppListPresenter", false, "com.talnodex.usercenter.module.YXPersonalCenterModule", "providerAllModulePresenter");
      this.module = module;
      setLibrary(false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Same CompositeAppListRepository key as the repo binding, so both receive CompositeAppListRepository from the same
      // provider.
      dependencyBinding = (Binding<CompositeAppListRepository>) linker.requestBinding("com.talnodex.usercenter.module.repository.CompositeAppListRepository", YXPersonalCenterModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings,
        Set<Binding<?>> injectMembersBindings) {
      getBindings.add(dependencyBinding);
    }

    @Override
    public AppListPresenter get() {
      // This presenter is built directly on CompositeAppListRepository, not on AppListDataSource
      // as WorkbenchPresenter is.
      return module.providerAllModulePresenter(dependencyBinding.get());
    }
  }
}
