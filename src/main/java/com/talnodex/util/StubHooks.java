/*
 * onStart and onStop accept a Context and do nothing.
 */
package com.talnodex.util;

import android.content.Context;

public class StubHooks {

    public static void onStart(Context context) {

    }

    public static void onStop(Context context) {

    }
}
