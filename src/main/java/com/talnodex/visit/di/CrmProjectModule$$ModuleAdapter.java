/*
 * Describes CrmProjectModule to Dagger's runtime: the activity it can inject fields into, no
 * static injections or included modules, and one provides binding per @Provides method. Dagger
 * calls newModule for an instance, then getBindings registers two bindings keyed by fully
 * qualified type name. Each binding's get delegates to the module method on every call, and both
 * bindings pass false as their singleton flag.
 */
package com.talnodex.visit.di;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

/**
 * A manifest of {@link CrmProjectModule} and its injectable types.
 */
public final class CrmProjectModule$$ModuleAdapter extends ModuleAdapter<CrmProjectModule> {
  /**
   * The "members/" prefix marks a key for injecting the activity's fields, not for providing an
   * instance of it.
   */
  private static final String[] INJECTS = {
    "members/com.talnodex.visit.activity.VisitDetailActivityNew",
    };
  private static final Class<?>[] STATIC_INJECTIONS = {
    };
  private static final Class<?>[] INCLUDES = {
    };

  public CrmProjectModule$$ModuleAdapter() {
    // complete true means every dependency resolves within this module; library true lets bindings
    // go unused without a graph validation error.
    super(CrmProjectModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, /*complete*/ true, /*library*/ true);
  }

  @Override public CrmProjectModule newModule() {
    return new CrmProjectModule();
  }

  @Override public void getBindings(BindingsGroup bindings, CrmProjectModule module) {
    // These keys must match the keys each binding passes to its own super constructor, or lookups
    // by type will not find them.
    bindings.contributeProvidesBinding("com.talnodex.visit.di.ICrmReportGetAndSetUtil", new ProvideCrmReportGetAndSetUtilProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.talnodex.visit.di.CrmProjectRouter", new ProvideCrmProjectRouterProvidesAdapter(module));
  }

  /**
   * Binding for {@link CrmProjectModule#provideCrmProjectRouter()}.
   */
  public static final class ProvideCrmProjectRouterProvidesAdapter extends ProvidesBinding<CrmProjectRouter> {
    private final CrmProjectModule module;

    public ProvideCrmProjectRouterProvidesAdapter(CrmProjectModule module) {
      super("com.talnodex.visit.di.CrmProjectRouter", false, "com.talnodex.visit.di.CrmProjectModule", "provideCrmProjectRouter");
      this.module = module;
    }

    @Override public CrmProjectRouter get() {
      return module.provideCrmProjectRouter();
    }
  }

  /**
   * Binding for {@link CrmProjectModule#provideCrmReportGetAndSetUtil()}.
   */
  public static final class ProvideCrmReportGetAndSetUtilProvidesAdapter extends ProvidesBinding<ICrmReportGetAndSetUtil> {
    private final CrmProjectModule module;

    public ProvideCrmReportGetAndSetUtilProvidesAdapter(CrmProjectModule module) {
      super("com.talnodex.visit.di.ICrmReportGetAndSetUtil", false, "com.talnodex.visit.di.CrmProjectModule", "provideCrmReportGetAndSetUtil");
      this.module = module;
      // Only this binding is flagged as library; the router binding keeps the default.
      setLibrary(true);
    }

    @Override public ICrmReportGetAndSetUtil get() {
      return module.provideCrmReportGetAndSetUtil();
    }
  }
}
