/*
 * Header row of the statistics lists that toggles between expanded and collapsed when tapped.
 * update sets its texts and state for each binding. A tap toggles the state only when the last
 * update allowed expanding. It then swaps the arrow between a red drawable rotated 180 degrees and
 * an unrotated grey one, and reports the new state to the listener given to update.
 */
package com.talnodex.attendance.adapter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;

public class AttendanceExtendViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.v_top_line)
    View vTopLine;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.img_arrow)
    ImageView imgArrow;

    /**
     * Set by update; while false, taps are ignored.
     */
    private boolean expandable;
    private boolean expanded;

    ExpandListener listener;

    public AttendanceExtendViewHolder(final RecyclerView recyclerView, View itemView) {
        super(itemView);

        // Loaded once per holder, so taps reuse them instead of fetching on each toggle.
        final Drawable redArrow = ResourceHelper.getDrawableById(R.drawable.arrow_red_down);
        final Drawable grayArrow = ResourceHelper.getDrawableById(R.drawable.arrow_gray_down);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (expandable) {
                    expanded = !expanded;
                    if (expanded) {
                        imgArrow.setRotation(180f);
                        imgArrow.setImageDrawable(redArrow);
                    } else {
                        imgArrow.setImageDrawable(grayArrow);
                        imgArrow.setRotation(0f);
                    }
                    if (listener != null) {
                        listener.onExpandChanged(expanded);
                    }
                }
            }
        });
        // Binding runs after the listener is installed; that works because imgArrow is read only
        // when a tap arrives, by which time it is bound.
        ButterKnife.bind(this, itemView);
    }

    public void update(CharSequence left, CharSequence desc, ExpandListener listener, boolean expand, boolean expandable) {
        this.tvLeft.setText(left);
        this.tvDesc.setText(desc);
        this.expanded = expand;
        this.listener = listener;
        this.expandable = expandable;
        // The stored expanded flag keeps the given value even when not expandable, but the arrow
        // shows expanded only when both are true.
        if (expand && expandable) {
            imgArrow.setRotation(180f);
            imgArrow.setImageDrawable(ResourceHelper.getDrawableById(R.drawable.arrow_red_down));
        } else {
            imgArrow.setRotation(0f);
            imgArrow.setImageDrawable(ResourceHelper.getDrawableById(R.drawable.arrow_gray_down));
        }
    }

    public interface ExpandListener {
        void onExpandChanged(boolean isExpand);
    }
}
