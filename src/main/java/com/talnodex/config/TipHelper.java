/*
 * Shows a bubble tip anchored to a view and records a per-flag session preference once it is
 * shown. showTip skips a flag already set and returns null, while showTipAt always shows at the
 * given offset. Both set the flag, so after showTipAt a later showTip with the same flag returns
 * null. The flags live in the same session store that GuideHelper reads.
 */
package com.talnodex.config;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.widget.BubblePopup;

public class TipHelper {

    public static boolean readFlag(String flag) {
        boolean value = PreferenceHelper.getSessionBoolean(flag, false);
        return value;
    }

    /**
     * 显示 tip（仅首次显示，显示后标记已显示）
     */
    public static BubblePopup showTip(Activity activity, View anchor,
                                      int arrowDirection, String message, String flag) {
        // A null return means the tip was already shown for this flag, so callers must check
        // before using the bubble.
        if (readFlag(flag)) return null;

        View contentView = activity.getLayoutInflater().inflate(R.layout.layout_tip_content_horizontal, null);
        // 0xB2000000 is black at about 70% alpha (0xB2 = 178 of 255).
        final BubblePopup bubble = new BubblePopup(activity)
                .setContent(contentView)
                .setContentColor(0xB2000000)
                .anchorTo(anchor)
                .setArrowDirection(arrowDirection)
                .setCancelable(true)
                .setFullWidth(false)
                .setContentMargins(24, 24)
                .show();

        // Text is filled in after show() on the same inflated view; an empty or null message keeps
        // the layout's default text.
        TextView tvContent = (TextView) contentView.findViewById(R.id.content);
        if (!TextUtils.isEmpty(message)) {
            tvContent.setText(message);
        }
        TextView confirmButton = (TextView) contentView.findViewById(R.id.sure);
        // The confirm button only dismisses the bubble; the flag below is set whether or not it is
        // tapped.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bubble.dismissIfShowing();
            }
        });

        PreferenceHelper.setSessionBoolean(flag, Boolean.valueOf(true));
        return bubble;
    }

    /**
     * 显示 tip 并指定 xOffset/yOffset（不做首次检查，始终显示）
     */
    public static BubblePopup showTipAt(Activity activity, View anchor, int[] offset,
                                        int arrowDirection, String message, String flag) {
        View contentView = activity.getLayoutInflater().inflate(R.layout.layout_tip_content_horizontal, null);
        final BubblePopup bubble = new BubblePopup(activity)
                .setContent(contentView)
                .setContentColor(0xB2000000)
                .anchorToWithOffset(anchor, offset[0], offset[1])
                .setArrowDirection(arrowDirection)
                .setCancelable(true)
                .setFullWidth(false)
                .setContentMargins(24, 24)
                .show();

        TextView tvContent = (TextView) contentView.findViewById(R.id.content);
        if (!TextUtils.isEmpty(message)) {
            tvContent.setText(message);
        }
        TextView confirmButton = (TextView) contentView.findViewById(R.id.sure);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bubble.dismissIfShowing();
            }
        });

        PreferenceHelper.setSessionBoolean(flag, Boolean.valueOf(true));
        return bubble;
    }

}
