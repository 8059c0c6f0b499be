/*
 * Builds the logging setup from JSON. loadConfig reads the asset hlogConfig.txt, takes its
 * hlogConfig string and passes it to applyConfig. applyConfig replaces the current loggers with
 * one FileLogger per entry of loggersConfig and turns stack recording on or off. Passing null to
 * applyConfig reapplies the bundled asset instead. initBuglyLogger adds a separate logger that
 * forwards output to Bugly.
 */
package com.talnodex.log2;

import android.content.Context;

import com.talnodex.lib.common.utils.AppInfoUtils;
import com.talnodex.log.AbstractLogger;
import com.talnodex.log.FileLogger;
import com.talnodex.log.FormattedLogger;
import com.talnodex.log.LogFilter;
import com.talnodex.log.Logs;
import com.tencent.bugly.crashreport.BuglyLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogConfigLoader {
    private static String TAG = "logutil";

    public static void loadConfig(Context context) {
        loadHLogConfig(context);
    }

    public static boolean applyConfig(String content, Context context) {
        // Returns false when the JSON is malformed or lacks either key. The null fallback always
        // returns true, whatever its own parsing does.
        boolean result = true;
        if (content == null) {
            loadConfig(context);
            return result;
        }

        try {
            JSONObject contentJson = new JSONObject(content);
            // Both keys are required; a missing one logs an error and leaves the current loggers
            // untouched.
            if (!contentJson.has("loggersConfig") || !contentJson.has("recordStack")) {
                Logs.error(TAG, "配置不全，有问题");
                result = false;
                return result;
            }
            // loggersConfig is read as a string and parsed again into an array. This parsing
            // happens before Logs.reset, so a bad array or a non-integer recordStack keeps the
            // existing setup.
            String loggersConfig = contentJson.getString("loggersConfig");
            int recordStack = contentJson.getInt("recordStack");
            List<AbstractLogger> loggers = parseLoggerList(context, loggersConfig);
            Logs.reset();
            // Only the value 1 enables stack traces; any other number disables them.
            Logs.setStackTraceEnabled(recordStack == 1);
            // An empty array still resets, leaving no file loggers.
            if (loggers != null && loggers.size() > 0) {
                Logs.addLoggers(loggers);
            }
            Logs.info(TAG, "recordStack:" + recordStack);

        } catch (JSONException e) {
            Logs.errorWithThrowable(TAG, "解析配置的过程出现异常", e);
            result = false;
        }
        return result;
    }

    private static List<AbstractLogger> parseLoggerList(Context context, String loggersConfig) throws JSONException {
        return loggersConfig == null ? null : parseLoggerConfigs(context, new JSONArray(loggersConfig));
    }

    public static void initBuglyLogger() {
        Logs.addLogger(new FormattedLogger(1, "debug_bugly") {
            @Override
            protected void printLog(String tag, int level, String message) {
                // Levels 1 to 4 map to Bugly debug, info, warn and error; any other level is sent
                // as info.
                switch (level) {
                    case 1:
                        BuglyLog.d(tag, message);
                        break;
                    case 2:
                        BuglyLog.i(tag, message);
                        break;
                    case 3:
                        BuglyLog.w(tag, message);
                        break;
                    case 4:
                        BuglyLog.e(tag, message);
                        break;
                    default:
                        BuglyLog.i(tag, message);
                        break;
                }
            }
        });
    }

    public static void loadHLogConfig(Context context) {
        String file = "hlogConfig.txt";
        String content = readAssetFile(context, file);
        // A missing asset, invalid JSON or a file without hlogConfig leaves logging as it was.
        if (content != null) {
            Logs.info(TAG, file);
            try {
                JSONObject json = new JSONObject(content);
                if (json.has("hlogConfig")) {
                    String logConfigContent = json.getString("hlogConfig");
                    applyConfig(logConfigContent, context);
                }
            } catch (JSONException e) {
                Logs.errorWithThrowable(TAG, "loadHLogConfigsFromFile，解析json出现异常", e);
            }
        }
    }

    public static List<AbstractLogger> parseLoggerConfigs(Context context, JSONArray jsonArray) throws JSONException {
        List<AbstractLogger> loggers = new ArrayList<AbstractLogger>();
        if (jsonArray != null) {
            // The version name and log directory are read once and shared by all loggers built in
            // this call.
            String version = AppInfoUtils.getVersionName(context);
            String logDir = Logs.getLogDir();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject loggerConfig = jsonArray.getJSONObject(i);
                String name = null;
                if (loggerConfig.has("name")) {
                    name = loggerConfig.getString("name");
                }
                String[] tags = null;
                if (loggerConfig.has("tags")) {
                    tags = loggerConfig.getString("tags").split(",");
                }
                String message = null;
                if (loggerConfig.has("message")) {
                    message = loggerConfig.getString("message");
                }
                // Entries without a level get 5. The other fields stay null when absent, and comma
                // lists are split without trimming spaces.
                int level = 5;
                if (loggerConfig.has("level")) {
                    level = loggerConfig.getInt("level");
                }
                String[] classes = null;
                if (loggerConfig.has("classes")) {
                    classes = loggerConfig.getString("classes").split(",");
                }
                String[] packages = null;
                if (loggerConfig.has("packages")) {
                    packages = loggerConfig.getString("packages").split(",");
                }
                LogFilter filter = new LogFilter(tags, message, level, classes, packages);
                // Each logger writes under its own subdirectory named after name, with the
                // name_version prefix: name crash with version V gives crash_V.
                String saveDir = logDir + File.separator + name;
                FileLogger fileLogger = new FileLogger(filter, saveDir, name + "_" + version);
                loggers.add(fileLogger);
            }
        }

        return loggers;
    }

    /**
     * Lines are joined with no separator, so the result is one line of text. A read error returns
     * null rather than partial text.
     */
    private static synchronized String readAssetFile(Context context, String file) {
        StringBuffer sb = new StringBuffer();
        String line = null;
        InputStream inputStream = null;
        try {
            inputStream = context.getResources().getAssets().open(file);
            InputStreamReader reader = new InputStreamReader(inputStream);
            BufferedReader buffreader = new BufferedReader(reader);
            while ((line = buffreader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return sb.toString();
    }

}
