/*
 * Handles a remote log-collection request given as JSON. When the parsed request has a valid
 * action, a background task gathers the app's log files, optionally filtered by a date range, plus
 * the database file if asked for. It uploads them through a SessionLogUploader to the address and
 * session named in the request. Outcomes are only written back to the log.
 */
package com.talnodex.log.upload;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.db.DbNameHelper;
import com.talnodex.log.Logs;
import com.talnodex.log2.upload.model.LogCollectRequest;

import java.io.File;
import java.util.List;

public class LogCollector {
    public static void onLogCollect(String json) {
        Logs.info("LogCollect", "onLogCollect, json=" + json);
        // Empty or null input is ignored, and a request that fails isValidAction does nothing
        // either.
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            final LogCollectRequest request = gson.fromJson(json,LogCollectRequest.class);
            if (request.isValidAction()) {
                ThreadPools.getCachedExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Pending log output is flushed before the files are listed and zipped, so
                        // the upload holds the latest entries.
                        Logs.flush();
                        // Zips are staged in a tmp subfolder of the log directory, which upload()
                        // empties before writing new ones.
                        String logDir = Logs.getLogDir() + File.separator + "tmp";
                        SessionLogUploader sessionLogUploader = new SessionLogUploader(logDir, SOSApplication.getAppContext());
                        List<String> logPathList = Logs.getLogFiles();
                        sessionLogUploader.setSession(request.getSession());
                        sessionLogUploader.setSendTo(request.getSendTo());

                        for (String path : logPathList) {
                            // With a valid date range only directory paths contribute, because
                            // addFilesByDate ignores plain files. Otherwise directories add their
                            // files modified within the last 30 days, and plain files are added as
                            // they are.
                            if(request.isValidDate()) {
                                sessionLogUploader.addFilesByDate(new File(path), request.getDateFrom(), request.getDateTo());
                            } else {
                                sessionLogUploader.addFile(new File(path));
                            }
                        }

                        // The database file is added alongside the logs only when the requested
                        // log types include "database".
                        if (request.getLogTypes().contains("database")) {
                            String dbName = DbNameHelper.getDbName();
                            sessionLogUploader.addFile(SOSApplication.getAppContext().getDatabasePath(dbName));
                        }

                        // This callback only records outcomes; onEmpty does nothing.
                        sessionLogUploader.upload(new UploadCallback() {
                            @Override
                            public void onEmpty() {
                            }

                            @Override
                            public void onSuccess() {
                                Logs.info("LogCollect", "onUploadSuccess");
                            }

                            @Override
                            public void onFailure() {
                                Logs.info("LogCollect", "onFailure");
                            }

                            @Override
                            public void onProgress(long uploadSize, long totalSize) {
                                Logs.info("LogCollect", "onProgress, uploadSize=" + uploadSize + ", totalSize=" + totalSize);
                            }

                            @Override
                            public void onCancel() {
                                Logs.info("LogCollect", "onCancel");
                            }
                        });
                    }
                });
            }
        }
    }
}
