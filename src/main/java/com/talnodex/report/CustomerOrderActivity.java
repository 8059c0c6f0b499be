/*
 * Shows the activity_customer_order layout and nothing more; it keeps no state and has no logic.
 */
package com.talnodex.report;

import android.app.Activity;
import android.os.Bundle;

import com.talnodex.mgm.jdy.R;

public class CustomerOrderActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_order);
    }
}
