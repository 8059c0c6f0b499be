/*
 * Shows report templates as rows with icon, used tag, name and description, and filters them by
 * name. Two lists are involved. templates is the caller's list that the rows display and that
 * filter and addTemplates clear and refill in place. allTemplates is an internal master list that
 * only setAllTemplates fills. filter rebuilds templates from allTemplates, so a filter before
 * setAllTemplates empties the display.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.config.ApiUrls;
import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.List;

public class TemplateAdapter extends BaseAdapter {
    private Context context;
    /**
     * Public and held by reference, so the caller's own list changes whenever this adapter filters
     * or adds.
     */
    public List<TemplateEntity> templates;
    private final List<TemplateEntity> allTemplates;

    public TemplateAdapter(Context context, List<TemplateEntity> templates) {
        super();
        this.context = context;
        this.allTemplates = new ArrayList<TemplateEntity>();
        this.templates = templates;
    }

    public void filter(CharSequence filterText) {
        templates.clear();

        // "".equals is true only for an empty String. Another empty CharSequence takes the else
        // branch, where contains with an empty sequence matches every name, so both ways show all
        // templates.
        if (filterText == null || "".equals(filterText)) {
            templates.addAll(allTemplates);
        } else {
            for (TemplateEntity t : allTemplates) {
                // Matching is a case-sensitive substring test. For example, "Rep" matches "Weekly
                // Report" but not "weekly report".
                if (t.getTemplateName().contains(filterText)) {
                    templates.add(t);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the master list without refreshing the view; the new contents appear on the next
     * filter call.
     */
    public void setAllTemplates(List<TemplateEntity> newTemplates) {
        allTemplates.clear();
        this.allTemplates.addAll(newTemplates);
    }

    /**
     * With replace false the new templates are appended after the current ones, which may be a
     * filtered subset. allTemplates is untouched, so a later filter drops them unless they were
     * also passed to setAllTemplates.
     */
    public void addTemplates(List<TemplateEntity> newTemplates, boolean replace) {
        if (replace) {
            this.templates.clear();
        }

        this.templates.addAll(newTemplates);

        // Notify data set changed when this Adapter is bound to a ListView.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return templates != null ? templates.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getTemplate(position);
    }

    public TemplateEntity getTemplate(int position) {
        return templates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TemplateViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new TemplateViewHolder();
            convertView = View.inflate(context, R.layout.choose_schedule_adapter,
                    null);
            viewHolder.icon = (ImageView) convertView
                    .findViewById(R.id.iv_header);
            viewHolder.headerCover = (ImageView) convertView.findViewById(R.id.iv_header_cover);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.subtitle = (TextView) convertView
                    .findViewById(R.id.tv_subtitle);
            viewHolder.chooseIcon = (ImageView) convertView
                    .findViewById(R.id.iv_choose_icon);

            // The choose icon is hidden once at inflation and not shown again here. INVISIBLE
            // still keeps its space in the row.
            viewHolder.chooseIcon.setVisibility(View.INVISIBLE);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TemplateViewHolder) convertView.getTag();
        }

        TemplateEntity templateEntity = templates.get(position);

        // The icon URL is the image host joined directly to the template's icon path, with a
        // placeholder shown while it loads.
        ImageLoader.with(context)
                .load(ApiUrls.getImageHost() + templateEntity.getTemplateIcon())
                .setPlaceholders(R.drawable.defaultimg).into(viewHolder.icon);

        String reportState = templateEntity.getIsReport();
        // Only the exact string "1" shows the used tag; null or any other value hides the cover.
        if ("1".equals(reportState)) {
            viewHolder.headerCover.setVisibility(View.VISIBLE);
            viewHolder.headerCover.setImageResource(R.drawable.used_tag);
        } else {
            viewHolder.headerCover.setVisibility(View.GONE);
        }

        viewHolder.title.setText(templateEntity.getTemplateName());

        viewHolder.subtitle.setText(templateEntity.getTemplateDesc());

        return convertView;
    }

    class TemplateViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView subtitle;
        public ImageView chooseIcon;
        public ImageView headerCover;
    }
}
