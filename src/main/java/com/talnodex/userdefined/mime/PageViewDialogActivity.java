/*
 * Shows a dialog-like activity that pages through layouts passed in the launching intent, with one
 * dot per page marking the current page. onCreate reads the layout ids and a listener code from
 * the intent extras, then sets up the root view, the confirm button and the pager. The content
 * view is set only when at least one layout id is present. A click on the root view, a touch-down
 * that no view handles and a first back press each finish the activity with a fade. The confirm
 * button does the same when the listener code is -1 or syncNowParam, and for syncNowParam it first
 * shows the sync text.
 */
package com.talnodex.userdefined.mime;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CommonUtils;

import java.util.ArrayList;

public class PageViewDialogActivity extends UserTrackActivity {

    private View rootView;
    private Context appContext;
    private Intent intent;
    private ViewPager guidePager;
    private ImageView dotView;
    private ImageView[] dots;
    private ViewGroup dotGroup;

    // 同步接口回调所需状态码
    public static int syncNowParam = 1;
    // 同步接口回调所需状态码
    int listenerParam = -1;

    RelativeLayout centerLayout;
    TextView sureButton;

    /**
     * One layout resource id per page, taken from the "layoutIds" extra; null when that extra is
     * absent.
     */
    private int[] layoutIds;

    /**
     * Pages are inflated once and reused by the adapter for the activity's whole life.
     */
    private ArrayList<View> pages;

    @Override    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(this).inflate(R.layout.dialog_pageview_window, null);

        appContext = getApplicationContext();
        intent = getIntent();
        // 布局资源ID数组
        Bundle bundle = intent.getExtras();
        layoutIds = bundle.getIntArray("layoutIds");
        // getInt returns 0 for a missing key, so the -1 default is replaced by 0 unless the extra
        // is supplied.
        listenerParam = bundle.getInt("listenerParam");
        initViews();
    }


    private void initViews() {
        centerLayout = (RelativeLayout) rootView.findViewById(R.id.centerLayout);
        // A click on the root background closes the dialog; child views that handle clicks
        // themselves receive theirs first.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                finishWithAnimation();
            }
        });
        // 确认按钮接口回调
        sureButton = (TextView) rootView.findViewById(R.id.sure_button);
        // Only -1 gets the plain close listener and only syncNowParam gets the sync listener; any
        // other value leaves the button with no click listener.
        if (listenerParam != -1) {
            if (listenerParam == syncNowParam) {
                sureButton.setText(ResourceHelper.getString2(R.string.lijitongbu));
                sureButton.setOnClickListener(syncClickListener);
            }
            else if (listenerParam == syncNowParam) {
            }
        }
        else {
            sureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view){
                    finishWithAnimation();
                }
            });
        }
        initGuidePages();
    }

    private void finishWithAnimation() {
        // Calling overridePendingTransition right after finish applies the fade to this exit.
        finish();
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    // 立即同步按钮接口实现
    View.OnClickListener syncClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The new label is set just before finishing, so it can only be seen during the exit
            // animation.
            sureButton.setText(ResourceHelper.getString2(R.string.tongbuzhong___));
            finishWithAnimation();
        }
    };

    private void initGuidePages() {
        LayoutInflater inflater = getLayoutInflater();
        // With no layout ids, no pages, dots or adapter are created and setContentView is never
        // called, so the activity shows no content.
        if (layoutIds != null && layoutIds.length > 0){
            pages = new ArrayList<View>();
            for(int id : layoutIds){
                pages.add(inflater.inflate(id, null));
            }

            // dots and pages share indexes, so dot i always belongs to page i.
            dots = new ImageView[pages.size()];

            guidePager = (ViewPager) rootView.findViewById(R.id.guidePages);
            dotGroup = (ViewGroup) rootView.findViewById(R.id.viewGroup);

            // 初始化底部小白点，每页一个
            for (int i = 0; i < pages.size(); i++) {
                dotView = new ImageView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        CommonUtils.dp2px(this, 6.0f), CommonUtils.dp2px(this, 6.0f));
                params.setMargins(CommonUtils.dp2px(this, 4.0f), 0, 0, CommonUtils.dp2px(this, 21.0f));
                dotView.setLayoutParams(params);
                // Each dot is 6 dp square with a 4 dp left margin and a 21 dp bottom margin; the
                // vertical padding of 8 is raw pixels, not dp.
                dotView.setPadding(CommonUtils.dp2px(this, 12.0f), 8, CommonUtils.dp2px(this, 12.0f), 8);
                dots[i] = dotView;

                // 第一个小白点为选中样式
                if (i == 0) {
                    dots[i].setBackgroundResource(R.drawable.slider_current);
                } else {
                    // 其余小白点为默认样式
                    dots[i].setBackgroundResource(R.drawable.slider_default);
                }
                // 加入小白点组
                dotGroup.addView(dots[i]);
            }

            // 设置完成之后，添加这个dialogview
            setContentView(rootView);
            // 设置适配器
            guidePager.setAdapter(new GuidePagerAdapter());
            // 给ViewPager添加事件监听器，每换一页时底部小白点相应变换
            guidePager.setOnPageChangeListener(new PageChangeListener());
        }
    }


    /**
     * Serves the prebuilt pages list. instantiateItem adds the page at a position to the pager and
     * returns the view itself as its key, isViewFromObject checks that key by identity, and
     * destroyItem removes the page again.
     */
    private class GuidePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {return pages.size();}

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {return arg0 == arg1;}

        @Override
        public int getItemPosition(Object object) {return super.getItemPosition(object);}

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pages.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public void finishUpdate(View container) {}

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {}

        /**
         * Returning null keeps no adapter state across recreation; restoreState is empty to match.
         */
        @Override
        public Parcelable saveState() {return null;}

        @Override
        public void startUpdate(View container) {}
    }

    // 在某一页被选择时，底部小白点改变背景色
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {}

        @Override
        public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {}

        @Override
        public void onPageSelected(int position) {
            // Example: selecting page 2 of 4 marks dot 2 current on each pass and resets dots 0, 1
            // and 3 to the default style.
            for (int i = 0; i < dots.length; i++) {
                dots[position].setBackgroundResource(R.drawable.slider_current);
                if (position != i) {
                    dots[i].setBackgroundResource(R.drawable.slider_default);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 reacts only to the first down event of a held key, so auto-repeat
        // does not call finish again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finishWithAnimation();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * This only receives touches that no view in the window handled, and any such touch-down
     * finishes the activity.
     */
    @Override public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            finishWithAnimation();
        }
        return super.onTouchEvent(event);
    }
}
