/*
 * Sends the saved print display options to a web page. handle opens the "print_content"
 * preferences, reads a stored prefix under "conent", and for each option reads the boolean stored
 * under that prefix plus the option name. It adds "type" from PrintSettings and replies through
 * the callback with everything under "data".
 */
package com.talnodex.plugin.jsaction;

import android.content.SharedPreferences;

import com.talnodex.application.SOSApplication;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.handler.BaseJsHandler;
import com.talnodex.plugin.jsbridge.JsBridge.JsCallback;
import com.talnodex.print.settings.PrintSettings;
import com.talnodex.user.helper.PreferenceHelper;

import org.json.JSONObject;

public class PrintSettingsHandler extends BaseJsHandler{

    public PrintSettingsHandler(String actionName, WebViewFragment fragment) {
        super(actionName, fragment);
    }

    @Override
    protected void initCallback() {
        callback = new JsCallback<Void>(false) {
            @Override
            protected JSONObject handle(Void data) {
                JSONObject object = new JSONObject();
                try {
                    SharedPreferences preferences = PreferenceHelper.getSharedPreferences(SOSApplication.getAppContext(), "print_content");
                    // The stored value scopes every option key, so with a prefix of "A" the flag
                    // for showComment is read from "AshowComment".
                    String conent = PreferenceHelper.getString(preferences, "conent");
                    JSONObject print = new JSONObject();
                    print.put("showBelongInfo", PreferenceHelper.getBoolean(preferences, conent + "showBelongInfo"));
                    //发票信息
                    print.put("showInvoiceInfo", PreferenceHelper.getBoolean(preferences, conent + "showInvoiceInfo"));
                    // 客户级别
                    print.put("showCustomerLevelName", PreferenceHelper.getBoolean(preferences, conent + "showCustomerLevelName"));
                    //备注
                    print.put("showComment", PreferenceHelper.getBoolean(preferences, conent + "showComment"));
                    //附件
                    print.put("showAttachment", PreferenceHelper.getBoolean(preferences, conent + "showAttachment"));
                    //审批单
                    print.put("showRefApproval", PreferenceHelper.getBoolean(preferences, conent + "showRefApproval"));
                    // Each option keeps its own name as the JSON key, so the page sees the same
                    // names without the prefix.
                    print.put("showOperation", PreferenceHelper.getBoolean(preferences, conent + "showOperation"));
                    //退货信息
                    print.put("showRefundInfo", PreferenceHelper.getBoolean(preferences, conent + "showRefundInfo"));
                    //入库信息
                    print.put("showInInfo", PreferenceHelper.getBoolean(preferences, conent + "showInInfo"));
                    //打印类型 normal small
                    print.put("type", PrintSettings.getPrintType() == 0 ? "normal" : "small");
                    object.put("data", print);
                }catch (Exception e){
                    e.printStackTrace();
                }

                callback.success(object);
                return null;
            }
        };
    }
}
