/*
 * Hosts one GoodsDeliverSummaryListFragment in R.id.content_container and passes the launch extras
 * to it as fragment arguments. start builds the Intent and those extras, and initLayout inflates
 * the layout and attaches the fragment.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.list;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;

public class GoodsDeliverSummaryListActivity extends BaseActivity {

    GoodsDeliverSummaryListFragment fragment;

    /**
     * The time type is always put in the Intent. start, end and from_type are put in only when
     * both times are non-zero, so start(a, 2, 0, 0, 1) drops from_type and the fragment falls back
     * to fromType 0 and its own range from the start of today to now.
     */
    public static void start(Activity activity, int timeType, long startTime, long endTime, int fromType){
        Intent intent = new Intent(activity, GoodsDeliverSummaryListActivity.class);
        intent.putExtra("type",timeType);
        if (endTime != 0 && startTime != 0) {
            intent.putExtra("start", startTime);
            intent.putExtra("end", endTime);
            intent.putExtra("from_type", fromType);
        }
        activity.startActivity(intent);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_product_send_receive_summary);
        initFragment();
    }

    private void initFragment() {
        // Looking up the tagged fragment first lets a recreated activity reuse the instance the
        // FragmentManager restored, instead of creating a new one. Only a newly created instance
        // receives the intent extras as arguments.
        Fragment fragmentTmp = getSupportFragmentManager().findFragmentByTag("fragment_tag");
        if (fragmentTmp instanceof GoodsDeliverSummaryListFragment) {
            fragment = (GoodsDeliverSummaryListFragment) fragmentTmp;
        }
        if(fragment == null) {
            fragment = (GoodsDeliverSummaryListFragment) GoodsDeliverSummaryListFragment.newInstance(GoodsDeliverSummaryListFragment.class);
            fragment.setArguments(getIntent().getExtras());
        }
        getSupportFragmentManager().beginTransaction().
                replace(R.id.content_container, fragment, "fragment_tag").commitAllowingStateLoss();
    }

}
