// Stand-in for Alipay mobile security SDK's LOG helper (not served): renders a throwable's stack trace as text.
package com.alipay.mobilesecuritysdk.deviceID;

import java.io.PrintWriter;
import java.io.StringWriter;

public class LOG {

    public static String getStackString(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
