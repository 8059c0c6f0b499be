/*
 * Runs the filter screen as a panel that slides in over a dimmed background. onCreate reads the
 * FilterGroup from the "entity" extra, asks FilterFactory for a view per entry, lets each view add
 * itself to the container, and then starts the enter animation. The complete button merges the
 * views' maps and returns them with the updated group under result code 1. Tapping the dimmed area
 * or pressing back plays the exit animation and finishes without setting a result. Results from
 * screens opened by the views are routed back through FilterFactory.
 */
package com.talnodex.commonfilters.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.commonfilters.entity.FilterGroup;
import com.talnodex.commonfilters.entity.FilterView;
import com.talnodex.commonfilters.filter.FilterFactory;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.TimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommonFilterActivity extends UserTrackActivity {
    private View rootView;

    /**
     * Replaced by the list inside the received group in initFilters.
     */
    private ArrayList<FilterData> filterDatas = new ArrayList<>();
    private ArrayList<FilterView> filterViews = new ArrayList<>();
    private FilterGroup filterEntity;
    private float slideOffset;
    private ScrollView scrollView;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.rootView = getLayoutInflater().inflate(R.layout.activity_common_filter_by_dialogfragment, null);
        setContentView(this.rootView);
        initFilters();
        //动画准备
        int[] wh = CommonUtils.getScreenSize(SOSApplication.getAppContext());
        // The distance the panel travels is the screen width from wh[0] minus 40 dp. For example,
        // a width of 1080 and a dpToPx result of 120 give 960, so the panel starts 960 px right of
        // its resting place.
        slideOffset = wh[0] - TimeUtils.dpToPx(this, 40.0F);
        rootView.findViewById(R.id.fragment_container).setTranslationX(slideOffset);

        //开始背景高亮 侧滑出动画
        uiHandler.postDelayed(new Runnable() {
            @Override public void run() {
                playEnterAnimation();
            }
        }, 10);
    }

    private void initFilters() {
        filterEntity = (FilterGroup) getIntent().getSerializableExtra("entity");
        filterDatas = (ArrayList<FilterData>) filterEntity.getData();
        // With no entries the method returns before the buttons get listeners and before
        // scrollView is assigned, so reset and complete do nothing and only back press closes the
        // screen.
        if (CollectionUtils.isEmpty(filterDatas)) return;

        for (FilterData filterData : filterDatas) {
            FilterView filterView = FilterFactory.createFilter(this, filterData);
            // Entries for which FilterFactory returns null get no view.
            if (filterView != null) {
                filterViews.add(filterView);
            }
        }

        for (FilterView filterView : filterViews) {
            filterView.generateViews((LinearLayout) rootView.findViewById(R.id.container));
        }

        //重置按钮
        rootView.findViewById(R.id.reset).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                for (FilterView filterView : filterViews) {
                    filterView.clear();
                }
            }
        });

        //完成按钮
        rootView.findViewById(R.id.complete).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // LinkedHashMap keeps the views' order, and a later view overwrites an earlier one
                // that used the same key; it must stay Serializable because returnResult puts it
                // in an Intent.
                Map<Integer, Object> result = new LinkedHashMap<>();
                for (FilterView filterView : filterViews) {
                    Map map = filterView.complete();
                    if (map != null) {
                        result.putAll(map);
                    }
                }

                returnResult(result);
            }
        });

        //点击高亮区域收起
        rootView.findViewById(R.id.bg_view).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Unlike back press, tapping outside the panel saves each view's state before
                // closing.
                for (FilterView filterView : filterViews) {
                    filterView.save();
                }
                playExitAnimation();
                onDismissed();
            }
        });

        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        uiHandler.postDelayed(new Runnable() {
            @Override public void run() {
                // Restores the scroll position that returnResult saved on an earlier opening; it
                // is delayed like the enter animation so it runs after onCreate.
                scrollView.scrollTo(0, (int) filterEntity.getScrollY());
            }
        }, 10);

    }

    private void playEnterAnimation() {
        rootView.findViewById(R.id.bg_view).setVisibility(View.VISIBLE);
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setDuration(500);
        // The background alpha rises from 0 to 170 of 255, a partial black dim, while the panel
        // slides in over 300 ms.
        valueAnimator.setIntValues(0, 170);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                int v = (int) animation.getAnimatedValue();
                rootView.findViewById(R.id.bg_view).setBackgroundColor(Color.argb(v, 0, 0, 0));
            }
        });
        valueAnimator.start();

        ObjectAnimator oa = ObjectAnimator.ofFloat(rootView.findViewById(R.id.fragment_container), "translationX", slideOffset, 0);
        oa.setDuration(300);
        oa.start();
    }

    public void playExitAnimation() {
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setDuration(300);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.setIntValues(170, 0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                int v = (int) animation.getAnimatedValue();
                rootView.findViewById(R.id.bg_view).setBackgroundColor(Color.argb(v, 0, 0, 0));
            }
        });
        valueAnimator.start();

        ObjectAnimator oa = ObjectAnimator.ofFloat(rootView.findViewById(R.id.fragment_container), "translationX", 0, slideOffset);
        oa.setDuration(300);
        oa.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {

            }

            @Override public void onAnimationEnd(Animator animation) {
                // The activity finishes only once the slide-out ends, so back press and background
                // tap close after the animation.
                finish();
            }

            @Override public void onAnimationCancel(Animator animation) {

            }

            @Override public void onAnimationRepeat(Animator animation) {

            }
        });
        oa.start();
    }

    private void returnResult(Map result) {
        Intent intent = new Intent();
        intent.putExtra("result", (Serializable) result);

        // Saving the scroll position in the group lets FilterLauncher reopen the screen at the
        // same place.
        filterEntity.setScrollY(scrollView.getScrollY());
        intent.putExtra("entity", filterEntity);
        // Result code 1 is the code that FilterLauncher.onFilterResult treats as a completed
        // filter.
        setResult(1, intent);
        finish();
    }

    @Override public void onBackPressed() {
        playExitAnimation();
        onDismissed();
    }

    private void onDismissed() {
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (FilterView filterView : filterViews) {
            // Every view is offered every result through FilterFactory.
            FilterFactory.dispatchActivityResult(requestCode, resultCode, data, filterView);
        }
    }
}
