/*
 * Reports whether Google Play services is usable on this device: only ConnectionResult.SUCCESS
 * counts, and every other status returns false.
 */
package com.talnodex.support;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class PlayServicesUtils {
    public static boolean isPlayServicesAvailable(Context context){
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }
}
