/*
 * A Dagger module for application-wide bindings: the application context, the base URLs, HTTP
 * clients taken from SOSApplication, the page router and a path-to-URL converter. It includes
 * LibModule, whose Context parameters are met by provideApplicationContext, and UserModule, and
 * library = true allows bindings that nothing injects.
 */
package com.talnodex.application.di.module;

import android.content.Context;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.BaseApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.base.inject.BaseLibFactory;
import com.talnodex.lib.base.inject.Converter;
import com.talnodex.lib.base.inject.HqtRuntime;
import com.talnodex.lib.http.request.TypedHttpClient;
import com.talnodex.lib.pageroute.PageRouter;
import com.loopj.android.http.AsyncHttpClient;

import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

@dagger.Module(
        includes = {
                LibModule.class,
                UserModule.class
        },
        injects = {
                HqtRuntime.class,
                BaseLibFactory.class
        },
        library = true)
public class BaseApplicationModule {

    private BaseApplication baseApplication;

    public BaseApplicationModule(BaseApplication baseApplication) {
        this.baseApplication = baseApplication;
    }

    @Provides
    public Context provideApplicationContext() {
        // Gives the application context rather than an activity, so long-lived holders keep no
        // activity alive.
        return baseApplication.getApplication().getApplicationContext();
    }


    // The two String bindings differ only by their Named qualifier, which injection sites must
    // repeat exactly.
    @Provides
    @Named("AUTH_URL")
    String provideAuthUrl() {
        return ApiUrls.getEntApiBaseUrl();
    }

    @Provides
    @Named("URL")
    String provideUrl() {
        return ApiUrls.getApiBaseUrl();
    }

    // Singleton caches the first client; it comes from SOSApplication.getInstance, so that
    // instance must be set before the first injection.
    @Provides
    @Singleton
    AsyncHttpClient provideHttpClient() {
        return SOSApplication.getInstance().getHttpClient();
    }

    @Provides
    @Singleton
    TypedHttpClient provideSyncHttpClient(){
        return SOSApplication.getInstance().getSyncHttpClient();
    }

    @Provides
    @Singleton
    public BaseApplication provideApplication() {
        return baseApplication;
    }

    @Provides
    @Singleton
    public PageRouter provideNavigation() {
        return PageRouter.getInstance();
    }

    @Provides
    @Named("GET_ABSOLUTE_URL")
    @Singleton
    public Converter<String, String> provideAbsoluteUrlProcessor() {
        // The converter is created once, and it passes every path through
        // ApiUrls.resolveServerUrl.
        return new Converter<String, String>() {
            @Override
            public String convert(String path) {
                return ApiUrls.resolveServerUrl(path);
            }
        };
    }

}
