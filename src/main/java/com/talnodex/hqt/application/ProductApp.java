/*
 * Delegate application that Tinker creates by class name. It supplies the product identity and the
 * dependency-injection module list that SOSApplication builds on.
 */
package com.talnodex.hqt.application;

import android.app.Application;
import android.content.Intent;

import com.talnodex.application.SOSApplication;
import com.talnodex.application.di.module.BaseApplicationModule;
import com.talnodex.application.di.module.BaseInjectListModule;
import com.talnodex.deprecated._customer.di.CustomerModule;
import com.talnodex.ent_plugin.product.ProductProvider;
import com.talnodex.ent_plugin.product.ProductType;
import com.talnodex.usercenter.module.YXPersonalCenterModule;
import com.talnodex.visit.di.CrmProjectModule;

import java.util.Arrays;
import java.util.List;

public class ProductApp extends SOSApplication {

    /**
     * Keep this parameter list unchanged, because the delegate is created reflectively by class
     * name rather than called directly.
     */
    public ProductApp(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    protected ProductProvider getProductProvider() {
        // Each call returns a new anonymous provider that always reports the HQT product type.
        return new ProductProvider() {
            @Override
            public ProductType getProduct() {
                return ProductType.HQT;
            }
        };
    }

    @Override
    protected List<?> getModules() {
        // Arrays.asList returns a fixed-size list, so callers cannot add modules to it. Only the
        // base application module receives this app instance.
        return Arrays.asList(
                new BaseApplicationModule(ProductApp.this),
                new BaseInjectListModule(),
                new CustomerModule(),
                new CrmProjectModule(),
                new YXPersonalCenterModule()
        );
    }
}
