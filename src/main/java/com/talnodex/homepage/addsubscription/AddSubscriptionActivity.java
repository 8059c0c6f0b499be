/*
 * Hosts a screen where the user picks more subscription items and returns those picks to the
 * caller. The items appear in tabbed pages, one page per group. The launch intent carries the
 * items the caller already holds and an item type. The type chooses one of three presenters, which
 * load the groups on a worker thread and drive this activity through the ViewActions methods. Each
 * group becomes a SubscriptionListFragment page, and the tab strip follows the pager. The back and
 * confirm buttons hand off to the presenter, which ends the activity through finishCanceled or
 * finishWithSelection.
 */
package com.talnodex.homepage.addsubscription;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.homepage.data.entity.HomepageEntry;
import com.talnodex.homepage.data.entity.SubscriptionItem;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class AddSubscriptionActivity extends UserTrackActivity implements AddSubscriptionContract.ViewActions {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tl_subscription_tabs)
    TabLayout tlSubscriptionTabs;
    @BindView(R.id.vp_subscription_pages)
    ViewPager vpSubscriptionPages;
    @BindView(R.id.ll_empty_view)
    LinearLayout llEmptyView;

    private Context appContext;
    private Activity activity;

    /**
     * Items the caller already holds, read from the launch intent; the presenter removes them from
     * the loaded groups.
     */
    private List<SubscriptionItem> selectedItems;
    /**
     * The very list instance the pager adapter reads, so showGroups refills it in place instead of
     * building a new adapter.
     */
    private List<HomepageEntry> groups;
    private SubscriptionPagerAdapter pagerAdapter;
    private BaseSubscriptionPresenter presenter;
    /**
     * Values 0, 1 and 2 choose the report, app and info presenters in initData; any other value
     * ends creation with an exception.
     */
    private int itemType;

    private LoadingDialog loadingDialog;


    /**
     * Launches for a result. The selections are copied into an ArrayList because the
     * parcelable-list extra needs that type. The result comes back under the same selected_items
     * key.
     */
    public static void start(Activity activity, int requestCode, int itemType, List<SubscriptionItem> selections) {
        Intent intent = new Intent();
        intent.setClass(activity, AddSubscriptionActivity.class);
        ArrayList<SubscriptionItem> saves = new ArrayList<>(selections);
        intent.putParcelableArrayListExtra("selected_items", saves);
        intent.putExtra("item_type", itemType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. initData builds the presenter and adapter that initViews wires up.
        // loadSelections starts the load only after the views that the load updates are bound.
        super.onCreate(savedInstanceState);
        initData();
        initViews();
        loadSelections();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still showing when the screen goes away, for example while a
        // load is still running.
        hideLoading();
    }

    private void initData() {
        activity = this;
        appContext = getApplicationContext();
        selectedItems = getIntent().getParcelableArrayListExtra("selected_items");
        itemType = getIntent().getIntExtra("item_type", 0);
        // Example: item_type 1 gives AppSubscriptionPresenter, and an intent without the extra
        // falls back to 0 and the report presenter.
        switch (itemType) {
            case 0:
                presenter = new ReportSubscriptionPresenter(this, selectedItems);
                break;
            case 1:
                presenter = new AppSubscriptionPresenter(this, selectedItems);
                break;
            case 2:
                presenter = new InfoSubscriptionPresenter(this, selectedItems);
                break;
            default:
                throw new IllegalArgumentException("unknown item type : " + itemType);
        }
        // Starts empty and is filled later by showGroups; the adapter holds this same list.
        groups = new ArrayList<>();
        pagerAdapter = new SubscriptionPagerAdapter(getSupportFragmentManager(), groups);
    }

    private void initViews() {
        setContentView(R.layout.activity_home_page_add_subscription);

        ButterKnife.bind(this);
        // setupWithViewPager keeps tab selection and pager position in step; showGroups revises
        // the tab mode once the group count is known.
        tlSubscriptionTabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        tlSubscriptionTabs.setupWithViewPager(vpSubscriptionPages);
        tlSubscriptionTabs.setTabGravity(TabLayout.GRAVITY_FILL);
        vpSubscriptionPages.setAdapter(pagerAdapter);

        // Calls back into setTitle, which needs the bound title view, so this must follow
        // ButterKnife.bind.
        presenter.showSelectionPrompt();
    }

    private void loadSelections() {
        // In the shown presenters this opens the loading dialog and fetches the groups off the
        // main thread.
        presenter.saveSelection();
    }

    /**
     * Both buttons go through the presenter, so it decides which result to return.
     */
    @OnClick({R.id.tv_back, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                presenter.onCancel();
                break;
            case R.id.tv_confirm:
                presenter.onConfirm();
                break;
        }
    }

    @Override
    public void finishCanceled() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void finishWithSelection(List<SubscriptionItem> selection) {
        Intent intent = new Intent();
        // Copied into an ArrayList for the parcelable extra; the caller reads it under
        // selected_items, the same key start used for the input.
        intent.putParcelableArrayListExtra("selected_items", new ArrayList<>(selection));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showLoading() {
        if (isActivityAlive()) {
            // The dialog is created once and reused. If it is already showing, it is dismissed
            // first so that show starts it again.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(activity);
            }
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // The null check covers a hideLoading call from onDestroy, or from a callback, before
        // showLoading ever ran.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    @Override
    public void showGroups(List<HomepageEntry> groups) {
        // A single group needs no tab strip, so the strip is hidden. Otherwise the tabs are
        // rebuilt from the non-null groups. Fewer than four groups (say three) fit as fixed tabs,
        // and four or more scroll. A count of zero also takes the else branch and adds no tabs.
        int size = CollectionUtils.size(groups);
        if (size == 1) {
            tlSubscriptionTabs.setVisibility(View.GONE);
        } else {
            tlSubscriptionTabs.removeAllTabs();
            for (HomepageEntry group : groups) {
                if (group == null) {
                    continue;
                }
                TabLayout.Tab tab = tlSubscriptionTabs.newTab().setText(group.getAppName());
                tlSubscriptionTabs.addTab(tab);
            }
            if (size < 4) {
                tlSubscriptionTabs.setTabMode(TabLayout.MODE_FIXED);
            } else {
                tlSubscriptionTabs.setTabMode(TabLayout.MODE_SCROLLABLE);
            }
        }

        // Refills the list shared with the pager adapter in place, then notifies the adapter so
        // the pages are rebuilt from the new groups.
        this.groups.clear();
        this.groups.addAll(groups);
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void showEmpty() {
        // Hides the tabs and the pager behind the empty view; showContent restores all three.
        llEmptyView.setVisibility(View.VISIBLE);
        tlSubscriptionTabs.setVisibility(View.GONE);
        vpSubscriptionPages.setVisibility(View.GONE);
    }

    @Override
    public void showContent() {
        llEmptyView.setVisibility(View.GONE);
        tlSubscriptionTabs.setVisibility(View.VISIBLE);
        vpSubscriptionPages.setVisibility(View.VISIBLE);
    }

    @Override
    public void showToast(String message) {
        ToastUtil.showToast(activity, message);
    }

    /**
     * State-saving pager adapter that creates one SubscriptionListFragment per group on demand,
     * from the group at that position.
     */
    private static class SubscriptionPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * A shared reference to the activity's groups list, not a copy, so getCount reflects each
         * refill in showGroups.
         */
        private final List<HomepageEntry> groups;

        public SubscriptionPagerAdapter(FragmentManager fm, List<HomepageEntry> data) {
            super(fm);
            groups = data;
        }


        @Override
        public Fragment getItem(int position) {
            HomepageEntry group = groups.get(position);
            return SubscriptionListFragment.newInstance(group);
        }

        @Override
        public int getCount() {
            return CollectionUtils.size(groups);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return groups.get(position).getAppName();
        }
    }

}
