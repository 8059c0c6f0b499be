/*
 * Passes BaseInjectListModule's lists to the ModuleAdapter base and builds the module through its
 * no-argument constructor; with no getBindings override it adds no bindings of its own to the
 * graph.
 */
package com.talnodex.application.di.module;

import com.talnodex.im.message_receive.parser.CmdNormalProcessor;
import com.talnodex.util.UserSettingsUploadAndSaveUtil;

import dagger.internal.ModuleAdapter;

/**
 * A manifest of {@link BaseInjectListModule}: its static injections and injectable types. It
 * binds nothing itself.
 */
public final class BaseInjectListModule$$ModuleAdapter extends ModuleAdapter<BaseInjectListModule> {
  private static final String[] INJECTS = {
      "members/com.talnodex.deprecated._customer.net.request.RetrieveCustomerDetailNetRequest"
    };
  private static final Class<?>[] STATIC_INJECTIONS = {
      UserSettingsUploadAndSaveUtil.class,
      CmdNormalProcessor.class
    };
  private static final Class<?>[] INCLUDES = {
    };

  public BaseInjectListModule$$ModuleAdapter() {
    // Marked incomplete, so the graph accepts that what the listed classes need is bound by other
    // modules.
    super(BaseInjectListModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, /*complete*/ false, /*library*/ true);
  }

  @Override public BaseInjectListModule newModule() {
    return new BaseInjectListModule();
  }
}
