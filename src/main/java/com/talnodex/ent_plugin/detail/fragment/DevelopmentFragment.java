/*
 * Shows the developer behind a plugin: name, description, their other plugins and a version
 * history. newInstance stores the plugin id in the arguments, and onCreate reads it back. The
 * first onCreateView inflates the layout, wires the views and asks
 * DetailPresenter.loadPluginBanner for data, passing this fragment as the DetailCallback. bindData
 * takes the result as a DeveloperInfo, fills both lists and records developerId. onClick then uses
 * developerId to open that developer's plugin list.
 */
package com.talnodex.ent_plugin.detail.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talnodex.ent_plugin.data.entity.PluginInfo2;
import com.talnodex.ent_plugin.detail.adapter.HistoryAdapter;
import com.talnodex.ent_plugin.detail.adapter.RecommendAdapter;
import com.talnodex.ent_plugin.detail.view.DetailCallback;
import com.talnodex.ent_plugin.detail.model.DeveloperInfo;
import com.talnodex.ent_plugin.detail.model.HistoryItem;
import com.talnodex.ent_plugin.detail.presenter.DetailPresenter;
import com.talnodex.ent_plugin.page.developer.DeveloperPluginListActivity;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.mgm.jdy.R;

import java.util.List;

public class DevelopmentFragment extends BaseFragment implements View.OnClickListener, DetailCallback {

    private View rootView;

    private TextView nameText;

    private TextView companyText;

    private RecyclerView pluginRecycler;

    private RecyclerView versionRecycler;

    private String pluginId;

    /**
     * Holds 0 until bindData copies it from DeveloperInfo, and onClick reads 0 as "not loaded
     * yet". It is passed on to the next screen as a decimal string.
     */
    private long developerId;

    /**
     * The id travels in the arguments Bundle under the key "pluginId", so the framework can
     * restore it when it recreates the fragment. onCreate must read the same key.
     */
    public static DevelopmentFragment newInstance(String pluginId) {
        DevelopmentFragment fragment = new DevelopmentFragment();
        Bundle args = new Bundle();
        args.putString("pluginId", pluginId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() is null when the fragment was built without newInstance, and this line
        // would then throw.
        pluginId = getArguments().getString("pluginId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning the cached view means a second onCreateView neither inflates the layout again
        // nor repeats the network load.
        if (rootView != null) {
            return rootView;
        }

        // With a null parent the layout_* attributes on the layout's root are not applied against
        // the container.
        rootView = inflater.inflate(R.layout.fragment_development, null);
        ButterKnife.bind(rootView);
        initViews(rootView);
        loadDetail();

        return rootView;
    }

    private void initViews(View rootView) {
        nameText = rootView.findViewById(R.id.name_tv);
        companyText = rootView.findViewById(R.id.company_tv);
        pluginRecycler = rootView.findViewById(R.id.plugin_rv);
        versionRecycler = rootView.findViewById(R.id.version_rv);

        TextView lookTv = rootView.findViewById(R.id.look_tv);
        lookTv.setOnClickListener(this);

        // A LayoutManager can belong to only one RecyclerView, so each list gets its own.
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(attachedActivity, LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(attachedActivity, LinearLayoutManager.VERTICAL, false);
        pluginRecycler.setLayoutManager(layoutManager1);
        versionRecycler.setLayoutManager(layoutManager2);
    }

    private void loadDetail() {
        new DetailPresenter(this).loadPluginBanner(attachedActivity, pluginId);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.look_tv && developerId != 0) {
            // developerId stays 0 until bindData has run, so a tap before the data loads does
            // nothing.
            DeveloperPluginListActivity.start(attachedActivity, 0, String.valueOf(developerId));
        }
    }

    @Override
    public void bindData(Object data) {
        if (data == null) {
            return;
        }
        // The cast assumes the presenter hands back a DeveloperInfo; any other type throws
        // ClassCastException.
        DeveloperInfo devInfo = (DeveloperInfo) data;
        developerId = devInfo.getDeveloperId();
        nameText.setText(devInfo.getDeveloperName());
        companyText.setText(devInfo.getDescription());

        List<PluginInfo2> recommends = devInfo.getPluginList();
        // A new adapter is built on each call, so the lists show only the latest data.
        RecommendAdapter recommendAdapter = new RecommendAdapter(attachedActivity, recommends);
        pluginRecycler.setAdapter(recommendAdapter);
        List<HistoryItem> versions = devInfo.getHistory();
        HistoryAdapter historyAdapter = new HistoryAdapter(attachedActivity, versions);
        versionRecycler.setAdapter(historyAdapter);
    }
}
