/*
 * Shows one plugin's details, with the plugin id taken from the "pluginId" intent extra.
 * initLayout binds the views, then initData registers with EventBus, hands this activity to a
 * DetailPresenter as its DetailCallback and asks it to load the plugin. bindData applies the
 * loaded PluginInfo2 to the header and the install button, then rebuilds the pager's fragments.
 * The `installed` flag set there decides whether a leading "use" page exists, and so shifts every
 * tab-to-page index by one. A PluginPushAction event reloads the whole screen, and onDestroy
 * undoes the EventBus registration.
 */
package com.talnodex.ent_plugin.detail.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.config.ApiUrls;
import com.talnodex.ent_plugin.data.data.PluginPushAction;
import com.talnodex.ent_plugin.data.entity.PluginInfo2;
import com.talnodex.ent_plugin.detail.adapter.PluginPagerAdapter;
import com.talnodex.ent_plugin.detail.view.DetailCallback;
import com.talnodex.ent_plugin.detail.fragment.DevelopmentFragment;
import com.talnodex.ent_plugin.detail.fragment.PluginDetailFragment;
import com.talnodex.ent_plugin.detail.fragment.PluginIntroductionFragment;
import com.talnodex.ent_plugin.detail.fragment.UsePluginFragment;
import com.talnodex.ent_plugin.detail.presenter.DetailPresenter;
import com.talnodex.ent_plugin.page.install.PluginInstallActivity;
import com.talnodex.ent_plugin.page.manager.PluginManagerActivity;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.IndexViewPager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PluginDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, DetailCallback
{
    private IndexViewPager viewPager;
    /**
     * Backs the pager adapter and is indexed by onPageSelected, so list order must match page
     * order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private TextView useTv;
    private TextView detailTv;
    private TextView infoTv;
    private TextView pluginTv;
    private TextView topRightText;
    private TextView topActivityName;
    private ImageView detailIv;
    private TextView nameTv;
    private TextView scopeTv;
    private TextView installTv;//安装
    private TextView installNumTv;
    private DetailPresenter presenter;
    /**
     * Starts as the intent extra and is overwritten by the id inside the loaded plugin in
     * bindData.
     */
    private String pluginId;
    /**
     * Stays false until bindData runs; onClick and updateTabSelection use it to choose between the
     * four-page and three-page index layouts.
     */
    private boolean installed;


    /**
     * Stores the id under the same "pluginId" key that initData reads back.
     */
    public static void start(Activity act, String pluginId) {
        Intent starter = new Intent(act, PluginDetailActivity.class);
        starter.putExtra("pluginId", pluginId);
        act.startActivity(starter);
    }

    /**
     * A non-Activity context has no task to launch into, so Android requires
     * FLAG_ACTIVITY_NEW_TASK there; Activity contexts go through start() without the flag.
     */
    public static void startWithContext(Context context, String pluginId) {
        if (context instanceof Activity) {
            start((Activity) context, pluginId);
        } else {
            Intent starter = new Intent(context, PluginDetailActivity.class);
            starter.putExtra("pluginId", pluginId);
            starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(starter);
        }
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_plugin_detail);

        topActivityName = (TextView) findViewById(R.id.top_activity_name);
        topActivityName.setText(ResourceHelper.getString2(R.string.richengguanli));
        TextView topLeft = (TextView) findViewById(R.id.top_left_text);
        topLeft.setOnClickListener(this);
        topRightText = (TextView) findViewById(R.id.top_right_text);
        topRightText.setText(ResourceHelper.getString2(R.string.guanli));
        topRightText.setOnClickListener(this);

        viewPager = (IndexViewPager) findViewById(R.id.viewpager);
        useTv = (TextView) findViewById(R.id.use_tv);
        useTv.setOnClickListener(this);
        pluginTv = (TextView) findViewById(R.id.plugin_tv);
        pluginTv.setOnClickListener(this);
        detailTv = (TextView) findViewById(R.id.detail_tv);
        detailTv.setOnClickListener(this);
        infoTv = (TextView) findViewById(R.id.info_tv);
        infoTv.setOnClickListener(this);
        detailIv = (ImageView) findViewById(R.id.detail_iv);
        nameTv = (TextView) findViewById(R.id.name_tv);
        scopeTv = (TextView) findViewById(R.id.scope_tv);
        installTv = (TextView) findViewById(R.id.install_tv);
        installNumTv = (TextView) findViewById(R.id.install_num_tv);
        // Runs after every view lookup, because initData touches topRightText and the load result
        // later writes into the header views.
        initData();
    }

    private void initData() {
        // Must be balanced by the unregister in onDestroy; it is what lets onEventMainThread
        // receive PluginPushAction.
        EventBus.getDefault().register(this);
        pluginId = getIntent().getStringExtra("pluginId");
        // The "manage" entry is hidden whenever ApiUrls.isNotSysAdmin() returns false.
        if (!ApiUrls.isNotSysAdmin()) {
            topRightText.setVisibility(View.GONE);
        }
        presenter = new DetailPresenter(this);
        loadPlugin();
    }

    private void loadPlugin() {
        presenter.loadPluginItem(this, pluginId);
    }

    /**
     * Rebuilds the page list from scratch on every load. Installed gives [use, intro, detail,
     * development] at indices 0–3; not installed gives [intro, detail, development] at 0–2.
     */
    private void setupFragments(String pluginId, boolean installed) {
        // Clearing first keeps a reload triggered by a push event from stacking duplicate
        // fragments.
        fragments.clear();
        if (installed) {
            UsePluginFragment useFragment = UsePluginFragment.newInstance(pluginId);
            fragments.add(useFragment);
        }
        PluginIntroductionFragment pluginFragment = PluginIntroductionFragment.newInstance(pluginId);
        fragments.add(pluginFragment);
        PluginDetailFragment detailFragment = PluginDetailFragment.newInstance(pluginId);
        fragments.add(detailFragment);
        DevelopmentFragment developmentFragment = DevelopmentFragment.newInstance(pluginId);
        fragments.add(developmentFragment);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A fresh adapter is created each time and replaces whatever the pager held.
        PluginPagerAdapter pluginPagerAdapter = new PluginPagerAdapter(fragmentManager, fragments);
        viewPager.setScanScroll(true);
        viewPager.setAdapter(pluginPagerAdapter);
        // Removing before adding keeps repeated rebuilds from registering this listener twice,
        // which would run onPageSelected twice per change.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        //设置PageViewItem数目
        viewPager.setOffscreenPageLimit(2);
        // The tab highlight is set directly rather than left to the page listener, so it shows
        // page 0 even if the pager's current item does not change.
        updateTabSelection(0);
        viewPager.setCurrentItem(0, false);
    }

    @Override
    public void onClick(View v) {
        // Tab taps map to page indices that depend on `installed`. For example, detail_tv opens
        // page 2 when installed and page 1 when not, because the "use" page is absent.
        switch (v.getId()) {
            case R.id.top_left_text://返回
                finish();
                break;
            case R.id.top_right_text://管理
                PluginManagerActivity.start(this, 0, pluginId);
                break;
            // install_tv only gets this listener in the not-installed branch of bindData, so this
            // case is reached only for plugins not yet installed.
            case R.id.install_tv:
                PluginInstallActivity.start(this, 0, pluginId);
                break;
            case R.id.use_tv:
                updateTabSelection(0);
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.plugin_tv:
                if (installed) {
                    updateTabSelection(1);
                    viewPager.setCurrentItem(1, false);
                } else {
                    updateTabSelection(0);
                    viewPager.setCurrentItem(0, false);
                }
                break;
            case R.id.detail_tv:
                if (installed) {
                    updateTabSelection(2);
                    viewPager.setCurrentItem(2, false);
                } else {
                    updateTabSelection(1);
                    viewPager.setCurrentItem(1, false);
                }
                break;
            case R.id.info_tv:
                if (installed) {
                    updateTabSelection(3);
                    viewPager.setCurrentItem(3, false);
                } else {
                    updateTabSelection(2);
                    viewPager.setCurrentItem(2, false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Clears every visible tab, then selects the one for this page index; an index with no
     * matching case leaves all tabs unselected. When not installed, useTv is hidden and left
     * untouched, and index 0 means pluginTv.
     */
    private void updateTabSelection(int position) {
        if (installed) {
            useTv.setSelected(false);
            pluginTv.setSelected(false);
            detailTv.setSelected(false);
            infoTv.setSelected(false);
            switch (position) {
                case 0:
                    useTv.setSelected(true);
                    break;
                case 1:
                    pluginTv.setSelected(true);
                    break;
                case 2:
                    detailTv.setSelected(true);
                    break;
                case 3:
                    infoTv.setSelected(true);
                    break;
                default:
                    break;
            }
        } else {
            pluginTv.setSelected(false);
            detailTv.setSelected(false);
            infoTv.setSelected(false);
            switch (position) {
                case 0:
                    pluginTv.setSelected(true);
                    break;
                case 1:
                    detailTv.setSelected(true);
                    break;
                case 2:
                    infoTv.setSelected(true);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab highlight in step when the user swipes rather than taps.
        updateTabSelection(position);
        // The cast requires every fragment added in setupFragments to extend BaseFragment, and the
        // index is valid only while the list matches the adapter.
        BaseFragment fragment = (BaseFragment) fragments.get(position);
        fragment.recordFragment();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void hideLoading() {
        hideLoading3();
    }

    @Override
    public void bindData(Object data) {
        // A null result is ignored, leaving whatever the screen already shows.
        if (data == null) {
            return;
        }
        // Any non-null value other than a PluginInfo2 would throw ClassCastException here.
        PluginInfo2 plugin = (PluginInfo2) data;
        pluginId = plugin.getPluginId();
        nameTv.setText(plugin.getPluginName());
        scopeTv.setText(plugin.getShortDesc());
        installed = plugin.isInstalled();
        // Installed plugins get a grey, disabled "installed" button. Otherwise the button is red,
        // enabled and wired to onClick, which opens the install screen.
        if (installed) {
            useTv.setVisibility(View.VISIBLE);
            installTv.setText(ResourceHelper.getString2(R.string.yianzhuang));
            installTv.setBackgroundResource(R.drawable.shape_rect_stroke_gray_big);
            installTv.setTextColor(Color.parseColor("#999999"));
            installTv.setEnabled(false);
        } else {
            useTv.setVisibility(View.GONE);
            installTv.setText(ResourceHelper.getString2(R.string.anzhuang));
            installTv.setBackgroundResource(R.drawable.shape_rect_stroke_red_big);
            installTv.setTextColor(Color.parseColor("#e15151"));
            installTv.setEnabled(true);
            installTv.setOnClickListener(this);
        }
        // The localized format string receives the plugin's install count as its only argument.
        installNumTv.setText(String.format(ResourceHelper.getString2(R.string.yianzhuangduoshaoci), plugin.getIntstalledTimes()));
        ImageLoader.with(context).load(plugin.getIconUrl())
                .placeholder(R.drawable.default_image).centerCrop().into(detailIv);
        topActivityName.setText(plugin.getPluginName());
        // Called on every bind, so the tab set always follows the latest install state.
        setupFragments(pluginId, installed);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops further events from reaching this activity as
        // it is torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus delivers this on the main thread by its onEventMainThread naming rule. Any
     * PluginPushAction value, such as the INSTALL posted after a review is submitted, triggers a
     * full reload and fragment rebuild.
     */
    public void onEventMainThread(PluginPushAction pluginPush) {
        loadPlugin();
    }
}
