// Stand-in for GrowingIO's @Instrumented marker (autotrack SDK, not served): marks hooked methods, does nothing.
package com.growingio.android.sdk.instrumentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Instrumented {
}
