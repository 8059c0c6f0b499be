/*
 * Shows a scrolling list of map test pages and opens the one that is tapped. onCreate runs three
 * steps in a fixed order. initFields builds the adapter. setupViews inflates the layout, binds
 * rvList and attaches the adapter and its listener. loadPages then fills the adapter from
 * MapTestPages.pages. A tap reports only a position, which is used as an index into that same
 * list, so the adapter rows and MapTestPages.pages must stay in the same order.
 */
package com.talnodex.debugsetting.pages.maptest.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.debugsetting.pages.maptest.extern.MapTestPages;
import com.talnodex.debugsetting.pages.maptest.extern.OnIndexSelectedListener;
import com.talnodex.mgm.jdy.R;

public class MapTestActivity extends AppCompatActivity {
    private Context context;
    private Activity activity;
    /**
     * Created in initFields before setupViews attaches it, so swapping those two calls in onCreate
     * would hand a null adapter to rvList.
     */
    private PageListAdapter pageAdapter;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFields();
        setupViews();
        loadPages();
    }

    private void initFields() {
        context = getApplicationContext();
        pageAdapter = new PageListAdapter(this);
        this.activity = this;
    }

    private void setupViews() {
        setContentView(R.layout.activity_map_test_main);
        // Must follow setContentView because binding looks up rv_list in the inflated layout.
        // rvList stays null until this line runs.
        ButterKnife.bind(this);
        rvList.setLayoutManager(new LinearLayoutManager(context));
        rvList.setAdapter(pageAdapter);
        pageAdapter.setItemClickListener(new OnIndexSelectedListener() {
            @Override
            public void onIndexSelected(int index) {
                // The index is resolved against MapTestPages.pages itself, not the adapter's copy.
                // For example, a tap on the third row starts MapTestPages.pages.get(2) with this
                // Activity.
                MapTestPages.pages.get(index).start(activity);
            }
        });
    }

    private void loadPages() {
        pageAdapter.setPages(MapTestPages.pages);
    }
}
