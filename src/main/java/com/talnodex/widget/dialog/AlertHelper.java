/*
 * Shows a one-button message in a way chosen by the kind of Context, but only when the content is
 * non-empty and the app is in the foreground. The Fragment overload also requires the fragment to
 * be added before it uses the fragment's context. On the UI thread, an Activity that is not
 * finishing gets a SingleButtonDialog with setDismissible(false). A Service or Application context
 * starts ContentButtonAlertActivity instead.
 */
package com.talnodex.widget.dialog;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.talnodex.lib.common.utils.AppStateUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ThreadUtils;

public class AlertHelper {

    public static void showMessage(Fragment fragment, String content) {
        if (fragment != null) {
            if (!TextUtils.isEmpty(content) && fragment.isAdded())
                showMessage(fragment.getContext(),content);
        }
    }

    public static void showMessage(final Context context, final String content) {
        if (context != null && !TextUtils.isEmpty(content) && AppStateUtils.isAppForeground(context)) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Any other type of Context shows nothing.
                    if (context instanceof Activity) {
                        if (!((Activity) context).isFinishing())
                            new SingleButtonDialog(context).setContentText(content)
                                    .setButtonText(R.string.zhidaole)
                                    .setDismissible(false)
                                    .show();
                    } else if (context instanceof Service) {
                        ContentButtonAlertActivity.start(context, content);
                    } else if(context instanceof Application) {
                        ContentButtonAlertActivity.start(context,content);
                    }
                }
            });
        }
    }
}
