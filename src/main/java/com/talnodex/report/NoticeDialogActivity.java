/*
 * Shows a dialog-style screen that explains status categories for a location feature. The int
 * extra noticedialogactivity_type selects one of four sets of explanations. onCreate inflates the
 * layout, reads the type and fills the text before setContentView. A tap on the root view, the
 * confirm button, the back key, or a touch no view handles, all close the screen through
 * finishWithAnimation with a fade.
 */
package com.talnodex.report;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CommonUtils;

public class NoticeDialogActivity extends UserTrackActivity {

    private Context appContext;
    private int noticeType;
    private View contentView;
    private Intent launchIntent;

    private TextView titleText;
    private TextView contentText;
    private TextView contentText2;

    TextView sureButton;
    RelativeLayout centerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with no parent, so its root view can take the close-on-tap
        // listener before it becomes the content view.
        contentView = LayoutInflater.from(this).inflate(R.layout.dialog_location_fence_notice, null);
        appContext = getApplicationContext();
        launchIntent = getIntent();
        // getExtras() is only non-null when the launching intent carries extras. A missing key
        // gives 0, which matches no case, so the texts keep their layout defaults.
        noticeType = launchIntent.getExtras().getInt("noticedialogactivity_type");
        initViews();
        setContentView(contentView);
    }

    private void initViews() {

        centerLayout=(RelativeLayout)contentView.findViewById(R.id.centerLayout);
        // A tap on the root view closes the screen; it only receives taps that no clickable child
        // takes first.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithAnimation();
            }
        });

        sureButton = (TextView) contentView.findViewById(R.id.sure_button);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithAnimation();

            }
        });

        titleText = (TextView) contentView.findViewById(R.id.title);
        contentText = (TextView) contentView.findViewById(R.id.content);
        contentText2 = (TextView) contentView.findViewById(R.id.content2);
        fillNoticeContent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 acts only on the first key event, so holding back does not call
        // finish again; returning true keeps the default back handling from also running.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finishWithAnimation();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only sees touches no view consumed, such as touches outside the
        // dialog window, and closes on the first down event.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                finishWithAnimation();
                break;
        }
        return super.onTouchEvent(event);
    }

    private void finishWithAnimation() {
        finish();
        // The fade transition must be set right after finish() to replace the default exit
        // animation.
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    private void fillNoticeContent() {
        // Three span objects are built because re-setting one span object on the same text moves
        // it instead of copying it, and each title needs its own bold run. Their size is 14dp
        // converted to pixels.
        TextAppearanceSpan span = new TextAppearanceSpan("sans", Typeface.BOLD, CommonUtils.dp2px(SOSApplication.getAppContext(), (float) 14), null, null);
        TextAppearanceSpan span2 = new TextAppearanceSpan("sans", Typeface.BOLD, CommonUtils.dp2px(SOSApplication.getAppContext(), (float) 14), null, null);
        TextAppearanceSpan span3 = new TextAppearanceSpan("sans", Typeface.BOLD, CommonUtils.dp2px(SOSApplication.getAppContext(), (float) 14), null, null);
        // Each case joins title and description pairs with newlines and bolds only the titles.
        // Types 1–3 have three pairs and type 4 has two; type 3 reuses the type 1 title.
        switch (noticeType) {
            case 1://实时
                titleText.setText(R.string.contact_location_ontime);

                String title_1 = SOSApplication.getAppContext().getString(R.string.zaixian_);
                String content_1 = SOSApplication.getAppContext().getString(R.string.zaixian_content);
                String title_2 = SOSApplication.getAppContext().getString(R.string.shilian);
                String content_2 = SOSApplication.getAppContext().getString(R.string.shilian_content);
                String title_3 = SOSApplication.getAppContext().getString(R.string.feidingweishijian);
                String content_3 = SOSApplication.getAppContext().getString(R.string.feidingweishijian_content);
                String contentString = title_1 + content_1 + "\n" + title_2 + content_2 + "\n" + title_3 + content_3;
                SpannableString ss = new SpannableString(contentString);
                // The first title always starts at offset 0. Later titles are found with indexOf,
                // which gives the first occurrence, so a title whose text also appears earlier in
                // the string gets bolded at that earlier spot.
                ss.setSpan(span, 0, title_1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(span2, contentString.indexOf(title_2), contentString.indexOf(title_2) + title_2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(span3, contentString.indexOf(title_3), contentString.indexOf(title_3) + title_3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // append adds after any text the layout already set on the content view.
                contentText.append(ss);
                // The second text view holds one closing note per case; types 1 and 2 share one
                // string, and types 3 and 4 share another.
                contentText2.setText(SOSApplication.getAppContext().getString(R.string.manager_set_in_h5_location));
                break;
            case 2://轨迹统计
                titleText.setText(R.string.contact_trajectory_statistical);

                String title_1_1 = SOSApplication.getAppContext().getString(R.string.guijizhengchang_);
                String content_1_1 = SOSApplication.getAppContext().getString(R.string.guijizhengchang_content);
                String title_2_1 = SOSApplication.getAppContext().getString(R.string.guijibuquan_);
                String content_2_1 = SOSApplication.getAppContext().getString(R.string.guijibuquan_content);
                String title_3_1 = SOSApplication.getAppContext().getString(R.string.wuguiji_);
                String content_3_1 = SOSApplication.getAppContext().getString(R.string.wuguiji_content);
                String contentString2 = title_1_1 + content_1_1 + "\n" + title_2_1 + content_2_1 + "\n" + title_3_1 + content_3_1;
                SpannableString ss2 = new SpannableString(contentString2);
                ss2.setSpan(span, 0, title_1_1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss2.setSpan(span2, contentString2.indexOf(title_2_1), contentString2.indexOf(title_2_1) + title_2_1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss2.setSpan(span3, contentString2.indexOf(title_3_1), contentString2.indexOf(title_3_1) + title_3_1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentText.append(ss2);
                contentText2.setText(SOSApplication.getAppContext().getString(R.string.manager_set_in_h5_location));
                break;
            case 3://围栏管理
                titleText.setText(R.string.contact_location_ontime);

                String title_1_2 = SOSApplication.getAppContext().getString(R.string.weilannei);
                String content_1_2 = SOSApplication.getAppContext().getString(R.string.weilannei_content);
                String title_2_2 = SOSApplication.getAppContext().getString(R.string.weilanwai);
                String content_2_2 = SOSApplication.getAppContext().getString(R.string.weilanwai_content);
                String title_3_2 = SOSApplication.getAppContext().getString(R.string.shilian);
                String content_3_2 = SOSApplication.getAppContext().getString(R.string.shilian_content);
                String contentString3 = title_1_2 + content_1_2 + "\n" + title_2_2 + content_2_2 + "\n" + title_3_2 + content_3_2;
                SpannableString ss3 = new SpannableString(contentString3);
                ss3.setSpan(span, 0, title_1_2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss3.setSpan(span2, contentString3.indexOf(title_2_2), contentString3.indexOf(title_2_2) + title_2_2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss3.setSpan(span3, contentString3.indexOf(title_3_2), contentString3.indexOf(title_3_2) + title_3_2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentText.append(ss3);
                contentText2.setText(SOSApplication.getAppContext().getString(R.string.manager_set_in_h5_fence));
                break;

            case 4://位置统计
                titleText.setText(R.string.contact_location_statistical);

                String title_1_3 = SOSApplication.getAppContext().getString(R.string.dingweiyichang_);
                String content_1_3 = SOSApplication.getAppContext().getString(R.string.dingweiyichang_content);
                String title_2_3 = SOSApplication.getAppContext().getString(R.string.dingweizhengchang);
                String content_2_3 = SOSApplication.getAppContext().getString(R.string.dingweizhengchang_content);
                String contentString4 = title_1_3 + content_1_3 + "\n" + title_2_3 + content_2_3;
                SpannableString ss4 = new SpannableString(contentString4);
                ss4.setSpan(span, 0, title_1_3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss4.setSpan(span2, contentString4.indexOf(title_2_3), contentString4.indexOf(title_2_3) + title_2_3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                contentText.append(ss4);
                contentText2.setText(SOSApplication.getAppContext().getString(R.string.manager_set_in_h5_fence));
                break;

        }
    }
}
