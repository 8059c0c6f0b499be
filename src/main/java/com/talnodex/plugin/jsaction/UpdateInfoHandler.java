package com.talnodex.plugin.jsaction;

import android.text.TextUtils;

import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.handler.BaseJsHandler;
import com.talnodex.plugin.jsbridge.JsBridge;
import com.talnodex.plugin.jsbridge.bridge.AlertRequest;

import org.json.JSONObject;

/**
 * Shows the page's notice about updated location info in an alert, and answers once the user
 * closes it. A notice without a message or button text is refused as a bad argument.
 */
public class UpdateInfoHandler extends BaseJsHandler {

    public UpdateInfoHandler(String actionName, WebViewFragment fragment) {
        super(actionName, fragment);
    }

    @Override
    protected void initCallback() {
        callback = new JsBridge.JsCallback<AlertRequest>(false) {
            @Override
            protected JSONObject handle(AlertRequest request) {
                if (request == null || TextUtils.isEmpty(request.getMessage()) || TextUtils.isEmpty(request.getButtonName())) {
                    error("ERROR_BAD_ARGUMENT");
                    return null;
                }
                DialogManager.getInstance(fragment.getActivity()).showAlert(request.getTitle(), request.getMessage(),
                        request.getButtonName(), new DialogManager.DialogButtonListener() {
                            @Override
                            public void onDialogBottomButtonClick() {
                                success(new JSONObject());
                            }
                        });
                return null;
            }
        };
    }
}
