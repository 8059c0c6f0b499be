package com.talnodex.im.share;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * Reads what another app shared: the extras carry the intent's action and MIME type under
 * "thirdshareactivity_action" and "thirdshareactivity_mimetype", beside the standard share extras.
 */
public class ThirdPartyShareParser {

    private ThirdPartyShareParser() {
    }

    /**
     * A copy of the extras, or null when they are missing or name no action.
     */
    public static Bundle parse(Bundle extras) {
        if (extras == null || TextUtils.isEmpty(extras.getString("thirdshareactivity_action"))) {
            return null;
        }
        return new Bundle(extras);
    }
}
