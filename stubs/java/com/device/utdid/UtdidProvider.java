// Stand-in for the private UTDID device-id provider (not served): the SDK is absent, so asking for an id fails
// and the caller moves on to its next source.
package com.device.utdid;

import android.content.Context;

public class UtdidProvider {

    public static String getUtdid(Context context) {
        throw new IllegalStateException("UTDID provider is not available");
    }
}
