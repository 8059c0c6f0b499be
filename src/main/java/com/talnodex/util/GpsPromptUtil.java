package com.talnodex.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.talnodex.mgm.jdy.R;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/** Asks the user to turn GPS on when it is off, with a button to the location settings. */
public class GpsPromptUtil {

    private static final Map<Activity, WeakReference<Dialog>> PROMPTS = new WeakHashMap<>();

    /** Shows the prompt over activity while GPS is off; does nothing when it is on or shown. */
    public static void showGpsPrompt(final Activity activity) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        WeakReference<Dialog> shown = PROMPTS.get(activity);
        if (manager == null || manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || activity.isFinishing() || (shown != null && shown.get() != null)) {
            return;
        }
        Dialog dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.dakaiGPStishengdingweizhun)
                .setPositiveButton(R.string.qushezhi, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(R.string.quxiao, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        PROMPTS.remove(activity);
                    }
                })
                .create();
        PROMPTS.put(activity, new WeakReference<>(dialog));
        dialog.show();
    }

    /** Closes the prompt shown over activity, if any. */
    public static void hideGpsPrompt(Activity activity) {
        WeakReference<Dialog> ref = PROMPTS.remove(activity);
        Dialog dialog = ref == null ? null : ref.get();
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
