/*
 * Describes LibModule to Dagger: three member-injected types and six bindings, each filed under a
 * key in getBindings. Three bindings need a Context that LibModule does not bind; their adapters
 * request it from the linker in attach, report it in getDependencies and read it in get, so the
 * module is left incomplete and relies on an including module such as BaseApplicationModule. No
 * binding is singleton, so each request calls the module method anew.
 */
package com.talnodex.application.di.module;

import android.content.Context;

import com.talnodex.lib.authority.AuthorityChecker;
import com.talnodex.lib.http.UriHeaderAppender;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

/**
 * A manifest of {@link LibModule} and its injectable types.
 */
public final class LibModule$$ModuleAdapter extends ModuleAdapter<LibModule> {
  /**
   * Keys of the form members/ plus a class name let the graph inject the fields of these three
   * types on request.
   */
  private static final String[] INJECTS = {
      "members/com.talnodex.lib.http.AsyncHttpOssLibFactory",
      "members/com.talnodex.lib.HQTCommonLibFactory",
      "members/com.talnodex.lib.authority.AuthorityLibFactory"
    };
  private static final Class<?>[] STATIC_INJECTIONS = {
    };
  private static final Class<?>[] INCLUDES = {
    };

  public LibModule$$ModuleAdapter() {
    // Incomplete because the Context these bindings need is bound elsewhere; the graph's check
    // passes only once an including module supplies it.
    super(LibModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, /*complete*/ false, /*library*/ true);
  }

  /**
   * Lets the graph build the module itself through its no-argument constructor.
   */
  @Override public LibModule newModule() {
    return new LibModule();
  }

  @Override public void getBindings(BindingsGroup bindings, LibModule module) {
    // The three Runnable keys differ only in their @Named value, so a consumer's qualifier must
    // match exactly, case included, as with system_software_maintenance.
    bindings.contributeProvidesBinding("@javax.inject.Named(value=SESSION_WRONG_COMMAND)/java.lang.Runnable", new ProvideSessionTimeoutCmdProvidesAdapter(module));
    bindings.contributeProvidesBinding("@javax.inject.Named(value=SESSION_NO_AUTHORITY)/java.lang.Runnable", new ProvideSessionNoAuthorityProvidesAdapter(module));
    bindings.contributeProvidesBinding("@javax.inject.Named(value=system_software_maintenance)/java.lang.Runnable", new ProvideSystemSoftwareMaintenanceCmdProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.talnodex.lib.http.UriHeaderAppender", new ProvideHeaderAppenderProvidesAdapter(module));
    bindings.contributeProvidesBinding("@javax.inject.Named(value=HQTCommonLibFactory_MOCK_RUNNABLE)/java.lang.Runnable", new ProvideMockProvidesAdapter(module));
    // This AuthorityChecker is the com.talnodex.lib.authority type, not the rule checker of the
    // same name that UserTrackActivity builds for itself.
    bindings.contributeProvidesBinding("com.talnodex.lib.authority.AuthorityChecker", new ProvideAuthorityProvidesAdapter(module));
  }

  /**
   * Binding for {@link LibModule#provideSessionTimeoutCmd(Context)}; the context comes from the including module.
   */
  public static final class ProvideSessionTimeoutCmdProvidesAdapter extends ProvidesBinding<Runnable> {
    private final LibModule module;
    private Binding<Context> context;

    public ProvideSessionTimeoutCmdProvidesAdapter(LibModule module) {
      // The three Context-taking bindings share this shape; attach must run before get, since
      // context stays null until the linker fills it.
      super("@javax.inject.Named(value=SESSION_WRONG_COMMAND)/java.lang.Runnable", false, "com.talnodex.application.di.module.LibModule", "provideSessionTimeoutCmd");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // LibModule.class is named as the requester, so a missing Context is reported against this
      // module; the unchecked cast relies on the key naming Context.
      context = (Binding<Context>) linker.requestBinding("android.content.Context", LibModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Listing context here lets the graph's checks see that this binding needs a Context.
      getBindings.add(context);
    }

    @Override public Runnable get() {
      // Each call builds a fresh Runnable from the current Context, since the binding is not
      // singleton.
      return module.provideSessionTimeoutCmd(context.get());
    }
  }

  /**
   * Binding for {@link LibModule#provideSessionNoAuthority(Context)}; the context comes from the including module.
   */
  public static final class ProvideSessionNoAuthorityProvidesAdapter extends ProvidesBinding<Runnable> {
    private final LibModule module;
    private Binding<Context> context;

    public ProvideSessionNoAuthorityProvidesAdapter(LibModule module) {
      super("@javax.inject.Named(value=SESSION_NO_AUTHORITY)/java.lang.Runnable", false, "com.talnodex.application.di.module.LibModule", "provideSessionNoAuthority");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", LibModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override public Runnable get() {
      return module.provideSessionNoAuthority(context.get());
    }
  }

  /**
   * Binding for {@link LibModule#provideSystemSoftwareMaintenanceCmd(Context)}; the context comes from the including module.
   */
  public static final class ProvideSystemSoftwareMaintenanceCmdProvidesAdapter extends ProvidesBinding<Runnable> {
    private final LibModule module;
    private Binding<Context> context;

    public ProvideSystemSoftwareMaintenanceCmdProvidesAdapter(LibModule module) {
      super("@javax.inject.Named(value=system_software_maintenance)/java.lang.Runnable", false, "com.talnodex.application.di.module.LibModule", "provideSystemSoftwareMaintenanceCmd");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", LibModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override public Runnable get() {
      return module.provideSystemSoftwareMaintenanceCmd(context.get());
    }
  }

  /**
   * The last three bindings take no arguments, so they skip attach and getDependencies.
   */
  public static final class ProvideHeaderAppenderProvidesAdapter extends ProvidesBinding<UriHeaderAppender> {
    private final LibModule module;

    public ProvideHeaderAppenderProvidesAdapter(LibModule module) {
      super("com.talnodex.lib.http.UriHeaderAppender", false, "com.talnodex.application.di.module.LibModule", "provideHeaderAppender");
      this.module = module;
      setLibrary(true);
    }

    @Override public UriHeaderAppender get() {
      return module.provideHeaderAppender();
    }
  }

  public static final class ProvideMockProvidesAdapter extends ProvidesBinding<Runnable> {
    private final LibModule module;

    public ProvideMockProvidesAdapter(LibModule module) {
      // Only an injection point carrying this same Named value receives this Runnable.
      super("@javax.inject.Named(value=HQTCommonLibFactory_MOCK_RUNNABLE)/java.lang.Runnable", false, "com.talnodex.application.di.module.LibModule", "provideMock");
      this.module = module;
      setLibrary(true);
    }

    @Override public Runnable get() {
      return module.provideMock();
    }
  }

  public static final class ProvideAuthorityProvidesAdapter extends ProvidesBinding<AuthorityChecker> {
    private final LibModule module;

    public ProvideAuthorityProvidesAdapter(LibModule module) {
      // Not singleton: each injection of AuthorityChecker gets whatever provideAuthority returns
      // on that call.
      super("com.talnodex.lib.authority.AuthorityChecker", false, "com.talnodex.application.di.module.LibModule", "provideAuthority");
      this.module = module;
      setLibrary(true);
    }

    @Override public AuthorityChecker get() {
      return module.provideAuthority();
    }
  }
}
