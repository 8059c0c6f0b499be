/*
 * Keeps the employees from a collection whose code appears in a list of codes, in the collection's
 * iteration order, and logs the input and output sizes.
 */
package com.talnodex.exreport.dao;

import com.talnodex.db.entity.Employee;
import com.talnodex.log.Logs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 筛选好友
 */
public class EmployeeFilter {
    public static ArrayList<Employee> filterByCodes(Collection<Employee> originFriends, List<String> codeList) {
        ArrayList<Employee> ret = new ArrayList<Employee>();

        Logs.info("OrganizationUtil", "originFriends size=" + originFriends.size());
        Logs.info("OrganizationUtil", "codeList size=" + codeList.size());

        for (Employee individual : originFriends) {
            String code = individual.getCode();
            // An employee without a code can never match, so it is skipped.
            if (code == null) {
                continue;
            }

            // List.contains scans the list from the start each time, so the cost grows with both
            // sizes. An employee that appears twice in the input is kept twice.
            if (codeList.contains(code)) {
                ret.add(individual);
            }
        }

        Logs.info("OrganizationUtil", "ret size=" + ret.size());

        return ret;
    }
}
