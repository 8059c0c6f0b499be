/*
 * Hosts the plugin search screen and chooses which search request it runs. The caller passes a
 * from type of 1 or 2 in the intent, and any other value closes the activity at once. onCreate
 * then attaches or restores a PluginSearchFragment and hands it a PluginSearchPresenterImpl built
 * over a SearchDataSource that matches the from type.
 */
package com.talnodex.ent_plugin.page.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.ent_plugin.data.entity.PluginInfo2;
import com.talnodex.mgm.jdy.R;

import java.util.List;

public class PluginSearchActivity extends UserTrackActivity {
    @BindView(R.id.fl_fragment_container)
    FrameLayout flFragmentContainer;

    private FragmentManager fragmentManager;
    private int fromType;

    /**
     * Starts the search for a result, using request code 100.
     */
    public static void start(Activity activity, int fromType) {
        startForResult(activity, 100, fromType);
    }

    public static void startForResult(Activity activity, int requestCode, int fromType) {
        Intent intent = new Intent();
        intent.setClass(activity, PluginSearchActivity.class);
        intent.putExtra("param_from", fromType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(!hasValidFromType(savedInstanceState)) {
            finish();
            return;
        }

        // The fragment manager must be set before initContent, which looks up the fragment through
        // it.
        initFragmentManager();
        initContent();
        initData();
    }

    private boolean hasValidFromType(Bundle savedInstanceState) {
        // A missing extra reads as 0, which fails the check, so an intent without param_from
        // finishes the activity.
        fromType = getIntent().getIntExtra("param_from", 0);
        return fromType == 1 || fromType == 2;
    }

    private void initFragmentManager() {
        fragmentManager = getSupportFragmentManager();
    }

    private void initContent() {
        setContentView(R.layout.activity_plugin_search);
        ButterKnife.bind(this);

        // A new fragment is made only when no fragment is already attached to the container; a
        // restored one gets a new presenter as well.
        PluginSearchFragment fragment = (PluginSearchFragment) fragmentManager.findFragmentById(R.id.fl_fragment_container);
        if (fragment == null) {
            fragment = PluginSearchFragment.newInstance();
            fragmentManager.beginTransaction().add(R.id.fl_fragment_container, fragment).commit();
        }
        PluginSearchContract.PluginSearchPresenter presenter = createPresenter(fragment);
        fragment.setPresenter(presenter);
    }

    private void initData() {

    }

    /**
     * Type 1 searches through fetchRecords and type 2 through fetchItemsByPage, both with the same
     * keyword, page and page size. onCreate reaches this point only with type 1 or 2, so one of
     * the two cases always sets the data source.
     */
    private PluginSearchContract.PluginSearchPresenter createPresenter(PluginSearchContract.PluginSearchView view) {
        SearchDataSource dataSource = null;
        switch (fromType) {
            case 1:
                dataSource = new SearchDataSource() {
                    @Override
                    public void searchPlugins(String keyword, int page, int pageSize, DataCallback<List<PluginInfo2>> callback) {
                        getDataSource().fetchRecords(keyword, page, pageSize, callback);
                    }
                };
                break;
            case 2:
                dataSource = new SearchDataSource() {
                    @Override
                    public void searchPlugins(String keyword, int page, int pageSize, final DataCallback<List<PluginInfo2>> callback) {
                        getDataSource().fetchItemsByPage(keyword, page, pageSize, callback);
                    }
                };
                break;
        }
        return new PluginSearchPresenterImpl(view, dataSource);
    }

}
