package com.talnodex.im.plugin;

import android.content.Context;

import com.google.gson.Gson;
import com.talnodex.im.plugin.model.PluginMessage;

public enum  PluginMessageManager {
    INSTANCE;

    private PluginMessageDialog messageDialog;
    public void showPluginMessage(Context context, String message) {
        PluginMessage pluginMessage = new Gson().fromJson(message, PluginMessage.class);
        // A dialog that is still showing is reused, so the new message updates it in place;
        // otherwise a fresh dialog is built for the given context.
        if (messageDialog == null || !messageDialog.isShowing()) {
            messageDialog = new PluginMessageDialog(context);
        }
        // Gson returns null for empty input; in that case the dialog keeps whatever message it
        // already had.
        if (pluginMessage != null) {
            messageDialog.setPluginMessage(pluginMessage);
        }
        messageDialog.dismiss();
    }
}
