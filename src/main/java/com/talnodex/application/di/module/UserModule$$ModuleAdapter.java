/*
 * Passes UserModule's empty lists to the ModuleAdapter base and builds the module through its
 * no-argument constructor; with no getBindings override it adds nothing to the graph.
 */
package com.talnodex.application.di.module;

import dagger.internal.ModuleAdapter;

/**
 * A manifest of {@link UserModule}, which binds nothing.
 */
public final class UserModule$$ModuleAdapter extends ModuleAdapter<UserModule> {
  private static final String[] INJECTS = {
    };
  private static final Class<?>[] STATIC_INJECTIONS = {
    };
  private static final Class<?>[] INCLUDES = {
    };

  public UserModule$$ModuleAdapter() {
    super(UserModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, /*complete*/ false, /*library*/ true);
  }

  @Override public UserModule newModule() {
    return new UserModule();
  }
}
