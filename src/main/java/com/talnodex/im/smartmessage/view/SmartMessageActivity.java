/*
 * The smart message screen, opened in mode 1 through start or mode 2 through startWorkMessage,
 * with the mode carried as the "type" intent extra. The mode picks the title, which settings
 * activity the title bar's right button opens, the read marker set on pause, and which tabs are
 * built. Each tab is a SmartMessageFragment made with a numeric type code, and some tabs are added
 * only when AuthorityManager allows the matching key. The layout's views are bound by ButterKnife
 * before the title bar and pager are set up.
 */
package com.talnodex.im.smartmessage.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.im.smartmessage.card2.CardManager;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.im.view.adapter.TabPagerAdapter;
import com.talnodex.im.view.widget.TitleBarView;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能消息页面
 */
public class SmartMessageActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBarView mTitleBar;
    @BindView(R.id.tablayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    /**
     * Set from the intent in initData. Only 1 is tested, so any other value follows the path of 2
     * everywhere in this class.
     */
    private int messageType;

    public static void start(Context context) {
        startWithType(context, 1);
    }

    public static void startWorkMessage(Context context) {
        startWithType(context, 2);
    }

    private static void startWithType(Context context, int type) {
        Intent it = new Intent();
        // Starting an activity from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK
        // on Android. An Activity context starts it in its own task.
        if (!(context instanceof Activity)) {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        it.setClass(context, SmartMessageActivity.class);
        it.putExtra("type", type);
        context.startActivity(it);
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // Falls back to 1 when the extra is missing.
        messageType = getIntent().getIntExtra("type", 1);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_smartmessage);
        // Must come after setContentView: binding looks up the title bar, tab layout and pager in
        // the content just set, and throws if a required one is absent.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Called on every pause, so items are marked read each time the user leaves the screen,
        // not only when it closes.
        if (messageType == 1) {
            CardManager.markSecRead();
        } else {
            CardManager.markWorkRead();
        }
    }

    private void initViews() {
        setupTitleBar();
        setupViewPager();
    }

    /**
     * 标题右边部分： 设置
     */
    private void setupTitleBar() {
        String title = messageType == 1 ? ResourceHelper.getString2(R.string.hongquanxiaomishu) :
                ResourceHelper.getString2(R.string.gongzuoxiaoxi);
        mTitleBar.setTitle(title);
        // The mode is read when the button is clicked, not when the listener is created.
        mTitleBar.setRightClickListener(new TitleBarView.ClickListener() {
            @Override
            public void onClick(View v) {
                if (messageType == 1) {
                    startActivity(new Intent(SmartMessageActivity.this, IMSecSetActivity.class));
                } else {
                    startActivity(new Intent(SmartMessageActivity.this, IMWorkMsgSetActivity.class));
                }
            }
        });
    }

    /**
     * 设置tab和viewpager
     */
    private void setupViewPager() {
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // Fragments and titles are added in the same loop, so index i in both lists belongs to the
        // same tab. This keeps each title matched to its page.
        for (TabEntry tabEntry : buildTabs()) {
            fragments.add(tabEntry.fragment);
            titles.add(tabEntry.title);
        }
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        mViewPager.setAdapter(adapter);
        // Called after the adapter is set, so the tabs are built from the adapter's pages and
        // titles.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private List<TabEntry> buildTabs() {
        List<TabEntry> tabList = new ArrayList<>();
        // Mode 1 always has its first and last tabs, with up to three permission-gated tabs
        // between them. The other mode always has its first tab plus up to three gated ones. With
        // no permissions, mode 1 shows two tabs and mode 2 shows one.
        if (messageType == 1) {
            tabList.add(new TabEntry(SmartMessageFragment.newInstance(65536), ResourceHelper.getString2(R.string.quanbu)));//全部
            if (AuthorityManager.getInstance().isAllowed("M_SCHEDULE")) {
                tabList.add(new TabEntry(SmartMessageFragment.newInstance(131072), ResourceHelper.getString2(R.string.richeng)));//日程
            }
            if (AuthorityManager.getInstance().isAllowed("M_APPROVAL")) {
                tabList.add(new TabEntry(SmartMessageFragment.newInstance(196608), ResourceHelper.getString2(R.string.shenpi)));//审批
            }
            if (AuthorityManager.getInstance().isAllowed("M_PSI")) {
                tabList.add(new TabEntry(SmartMessageFragment.newInstance(327680), ResourceHelper.getString2(R.string.jinxiaocun)));//进销存
            }
            // 262144 is the same value for which SmartCardPresenter.loadCardsPaged sets notOther
            // to false.
            tabList.add(new TabEntry(SmartMessageFragment.newInstance(262144), ResourceHelper.getString2(R.string.qita)));//其他
        } else {
            tabList.add(new TabEntry(SmartMessageFragment.newInstance(1), ResourceHelper.getString2(R.string.quanbu)));
            if (AuthorityManager.getInstance().isAllowed("M_SCHEDULE")) {
                tabList.add(new TabEntry(SmartMessageFragment.newInstance(2), ResourceHelper.getString2(R.string.richeng)));//日程
            }
            if (AuthorityManager.getInstance().isAllowed("M_JOURNEL")) {
                tabList.add(new TabEntry(SmartMessageFragment.newInstance(3), ResourceHelper.getString2(R.string.rizhi)));//日志
            }
            if (AuthorityManager.getInstance().isAllowed("M_ANNOUNCEMENT")) {
                tabList.add(new TabEntry(SmartMessageFragment.newInstance(4), ResourceHelper.getString2(R.string.gonggao)));//公告
            }
        }
        return tabList;
    }

    /**
     * Pairs a tab's fragment with its title until buildTabs' result is split into the two adapter
     * lists.
     */
    private static class TabEntry {
        Fragment fragment;
        String title;

        public TabEntry(Fragment fragment, String title) {
            this.fragment = fragment;
            this.title = title;
        }

    }


}
