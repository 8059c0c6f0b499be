/*
 * Shows the services of one plugin entrance as a checkable list and returns the entrance to the
 * caller when the user confirms. The entrance arrives as a parcelable extra. onCreate finishes at
 * once if the extra is missing; otherwise it builds the presenter and adapter, then the views,
 * then asks the presenter for the services. A tap on a row goes to the presenter, which flips that
 * service's checked flag and calls onServiceChanged so only that row redraws. Confirm makes the
 * presenter call finishWithResult, which returns the entrance under "result_entrance" with
 * RESULT_OK.
 */
package com.talnodex.ent_plugin.page.function_list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.irecyclerview.IRecyclerView;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.ent_plugin.data.entity.PluginEntrance;
import com.talnodex.ent_plugin.data.entity.PluginService;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.page_status.HLayerFrameLayout;

import java.util.List;

public class PluginEntranceFunctionListActivity extends UserTrackActivity implements PluginEntranceFunctionListContract.View {

    /**
     * Starts the screen for a result, so the caller receives the entrance back under
     * "result_entrance" in onActivityResult with the same requestCode.
     */
    public static void start(Activity caller, int requestCode, PluginEntrance entrance) {
        Intent intent = new Intent();
        intent.setClass(caller, PluginEntranceFunctionListActivity.class);
        intent.putExtra("params_entrance", entrance);
        caller.startActivityForResult(intent, requestCode);
    }

    @BindView(R.id.rv_list)
    IRecyclerView rvList;

    @BindView(R.id.fl_status)
    HLayerFrameLayout flStatus;

    private PluginEntrance entrance;
    private PluginEntranceFunctionListContract.Presenter presenter;
    private PluginEntranceFunctionListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returning right after finish keeps the later steps from running without an entrance,
        // since both the presenter and the header text use it.
        if (! loadEntranceFromIntent(savedInstanceState)) {
            finish();
            return;
        }

        // The order matters: initViews hands the adapter to the list, and loadServices reaches the
        // view through the presenter, so both must exist before those two steps.
        initPresenterAndAdapter();
        initViews();

        loadServices();
    }

    /**
     * Only the intent is read; savedInstanceState is passed in but not used.
     */
    private boolean loadEntranceFromIntent(Bundle savedInstanceState) {
        this.entrance = getIntent().getParcelableExtra("params_entrance");
        return this.entrance != null;
    }

    private void initPresenterAndAdapter() {
        this.presenter = new PluginEntranceFunctionListPresenter(this, entrance);
        this.adapter = new PluginEntranceFunctionListAdapter(this);
    }

    private void initViews() {
        setContentView(R.layout.activity_plugin_entrance_function_list);
        ButterKnife.bind(this);

        rvList.setLayoutManager(new LinearLayoutManager(this));

        // Inflating against rvList with attachToRoot false gives the header the list's layout
        // params, but it is attached only through addHeaderView.
        View headerView = LayoutInflater.from(this).inflate(R.layout.view_plugin_function_list_header, rvList, false);
        TextView tvHeaderHint = (TextView)headerView.findViewById(R.id.tv_hint);
        // Fills the header hint's format string with the entrance name.
        tvHeaderHint.setText(String.format(getString(R.string.beixuanzhongdegongnnegkeyizai__), entrance.getName()));
        rvList.addHeaderView(headerView);

        rvList.setIAdapter(adapter);
        bindItemClicks();
    }

    private void bindItemClicks() {
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                // The cast holds because the adapter always passes the tapped PluginService as the
                // data argument.
                toggleService(position, (PluginService) data);
            }

            // Forwards the tapped position and service to the presenter, which toggles the flag
            // and then calls back onServiceChanged.
            public void toggleService(int position, PluginService service) {
                presenter.toggleService(position, service);
            }
        });
    }

    private void loadServices() {
        presenter.loadServices();
    }

    /**
     * Back finishes without calling setResult, so the caller gets the default canceled result;
     * confirm leaves closing to the presenter.
     */
    @OnClick({R.id.tv_back, R.id.tv_confirm})
    public void onClick(View view) {
        final int viewId = view.getId();

        if (viewId == R.id.tv_back) {
            finish();
        } else if (viewId == R.id.tv_confirm) {
            presenter.confirm();
        }
    }

    @Override
    public void showServices(List<PluginService> services) {
        // Layer 1 is shown for a null or empty list and layer 0 otherwise; the adapter receives
        // the list in both cases.
        int layer = CollectionUtils.isEmpty(services) ? 1 : 0;
        flStatus.setLayer(layer);

        // The adapter copies the references into its own list, so it and the presenter hold the
        // same PluginService objects and a toggle shows on the next bind.
        adapter.setServices(services);
    }

    @Override
    public void onServiceChanged(int position) {
        adapter.notifyItemChanged(position);
    }

    @Override
    public void finishWithResult(PluginEntrance entrance) {
        Intent intent = new Intent();
        intent.putExtra("result_entrance", entrance);
        setResult(RESULT_OK, intent);
        finish();
    }

}
