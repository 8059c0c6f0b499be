/*
 * Swipeable multi-page feature guide. buildPages makes a list whose first page appears only for
 * trial accounts (isTrial extra) and whose last appears only with the M_PSI permission. The
 * adapter inflates one view per page, and one dot per page tracks the position. A Runnable posted
 * every STAY_TIME ms advances the pager until the last page, and any touch on the pager stops
 * auto-advance for good. On the last page the dots give way to a known button, which may first
 * show a one-time power-saving dialog on some device brands and then closes the guide.
 */
package com.talnodex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.config.GuideHelper;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.DeviceInfo;
import com.talnodex.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能引导多页滑屏界面
 */
public class GuideMultiPagesActivity extends UserTrackActivity implements View.OnClickListener{

    /**
     * 当前显示的页数。
     * 注意：页数从0开始计数。
     */
    private int currentPage;

    /**
     * Cleared by any touch on the pager or on reaching the last page; once false,
     * scheduleAutoScroll posts nothing more.
     */
    private boolean autoScrolling = true;
    /**
     * True between a down and an up or cancel; while set, the auto-scroll task neither advances
     * nor reschedules.
     */
    private boolean touching;
    /**
     * Replaced in initViews by the list buildPages returns; autoScrollTask and onPageSelected read
     * its size to find the last page.
     */
    private List<GuidePage> pages = new ArrayList<GuidePage>();
    private static final int STAY_TIME = 5000; // 每页滞留时间，毫秒
    private boolean isTrial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_multi_pages);
        isTrial = getIntent().getBooleanExtra("isTrial", false);
        initViews();
    }

    private ViewPager viewPager;
    private LinearLayout indicatorContainer;
    private TextView knownButton;

    private void initViews() {
        indicatorContainer = (LinearLayout) findViewById(R.id.indicator_container);
        knownButton = (TextView) findViewById(R.id.known);
        knownButton.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Pages must exist before fillIndicators and the adapter, which both size themselves from
        // this list.
        pages = buildPages();
        fillIndicators(pages);
        GuidePagerAdapter adapter = new GuidePagerAdapter(this, pages);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset,
                          int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // On the last index updateIndicator hides the dots and shows the known button.
                updateIndicator(position);

                currentPage = position;
                // Reaching the last page, by swipe or by auto-advance, stops further scheduling.
                if (position == pages.size() - 1) {
                    autoScrolling = false;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // Any touch event, not only a down, turns automatic paging off.
                autoScrolling = false;
                switch (action) {
                    case (MotionEvent.ACTION_DOWN):
                        touching = true;
                        break;
                    case (MotionEvent.ACTION_UP):
                        touching = false;
                        break;
                    case (MotionEvent.ACTION_CANCEL):
                        touching = false;
                        break;
                    default:
                        break;
                }
                // Returning false lets the ViewPager still handle the swipe.
                return false;
            }
        });
        // Highlights the first dot only when there are two or more pages; with 4 pages dot 0 gets
        // the current image.
        if (pages.size() > 1) {
            updateIndicator(0);
            currentPage = 0;
        }
        // The first advance is posted STAY_TIME (5000 ms) after setup.
        scheduleAutoScroll();
    }

    private List<GuidePage> buildPages() {
        // Clears the field list; the method then fills and returns a new local list of the same
        // name, which initViews assigns to the field.
        pages.clear();

        List<GuidePage> pages = new ArrayList<GuidePage>();
        // Page order is trial rights (trial only), check-in, customer visit, report, then the shop
        // page (M_PSI only), so 3 to 5 pages.
        if (isTrial) {
            GuidePage trialPage = new GuidePage();
            trialPage.setTitle(ResourceHelper.getString2(R.string.shiyongquanyi));
            trialPage.setContent(ResourceHelper.getString2(R.string.nindeqiyedangqianshishiyongqi));
            trialPage.setImage(R.drawable.guide1);
            pages.add(trialPage);
        }
        GuidePage checkInPage = new GuidePage();
        checkInPage.setTitle(ResourceHelper.getString2(R.string.attendance_welcome_title1));
        checkInPage.setContent(ResourceHelper.getString2(R.string.attendance_welcome_desc1));
        checkInPage.setImage(R.drawable.guide5);
        pages.add(checkInPage);

        GuidePage cusVisitPage = new GuidePage();
        cusVisitPage.setTitle(ResourceHelper.getString2(R.string.attendance_welcome_title2));
        cusVisitPage.setContent(ResourceHelper.getString2(R.string.attendance_welcome_desc2));
        cusVisitPage.setImage(R.drawable.guide2);
        pages.add(cusVisitPage);

        GuidePage reportPage = new GuidePage();
        reportPage.setTitle(ResourceHelper.getString2(R.string.attendance_welcome_title3));
        reportPage.setContent(ResourceHelper.getString2(R.string.attendance_welcome_desc3));
        reportPage.setImage(R.drawable.guide3);
        pages.add(reportPage);

        if (AuthorityManager.getInstance().isAllowed("M_PSI")) {
            GuidePage shopPage = new GuidePage();
            shopPage.setTitle(ResourceHelper.getString2(R.string.attendance_welcome_title4));
            shopPage.setContent(ResourceHelper.getString2(R.string.attendance_welcome_desc4));
            shopPage.setImage(R.drawable.guide4);
            pages.add(shopPage);
        }

        return pages;
    }

    private void fillIndicators(List<GuidePage> pages) {
        indicatorContainer.removeAllViews();
        // Fewer than two pages means no dots and no known button.
        if (pages.size() < 2) {
            //只有一页的时候
            indicatorContainer.setVisibility(View.GONE);
            knownButton.setVisibility(View.GONE);
        } else {
            indicatorContainer.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = CommonUtils.dp2px(this, 5);
            lp.rightMargin = CommonUtils.dp2px(this, 5);

            int pageCount = pages.size();
            if (pageCount >= 1) {
                // One default dot per page; updateIndicator later swaps in the current-dot image.
                for (int i = 0; i < pageCount; i++) {
                    ImageView defaultInd = new ImageView(this);
                    defaultInd.setImageResource(R.drawable.indicator_default);
                    indicatorContainer.addView(defaultInd, lp);
                }
            }
        }
    }

    private void updateIndicator(int position) {
        // The last index is taken from the dot count, which equals the page count whenever dots
        // were created.
        if (position == indicatorContainer.getChildCount() - 1) {
            indicatorContainer.setVisibility(View.GONE);
            knownButton.setVisibility(View.VISIBLE);
        } else {
            indicatorContainer.setVisibility(View.VISIBLE);
            knownButton.setVisibility(View.GONE);
            for (int i = 0; i < indicatorContainer.getChildCount(); i++) {
                if (position == i) {
                    ((ImageView)indicatorContainer.getChildAt(i)).setImageResource(R.drawable.indicator_current);
                } else {
                    ((ImageView)indicatorContainer.getChildAt(i)).setImageResource(R.drawable.indicator_default);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.known) {
            //到这引导页为止的逻辑.
            //添加弹框逻辑
            if (!GuideHelper.readFlag("guide_trace_from_no_open_save_ele")) {
                String gogo = SOSApplication.getAppContext().getResources().getString(R.string.go_set);
                String iknow = SOSApplication.getAppContext().getResources().getString(R.string.wozhidaole);
                // Opens the system Settings screen when the dialog button it is bound to is
                // pressed.
                DialogManager.DialogButtonListener cancelCallback = new DialogManager.DialogButtonListener() {

                    @Override
                    public void onDialogBottomButtonClick() {
                        Intent goSetting = new Intent(Settings.ACTION_SETTINGS);
                        startActivity(goSetting);
                    }

                };
                if ("huawei".equals(DeviceInfo.getOemBrand())) {//华为系统
                    String title = SOSApplication.getAppContext().getResources().getString(R.string.huawei_qingwushengdian_title);
                    String content = SOSApplication.getAppContext().getResources().getString(R.string.huawei_qingwushengdian_content);
                    DialogManager.getInstance(this).showNoSaveAlert(title,
                            content, iknow, cancelCallback,
                            gogo, R.drawable.huawei);
                } else if ("xiaomi".equals(DeviceInfo.getOemBrand())) {//小米系统
                    String title = SOSApplication.getAppContext().getResources().getString(R.string.xiaomi_qingwushengdian_title);
                    String content = SOSApplication.getAppContext().getResources().getString(R.string.xiaomi_qingwushengdian_content);
                    DialogManager.getInstance(this).showNoSaveAlert(title,
                            content, iknow, cancelCallback,
                            gogo, R.drawable.xiaomi);
                }
                PreferenceHelper.setSessionBoolean("guide_trace_from_no_open_save_ele", true);
            }

            // The guide closes right after, whether or not a dialog was shown.
            this.finish();
        }
    }

    /**
     * Builds each page view on demand from the shared list; the view itself serves as the key
     * object, which is why isViewFromObject compares identity.
     */
    class GuidePagerAdapter extends PagerAdapter {

        private Context context;
        private List<GuidePage> pages;

        public GuidePagerAdapter(Context context, List<GuidePage> pages) {
            this.context = context;
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            GuidePage page = pages.get(position);
            // Inflated with no parent and added to the container before the texts and image are
            // filled in.
            LinearLayout layout = (LinearLayout) View.inflate(context, R.layout.activity_guide_multi_page_item, null);
            container.addView(layout);
            TextView title = (TextView) layout.findViewById(R.id.title);
            title.setText(page.getTitle());
            TextView content = (TextView) layout.findViewById(R.id.content);
            content.setText(page.getContent());
            ImageView img = (ImageView) layout.findViewById(R.id.img);
            img.setImageResource(page.getImage());
            return layout;
        }
    }

    /**
     * Holds one page's title, body text and drawable resource id.
     */
    class GuidePage {


        private String title;
        private String content;
        private int imageRes;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getImage() {
            return imageRes;
        }

        public void setImage(int imageRes) {
            this.imageRes = imageRes;
        }
    }


    /**
     * removeCallbacks first, so at most one pending advance is queued.
     */
    private void scheduleAutoScroll() {
        if (autoScrolling) {
            uiHandler.removeCallbacks(autoScrollTask);
            uiHandler.postDelayed(autoScrollTask, STAY_TIME);
        }
    }

    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (viewPager != null) {
                // On the last page the task stops without rescheduling.
                if (currentPage == pages.size() - 1) {
                    // 最后一页不自动滚动
                    return;
                }
                // If a finger is down the chain ends here, since nothing is reposted.
                if (!touching) {
                    // setCurrentItem triggers onPageSelected. With 4 pages the moves are 0→1 at 5
                    // s, 1→2 at 10 s and 2→3 at 15 s, after which autoScrolling is false and
                    // scheduleAutoScroll posts nothing.
                    currentPage++;
                    viewPager.setCurrentItem(currentPage, true);
                    scheduleAutoScroll();
                }
            }
        }
    };

}
