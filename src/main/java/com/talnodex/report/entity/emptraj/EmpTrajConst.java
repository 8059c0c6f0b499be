/*
 * String codes for trajectory status, work status and fence status. Values repeat across groups,
 * such as "1", so a code means nothing without knowing its field.
 */
package com.talnodex.report.entity.emptraj;

public class EmpTrajConst {

    public static final String TRAJSTATUS_NORMAL = "1";

    public static final String TRAJSTATUS_PART = "2";

    public static final String TRAJSTATUS_NO = "3";

    public static final String WORKSTATUS_REST = "0";

    public static final String WORKSTATUS_WORK = "1";

    public static final String FENSESTATUS_INNER = "0";

    public static final String FENSESTATUS_OUTER = "1";
}
