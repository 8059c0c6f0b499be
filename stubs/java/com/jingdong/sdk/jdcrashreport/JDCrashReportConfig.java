// Stand-in for JD crash report's config (crash-reporting service, not served): holds what the builder is given.
package com.jingdong.sdk.jdcrashreport;

import android.content.Context;

public class JDCrashReportConfig {
    final Context context;
    final String appId;

    private JDCrashReportConfig(Builder builder) {
        context = builder.context;
        appId = builder.appId;
    }

    public static class Builder {
        private Context context;
        private String appId;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public JDCrashReportConfig build() {
            return new JDCrashReportConfig(this);
        }
    }
}
