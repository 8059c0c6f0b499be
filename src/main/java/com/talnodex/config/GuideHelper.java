/*
 * Tracks one-time guide screens with boolean session preferences keyed by flag name. openGuide
 * launches a guide only while its flag is unset and then sets it, and resetGuideFlags clears a
 * fixed set of flags so those guides can show again. The trial guide uses its own flag, but
 * startTrialGuide launches without checking it.
 */
package com.talnodex.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talnodex.activity.GuideExplainActivity;
import com.talnodex.activity.GuideMultiPagesActivity;
import com.talnodex.activity.GuideTraceActivity;
import com.talnodex.util.PreferenceHelper;

/** 新手引导状态：标志读写 + 入口启动 */
public class GuideHelper {

    /**
     * A flag never written reads as false, meaning not yet shown.
     */
    public static boolean readFlag(String flag) {
        boolean value = PreferenceHelper.getSessionBoolean(flag, false);
        return value;
    }

    /**
     * The start and end entry points behave identically: both delegate to openGuide with the given
     * flag.
     */
    public static void onGuideStart(Context context, String flag) {
        openGuide(context, flag);
    }

    public static void onGuideEnd(Context context, String flag) {
        openGuide(context, flag);
    }

    /**
     * Opens the guide of an unread flag, a trace flag on GuideTraceActivity and an explain flag on
     * GuideExplainActivity, and marks it read, as startTrialGuide does, so it shows once.
     */
    private static void openGuide(Context context, String flag) {
        if (readFlag(flag)) {
            return;
        }
        Intent intent = new Intent(context, flag.startsWith("guide_trace_") ? GuideTraceActivity.class : GuideExplainActivity.class);
        intent.putExtra("customer_guide_intent", flag);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // The flag is set as soon as the launch is requested, whether or not the user finishes the
        // guide.
        PreferenceHelper.setSessionBoolean(flag, Boolean.valueOf(true));
    }

    /** Resets all guide flags. */
    public static void resetGuideFlags() {
        // Clears eight flags, seven explain guides and the trial guide, so readFlag returns false
        // for each again.
        PreferenceHelper.setSessionBoolean("guide_explain_from_visit", Boolean.valueOf(false));
        PreferenceHelper.setSessionBoolean("guide_explain_from_customer_detail", Boolean.valueOf(false));
        PreferenceHelper.setSessionBoolean("guide_explain_from_attendance", Boolean.valueOf(false));
        PreferenceHelper.setSessionBoolean("guide_explain_from_work", Boolean.valueOf(false));
        PreferenceHelper.setSessionBoolean("guide_explain_from_duang", Boolean.valueOf(false));
        PreferenceHelper.setSessionBoolean("guide_explain_from_schedule", Boolean.valueOf(false));
        PreferenceHelper.setSessionBoolean("guide_explain_from_template", Boolean.valueOf(false));
        PreferenceHelper.setSessionBoolean("guide_trace_from_trial", Boolean.valueOf(false));
    }

    // ==================== 新手引导 ====================

    /** 是否需要启动新手引导 */
    public static boolean isTrialGuideDone() {
        // Returns true while the trial flag is unset, i.e. before startTrialGuide has run or after
        // resetGuideFlags.
        boolean done = !readFlag("guide_trace_from_trial");
        return done;
    }

    /** 启动新手引导，传入 isTrial 参数 */
    public static void startTrialGuide(Context context) {
        boolean isDisabled = ApiUrls.isEntDisabled();
        Intent intent = new Intent(context, GuideMultiPagesActivity.class);
        // isTrial carries whether ApiUrls reports the enterprise as disabled.
        intent.putExtra("isTrial", isDisabled);
        context.startActivity(intent);
        PreferenceHelper.setSessionBoolean("guide_trace_from_trial", Boolean.valueOf(true));
    }
}
