// Stand-in for JD crash report (crash-reporting service, not served): nothing is collected or sent.
package com.jingdong.sdk.jdcrashreport;

public class JdCrashReport {

    public static void init(JDCrashReportConfig config) {
    }
}
