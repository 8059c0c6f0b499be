/*
 * Shows every user review for one plugin, filtered by a tag the user picks. A refresh clears the
 * chosen tag and asks the presenter for the evaluation summary. When that summary arrives in
 * bindData, the header shows the score and the tag chips, the first tag is selected, and its first
 * page of comments is requested. Comment pages then arrive in bindData as well and either replace
 * or extend the shared reviews list, depending on the loadingMore flag. Tapping a tag chip or
 * scrolling to the end requests more pages through the same presenter.
 */
package com.talnodex.ent_plugin.detail.activity;

import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.ent_plugin.detail.adapter.ReviewAdapter;
import com.talnodex.ent_plugin.detail.view.DetailCallback;
import com.talnodex.ent_plugin.detail.model.PluginContentPage;
import com.talnodex.ent_plugin.detail.model.PluginEvaluation;
import com.talnodex.ent_plugin.detail.model.PluginReviewInfo;
import com.talnodex.ent_plugin.detail.model.PluginTag;
import com.talnodex.ent_plugin.detail.presenter.DetailPresenter;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.FlowLayout;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListView;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户评论界面
 */
public class AllReviewActivity extends BaseActivity implements View.OnClickListener, DetailCallback,
        LoadMoreListView.OnMoreRefreshListener, PtrFrameLayout.OnRefreshListener {

    private DetailPresenter presenter;
    private String pluginId;

    private PtrClassicDefaultFrameLayout refreshLayout;
    private ClassicLoadMoreListView listView;

    private FlowLayout tagLayout;
    private TextView scoreTv;
    private TextView scoreDescTv;
    private TextView reviewDescTv;
    private ReviewAdapter reviewAdapter;

    /**
     * Code of the tag whose reviews are listed; null means no tag has been picked since the last
     * refresh, which lets bindData render the tags and makes onLoadMore do nothing.
     */
    private String tagCode = null;
    /**
     * This is the one list the adapter is given in initData; bindData changes its contents in
     * place and never swaps the reference.
     */
    private List<PluginReviewInfo> reviews = new ArrayList<>();
    /**
     * When true, the next comment page is appended instead of replacing the list; only onRefresh
     * and a tag click set it back to false.
     */
    private boolean loadingMore = false;


    @Override
    public void initLayout() {
        setContentView(R.layout.activity_all_review);

        ((TextView) findViewById(R.id.top_activity_name)).setText(ResourceHelper.getString2(R.string.pinglun));
        ((TextView) findViewById(R.id.top_left_text)).setOnClickListener(this);
        ((TextView) findViewById(R.id.top_right_text)).setVisibility(View.GONE);

        refreshLayout = (PtrClassicDefaultFrameLayout) findViewById(R.id.listview);
        refreshLayout.setOnRefreshListener(this);

        listView = (ClassicLoadMoreListView) findViewById(R.id.more_listview);
        listView.setOnMoreRefreshListener(this);

        reviewDescTv = (TextView) findViewById(R.id.review_desc_tv);

        initHeaderView();
        initData();
    }

    private void initHeaderView() {
        // Inflated without a parent and added as a list header, so the score and tags scroll
        // together with the reviews.
        View head = View.inflate(this, R.layout.activity_all_review_headview, null);

        listView.addHeaderView(head);

        tagLayout = (FlowLayout) head.findViewById(R.id.tag_ll);
        scoreTv = (TextView) head.findViewById(R.id.score_tv);
        scoreDescTv = (TextView) head.findViewById(R.id.score_desc_tv);

        ((TextView) head.findViewById(R.id.write_tv)).setOnClickListener(this);
    }

    private void initData() {
        reviewAdapter = new ReviewAdapter(this, reviews, R.layout.item_plugin_comment);
        listView.setAdapter(reviewAdapter);

        pluginId = getIntent().getStringExtra("pluginId");

        presenter = new DetailPresenter(this);

        // Posted so autoRefresh runs after the current message, once initLayout has returned and
        // the views are set up; the refresh layout's listener is this activity's onRefresh.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_text:
                finish();
                break;
            case R.id.write_tv:
                WriteReviewActivity.start(this, pluginId);
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // With no tag chosen there is nothing to page, so a load-more request is ignored.
        if (tagCode != null) {
            loadingMore = true;
            presenter.loadCommentPage(this, pluginId, tagCode, loadingMore);
        }
    }

    @Override
    public void onScrollStart() {

    }

    @Override
    public void onScrollIdle() {

    }

    @Override
    public void onRefresh(PtrFrameLayout ptrFrameLayout) {
        // Clearing tagCode lets the coming summary render the tags again and select the first one;
        // loadingMore false makes that first page replace the old list.
        tagCode = null;
        loadingMore = false;
        presenter.loadEvaluationSummary(this, pluginId);
    }

    @Override
    public void hideLoading() {
        hideLoading3();
    }

    @Override
    public void bindData(Object data) {
        if (data != null) {
            if (data instanceof PluginEvaluation) {
                PluginEvaluation evaluation = (PluginEvaluation) data;

                final List<PluginTag> tags = evaluation.getTags();
                // Tags are rendered only while no tag is chosen, that is, right after a refresh;
                // an empty tag list leaves tagCode null, so no comment page is requested.
                if (!CollectionUtils.isEmpty(tags) && tagCode == null) {
                    scoreTv.setText(evaluation.getScore() + "");
                    scoreDescTv.setText(String.format(ResourceHelper.getString2(R.string.manfen_), 5));

                    tagCode = tags.get(0).getTagCode();
                    renderTags(tags);
                }

                if (tagCode != null) {
                    presenter.loadCommentPage(this, pluginId, tagCode, loadingMore);
                }
            }

            if (data instanceof PluginContentPage) {
                PluginContentPage contentPage = (PluginContentPage) data;
                List<PluginReviewInfo> list = contentPage.getContent();
                // Example: 20 reviews are shown and a load-more page brings 20 more, so the list
                // grows to 40; without loadingMore the 20 new ones would replace the old ones.
                if (loadingMore) {
                    reviews.addAll(list);
                    reviewAdapter.setItems(reviews);
                    reviewAdapter.notifyDataSetChanged();
                } else {
                    reviews.clear();
                    reviews.addAll(list);
                    reviewAdapter.setItems(reviews);
                    reviewAdapter.notifyDataSetChanged();
                }

                // Checked after the merge, so the empty-state text appears only when no review is
                // shown at all.
                if (CollectionUtils.isEmpty(reviews)) {
                    reviewDescTv.setVisibility(View.VISIBLE);
                } else {
                    reviewDescTv.setVisibility(View.GONE);
                }
            }

            // Runs for both result types, so the pull-to-refresh indicator stops whichever
            // response comes back.
            refreshLayout.refreshComplete();
            if (data instanceof PluginContentPage) {
                // A full page of exactly 20 reviews means more may exist; a page of 13 turns
                // further loading off.
                listView.setHasMore(((PluginContentPage) data).getContent().size() == 20L);
            }
        }
    }

    /**
     * Rebuilds the chips from scratch and selects the first tag again, in the same order as tags
     * so that highlightTag can pair them by index.
     */
    private void renderTags(final List<PluginTag> tags) {
        tagLayout.removeAllViews();

        for (int i = 0; i < tags.size(); i++) {
            final PluginTag tag = tags.get(i);
            final View view = View.inflate(this, R.layout.item_pluginin_tag, null);
            final TextView tagTv = (TextView) view.findViewById(R.id.tag_tv);

            // Example: a tag with name A and vote count 3 is labelled "A（3）" with full-width
            // brackets.
            tagTv.setText(tag.getTagName() + "（" + tag.getVoteTimes() + "）");
            if (i == 0) {
                tagCode = tag.getTagCode();
                tagTv.setBackgroundResource(R.drawable.shape_rect_stroke_red);
                tagTv.setTextColor(Color.parseColor("#e15151"));
            } else {
                tagTv.setBackgroundResource(R.drawable.shape_rect_stroke_gray);
                tagTv.setTextColor(Color.parseColor("#999999"));
            }

            // A tap switches the filter, resets paging so the new page replaces the list, and
            // highlights only the chosen chip.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tagCode = tag.getTagCode();
                    loadingMore = false;
                    String curClickTag = tag.getTagName();
                    highlightTag(tagLayout, tags, curClickTag);

                    presenter.loadCommentPage(AllReviewActivity.this, pluginId, tagCode, loadingMore);
                }
            });

            tagLayout.addView(view);
        }
    }

    /**
     * Pairs child i with tags.get(i) and compares names, so two tags with the same name would both
     * be highlighted.
     */
    private void highlightTag(FlowLayout tagLayout, List<PluginTag> tags, String curClickTag) {
        for (int i = 0; i < tagLayout.getChildCount(); i++) {
            View view = tagLayout.getChildAt(i);
            String tagStr = tags.get(i).getTagName();
            TextView tagTv = (TextView) view.findViewById(R.id.tag_tv);
            if (TextUtils.equals(tagStr,curClickTag)) {
                tagTv.setBackgroundResource(R.drawable.shape_rect_stroke_red);
                tagTv.setTextColor(Color.parseColor("#e15151"));
            } else {
                tagTv.setBackgroundResource(R.drawable.shape_rect_stroke_gray);
                tagTv.setTextColor(Color.parseColor("#999999"));
            }
        }
    }
}
