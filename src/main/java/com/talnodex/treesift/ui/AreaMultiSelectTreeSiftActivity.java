/*
 * Activity that does nothing beyond UserTrackActivity's setup and inflating the area multi-select
 * tree layout.
 */
package com.talnodex.treesift.ui;

import android.os.Bundle;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.mgm.jdy.R;

public class AreaMultiSelectTreeSiftActivity extends UserTrackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_multi_select_tree_sift);
    }
}
