/*
 * Translates a numeric attendance status code, given as a string, into a fixed English key. Codes
 * outside the listed set, such as "1" or "8", yield an empty string.
 */
package com.talnodex.report.chart;

public class AttendanceStatusMapper {

    public static String getStatusName(String statusCode) {
        // statusCode must not be null, because a switch on a null String throws
        // NullPointerException.
        switch (statusCode) {
            case "0":
                return "normal";
            case "2":
                return "late";
            case "3":
                return "leaveEarly";
            case "4":
                return "absent";
            case "5":
                return "accommodation";
            case "6":
                return "vacation";
            case "7":
                return "rest";
            case "11":
                return "noSignIn";
            case "12":
                return "noSignOut";
            case "13":
                return "locationException";
            case "14":
                return "unNeedAttend";
            case "15":
                return "flexible";
            case "16":
                return "out";
            default:
                return "";
        }
    }
}
