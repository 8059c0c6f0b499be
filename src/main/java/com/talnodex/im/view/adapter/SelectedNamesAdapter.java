/*
 * Shows selected names as tappable items in a RecyclerView, cutting names longer than 12
 * characters to their first 12 followed by "...". A tap reports the adapter position captured at
 * bind time to OnItemClickListener. The adapter holds the caller's list reference, so changes to
 * that list must be followed by a notify call.
 */
package com.talnodex.im.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;

import java.util.List;

public class SelectedNamesAdapter extends RecyclerView.Adapter<SelectedNamesAdapter.ViewHolder> {
    private List<String> names;
    private LayoutInflater inflater;
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public SelectedNamesAdapter(Context context, List<String> names) {
        this.names = names;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override public int getItemCount() {
        return names.size();
    }

    @Override public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * The click listener captures this bind's position, which stays current only as long as rows
     * are rebound after the list changes.
     */
    @Override public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        String name = names.get(position);
        if (!TextUtils.isEmpty(name)) {
            // A 15-character name, for example, shows its first 12 characters followed by "...".
            if (name.length() > 12) {
                // >12个字不显示，直接用...代替
                viewHolder.nameText.setText(name.substring(0, 12) + "...");
            } else {
                viewHolder.nameText.setText(name);
            }
        } else {
            // Empty or null names show blank text so that a recycled item does not keep an earlier
            // name.
            viewHolder.nameText.setText("");
        }

        viewHolder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });

    }

    @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.common_sift_choosed_item, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameText;

        public ViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.tv_name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
