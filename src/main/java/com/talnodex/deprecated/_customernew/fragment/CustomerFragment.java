/*
 * Hosts the customer screen: a view pager with a my-customers page, a report entry, tab labels and
 * an add button. An all-customers page is added when CustomerAuthority reports the customer module
 * as not enabled. onCreate injects and attaches the presenter, chooses the starting tab from
 * arguments or saved state and registers on EventBus; onCreateView binds views, and
 * onActivityCreated builds the pages and wires the pager. The add button calls the presenter's
 * checkPermission, while showAddOptions and showServerStateDialog are the CustomerListView
 * callbacks that open the scan-or-manual menu or the updating dialog.
 */
package com.talnodex.deprecated._customernew.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.adapter.FragmentListPagerAdapter;
import com.talnodex.application.SOSApplication;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.customer.data.util.CustomerAuthority;
import com.talnodex.customer.page.createorupdate.CustomerCreateOrUpdateActivity;
import com.talnodex.customer.page.list.AllCustomerListFragment;
import com.talnodex.customer.page.list.MyCustomerListFragment;
import com.talnodex.deprecated._customer.presenter.CustomerListPresenter;
import com.talnodex.deprecated._customer.view.CustomerListView;
import com.talnodex.fragment.BaseMainFragment;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.serverstate.ServerStateEvent;
import com.talnodex.serverstate.widget.UpdatingDialog;
import com.talnodex.util.ProductUtils;
import com.talnodex.util.vcard.CamCardHelper;
import com.talnodex.widget.IndexViewPager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 客户页面，包含我的客户和全部客户两个标签
 */

public class CustomerFragment extends BaseMainFragment implements View.OnClickListener,CustomerListView {

    /**
     * Set by CustomerFragment$$InjectAdapter, which assigns the field directly, so it must stay
     * non-private. It is null until inject runs in onCreate.
     */
    @Inject
    CustomerListPresenter mPresenter;

    private FragmentManager childFragmentManager;
    private LinearLayout reportLayout;
    private ImageView backImage;
    private TextView titleText;
    private LinearLayout addLayout;
    private ImageView rightImage;
    private IndexViewPager viewPager;
    private FragmentListPagerAdapter pagerAdapter;
    private TextView selfTitleView;
    private TextView subTitleView;
    /**
     * Index of the selected page, 0 for my customers and 1 for all customers; saved under
     * CurrentItem in onSaveInstanceState.
     */
    private int currentItem;
    private RelativeLayout managerLayout;
    private CustomerAuthority permissionHelper;
    /**
     * Holds the last code from a ServerStateEvent for module M_CUSTOMER_LIST_MY. It starts at 200,
     * and a value of -902 makes showAddMenu show the updating dialog.
     */
    private int serverStateCode;

    /**
     * Pages for the pager, cleared and refilled in onActivityCreated.
     */
    List<Fragment> fragments = new ArrayList<Fragment>();

    public CustomerFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede attachView, since mPresenter is null until injection fills it.
        SOSApplication.getInstance().inject(CustomerFragment.this);
        mPresenter.attachView(this);
        currentItem = 0;
        permissionHelper = new CustomerAuthority();
        if(getArguments() != null){
            // Only a PARAM_TAG of SubFragment starts on page 1; a missing tag defaults to
            // SelfFragment, which means page 0.
            if("SubFragment".equals(getArguments().getString("PARAM_TAG", "SelfFragment"))){
                currentItem = 1;
            }
        }
        if(savedInstanceState!=null)
        {
            // Saved state takes precedence over the arguments, and if the key is absent the value
            // falls back to 1.
            currentItem = savedInstanceState.getInt("CurrentItem", 1);
        }
        serverStateCode = 200;
        // Needed for onEventMainThread to receive ServerStateEvent; balanced by unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_customer_main_layout, container, false);
        initViews(rootView);

        return rootView;
    }

    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        childFragmentManager = getChildFragmentManager();

        // Clearing first keeps a repeated call from adding the pages twice.
        fragments.clear();
        fragments.add(new MyCustomerListFragment());
        // A not-enabled module shows both pages, hides the title and forces page 1, overriding
        // arguments and saved state. An enabled one keeps only my customers and hides
        // managerLayout.
        if (!permissionHelper.isCustomerModuleEnabled()) {
            titleText.setVisibility(View.GONE);
            fragments.add(new AllCustomerListFragment());
            currentItem = 1;
        } else {
            managerLayout.setVisibility(View.GONE);
        }

        setupViewPager(fragments);

    }

    @Override
    public void onResume() {
        super.onResume();
        // 按权限控制报表入口的显示
        AuthorityManager.getInstance().setViewVisibility("M_REPORT", reportLayout);

        // Checked on every resume, so a change in permission shows on return; INVISIBLE keeps the
        // button's space in the layout.
        if (permissionHelper.canCreate()) {
            addLayout.setVisibility(View.VISIBLE);
        } else {
            addLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Logs.info("CustomerFragment", "to save instanceState: IMFragment");
        // Read back in onCreate, where it overrides the PARAM_TAG argument.
        outState.putInt("CurrentItem", currentItem);
        super.onSaveInstanceState(outState);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // By default the result goes to the page at currentItem. A result with request code 104,
        // which startCreateCustomer uses, and non-null data goes to page 0, the my-customers page.
        Fragment fragment = (Fragment) viewPager.getAdapter().instantiateItem(viewPager, currentItem);
        if (104 == requestCode && null != data) {
            fragment = (Fragment) viewPager.getAdapter().instantiateItem(viewPager, 0);
        }
        if (null != fragment) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }

        // Every result also reaches CamCardHelper in customer mode, whichever page received it.
        CamCardHelper.handleActivityResult(getActivity(),requestCode, resultCode, data, CamCardHelper.MODE_CUSTOMER);
    }

    private void setupViewPager(List<Fragment> fragments) {

        pagerAdapter = new FragmentListPagerAdapter(childFragmentManager,
                                                    fragments);
        // The adapter is set first so the index passed to setCurrentItem refers to an existing
        // page.
        viewPager.setAdapter(pagerAdapter);

        if (viewPager.getCurrentItem() != currentItem) {
            Logs.debug("CustomerFragment", viewPager.getCurrentItem() + ", " + currentItem);
            viewPager.setCurrentItem(currentItem, false);
        }
        // Added after the initial jump, so that jump does not reach onPageSelected;
        // updateTabSelection is called directly below instead.
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Keeps every page alive. Two pages give a limit of 1, while a single page gives 0, which
        // ViewPager raises to its minimum of 1.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        updateTabSelection(currentItem);
    }
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        public void onPageSelected(final int position) {

            // Only indices 0 and 1 are valid tabs; other positions are logged and leave
            // currentItem unchanged.
            if (position >= 0 && position <= 1) {
                currentItem = position;
                updateTabSelection(currentItem);
            } else {
                Logs.error("CustomerFragment",
                        "onPageSelected error ,position=" + position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }
    };

    private void initViews(View parentView) {

        reportLayout = (LinearLayout) parentView.findViewById(R.id.report_layout);
        backImage = (ImageView) parentView.findViewById(R.id.tv_top_left);
        if (ProductUtils.isWqProduct()) {
            Drawable drawable = ContextCompat.getDrawable(attachedActivity, R.drawable.title_back);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        titleText = (TextView) parentView.findViewById(R.id.tv_top_name);
        titleText.setText(ResourceHelper.getString2(R.string.kehu));
        addLayout = (LinearLayout) parentView.findViewById(R.id.add_layout);
        rightImage = (ImageView) parentView.findViewById(R.id.iv_top_right);
        // Shown here, then set to VISIBLE or INVISIBLE by the canCreate check in onResume.
        addLayout.setVisibility(View.VISIBLE);
        selfTitleView = (TextView) parentView.findViewById(R.id.tv_selftitle);
        subTitleView = (TextView) parentView.findViewById(R.id.tv_subtitle);
        managerLayout = (RelativeLayout) parentView.findViewById(R.id.rl_manager);

        reportLayout.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        selfTitleView.setOnClickListener(this);
        subTitleView.setOnClickListener(this);

        viewPager = (IndexViewPager) parentView.findViewById(R.id.viewpager);
        viewPager.setScanScroll(true);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.report_layout:
                // In the Wq product this entry closes the host activity instead of opening the
                // report.
                if (ProductUtils.isWqProduct()) {
                    attachedActivity.finish();
                } else {
                    openReport();
                }
                break;
            case R.id.add_layout:
                // Opening the add menu is left to the presenter's permission check.
                mPresenter.checkPermission();
                break;
            case R.id.tv_selftitle:
                // Tab clicks jump without animation and set currentItem and the tab selection here
                // as well, not only through onPageSelected.
                viewPager.setCurrentItem(0, false);
                currentItem = 0;
                updateTabSelection(currentItem);
                break;
            case R.id.tv_subtitle:
                viewPager.setCurrentItem(1, false);
                currentItem = 1;
                updateTabSelection(currentItem);
                break;
            default:
                break;
        }

    }

    /**
     * EventBus delivers this on the main thread, chosen by the method name; events for other
     * modules are ignored.
     */
    public void onEventMainThread(ServerStateEvent event) {
        String module = event.getModule();
        if ("M_CUSTOMER_LIST_MY".equals(module)) {
            serverStateCode = event.getCode();
        }
    }

    private void showAddMenu(String firstString, String secondString, int firstImageResource, int secondImageResource, final Runnable scanAction, final Runnable manualAction) {
        // 服务端处于该状态时只提示，不弹出菜单
        if (serverStateCode == -902) {
            showServerStateDialog();
        } else {
            LayoutInflater layoutInflater = attachedActivity.getLayoutInflater();
            View menuView = layoutInflater.inflate(R.layout.contact_menu, null);
            DisplayMetrics dm = new DisplayMetrics();
            attachedActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Converts 130 dp to pixels for the current density; at a density of 2.0 the popup is
            // 260 px wide.
            int popupWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 130, dm);
            final PopupWindow popupWindow = new PopupWindow(menuView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            // A background is set, even an empty ColorDrawable, so outside touches can dismiss the
            // focusable popup.
            ColorDrawable dw = new ColorDrawable();
            popupWindow.setBackgroundDrawable(dw);
            popupWindow.setOutsideTouchable(true);
            TextView textView1 = (TextView) menuView.findViewById(R.id.tv_first);
            textView1.setText(firstString);
            TextView textView2 = (TextView) menuView.findViewById(R.id.tv_second);
            textView2.setText(secondString);
            ImageView imageView1 = (ImageView) menuView.findViewById(R.id.iv_first);
            imageView1.setImageResource(firstImageResource);
            ImageView imageView2 = (ImageView) menuView.findViewById(R.id.iv_second);
            imageView2.setImageResource(secondImageResource);
            // Each row runs its action first and then dismisses the popup.
            menuView.findViewById(R.id.scan_ll).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    scanAction.run();
                    popupWindow.dismiss();
                }
            });
            menuView.findViewById(R.id.handputin_ll).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    manualAction.run();
                    popupWindow.dismiss();
                }
            });
            LinearLayout view = addLayout;
            // Shifts the popup left by 70 percent of its width and up by 5 px, relative to the add
            // button. For example, a 260 px wide popup moves 182 px left.
            int scanX = (int) (-popupWidth * 0.7f);
            int scanY = -5;
            popupWindow.showAsDropDown(view, scanX, scanY);
        }
    }

    /**
     * Any index other than 0 or 1 leaves both tab labels as they were.
     */
    private void updateTabSelection(int index) {
        switch (index) {
            case 0:
                selfTitleView.setSelected(true);
                subTitleView.setSelected(false);
                break;
            case 1:
                selfTitleView.setSelected(false);
                subTitleView.setSelected(true);
                break;
        }
    }

    @Override
    public void showAddOptions() {
        showAddMenu(
                getString(R.string.mingpiansaomiao),
                getString(R.string.shoudongshuru),
                R.drawable.scancodeinput,
                R.drawable.handinput,
                new Runnable() {

                    @Override
                    public void run() {
                        CamCardHelper.startScan(attachedActivity);
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        startCreateCustomer();
                    }
                });
    }

    private void startCreateCustomer() {
        Intent intent = new Intent();
        intent.setClass(attachedActivity, CustomerCreateOrUpdateActivity.class);
        // Request code 104 is what onActivityResult routes to page 0 when data is returned.
        startActivityForResult(intent, 104);
    }

    @Override
    public void showServerStateDialog() {
        // A new dialog is built and shown on each call.
        UpdatingDialog dialog = new UpdatingDialog(attachedActivity);
        dialog.show();
    }
}
