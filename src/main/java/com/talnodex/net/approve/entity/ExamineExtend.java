package com.talnodex.net.approve.entity;

import java.util.List;

/**
 * The approval details of an examine: the next step of the flow and the members of the whole
 * flow.
 */
public class ExamineExtend {

    private ApproveMember nextFlow;
    private List<ApproveMember> examineFlow;

    public ApproveMember getNextFlow() {
        return nextFlow;
    }

    public List<ApproveMember> getExamineFlow() {
        return examineFlow;
    }

    /**
     * One step of the approval flow, by the code of its approver.
     */
    public static class ApproveMember {

        private String code;

        public String getCode() {
            return code;
        }
    }
}
