/*
 * Shows a plugin's rating summary: the score, a fixed-scale caption, tag chips with vote counts
 * and a list of display items. The plugin id arrives through the arguments. The first onCreateView
 * inflates the layout once, then requests DetailPresenter.loadEvaluation with this fragment as the
 * callback. bindData casts the result to PluginEvaluation and fills the views. The write and all
 * links open the review screens for the same plugin id.
 */
package com.talnodex.ent_plugin.detail.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodex.ent_plugin.detail.adapter.DisplayAdapter;
import com.talnodex.ent_plugin.detail.activity.AllReviewActivity;
import com.talnodex.ent_plugin.detail.activity.WriteReviewActivity;
import com.talnodex.ent_plugin.detail.view.DetailCallback;
import com.talnodex.ent_plugin.detail.model.DisplayItem;
import com.talnodex.ent_plugin.detail.model.PluginEvaluation;
import com.talnodex.ent_plugin.detail.model.PluginTag;
import com.talnodex.ent_plugin.detail.presenter.DetailPresenter;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.FlowLayout;

import java.util.List;

public class PluginDetailFragment extends BaseFragment implements View.OnClickListener, DetailCallback {

    private View rootView;

    private TextView scoreText;
    private TextView scoreDescText;
    private FlowLayout tagLayout;

    private RecyclerView recyclerView;

    /**
     * Only onClick uses this field, and it builds a new Intent on each tap of all_tv.
     */
    private Intent intent;

    private String pluginId;

    public static PluginDetailFragment newInstance(String pluginId) {
        PluginDetailFragment fragment = new PluginDetailFragment();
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
        // The cached root means the evaluation is requested only on the first view creation.
        if (rootView != null) {
            return rootView;
        }

        rootView = inflater.inflate(R.layout.fragment_plugin_detail,null);
        initViews(rootView);
        loadDetail();

        return rootView;
    }

    private void initViews(View rootView) {
        TextView write = rootView.findViewById(R.id.write_tv);
        write.setOnClickListener(this);
        TextView allTv = rootView.findViewById(R.id.all_tv);
        allTv.setOnClickListener(this);

        scoreText = rootView.findViewById(R.id.score_tv);
        scoreDescText = rootView.findViewById(R.id.score_desc_tv);
        tagLayout = rootView.findViewById(R.id.tag_ll);
        recyclerView = rootView.findViewById(R.id.recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(attachedActivity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void loadDetail() {
        new DetailPresenter(this).loadEvaluation(attachedActivity, pluginId);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.write_tv) {
            WriteReviewActivity.start(attachedActivity, pluginId);
        } else if (id == R.id.all_tv) {
            intent = new Intent(attachedActivity, AllReviewActivity.class);
            // AllReviewActivity has to read the id under this same "pluginId" key.
            intent.putExtra("pluginId", pluginId);
            startActivity(intent);
        }
    }

    @Override
    public void bindData(Object data) {
        if (data == null) {
            return;
        }
        PluginEvaluation evaluation = (PluginEvaluation) data;
        scoreText.setText(String.valueOf(evaluation.getScore()));
        // The format argument is the constant 5, not a value from the evaluation, so the caption
        // stays the same for every plugin.
        scoreDescText.setText(String.format(ResourceHelper.getString2(R.string.manfen_), 5));

        List<PluginTag> tags = evaluation.getTags();
        // One chip is inflated per tag and added to the FlowLayout in list order.
        for (PluginTag tag : tags) {
            View tagView = View.inflate(attachedActivity, R.layout.item_pluginin_tag, null);
            TextView textView = tagView.findViewById(R.id.tag_tv);
            // Name and count go inside full-width parentheses; for example, a tag "Fast" with 12
            // votes reads "Fast（12）".
            textView.setText(tag.getTagName() + "（" + tag.getVoteTimes() + "）");
            tagLayout.addView(tagView);
        }

        List<DisplayItem> displayList = evaluation.getDisplayInfo();
        // The adapter receives the display list as it is and replaces any adapter set before.
        DisplayAdapter displayAdapter = new DisplayAdapter(attachedActivity, displayList);
        recyclerView.setAdapter(displayAdapter);
    }
}
