/*
 * Application entry point that starts Tinker with all patch types enabled and delegates app
 * behaviour to ProductApp, named by class string.
 */
package com.talnodex.hqt.application;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

public class HQTApp extends TinkerApplication {
    public HQTApp() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.talnodex.hqt.application.ProductApp",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
