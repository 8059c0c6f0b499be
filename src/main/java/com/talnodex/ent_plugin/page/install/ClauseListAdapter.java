/*
 * Shows a plugin's clauses as rows with an agree switch, the clause content and an optional
 * description, and passes taps on the switch to a listener. Each row reads the clause's selected
 * flag when it is bound. Clauses marked necessary are forced to selected here and get a
 * half-selected image and the content color. The listener's owner decides what a tap changes and
 * must then notify the row.
 */
package com.talnodex.ent_plugin.page.install;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.ent_plugin.data.entity.PluginClause;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.control.SwitchImageView;

import java.util.ArrayList;
import java.util.List;

public class ClauseListAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Holds the adapter's own list of clause references; setClauses replaces its contents.
     */
    private final List<PluginClause> clauses = new ArrayList<>();
    private ItemClickListener<PluginClause> itemClickListener;

    ClauseListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * A null argument leaves an empty list instead of keeping the old rows.
     */
    void setClauses(List<PluginClause> clauses) {
        this.clauses.clear();
        if (clauses != null) {
            this.clauses.addAll(clauses);
        }

        notifyDataSetChanged();
    }

    @Override
    public ClauseListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_plugin_install_clause, parent, false);
        return new ClauseListViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final ClauseListViewHolder viewHolder = (ClauseListViewHolder) holder;

        final PluginClause clause = clauses.get(position);

        // The clause object itself is marked selected, not only the row, so a necessary clause
        // reads as selected from its first bind onward.
        if (clause.isNecessary()) {
            clause.setSelected(true);
            viewHolder.sivAgree.setImageDrawable(ResourceHelper.getDrawableById(R.drawable.checkbox_half_select));
            viewHolder.tvContent.setTextColor(ResourceHelper.getColorValue(R.color.common_content));
        }
        // For every clause the switch's checked state comes from the selected flag, and it is set
        // after the image that necessary clauses receive.
        viewHolder.sivAgree.setChecked(clause.isSelected());
        viewHolder.tvContent.setText(clause.getContent());

        String desc = clause.getDesc();
        // Visibility is set in both branches, so a recycled row does not keep the previous
        // clause's description; a null or empty desc hides it.
        if (TextUtils.isEmpty(desc)) {
            viewHolder.tvDesc.setVisibility(View.GONE);
        } else {
            viewHolder.tvDesc.setVisibility(View.VISIBLE);
            viewHolder.tvDesc.setText(desc);
        }
        // Only the switch reacts to taps, not the whole row; each tap reports this bind's position
        // and clause, and is dropped while no listener is set.
        viewHolder.sivAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, clause);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return clauses.size();
    }

    public void setItemClickListener(ItemClickListener<PluginClause> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    static class ClauseListViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rl_root)
        RelativeLayout rlRoot;

        @BindView(R.id.siv_agree)
        SwitchImageView sivAgree;

        @BindView(R.id.tv_content)
        TextView tvContent;

        @BindView(R.id.tv_desc)
        TextView tvDesc;


        ClauseListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
