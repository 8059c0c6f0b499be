/*
 * Shows a plugin's information in a cancelable dialog with no title, whose button dismisses it.
 * setInfo fills the content and returns the dialog so it can be chained with show.
 */
package com.talnodex.ent_plugin.page.enable;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;

import com.talnodex.ent_plugin.data.entity.PluginInfo;
import com.talnodex.mgm.jdy.R;

public class PluginInfoDialog extends Dialog {

    private Context context;

    private PluginInfoDialogViewHolder viewHolder;

    PluginInfoDialog(@NonNull Context context) {
        super(context, R.style.dialog_style);
        // The no-title feature has to be requested before setContentView, since Android rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_plugin_info);
        setCancelable(true);

        this.context = context;
        viewHolder = new PluginInfoDialogViewHolder(context, findViewById(R.id.sv_root_view));
        viewHolder.setButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public PluginInfoDialog setInfo(PluginInfo info) {
        viewHolder.bind(info);
        return this;
    }
}
