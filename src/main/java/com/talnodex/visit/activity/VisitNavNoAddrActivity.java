/*
 * Lists the day's scheduled customers whose coordinates are missing or zero, and opens customer
 * detail when a row is tapped. `start` launches the screen with a daystamp extra. `initData` sets
 * the layout and builds `NoAddressVisitPresenter` from the launching intent, and `initLayout`
 * finds the views and attaches `SearchResultAdapter` to `navItems`. `onResume` and the reload text
 * ask the presenter to load. Its result arrives through `showDaySchedules`, which filters route
 * and ordinary schedule items into `navItems`, or through `setPageIndex`, which shows a message.
 * `showLoading` uses the views found in `initLayout`.
 */
package com.talnodex.visit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talnodex.customer.page.detail.CustomerDetailActivity;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.visit.adapter.SearchResultAdapter;
import com.talnodex.visit.contract.VisitViewContract;
import com.talnodex.visit.entity.CustomerNavItem;
import com.talnodex.visit.entity.DaySchedulesResult;
import com.talnodex.visit.presenter.NoAddressVisitPresenter;

import java.util.ArrayList;
import java.util.List;

public class VisitNavNoAddrActivity extends BaseActivity
        implements View.OnClickListener, VisitViewContract.VisitDetailView {
    TextView topLeftText;
    TextView topActivityName;
    TextView topRightText;

    RecyclerView recyclerView;
    TextView reloadText;
    ProgressBar loadingBar;

    SearchResultAdapter navAdapter;

    private VisitViewContract.Back presenter;

    /**
     * Shared with `SearchResultAdapter`, so its contents are replaced in place and never
     * reassigned.
     */
    List<CustomerNavItem> navItems = new ArrayList<>();

    public static void start(Context context, String daystamp) {
        Intent intent = new Intent();
        intent.putExtra("daystamp", daystamp);
        // With a null context, nothing is started and the intent is dropped.
        if (context != null) {
            intent.setClass(context, VisitNavNoAddrActivity.class);
            context.startActivity(intent);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter is null until `initData` runs. Loading on every resume refreshes the list
        // when the user returns from customer detail.
        if (presenter != null) {
            showLoading();
            presenter.start();
        }
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentView(R.layout.activity_visit_nav_noaddr);
        presenter = new NoAddressVisitPresenter(this, this.getIntent());
    }


    @Override
    public void initLayout() {
        topLeftText = (TextView) findViewById(R.id.top_left_text);
        topLeftText.setOnClickListener(this);

        topActivityName = (TextView) findViewById(R.id.top_activity_name);
        topActivityName.setText(R.string.wudingweikehu);

        topRightText = (TextView) findViewById(R.id.top_right_text);
        topRightText.setVisibility(View.GONE);

        recyclerView = (RecyclerView) findViewById(R.id.visit_nav_no_addr_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        reloadText = (TextView) findViewById(R.id.visit_nav_no_addr_reload);
        reloadText.setOnClickListener(this);
        loadingBar = (ProgressBar) findViewById(R.id.visit_nav_no_addr_loading);

        navAdapter = new SearchResultAdapter(this, navItems);
        recyclerView.setAdapter(navAdapter);
        navAdapter.setListener(new SearchResultAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, int pos, CustomerNavItem item) {
                String customerCode = item.getCustomerCode();
                // Rows whose customer code is null or empty ignore the tap.
                if (customerCode != null && !"".equals(customerCode)) {
                    CustomerDetailActivity.checkAndStart((Context) VisitNavNoAddrActivity.this, customerCode);
                }
            }
        });
    }

    @Override
    public void onResult(VisitViewContract.Back back) {
        // Replaces the presenter that later `start` calls use.
        presenter = back;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_left_text) {
            onBackPressed();
        } else if (id == R.id.visit_nav_no_addr_reload) {
            showLoading();
            // Reload repeats the same presenter request used on resume.
            presenter.start();
        }
    }

    public void showLoading() {
        loadingBar.setVisibility(View.VISIBLE);
        reloadText.setVisibility(View.INVISIBLE);
        // The list stays visible while reloading, so earlier rows remain on screen.
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPageIndex(int pageIndex) {
        loadingBar.setVisibility(View.INVISIBLE);
        reloadText.setVisibility(View.VISIBLE);
        // `setText(int)` treats `pageIndex` as a string resource id; `showDaySchedules` passes a
        // string resource here. The list is hidden so the reload text can be tapped to retry.
        reloadText.setText(pageIndex);
        recyclerView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showDaySchedules(DaySchedulesResult result) {
        loadingBar.setVisibility(View.INVISIBLE);
        reloadText.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.VISIBLE);

        // Only a null result counts as failure. A result with no matching items shows an empty
        // list.
        if (!buildNavItems(result)) {
            setPageIndex(R.string.jiazaishibai);
        }
    }

    /**
     * Returns true for any non-null result, even one that yields no items.
     */
    private boolean buildNavItems(DaySchedulesResult result) {
        boolean getNavItems = false;
        if (null != result) {
            List<List<DaySchedulesResult.RouteScheduleItem>> routeSchedule = result.getRouteSchedule();
            List<DaySchedulesResult.OrdinaryScheduleItem> ordinarySchedule = result.getOrdinarySchedule();
            List<CustomerNavItem> addrNoneItems = new ArrayList<>();
            if (null != routeSchedule) {
                for (int i = 0; i < routeSchedule.size(); i++) {
                    List<DaySchedulesResult.RouteScheduleItem> list = routeSchedule.get(i);
                    for (int j = 0; j < list.size(); j++) {
                        try {
                            DaySchedulesResult.RouteScheduleItem entity = list.get(j);
                            String lat = entity.getLatitude();
                            String lng = entity.getLongitude();
                            // Both coordinates empty means no address. If only one is empty, or
                            // either is null, `parseDouble` throws, and the catch below skips that
                            // item.
                            if ("".equals(lat) && "".equals(lng)) {
                                CustomerNavItem navItem = new CustomerNavItem();
                                navItem.setCustomerCode(entity.getCustCode());
                                navItem.setCustomerAddress(entity.getAddress());
                                addrNoneItems.add(navItem);
                            } else {
                                double latDouble = Double.parseDouble(lat);
                                double lngDouble = Double.parseDouble(lng);
                                // Text such as `0` or `0.000` parses to zero and counts as having
                                // no address. The pair `0` and `31.2` does not.
                                if (latDouble == 0 && lngDouble == 0) {
                                    CustomerNavItem navItem = new CustomerNavItem();
                                    navItem.setCustomerCode(entity.getCustCode());
                                    navItem.setCustomerAddress(entity.getAddress());
                                    addrNoneItems.add(navItem);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            if (null != ordinarySchedule) {
                for (int i = 0; i < ordinarySchedule.size(); i++) {
                    try {
                        DaySchedulesResult.OrdinaryScheduleItem entity = ordinarySchedule.get(i);
                        String lat = entity.getLatitude();
                        String lng = entity.getLongitude();

                        if ("".equals(lat) && "".equals(lng)) {
                            CustomerNavItem navItem = new CustomerNavItem();
                            navItem.setCustomerCode(entity.getCustCode());
                            navItem.setCustomerAddress(entity.getAddress());
                            // Ordinary schedule items also carry the customer name; route items
                            // leave it unset.
                            navItem.setCustomerName(entity.getName());
                            addrNoneItems.add(navItem);
                        } else {
                            double latDouble = Double.parseDouble(lat);
                            double lngDouble = Double.parseDouble(lng);

                            if (latDouble == 0 && lngDouble == 0) {
                                CustomerNavItem navItem = new CustomerNavItem();
                                navItem.setCustomerCode(entity.getCustCode());
                                navItem.setCustomerAddress(entity.getAddress());
                                navItem.setCustomerName(entity.getName());
                                addrNoneItems.add(navItem);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Clearing and refilling the same list keeps the adapter's reference valid.
            // `notifyDataSetChanged` then redraws every row.
            navItems.clear();
            navItems.addAll(addrNoneItems);
            navAdapter.notifyDataSetChanged();
            getNavItems = true;
        }
        return getNavItems;
    }

}
