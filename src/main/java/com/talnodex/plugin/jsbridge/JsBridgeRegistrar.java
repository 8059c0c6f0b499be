/*
 * Binds named JavaScript calls on a JsBridge to native features for the web page shown in the host
 * activity: web-scoped key/value storage, toasts and vibration, alert, confirm, prompt, action
 * sheet and modal dialogs, date and time pickers, a loading dialog, HTTP posting and queued
 * uploads, local data and template queries, page navigation, account details, location, sharing,
 * logout, cached schedule data and HTML printing. registerHandlers must run first, because it
 * stores the bridge and registers every name. Each handler's factory builds a JsCallback whose
 * handle method gets the parsed request body. It either returns a JSONObject at once or answers
 * later through success, error or putResult from dialog listeners, threads or network callbacks.
 * One progress dialog field is shared by the preloader handlers, online.text and
 * BridgeResponseHandler through showProgress.
 */
package com.talnodex.plugin.jsbridge;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.os.Vibrator;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.talnodex.ResourceHelper;
import com.talnodex.activity.InviteFriendActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.authority.enterprisefunctionmanager.EnterpriseFunctionManagerActivity;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.contact.detail.CustomerContactDetailActivity;
import com.talnodex.data.CacheManager;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.TemplateDetail;
import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.dao.PointInfo;
import com.talnodex.duang.DuangSendActivity;
import com.talnodex.entity.RequestInfo;
import com.talnodex.exreport.widget.AlertConfig;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.im.share.ShareActivity;
import com.talnodex.lib.common.utils.AppInfoUtils;
import com.talnodex.lib.common.utils.DeviceUtils;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.lib.pageroute.PageRouter;
import com.talnodex.locate.LocationClient2;
import com.talnodex.locate.LocationManager2;
import com.talnodex.localdb.PhotoMessageHandler;
import com.talnodex.location.entity.Location;
import com.talnodex.log.Logs;
import com.talnodex.lib.http.response.HttpResponseHandler;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.jsbridge.bridge.ActionSheetRequest;
import com.talnodex.plugin.jsbridge.bridge.AlertRequest;
import com.talnodex.plugin.jsbridge.bridge.DateParamsWrapper;
import com.talnodex.plugin.jsbridge.bridge.ConfirmRequest;
import com.talnodex.plugin.jsbridge.bridge.DataCallRequest;
import com.talnodex.plugin.jsbridge.bridge.DateRequest;
import com.talnodex.plugin.bridge.DraftRequest;
import com.talnodex.plugin.jsbridge.bridge.ImageRequest;
import com.talnodex.plugin.bridge.LogPageRequest;
import com.talnodex.plugin.jsbridge.bridge.ModalRequest;
import com.talnodex.plugin.bridge.NavTitleRequest;
import com.talnodex.plugin.jsbridge.bridge.OpenRequest;
import com.talnodex.plugin.jsbridge.bridge.PreloaderRequest;
import com.talnodex.plugin.bridge.PrintData;
import com.talnodex.plugin.jsbridge.bridge.PromptCheckboxRequest;
import com.talnodex.plugin.jsbridge.bridge.ShareRequest;
import com.talnodex.plugin.jsbridge.bridge.StorageKeyRequest;
import com.talnodex.plugin.jsbridge.bridge.StorageSetRequest;
import com.talnodex.plugin.bridge.TemplateDetailRequest;
import com.talnodex.plugin.bridge.TemplateInfo;
import com.talnodex.plugin.bridge.TemplateSubmitRequest;
import com.talnodex.plugin.jsbridge.bridge.TextRequest;
import com.talnodex.plugin.jsbridge.bridge.UserTrackRequest;
import com.talnodex.plugin.jsbridge.bridge.VibrateRequest;
import com.talnodex.plugin.contact.PluginChatUtil;
import com.talnodex.plugin.contact.PluginLocalDataUtils;
import com.talnodex.plugin.params.TemplateParams;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.plugin.template.EntityMapper;
import com.talnodex.plugin.template.entity.Template;
import com.talnodex.plugin.template.event.TemplateChangeMessage;
import com.talnodex.plugin.template.event.TemplateItem;
import com.talnodex.product.activity.ProductDetailActivity;
import com.talnodex.usercenter.activity.TodayTaskRewardActivity;
import com.talnodex.upload.UploadManager;
import com.talnodex.user.helper.LogoutUtil;
import com.talnodex.userdefined.approve.ApprovesDetailActivity;
import com.talnodex.userdefined.daily.DailyManager;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DeviceInfo;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.ProductUtils;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.print.PrinterFactory;
import com.talnodex.print.settings.PrintSettings;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the host activity and the bridge, and implements UploadManager.OnRequestQueuedListener so
 * that offline.text can pass this object to the UploadManager it creates.
 */
public class JsBridgeRegistrar implements UploadManager.OnRequestQueuedListener {
    /**
     * Log tag passed to Logs from the data, tracking, navigation and detail handlers.
     */
    private static final String TAG = JsBridgeRegistrar.class.getSimpleName();
    /**
     * Host activity used as the context for every dialog, toast, intent and system service lookup
     * below; showProgress also checks whether it has been destroyed before showing the loading
     * dialog.
     */
    private Activity activity;
    /**
     * The single loading dialog shared by showPreloader, hidePreloader, online.text and
     * BridgeResponseHandler; showProgress dismisses the current one before creating another, so
     * repeated show calls replace the dialog rather than stacking copies.
     */
    private Dialog progressDialog;
    /**
     * Assigned at the start of registerHandlers, before any handler is registered; printHtml reads
     * it to get the WebView to print, which works because no handler exists until that assignment
     * has run.
     */
    private JsBridge bridge;

    /**
     * Only stores the activity; no handler exists until registerHandlers is called with a bridge.
     */
    public JsBridgeRegistrar(Activity activity) {
        this.activity = activity;
    }

    /**
     * Stores the bridge, then registers every handler name in turn. Each JsHandlerFactory returns
     * a new JsCallback object from every create call, so fields declared inside a callback
     * (dialog, dateFormat, picker dialog) belong to that one callback object. A handler either
     * returns its JSONObject result or returns null and replies later through success, error or
     * putResult. That later reply is the pattern for every dialog, network and location handler.
     */
    public void registerHandlers(JsBridge bridge) {
        this.bridge = bridge;

        // Writes the page's name/value pair into the web-scoped preferences through
        // PreferenceHelper; nothing is returned to the page.
        bridge.registerHandler("util.localStorage.setItem", new JsHandlerFactory() {
            @Override
            public JsBridge.JsCallback create(int handle) {
                return new JsBridge.JsCallback<StorageSetRequest>(true) {
                    @Override
                    protected JSONObject handle(StorageSetRequest body) {
                        PreferenceHelper.setWebviewString(body.getName(), body.getValue());
                        return null;
                    }
                };
            }
        });
        // Reads a web-scoped preference and replies through success with {"value": ...} instead of
        // returning the object; a key that was never set falls back to the empty-string default,
        // so the page gets {"value":""} rather than an error.
        bridge.registerHandler("util.localStorage.getItem", new JsHandlerFactory() {
            @Override
            public JsBridge.JsCallback create(int handle) {
                return new JsBridge.JsCallback<StorageKeyRequest>(false) {
                    @Override
                    protected JSONObject handle(StorageKeyRequest body) {
                        String value = PreferenceHelper.getWebviewString(body.getName(), "");
                        JSONObject jo = new JSONObject();
                        // The put can only fail on an invalid key or value; on failure the
                        // exception is printed and the empty object is still sent.
                        try {
                            jo.put("value", value);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        success(jo);
                        return null;
                    }
                };
            }
        });
        // Removes one key from the web-scoped preferences by name; no reply payload is built.
        bridge.registerHandler("util.localStorage.removeItem", new JsHandlerFactory() {
            @Override
            public JsBridge.JsCallback create(int handle) {
                return new JsBridge.JsCallback<StorageKeyRequest>(true) {
                    @Override
                    protected JSONObject handle(StorageKeyRequest body) {
                        PreferenceHelper.removeWebviewValue(body.getName());
                        return null;
                    }
                };
            }
        });
        // Clears the web-scoped preference store through clearWebviewPrefs; the request body is
        // Void, so the page sends no arguments.
        bridge.registerHandler("util.localStorage.clear", new JsHandlerFactory() {
            @Override
            public JsBridge.JsCallback create(int handle) {
                return new JsBridge.JsCallback<Void>(true) {
                    @Override
                    protected JSONObject handle(Void body) {
                        PreferenceHelper.clearWebviewPrefs();
                        return null;
                    }
                };
            }
        });


        // Shows the request's text as a long toast on the host activity; the body is read through
        // NavTitleRequest because only its getText is needed here.
        bridge.registerHandler("device.notification.toast", new JsHandlerFactory() {
            @Override
            public JsBridge.JsCallback create(int handle) {
                return new JsBridge.JsCallback<NavTitleRequest>(true) {
                    @Override
                    protected JSONObject handle(NavTitleRequest body) {
                        Toast toast = Toast.makeText(activity, body.getText(), Toast.LENGTH_LONG);
                        toast.show();
                        return null;
                    }
                };
            }
        });
        // Returns a fixed ability string "0.0.1" and the current server host from ApiUrls directly
        // as the result object, so the page can tell which bridge level and backend it is talking
        // to.
        bridge.registerHandler("runtime.info", new JsHandlerFactory() {
            @Override
            public JsBridge.JsCallback create(int handle) {
                return new JsBridge.JsCallback<Void>(true) {
                    @Override
                    protected JSONObject handle(Void body) {
                        JSONObject jo = new JSONObject();
                        try {
                            jo.put("ability", "0.0.1");
                            jo.put("serverUrl", ApiUrls.getServerHost());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return jo;
                    }
                };
            }
        });
        bridge.registerHandler("device.notification.vibrate", new JsHandlerFactory() {
            @Override
            public JsBridge.JsCallback create(int handle) {
                return new JsBridge.JsCallback<VibrateRequest>(true) {
                    @Override
                    protected JSONObject handle(VibrateRequest body) {
                        // Default vibration length in milliseconds, used when the body is missing
                        // or its duration is zero or negative; for example a duration of 200
                        // vibrates for 200 ms, while 0 or -5 vibrates for 500 ms.
                        int duration = 500;
                        if (body != null && body.getDuration() > 0) {
                            duration = body.getDuration();
                        }
                        // The Vibrator comes from the activity's system services; the duration
                        // chosen above is passed straight to vibrate.
                        Vibrator vibrator = (Vibrator) activity.getSystemService(activity.VIBRATOR_SERVICE);
                        vibrator.vibrate(duration);
                        return null;
                    }
                };
            }
        });
        // Shows a one-button alert. Both the message and the button name must be non-empty,
        // otherwise the page gets ERROR_BAD_ARGUMENT and no dialog appears; the title may be
        // empty.
        bridge.registerHandler("device.notification.alert", new JsHandlerFactory() {
            @Override
            public JsBridge.JsCallback create(int handle) {
                return new JsBridge.JsCallback<AlertRequest>(false) {
                    @Override
                    protected JSONObject handle(AlertRequest body) {
                        if (body != null && !TextUtils.isEmpty(body.getMessage())
                                && !TextUtils.isEmpty(body.getButtonName())) {
                            //屏蔽内部弹层
                            AlertConfig.getInstance().setEnabled(false);
                            // The reply is sent only when the bottom button is tapped, with a null
                            // payload. The same listener turns AlertConfig back on, pairing with
                            // the setEnabled(false) call made just before the dialog is shown.
                            DialogManager.getInstance(activity).showAlert(body.getTitle(), body.getMessage(), body.getButtonName(), new DialogManager.DialogButtonListener() {
                                @Override
                                public void onDialogBottomButtonClick() {
                                    success((JSONObject) null);
                                    AlertConfig.getInstance().setEnabled(true);
                                }
                            });
                        } else {
                            // Reached for a null body, an empty message or an empty button name.
                            error("ERROR_BAD_ARGUMENT");
                        }
                        return null;
                    }
                };
            }
        });
        // Shows a two-button confirm dialog and replies with the index of the tapped label. The
        // label array must hold exactly two entries, otherwise ERROR_BAD_ARGUMENT is sent and no
        // dialog is shown.
        bridge.registerHandler("device.notification.confirm", new JsHandlerFactory() {
            @Override
            public JsBridge.JsCallback create(int handle) {
                return new JsBridge.JsCallback<ConfirmRequest>(false) {
                    @Override
                    protected JSONObject handle(ConfirmRequest body) {
                        if (body.getButtonLabels().length != 2) {
                            error("ERROR_BAD_ARGUMENT");
                        } else {
                            AlertConfig.getInstance().setEnabled(false);
                            // Label index 1 is passed first to showAlertWithButtons and index 0
                            // second, and each listener reports the array index of its own label.
                            // With labels ["No","Yes"], tapping "Yes" replies buttonIndex 1 and
                            // tapping "No" replies 0.
                            DialogManager.getInstance(activity).showAlertWithButtons(body.getTitle(), body.getMessage(),
                                    body.getButtonLabels()[1],
                                    new DialogManager.DialogButtonListener() {
                                        @Override
                                        public void onDialogBottomButtonClick() {
                                            respondIndex(1);
                                        }
                                    },
                                    body.getButtonLabels()[0],
                                    new DialogManager.DialogButtonListener() {
                                        @Override
                                        public void onDialogBottomButtonClick() {
                                            respondIndex(0);
                                        }
                                    });
                        }
                        return null;
                    }

                    // Sends the chosen index through putResult and re-enables AlertConfig; both
                    // button listeners call it, so whichever button is tapped undoes the disable
                    // done before showing.
                    private void respondIndex(int buttonIndex) {
                        putResult("buttonIndex", buttonIndex);
                        AlertConfig.getInstance().setEnabled(true);
                    }
                };
            }
        });
        // Shows a text-entry dialog with two buttons and replies with the tapped button's index
        // and the typed text. It reads labels[0] and labels[1], so it expects at least two button
        // labels.
        bridge.registerHandler("device.notification.prompt", new JsHandlerFactory() {
            @Override
            public JsBridge.JsCallback create(int handle) {
                return new JsBridge.JsCallback<ConfirmRequest>(false) {
                    @Override
                    protected JSONObject handle(ConfirmRequest body) {
                        // A single-line EditText is created in code and used as the dialog's
                        // custom view; its text is read when a button is tapped.
                        final EditText text = new EditText(activity);
                        text.setSingleLine(true);


                        // Characters refused by the input filter below: the single quote and the
                        // double quote.
                        final List<Character> filtered = new ArrayList<>();
                        filtered.add('\'');
                        filtered.add('\"');
                        text.setFilters(new InputFilter[]{new InputFilter() {
                            @Override
                            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                                for (int i = start; i < end; i++) {
                                    if (filtered.contains(source.charAt(i))) {
                                        return "";
                                    }
                                }
                                return null;
                            }
                        }});
                        // Not cancelable, so back and outside touches do not close the dialog and
                        // the page is always answered through one of the two buttons. The positive
                        // button shows labels[1] and replies 1; the negative shows labels[0] and
                        // replies 0.
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                                .setTitle(body.getTitle()).setCancelable(false)
                                .setMessage(body.getMessage())
                                .setIcon(android.R.drawable.ic_dialog_info)
                                .setView(text)
                                .setPositiveButton(body.getButtonLabels()[1], new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                        respondWithValue(1, text.getText().toString());
                                    }
                                })
                                .setNegativeButton(body.getButtonLabels()[0],
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                dialog.dismiss();
                                                respondWithValue(0, text.getText().toString());
                                            }
                                        });
                        builder.show();
                        return null;
                    }

                    // Builds {"buttonIndex": which, "value": text} and sends it through success;
                    // for example tapping the positive button after typing hello sends
                    // {"buttonIndex":1,"value":"hello"}. The value may be an empty string when
                    // nothing was typed.
                    private void respondWithValue(int which, String value) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("buttonIndex", which);
                            jsonObject.put("value", value);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        success(jsonObject);
                    }
                };
            }
        });
        // Shows a custom dialog with an optional title and message, a single-line input and a list
        // of checkboxes. It replies with the tapped button index, the typed text and each
        // checkbox's checked state.
        bridge.registerHandler("device.notification.promptWithCheckbox", new JsHandlerFactory() {
            @Override
            public JsBridge.JsCallback create(int handle) {
                return new JsBridge.JsCallback<PromptCheckboxRequest>(false) {
                    @Override
                    protected JSONObject handle(PromptCheckboxRequest body) {
                        // Title-less dialog built on the dialog_prompt_checkbox layout; touching
                        // outside it does not close it.
                        final Dialog dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCanceledOnTouchOutside(false);
                        View view = View.inflate(activity, R.layout.dialog_prompt_checkbox, null);
                        dialog.setContentView(view);

                        final EditText input;
                        TextView leftButton;
                        TextView rightButton;

                        // Title and message are only overwritten when provided, so an empty value
                        // leaves whatever text the layout defines.
                        if (!TextUtils.isEmpty(body.getTitle())) {
                            TextView title = (TextView) view.findViewById(R.id.title);
                            title.setText(body.getTitle());
                        }

                        if (!TextUtils.isEmpty(body.getMessage())) {
                            TextView message = (TextView) view.findViewById(R.id.message);
                            message.setText(body.getMessage());
                        }

                        // Checkboxes are added to this list in the order of body.getCheckbox(),
                        // and collectCheckboxValues walks the same list, so entry i of the reply
                        // matches item i of the request. An item without display text still gets a
                        // checkbox, just unlabelled.
                        final List<CheckBox> checkBoxes = new ArrayList<>();
                        if (!CollectionUtils.isEmpty(body.getCheckbox())) {
                            LinearLayout checkboxLayout = (LinearLayout) view.findViewById(R.id.checkbox_container);
                            for (PromptCheckboxRequest.CheckboxItem checkboxItem : body.getCheckbox()) {
                                CheckBox cb = new CheckBox(activity);
                                if (!TextUtils.isEmpty(checkboxItem.getDisplay())) {
                                    cb.setText(checkboxItem.getDisplay());
                                }
                                checkboxLayout.addView(cb);
                                checkBoxes.add(cb);
                            }
                        }

                        // The placeholder becomes the input's hint only when it is non-empty.
                        input = (EditText) view.findViewById(R.id.input);
                        input.setSingleLine(true);
                        if (!TextUtils.isEmpty(body.getPlaceholder())) {
                            input.setHint(body.getPlaceholder());
                        }

                        // The left button shows labels[0] and replies 0; the right button shows
                        // labels[1] and replies 1, the same index mapping as the plain prompt.
                        leftButton = (TextView) view.findViewById(R.id.tv_left_button);
                        rightButton = (TextView) view.findViewById(R.id.tv_right_button);
                        leftButton.setText(body.getButtonLabels()[0]);
                        rightButton.setText(body.getButtonLabels()[1]);

                        // Each button dismisses the dialog first, then reads the input text and
                        // the checkbox states as they are at tap time and sends one reply.
                        leftButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                respondWithCheckbox(0, input.getText().toString(), collectCheckboxValues(checkBoxes));
                            }
                        });
                        rightButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                respondWithCheckbox(1, input.getText().toString(), collectCheckboxValues(checkBoxes));
                            }
                        });
                        dialog.show();
                        return null;
                    }

                    // Sends {"buttonIndex", "value", "checkbox"} through success; for example
                    // tapping the right button with text abc and two boxes, only the first
                    // checked, gives
                    // {"buttonIndex":1,"value":"abc","checkbox":[{"value":"1"},{"value":"0"}]}.
                    private void respondWithCheckbox(int which, String value, JSONArray checkboxValue) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("buttonIndex", which);
                            jsonObject.put("value", value);
                            jsonObject.put("checkbox", checkboxValue);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        success(jsonObject);
                    }

                    // Maps each checkbox to {"value":"1"} when checked or {"value":"0"} when not,
                    // keeping list order; three boxes with only the second checked give
                    // [{"value":"0"},{"value":"1"},{"value":"0"}]. An empty list gives [], so the
                    // "checkbox" key is always present in the reply.
                    private JSONArray collectCheckboxValues(List<CheckBox> checkBoxes) {
                        JSONArray jsonArray;
                        if (CollectionUtils.isEmpty(checkBoxes)) {
                            jsonArray = new JSONArray();
                        } else {
                            List<JSONObject> itemList = new ArrayList<>();
                            for (CheckBox cb : checkBoxes) {
                                JSONObject item = new JSONObject();
                                try {
                                    item.put("value", cb.isChecked() ? "1" : "0");
                                    itemList.add(item);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            jsonArray = new JSONArray(itemList);
                        }
                        return jsonArray;
                    }
                };
            }
        });
        // Shows a list of options with a cancel button and replies with the tapped option's index,
        // or -1 when the user backs out.
        bridge.registerHandler("device.notification.actionSheet", new JsHandlerFactory() {
            @Override
            public JsBridge.JsCallback create(int handle) {
                return new JsBridge.JsCallback<ActionSheetRequest>(false) {
                    @Override
                    protected JSONObject handle(ActionSheetRequest body) {
                        // No option is preselected (-1 passed as the checked item).
                        // setCancelable(true) lets back or outside touch cancel the dialog, and
                        // the cancel listener then replies -1, the same value as the cancel
                        // button. Tapping an option dismisses the dialog and replies its
                        // zero-based index, for example 2 for the third entry.
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(body.getTitle()).setCancelable(true).setOnCancelListener(new DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                respondIndex(-1);
                            }
                        }).setSingleChoiceItems(body.getOtherButtons(), -1, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                respondIndex(which);
                            }
                        }).setNegativeButton(body.getCancelButton(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                respondIndex(-1);
                            }
                        });
                        builder.show();
                        return null;
                    }

                    // Wraps the index as {"buttonIndex": which} and sends it through success.
                    void respondIndex(int which) {
                        JSONObject jo = new JSONObject();
                        try {
                            jo.put("buttonIndex", which);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        success(jo);
                    }

                };
            }
        });
        // Shows a non-cancelable modal with a title, text and a remotely loaded image, and replies
        // with the tapped button index through putResult.
        bridge.registerHandler("device.notification.modal", new JsHandlerFactory() {
            @Override
            public JsBridge.JsCallback create(int handle) {
                return new JsBridge.JsCallback<ModalRequest>(false) {
                    // Kept as a field so the button listeners can dismiss the dialog; it is
                    // assigned by builder.create() before show, so it is set by the time any
                    // button can be tapped.
                    private AlertDialog dialog;

                    @Override
                    protected JSONObject handle(ModalRequest body) {
                        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View layout = inflater.inflate(R.layout.plugin_model, null);
                        TextView title = (TextView) layout.findViewById(R.id.modelTitle);
                        title.setText(body.getTitle());
                        TextView content = (TextView) layout.findViewById(R.id.modelContent);
                        content.setText(body.getContent());
                        ImageView image = (ImageView) layout.findViewById(R.id.modelImage);
                        // The image is loaded through ImageLoader into the modal's ImageView, with
                        // default_image shown as the placeholder until the image arrives.
                        ImageLoader.with(activity).load(body.getImage()).placeholder(R.drawable.default_image).into(image);

                        // The dialog is only built when at least one label exists; with no labels
                        // nothing is shown and no reply is sent. One label gives only the negative
                        // button, replying 0; a second label adds the positive button, replying 1.
                        // Labels past the second are not used.
                        if (body.getButtonLabels().length > 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_DARK)
                                    .setCancelable(false).setView(layout).setNegativeButton(body.getButtonLabels()[0], new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int which) {
                                            dialog.dismiss();
                                            putResult("buttonIndex", (Integer) 0);
                                        }
                                    });
                            if (body.getButtonLabels().length > 1) {
                                builder.setPositiveButton(body.getButtonLabels()[1], new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                        dialog.dismiss();
                                        putResult("buttonIndex", (Integer) 1);
                                    }
                                });
                            }
                            dialog = builder.create();
                            dialog.show();
                        }
                        return null;
                    }
                };
            }
        });
        // Shows the shared loading dialog with the request's text through showProgress, replacing
        // any loader already shown.
        bridge.registerHandler("device.notification.showPreloader", new JsHandlerFactory() {
            @Override
            public JsBridge.JsCallback create(int handle) {
                return new JsBridge.JsCallback<PreloaderRequest>(true) {
                    @Override
                    protected JSONObject handle(PreloaderRequest body) {
                        showProgress(true, body.getText());
                        return null;
                    }
                };
            }
        });
        // Hides the shared loading dialog; showProgress with false only dismisses and returns.
        bridge.registerHandler("device.notification.hidePreloader", new JsHandlerFactory() {
            @Override
            public JsBridge.JsCallback create(int handle) {
                return new JsBridge.JsCallback<Void>(true) {
                    @Override
                    protected JSONObject handle(Void body) {
                        showProgress(false, "");
                        return null;
                    }
                };
            }
        });
        // Shows a native date picker seeded from the page's value and replies with the picked date
        // formatted in the page's own pattern.
        bridge.registerHandler("biz.util.datepicker", new JsHandlerFactory() {
            @Override
            public JsBridge.JsCallback create(int handle) {
                return new JsBridge.JsCallback<DateRequest>(false) {
                    // Both fields are set in handle and then read by the listener, so the reply is
                    // formatted with the same pattern the value was parsed with, and the listener
                    // can dismiss its own dialog.
                    private SimpleDateFormat dateFormat;
                    private DatePickerDialog datePickerDialog;

                    @Override
                    protected JSONObject handle(DateRequest body) {
                        // The pattern comes straight from the request and uses the default locale.
                        // An empty value, or one that fails to parse, leaves the current date and
                        // time as the starting point; unlike the time pickers, a parse failure
                        // here is not reported to the page.
                        dateFormat = new SimpleDateFormat(body.getFormat());
                        Date date = new Date();
                        if (!TextUtils.isEmpty(body.getValue())) {
                            try {
                                if (!TextUtils.isEmpty(body.getValue())) {
                                    date = dateFormat.parse(body.getValue());
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }

                        // Calendar months are zero-based, the same as the DatePicker, so the month
                        // is passed through unchanged; January goes in as 0.
                        Calendar c = Calendar.getInstance();
                        c.setTime(date);

                        // The literal 5 fills the constructor's theme argument.
                        datePickerDialog = new DatePickerDialog(
                                activity,
                                5,
                                new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker datePicker, int year, int month,
                                                          int day) {
                                        // Only year, month and day are set on the seeded calendar,
                                        // so any hour and minute from the parsed value, or from
                                        // the current time, carry into the formatted reply when
                                        // the pattern includes them.
                                        c.set(year, month, day);
                                        String value = dateFormat.format(c.getTime());
                                        putResult("value", value);
                                        datePickerDialog.dismiss();
                                    }
                                },
                                c.get(Calendar.YEAR), // 传入年份
                                c.get(Calendar.MONTH), // 传入月份
                                c.get(Calendar.DAY_OF_MONTH) // 传入天数
                        );
                        // setCancelable(false) stops the back key and outside touches from
                        // cancelling; if the dialog is cancelled by other means, the listener
                        // reports ERROR_USER_CANCELLED.
                        datePickerDialog.setCancelable(false);
                        datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                error("ERROR_USER_CANCELLED");
                            }
                        });
                        datePickerDialog.show();
                        return null;
                    }
                };
            }
        });
        // Same flow as biz.util.datepicker, with format and value nested under getParams and the
        // literal 3 as the theme argument. After showing, it also hides picker columns when the
        // format is yyyy-MM or yyyy, so the visible columns match the pattern.
        bridge.registerHandler("biz.util.datepickerNew", new JsHandlerFactory() {
            @Override
            public JsBridge.JsCallback create(int handle) {
                return new JsBridge.JsCallback<DateParamsWrapper>(false) {
                    private SimpleDateFormat dateFormat;
                    private DatePickerDialog datePickerDialog;

                    @Override
                    protected JSONObject handle(DateParamsWrapper body) {
                        dateFormat = new SimpleDateFormat(body.getParams().getFormat());
                        Date date = new Date();
                        if (!TextUtils.isEmpty(body.getParams().getValue())) {
                            try {
                                if (!TextUtils.isEmpty(body.getParams().getValue())) {
                                    date = dateFormat.parse(body.getParams().getValue());
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }

                        Calendar c = Calendar.getInstance();
                        c.setTime(date);

                        datePickerDialog = new DatePickerDialog(
                                activity,
                                3,
                                new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker datePicker, int year, int month,
                                                          int day) {
                                        c.set(year, month, day);
                                        String value = dateFormat.format(c.getTime());
                                        putResult("value", value);
                                        datePickerDialog.dismiss();
                                    }
                                },
                                c.get(Calendar.YEAR), // 传入年份
                                c.get(Calendar.MONTH), // 传入月份
                                c.get(Calendar.DAY_OF_MONTH) // 传入天数
                        );
                        datePickerDialog.setCancelable(false);
                        datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                error("ERROR_USER_CANCELLED");
                            }
                        });
                        datePickerDialog.show();
                        // Runs after show(), when the dialog has installed its content in the
                        // window; findDatePicker then searches the decor view depth-first for the
                        // first DatePicker.
                        ViewGroup rootView = (ViewGroup) datePickerDialog.getWindow().getDecorView();
                        DatePicker datePickerTmp = findDatePicker(rootView);
                        // Column hiding depends on the SDK level. Below 11 the picker's first
                        // child holds the columns directly, and above 14 they sit one level
                        // deeper. For 11 through 14 neither branch runs and every column stays
                        // visible. For example yyyy-MM on SDK 21 hides child 2 of the nested
                        // container, while yyyy hides children 2 and 1.
                        int version = DeviceUtils.getSdkVersion();
                        // 按格式隐藏多余的列
                        try {
                            if (body.getParams().getFormat().equals("yyyy-MM")) {
                                if (version < 11) {
                                    ViewGroup wheelContainer = (ViewGroup) datePickerTmp
                                            .getChildAt(0);
                                    wheelContainer.getChildAt(1).setVisibility(View.GONE);

                                } else if (version > 14) {
                                    ViewGroup wheelContainer = (ViewGroup) datePickerTmp
                                            .getChildAt(0);
                                    wheelContainer = (ViewGroup) wheelContainer.getChildAt(0);
                                    wheelContainer.getChildAt(2).setVisibility(View.GONE);
                                }
                            } else if (body.getParams().getFormat().equals("yyyy")) {
                                if (version < 11) {
                                    ViewGroup wheelContainer = (ViewGroup) datePickerTmp
                                            .getChildAt(0);
                                    wheelContainer.getChildAt(2).setVisibility(View.GONE);
                                    wheelContainer.getChildAt(1).setVisibility(View.GONE);
                                } else if (version > 14) {
                                    ViewGroup wheelContainer = (ViewGroup) datePickerTmp
                                            .getChildAt(0);
                                    wheelContainer = (ViewGroup) wheelContainer.getChildAt(0);
                                    wheelContainer.getChildAt(2).setVisibility(View.GONE);
                                    wheelContainer.getChildAt(1).setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                            // A missing picker or a view tree with fewer children than expected
                            // throws here; catching it leaves all columns visible, and the dialog
                            // still works.
                            e.printStackTrace();
                        }

                        return null;
                    }
                };
            }
        });

        // Shows a 24-hour time picker seeded from the page's value and replies with the time
        // formatted in the page's pattern.
        bridge.registerHandler("biz.util.timepicker", new JsHandlerFactory() {
            @Override
            public JsBridge.JsCallback create(int handle) {
                return new JsBridge.JsCallback<DateRequest>(false) {
                    private SimpleDateFormat dateFormat;
                    private TimePickerDialog timePickerDialog;

                    @Override
                    protected JSONObject handle(DateRequest body) {
                        dateFormat = new SimpleDateFormat(body.getFormat());
                        Date date = new Date();
                        if (!TextUtils.isEmpty(body.getValue())) {
                            try {
                                if (!TextUtils.isEmpty(body.getValue())) {
                                    date = dateFormat.parse(body.getValue());
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                                // A value that does not match the pattern is answered with
                                // ERROR_BAD_ARGUMENT and no dialog is shown; an empty value starts
                                // from the current time instead.
                                error("ERROR_BAD_ARGUMENT");
                                return null;
                            }
                        }

                        // Calendar in the default time zone, the same zone SimpleDateFormat uses
                        // by default, so parsed and formatted fields agree.
                        Calendar c = Calendar.getInstance(TimeZone.getDefault());
                        c.setTime(date);

                        // The literal 3 fills the theme argument, and the final true selects the
                        // 24-hour view.
                        timePickerDialog = new TimePickerDialog(
                                activity,
                                3,
                                new TimePickerDialog.OnTimeSetListener() {
                                    @Override
                                    public void onTimeSet(TimePicker tp, int hourOfDay, int minute) {
                                        // Only hour and minute are changed; the date part and
                                        // seconds come from the seeded calendar. With pattern
                                        // HH:mm, picking 9 and 5 replies "09:05".
                                        c.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                        c.set(Calendar.MINUTE, minute);
                                        String value = dateFormat.format(c.getTime());
                                        putResult("value", value);
                                        timePickerDialog.dismiss();
                                    }
                                },
                                c.get(Calendar.HOUR_OF_DAY),
                                c.get(Calendar.MINUTE),
                                true
                        );
                        timePickerDialog.setCancelable(false);
                        timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                error("ERROR_USER_CANCELLED");
                            }
                        });
                        timePickerDialog.show();
                        return null;
                    }
                };
            }
        });
        // Shows a dialog holding both a DatePicker and a TimePicker from the common_datetime
        // layout, seeded from the page's value, and replies with the combined moment in the page's
        // pattern. A value that fails to parse gets ERROR_BAD_ARGUMENT and no dialog.
        bridge.registerHandler("biz.util.datetimepicker", new JsHandlerFactory() {
            @Override
            public JsBridge.JsCallback create(int handle) {
                return new JsBridge.JsCallback<DateRequest>(false) {
                    private SimpleDateFormat dateFormat;
                    private AlertDialog dialog;

                    @Override
                    protected JSONObject handle(DateRequest body) {
                        dateFormat = new SimpleDateFormat(body.getFormat());
                        Date date = new Date();
                        if (!TextUtils.isEmpty(body.getValue())) {
                            try {
                                date = dateFormat.parse(body.getValue());
                            } catch (ParseException e) {
                                e.printStackTrace();
                                error("ERROR_BAD_ARGUMENT");
                                return null;
                            }
                        }

                        Calendar c = Calendar.getInstance();
                        c.setTime(date);

                        LinearLayout layout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.common_datetime, null);
                        DatePicker dp = (DatePicker) layout.findViewById(R.id.datepicker);
                        TimePicker tp = (TimePicker) layout.findViewById(R.id.timepicker);

                        // Blocks focus from reaching the pickers' inner child views while the
                        // dialog is open.
                        dp.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        tp.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        // The date picker is initialised without a change listener because values
                        // are read only when the confirm button is tapped; the time picker is
                        // switched to 24-hour view.
                        dp.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), null);
                        tp.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
                        tp.setCurrentMinute(c.get(Calendar.MINUTE));
                        tp.setIs24HourView(true);

                        // Only a positive button is added; it reads both pickers at tap time.
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.js_dialog)
                                .setTitle(ResourceHelper.getString2(R.string.qingxuanze)).setView(layout)
                                .setPositiveButton(ResourceHelper.getString2(R.string.queding), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Sets year, month, day, hour and minute together; seconds
                                        // and milliseconds stay as parsed, or as the current time
                                        // when no value was given.
                                        c.set(dp.getYear(), dp.getMonth(), dp.getDayOfMonth(),
                                                tp.getCurrentHour(), tp.getCurrentMinute());
                                        String value = dateFormat.format(c.getTime());
                                        putResult("value", value);
                                        dialog.dismiss();
                                    }
                                }).setCancelable(true);
                        // show() on the builder returns the dialog, and the cancel listener is
                        // attached to it afterwards. Because setCancelable(true) was set, back or
                        // an outside touch cancels it, and the page gets ERROR_USER_CANCELLED.
                        dialog = builder.show();

                        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                error("ERROR_USER_CANCELLED");
                            }
                        });
                        return null;
                    }
                };
            }
        });
        // Posts the page's key/value data to the page-supplied URL and replies later with the
        // server's JSON. BridgeResponseHandler carries the reply back to this callback.
        bridge.registerHandler("online.text", new JsHandlerFactory() {
            @Override
            public JsBridge.JsCallback create(int handle) {
                return new JsBridge.JsCallback<TextRequest>(false) {
                    @Override
                    protected JSONObject handle(TextRequest body) {
                        // An empty or null URL is answered with a string-resource error message,
                        // and nothing is sent.
                        if (body.getUrl() == null || body.getUrl().isEmpty()) {
                            error(ResourceHelper.getString2(R.string.qingqiudizhibunengweikong));
                            return null;
                        }
                        // A null data string is answered with a string-resource error message; the
                        // handler then falls through and returns null without posting.
                        if (body.getJsonObj() == null) {
                            error(ResourceHelper.getString2(R.string.qingqiushujubunengweikong));

                        } else {
                            String functionType = body.getFunctionType();

                            RequestParams requestParams = new RequestParams();
                            try {
                                // Flattens the top-level JSON object into form parameters, reading
                                // each value with getString, so {"a":"x","n":3} becomes a=x and
                                // n=3. If the text is not a JSON object the exception is printed
                                // and the request still goes out with the parameters gathered so
                                // far, which may be none.
                                JSONObject dataObject = new JSONObject(body.getJsonObj());
                                Iterator keys = dataObject.keys();
                                while (keys.hasNext()) {
                                    String key = (String) keys.next();
                                    String value = dataObject.getString(key);
                                    requestParams.put(key, value);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The parameters are also turned into JSON text and handed, with
                            // functionType, to the response handler together with this callback,
                            // so the response answers this request.
                            String bodyString = RequestInfo.requestParamsToJson(requestParams);
                            // Posted through the application's shared HTTP client with the
                            // activity as context; the call returns at once and the response
                            // arrives in BridgeResponseHandler.
                            SOSApplication.getInstance().getHttpClient().post(activity, body.getUrl(), requestParams, new BridgeResponseHandler(this, functionType, bodyString));
                            // The loading dialog is shown after the request is queued;
                            // BridgeResponseHandler hides it in both onSuccess and onFailure.
                            showProgress(true, ResourceHelper.getString2(R.string.zhengzaishangchuan));
                        }
                        return null;
                    }
                };
            }
        });
        // Validates and flattens the data the same way as online.text, but hands it to
        // UploadManager under functionType. The upload goes to ApiUrls.getMobileUploadUrl(), so
        // the page's URL is only checked for presence. The page gets a success reply as soon as
        // uploadSync returns.
        bridge.registerHandler("offline.text", new JsHandlerFactory() {
            @Override
            public JsBridge.JsCallback create(int handle) {
                return new JsBridge.JsCallback<TextRequest>(false) {
                    @Override
                    protected JSONObject handle(TextRequest body) {
                        if (body.getUrl() == null || body.getUrl().isEmpty()) {
                            error(ResourceHelper.getString2(R.string.qingqiudizhibunengweikong));
                            return null;
                        }
                        if (body.getJsonObj() == null) {
                            error(ResourceHelper.getString2(R.string.qingqiushujubunengweikong));
                        } else {
                            String functionType = body.getFunctionType();
                            RequestParams requestParams = new RequestParams();
                            try {
                                JSONObject jsonObject = new JSONObject(body.getJsonObj());
                                Iterator keys = jsonObject.keys();
                                while (keys.hasNext()) {
                                    String key = (String) keys.next();
                                    String value = jsonObject.getString(key);
                                    requestParams.put(key, value);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // A new UploadManager is made per call, with this registrar set as its
                            // response handler through setResponseHandler.
                            UploadManager manager = new UploadManager(activity);
                            manager.setResponseHandler(JsBridgeRegistrar.this);
                            manager.uploadSync(ApiUrls.getMobileUploadUrl(), functionType, requestParams);
                            JSONObject successObject = new JSONObject();
                            try {
                                successObject.put("result", ResourceHelper.getString2(R.string.caozuochenggong));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The reply carries a fixed string-resource message under "result"; it
                            // is sent after uploadSync returns.
                            success(successObject);
                        }
                        return null;
                    }
                };
            }
        });
        // Stores a photo record for the given customer code and image path through
        // PhotoMessageHandler, passes the saved record to showPhotoInfo, and replies with a
        // string-resource message under "result". An empty or null path is answered with an error
        // message instead.
        bridge.registerHandler("offline.image", new JsHandlerFactory() {
            @Override
            public JsBridge.JsCallback create(int handle) {
                return new JsBridge.JsCallback<ImageRequest>(true) {
                    @Override
                    protected JSONObject handle(ImageRequest body) {
                        if (body.getImagePath() != null && !body.getImagePath().isEmpty()) {
                            PhotoMessageHandler handler = new PhotoMessageHandler(activity);
                            handler.showPhotoInfo(handler.savePhotoMessage(body.getCustomerCode(), body.getImagePath()));

                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("result", ResourceHelper.getString2(R.string.caozuochenggong));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            success(jsonObject);
                        } else {
                            error(ResourceHelper.getString2(R.string.zhaopianshujuweikong));
                        }
                        return null;
                    }
                };
            }
        });
        // Runs a local data query named by method with the page's arguments, and returns the
        // resulting array wrapped as {"data": [...]}; if the put fails the error is logged and an
        // empty object is returned.
        bridge.registerHandler("internal.data.call", new JsHandlerFactory() {
            @Override
            public JsBridge.JsCallback create(int handle) {
                return new JsBridge.JsCallback<DataCallRequest>(true) {
                    @Override
                    protected JSONObject handle(DataCallRequest body) {
                        JSONArray result = PluginLocalDataUtils.queryLocalData(body.getMethod(), body.getArguments());
                        JSONObject json = new JSONObject();
                        try {
                            json.put("data", result);
                        } catch (JSONException e) {
                            Logs.error(TAG, e.toString());
                        }
                        return json;
                    }
                };
            }
        });

        // Hands the request's title, content and image to CommonUtils.share, passing the same URL
        // in three argument positions and null for two others; no reply payload is built.
        bridge.registerHandler("biz.util.share", new JsHandlerFactory() {
            @Override
            public JsBridge.JsCallback create(int handle) {
                return new JsBridge.JsCallback<ShareRequest>(true) {
                    @Override
                    protected JSONObject handle(ShareRequest body) {
                        CommonUtils.share(activity, body.getTitle(), body.getUrl(), body.getContent(), body.getUrl(), body.getImage(), null, null, body.getUrl());
                        return null;
                    }
                };
            }
        });
        // Opens a native screen chosen by name, compared case-insensitively, with parameters from
        // the request's map. Recognised names set ok and get a null success reply. An empty name,
        // an unknown name or employee:add gets ERROR_BAD_ARGUMENT.
        bridge.registerHandler("biz.util.open", new JsHandlerFactory() {
            @Override
            public JsBridge.JsCallback create(int handle) {
                return new JsBridge.JsCallback<OpenRequest>(false) {
                    @Override
                    protected JSONObject handle(OpenRequest body) {
                        boolean ok = false;
                        String name = body.getName();
                        if (!TextUtils.isEmpty(name)) {
                            if (name.equalsIgnoreCase("profile:points")) {
                                activity.startActivity(new Intent(activity, TodayTaskRewardActivity.class));
                                ok = true;
                            } else if (name.equalsIgnoreCase("profile:invite")) {
                                activity.startActivity(new Intent(activity, InviteFriendActivity.class));
                                ok = true;
                            } else if (name.equalsIgnoreCase("im:chat")) {
                                // im:chat expects deviceId and nickname in the params map and
                                // passes both to PluginChatUtil.initiateChat.
                                String toUserDeviceId = body.getParams().get("deviceId");
                                String toUserName = body.getParams().get("nickname");
                                PluginChatUtil.initiateChat(activity, toUserDeviceId, toUserName);
                                ok = true;
                            } else if (name.equalsIgnoreCase("customer:detail")) {
                                String customerCode = body.getParams().get("customerCode");
                                PluginChatUtil.openCustomerDetail(activity, customerCode);
                                ok = true;
                            } else if (name.equalsIgnoreCase("im:personDetail")) {
                                // deviceId takes precedence over empCode; when both are empty no
                                // screen opens, but ok is still set and the page gets success.
                                String toUserDeviceId = body.getParams().get("deviceId");
                                String empCode = body.getParams().get("empCode");
                                if (!TextUtils.isEmpty(toUserDeviceId)) {
                                    PluginChatUtil.openUserDetailByDeviceId(activity, toUserDeviceId);
                                } else if (!TextUtils.isEmpty(empCode)) {
                                    PluginChatUtil.openUserDetailByEmpCode(activity, empCode);
                                }
                                ok = true;
                            } else if (name.equalsIgnoreCase("employee:add")) {
                                ok = false;
                            } else if (name.equalsIgnoreCase("mustreceived:send")) {
                                // The empCode parameter is a comma-separated list; empty pieces
                                // are skipped, so "E1,,E2" gives [E1, E2] and a missing value
                                // gives an empty list. The full params map is passed along with
                                // the codes.
                                Map<String, String> params = body.getParams();
                                String toUserEmpCodes = params.get("empCode");
                                ArrayList<String> empCodes = new ArrayList<>();
                                if (!TextUtils.isEmpty(toUserEmpCodes)) {
                                    for (String empCode : toUserEmpCodes.split(",")) {
                                        if (!TextUtils.isEmpty(empCode)) {
                                            empCodes.add(empCode);
                                        }
                                    }
                                }
                                DuangSendActivity.startForBizTemplate(activity, empCodes, params);
                                ok = true;
                            } else if (name.equalsIgnoreCase("product:detail")) {
                                String productId = body.getParams().get("productId");
                                ProductDetailActivity.start(activity, productId);
                                ok = true;
                            } else if (name.equalsIgnoreCase("examine:detail")) {
                                String id = body.getParams().get("detailId");
                                ApprovesDetailActivity.start(activity, id);
                                ok = true;
                            } else if (name.equalsIgnoreCase("customerContact:detail")) {
                                String contactId = body.getParams().get("contactId");
                                CustomerContactDetailActivity.start(activity, 0, contactId);
                                ok = true;
                            } else if (name.equalsIgnoreCase("enterprise:setting")) {
                                EnterpriseFunctionManagerActivity.start(activity, 1);
                                ok = true;
                            } else if (name.equalsIgnoreCase("crmProject:detail")) {
                                // The project screen is resolved by class name through PageRouter,
                                // so the intent may be null. It starts only when projectId is
                                // non-empty and the intent exists. ok is set in every case,
                                // including when starting throws, where the exception is logged.
                                Intent intent = PageRouter.getInstance().newIntent(activity, "com.talnodex.hqcrm.project.ui.ProjectDetailActivity");
                                String projectId = body.getParams().get("projectId");
                                try {
                                    if (!TextUtils.isEmpty(projectId) && intent != null) {
                                        intent.putExtra("PARAM_PROJECTID", projectId);
                                        activity.startActivity(intent);
                                    }
                                    ok = true;
                                } catch (Exception e) {
                                    Logs.errorWithThrowable(TAG, e.getMessage(), e);
                                    ok = true;
                                }
                            }
                        }
                        // A single reply is sent per call: null success for a handled name,
                        // ERROR_BAD_ARGUMENT otherwise.
                        if (ok) {
                            success((JSONObject) null);
                        } else {
                            error("ERROR_BAD_ARGUMENT");
                        }
                        return null;
                    }
                };
            }
        });

        // Returns account, organisation and app details as one flat object. When no UserInfo is
        // available, the result is an empty object rather than an error.
        bridge.registerHandler("internal.account.getId", new JsHandlerFactory() {
            @Override
            public JsBridge.JsCallback create(int handle) {
                return new JsBridge.JsCallback<Void>(true) {
                    @Override
                    protected JSONObject handle(Void body) {
                        Context context = SOSApplication.getAppContext();
                        // deviceCode is the legacy device id read through the activity; the
                        // "deviceId" key below carries the account from UserInfo instead.
                        String deviceCode = DeviceInfo.getLegacyDeviceId(activity);
                        JSONObject idAndOrgInfo = new JSONObject();
                        UserInfo userInfo = UserInfo.getUserInfo();
                        if (userInfo != null) {
                            String loginId = userInfo.getAccount();
                            String entCode = userInfo.getEntCode();
                            boolean isAdmin = ApiUrls.isAdminOrOwner();
                            try {
                                idAndOrgInfo.put("entCode", entCode);
                                idAndOrgInfo.put("clientType", "ANDROID");
                                idAndOrgInfo.put("deviceId", loginId);
                                idAndOrgInfo.put("deviceCode", deviceCode);
                                // Admin flags are sent as the strings "1" or "0"; isSysAdmin is
                                // passed as UserInfo returns it.
                                idAndOrgInfo.put("isAdmin", isAdmin ? "1" : "0");
                                idAndOrgInfo.put("version", AppInfoUtils.getVersionName(context));

                                idAndOrgInfo.put("orgCode", userInfo.getOrgCode());
                                idAndOrgInfo.put("orgName", userInfo.getOrgName());
                                idAndOrgInfo.put("isSysAdmin", userInfo.getIsSysAdmin());
                                idAndOrgInfo.put("apiUrl", ApiUrls.getServerHost());
                                idAndOrgInfo.put("pluginHost", ApiUrls.getPluginHost());

                                // Session-bearing fields (loginId, sessionId, uid, empCode) are
                                // added only while ApiUrls reports a logged-in state.
                                if (ApiUrls.isLoggedIn()) {
                                    idAndOrgInfo.put("loginId", userInfo.getAccount());
                                    idAndOrgInfo.put("sessionId", userInfo.getSessionId());
                                    idAndOrgInfo.put("uid", userInfo.getUid());
                                    idAndOrgInfo.put("empCode", userInfo.getEmpCode());
                                }

                                // For the sales edition, experienceAccount is the official account
                                // in the premium edition and the saved demo phone number
                                // otherwise; other editions omit the key.
                                if (ApiUrls.isSalesEdition()) {
                                    String officialAccount;
                                    if (ApiUrls.isPremiumEdition()) {
                                        officialAccount = PreferenceHelper.getOfficialAccount();
                                    } else {
                                        officialAccount = PreferenceHelper.getSavedDemoPhoneNum();
                                    }
                                    idAndOrgInfo.put("experienceAccount", officialAccount);
                                }

                                // appType is "3" when isWqProduct holds, else "4" when
                                // isCrmProduct holds, else "2"; the first matching check wins.
                                if (ProductUtils.isWqProduct()) {
                                    idAndOrgInfo.put("appType", "3");
                                } else if (ProductUtils.isCrmProduct()) {
                                    idAndOrgInfo.put("appType", "4");
                                } else {
                                    idAndOrgInfo.put("appType", "2");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        return idAndOrgInfo;
                    }
                };
            }
        });

        bridge.registerHandler("biz.util.usertrack", new JsHandlerFactory() {
            @Override
            public JsBridge.JsCallback create(int handle) {
                return new JsBridge.JsCallback<UserTrackRequest>(true) {
                    @Override
                    protected JSONObject handle(UserTrackRequest body) {
                        // Nothing is tracked; the call is logged as an error and returns with no
                        // payload.
                        Logs.error(TAG, "JSTaskTypes.USER_TRACK is not supported now!");
                        return null;
                    }
                };
            }
        });
        // Gets one location fix on a background thread and replies asynchronously with the
        // serialised location, or ERROR_UNKOWN_ERROR on failure.
        bridge.registerHandler("device.geolocation.get", new JsHandlerFactory() {
            @Override
            public JsBridge.JsCallback create(int handle) {
                return new JsBridge.JsCallback<Void>(false) {
                    @Override
                    protected JSONObject handle(Void body) {
                        // The new thread prepares its own Looper before calling locate, and
                        // Looper.loop keeps the thread alive until one of the callbacks calls
                        // quit.
                        new Thread() {
                            @Override
                            public void run() {
                                Looper.prepare();
                                final Looper looper = Looper.myLooper();
                                Context application = SOSApplication.getAppContext();
                                LocationManager2 manager2 = new LocationManager2(application);
                                manager2.locate(new LocationClient2.Callback() {
                                    @Override
                                    public void onSuccess(Location location) {
                                        // The looper is quit first, so the thread ends once this
                                        // callback returns. A null location sends no reply at all.
                                        looper.quit();
                                        if (location != null) {
                                            // Gson serialises with PointInfo as the declared type,
                                            // so the field layout comes from PointInfo's adapter;
                                            // the text is then parsed into a JSONObject for
                                            // success.
                                            String strData = new Gson().toJson(location, new TypeToken<PointInfo>() {
                                            }.getType());
                                            try {
                                                success(new JSONObject(strData));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    }

                                    @Override
                                    public void onFailure() {
                                        looper.quit();
                                        error("ERROR_UNKOWN_ERROR");
                                    }
                                });
                                Looper.loop();
                            }
                        }.start();
                        return null;
                    }
                };
            }
        });
        // Looks up a stored template by id, converts it to Template through EntityMapper, and
        // replies with its Gson JSON; an unknown id gets ERROR_RECORD_NOT_FOUND.
        bridge.registerHandler("biz.template.getTemplate", new JsHandlerFactory() {
            @Override
            public JsBridge.JsCallback create(final int handle) {
                return new JsBridge.JsCallback<TemplateInfo>(false) {
                    @Override
                    protected JSONObject handle(final TemplateInfo body) {
                        TemplateEntity result = TemplateManager.getInstance().getTemplateById(body.getTemplateId());
                        if (result != null) {
                            try {
                                success(new JSONObject(new Gson().toJson(EntityMapper.convert(result, Template.class))));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            error("ERROR_RECORD_NOT_FOUND");
                        }
                        return null;
                    }
                };
            }
        });
        // Passes the change message to TemplateManager, then posts TemplateParams with the message
        // type on the default EventBus. The post happens after handleChange returns.
        bridge.registerHandler("biz.data.notifyChange", new JsHandlerFactory() {
            @Override
            public JsBridge.JsCallback create(final int handle) {
                return new JsBridge.JsCallback<TemplateChangeMessage>(true) {
                    @Override
                    protected JSONObject handle(final TemplateChangeMessage body) {
                        TemplateManager.getInstance().handleChange(body);
                        EventBus.getDefault().post(new TemplateParams(body.type));
                        return null;
                    }
                };
            }
        });
        // Saves the template detail through TemplateManager, then posts TemplateParams carrying
        // the template type, the template id and "1" when isSubmit is true or "0" when it is
        // false.
        bridge.registerHandler("biz.template.saveDetail", new JsHandlerFactory() {
            @Override
            public JsBridge.JsCallback create(final int handle) {
                return new JsBridge.JsCallback<TemplateSubmitRequest>(true) {
                    @Override
                    protected JSONObject handle(final TemplateSubmitRequest body) {
                        TemplateManager.getInstance().handleSaveDetail(body);
                        if (body.isSubmit()) {
                            EventBus.getDefault().post(new TemplateParams(body.templateType, body.data.templateId, "1"));
                        } else {
                            EventBus.getDefault().post(new TemplateParams(body.templateType, body.data.templateId, "0"));
                        }
                        return null;
                    }
                };
            }
        });
        // Queries a template item and returns it as a JSONObject; a missing item gets
        // ERROR_RECORD_NOT_FOUND and a conversion failure gets ERROR_UNKOWN_ERROR, both with a
        // null result.
        bridge.registerHandler("biz.template.getDetail", new JsHandlerFactory() {
            @Override
            public JsBridge.JsCallback create(final int handle) {
                return new JsBridge.JsCallback<TemplateDetailRequest>(true) {
                    @Override
                    protected JSONObject handle(final TemplateDetailRequest body) {
                        TemplateItem result = TemplateManager.getInstance().queryDetail(body);
                        if (result == null) {
                            error("ERROR_RECORD_NOT_FOUND");
                        } else {
                            try {
                                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                                return new JSONObject(gson.toJson(result));
                            } catch (Exception e) {
                                e.printStackTrace();
                                error("ERROR_UNKOWN_ERROR");
                            }
                        }
                        return null;
                    }
                };
            }
        });
        bridge.registerHandler("biz.template.delDraft", new JsHandlerFactory() {
            @Override
            public JsBridge.JsCallback create(final int handle) {
                return new JsBridge.JsCallback<DraftRequest>(true) {
                    @Override
                    protected JSONObject handle(final DraftRequest body) {
                        // Passes the template type and draft id to TemplateManager.handleAction;
                        // nothing is returned to the page.
                        TemplateManager.getInstance().handleAction(body.templateType, body.draftId);
                        return null;
                    }
                };
            }
        });
        // Finds the neighbouring detail for the request through DailyManager.findNeighbor and
        // returns {"detailId", "templateId"}; with no neighbour it sends ERROR_RECORD_NOT_FOUND
        // and returns null.
        bridge.registerHandler("biz.template.getDetailIdOffset", new JsHandlerFactory() {
            @Override
            public JsBridge.JsCallback create(final int handle) {
                return new JsBridge.JsCallback<LogPageRequest>(true) {
                    @Override
                    protected JSONObject handle(final LogPageRequest body) {
                        TemplateDetail result = DailyManager.findNeighbor(body);
                        JSONObject json = null;
                        if (result != null) {
                            json = new JSONObject();
                            try {
                                json.put("detailId", result.getDetailId());
                                json.put("templateId", result.getTemplateId());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            error("ERROR_RECORD_NOT_FOUND");
                        }
                        return json;
                    }
                };
            }
        });


        // Receives the raw JSON body and opens ShareActivity in card mode with the body's "data"
        // object.
        bridge.registerHandler("biz.util.shareCard", new JsHandlerFactory() {
            @Override
            public JsBridge.JsCallback create(final int handle) {
                return new JsBridge.JsCallback<JsonElement>(true) {
                    @Override
                    protected JSONObject handle(JsonElement jsonObject) {
                        JsonObject dataObject = jsonObject.getAsJsonObject().get("data").getAsJsonObject();
                        if (dataObject != null) {
                            // The data object is re-serialised and stored as a string property.
                            // {"data":{"a":1}} becomes the extra {"content":"{\"a\":1}"}, so the
                            // card JSON is nested as escaped text.
                            String cardInfo = new Gson().toJson(jsonObject.getAsJsonObject().get("data"));

                            JsonObject card = new JsonObject();
                            card.addProperty("content", cardInfo);
                            Intent intent = new Intent(activity, ShareActivity.class);
                            intent.putExtra("start_mode", "start_mode_card");
                            intent.putExtra("im_card", card.toString());
                            activity.startActivity(intent);
                        }
                        return null;
                    }
                };
            }
        });


        // Logs the user out through LogoutUtil.kickOutOnLoginOnAnotherPhone, using a
        // string-resource message and the application context.
        bridge.registerHandler("biz.navigation.logOut", new JsHandlerFactory() {
            @Override
            public JsBridge.JsCallback create(final int handle) {
                return new JsBridge.JsCallback<Void>(true) {
                    @Override
                    protected JSONObject handle(final Void body) {
                        Context context = SOSApplication.getAppContext();
                        LogoutUtil.kickOutOnLoginOnAnotherPhone(context, ResourceHelper.getString2(R.string.dengluzhuangtaiyiguoqi_weibao));
                        return null;
                    }
                };
            }
        });

        // Returns the object cached under schedule_report_cache_data, cast to JSONObject; the
        // request map is not read. If the lookup or the cast throws, ERROR_UNKOWN_ERROR is sent
        // and the result is null.
        bridge.registerHandler("biz.util.getScheduleById", new JsHandlerFactory() {

            @Override
            public JsBridge.JsCallback create(int handle) {
                return new JsBridge.JsCallback<Map<String, String>>(true) {
                    @Override
                    protected JSONObject handle(Map<String, String> body) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = (JSONObject) CacheManager.getInstance().get("schedule_report_cache_data");
                        } catch (Exception e) {
                            e.printStackTrace();
                            error("ERROR_UNKOWN_ERROR");
                        }
                        return jsonObject;
                    }
                };
            }
        });
        // Prints the bridge's WebView content with the page's title and print data; below API 19
        // it replies with an error message instead.
        bridge.registerHandler("biz.util.printHtml", new JsHandlerFactory() {
            @Override
            public JsBridge.JsCallback<PrintData> create(int handle) {
                return new JsBridge.JsCallback<PrintData>(false) {
                    @Override
                    protected JSONObject handle(PrintData body) {
                        if (Build.VERSION.SDK_INT < 19) {
                            error("抱歉，安卓系统版本低于4.4，无法打印");
                        } else {
                            printContent(body.getTitle(), body.getData());
                        }
                        return null;
                    }

                    // The printer implementation is chosen by the saved print mode from
                    // PrintSettings, and receives the WebView held in the bridge field.
                    private void printContent(String title, com.talnodex.print.model.PrintData data) {
                        PrinterFactory.create(PrintSettings.getPrintMode()).print(bridge.getWebView(), title, data);
                    }
                };
            }
        });

    }

    /**
     * Response handler for online.text posts: it forwards the server's answer to the waiting
     * callback and always closes the shared loading dialog afterwards.
     */
    class BridgeResponseHandler extends HttpResponseHandler {
        /**
         * Callback of the online.text call that issued the post; its success or error method is
         * called once per response.
         */
        private JsBridge.JsCallback callback;
        /**
         * Function type and serialised request body of the post, stored with the callback for this
         * request.
         */
        private String functionType;
        private String requestBody;

        public BridgeResponseHandler(JsBridge.JsCallback callback, String functionType, String requestBody) {
            this.callback = callback;
            this.functionType = functionType;
            this.requestBody = requestBody;
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            String error = responseString;
            callback.error(error);
            showProgress(false, null);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String response) {

            try {
                JSONObject obj = new JSONObject(response);
                callback.success(obj);
            } catch (JSONException e) {
                e.printStackTrace();
                callback.error("ERROR_UNKOWN_ERROR");
            }
            showProgress(false, null);
        }

    }

    /**
     * Manages the single shared loading dialog. A showing dialog is always dismissed and the field
     * cleared first, so false means just hide, and true replaces any current loader with a new one
     * from DialogManager carrying the message.
     */
    public void showProgress(boolean isVisible, String message) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (isVisible) {
            progressDialog = DialogManager.getInstance(activity).showProgress("", message);
            // Outside touches do not close the loader; it stays until a later call dismisses it.
            progressDialog.setCanceledOnTouchOutside(false);
        } else {
            return;
        }
        // Activity.isDestroyed exists only from API 17, so older devices skip the check through
        // the short-circuit; on newer ones the dialog is not shown for a destroyed activity,
        // though it is still kept in the field.
        if (Build.VERSION.SDK_INT < 17 || !activity.isDestroyed()) {
            progressDialog.show();
        }
    }

    @Override
    public void onRequestQueued(int exceptionCode, String exception, String methodName) {

    }

    /**
     * Depth-first search of the view tree for the first DatePicker, checking each child before
     * descending into it. It returns null for a null group or a tree without one, which makes the
     * column-hiding code in datepickerNew throw and fall into its catch.
     */
    private DatePicker findDatePicker(ViewGroup group) {
        if (group != null) {
            for (int i = 0, j = group.getChildCount(); i < j; i++) {
                View child = group.getChildAt(i);
                if (child instanceof DatePicker) {
                    return (DatePicker) child;
                } else if (child instanceof ViewGroup) {
                    DatePicker result = findDatePicker((ViewGroup) child);
                    if (result != null)
                        return result;
                }
            }
        }
        return null;
    }

}
