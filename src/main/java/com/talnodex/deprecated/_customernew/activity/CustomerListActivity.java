/*
 * Hosts the customer list fragment declared in customer_list_activity and passes every activity
 * result on to it unchanged.
 */
package com.talnodex.deprecated._customernew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.mgm.jdy.R;

public class CustomerListActivity extends UserTrackActivity {
    private Fragment customerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_list_activity);
        // Stays null when the layout has no fragment under customer_fragment; in that case results
        // are only seen by the superclass.
        customerFragment = getSupportFragmentManager().findFragmentById(R.id.customer_fragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (customerFragment != null) {
            customerFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

}
