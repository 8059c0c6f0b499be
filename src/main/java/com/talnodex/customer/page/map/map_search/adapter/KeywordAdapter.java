/*
 * Shows each keyword history entry as a row. The row text is the literal prefix "搜索", two spaces,
 * then the keyword in double quotes, with the prefix coloured main_red. The adapter keeps the
 * caller's list rather than a copy and reads it by position. A click on the text reports that
 * row's position through OnItemClickListener.
 */
package com.talnodex.customer.page.map.map_search.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;

import java.util.List;

public class KeywordAdapter extends RecyclerView.Adapter<KeywordViewHolder> {

    /**
     * Optional; clicks do nothing until a listener is set.
     */
    private OnItemClickListener listener;

    private final List<String> keywords;
    private final LayoutInflater inflater;

    public KeywordAdapter(Context context, List<String> keywords) {
        this.keywords = keywords;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public KeywordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createKeywordViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(KeywordViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        bindKeywordViewHolder(holder, position);
    }

    public KeywordViewHolder createKeywordViewHolder(ViewGroup parent, int viewType) {
        return new KeywordViewHolder(inflater.inflate(R.layout.item_customer_map_search_keyword_item, parent, false));
    }

    public void bindKeywordViewHolder(KeywordViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // For the keyword abc the text is 搜索  "abc", and the span below colours characters 0 to 2,
        // which is only the prefix.
        String keyword = "搜索  \"" + keywords.get(position) + "\"";
        SpannableStringBuilder ssb = new SpannableStringBuilder(keyword);
        ssb.setSpan(new ForegroundColorSpan(ResourceHelper.getColorValue(R.color.main_red)), 0, "搜索".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.keywordView.setText(ssb);
        // The listener field is read at click time, so a listener set after rows are bound still
        // receives clicks; it gets the position captured at bind time.
        holder.keywordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (KeywordAdapter.this.listener != null) {
                    KeywordAdapter.this.listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(keywords);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

}
