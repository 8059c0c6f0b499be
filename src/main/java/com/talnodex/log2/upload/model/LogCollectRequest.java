package com.talnodex.log2.upload.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A request, pushed from the server as JSON, to upload the app's logs: which session they go to,
 * who receives them, the days they cover and which kinds ("database" adds the database file).
 */
public class LogCollectRequest {

    /** The only action this request asks for. */
    public static final String ACTION_COLLECT = "collect";

    private String action;
    private String session;
    private String sendTo;
    private String dateFrom;
    private String dateTo;
    private List<String> logTypes;

    public boolean isValidAction() {
        return ACTION_COLLECT.equals(action);
    }

    /** True when both days are given; otherwise all logs are sent. */
    public boolean isValidDate() {
        return !TextUtils.isEmpty(dateFrom) && !TextUtils.isEmpty(dateTo);
    }

    public String getSession() {
        return session;
    }

    public String getSendTo() {
        return sendTo;
    }

    public String getDateFrom() {
        return dateFrom;
    }

    public String getDateTo() {
        return dateTo;
    }

    /** The kinds of logs asked for; never null. */
    public List<String> getLogTypes() {
        return logTypes == null ? new ArrayList<String>() : logTypes;
    }
}
