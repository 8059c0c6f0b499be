/*
 * Builds one file logger per entry of a JSON array held as a string, giving each a filter made
 * from the entry's optional fields and a log file under the shared log directory. setConfigString
 * must be called before parseLoggerConfig, which returns a fresh list on each call.
 */
package com.talnodex.dao.config;

import com.talnodex.data.AppInfo;
import com.talnodex.log.FileLogger;
import com.talnodex.log.LogFilter;
import com.talnodex.log.Logs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoggerConfig {

    private String configString;

    /**
     * Read once when this object is created; if AppInfo.init has not run by then, it is null and
     * every parse yields an empty list.
     */
    private String versionName = AppInfo.getInstance().getVersionName();

    public void setConfigString(String configString) {
        this.configString = configString;
    }

    List<FileLogger> parseLoggerConfig() {
        List<FileLogger> fileLoggers = new ArrayList<>();
        if (configString == null || versionName == null) {
            return fileLoggers;
        }

        try {
            JSONArray loggersJson = new JSONArray(configString);

            String dirPath = Logs.getLogDir();
            for (int i = 0; i < loggersJson.length(); i++) {
                JSONObject loggerJosn = loggersJson.getJSONObject(i);

                String filename = loggerJosn.has("name") ? loggerJosn.getString("name") : null;
                String[] tags = loggerJosn.has("tags") ? loggerJosn.getString("tags").split(",") : null;
                String message = loggerJosn.has("message") ? loggerJosn.getString("message") : null;
                // Level defaults to 5 when the key is absent; the comma-separated fields become
                // arrays and stay null when missing.
                int level = loggerJosn.has("level") ? loggerJosn.getInt("level") : 5;
                String[] classNames = loggerJosn.has("classNames") ? loggerJosn.getString("classNames").split(",") : null;
                String[] packageNames = loggerJosn.has("packageNames") ? loggerJosn.getString("packageNames").split(",") : null;

                LogFilter filter = new LogFilter(tags, message, level, classNames, packageNames);
                String path = dirPath + File.separator + filename;
                // The logger name joins the file name and the version, so name "net" with version
                // "2.1" gives "net_2.1".
                FileLogger fileLogger = new FileLogger(filter, path, filename + "_" + versionName);

                fileLoggers.add(fileLogger);
            }
        } catch (JSONException e) {

        }

        // If an entry fails to parse, the loggers built from earlier entries are still returned
        // and the later entries are skipped.
        return fileLoggers;
    }
}
