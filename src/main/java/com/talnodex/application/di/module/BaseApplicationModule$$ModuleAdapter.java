/*
 * Describes BaseApplicationModule to Dagger's object graph: the member-injected types it may
 * serve, the modules it pulls in and one binding per provider method. getBindings files each
 * binding under a string key, and each nested adapter answers get() by calling the matching module
 * method, so a request for a key ends in that method. The module is marked complete, so the graph
 * must resolve every dependency of it and its included modules; the Context bound here is what
 * meets the Context requests of LibModule's bindings.
 */
package com.talnodex.application.di.module;

import android.content.Context;

import com.talnodex.base.BaseApplication;
import com.talnodex.lib.base.inject.Converter;
import com.talnodex.lib.http.request.TypedHttpClient;
import com.talnodex.lib.pageroute.PageRouter;
import com.loopj.android.http.AsyncHttpClient;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

/**
 * A manifest of {@link BaseApplicationModule} and its injectable types.
 */
public final class BaseApplicationModule$$ModuleAdapter extends ModuleAdapter<BaseApplicationModule> {
  /**
   * Keys of the form members/ plus a class name let the graph inject the fields of these two
   * classes when asked.
   */
  private static final String[] INJECTS = {
      "members/com.talnodex.lib.base.inject.HqtRuntime",
      "members/com.talnodex.lib.base.inject.BaseLibFactory"
    };
  private static final Class<?>[] STATIC_INJECTIONS = {
    };
  /**
   * Including these modules puts their bindings in the same graph, and since this module is
   * complete, anything they need must be bound somewhere in it.
   */
  private static final Class<?>[] INCLUDES = {
      LibModule.class,
      UserModule.class
    };

  public BaseApplicationModule$$ModuleAdapter() {
    // Arguments are, in order: module class, injectable types, static injections, whether it
    // overrides other bindings, includes, completeness and library; library true stops the graph
    // from reporting bindings that nothing uses.
    super(BaseApplicationModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, /*complete*/ true, /*library*/ true);
  }

  /**
   * Registers bindings for each of the {@code @Provides} methods of {@code module}. The module
   * holds the application, so it has no newModule: the application hands in its instance.
   */
  @Override public void getBindings(BindingsGroup bindings, BaseApplicationModule module) {
    // Each key string must match exactly the key a consumer asks for, qualifier included; a String
    // marked @Named("AUTH_URL") finds only the binding filed under the second key.
    bindings.contributeProvidesBinding("android.content.Context", new ProvideApplicationContextProvidesAdapter(module));
    bindings.contributeProvidesBinding("@javax.inject.Named(value=AUTH_URL)/java.lang.String", new ProvideAuthUrlProvidesAdapter(module));
    bindings.contributeProvidesBinding("@javax.inject.Named(value=URL)/java.lang.String", new ProvideUrlProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.loopj.android.http.AsyncHttpClient", new ProvideHttpClientProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.talnodex.lib.http.request.TypedHttpClient", new ProvideSyncHttpClientProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.talnodex.base.BaseApplication", new ProvideApplicationProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.talnodex.lib.pageroute.PageRouter", new ProvideNavigationProvidesAdapter(module));
    // The key names the full generic type, so only a Converter<String, String> qualified with
    // GET_ABSOLUTE_URL matches it.
    bindings.contributeProvidesBinding("@javax.inject.Named(value=GET_ABSOLUTE_URL)/com.talnodex.lib.base.inject.Converter<java.lang.String, java.lang.String>", new ProvideAbsoluteUrlProcessorProvidesAdapter(module));
  }

  /**
   * None of these adapters has an attach step, since their provider methods take no arguments and
   * so declare no dependencies.
   */
  public static final class ProvideApplicationContextProvidesAdapter extends ProvidesBinding<Context> {
    private final BaseApplicationModule module;

    public ProvideApplicationContextProvidesAdapter(BaseApplicationModule module) {
      // The second argument false leaves the binding uncached, so provideApplicationContext runs
      // on every request, as do provideAuthUrl and provideUrl.
      super("android.content.Context", false, "com.talnodex.application.di.module.BaseApplicationModule", "provideApplicationContext");
      this.module = module;
      // setLibrary(true) keeps this binding out of the unused-binding check.
      setLibrary(true);
    }

    @Override public Context get() {
      return module.provideApplicationContext();
    }
  }

  public static final class ProvideAuthUrlProvidesAdapter extends ProvidesBinding<String> {
    private final BaseApplicationModule module;

    public ProvideAuthUrlProvidesAdapter(BaseApplicationModule module) {
      super("@javax.inject.Named(value=AUTH_URL)/java.lang.String", false, "com.talnodex.application.di.module.BaseApplicationModule", "provideAuthUrl");
      this.module = module;
      setLibrary(true);
    }

    @Override public String get() {
      return module.provideAuthUrl();
    }
  }

  public static final class ProvideUrlProvidesAdapter extends ProvidesBinding<String> {
    private final BaseApplicationModule module;

    public ProvideUrlProvidesAdapter(BaseApplicationModule module) {
      super("@javax.inject.Named(value=URL)/java.lang.String", false, "com.talnodex.application.di.module.BaseApplicationModule", "provideUrl");
      this.module = module;
      setLibrary(true);
    }

    @Override public String get() {
      return module.provideUrl();
    }
  }

  public static final class ProvideHttpClientProvidesAdapter extends ProvidesBinding<AsyncHttpClient> {
    private final BaseApplicationModule module;

    public ProvideHttpClientProvidesAdapter(BaseApplicationModule module) {
      // True marks the binding as singleton, so the graph calls provideHttpClient once and hands
      // out that one client afterwards; the four bindings after it are singletons as well.
      super("com.loopj.android.http.AsyncHttpClient", true, "com.talnodex.application.di.module.BaseApplicationModule", "provideHttpClient");
      this.module = module;
      setLibrary(true);
    }

    @Override public AsyncHttpClient get() {
      return module.provideHttpClient();
    }
  }

  public static final class ProvideSyncHttpClientProvidesAdapter extends ProvidesBinding<TypedHttpClient> {
    private final BaseApplicationModule module;

    public ProvideSyncHttpClientProvidesAdapter(BaseApplicationModule module) {
      super("com.talnodex.lib.http.request.TypedHttpClient", true, "com.talnodex.application.di.module.BaseApplicationModule", "provideSyncHttpClient");
      this.module = module;
      setLibrary(true);
    }

    @Override public TypedHttpClient get() {
      return module.provideSyncHttpClient();
    }
  }

  public static final class ProvideApplicationProvidesAdapter extends ProvidesBinding<BaseApplication> {
    private final BaseApplicationModule module;

    public ProvideApplicationProvidesAdapter(BaseApplicationModule module) {
      super("com.talnodex.base.BaseApplication", true, "com.talnodex.application.di.module.BaseApplicationModule", "provideApplication");
      this.module = module;
      setLibrary(true);
    }

    @Override public BaseApplication get() {
      return module.provideApplication();
    }
  }

  public static final class ProvideNavigationProvidesAdapter extends ProvidesBinding<PageRouter> {
    private final BaseApplicationModule module;

    public ProvideNavigationProvidesAdapter(BaseApplicationModule module) {
      super("com.talnodex.lib.pageroute.PageRouter", true, "com.talnodex.application.di.module.BaseApplicationModule", "provideNavigation");
      this.module = module;
      setLibrary(true);
    }

    @Override public PageRouter get() {
      return module.provideNavigation();
    }
  }

  public static final class ProvideAbsoluteUrlProcessorProvidesAdapter extends ProvidesBinding<Converter<String, String>> {
    private final BaseApplicationModule module;

    public ProvideAbsoluteUrlProcessorProvidesAdapter(BaseApplicationModule module) {
      super("@javax.inject.Named(value=GET_ABSOLUTE_URL)/com.talnodex.lib.base.inject.Converter<java.lang.String, java.lang.String>", true, "com.talnodex.application.di.module.BaseApplicationModule", "provideAbsoluteUrlProcessor");
      this.module = module;
      setLibrary(true);
    }

    @Override public Converter<String, String> get() {
      return module.provideAbsoluteUrlProcessor();
    }
  }
}
