/*
 * Wraps the two server steps of the maintenance check. requestStatus posts the fixed scope and key
 * parameters that select the system status entry to the config endpoint, and leaves the response
 * to the caller's handler. getStatusFile names the file that the status download is saved to,
 * inside the app-private "system" directory that getAppDirectory creates when absent.
 */
package com.talnodex.system.status;

import android.content.Context;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.params.RequestBuilder;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.io.File;

public class SystemStatusApi {

    public void requestStatus(Context context, ResponseHandlerInterface responseHandler) {
        RequestParams params = RequestBuilder.create()
                .put("productScope", (Object) "GLOBAL")
                .put("tenantScope", (Object) "GLOBAL")
                .put("key", (Object) "GLOBAL_SYSTEMSTATUS_URL")
                .buildParams();

        SOSApplication.getInstance().getHttpClient().post(context, ApiUrls.getConfigUrl(), params, responseHandler);
    }

    public File getStatusFile() {
        // The name is fixed, so every call returns the same path and each download replaces the
        // previous one.
        return new File(getAppDirectory("system"), "system_software_maintenance.info");
    }

    public static File getAppDirectory(String suffix) {
        File fileDirectory = SOSApplication.getAppContext().getDir(suffix, Context.MODE_PRIVATE);
        if (!fileDirectory.exists()) {
            fileDirectory.mkdirs();
        }
        return fileDirectory;
    }

}
