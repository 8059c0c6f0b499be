/*
 * Placeholder for cards of an unrecognised type: it shows only the card's date, and a tap anywhere
 * on the card opens a fixed management web page through PluginManager instead of any card action.
 */
package com.talnodex.im.smartmessage.view.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.talnodex.im.smartmessage.card.BaseCard;
import com.talnodex.im.smartmessage.card3.ImCard;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.PluginManager;

/**
 * Description :未识别的卡片占位视图
 */

public class SmartMessageUnknowView extends BaseSmartMessageView<BaseCard>{

    TextView dateView;
    ImCard message;

    public SmartMessageUnknowView(@NonNull Context context) {
        this(context, null);
    }

    public SmartMessageUnknowView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartMessageUnknowView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void bindViews() {
        findViewById(R.id.container).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address is fixed and does not depend on the bound card.
                PluginManager.openUrl(context, "https://app.example/mm/manage6.html");
            }
        });
        dateView = findViewById(R.id.date);
    }

    @Override
    protected void refreshData() {
        // Only the date is filled; no other field of the card is read.
        message = getData().getCard();
        setTimeText(dateView, message);
    }


}
