package com.talnodex.application.di.module;

import com.talnodex.deprecated._customer.net.request.RetrieveCustomerDetailNetRequest;
import com.talnodex.im.message_receive.parser.CmdNormalProcessor;
import com.talnodex.util.UserSettingsUploadAndSaveUtil;

/**
 * Dagger module that lists the classes whose @Inject members no other module lists: the static
 * fields that the application fills at start (injectStatics) and the objects it injects. Their
 * bindings come from the other modules of the graph.
 */
@dagger.Module(
        staticInjections = {
                UserSettingsUploadAndSaveUtil.class,
                CmdNormalProcessor.class
        },
        injects = {
                RetrieveCustomerDetailNetRequest.class
        },
        complete = false,
        library = true)
public class BaseInjectListModule {
}
