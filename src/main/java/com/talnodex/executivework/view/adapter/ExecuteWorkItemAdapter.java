/*
 * Shows a mixed list of work entries in a RecyclerView, using one of three row layouts per entry.
 * getItemViewType turns each entry's type string into a view type, and onCreateViewHolder inflates
 * the matching layout into a holder. onBindViewHolder then picks the fill-in code by the holder's
 * class, so these three methods must stay in step. Each row passes a tap on its whole view to the
 * listener, together with that row's entry; the listener is read when the tap happens, so
 * setListener may be called before or after binding.
 */
package com.talnodex.executivework.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.config.ApiUrls;
import com.talnodex.executivework.entity.ExecutiveWorkTemplate;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.util.CommonUtils;

import java.util.List;

public class ExecuteWorkItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference and not copied. The count and every bind read it live, so outside changes
     * appear only after the caller notifies the adapter.
     */
    private List<ExecutiveWorkTemplate> items;

    private Context context;

    private ItemClickListener listener;

    public interface ItemClickListener {
        void onClick(ExecutiveWorkTemplate template);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public ExecuteWorkItemAdapter(List<ExecutiveWorkTemplate> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // View type 0 is the template row and 1 is the plugin row. Any other value, which in
        // practice can only be 2, is the order row.
        if (viewType == 0) {
            View view = View.inflate(context, R.layout.execute_work_template_item, null);
            viewHolder = new TemplateViewHolder(view);
        } else if (viewType == 1) {
            View view = View.inflate(context, R.layout.execute_work_plugin_item, null);
            viewHolder = new PluginViewHolder(view);
        } else { // 订单
            View view = View.inflate(context, R.layout.execute_work_order_item, null);
            viewHolder = new OrderViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ExecutiveWorkTemplate item = items.get(position);
        if (holder instanceof TemplateViewHolder) {

            TemplateViewHolder templateViewHolder = (TemplateViewHolder) holder;
            String icon = item.getTemplateIcon();
            // An icon starting with "/" is a path on the server. It gets the image host prefixed
            // and then goes through formatWithPrecision with 40, so "/a.png" becomes host +
            // "/a.png" before formatting. Any other value is loaded unchanged, as plugin icons are
            // below.
            if (icon.startsWith("/")) {
                icon = ApiUrls.getImageHost() + icon;
                icon = CommonUtils.formatWithPrecision(icon, 40);
            } else {
                icon = item.getTemplateIcon();
            }
            ImageLoader.with(context).load(icon).into(templateViewHolder.icon);
            templateViewHolder.name.setText(item.getTemplateName());
            templateViewHolder.desc.setText(item.getTemplateDesc());
            // The label is the suoshumoban format string filled with the title that
            // TemplateManager gives for the entry's template type.
            templateViewHolder.templateType.setText(String.format(ResourceHelper.getString2(R.string.suoshumoban), TemplateManager.getTypeTitle(item.getTemplateType())));
            // item is final, so each handler keeps the entry bound at this position. The handler
            // is replaced on every rebind, so a recycled row never reports an older entry.
            templateViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(item);
                    }
                }
            });
        } else if (holder instanceof PluginViewHolder) {
            PluginViewHolder pluginViewHolder = (PluginViewHolder) holder;
            ImageLoader.with(context).load(item.getTemplateIcon()).into(pluginViewHolder.icon);
            pluginViewHolder.name.setText(item.getTemplateName());
            pluginViewHolder.desc.setText(item.getTemplateDesc());
            pluginViewHolder.whichPlugin.setText(String.format(ResourceHelper.getString2(R.string.suoshuchajian), item.getPluginName()));
            pluginViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(item);
                    }
                }
            });
        } else if (holder instanceof OrderViewHolder) {
            OrderViewHolder orderViewHolder = (OrderViewHolder) holder;
            // For order rows the icon field holds a resource id written as decimal text.
            // Integer.parseInt throws NumberFormatException if the text is not a number.
            orderViewHolder.icon.setImageResource(Integer.parseInt(item.getTemplateIcon()));
            orderViewHolder.name.setText(item.getTemplateName());
            orderViewHolder.desc.setText(item.getTemplateDesc());
            // The order row's label shows the raw template type, with no format string around it.
            orderViewHolder.whichPlugin.setText(item.getTemplateType());
            orderViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(item);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Maps "1" to 0, "2" to 1 and "3" to 2. Any other string matches no case and keeps the
        // default 0, so it is shown as a template row. A null type makes the string switch throw
        // NullPointerException.
        String type = items.get(position).getType();
        int viewType = 0;
        switch (type) {
            case "1":
                viewType = 0;
                break;
            case "2":
                viewType = 1;
                break;
            case "3":
                viewType = 2;
                break;
        }
        return viewType;
    }

    /**
     * Stores the whole row as rootView before binding, so onBindViewHolder can attach the click
     * handler to it. ButterKnife.bind fills the annotated fields through the matching ViewBinding
     * class.
     */
    static class TemplateViewHolder extends RecyclerView.ViewHolder {

        public TemplateViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            ButterKnife.bind(this, itemView);
        }

        @BindView(R.id.icon)
        ImageView icon;

        @BindView(R.id.name)
        TextView name;

        @BindView(R.id.desc)
        TextView desc;

        @BindView(R.id.template_type)
        TextView templateType;

        private View rootView;
    }

    /**
     * Has the same shape as the template holder, but its fourth view is the which_plugin label.
     */
    static class PluginViewHolder extends RecyclerView.ViewHolder {

        public PluginViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            ButterKnife.bind(this, itemView);
        }

        @BindView(R.id.icon)
        ImageView icon;

        @BindView(R.id.name)
        TextView name;

        @BindView(R.id.desc)
        TextView desc;

        @BindView(R.id.which_plugin)
        TextView whichPlugin;

        private View rootView;
    }

    /**
     * Uses the same view ids as the plugin holder, including which_plugin, but its views come from
     * the order layout.
     */
    static class OrderViewHolder extends RecyclerView.ViewHolder {

        public OrderViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            ButterKnife.bind(this, itemView);
        }

        @BindView(R.id.icon)
        ImageView icon;

        @BindView(R.id.name)
        TextView name;

        @BindView(R.id.desc)
        TextView desc;

        @BindView(R.id.which_plugin)
        TextView whichPlugin;

        private View rootView;
    }

}
