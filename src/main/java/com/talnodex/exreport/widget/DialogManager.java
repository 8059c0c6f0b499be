/*
 * Shows and tracks one dialog at a time through a per-Context singleton that getInstance replaces,
 * dismissing any showing dialog, when the Context changes. The progress, icon, guide,
 * cancelable-progress and confirm builders store their Dialog in the shared dialog field and
 * return the existing one while it is showing; each registers a dismiss listener that clears the
 * static instance. dismissProgressDialog is the common close path and also nulls context and
 * inflater. Alerts instead write their settings into the AlertConfig singleton and start an
 * activity, and the single-choice dialog uses its own untracked Dialog.
 */
package com.talnodex.exreport.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class DialogManager {
    /**
     * Static singleton; replaced whenever getInstance sees another Context and set to null when a
     * tracked dialog is dismissed.
     */
    private static DialogManager instance = null;
    private Context context;
    private LayoutInflater inflater;
    private Dialog dialog;
    /**
     * Index of the last page selected in a guide dialog, written by PageChangeListener; static, so
     * shared across manager instances.
     */
    private static int currentPage = 0;
    /**
     * Bound to the constructing thread's Looper, so the manager must be built on a thread that has
     * one, normally the UI thread; it runs dismissTask for the tip dialogs.
     */
    private Handler handler = new Handler();
    /**
     * Posted by showTipDialog and showLongTipDialog to close the tip after a delay;
     * dismissProgressDialog removes any pending copy.
     */
    private Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            Logs.info("Test", "to do dismissTask");
            dismissProgressDialog();
        }
    };

    private DialogManager(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Only affects the dialog currently tracked; each builder sets its own cancelable flag when it
     * creates a new dialog.
     */
    public void setDialogCancelable(boolean vaild) {
        if (null != dialog) {
            dialog.setCancelable(vaild);
        }
    }

    /**
     * Context is compared by identity, so a different Activity or the application context counts
     * as a change; the old dialog is dismissed, with errors ignored, before a manager for the new
     * Context replaces the singleton.
     */
    public static DialogManager getInstance(Context context) {
        if (instance == null) {
            instance = new DialogManager(context);
        } else if (instance.context != context) {
            if (instance.dialog != null
                    && instance.dialog.isShowing()) {
                try {
                    instance.dialog.dismiss();
                } catch (Exception e) {
                } finally {
                    instance.dialog = null;
                }
            }

            instance = new DialogManager(context);
        }
        return instance;
    }

    /**
     * True for any tracked dialog, not just a progress one, since every builder shares the dialog
     * field.
     */
    public boolean isProgressShowing() {
        if (dialog != null && dialog.isShowing()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Non-cancelable spinner with a message; if any tracked dialog is already showing, that dialog
     * is returned and the message is not applied.
     */
    public Dialog showProgress(String title, String message) {
        if (dialog != null && dialog.isShowing()) {
            return dialog;
        } else {
            dialog = new Dialog(context, R.style.DialogNoTitle);
            dialog.setCancelable(false);
            View view = inflater.inflate(R.layout.pop_progress, null);
            ((TextView) view.findViewById(R.id.textview_message))
                    .setText(message);
            dialog.setContentView(view);

            // A finishing Activity gets no show() call; because isShowing then stays false, the
            // next builder call creates a new dialog instead of returning this one.
            if (context instanceof Activity) {
                if (!((Activity) context).isFinishing()) {
                    dialog.show();
                }

            } else {
                dialog.show();
            }

            clearInstanceOnDismiss();
            return dialog;
        }
    }

    /**
     * This listener replaces any dismiss listener set earlier on the dialog; clearing the static
     * instance makes getInstance build a new manager, which matters because dismissProgressDialog
     * leaves this one with a null context.
     */
    public void clearInstanceOnDismiss() {
        if (dialog != null) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (instance != null) {
                        instance = null;
                    }
                }
            });
        }
    }

    /**
     * Cancelable card with icon, title, description and two buttons; OK runs the caller's
     * listener, or closes the dialog when none is given, and Cancel always closes it.
     */
    public Dialog showIconDialog(int iconresId, String title,
                                 String description, String oktext, View.OnClickListener listener) {
        if (dialog != null && dialog.isShowing()) {
            return dialog;
        } else {
            dialog = new Dialog(context, R.style.DialogNoTitle);
            dialog.setCancelable(true);
            View view = inflater.inflate(
                    R.layout.dialog_pageview_window_custom_pager, null);

            TextView ok = (TextView) view.findViewById(R.id.btn_confirm_dialog);
            TextView cancel = (TextView) view.findViewById(R.id.btn_cancel_dialog);
            ImageView moduleIcon = (ImageView) view.findViewById(R.id.module_icon);
            TextView moduleTitle = (TextView) view.findViewById(R.id.module_title);
            TextView moduleDesc = (TextView) view.findViewById(R.id.module_description);
            moduleIcon.setImageResource(iconresId);
            moduleTitle.setText(title);
            moduleDesc.setText(description);
            ok.setText(oktext);
            if (listener != null) {
                ok.setOnClickListener(listener);
            } else {
                ok.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismissProgressDialog();
                    }
                });
            }
            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismissProgressDialog();

                }
            });

            dialog.setContentView(view);
            dialog.show();
            clearInstanceOnDismiss();
            return dialog;
        }

    }

    /**
     * Shorthand for a guide dialog with its page indicator visible.
     */
    public Dialog showGuideDialog(int[] layoutIds, String oktext, View.OnClickListener listener) {
        return showGuideDialogWithIndicator(layoutIds, oktext, listener, true);
    }

    /**
     * Shared with GuidePagerAdapter and PageChangeListener and overwritten by each guide dialog,
     * so only the latest guide's pages and dots are live.
     */
    ArrayList<View> pageViews;
    ImageView[] indicators;

    /**
     * Inflates one page per layout id into a ViewPager and one dot per page; with null or empty
     * layoutIds the pager gets no adapter and only the button shows. OK follows the same
     * listener-or-dismiss rule as showIconDialog.
     */
    public Dialog showGuideDialogWithIndicator(int[] layoutIds, String oktext, View.OnClickListener listener, boolean hasIndicator) {
        if (dialog != null && dialog.isShowing()) {
            return dialog;
        } else {
            dialog = new Dialog(context, R.style.DialogNoTitle);
            dialog.setCancelable(true);
            View view = inflater.inflate(
                    R.layout.dialog_pageview_window_custom, null);
            RelativeLayout centerLayout = (RelativeLayout) view.findViewById(R.id.centerLayout);
            // An empty click listener makes the root view clickable, so taps on it are consumed
            // there.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            final TextView ok = (TextView) view.findViewById(R.id.sure_button);
            ok.setText(oktext);
            if (listener != null) {
                ok.setOnClickListener(listener);
            } else {
                ok.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismissProgressDialog();

                    }
                });
            }

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (null != layoutIds && layoutIds.length > 0) {
                pageViews = new ArrayList<View>();
                for (int i = 0; i < layoutIds.length; i++) {
                    pageViews.add(inflater.inflate(layoutIds[i], null));
                }

                indicators = new ImageView[pageViews.size()];
                ViewPager guidePages = (ViewPager) view.findViewById(R.id.guidePages);
                ViewGroup viewGroup = (ViewGroup) view.findViewById(R.id.viewGroup);
                for (int i = 0; i < pageViews.size(); i++) {
                    ImageView imageview = new ImageView(context);
                    // Each dot is 6dp square with 4dp left and 21dp bottom margins; horizontal
                    // padding is in dp but the vertical 8 is raw pixels. For three layouts the row
                    // holds three dots, the first drawn as slider_current.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CommonUtils.dp2px(context, 6), CommonUtils.dp2px(context, 6));
                    layoutParams.setMargins(CommonUtils.dp2px(context, 4), 0, 0, CommonUtils.dp2px(context, 21));
                    imageview.setLayoutParams(layoutParams);
                    imageview.setPadding(CommonUtils.dp2px(context, 12), 8, CommonUtils.dp2px(context, 12), 8);
                    indicators[i] = imageview;
                    if (i == 0) {
                        indicators[i]
                                .setBackgroundResource(R.drawable.slider_current);
                    } else {
                        indicators[i]
                                .setBackgroundResource(R.drawable.slider_default);
                    }
                    viewGroup.addView(indicators[i]);
                }

                // Hiding the row keeps the dots in place, so PageChangeListener can still update
                // them without checks.
                if (!hasIndicator) {
                    viewGroup.setVisibility(View.GONE);
                }
                // Set only after pageViews and indicators are filled, because the adapter and
                // listener read both fields.
                guidePages.setAdapter(new GuidePagerAdapter());
                guidePages.setOnPageChangeListener(new PageChangeListener());
            }

            dialog.setContentView(view);
            dialog.show();
            clearInstanceOnDismiss();
            return dialog;
        }

    }

    /**
     * Serves the pre-inflated pageViews through the View-based callbacks: a page view is added to
     * the pager when instantiated, removed when destroyed, and returned as its own key, hence the
     * identity test in isViewFromObject.
     */
    private class GuidePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(pageViews.get(arg1));
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(pageViews.get(arg1));
            return pageViews.get(arg1);
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        /**
         * No pager state is saved; restoreState correspondingly does nothing.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {

        }

        @Override
        public void finishUpdate(View arg0) {

        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @SuppressWarnings("deprecation")
        @Override
        public void onPageSelected(int arg0) {
            // Leaves only the selected dot on slider_current; e.g. selecting page 2 of 4 sets dots
            // 0, 1 and 3 to slider_default.
            currentPage = arg0;
            for (int i = 0; i < indicators.length; i++) {
                indicators[arg0]
                        .setBackgroundResource(R.drawable.slider_current);
                if (arg0 != i) {
                    indicators[i]
                            .setBackgroundResource(R.drawable.slider_default);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

    }

    /**
     * The dialog is non-cancelable, so CancelListener fires only if setDialogCancelable(true) is
     * called and the user cancels, or cancel() is invoked. Unlike the other builders it returns
     * nothing and does nothing while another tracked dialog shows.
     */
    public void showCancelableProgress(String title, String message, final CancelListener listener) {
        if (dialog != null && dialog.isShowing()) {

        } else {
            dialog = new Dialog(context, R.style.DialogNoTitle);
            dialog.setCancelable(false);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    if (listener != null) {
                        listener.onCancelled();
                    }
                }
            });
            View view = inflater.inflate(R.layout.pop_progress, null);
            TextView messageView = (TextView) view.findViewById(R.id.textview_message);
            messageView.setText(message);

            dialog.setContentView(view);
            dialog.show();

            clearInstanceOnDismiss();
        }
    }

    /**
     * Progress-style tip that closes itself after 50000 ms (50 s); removing the pending task first
     * restarts the timer, even when showProgress returned a dialog that was already showing.
     */
    public Dialog showTipDialog(String tipInfo) {
        Dialog tipPro = showProgress(ResourceHelper.getString2(R.string.wenxintishi),
                tipInfo);
        handler.removeCallbacks(dismissTask);
        handler.postDelayed(dismissTask, 50000);
        return tipPro;
    }

    /**
     * Same as showTipDialog with a 120000 ms (two minute) timeout.
     */
    public Dialog showLongTipDialog(String tipInfo) {
        Dialog tipPro = showProgress(ResourceHelper.getString2(R.string.wenxintishi),
                tipInfo);
        handler.removeCallbacks(dismissTask);
        handler.postDelayed(dismissTask, 120000);
        return tipPro;
    }

    /**
     * Acts only while the tracked dialog is showing and context is set. Afterwards the manager has
     * no context or inflater, so callers must go back through getInstance; the field is cleared
     * even if dismiss throws.
     */
    public void dismissProgressDialog() {
        Logs.info("Test", "to dismissProgressDialog");
        handler.removeCallbacks(dismissTask);
        if (dialog != null && dialog.isShowing() && context != null) {
            try {
                dialog.dismiss();
                context = null;
                inflater = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog = null;
        }
    }

    /**
     * Alert with no button texts or listeners, passed with autoDismiss set to true.
     */
    public void showSimpleAlert(String title, String message) {
        dispatchAlert(title, message, null, null, null, null, false, true);
    }

    public void showAlert(String title, String message, String okText,
                          DialogButtonListener dialogButtonListener) {
        dispatchAlert(title, message, okText, dialogButtonListener, null, null, false, false);
    }

    public void showAlertWithButtons(String title, String message,
                                     String okText, DialogButtonListener okButtonListener,
                                     String cancelText, DialogButtonListener cancelButtonListener) {
        dispatchAlert(title, message, okText, okButtonListener, cancelText,
                cancelButtonListener, false, false);
    }

    public void showAlertWithIntents(String title, String message,
                                     String okText, Intent okButtonIntent,
                                     String cancelText, Intent cancelButtonIntent) {
        startAlertActivity(title, message, okText, null, okButtonIntent,
                cancelText, null, cancelButtonIntent, false, false);
    }

    /**
     * Differs from showAlertWithButtons only in passing landscape as true, which
     * startAlertActivity uses only when context is null.
     */
    public void showPersistentAlert(String title, String message,
                                    String okText, DialogButtonListener okButtonListener,
                                    String cancelText, DialogButtonListener cancelButtonListener) {
        dispatchAlert(title, message, okText, okButtonListener, cancelText,
                cancelButtonListener, true, false);
    }

    /**
     * Starts NoSaveEleAlertActivity with the caller's listener on the cancel button and no OK
     * listener; imgType goes through AlertConfig. Orientation comes from the context, defaulting
     * to portrait without one.
     */
    public void showNoSaveAlert(String title, String message, String okText,
                                DialogButtonListener dialogButtonListener, String cancelText, int imgType) {
        AlertConfig.getInstance().setOkText(okText);
        AlertConfig.getInstance().setCancelText(cancelText);
        AlertConfig.getInstance().setTitle(title);
        AlertConfig.getInstance().setMessage(message);
        AlertConfig.getInstance().setOkButtonListener((DialogButtonListener) null);
        AlertConfig.getInstance().setCancelButtonListener(dialogButtonListener);
        AlertConfig.getInstance().setAutoDismiss(false);
        AlertConfig.getInstance().setImgType(imgType);


        if (context != null) {
            int orientation = context.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                AlertConfig.getInstance().setLandscape(true);
            } else {
                AlertConfig.getInstance().setLandscape(false);
            }
        } else {
            AlertConfig.getInstance().setLandscape(false);
        }

        Intent intent = new Intent(context, NoSaveEleAlertActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Listener-based alerts funnel here with null button intents.
     */
    private void dispatchAlert(String title, String message, String okText,
                               DialogButtonListener okButtonListener, String cancelText,
                               DialogButtonListener cancelButtonListener, boolean landscape,
                               boolean autoDismiss) {
        startAlertActivity(title, message, okText, okButtonListener, null,
                cancelText, cancelButtonListener, null, landscape, autoDismiss);
    }

    /**
     * Every field listed is written into the AlertConfig singleton because the started intent
     * carries no extras; each call rewrites all of them, so a later alert replaces an earlier
     * one's settings.
     */
    private void startAlertActivity(String title, String message, String okText,
                                    DialogButtonListener okButtonListener, Intent okButtonIntent,
                                    String cancelText, DialogButtonListener cancelButtonListener,
                                    Intent cancelButtonIntent, boolean landscape, boolean autoDismiss) {
        AlertConfig.getInstance().setOkText(okText);
        AlertConfig.getInstance().setCancelText(cancelText);
        AlertConfig.getInstance().setTitle(title);
        AlertConfig.getInstance().setMessage(message);
        AlertConfig.getInstance().setOkButtonListener(okButtonListener);
        AlertConfig.getInstance().setCancelButtonListener(cancelButtonListener);
        AlertConfig.getInstance().setAutoDismiss(autoDismiss);
        AlertConfig.getInstance().setOkButtonIntent(okButtonIntent);
        AlertConfig.getInstance().setCancelButtonIntent(cancelButtonIntent);

        // The current orientation wins; the landscape argument is used only when there is no
        // context.
        if (context != null) {
            int orientation = context.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                AlertConfig.getInstance().setLandscape(true);
            } else {
                AlertConfig.getInstance().setLandscape(false);
            }
        } else {
            AlertConfig.getInstance().setLandscape(landscape);
        }

        Intent intent = new Intent(context, AlertActivity.class);
        // NEW_TASK lets the activity start from a non-Activity context such as the application
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Builds its own Dialog instead of using the tracked field, so it neither blocks nor is closed
     * by the other builders or dismissProgressDialog. A click marks the row, reports the position,
     * then closes the dialog 200 ms later, leaving time for the new check mark to show.
     */
    public <T> void showSingleChoiceDialog(String title, int checkedPosition,
                                           List<T> items, final ItemSelectListener listener) {
        final Dialog dialog = new Dialog(context, R.style.DialogNoTitle);
        View view = inflater.inflate(R.layout.pop_sigle_select_dialog, null);
        TextView titleView = (TextView) view.findViewById(R.id.tvTitle);
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        ListView listView = (ListView) view.findViewById(R.id.lvData);

        // Eight or more items cap the list at 350dp so it scrolls inside the dialog; seven or
        // fewer keep the layout's own height.
        if (items.size() > 7) {
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = TimeUtils.dpToPx(context, 350);
            listView.setLayoutParams(params);
        }

        final ChoiceListAdapter adapter = new ChoiceListAdapter<T>(
                checkedPosition, items, inflater);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                adapter.setSelectedPosition(position);

                listener.onItemSelected(position);
                // Dismissing this local dialog leaves the tracked dialog and the singleton
                // untouched.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                }, 200);
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Cancelable as requested; a null or empty confirmText keeps the layout's default button text.
     * Both buttons dismiss before calling the listener, so when onConfirm or onCancel2 runs this
     * manager's context is already cleared.
     */
    public Dialog showConfirmDialog(String title, String content, final ConfirmListener listener, boolean cancelable, String confirmText) {
        if (dialog != null && dialog.isShowing()) {
            return dialog;
        } else {
            dialog = new Dialog(context, R.style.DialogNoTitle);
            dialog.setCancelable(cancelable);
            View view = inflater.inflate(R.layout.dialog_custom, null);
            TextView confirm_dialog = (TextView) view
                    .findViewById(R.id.btn_confirm_dialog);
            TextView cancel_dialog = (TextView) view
                    .findViewById(R.id.btn_cancel_dialog);
            TextView message_tv = (TextView) view.findViewById(R.id.message_tv);
            TextView message_other_tv = (TextView) view.findViewById(R.id.message_other_tv);

            message_tv.setText(title);
            message_other_tv.setText(content);
            if (!TextUtils.isEmpty(confirmText)) {
                confirm_dialog.setText(confirmText);
            }

            confirm_dialog.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismissProgressDialog();
                    if (listener != null) {
                        listener.onConfirm();
                    }
                }
            });
            cancel_dialog.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismissProgressDialog();
                    if (listener != null) {
                        listener.onCancel2();
                    }
                }
            });

            dialog.setContentView(view);
            dialog.show();
            clearInstanceOnDismiss();
            return dialog;
        }

    }

    /**
     * Opens the system location settings and then closes the tracked dialog; with no context it
     * does nothing, and a failed launch is only logged.
     */
    public class LocationSettingsClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (context != null) {
                try {
                    Intent intent = new Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissProgressDialog();
            }
        }
    }

    /**
     * Called from showConfirmDialog: onConfirm for the confirm button, onCancel2 for the cancel
     * button.
     */
    public interface ConfirmListener {
        public void onConfirm();

        public void onCancel2();
    }

    public interface CancelListener {
        public void onCancelled();
    }

    /**
     * Receives the clicked row position from showSingleChoiceDialog.
     */
    public interface ItemSelectListener {
        public void onItemSelected(int position);
    }

    /**
     * Handed to AlertConfig for the alert activity's buttons.
     */
    public interface DialogButtonListener {
        public void onDialogBottomButtonClick();
    }
}
