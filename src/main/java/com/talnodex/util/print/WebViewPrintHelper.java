/*
 * Prints a URL by loading it in a WebViewFragment that is added without a container, so it takes
 * no space on screen. print checks the Android version and that the URL is non-empty, then builds
 * and adds the fragment. A listener on the fragment shows a progress dialog when printing starts
 * and dismisses it when printing finishes.
 */
package com.talnodex.util.print;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.listener.WebViewFragmentListener;

public class WebViewPrintHelper {

    /**
     * Packs the fragment arguments. url and extData are put only when they are non-empty, and
     * fullScreen is always true.
     */
    private static WebViewFragment createFragment(String url, boolean isShowTitle, String extData) {
        WebViewFragment webViewFragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(url)) {
            bundle.putString("url", url);
        }
        bundle.putBoolean("fullScreen", true);
        bundle.putBoolean("is_show_title", isShowTitle);
        if (!TextUtils.isEmpty(extData)) {
            bundle.putString("extData", extData);
        }
        webViewFragment.setArguments(bundle);
        return webViewFragment;
    }

    private static void addPrintFragment(final Context context, FragmentManager manager, String url) {
        final WebViewFragment webViewFragment = createFragment(url, false, null);
        // The listener owns at most one progress dialog. It is created lazily on the first start
        // and dropped on finish, so the next print builds a fresh one.
        webViewFragment.setPageListener(new WebViewFragmentListener() {
            private Dialog progressDialog;

            @Override
            public void onPrintStart() {
                showProgress();
            }

            @Override
            public void onPrintFinished() {
                dismissProgress();
                // After printing, the arguments are emptied, which removes the url the fragment
                // was created with.
                webViewFragment.getArguments().clear();
            }

            private void showProgress() {
                if (progressDialog == null) {
                    progressDialog = DialogManager.getInstance(context).showProgress(
                            context.getResources().getString(R.string.log_in_show_progress_tips),
                            context.getResources().getString(R.string.progress_title)
                    );
                    // The user can cancel the dialog by touching outside it or pressing back. The
                    // reference is kept, so a later start shows the same dialog again until finish
                    // clears it.
                    progressDialog.setCanceledOnTouchOutside(true);
                    progressDialog.setCancelable(true);
                }
                progressDialog.show();
            }

            private void dismissProgress() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }

        });
        //将webView添加到隐藏域, 并不占位置
        manager.beginTransaction().add(webViewFragment, "webView_for_print").commitAllowingStateLoss();
    }

    private static void printIfSupported(Context context, FragmentManager manager, String url) {
        // API 19 is KitKat, the lowest level where a WebView can create a print adapter. An empty
        // URL is silently ignored.
        if (Build.VERSION.SDK_INT >= 19) {
            if (!TextUtils.isEmpty(url)) {
                addPrintFragment(context, manager, url);
            }
        } else {
            Toast.makeText(context, "android版本低于4.4,不支持打印", Toast.LENGTH_LONG).show();
        }
    }

    public static void print(FragmentActivity activity,String url) {
        // Uses the activity's support fragment manager, so the print fragment is attached to that
        // activity.
        printIfSupported(activity, activity.getSupportFragmentManager(), url);
    }


}
