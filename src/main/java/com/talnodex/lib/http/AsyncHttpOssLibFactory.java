package com.talnodex.lib.http;

import com.talnodex.config.ApiUrls;
import com.talnodex.lib.base.inject.BaseLibFactory;
import com.talnodex.lib.http.request.TypedHttpClient;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Entry of the HTTP and OSS library: holds what the application hands in (header appender and
 * the commands run on session, authority and maintenance replies). The OSS settings stay null
 * until set, and the upload strategy then counts as not configured.
 */
public class AsyncHttpOssLibFactory extends BaseLibFactory {

    private static final AsyncHttpOssLibFactory INSTANCE = new AsyncHttpOssLibFactory();

    @Inject
    UriHeaderAppender headerAppender;

    @Inject
    @Named("SESSION_WRONG_COMMAND")
    Runnable sessionWrongCommand;

    @Inject
    @Named("SESSION_NO_AUTHORITY")
    Runnable sessionNoAuthorityCommand;

    @Inject
    @Named("system_software_maintenance")
    Runnable maintenanceCommand;

    private TypedHttpClient httpClient;
    private String uploadStrategyUrl;
    private String stsTokenUrl;
    private String fileUploadUrl;
    private String entCode;
    private String uid;

    public static AsyncHttpOssLibFactory getInstance() {
        return INSTANCE;
    }

    public UriHeaderAppender getHeaderAppender() {
        return headerAppender;
    }

    /** The login token expired: the session is ended. */
    public void notifyTokenExpired() {
        run(sessionWrongCommand);
    }

    /** The session was taken over or its rights changed: the user is told to log in again. */
    public void notifySessionKicked() {
        run(sessionNoAuthorityCommand);
    }

    /** The storage service answered 599: the maintenance notice is shown when due. */
    public void notifyOssError() {
        run(maintenanceCommand);
    }

    private static void run(Runnable command) {
        if (command != null) {
            command.run();
        }
    }

    public synchronized TypedHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new TypedHttpClient();
        }
        return httpClient;
    }

    public String getUploadStrategyUrl() {
        return uploadStrategyUrl;
    }

    public String getStsTokenUrl() {
        return stsTokenUrl;
    }

    public String getFileUploadUrl() {
        return fileUploadUrl;
    }

    public String getEntCode() {
        return entCode;
    }

    public String getUid() {
        return uid;
    }

    /** Generated upload names start with the user's key, as the app's other upload names do. */
    public String getFileNamePrefix() {
        return ApiUrls.getCurrentUserKey();
    }
}
