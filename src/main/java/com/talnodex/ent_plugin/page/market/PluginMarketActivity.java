/*
 * Hosts the plugin market screen. It creates a MarketPresenterImpl that sends banners, industries
 * and navigation back through the MarketView methods, a banner pager that loops and scrolls
 * automatically, and industry tabs backed by one IndustryFragment per entry. onCreate must run
 * initPresenters before initViews, because initViews hands the adapters to the pagers, and it runs
 * loadData last. accept, from ItemFilter, can replace the whole screen with a static no-plugin
 * explanation list.
 */
package com.talnodex.ent_plugin.page.market;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.irecyclerview.IRecyclerView;
import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.data.UserInfo;
import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.ent_plugin.data.entity.CategoryInfo;
import com.talnodex.ent_plugin.data.entity.EntityItem;
import com.talnodex.ent_plugin.data.entity.NoPluginItem;
import com.talnodex.ent_plugin.detail.activity.PluginDetailActivity;
import com.talnodex.ent_plugin.page.manage_center.PluginCenterActivity;
import com.talnodex.ent_plugin.page.market.industry.IndustryFragment;
import com.talnodex.ent_plugin.page.search.PluginSearchActivity;
import com.talnodex.ent_plugin.ui.PluginMarketHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.PluginManager;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ProductUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.util.ViewUtils;
import com.talnodex.util.fragment.FragmentTagUtil;
import com.talnodex.util.timer.CountDownTimer;
import com.talnodex.widget.dialog.CountingLoadingDialog;
import com.talnodex.widget.page_status.HLayerFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 插件市场
 */

public class PluginMarketActivity extends UserTrackActivity implements ItemFilter, MarketContract.MarketView {
    private static final String PARAM_SHOW_BOTTOM_BUTTON = "param_show_bottom_button";

    /**
     * Does nothing for a null activity; the result comes back under requestCode.
     */
    public static void start(Activity activity, int requestCode, boolean showBottomButton) {
        if (activity != null) {
            Intent intent = new Intent();
            intent.setClass(activity, PluginMarketActivity.class);
            intent.putExtra(PARAM_SHOW_BOTTOM_BUTTON, showBottomButton);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @BindView(R.id.tl_industries)
    TabLayout tlIndustries;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.vp_banners)
    ViewPager vpBanners;
    @BindView(R.id.vp_industries)
    ViewPager vpIndustries;
    @BindView(R.id.cl_container)
    CoordinatorLayout clContainer;
    @BindView(R.id.rv_np_plugin)
    IRecyclerView rvNoPlugin;
    @BindView(R.id.fl_banner_status)
    HLayerFrameLayout flBannerStatus;
    @BindView(R.id.rl_bottom_bar)
    RelativeLayout rlBottomBar;
    @BindView(R.id.tv_bottom_text)
    TextView tvBottomText;

    /**
     * Starts as the intent flag, true when absent, and is narrowed in initViews to also require
     * UserInfo's isEntAdmin.
     */
    private boolean showBottomButton;

    private CountingLoadingDialog loadingDialog;
    private MarketContract.MarketPresenter presenter;
    private BannerPagerAdapter bannerAdapter;
    private IndustryPagerAdapter industryAdapter;
    private CountDownTimer autoScroller;
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!readIntent(savedInstanceState)) {
            finish();
            return;
        }
        initPresenters();
        initViews();
        loadData();
    }

    /**
     * Always returns true, so onCreate never finishes here; savedInstanceState is unused.
     */
    private boolean readIntent(Bundle savedInstanceState) {
        Intent intent = getIntent();
        this.showBottomButton = intent.getBooleanExtra(PARAM_SHOW_BOTTOM_BUTTON, true);

        return true;
    }

    private void initPresenters() {
        this.presenter = new MarketPresenterImpl(this);
        this.bannerAdapter = new BannerPagerAdapter(this);
        this.fragmentManager = getSupportFragmentManager();
        this.industryAdapter = new IndustryPagerAdapter(fragmentManager);
    }

    private void initViews() {
        setContentView(R.layout.activity_plugin_market);
        ButterKnife.bind(this);

        // The bottom bar appears only when the caller asked for it and the current user is an
        // enterprise admin.
        showBottomButton = showBottomButton && UserInfo.getUserInfo().isEntAdmin();
        rlBottomBar.setVisibility(showBottomButton ? View.VISIBLE : View.GONE);

        vpBanners.setAdapter(bannerAdapter);
        vpIndustries.setAdapter(industryAdapter);
        tlIndustries.setTabMode(TabLayout.MODE_SCROLLABLE);
        tlIndustries.setupWithViewPager(vpIndustries);
        bannerAdapter.setOnItemClickListener(new ItemClickListener<CategoryInfo>() {
            @Override
            public void onItemClick(int position, CategoryInfo item) {
                presenter.onBannerClick(item);
            }
        });
    }

    private void loadData() {
        // Marks the market red point as seen before asking the presenter for data.
        PluginMarketHelper.markRedPointSeen();
        presenter.loadData();
    }

    @OnClick({ R.id.tv_back, R.id.iv_search, R.id.tv_bottom_text, })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.iv_search:
                openSearch();
                break;
            case R.id.tv_bottom_text:
                openCenter();
                break;
            default:
                break;
        }
    }

    private void openSearch() {
        PluginSearchActivity.start(this, 1);
    }

    private void openCenter() {
        PluginCenterActivity.startForResult(this, 100, false);
    }

    @Override
    public void showLoading() {
        // The dialog is shown only while the activity is active; it is created lazily and reused.
        if (isActive()) {
            if (loadingDialog == null) {
                loadingDialog = new CountingLoadingDialog(this);
            }
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showBanners(final List<CategoryInfo> banners) {
        final int count = CollectionUtils.size(banners);
        // Layer 0 is used for any banners and 1 for none; showRetryView picks layer 2.
        int layer = count > 0 ? 0 : 1;
        flBannerStatus.setLayer(layer);

        // Cleared first so repeated calls do not stack looping listeners on the pager.
        vpBanners.clearOnPageChangeListeners();
        if (count > 1) {
            //多于1个需要进行轮播,头尾分别加上最后一条和第一条
            CategoryInfo first = banners.get(0);
            // Mutates the caller's list in place. For example, [A, B, C] becomes [C, A, B, C, A],
            // size 5, with the real items at 1 to 3.
            banners.add(0, banners.get(banners.size() - 1));
            banners.add(banners.size(), first);
            vpBanners.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    //滚动时-->SCROLL_STATE_DRAGGING-->SCROLL_STATE_SETTLING-->SCROLL_STATE_IDLE
                    //自动滚动-->SCROLL_STATE_SETTLING-->SCROLL_STATE_IDLE
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        // When a scroll settles on a copy, the pager jumps to the real item
                        // without animation. Index 0 (copy of C) goes to size - 2 = 3, and index 4
                        // (copy of A) goes to 1.
                        int current = vpBanners.getCurrentItem();
                        if (current == 0) {
                            vpBanners.setCurrentItem(banners.size() - 2, false);
                        } else if (current == banners.size() - 1) {
                            vpBanners.setCurrentItem(1, false);
                        }
                    }
                }
            });

            bannerAdapter.setBanners(banners);
            // Starts on index 1, the first real banner, so a backward swipe can reach the copy at
            // 0.
            vpBanners.setCurrentItem(1);
            vpBanners.setPageMargin(ViewUtils.dpToPx(getApplicationContext(), 10.0F));

            // Created only on the first call with more than one banner and reused afterwards. It
            // runs from 0 to Long.MAX_VALUE with interval 5000, so in practice it ends only when
            // onDestroy stops it.
            if (autoScroller == null) {
                autoScroller = new CountDownTimer()
                        .setStart(0).setEnd(Long.MAX_VALUE).setInterval(5000).setStep(1)
                        .setListener(new CountDownTimer.CountDownListener() {
                            @Override
                            public void onTick(long currentValue, boolean isFinished) {
                                int current = vpBanners.getCurrentItem();
                                // Wraps by list size. From the last real item, 3, it moves to the
                                // copy at 4, and the idle handler then snaps to 1.
                                current = (current + 1) % banners.size();
                                vpBanners.setCurrentItem(current, true);
                            }
                        });
            }
            // Started on every call with more than one banner, including when the timer already
            // existed.
            autoScroller.start();
        }
        // One banner or none is shown without copies or auto scrolling. With several, this repeats
        // the earlier setBanners on the same list.
        bannerAdapter.setBanners(banners);
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so it no longer drives the pager once the activity is destroyed.
        if (autoScroller != null) {
            autoScroller.stop();
        }
        super.onDestroy();
    }

    @Override
    public void showToast(String message) {
        ToastUtil.showToast(this, message);
    }

    @Override
    public void showRetryView() {
        flBannerStatus.setLayer(2);
    }

    @Override
    public void showIndustries(List<EntityItem> industries) {
        // Titles and fragments are converted from the same list in the same order, so tab i
        // matches fragment i.
        industryAdapter.setTitles(CollectionUtils
                .convert(industries, new CollectionUtils.Converter<EntityItem, String>() {
                    @Override
                    public String convert(int position, EntityItem item) {
                        return item.getName();
                    }
                }));
        industryAdapter
                .setFragments(CollectionUtils
                        .convert(industries, new CollectionUtils.Converter<EntityItem, IndustryFragment>() {
                            @Override
                            public IndustryFragment convert(int position, EntityItem item) {
                                // Reuses a fragment the FragmentManager already holds under the
                                // tag built from the pager id and position, as after recreation.
                                // Only otherwise is a new one created from the item's code.
                                IndustryFragment fragment = (IndustryFragment) fragmentManager.findFragmentByTag(FragmentTagUtil.makeFragmentTag(vpIndustries.getId(), position));
                                return fragment == null ? IndustryFragment.newInstance(item.getCode()) : fragment;
                            }
                        }));

    }

    @Override
    public void openPluginDetail(String pluginCode) {
        PluginDetailActivity.start(this, pluginCode);
    }

    @Override
    public void openUrl(String url) {
        PluginManager.openUrl(this, url);
    }

    @Override
    public boolean accept(int countLimit) {
        boolean accept = false;
        // Only a count limit of -9 is accepted: it switches the screen to the no-plugin state and
        // returns true. Every other value returns false and changes nothing.
        if (countLimit == -9) {
            accept = true;
            showNoPluginState();
        }
        return accept;
    }

    private void showNoPluginState() {
        // Hides search, the market content and the bottom bar, whatever showBottomButton decided.
        ivSearch.setVisibility(View.GONE);
        clContainer.setVisibility(View.GONE);
        rlBottomBar.setVisibility(View.GONE);
        rvNoPlugin.setVisibility(View.VISIBLE);
        NoPluginAdapter adapter = new NoPluginAdapter(this);
        rvNoPlugin.setLayoutManager(new LinearLayoutManager(this));
        rvNoPlugin.setIAdapter(adapter);

        LinearLayout llFooterContainer = rvNoPlugin.getFooterContainer();
        View footerView = LayoutInflater.from(this).inflate(R.layout.view_plugin_market_no_plugin_footer_view,
                llFooterContainer, false);
        TextView tvInfo = (TextView) footerView.findViewById(R.id.tv_info);
        tvInfo.setText(R.string.hongquanchajianpingtaitongguozhenghegengduo__);
        ImageView ivLogo = (ImageView) footerView.findViewById(R.id.iv_logo);
        // The logo is picked by product; for any other product the layout's own image stays.
        if (ProductUtils.isHqtProduct()) {
            ivLogo.setImageResource(R.drawable.icon_logo_hqt);
        } else if (ProductUtils.isYx6Product()) {
            ivLogo.setImageResource(R.drawable.icon_logo_hqyx);
        }
        // Each call inflates and adds another footer to the container.
        llFooterContainer.addView(footerView);
        // Three fixed rows built from resources; setData copies them into the adapter.
        List<NoPluginItem> data = new ArrayList<>();
        data.add(new NoPluginItem(
                ResourceHelper.getDrawableById(R.drawable.icon_plugin_market_no_plugin_1),
                getString(R.string.hongquanpingtaizhichilinghuochajiannengli),
                getString(R.string.manzuninqiyedegexinghuaxuqiu)));
        data.add(new NoPluginItem(
                ResourceHelper.getDrawableById(R.drawable.icon_plugin_market_no_plugin_2),
                getString(R.string.chajiantixiquanmianguantonghongquanyewuduixiang),
                getString(R.string.kehu_zhixinggongzuo_liantian_zhixinggongzuo___)));
        data.add(new NoPluginItem(
                ResourceHelper.getDrawableById(R.drawable.icon_plugin_market_no_plugin_3),
                getString(R.string.qiyezizhudingyichajiandeshiyongfangzhi),
                getString(R.string.chajiandeshiyongfanwei_chajiangongnengdiandeshiyongrukou)));
        adapter.setData(data);
    }
}
