/*
 * Plain holder for an employee's work records under a time string.
 */
package com.talnodex.userdefined.daily.entity;

import java.util.List;

public class DailyEmployeeGroup {

    public String time;

    public String empName;

    public List<WorkRecord> workData;

}
