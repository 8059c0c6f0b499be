/*
 * Prompt dialog that sets its icon, title, message and left and right button texts from resources,
 * with the right button text coloured main_red.
 */
package com.talnodex.customer.dialog;

import android.content.Context;
import android.support.annotation.NonNull;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.dialog.IconTitleDialog;

public class GpsImproveDialog extends IconTitleDialog {

    public GpsImproveDialog(@NonNull Context context) {
        super(context);
        setIcon(R.drawable.gps_open_ask);
        setTitleText(R.string.tishengdingweijingdu);
        setContent(R.string.dakaiGPStishengdingweizhun);
        setLeftButtonText(R.string.quxiao);
        setRightButtonText(R.string.kaiqi);
        setRightButtonTextColor(ResourceHelper.getColorValue(R.color.main_red));
    }
}
