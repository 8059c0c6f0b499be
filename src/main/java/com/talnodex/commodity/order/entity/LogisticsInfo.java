package com.talnodex.commodity.order.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The tracking of one parcel as the logistics service answers it. Status "0" means the query
 * succeeded and result holds the traces, newest first; any other status comes with msg.
 */
public class LogisticsInfo implements Serializable {
    private String status;
    private String msg;
    private Result result;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public Result getResult() {
        return result;
    }

    public static class Result implements Serializable {
        private List<LogisticsTrace> list;

        public List<LogisticsTrace> getList() {
            return list;
        }
    }

    /**
     * One step of the parcel's way: what happened and when.
     */
    public static class LogisticsTrace implements Serializable {
        private String status;
        private String time;

        public String getStatus() {
            return status;
        }

        public String getTime() {
            return time;
        }
    }
}
