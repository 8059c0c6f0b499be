/*
 * Shows a plugin's introduction: its text description, a structure breakdown and recommended
 * plugins. After the first view creation, DetailPresenter.loadPluginDetail is called with this
 * fragment as the callback, and bindData takes the result as a PluginDetail. The description is
 * written into two TextViews, and tapping look_tv swaps the first for the second.
 * buildStructureItems flattens each structure entry into a title row and a description row for
 * SectionAdapter. The recommendation title is hidden when there is nothing to recommend.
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

import com.talnodex.ent_plugin.detail.adapter.RecommendClickAdapter;
import com.talnodex.ent_plugin.detail.adapter.SectionAdapter;
import com.talnodex.ent_plugin.detail.view.DetailCallback;
import com.talnodex.ent_plugin.detail.model.ContentItem;
import com.talnodex.ent_plugin.detail.model.PluginDetail;
import com.talnodex.ent_plugin.detail.model.RecommendPlugin;
import com.talnodex.ent_plugin.detail.model.StructureItem;
import com.talnodex.ent_plugin.detail.presenter.DetailPresenter;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class PluginIntroductionFragment extends BaseFragment implements View.OnClickListener, DetailCallback {

    private View rootView;

    /**
     * Both views get the same description; onClick hides explainText and shows explainOtherText in
     * its place.
     */
    private TextView explainText;
    private TextView explainOtherText;
    private TextView recommendTitle;
    private TextView lookButton;
    private RecyclerView constituteRecycler;
    private RecyclerView recommendRecycler;

    private String pluginId;

    public static PluginIntroductionFragment newInstance(String pluginId) {
        PluginIntroductionFragment fragment = new PluginIntroductionFragment();
        Bundle args = new Bundle();
        args.putString("pluginId", pluginId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pluginId = getArguments().getString("pluginId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning the cached root skips both inflation and loadDetail on later view creations.
        if (rootView != null) {
            return rootView;
        }

        rootView = inflater.inflate(R.layout.fragment_plugin_introduction, null);
        initViews(rootView);
        loadDetail();

        return rootView;
    }

    private void initViews(View rootView) {
        explainText = rootView.findViewById(R.id.explain_tv);
        explainOtherText = rootView.findViewById(R.id.explain_other_tv);

        constituteRecycler = rootView.findViewById(R.id.constitute_rv);
        recommendRecycler = rootView.findViewById(R.id.recommendation_rv);
        recommendTitle = (TextView) rootView.findViewById(R.id.recommendation_tv);

        lookButton = rootView.findViewById(R.id.look_tv);
        lookButton.setOnClickListener(this);

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(attachedActivity, LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(attachedActivity, LinearLayoutManager.VERTICAL, false);
        constituteRecycler.setLayoutManager(layoutManager1);
        recommendRecycler.setLayoutManager(layoutManager2);
    }

    private void loadDetail() {
        new DetailPresenter(this).loadPluginDetail(attachedActivity, pluginId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.look_tv:
                // The swap goes one way: nothing in this class shows the button or the first text
                // view again.
                lookButton.setVisibility(View.GONE);
                explainText.setVisibility(View.GONE);
                explainOtherText.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void bindData(Object data) {
        if (data == null) {
            return;
        }

        PluginDetail detail = (PluginDetail) data;
        explainText.setText(detail.getTextDescription());
        // Setting both views now means the swap in onClick needs no further data.
        explainOtherText.setText(detail.getTextDescription());

        List<StructureItem> structures = detail.getStructure();
        // The adapter gets the flattened list, not the raw structure entries.
        SectionAdapter associadapter = new SectionAdapter(attachedActivity, buildStructureItems(structures));
        constituteRecycler.setAdapter(associadapter);

        List<RecommendPlugin> recommends = detail.getRecommend();
        RecommendClickAdapter recommendAdapter = new RecommendClickAdapter(attachedActivity, recommends);
        recommendRecycler.setAdapter(recommendAdapter);
        // The adapter is attached even when the list is empty; only the heading is hidden, and
        // nothing makes it visible again.
        if(CollectionUtils.isEmpty(recommends)){
            recommendTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Each StructureItem becomes two rows, a title row with type 2 and a description row with type
     * 3. For example, entries (T1, D1) and (T2, D2) become T1/2, D1/3, T2/2, D2/3, four rows in
     * input order. UsePluginFragment.buildItems uses the same codes and adds type 1 for group
     * headings.
     */
    private List<ContentItem> buildStructureItems(List<StructureItem> structures) {
        List<ContentItem> items = new ArrayList<>();
        ContentItem item;
        for (StructureItem structureItem : structures) {
            item = new ContentItem();
            item.setContent(structureItem.getTitle());
            item.setType(2);
            items.add(item);
            item = new ContentItem();
            item.setContent(structureItem.getDescription());
            item.setType(3);
            items.add(item);
        }
        return items;
    }
}
