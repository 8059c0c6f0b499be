/*
 * Renders TemplateEntity records as icon-and-name cells, reusing the item_function_column layout,
 * on top of ClickableAdapter's click handling. Creation inflates that layout into a
 * TemplateViewHolder, and binding chooses the icon source for each entry. An "add template" entry,
 * recognised by its name and a null id, gets a local drawable. Every other entry loads its icon
 * from the image host with rounded corners. Both paths share one placeholder, and the name is
 * always shown as the caption.
 */
package com.talnodex.im.message_chatting.chatting.interact.widget.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.config.ApiUrls;
import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.im.share.view.adapter.ClickableAdapter;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;

import java.util.List;

public class TemplateAdapter extends ClickableAdapter {
    /**
     * This is the caller's own list and is not copied; a null list is reported as zero rows.
     */
    List<TemplateEntity> templates;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        this.bindTemplateViewHolder((TemplateViewHolder) viewHolder, i);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createTemplateViewHolder(viewGroup, i);
    }

    public TemplateAdapter(List<TemplateEntity> templates) {
        super();
        this.templates = templates;
    }

    public TemplateViewHolder createTemplateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_function_column, parent, false);
        TemplateViewHolder holder = new TemplateViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return templates == null ? 0 : templates.size();
    }

    public void bindTemplateViewHolder(TemplateViewHolder holder, final int i) {
        super.onBindViewHolder(holder, i);
        TemplateEntity templateEntity = templates.get(i);
        // Both conditions must hold: the name must equal the localized tianjiamoban1 string and
        // getTemplateId must be null. An entry with that name but a real id is treated as an
        // ordinary template and loaded from the server.
        if (ResourceHelper.getString(R.string.tianjiamoban1).equals(templateEntity.getTemplateName()) && null == templateEntity.getTemplateId()){
            ImageLoader.with(holder.itemView.getContext()).load(Integer.valueOf(R.drawable.work_daily_addtemplate)).placeholder(R.drawable.work_daily_template_default).into(holder.icon);
        }else {
            // The image host prefix is joined directly to getTemplateIcon, so the icon value must
            // be a path relative to that host; corners are rounded by 10 dip.
            ImageLoader.with(holder.itemView.getContext()).load(ApiUrls.getImageHost()+templateEntity.getTemplateIcon()).roundedCornersDip(10).placeholder(R.drawable.work_daily_template_default).into(holder.icon);
        }
        // The caption is set on both paths, including the add entry.
        holder.title.setText(templateEntity.getTemplateName());
    }

    class TemplateViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;

        public TemplateViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.desc);
        }
    }
}
