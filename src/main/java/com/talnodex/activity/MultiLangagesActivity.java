/*
 * Lets the user pick Chinese, English or Arabic (Egypt) and, on confirm, applies that locale to
 * the app and restarts the main screen. Row taps only move the check mark and remember
 * languageCode and countryCode; nothing is applied until the top-right button passes them to
 * switchLanguage. onResume sets the marks from the language currently in use. The stored
 * preference decides whether a confirm changes anything or just closes the screen.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.desktop_widget.DesktopWidgetUpdater;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.TimeUtils;

import java.util.Locale;

/**
 * 功能：切换语言
 */
public class MultiLangagesActivity extends UserTrackActivity implements View.OnClickListener {


    private RelativeLayout chineseLayout, englishLayout, arabLayout;
    private ImageView chineseCheck, englishCheck, arabCheck;
    /**
     * Stays null until a row is tapped; switchLanguage treats that as no choice and simply closes.
     */
    private String languageCode;
    /**
     * Only the Arabic row sets a region, giving the ar_EG locale; the other rows leave it null so
     * a language-only Locale is built.
     */
    private String countryCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_langages);
        initViews();

    }

    private void initViews() {
        findViewById(R.id.top_left_text).setOnClickListener(this);
        TextView top_right_text = (TextView) findViewById(R.id.top_right_text);
        top_right_text.setOnClickListener(this);
        top_right_text.setText(ResourceHelper.getString2(R.string.queding));
        findViewById(R.id.top_right_text).setOnClickListener(this);

        TextView titleTextView = (TextView) this.findViewById(R.id.top_activity_name);
        titleTextView.setText(ResourceHelper.getString2(R.string.duoyuyan));

        chineseLayout = (RelativeLayout) findViewById(R.id.chinese);
        chineseLayout.setOnClickListener(this);
        englishLayout = (RelativeLayout) findViewById(R.id.english);
        englishLayout.setOnClickListener(this);
        arabLayout = (RelativeLayout) findViewById(R.id.arab);
        arabLayout.setOnClickListener(this);
        chineseCheck = (ImageView) findViewById(R.id.chinese_check);
        englishCheck = (ImageView) findViewById(R.id.english_check);
        arabCheck = (ImageView) findViewById(R.id.arab_check);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateCheckMarks();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_text:
                finish();
                break;
            case R.id.top_right_text:
                switchLanguage(languageCode, countryCode);
                break;
            case R.id.chinese:
                // Each row hides the other two marks and shows its own, so exactly one mark is
                // visible after any row tap.
                englishCheck.setVisibility(View.INVISIBLE);
                arabCheck.setVisibility(View.INVISIBLE);
                chineseCheck.setVisibility(View.VISIBLE);
                languageCode = "zh";
                countryCode = null;
                break;
            case R.id.english:
                chineseCheck.setVisibility(View.INVISIBLE);
                arabCheck.setVisibility(View.INVISIBLE);
                englishCheck.setVisibility(View.VISIBLE);
                languageCode = "en";
                countryCode = null;
                break;
            case R.id.arab:
                chineseCheck.setVisibility(View.INVISIBLE);
                englishCheck.setVisibility(View.INVISIBLE);
                arabCheck.setVisibility(View.VISIBLE);
                languageCode = "ar";
                countryCode = "EG";
                break;
            default:
                break;
        }
    }

    private void switchLanguage(String languageCode, String countryCode) {
        if (TextUtils.isEmpty(languageCode)) {
            finish();
            return;
        }
        String currentLanguage = PreferenceHelper.getAppLocale();
        // Only the language code is saved and compared, so choosing Arabic while "ar" is saved
        // takes the else branch even though the region is part of the locale.
        if (TextUtils.isEmpty(currentLanguage) || !currentLanguage.equals(languageCode)) {

            Locale locale;
            if (TextUtils.isEmpty(countryCode)) {
                locale = new Locale(languageCode);
            } else {
                locale = new Locale(languageCode, countryCode);
            }
            // Changes the JVM-wide default and pushes a new Configuration into this activity's
            // Resources, so strings loaded afterwards come from the chosen locale.
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            Resources resources = getResources();
            resources.updateConfiguration(config, resources.getDisplayMetrics());
            // From API 26 the application context's Resources are updated separately too, so code
            // loading strings through SOSApplication.getAppContext() also sees the new locale.
            if (Build.VERSION.SDK_INT >= 26) {
                Resources appResources = SOSApplication.getAppContext().getResources();
                appResources.updateConfiguration(config, appResources.getDisplayMetrics());
            }
            // Saving the code here is what sends a later repeat choice of the same language to the
            // else branch.
            PreferenceHelper.setAppLocale(languageCode);

            //重启应用
            Intent intent = new Intent(this, MainFragmentActivity.class);
            // With CLEAR_TOP, activities above an existing MainFragmentActivity in the task are
            // removed and the main screen is relaunched, so screens built with the old locale are
            // dropped.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.startActivity(intent);
            // Home-screen widgets are refreshed so their text follows the new language as well.
            DesktopWidgetUpdater.refreshAll();
            finish();
        } else {
            finish();
        }

    }

    /**
     * 更新勾选
     */
    private void updateCheckMarks() {

        // Values other than "zh", "en" and "ar_EG" match no branch and leave the marks as the
        // layout defines them.
        String currentLanguages = TimeUtils.getCurrentLanguage();
        if ("zh".equals(currentLanguages)) {
            englishCheck.setVisibility(View.INVISIBLE);
            arabCheck.setVisibility(View.INVISIBLE);
            chineseCheck.setVisibility(View.VISIBLE);
        } else if ("en".equals(currentLanguages)) {
            chineseCheck.setVisibility(View.INVISIBLE);
            arabCheck.setVisibility(View.INVISIBLE);
            englishCheck.setVisibility(View.VISIBLE);
        } else if ("ar_EG".equals(currentLanguages)) {
            chineseCheck.setVisibility(View.INVISIBLE);
            englishCheck.setVisibility(View.INVISIBLE);
            arabCheck.setVisibility(View.VISIBLE);
        }
    }
}
