/*
 * Decides whether a system software maintenance notice is due and, if so, fetches and evaluates
 * it. checkMaintenance stores the listener and, when at least a day has passed since the last
 * notice, asks SystemStatusApi for the status entry; a successful answer holds a URL, and
 * downloadStatus saves that URL's content into a fixed private file. parseStatusFile reads the
 * file with Gson, and handleStatus notifies the listener only for an active maintenance. It then
 * records the time under the preference key that isCheckDue reads, and the file is deleted
 * afterwards.
 */
package com.talnodex.system;

import android.content.Context;

import com.google.gson.Gson;
import com.talnodex.application.SOSApplication;
import com.talnodex.im.utils.PreferenceUtils;
import com.talnodex.lib.common.utils.FileUtils2;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.log.Logs;
import com.talnodex.system.status.SystemStatusApi;
import com.talnodex.system.status.model.MaintenanceStatus;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;
import java.io.FileReader;

import org.apache.http.Header;

public class SystemMaintenanceChecker {
    private final Context context;
    private SystemStatusApi statusApi;
    /**
     * Replaced on every checkMaintenance call, so a reply still in flight notifies the most recent
     * listener, not the one passed with its own request.
     */
    private SystemMaintenanceListener listener;

    public SystemMaintenanceChecker(Context context) {
        createStatusApi();
        this.context = context;
    }

    private void createStatusApi() {
        statusApi = new SystemStatusApi();
    }

    public void checkMaintenance(SystemMaintenanceListener listener) {
        this.listener = listener;
        // When the check is not due, no request is made and the listener is never called.
        if (isCheckDue()) {
            statusApi.requestStatus(context, new ApiResponseHandler<String>() {
                @Override
                protected void onSuccess(ApiResponse<String> responseObj, String headersJasonStr) {
                    handleResponse((ApiResponse) responseObj, headersJasonStr);
                }

                protected void handleResponse(ApiResponse<String> apiResponse, String headersJasonStr) {
                    if (apiResponse.isSuccess()) {
                        // The converted payload is used as the download URL of the status file; an
                        // unsuccessful response ends the check silently.
                        String url = apiResponse.getConvertedData();
                        downloadStatus(url);
                    }
                }

                @Override
                protected void onFailure(int errorCode, boolean isNetError, String errorMsg) {
                    Logs.error(TAG, "check fail:" + errorCode);
                }
            });
        }
    }

    // at most one check per day after the dialog was shown
    private boolean isCheckDue() {
        long time = PreferenceUtils.getValue(context, "system_maintenance_dialog_show_time", 0L);
        // With the default 0 the first check is always due; otherwise 24*60*60*1000 = 86,400,000
        // ms must pass, so a notice saved at 09:00 blocks further checks until 09:00 the next day.
        return System.currentTimeMillis() - time > 24 * 60 * 60 * 1000;
    }

    private void downloadStatus(final String url) {
        final File file = statusApi.getStatusFile();
        // A leftover file from an earlier run is removed before the download handler writes the
        // new content.
        if (file.exists()) {
            file.delete();
        }
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        SOSApplication.getInstance().getHttpClient().get(context, url, new FileAsyncHttpResponseHandler(file) {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                Logs.error(TAG, "downloadSystemSoftwareMaintenanceList " + url);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File responseFile) {
                Logs.info(TAG, "TAR包下载并保存成功, 文件大小=" + file.length());
                // Parsing runs before deletion, and parseStatusFile closes its reader first, so
                // the file is no longer open when it is removed.
                parseStatusFile(responseFile);
                deleteStatusFile(responseFile);
            }
        });
    }

    private static final String TAG = "SystemMaintenanceCheck";

    private void parseStatusFile(File responseFile) {
        if (responseFile != null && responseFile.exists()) {
            MaintenanceStatus status = null;
            Gson gson = new Gson();
            FileReader reader = null;
            try {
                reader = new FileReader(responseFile);
                // Malformed JSON or a read error leaves status null, which handleStatus treats as
                // no maintenance.
                status = gson.fromJson(reader, MaintenanceStatus.class);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                FileUtils2.closeQuietly(reader);
            }
            handleStatus(status);
        }
    }

    private void deleteStatusFile(File responseFile) {
        if (responseFile != null && responseFile.exists()) {
            responseFile.delete();
        }
    }

    private void handleStatus(MaintenanceStatus status) {
        boolean isMaintenance = hasActiveMaintenance(status);
        if (isMaintenance) {
            if (listener != null) {
                listener.onMaintenanceStatus(status);
            }
            // The time is stored only for an active maintenance, so without one every later call
            // checks again.
            PreferenceUtils.save(context, "system_maintenance_dialog_show_time", System.currentTimeMillis());
        }
    }

    private boolean hasActiveMaintenance(MaintenanceStatus status) {
        if (status == null) {
            return false;
        }
        return status.isSystemSoftwareMaintenance();
    }

}
