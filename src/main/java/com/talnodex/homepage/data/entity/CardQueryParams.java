package com.talnodex.homepage.data.entity;

import java.util.List;

/**
 * The cards that the home page asks the server for, one CardParam each.
 */
public class CardQueryParams {

    private List<CardParam> paramArr;

    public List<CardParam> getParamArr() {
        return paramArr;
    }

    public void setParamArr(List<CardParam> paramArr) {
        this.paramArr = paramArr;
    }

    /**
     * One card: its name (such as "F_Card_TodaySchedule"), the page and how many rows it holds,
     * and for the schedule card whether revoked and completed work is shown ("1") or not ("0").
     */
    public static class CardParam {

        private String type;
        private int pageNo;
        private int pageSize;
        private String isRevoke;
        private String isComplete;

        public CardParam(String type, int pageNo, int pageSize) {
            this.type = type;
            this.pageNo = pageNo;
            this.pageSize = pageSize;
        }

        public void setIsRevoke(String isRevoke) {
            this.isRevoke = isRevoke;
        }

        public void setIsComplete(String isComplete) {
            this.isComplete = isComplete;
        }
    }
}
