package com.talnodex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talnodex.deprecated._customernew.fragment.CustomerFragment;
import com.talnodex.fragment.VisitFragmentNew;
import com.talnodex.homepage.homepagelist.HomePageFragment;
import com.talnodex.im.view.impl.IMFragment;
import com.talnodex.mgm.jdy.R;
import com.talnodex.startup.HomePopupManager;
import com.talnodex.tinker.update.AppUpgradeHelper;
import com.talnodex.tinker.update.TinkerCheckManager;
import com.talnodex.usercenter.activity.PersonalCenterFragment;
import com.talnodex.userdefined.upgrade.UpgradeForceActivity;
import com.talnodex.util.PreferenceHelper;

import de.greenrobot.event.EventBus;

/**
 * Main screen: one tab fragment at a time above a tab bar. The tab comes from the extra
 * "fragmentTag", else from the tab last shown (PreferenceHelper.getCurFragment), else from the
 * index in the extra "checkIdx". On creation it shows the home screen's startup popups
 * (HomePopupManager): the maintenance notice, the account and service-expiry check, the trial guide
 * and the birthday wish. On each resume it checks for a newer version (TinkerCheckManager, at most
 * once an hour) and answers the upgrade event: a forced one opens the forced-upgrade screen, a tip
 * that is due shows the update tips.
 */
public class MainFragmentActivity extends UserTrackActivity implements View.OnClickListener {

    static final String[] TAGS = {"HomePageFragment", "IMFragment", "VisitFragment", "CustomerFragment",
            "PersonalCenterFragment"};
    private static final int[] TAB_IDS = {R.id.main_tab_home, R.id.main_tab_im, R.id.main_tab_visit,
            R.id.main_tab_customer, R.id.main_tab_me};

    private int currentIndex = -1;
    private HomePopupManager popups;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_fragment);
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        int index = savedInstanceState != null ? savedInstanceState.getInt("currentIndex", 0) : tabIndexOf(getIntent());
        switchTab(index < 0 ? 0 : index);
        popups = new HomePopupManager(this);
        popups.checkStartupDialogs();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TinkerCheckManager.getInstance().checkUpgrade();
    }

    public void onEventMainThread(AppUpgradeHelper.UpgradeEvent event) {
        if (event.forced) {
            UpgradeForceActivity.start(this, event.url, event.description);
        } else if (event.showTip) {
            AppUpgradeHelper.showUpdateTips(this);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        popups.release();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        String tag = intent.getStringExtra("fragmentTag");
        int index = indexOfTag(tag);
        if (index >= 0) {
            switchTab(index);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentIndex", currentIndex);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                switchTab(i);
            }
        }
    }

    /**
     * Opens the settings page where the phone number recognition is switched.
     */
    public void onPhoneRecognizeClick(View view) {
        startActivity(new Intent(this, PersonalDesignActivity.class));
    }

    private int tabIndexOf(Intent intent) {
        int index = indexOfTag(intent.getStringExtra("fragmentTag"));
        if (index < 0) {
            index = indexOfTag(PreferenceHelper.getCurFragment());
        }
        if (index < 0) {
            index = intent.getIntExtra("checkIdx", 0);
        }
        return index < TAGS.length ? index : 0;
    }

    static int indexOfTag(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            for (int i = 0; i < TAGS.length; i++) {
                if (TAGS[i].equals(tag)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Shows the fragment of the tab, creating it on first use, and hides the others. A visit tab
     * opened with the extra "target_day" is built again for that day.
     */
    private void switchTab(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < TAGS.length; i++) {
            Fragment fragment = fm.findFragmentByTag(TAGS[i]);
            if (i != index && fragment != null && !fragment.isHidden()) {
                ft.hide(fragment);
            }
        }
        Fragment target = fm.findFragmentByTag(TAGS[index]);
        if (target != null && index == 2 && getIntent().hasExtra("target_day")) {
            ft.remove(target);
            target = null;
        }
        if (target == null) {
            ft.add(R.id.main_fragment_container, createFragment(index, getIntent()), TAGS[index]);
            getIntent().removeExtra("target_day");
        } else {
            ft.show(target);
        }
        ft.commitAllowingStateLoss();
        currentIndex = index;
        for (int i = 0; i < TAB_IDS.length; i++) {
            ((TextView) findViewById(TAB_IDS[i])).setTextColor(getResources().getColor(
                    i == index ? R.color.blue_text : R.color.tab_bar_text_normal));
        }
        PreferenceHelper.setCurFragment(TAGS[index]);
    }

    private Fragment createFragment(int index, Intent intent) {
        switch (index) {
            case 1:
                IMFragment imFragment = new IMFragment();
                Bundle args = new Bundle();
                args.putString("PARAM_TAG", intent.getStringExtra("PARAM_TAG"));
                imFragment.setArguments(args);
                return imFragment;
            case 2:
                return VisitFragmentNew.newInstance(true, false, intent.getLongExtra("target_day", 0));
            case 3:
                return new CustomerFragment();
            case 4:
                return new PersonalCenterFragment();
            default:
                return new HomePageFragment();
        }
    }
}
