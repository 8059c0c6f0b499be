/*
 * Shows an achievement popup filled from the launching Intent's extras: moduleId, credit, title,
 * description and countsText, which AchievementHelper.startAchievementDialog supplies. onCreate
 * inflates the layout and reads the extras, then initViews binds them to the views and sets up
 * closing and sharing. The close button, a tap outside the center layout, the back key and any
 * unhandled touch-down each call closeDialog, which finishes the activity with a fade. The share
 * text is built once from the module id range and handed to CommonUtils.share.
 */
package com.talnodex.userdefined.myachievement;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CommonUtils;

public class AchievementDialogActivity extends UserTrackActivity {

    private View rootView;
    RelativeLayout centerLayout;
    ImageView moduleIconView;
    TextView moduleTitleView;
    TextView moduleDescriptionView;
    TextView creditView;
    TextView countsView;
    TextView closeButton;
    TextView shareButton;

    /**
     * These defaults are replaced in onCreate by the extras; a missing string extra arrives as
     * null, which the later TextUtils.isEmpty check treats like empty.
     */
    int moduleId = 0;
    String title = "";
    String description = "";
    int credit = 0;
    String countsText = "";

    private Context context;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated root is kept because initViews looks up children from it and attaches the
        // outside-tap close listener to it.
        rootView = LayoutInflater.from(this).inflate(R.layout.achievement_alert_window, null);
        setContentView(rootView);

        // The application context is used for the icon lookup and for sharing.
        context = getApplicationContext();
        intent = getIntent();
        Bundle bundle = intent.getExtras();
        moduleId = bundle.getInt("moduleId");
        credit = bundle.getInt("credit");
        title = bundle.getString("title");
        description = bundle.getString("description");
        countsText = bundle.getString("countsText");
        initViews();

    }

    /**
     * 初始化界面
     */
    private void initViews() {
        centerLayout = (RelativeLayout) rootView.findViewById(R.id.centerLayout);
        moduleIconView = (ImageView) rootView.findViewById(R.id.module_icon);
        moduleTitleView = (TextView) rootView.findViewById(R.id.module_title);
        moduleDescriptionView = (TextView) rootView.findViewById(R.id.module_description);
        creditView = (TextView) rootView.findViewById(R.id.credit);
        countsView = (TextView) rootView.findViewById(R.id.counts);
        closeButton = (TextView) rootView.findViewById(R.id.btn_close);
        shareButton = (TextView) rootView.findViewById(R.id.btn_share);

        // needLogo is true here, so module 2005 shows its logo variant rather than its list icon.
        Drawable drawable = AchievementHelper.getModuleIcon(this.context, this.moduleId, true);
        moduleIconView.setImageDrawable(drawable);
        moduleTitleView.setText(title);
        moduleDescriptionView.setText(description);
        String creditStr = "";
        // The credit line shows only for a positive credit, and creditStr stays empty otherwise.
        // Because the share text reuses creditStr, a credit of 20 appends the reward-points label
        // and 20, while zero appends nothing.
        if (credit > 0) {
            creditStr = " 奖励积分: " + credit;
            creditView.setText(creditStr);
            creditView.setVisibility(View.VISIBLE);
        } else {
            creditView.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(countsText)) {
            countsView.setVisibility(View.GONE);
        } else {
            countsView.setText(countsText);
            countsView.setVisibility(View.VISIBLE);
        }
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeDialog();
            }

        });


        // The share text depends on the id range: above 2000 gives prefix, title, quote, counts;
        // 1001–1999 gives the level message for 1004 and the medal message for the rest, both
        // ending with the credit text. Ids 1000, 2000 and below 1000 leave the message empty.
        StringBuilder message = new StringBuilder();
        if (moduleId > 2000) {
            message.append(ResourceHelper.getString2(R.string.woyiwanchenghongquanchengjiu__));
            message.append(title);
            message.append("'");
            message.append(countsText);
            message.append(", 为自己加油!");
        } else if (moduleId > 1000 && moduleId < 2000) {
            if (moduleId == 1004) {
                message.append(ResourceHelper.getString2(R.string.wodehongquandengjishengzhi));
                message.append(countsText);
                message.append(creditStr);
                message.append(", 为自己加油!");
            } else {
                message.append(ResourceHelper.getString2(R.string.woyiyongyouhongquanxunzhang__));
                message.append(title);
                message.append("'");
                message.append(countsText);
                message.append(creditStr);
                message.append(", 为自己加油!");
            }
        }
        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonUtils.share(context, "", "", message.toString(), "", "", "", "", "");
            }
        });

        // 点击内容区域不关闭弹窗
        centerLayout.setOnClickListener(new View.OnClickListener() {

            // Registering a listener makes the center layout clickable, so its taps are consumed
            // here instead of reaching rootView's closing listener.
            @Override
            public void onClick(View v) {
            }

        });
        rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeDialog();
            }

        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event closes the popup and consumes it. Auto-repeats while the
        // key is held, and all other keys, go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            closeDialog();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // onTouchEvent only sees touches that no view consumed, so a press outside every clickable
        // view closes the popup; the event still goes on to super.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            closeDialog();
        }
        return super.onTouchEvent(event);
    }

    private void closeDialog() {
        // overridePendingTransition is called right after finish so the fade replaces the default
        // exit animation.
        finish();
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }


}
