/*
 * A Dagger module that supplies the hooks library factories call back into. These are named
 * Runnables for an expired session, changed authority and system maintenance, a header appender
 * for outgoing requests, and the authority checker. complete = false because the Context its
 * providers take is bound elsewhere, by BaseApplicationModule, which includes this module.
 */
package com.talnodex.application.di.module;

import android.content.Context;
import android.os.Bundle;

import com.talnodex.ResourceHelper;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.config.RequestHeaders;
import com.talnodex.lib.HQTCommonLibFactory;
import com.talnodex.lib.authority.AuthorityChecker;
import com.talnodex.lib.authority.AuthorityLibFactory;
import com.talnodex.lib.http.AsyncHttpOssLibFactory;
import com.talnodex.lib.http.UriHeaderAppender;
import com.talnodex.mgm.jdy.R;
import com.talnodex.system.SystemMaintenanceTrigger;
import com.talnodex.user.helper.LogoutUtil;
import com.talnodex.util.AppUtils;
import com.talnodex.widget._dialogactivity.DialogBundleBuilder;
import com.talnodex.widget._dialogactivity.DialogHostActivity;

import dagger.Provides;

import javax.inject.Named;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * complete = false lets Dagger accept the Context dependency that this module itself never binds.
 */
@dagger.Module(library = true,
        complete = false,
        injects = {
                AsyncHttpOssLibFactory.class,
                HQTCommonLibFactory.class,
                AuthorityLibFactory.class
        })
public class LibModule {

    @Provides
    @Named("SESSION_WRONG_COMMAND")
    public Runnable provideSessionTimeoutCmd(final Context context) {
        return new Runnable() {
            @Override
            public void run() {
                // Logout runs before the kick-out notice that carries the expired-login text.
                LogoutUtil.logout2(context, false);
                LogoutUtil.kickOutOnLoginOnAnotherPhone(context, ResourceHelper.getString2(R.string.dengluzhuangtaiyiguoqi_weibao));
            }
        };
    }

    @Provides
    @Named("SESSION_NO_AUTHORITY")
    public Runnable provideSessionNoAuthority(final Context context) {
        return new Runnable() {
            @Override
            public void run() {

                // When the app is not in the foreground, nothing is shown and nothing is kept to
                // show later.
                if (AppUtils.isAppInForeground(context)) {
                    // Builds a cancelable two-button dialog, and the bundle passes event id 2 to
                    // DialogHostActivity.
                    Bundle bundle = new DialogBundleBuilder()
                            .setTitle(ResourceHelper.getString2(R.string.wenxintishi))
                            .setContent(ResourceHelper.getString2(R.string.qiyeguanliyuanxiugailenindequanxianxuchongxin))
                            .setLeftButtonText(ResourceHelper.getString2(R.string.quxiao))
                            .setRightButtonText(ResourceHelper.getString2(R.string.queding))
                            .setCancelable(true)
                            .setEventId(2)
                            .build();

                    DialogHostActivity.start(context, bundle);
                }
            }
        };
    }

    @Provides
    @Named("system_software_maintenance")
    public Runnable provideSystemSoftwareMaintenanceCmd(final Context context) {
        return new Runnable() {
            @Override
            public void run() {
                // SystemMaintenanceTrigger decides whether the maintenance notice is due and
                // shown.
                SystemMaintenanceTrigger.showMaintenanceIfDue();
            }
        };
    }

    @Provides
    public UriHeaderAppender provideHeaderAppender() {
        return new UriHeaderAppender() {
            @Override
            public void appendHeaders(HttpUriRequest httpUriRequest) {
                // Each request handed to the appender receives its headers from RequestHeaders.
                RequestHeaders.applyHeaders(httpUriRequest);
            }
        };
    }

    @Provides
    @Named("HQTCommonLibFactory_MOCK_RUNNABLE")
    public Runnable provideMock() {
        // This binding yields null, so anything that injects the mock runnable receives null.
        return null;
    }

    @Provides
    public AuthorityChecker provideAuthority() {
        // Authority checks are answered by the object that AuthorityManager.getInstance returns.
        return AuthorityManager.getInstance();
    }
}
