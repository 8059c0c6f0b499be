/*
 * Turns each review into a list row showing the user name, the comment date, the text and a star
 * rating.
 */
package com.talnodex.ent_plugin.detail.adapter;

import android.content.Context;

import com.talnodex.base.ui.adapter.BaseListAdapter;
import com.talnodex.base.ui.adapter.ViewHolder;
import com.talnodex.ent_plugin.detail.model.PluginReviewInfo;
import com.talnodex.mgm.jdy.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class ReviewAdapter extends BaseListAdapter<PluginReviewInfo> {

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public ReviewAdapter(Context context, List<PluginReviewInfo> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, PluginReviewInfo item) {
        holder.setText2(R.id.score_tv, item.getUserName());
        holder.setText2(R.id.time_tv, dateFormat.format(item.getCommentOn()));
        holder.setText2(R.id.content_tv, item.getComment());
        // The score is turned into text and then parsed as a float, so an integer score of 4
        // becomes 4.0f on the rating bar.
        holder.setRating(R.id.ratingBar, Float.valueOf(""+item.getScore()));
    }
}
