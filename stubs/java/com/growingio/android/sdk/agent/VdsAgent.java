// Stand-in for GrowingIO's VdsAgent (autotrack instrumentation hooks, not served): tracking hooks do
// nothing; the hooks that replaced a call (show, getText, setWebChromeClient) perform that call.
package com.growingio.android.sdk.agent;

import android.app.AlertDialog;
import android.app.Dialog;
import android.text.Editable;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.Toast;

public class VdsAgent {

    public static void onClick(Object listener, View view) {
    }

    public static void onClick(Object listener, android.content.DialogInterface dialog, int which) {
    }

    public static void onItemClick(Object listener, AdapterView<?> parent, View view, int position, long id) {
    }

    public static void onItemSelected(Object listener, AdapterView<?> parent, View view, int position, long id) {
    }

    public static void onCheckedChanged(Object listener, CompoundButton button, boolean checked) {
    }

    public static void onCheckedChanged(Object listener, RadioGroup group, int checkedId) {
    }

    public static void onRatingChanged(Object listener, RatingBar bar, float rating, boolean fromUser) {
    }

    public static void onGroupClick(Object listener, ExpandableListView list, View view, int group, long id) {
    }

    public static void onChildClick(Object listener, ExpandableListView list, View view, int group, int child, long id) {
    }

    public static void handleClickResult(Boolean result) {
    }

    public static void onLocationChanged(Object listener, Object location) {
    }

    public static void onReceiveLocation(Object listener, Object location) {
    }

    public static void onNewIntent(Object activity, android.content.Intent intent) {
    }

    public static void onFragmentResume(Object fragment) {
    }

    public static void onFragmentPause(Object fragment) {
    }

    public static void onFragmentHiddenChanged(Object fragment, boolean hidden) {
    }

    public static void setFragmentUserVisibleHint(Object fragment, boolean visible) {
    }

    public static Editable trackEditTextSilent(EditText editText) {
        return editText.getText();
    }

    public static void showToast(Toast toast) {
        toast.show();
    }

    public static void showDialog(Dialog dialog) {
        dialog.show();
    }

    public static AlertDialog showAlertDialogBuilder(AlertDialog.Builder builder) {
        return builder.show();
    }

    public static void showDialogFragment(android.support.v4.app.DialogFragment fragment,
                                          android.support.v4.app.FragmentManager manager, String tag) {
        fragment.show(manager, tag);
    }

    public static void showDialogFragment(android.app.DialogFragment fragment, android.app.FragmentManager manager, String tag) {
        fragment.show(manager, tag);
    }

    public static void showAtLocation(PopupWindow window, View parent, int gravity, int x, int y) {
        window.showAtLocation(parent, gravity, x, y);
    }

    public static void showAsDropDown(PopupWindow window, View anchor) {
        window.showAsDropDown(anchor);
    }

    public static void showAsDropDown(PopupWindow window, View anchor, int xOff, int yOff) {
        window.showAsDropDown(anchor, xOff, yOff);
    }

    public static void setWebChromeClient(WebView webView, WebChromeClient client) {
        webView.setWebChromeClient(client);
    }
}
