/*
 * Shows the filter panel as a fragment inside the host activity rather than as a separate screen.
 * createInstance stores the entry list in the arguments. showInActivity wraps the host's own
 * layout in a container, adds the fragment to its fragment_container and makes a tap on the dimmed
 * background close the panel. onCreateView builds one view per supported entry type and wires the
 * reset and complete buttons; complete passes the merged map straight to the listener without
 * closing the panel. The static showWithAnimation and hideWithAnimation slide the panel in and out
 * of the container view that showInActivity returns. Activity results are routed to intent-based
 * views by request code.
 */
package com.talnodex.commonfilters.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talnodex.commonfilters.presenter.FilterPresenter;
import com.talnodex.commonfilters.entity.ActivityFilterData;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.commonfilters.entity.FilterView;
import com.talnodex.commonfilters.entity.InputFilterView;
import com.talnodex.commonfilters.entity.IntentFilterView2;
import com.talnodex.commonfilters.entity.ListFilterData;
import com.talnodex.commonfilters.entity.ListFilterView2;
import com.talnodex.commonfilters.entity.SingleChoiceFilterData;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

@Deprecated
public class CommonFilterFragment extends BaseFragment implements FilterPresenter.FilterPresenterCallback {

    private View rootView;
    private RecyclerView recyclerView;
    /**
     * Filled from the "list" argument that createInstance stores.
     */
    private ArrayList<FilterData> filterDatas = new ArrayList<>();
    private ArrayList<FilterView> filterViews = new ArrayList<>();

    private FilterCallback resultListener;
    private FilterPresenter presenter;

    public void setResultListener(FilterCallback resultListener) {
        this.resultListener = resultListener;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        presenter = new FilterPresenter(this);
        rootView = inflater.inflate(R.layout.activity_common_filter, null);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

        initFilters();
        return rootView;
    }

    private void initFilters() {
        // Requires the arguments set by createInstance.
        filterDatas = (ArrayList<FilterData>) getArguments().getSerializable("list");
        for (FilterData filterData : filterDatas) {
            // Only list, activity and single-choice entries get a view; entries of other types are
            // left out of reset and results.
            if (filterData instanceof ListFilterData) {
                filterViews.add(new ListFilterView2(attachedActivity, (ListFilterData) filterData));
            } else if (filterData instanceof ActivityFilterData) {
                // Receives this fragment and the entry's index; results for it arrive through this
                // fragment's onActivityResult, matched by its request code.
                filterViews.add(new IntentFilterView2(attachedActivity, this, (ActivityFilterData) filterData, filterData.getIndex()));
            } else if (filterData instanceof SingleChoiceFilterData) {
                filterViews.add(new InputFilterView(attachedActivity, (SingleChoiceFilterData) filterData));
            }
        }

        if (filterDatas != null) {
            for (FilterView filterView : filterViews) {
                filterView.generateViews((LinearLayout) rootView.findViewById(R.id.container));
            }
        }

        //重置按钮
        rootView.findViewById(R.id.reset).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (filterDatas != null) {
                    for (FilterView filterView : filterViews) {
                        filterView.clear();
                    }
                }
            }
        });

        //完成按钮
        rootView.findViewById(R.id.complete).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // LinkedHashMap keeps the views' order, and a later view overwrites an earlier one
                // on the same key.
                Map<Integer, Object> result = new LinkedHashMap<>();
                if (filterDatas != null) {
                    for (FilterView filterView : filterViews) {
                        Map map = filterView.complete();
                        if (map != null) {
                            result.putAll(map);
                        }
                    }
                }
                if (resultListener != null) {
                    // The panel stays open; hiding it is left to the listener or to the background
                    // tap.
                    resultListener.onFilterChanged(result);
                }
            }
        });
    }

    /**
     * Bundling the list as arguments lets initFilters read it when the fragment's view is created.
     */
    public static CommonFilterFragment createInstance(ArrayList<FilterData> list) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", list);
        CommonFilterFragment fragment = new CommonFilterFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns the wrapper view that showWithAnimation and hideWithAnimation expect as rootView.
     */
    public static View showInActivity(final FragmentActivity activity, int layoutId, ArrayList<FilterData> list) {
        //布局嵌套
        View content = View.inflate(activity, layoutId, null);
        final View container = View.inflate(activity, R.layout.common_filter_container, null);
        RelativeLayout customView = (RelativeLayout) container.findViewById(R.id.custom_view);
        customView.addView(content);

        // An existing fragment in fragment_container is reused, and the list passed in this call
        // is then ignored.
        CommonFilterFragment fragment = (CommonFilterFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment == null) {
            fragment = CommonFilterFragment.createInstance(list);
        }
        if (!fragment.isAdded()) {
            // The commit is scheduled rather than run at once, so the fragment attaches after
            // setContentView below has put fragment_container into the window;
            // commitAllowingStateLoss also avoids an exception if the host state was already
            // saved.
            activity.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commitAllowingStateLoss();
        }
        activity.setContentView(container);
        // The host activity must implement FilterCallback, or this cast throws ClassCastException.
        fragment.setResultListener((FilterCallback) activity);
        container.findViewById(R.id.bg_view).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                hideWithAnimation(activity, container);
            }
        });
        return container;
    }

    public static void showWithAnimation(final Context context, final View rootView) {
        rootView.findViewById(R.id.bg_view).setVisibility(View.VISIBLE);
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setDuration(200);
        // Dims the background from alpha 0 to 170 of 255 in 200 ms while the panel slides in with
        // the dialog_right_in animation.
        valueAnimator.setIntValues(0, 170);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                int v = (int) animation.getAnimatedValue();
                rootView.findViewById(R.id.bg_view).setBackgroundColor(Color.argb(v, 0, 0, 0));
            }
        });
        valueAnimator.start();

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.dialog_right_in);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // fragment_container is made visible only once the slide-in ends.
                rootView.findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rootView.findViewById(R.id.fragment_container).startAnimation(animation);
    }

    public static void hideWithAnimation(final Context context, final View rootView) {
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setDuration(200);
        valueAnimator.setIntValues(170, 0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                int v = (int) animation.getAnimatedValue();
                rootView.findViewById(R.id.bg_view).setBackgroundColor(Color.argb(v, 0, 0, 0));
            }
        });
        valueAnimator.start();

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.dialog_right_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hidden with INVISIBLE and GONE only after the slide-out finishes, so the panel
                // stays on screen while it animates.
                rootView.findViewById(R.id.fragment_container).setVisibility(View.INVISIBLE);
                rootView.findViewById(R.id.bg_view).setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rootView.findViewById(R.id.fragment_container).startAnimation(animation);
    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results without data are dropped; otherwise each intent-based view whose request code
        // matches receives the data.
        if (data != null) {
            for (FilterView filterView : filterViews) {
                if (filterView instanceof IntentFilterView2 && requestCode == ((IntentFilterView2) filterView).getRequestCode()) {
                    ((IntentFilterView2) filterView).onActivityResult(data);
                }
            }
        }
    }
}
