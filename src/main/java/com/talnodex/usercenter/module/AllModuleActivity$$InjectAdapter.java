package com.talnodex.usercenter.module;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger binding for {@link AllModuleActivity} which injects its members
 * marked with {@link javax.inject.Inject}.
 */
public final class AllModuleActivity$$InjectAdapter extends Binding<AllModuleActivity> {
  private Binding<AppListPresenter> presenterBinding;
  private Binding<YxBaseActivity> baseActivityBinding;

  public AllModuleActivity$$InjectAdapter() {
    // Provider key, members key, not a singleton, and the class that needs the binding.
    super("com.talnodex.usercenter.module.AllModuleActivity", "members/com.talnodex.usercenter.module.AllModuleActivity", false, AllModuleActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    presenterBinding = (Binding<AppListPresenter>) linker.requestBinding("com.talnodex.usercenter.module.AppListPresenter", AllModuleActivity.class, getClass().getClassLoader());
    // Base class members are requested too, so any injected fields of YxBaseActivity are filled as
    // well.
    baseActivityBinding = (Binding<YxBaseActivity>) linker.requestBinding("members/com.talnodex.usercenter.module.YxBaseActivity", AllModuleActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    // Both are recorded as members-injection dependencies.
    injectMembersBindings.add(presenterBinding);
    injectMembersBindings.add(baseActivityBinding);
  }

  @Override
  public AllModuleActivity get() {
    AllModuleActivity result = new AllModuleActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Used internally to inject dependencies.
   */
  @Override
  public void injectMembers(AllModuleActivity object) {
    // Presenter first, then base class members; onCreate later calls attachView on this presenter.
    object.mPresenter = presenterBinding.get();
    baseActivityBinding.injectMembers(object);
  }
}
